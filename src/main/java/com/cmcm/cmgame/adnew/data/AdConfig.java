package com.cmcm.cmgame.adnew.data;

/**
 * One ad of a template: its id, type, source ("穿山甲", "优量汇" or "empty"), the page it is shown
 * on, and the ad kind that the app's IGameAdCallback hears of.
 */
public class AdConfig {
    private String adId;
    private String adType;
    private String adSource;
    private String pageType;
    private int exposedActon;

    public AdConfig(String adId, String adType, String adSource, String pageType, int exposedActon) {
        this.adId = adId;
        this.adType = adType;
        this.adSource = adSource;
        this.pageType = pageType;
        this.exposedActon = exposedActon;
    }

    public String getAdId() {
        return adId;
    }

    public String getAdType() {
        return adType;
    }

    public String getAdSource() {
        return adSource;
    }

    public String getPageType() {
        return pageType;
    }

    public int getExposedActon() {
        return exposedActon;
    }
}
