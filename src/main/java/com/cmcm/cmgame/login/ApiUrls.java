/*
 * Builds the account server's endpoint urls by appending fixed paths to one base url.
 */
package com.cmcm.cmgame.login;

/**
 * The account server's urls.
 */
public class ApiUrls {
    /**
     * Package-private so that TokenUrlProvider, in the same package, can build more paths on it.
     */
    static final String baseUrl = "https://gamesdk-account.example";
    public static final String guestLoginUrl = baseUrl + "/account/guest_login";
    public static final String authLoginUrl = baseUrl + "/account/auth_login";
    public static final String refreshUrl = baseUrl + "/account/refresh_token";
    public static final String phoneCodeUrl = baseUrl + "/account/phone_code";
    public static final String phoneLoginUrl = baseUrl + "/account/phone_login";
}
