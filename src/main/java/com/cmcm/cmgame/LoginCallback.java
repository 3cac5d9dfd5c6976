package com.cmcm.cmgame;

/**
 * Result of a login: true on success, else false with the error message.
 */
public interface LoginCallback {
    void onResult(Boolean success, String errorMsg);
}
