package com.cmcm.cmgame.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.IGameAccountCallback;
import com.cmcm.cmgame.gamedata.CmGameAppInfo;
import com.cmcm.cmgame.login.AccountManager;
import com.cmcm.cmgame.membership.IVipOutsideCallback;

import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * What the SDK's parts share: the application context, the current game activity, the app id and
 * host from CmGameAppInfo, the account's uid and the app's account callback.
 */
public class ActivityProvider {
    private static Context context;
    private static WeakReference<Activity> activity = new WeakReference<>(null);
    private static IGameAccountCallback gameAccountCallback;

    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }

    public static void setActivity(Activity current) {
        activity = new WeakReference<>(current);
    }

    public static Activity getActivity() {
        return activity.get();
    }

    public static String getAppId() {
        CmGameAppInfo appInfo = CmGameSdk.getCmGameAppInfo();
        return appInfo == null ? null : appInfo.getAppId();
    }

    public static String getBaseUrl() {
        CmGameAppInfo appInfo = CmGameSdk.getCmGameAppInfo();
        return appInfo == null ? null : appInfo.getAppHost();
    }

    /**
     * A random id of this installation, made once and kept.
     */
    public static String getClientIid() {
        String iid = PreferencesUtils.getString("key_client_iid", "");
        if (TextUtils.isEmpty(iid)) {
            iid = UUID.randomUUID().toString().replace("-", "");
            PreferencesUtils.putString("key_client_iid", iid);
        }
        return iid;
    }

    public static long getUid() {
        return AccountManager.getInstance().getUid();
    }

    public static IGameAccountCallback getGameAccountCallback() {
        return gameAccountCallback;
    }

    public static void setGameAccountCallback(IGameAccountCallback callback) {
        gameAccountCallback = callback;
    }

    /**
     * The app hands in no outside VIP provider.
     */
    public static IVipOutsideCallback getVipOutsideCallback() {
        return null;
    }

    public static boolean isAvailable() {
        return context != null && CmGameSdk.getCmGameAppInfo() != null;
    }

    /**
     * The app sells nothing inside the games.
     */
    public static boolean isIapSupported() {
        return false;
    }

    public static boolean isReportEnabled() {
        return true;
    }
}
