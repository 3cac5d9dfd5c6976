package com.lz.chengyu.bean;

/**
 * The home notice. Every field is URL-encoded; btnclick is "ok" (close) or "close" (leave the app).
 */
public class MainNoticeBean {
    private String id;
    private String title;
    private String msg;
    private String btntext;
    private String btnclick;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public String getBtntext() {
        return btntext;
    }

    public String getBtnclick() {
        return btnclick;
    }
}
