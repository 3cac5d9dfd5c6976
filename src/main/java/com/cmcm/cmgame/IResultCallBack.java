package com.cmcm.cmgame;

/**
 * Answers a game token request: the token and a null error, or a null token and the error.
 */
public interface IResultCallBack {
    void onResult(String token, String errorMsg);
}
