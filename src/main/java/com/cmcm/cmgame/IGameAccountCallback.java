package com.cmcm.cmgame;

/**
 * Hands the account's restore payload to the app, which keeps it to restore the account later.
 */
public interface IGameAccountCallback {
    void onGameAccount(String restorePayload);
}
