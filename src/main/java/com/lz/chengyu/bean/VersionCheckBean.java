package com.lz.chengyu.bean;

/**
 * Version check reply. version is the newest versionCode, versionname its name; forceupdate
 * "0" no prompt, "1" optional, "2" forced; dloadtype "1" opens url in the browser.
 */
public class VersionCheckBean {
    private int status;
    private String version;
    private String versionname;
    private String forceupdate;
    private String note;
    private String url;
    private String dloadtype;

    public int getStatus() {
        return status;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionname() {
        return versionname;
    }

    public String getForceupdate() {
        return forceupdate;
    }

    public String getNote() {
        return note;
    }

    public String getUrl() {
        return url;
    }

    public String getDloadtype() {
        return dloadtype;
    }
}
