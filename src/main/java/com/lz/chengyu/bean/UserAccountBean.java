package com.lz.chengyu.bean;

/**
 * Reply of register, auto-login, WeChat login and bind. status 0 is success; the token goes with
 * every later request.
 */
public class UserAccountBean {
    private int status;
    private String msg;
    private String userid;
    private String token;
    private String isnewreg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public String getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public String getIsnewreg() {
        return isnewreg;
    }
}
