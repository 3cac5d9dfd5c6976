/*
 * Stand-in for MgcAccountManager of the Leto mini-game host (com.ledong.lib.leto), which no
 * registry serves. The host keeps no accounts, so a sync always succeeds: the listener hears, on
 * the main thread, of the account as given.
 */
package com.ledong.lib.leto;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.listener.SyncUserInfoListener;

public class MgcAccountManager {

    public static void syncAccount(Context context, String userId, String mobile, boolean sync,
                                   final SyncUserInfoListener listener) {
        JsonObject account = new JsonObject();
        account.addProperty("user_id", userId);
        account.addProperty("mobile", mobile);
        final LoginResultBean bean = new Gson().fromJson(account, LoginResultBean.class);
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(bean));
    }
}
