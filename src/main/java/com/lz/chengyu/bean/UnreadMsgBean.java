/*
 * Plain holder for a status code, an unread-message value kept as an unparsed String, and a
 * message; setters store values and getters return them unchanged.
 */
package com.lz.chengyu.bean;

public class UnreadMsgBean {

    private int status;
    private String unreadmsg;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUnreadmsg() {
        return unreadmsg;
    }

    public void setUnreadmsg(String unreadmsg) {
        this.unreadmsg = unreadmsg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
