package com.cmcm.cmgame.utils;

/**
 * State of the X5 web engine. This program plays its games in the system WebView and has no X5,
 * so it never initialises.
 */
public class X5Helper {
    private static boolean mX5InitSuccess = false;

    public static boolean getMX5InitSuccess() {
        return mX5InitSuccess;
    }
}
