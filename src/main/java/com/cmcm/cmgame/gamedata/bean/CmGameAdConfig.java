/*
 * Data holder for the server's ad config, read only through getters apart from the fromRemote
 * flag. It carries four express sizes, the native banner and interstitial ids, a map of global
 * switches by key, and a map from game id to that game's own switches. Values are left as raw JSON
 * for the reader to convert.
 */
package com.cmcm.cmgame.gamedata.bean;

import com.google.gson.JsonElement;

import java.util.Map;

/**
 * The ad config from the server: express ad sizes, native ad ids, and config switches, global
 * and per game id.
 */
public class CmGameAdConfig {
    private boolean fromRemote;
    private ExpressSize bannerAdConfig;
    private ExpressSize interactionAdConfig;
    private ExpressSize adConfig;
    private ExpressSize expressConfig;
    private String nativeBannerId;
    private String nativeInterstitialId;
    /**
     * Values are JsonElement, so each switch can be a number, string, boolean or object as the
     * server sends it.
     */
    private Map<String, JsonElement> config;
    private Map<String, Map<String, JsonElement>> gameConfig;

    public void setFromRemote(boolean fromRemote) {
        this.fromRemote = fromRemote;
    }

    public ExpressSize getBannerAdConfig() {
        return bannerAdConfig;
    }

    public ExpressSize getInteractionAdConfig() {
        return interactionAdConfig;
    }

    public ExpressSize getAdConfig() {
        return adConfig;
    }

    public ExpressSize getExpressConfig() {
        return expressConfig;
    }

    public String getNativeBannerId() {
        return nativeBannerId;
    }

    public String getNativeInterstitialId() {
        return nativeInterstitialId;
    }

    public Map<String, JsonElement> getConfig() {
        return config;
    }

    public Map<String, Map<String, JsonElement>> getGameConfig() {
        return gameConfig;
    }

    /**
     * Accepted size of an express ad, in dp.
     */
    public static class ExpressSize {
        private int express_width;
        private int express_height;

        public int getExpress_width() {
            return express_width;
        }

        public int getExpress_height() {
            return express_height;
        }
    }
}
