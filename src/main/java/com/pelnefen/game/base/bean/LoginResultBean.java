package com.pelnefen.game.base.bean;

/**
 * The logged-in user as the login answers it, and as it is saved (JSON; the field names are the
 * wire names).
 */
public class LoginResultBean {
    private String user_id;
    private String mobile;
    private String user_token;

    public String getUser_id() {
        return user_id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUser_token() {
        return user_token;
    }
}
