package com.pelnefen.game.base.util;

/**
 * Mainland mobile numbers: 11 digits starting with 13 to 19.
 */
public class PhoneUtil {

    public static boolean isPhoneNumber(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
