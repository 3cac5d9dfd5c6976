package com.pelnefen.game.base.listener;

/**
 * Result of opening a mini game.
 */
public interface IJumpListener {
    void onError(JumpError jumpError, String msg);

    void onDownloaded(String key);

    void onLaunched();
}
