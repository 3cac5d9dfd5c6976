package com.valdanor.xmads;

/**
 * One ad mode enabled by the init answer: the mode's app id from the server, the app name and the
 * mode name ("ks", "csj", "gdt").
 */
public class AdsInfo {
    private String appID;
    private String appName;
    private String modeName;

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getModeName() {
        return modeName;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }
}
