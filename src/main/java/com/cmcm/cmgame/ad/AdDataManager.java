package com.cmcm.cmgame.ad;

import com.cmcm.cmgame.gamedata.bean.CmGameAdConfig;
import com.cmcm.cmgame.gamedata.bean.CmGameClassifyTabsInfo;
import com.cmcm.cmgame.gamedata.bean.CmGameSdkInfo;
import com.cmcm.cmgame.gamedata.bean.CmRelatedGameBean;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the data fetched from the server (or read from its cache files): the game list, the
 * category tabs, the ad config and the related games by scene or game id.
 */
public class AdDataManager {
    private static volatile CmGameSdkInfo gameSdkInfo;
    private static volatile CmGameClassifyTabsInfo classifyTabsInfo;
    private static volatile CmGameAdConfig adConfig;
    private static final Map<String, List<CmRelatedGameBean>> relatedGames = new ConcurrentHashMap<>();

    public static CmGameSdkInfo getGameSdkInfo() {
        return gameSdkInfo;
    }

    public static void setGameSdkInfo(CmGameSdkInfo info) {
        gameSdkInfo = info;
    }

    public static CmGameClassifyTabsInfo getClassifyTabsInfo() {
        return classifyTabsInfo;
    }

    public static void setClassifyTabsInfo(CmGameClassifyTabsInfo info) {
        classifyTabsInfo = info;
    }

    public static CmGameAdConfig getAdConfig() {
        return adConfig;
    }

    public static void setAdConfig(CmGameAdConfig config) {
        adConfig = config;
    }

    public static List<CmRelatedGameBean> getRelatedGames(String key) {
        return relatedGames.get(key);
    }

    public static void setRelatedGames(String key, List<CmRelatedGameBean> games) {
        relatedGames.put(key, games);
    }

    /**
     * Recommendations belong to the account, so a change of account drops them.
     */
    public static void clearRelatedGames() {
        relatedGames.clear();
    }
}
