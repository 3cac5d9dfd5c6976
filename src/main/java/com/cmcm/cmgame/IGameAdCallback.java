package com.cmcm.cmgame;

/**
 * Ad events inside a game. action: 1 show, 2 click, 3 close, 4 skip; adSource names the ad network.
 */
public interface IGameAdCallback {
    void onGameAdAction(String gameId, int adKind, int action, String adSource);
}
