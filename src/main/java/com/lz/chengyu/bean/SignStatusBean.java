/*
 * Holds one parsed reply as plain values with no logic: each getter returns exactly what its
 * setter stored, and status is an int while every other field stays an unparsed String.
 */
package com.lz.chengyu.bean;

public class SignStatusBean {

    private int status;
    /**
     * Kept as text, so a caller that needs a day count has to parse it, and it is null until set.
     */
    private String lxdays;//连续签到天数
    private String today_signed;//天数是否已经签到
    private String canwxhb;//是否可以抽奖
    private String wxhb_status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLxdays() {
        return lxdays;
    }

    public void setLxdays(String lxdays) {
        this.lxdays = lxdays;
    }

    public String getToday_signed() {
        return today_signed;
    }

    public void setToday_signed(String today_signed) {
        this.today_signed = today_signed;
    }

    public String getCanwxhb() {
        return canwxhb;
    }

    public void setCanwxhb(String canwxhb) {
        this.canwxhb = canwxhb;
    }

    public String getWxhb_status() {
        return wxhb_status;
    }

    public void setWxhb_status(String wxhb_status) {
        this.wxhb_status = wxhb_status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
