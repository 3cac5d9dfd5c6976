package com.cmcm.cmgame.bean;

/**
 * The common part of an account answer: ret 0 means success, msg tells the error.
 */
public class CommonRes {
    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
