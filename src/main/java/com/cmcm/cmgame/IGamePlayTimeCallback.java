package com.cmcm.cmgame;

/**
 * Called when the player leaves a game, with the seconds played.
 */
public interface IGamePlayTimeCallback {
    void gamePlayTimeCallback(String gameId, int seconds);
}
