package com.cmcm.cmgame.utils;

/**
 * State of the X5 web engine. This program plays its games in the system WebView and has no X5,
 * so it never initialises.
 */
public class X5Helper {
    private static boolean x5InitSuccess = false;

    public static boolean isX5InitSuccess() {
        return x5InitSuccess;
    }
}
