package com.lz.chengyu.bean;

/**
 * What a tap does: method names the action in ClickUtil.click, the other fields are its arguments.
 * Sent by the server as JSON, either as an object or URL-encoded inside a CLICK string.
 */
public class ClickBean {
    private String method;
    private String config;
    private String id;
    private String url;
    private String tab;
    private String subtab;
    private String classid;
    private String classname;
    private String qq;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTab() {
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public String getSubtab() {
        return subtab;
    }

    public void setSubtab(String subtab) {
        this.subtab = subtab;
    }

    public String getClassid() {
        return classid;
    }

    public String getClassname() {
        return classname;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }
}
