package com.cmcm.cmgame.utils;

import android.text.TextUtils;

/**
 * Tells a usable game token from an empty one.
 */
public class TokenUtils {

    public static boolean isValidToken(String token) {
        return !TextUtils.isEmpty(token) && !"null".equals(token);
    }
}
