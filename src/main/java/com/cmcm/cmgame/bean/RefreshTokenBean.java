package com.cmcm.cmgame.bean;

/**
 * Answer of the token refresh: the new account token and, optionally, a new restore payload.
 */
public class RefreshTokenBean {
    private CommonRes respCommon;
    private String refreshToken;
    private String restorePayload;

    public CommonRes getRespCommon() {
        return respCommon;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getRestorePayload() {
        return restorePayload;
    }
}
