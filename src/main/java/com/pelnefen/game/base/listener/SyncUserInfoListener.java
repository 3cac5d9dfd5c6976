package com.pelnefen.game.base.listener;

import com.pelnefen.game.base.bean.LoginResultBean;

/**
 * Result of syncing the app's account to the game platform.
 */
public interface SyncUserInfoListener {
    void onSuccess(LoginResultBean loginResultBean);

    void onFail(String errorMsg, String errorCode);
}
