package com.cmcm.cmgame.login;

/**
 * Where game tokens are issued.
 */
public class TokenUrlProvider {

    public static String getTokenUrl() {
        return ApiUrls.baseUrl + "/token/get_game_token";
    }
}
