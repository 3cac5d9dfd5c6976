package com.pelnefen.game.base.bean;

/**
 * The phone login request, sent as JSON; the field names are the wire names.
 */
public class LoginMobileRequestBean {
    private String mgc_mobile;
    private String mobile;
    private String smscode;
    private String smstype;
    private String user_token;

    public void setMgc_mobile(String mgc_mobile) {
        this.mgc_mobile = mgc_mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmscode(String smscode) {
        this.smscode = smscode;
    }

    public void setSmstype(String smstype) {
        this.smstype = smstype;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }
}
