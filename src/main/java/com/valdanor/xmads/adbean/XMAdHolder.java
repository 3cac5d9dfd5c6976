package com.valdanor.xmads.adbean;

/**
 * Hands a loaded ad to the caller: the mode that loaded it and the network's own ad object (a
 * view, a fragment, a list of ads or of XMFeedAd).
 */
public class XMAdHolder {
    private String adMode;
    private Object adObj;

    public String getAdMode() {
        return adMode;
    }

    public void setAdMode(String adMode) {
        this.adMode = adMode;
    }

    public Object getAdObj() {
        return adObj;
    }

    public void setAdObj(Object adObj) {
        this.adObj = adObj;
    }
}
