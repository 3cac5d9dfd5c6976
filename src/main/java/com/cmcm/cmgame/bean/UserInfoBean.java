/*
 * Holds the logged-in account as parsed from a login answer. Token, uid and restore payload can be
 * replaced through setters, while the mobile object has only a getter. The nested Mobile carries
 * just the masked number.
 */
package com.cmcm.cmgame.bean;

/**
 * The logged-in account: token, uid, the payload that restores it, and the masked mobile number.
 */
public class UserInfoBean {
    private String token;
    private long uid;
    private String restorePayLoad;
    private Mobile mobile;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getRestorePayLoad() {
        return restorePayLoad;
    }

    public void setRestorePayLoad(String restorePayLoad) {
        this.restorePayLoad = restorePayLoad;
    }

    public Mobile getMobile() {
        return mobile;
    }

    public static class Mobile {
        private String maskedMobile;

        public String getMaskedMobile() {
            return maskedMobile;
        }
    }
}
