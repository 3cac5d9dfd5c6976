package com.cmcm.cmgame;

/**
 * The app's listener for game clicks: the game's name first, then its id.
 */
public interface IAppCallback {
    void gameClickCallback(String gameName, String gameId);
}
