/*
 * Holds the game list from the server or its cache, with a fromRemote flag that only its setter
 * touches.
 */
package com.cmcm.cmgame.gamedata.bean;

import java.util.List;

/**
 * The SDK's game list.
 */
public class CmGameSdkInfo {
    private boolean fromRemote;
    private List<GameInfo> gameList;

    public void setFromRemote(boolean fromRemote) {
        this.fromRemote = fromRemote;
    }

    public List<GameInfo> getGameList() {
        return gameList;
    }
}
