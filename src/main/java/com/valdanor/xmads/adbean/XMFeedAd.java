package com.valdanor.xmads.adbean;

/**
 * One feed ad of any mode, as handed to the caller in the feed list.
 */
public class XMFeedAd {
    private Object ad;

    public Object getAd() {
        return ad;
    }

    public void setAd(Object ad) {
        this.ad = ad;
    }
}
