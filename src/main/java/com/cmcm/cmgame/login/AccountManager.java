/*
 * Keeps the SDK's signed-in game account. It holds the current user in memory behind a lock and
 * mirrors the token, uid and restore payload into preferences, so each getter falls back to the
 * stored value when no user is loaded. autoLogin chooses an auth login when a restore payload
 * exists and a guest login otherwise. Both post to the server, store the answer through
 * updateLoginInfo, and pass through waitForPreLoginResult and notifyLoginFinished so that
 * concurrent login calls wait for the running one instead of posting in parallel. refreshToken
 * replaces the token at most once per calendar day, and updateRestorePayload switches accounts by
 * clearing state and logging in again.
 */
package com.cmcm.cmgame.login;

import android.text.TextUtils;

import com.cmcm.cmgame.IGameAccountCallback;
import com.cmcm.cmgame.LoginCallback;
import com.cmcm.cmgame.bean.CommonRes;
import com.cmcm.cmgame.bean.LoginInfoBean;
import com.cmcm.cmgame.bean.RefreshTokenBean;
import com.cmcm.cmgame.bean.UserInfoBean;
import com.cmcm.cmgame.log.LogFacade;
import com.cmcm.cmgame.membership.IVipOutsideCallback;
import com.cmcm.cmgame.membership.VipListenerHolder;
import com.cmcm.cmgame.membership.VipStateManager;
import com.cmcm.cmgame.report.ApiErrorReporter;
import com.cmcm.cmgame.utils.ActivityProvider;
import com.cmcm.cmgame.utils.CacheCleaner;
import com.cmcm.cmgame.utils.CommonUtils;
import com.cmcm.cmgame.utils.HttpClient;
import com.cmcm.cmgame.utils.PreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import okhttp3.Headers;
import okhttp3.RequestBody;

/**
 * Process-wide singleton. userLock guards the loaded user, and loginLock guards the flag that
 * marks a login request in flight.
 */
public class AccountManager {

    /**
     * updateLoginInfo holds this lock for its whole update, so readers going through getUserInfo
     * never see a half-stored login.
     */
    private final Object userLock = new Object();
    private UserInfoBean userInfo;

    /**
     * Payload handed over before SDK init. It lives only in memory until getTrulyRestorePayload
     * persists it on the next login.
     */
    private String tmpRestorePayLoad;
    /**
     * Set when a caller gets past waitForPreLoginResult to post a login, and cleared by
     * notifyLoginFinished when that post completes either way.
     */
    private boolean requestingLogin = false;
    private final Object loginLock = new Object();

    /**
     * The holder class is first initialized on the first call, so the instance and its native
     * library load are created lazily, and the JVM's class-init locking builds it once.
     */
    public static AccountManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Loads the native library once, when the singleton is constructed.
     */
    private AccountManager() {
        System.loadLibrary("native-gamesdk");
    }

    private static final class InstanceHolder {
        private static final AccountManager INSTANCE = new AccountManager();
    }

    private UserInfoBean getUserInfo() {
        synchronized (userLock) {
            return userInfo;
        }
    }

    private void setUserInfo(UserInfoBean userInfo) {
        synchronized (userLock) {
            this.userInfo = userInfo;
        }
    }

    /**
     * The in-memory user wins. Without one, the cached token is used, and "" comes back when
     * nothing was ever stored.
     */
    public String getToken() {
        UserInfoBean user = getUserInfo();
        if (user != null) {
            return user.getToken();
        }
        return PreferencesUtils.getString("key_biz_token_cache", "");
    }

    /**
     * 0 is the "no account" value: it is the default here and what clearLoginInfo writes, and
     * isLoggedIn treats it as logged out.
     */
    public long getUid(){
        UserInfoBean user = getUserInfo();
        if (user != null) {
            return user.getUid();
        }
        return  PreferencesUtils.getLong("key_user_id_cache", 0L);
    }

    /**
     * Same memory-then-preferences fallback as getToken, giving "" when none is cached.
     */
    public String getRestorePayLoad() {
        UserInfoBean user = getUserInfo();
        if (user != null) {
            return user.getRestorePayLoad();
        }
        return PreferencesUtils.getString("key_restore_payload_cache", "");
    }

    /**
     * A null or empty payload does nothing. Before SDK init, all state is wiped and the payload is
     * parked for the next autoLogin. After init, a new login runs only when the payload differs
     * from the cached one; the same payload twice does nothing.
     */
    public void updateRestorePayload(Boolean initedSdk, String restorePayLoad) {
        if (!TextUtils.isEmpty(restorePayLoad)) {
            LogFacade.info("gamesdk_Request", "setRestorePayload initedSDk: " + initedSdk + " restorePayload: " + restorePayLoad);
            if (!initedSdk) {
                CacheCleaner.clear();
                clearLoginInfo();
                tmpRestorePayLoad = restorePayLoad;
            } else {
                String savedRestorePayLoad = PreferencesUtils.getString("key_restore_payload_cache", "");
                LogFacade.info("gamesdk_Request", "setRestorePayload initedSDk: true savedRestorePayLoad: " + savedRestorePayLoad);
                if (!restorePayLoad.equals(savedRestorePayLoad)) {
                    CacheCleaner.clear();
                    clearLoginInfo();
                    // Caching first lets getRestorePayLoad report the new payload even while the
                    // auth login is still pending.
                    cacheRestorePayLoad(restorePayLoad);
                    AccountManager.getInstance().authLogin(new LoginCallback() {
                        @Override
                        public void onResult(Boolean success, String errMsg) {
                            if (success) {
                                AccountManager.getInstance().refreshToken();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Both parts come from memory or preferences. Uid 42 with token "" counts as logged out, and
     * so does uid 0 with any token.
     */
    public boolean isLoggedIn() {
        return getUid() != 0 && !TextUtils.isEmpty(getToken());
    }

    /**
     * When already logged in, it refreshes VIP state and reports success at once on the caller's
     * thread. Otherwise the callback fires later, from the login request's response.
     */
    public void autoLogin(LoginCallback callback) {
        if (!isLoggedIn()) {
            // A cached payload or one parked before init restores that account. Without either, a
            // fresh guest account is requested.
            if (!TextUtils.isEmpty(getTrulyRestorePayload())) {
                authLogin(callback);
            } else {
                guestLogin(callback);
            }
        } else {
            requestVipState();
            callback.onResult(true, null);
        }
    }

    private void guestLogin(LoginCallback callback) {
        LogFacade.debug("gamesdk_Request", "get tourist account");

        // Another caller's login may have finished while this one waited, in which case its result
        // is reused without a request.
        if (waitForPreLoginResult()) {
            callback.onResult(true, null);
            return;
        }

        // The request id is the body and the header input, and it tags every error report, so
        // server logs and reports can be matched.
        String requestId = HttpClient.createRequestId();
        Headers headers = HttpClient.buildHeaders(requestId);
        RequestBody body = RequestBody.create(HttpClient.mediaType, requestId);
        HttpClient.post(ApiUrls.guestLoginUrl, headers, body, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(String responseBody) {
                LoginInfoBean loginInfoBean = fromJson(responseBody, LoginInfoBean.class);
                CommonRes respCommon = loginInfoBean != null ? loginInfoBean.getRespCommon() : null;
                if (respCommon != null) {
                    int ret = respCommon.getRet();
                    if (ret == 0) {
                        LogFacade.info("gamesdk_Request", "游客登录成功");
                        updateLoginInfo(loginInfoBean);
                        // Stamping now makes refreshToken skip the rest of today, since the token
                        // was just issued.
                        PreferencesUtils.putLong("key_last_refresh_token", System.currentTimeMillis());
                        // updateLoginInfo stores nothing for a missing user or an empty token, which
                        // is no login.
                        boolean loggedIn = isLoggedIn();
                        callback.onResult(loggedIn, loggedIn ? null : "GuestLogin: Empty Token");
                    } else {
                        LogFacade.error("gamesdk_Request", "游客登录失败，ret：" + requestId + " === " + responseBody);
                        callback.onResult(false, "GuestLogin: " + ret + " " + respCommon.getMsg());
                        new ApiErrorReporter().report(1, 1, "请求失败", requestId, responseBody);
                    }
                } else {
                    LogFacade.error("gamesdk_Request", "游客登录数据异常");
                    callback.onResult(false, "GuestLogin: Invalid RespCommon");
                    new ApiErrorReporter().report(1, 3, "请求异常", requestId, responseBody);
                }
                // This runs after every success-path branch, and onFailure does the same, so
                // waiting callers are released whatever the answer was.
                notifyLoginFinished();
            }

            @Override
            public void onFailure(Throwable t) {
                LogFacade.errorWithThrowable("gamesdk_Request", "游客登录失败", t);
                callback.onResult(false, "GuestLogin: Post Failed " + t.getMessage());
                new ApiErrorReporter().report(1, 3, "请求异常", requestId, "error: " + t.getMessage());
                notifyLoginFinished();
            }
        });
    }

    // Waits while another login request is running; returns true if that request already logged in,
    // otherwise marks a new login request as running.
    private boolean waitForPreLoginResult() {
        // wait releases loginLock while sleeping. The loop re-checks the flag after each notify or
        // each 3000 ms timeout, so it keeps waiting while a login is still in flight.
        synchronized (loginLock) {
            try {
                while (requestingLogin) {
                    LogFacade.debug("gamesdk_Request", "Login request are requesting. Wait for notify.");
                    loginLock.wait(3000);
                }
                if (isLoggedIn()) {
                    return true;
                }
            } catch (InterruptedException e) {
                // After an interrupt the login check is skipped, and the caller still claims the
                // flag and posts its own request.
                LogFacade.errorWithThrowable("gamesdk_Request", "waitPreLoginRequestResult timeout", e);
            }
            requestingLogin = true;
            return false;
        }
    }

    /**
     * Waiters need loginLock to resume, so they see the cleared flag only after this block exits,
     * whatever the order of the two lines inside.
     */
    private void notifyLoginFinished() {
        synchronized (loginLock) {
            loginLock.notifyAll();
            requestingLogin = false;
        }
    }

    /**
     * A missing user or an empty token is reported and returns early, leaving the earlier login in
     * place. On success, memory and preferences are updated together, and the host is told the
     * restore payload while userLock is still held.
     */
    public void updateLoginInfo(LoginInfoBean loginInfo) {
        synchronized (userLock) {
            UserInfoBean userInfoBean = loginInfo.getUserInfo();
            if (userInfoBean == null || TextUtils.isEmpty(userInfoBean.getToken())) {
                LogFacade.error("gamesdk_Request", "更新用户数据，token为空");
                new ApiErrorReporter().report(1, 2, "请求到的数据为空", "", "");
                return;
            }

            LogFacade.info("gamesdk_Request", "updateLoginInfo loginInfo: " + userInfoBean.getRestorePayLoad());
            setUserInfo(userInfoBean);
            PreferencesUtils.putString("key_biz_token_cache", userInfoBean.getToken());
            PreferencesUtils.putLong("key_user_id_cache", userInfoBean.getUid());
            PreferencesUtils.putString("key_restore_payload_cache", userInfoBean.getRestorePayLoad());
            PreferencesUtils.putBoolean("key_account_is_login", true);

            UserInfoBean.Mobile mobile = userInfoBean.getMobile();
            // An absent mobile stores "" so an earlier account's masked number does not linger.
            PreferencesUtils.putString("key_masked_mobile", mobile != null ? mobile.getMaskedMobile() : "");
            IGameAccountCallback gameAccountCallback = ActivityProvider.getGameAccountCallback();
            if (!TextUtils.isEmpty(userInfoBean.getRestorePayLoad()) && gameAccountCallback != null) {
                gameAccountCallback.onGameAccount(userInfoBean.getRestorePayLoad());
            }
        }
    }

    /**
     * This also empties "cmcp" and sets its expire time to -1, so values tied to the old account
     * are dropped with the login.
     */
    public void clearLoginInfo() {
        userInfo = null;
        PreferencesUtils.putString("key_biz_token_cache", "");
        PreferencesUtils.putLong("key_user_id_cache", 0L);
        PreferencesUtils.putString("key_restore_payload_cache", "");
        PreferencesUtils.putBoolean("key_account_is_login", false);
        PreferencesUtils.putString("cmcp", "");
        PreferencesUtils.putLong("cmcp-expire-time", -1L);
    }

    /**
     * It returns early when logged out, when a refresh or login was already stamped today, or when
     * the URL lacks an http/https scheme. For example, a guest login stamped at 10:00 makes a call
     * at 18:00 the same day return early, while a call the next day posts.
     */
    public void refreshToken() {
        if (!isLoggedIn()) {
            LogFacade.info("gamesdk_Request", "未登录，不需要刷新token");
            return;
        }
        long lastTokenTime = PreferencesUtils.getLong("key_last_refresh_token", 0);
        if (lastTokenTime > 0 && CommonUtils.isToday(lastTokenTime)) {
            LogFacade.info("gamesdk_Request", "今天刷新token已完成");
            return;
        }
        LogFacade.info("gamesdk_Request", "开始刷新token");
        String url = ApiUrls.refreshUrl;
        if (TextUtils.isEmpty(url) || (!url.startsWith("http:") && !url.startsWith("https:"))) {
            LogFacade.info("gamesdk_Request", "performRefreshToken error and url: " + url);
            return;
        }

        String requestId = HttpClient.createRequestId();
        Headers headers = HttpClient.buildHeaders(requestId);
        RequestBody body = RequestBody.create(HttpClient.mediaType, requestId);

        HttpClient.post(url, headers, body, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                RefreshTokenBean refreshTokenBean = fromJson(response, RefreshTokenBean.class);
                if (refreshTokenBean != null && refreshTokenBean.getRespCommon() != null) {
                    int ret = refreshTokenBean.getRespCommon().getRet();
                    if (ret == 0) {
                        if (!TextUtils.isEmpty(refreshTokenBean.getRefreshToken())) {
                            LogFacade.info("gamesdk_Request", "刷新token成功");
                            // Only the token is replaced, and the uid stays as before. The new
                            // stamp stops further refreshes today.
                            setToken(refreshTokenBean.getRefreshToken());
                            PreferencesUtils.putLong("key_last_refresh_token", System.currentTimeMillis());
                            // The payload is optional in this answer. When present it is cached
                            // and passed to the host, as a login would do.
                            if (!TextUtils.isEmpty(refreshTokenBean.getRestorePayload())) {
                                cacheRestorePayLoad(refreshTokenBean.getRestorePayload());
                                IGameAccountCallback gameAccountCallback = ActivityProvider.getGameAccountCallback();
                                if (gameAccountCallback != null) {
                                    gameAccountCallback.onGameAccount(refreshTokenBean.getRestorePayload());
                                }
                            }
                        } else {
                            new ApiErrorReporter().report(2, 2, "请求到的数据为空", requestId, response);
                        }
                    } else {
                        LogFacade.error("gamesdk_Request", "刷新token失败，ret：" + ret);
                        new ApiErrorReporter().report(2, 3, "请求异常", requestId, response);
                    }
                } else {
                    LogFacade.error("gamesdk_Request", "刷新token数据异常");
                    new ApiErrorReporter().report(2, 1, "请求失败", requestId, response);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                LogFacade.errorWithThrowable("gamesdk_Request", "请求刷新token接口异常了：", e);
                new ApiErrorReporter().report(2, 3, "请求异常", requestId, "error: " + e.getMessage());
            }
        });
    }

    /**
     * Unlike guestLogin, this checks the user and token itself before updateLoginInfo. An empty
     * token therefore fails the callback and is reported with this request's id.
     */
    private void authLogin(LoginCallback callback) {
        LogFacade.info("gamesdk_Request", "开始AuthLogin");
        // The same guard as guestLogin: a login finished by another caller counts as success here.
        if (waitForPreLoginResult()) {
            callback.onResult(true, null);
            return;
        }

        String requestId = HttpClient.createRequestId();
        Headers headers = HttpClient.buildHeaders(requestId);
        RequestBody body = RequestBody.create(HttpClient.mediaType, requestId);
        HttpClient.post(ApiUrls.authLoginUrl, headers, body, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(String responseBody) {
                LoginInfoBean loginInfoBean = fromJson(responseBody, LoginInfoBean.class);
                CommonRes respCommon = loginInfoBean != null ? loginInfoBean.getRespCommon() : null;
                if (respCommon != null) {
                    int ret = respCommon.getRet();
                    if (ret == 0) {
                        LogFacade.info("gamesdk_Request", "AuthLogin成功");
                        if (loginInfoBean.getUserInfo() == null || TextUtils.isEmpty(loginInfoBean.getUserInfo().getToken())) {
                            callback.onResult(false, "AuthLogin: Empty Token");
                            LogFacade.info("gamesdk_Request", "performAuthLogin，token为空");
                            new ApiErrorReporter().report(4, 2, "请求到的数据为空", requestId, responseBody);
                        } else {
                            updateLoginInfo(loginInfoBean);
                            // A successful auth login counts as today's refresh, like the guest
                            // path.
                            PreferencesUtils.putLong("key_last_refresh_token", System.currentTimeMillis());
                            callback.onResult(true, null);
                        }
                    } else {
                        LogFacade.error("gamesdk_Request", "AuthLogin失败，ret：" + ret);
                        callback.onResult(false, "AuthLogin: " + ret + " " + respCommon.getMsg());
                        new ApiErrorReporter().report(4, 1, "请求失败", requestId, responseBody);
                    }
                } else {
                    LogFacade.error("gamesdk_Request", "AuthLogin数据异常");
                    callback.onResult(false, "AuthLogin: Invalid RespCommon");
                    new ApiErrorReporter().report(4, 3, "请求异常", requestId, responseBody);
                }
                notifyLoginFinished();
            }

            @Override
            public void onFailure(Throwable t) {
                LogFacade.errorWithThrowable("gamesdk_Request", "请求AuthLogin接口异常了：", t);
                callback.onResult(false, "AuthLogin: Post Failed " + t.getMessage());
                new ApiErrorReporter().report(4, 3, "请求异常", requestId, "error: " + t.getMessage());
                notifyLoginFinished();
            }
        });
    }

    /**
     * The preferences are written even with no loaded user, so getToken's fallback sees the new
     * token.
     */
    private void setToken(String token) {
        UserInfoBean user = getUserInfo();
        if (user != null) {
            user.setToken(token);
        }
        PreferencesUtils.putString("key_biz_token_cache", token);
    }

    // An empty or malformed answer gives null, which the callers take as invalid data.
    private static <T> T fromJson(String response, Class<T> cls) {
        try {
            return new Gson().fromJson(response, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Like setToken, this patches the loaded user if any and always persists, so getRestorePayLoad
     * agrees either way.
     */
    private void cacheRestorePayLoad(String restorePayLoad) {
        UserInfoBean user = getUserInfo();
        if (user != null) {
            user.setRestorePayLoad(restorePayLoad);
        }
        PreferencesUtils.putString("key_restore_payload_cache", restorePayLoad);
    }

    // Prefers the cached restore payload; falls back to the one set before SDK init and caches it.
    private String getTrulyRestorePayload() {
        String restorePayLoad = getRestorePayLoad();
        LogFacade.info("gamesdk_Request", "getTrulyRestorePayload restorePayLoad: " + restorePayLoad + " tmpRestorePayLoad: " + tmpRestorePayLoad);
        if (!TextUtils.isEmpty(restorePayLoad)) {
            return restorePayLoad;
        } else if (!TextUtils.isEmpty(tmpRestorePayLoad)) {
            // Persisting it here means later calls find it through getRestorePayLoad instead of
            // the in-memory field.
            cacheRestorePayLoad(tmpRestorePayLoad);
            return tmpRestorePayLoad;
        } else {
            return "";
        }
    }

    /**
     * With a host VIP callback, a listener with no overridden methods is registered before the
     * host is asked, so it is in place before any answer. Without a host callback, the VIP state
     * is cleared.
     */
    private void requestVipState() {
        IVipOutsideCallback vipCallback = ActivityProvider.getVipOutsideCallback();
        if (null != vipCallback) {
            VipListenerHolder.VipListener vipListener = new VipListenerHolder.VipListener() {
            };
            VipListenerHolder.register(vipListener);
            vipCallback.requestVipState();
        } else {
            VipStateManager.clear();
        }
    }

    /**
     * Sets the account directly without a request and drops any restore payload. For example,
     * saveAccount(42, "t") makes isLoggedIn true. The login flag and the refresh stamp are left
     * untouched.
     */
    public void saveAccount(long uid, String token) {
        UserInfoBean user = getUserInfo();
        if (user != null) {
            user.setUid(uid);
            user.setToken(token);
            user.setRestorePayLoad("");
        }
        PreferencesUtils.putLong("key_user_id_cache", uid);
        PreferencesUtils.putString("key_biz_token_cache", token);
        PreferencesUtils.putString("key_restore_payload_cache", "");
    }
}
