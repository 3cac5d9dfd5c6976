package com.lz.chengyu.bean;

/**
 * The user card. bindwx "1" means bound to WeChat, sex "1" means male; text fields are URL-encoded.
 */
public class UserInfoBean {
    private int status;
    private String coin;
    private String money;
    private String headurl;
    private String nickname;
    private String sex;
    private String bindwx;
    private String wxhb;
    private String iddes;

    public int getStatus() {
        return status;
    }

    public String getCoin() {
        return coin;
    }

    public String getMoney() {
        return money;
    }

    public String getHeadurl() {
        return headurl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getBindwx() {
        return bindwx;
    }

    public String getWxhb() {
        return wxhb;
    }

    public String getIddes() {
        return iddes;
    }
}
