package com.cmcm.cmgame;

/**
 * Called when the player leaves a game, with the game's exit info as a JSON object string.
 */
public interface IGameExitInfoCallback {
    void gameExitInfoCallback(String exitInfoJson);
}
