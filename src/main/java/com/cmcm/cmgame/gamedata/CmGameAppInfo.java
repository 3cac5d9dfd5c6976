/*
 * Carries the app's setup for the SDK: app id and host, reward-ad probability, two switches that
 * default to true, and two nested holders of ad ids. TTInfo holds the 穿山甲 ids and GDTAdInfo the
 * 优量汇 app and reward ids. Both start as empty instances, so their getters return an object until a
 * setter replaces it, possibly with null.
 */
package com.cmcm.cmgame.gamedata;

/**
 * What the app hands to CmGameSdk.initCmGameSdk: its app id and host, and its ad ids.
 */
public class CmGameAppInfo {
    private String appId;
    private String appHost;
    /**
     * Starts non-null, but setTtInfo(null) is accepted, which is why GameAdConfig and
     * LoadingTemplate null-check getTtInfo().
     */
    private TTInfo ttInfo = new TTInfo();
    private GDTAdInfo gdtAdInfo = new GDTAdInfo();
    /**
     * Stored as given; no range is enforced here.
     */
    private int rewardAdProbability;
    /**
     * This field and showLogin default to true, so an app that never calls their setters keeps
     * them on.
     */
    private boolean quitGameConfirmRecommand = true;
    private boolean showLogin = true;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppHost() {
        return appHost;
    }

    public void setAppHost(String appHost) {
        this.appHost = appHost;
    }

    public TTInfo getTtInfo() {
        return ttInfo;
    }

    public void setTtInfo(TTInfo ttInfo) {
        this.ttInfo = ttInfo;
    }

    public GDTAdInfo getGdtAdInfo() {
        return gdtAdInfo;
    }

    public void setGdtAdInfo(GDTAdInfo gdtAdInfo) {
        this.gdtAdInfo = gdtAdInfo;
    }

    public void setRewardAdProbability(int rewardAdProbability) {
        this.rewardAdProbability = rewardAdProbability;
    }

    public void setQuitGameConfirmRecommand(boolean quitGameConfirmRecommand) {
        this.quitGameConfirmRecommand = quitGameConfirmRecommand;
    }

    public boolean isShowLogin() {
        return showLogin;
    }

    public void setShowLogin(boolean showLogin) {
        this.showLogin = showLogin;
    }

    /**
     * The CSJ (穿山甲) ad ids.
     */
    public static class TTInfo {
        /**
         * Returned by GameAdConfig.getDefaultRewardId as the default reward video id.
         */
        private String rewardVideoId;
        private String fullVideoId;
        private String expressBannerId;
        /**
         * Read through GameAdConfig.getDefaultExpressInteractionId, for example by the recent-play
         * page's interstitial.
         */
        private String expressInteractionId;
        /**
         * Read by LoadingTemplate as the id of the 穿山甲 game-loading interstitial.
         */
        private String gameLoad_EXADId;
        private String gameListExpressFeedId;
        private String gameEndExpressFeedAdId;

        public String getRewardVideoId() {
            return rewardVideoId;
        }

        public void setRewardVideoId(String rewardVideoId) {
            this.rewardVideoId = rewardVideoId;
        }

        public String getFullVideoId() {
            return fullVideoId;
        }

        public void setFullVideoId(String fullVideoId) {
            this.fullVideoId = fullVideoId;
        }

        public String getExpressBannerId() {
            return expressBannerId;
        }

        public void setExpressBannerId(String expressBannerId) {
            this.expressBannerId = expressBannerId;
        }

        public String getExpressInteractionId() {
            return expressInteractionId;
        }

        public void setExpressInteractionId(String expressInteractionId) {
            this.expressInteractionId = expressInteractionId;
        }

        public String getGameLoad_EXADId() {
            return gameLoad_EXADId;
        }

        public void setGameLoad_EXADId(String gameLoad_EXADId) {
            this.gameLoad_EXADId = gameLoad_EXADId;
        }

        public void setGameListExpressFeedId(String gameListExpressFeedId) {
            this.gameListExpressFeedId = gameListExpressFeedId;
        }

        public void setGameEndExpressFeedAdId(String gameEndExpressFeedAdId) {
            this.gameEndExpressFeedAdId = gameEndExpressFeedAdId;
        }
    }

    /**
     * The GDT (优量汇) ad ids.
     */
    public static class GDTAdInfo {
        /**
         * The 优量汇 app id, read by GameAdConfig.getGdtAppId.
         */
        private String appId;
        private String rewardVideoId;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setRewardVideoId(String rewardVideoId) {
            this.rewardVideoId = rewardVideoId;
        }
    }
}
