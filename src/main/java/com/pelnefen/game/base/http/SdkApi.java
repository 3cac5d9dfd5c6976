package com.pelnefen.game.base.http;

/**
 * The game platform's server calls.
 */
public class SdkApi {

    public static final String BASE_URL = "https://sdk.game.example/";

    /**
     * Logs in by phone and SMS code, registering the phone on its first login.
     */
    public static String getLoginRegister() {
        return BASE_URL + "user/login_register";
    }
}
