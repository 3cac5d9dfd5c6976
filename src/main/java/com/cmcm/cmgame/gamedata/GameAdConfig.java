/*
 * Answers the ad ids and express sizes the SDK should use, drawing on two sources. The 穿山甲 ids
 * come from the app's CmGameAppInfo.TTInfo; the native ids and the four express sizes come from
 * the server's CmGameAdConfig held by AdDataManager. The private helpers ttInfo and adConfig
 * replace a missing source with a fresh empty object, so the getters return null rather than throw
 * when the app or server config is absent.
 */
package com.cmcm.cmgame.gamedata;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.ad.AdDataManager;
import com.cmcm.cmgame.gamedata.bean.CmGameAdConfig;

/**
 * The ad ids and sizes in force: the default ids come from the app's CmGameAppInfo, the native
 * ids and the express sizes from the server's ad config.
 */
public class GameAdConfig {

    private static CmGameAppInfo.TTInfo ttInfo() {
        CmGameAppInfo appInfo = CmGameSdk.getCmGameAppInfo();
        // A new TTInfo has all ids null, so getDefaultRewardId returns null before the app info is
        // set.
        return appInfo == null || appInfo.getTtInfo() == null ? new CmGameAppInfo.TTInfo() : appInfo.getTtInfo();
    }

    private static CmGameAdConfig adConfig() {
        CmGameAdConfig adConfig = AdDataManager.getAdConfig();
        return adConfig == null ? new CmGameAdConfig() : adConfig;
    }

    public static String getDefaultRewardId() {
        return ttInfo().getRewardVideoId();
    }

    public static String getDefaultFullScreenId() {
        return ttInfo().getFullVideoId();
    }

    public static String getDefaultExpressInteractionId() {
        return ttInfo().getExpressInteractionId();
    }

    public static String getExpressBannerId() {
        return ttInfo().getExpressBannerId();
    }

    public static String getNativeBannerId() {
        return adConfig().getNativeBannerId();
    }

    public static String getNativeInterstitialId() {
        return adConfig().getNativeInterstitialId();
    }

    public static String getGdtAppId() {
        CmGameAppInfo appInfo = CmGameSdk.getCmGameAppInfo();
        // Unlike the other getters, this one reads GdtAdInfo and returns null directly when it is
        // missing.
        return appInfo == null || appInfo.getGdtAdInfo() == null ? null : appInfo.getGdtAdInfo().getAppId();
    }

    public static CmGameAdConfig.ExpressSize getBannerAdConfig() {
        return adConfig().getBannerAdConfig();
    }

    public static CmGameAdConfig.ExpressSize getInteractionAdConfig() {
        return adConfig().getInteractionAdConfig();
    }

    public static CmGameAdConfig.ExpressSize getAdConfig() {
        return adConfig().getAdConfig();
    }

    public static CmGameAdConfig.ExpressSize getExpressConfig() {
        return adConfig().getExpressConfig();
    }
}
