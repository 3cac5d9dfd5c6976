package com.lz.chengyu.bean;

/**
 * Reply of getCoinToastInfo: the user's money and a tip (URL-encoded HTML) under the coin toast.
 */
public class GetCoinToastBean {
    private int status;
    private String money;
    private String txtips;

    public int getStatus() {
        return status;
    }

    public String getMoney() {
        return money;
    }

    public String getTxtips() {
        return txtips;
    }
}
