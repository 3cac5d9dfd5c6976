package com.cmcm.cmgame.utils;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.IGameAdCallback;
import com.cmcm.cmgame.ad.AdDataManager;
import com.cmcm.cmgame.gamedata.bean.CmGameAdConfig;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Calendar;
import java.util.Map;

/**
 * Config values from the server's ad config, the date check, and the ad events that reach the
 * app's IGameAdCallback.
 */
public class CommonUtils {

    /**
     * The game's own value wins over the global one; without either, the default.
     */
    public static <T> T getConfigValue(String gameId, String key, T def, Class<T> cls) {
        CmGameAdConfig adConfig = AdDataManager.getAdConfig();
        if (adConfig == null) {
            return def;
        }
        JsonElement value = null;
        Map<String, Map<String, JsonElement>> gameConfig = adConfig.getGameConfig();
        if (gameConfig != null && gameId != null && gameConfig.get(gameId) != null) {
            value = gameConfig.get(gameId).get(key);
        }
        if (value == null && adConfig.getConfig() != null) {
            value = adConfig.getConfig().get(key);
        }
        if (value == null || value.isJsonNull()) {
            return def;
        }
        try {
            return new Gson().fromJson(value, cls);
        } catch (RuntimeException e) {
            return def;
        }
    }

    public static boolean isToday(long timeMillis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Hands an in-game ad event (action 1 show, 2 click, 3 close, 4 skip) to the app. Every ad of
     * the SDK comes from CSJ (穿山甲).
     */
    public static void reportEvent(String gameId, int adKind, int action) {
        IGameAdCallback callback = CmGameSdk.getGameAdCallback();
        if (callback != null) {
            callback.onGameAdAction(gameId, adKind, action, "穿山甲");
        }
    }

    public static void recordAdAction(String gameId, int adKind, int action) {
        reportEvent(gameId, adKind, action);
    }

    public static void reportExposedAction(String gameId, int adKind, int action) {
        reportEvent(gameId, adKind, action);
    }
}
