package com.cmcm.cmgame.adnew.data;

import android.view.ViewGroup;

/**
 * What an ad loader is told of the page: the game it is shown for and, for banners, the container.
 */
public class AdParams {
    private String gameId;
    private String gameName;
    private ViewGroup bannerContainer;

    public AdParams(String gameId, String gameName, ViewGroup bannerContainer) {
        this.gameId = gameId;
        this.gameName = gameName;
        this.bannerContainer = bannerContainer;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }
}
