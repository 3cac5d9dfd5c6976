/*
 * Builds the two-entry ad chain for the game-loading interstitial. The first entry is the 穿山甲
 * interaction ad, whose id comes from the app's TTInfo; the second is an empty-source slot with an
 * empty id. Both entries share the page type and ad kind 11.
 */
package com.cmcm.cmgame.adnew.template;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.adnew.data.AdConfig;
import com.cmcm.cmgame.adnew.loaderfactory.CsjLoaderFactory;
import com.cmcm.cmgame.gamedata.CmGameAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏加载模板插屏: the app's game-loading interstitial (TTInfo.gameLoad_EXADId) from 穿山甲, then
 * the empty slot. Its ad kind for the app is 11.
 */
public class LoadingTemplate implements AdTemplate {
    private static final String PAGE_TYPE = "游戏加载模板插屏";
    private static final int AD_KIND = 11;

    @Override
    public List<AdConfig> getAdConfigs() {
        CmGameAppInfo appInfo = CmGameSdk.getCmGameAppInfo();
        // With no app info or no TTInfo the id is null, yet the 穿山甲 entry is still added.
        String adId = appInfo == null || appInfo.getTtInfo() == null ? null : appInfo.getTtInfo().getGameLoad_EXADId();
        List<AdConfig> configs = new ArrayList<>();
        configs.add(new AdConfig(adId, CsjLoaderFactory.TYPE_INTERACTION, "穿山甲", PAGE_TYPE, AD_KIND));
        configs.add(new AdConfig("", CsjLoaderFactory.TYPE_INTERACTION, "empty", PAGE_TYPE, AD_KIND));
        return configs;
    }
}
