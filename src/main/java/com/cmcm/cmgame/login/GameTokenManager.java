/*
 * Supplies callers with a game token from the "cmcp" channel and keeps the latest token and its
 * server expiry in seconds in preferences. addCallback queues a callback and calls getGameToken.
 * That method logs in first if needed and answers from the stored token when it is valid and
 * unexpired. It starts a network request when the token is invalid or past expiry, or when more
 * than an hour has passed since the last successful fetch. requestH5GameToken runs that request on
 * a TaskRunner task. retryRequestToken repeats a failed request up to three times before failing,
 * and the outcome reaches queued callbacks through notifyTokenResult.
 */
package com.cmcm.cmgame.login;

import android.text.TextUtils;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.IResultCallBack;
import com.cmcm.cmgame.LoginCallback;
import com.cmcm.cmgame.bean.GameTokenBean;
import com.cmcm.cmgame.bean.ResponseBean;
import com.cmcm.cmgame.bean.TokenGetBean;
import com.cmcm.cmgame.log.LogFacade;
import com.cmcm.cmgame.report.ApiErrorReporter;
import com.cmcm.cmgame.utils.HttpClient;
import com.cmcm.cmgame.utils.JsonUtils;
import com.cmcm.cmgame.utils.PreferencesUtils;
import com.cmcm.cmgame.utils.TaskRunner;
import com.cmcm.cmgame.utils.TokenUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class GameTokenManager {
    /**
     * Callbacks waiting for a token, guarded by the list itself. notifyTokenResult takes them all
     * off the list and then answers each one once.
     */
    public static ArrayList<IResultCallBack> callbacks = new ArrayList<>();
    /**
     * Counts consecutive failed requests; reset to 0 after a success and after giving up.
     */
    private static int retryCount = 0;
    /**
     * Wall-clock millis of the last successful fetch; 0 means none yet in this process, which
     * isTokenExpired treats as expired.
     */
    private static long lastRequestTime = 0;

    public static void addCallback(final IResultCallBack callback) {
        synchronized (callbacks) {
            callbacks.add(callback);
        }
        // The new callback is answered now if a valid, unexpired token is stored, or later when a
        // request or login finishes.
        getGameToken();
    }

    private static void notifyTokenResult(String gameToken, String error) {
        // Validity is checked again here, so a fetch that succeeds but returns an invalid token
        // reaches callbacks as the error "Invalid GameToken" (or the given error if non-empty).
        final boolean isTokenValid = TokenUtils.isValidToken(gameToken);
        final String token = isTokenValid ? gameToken : null;
        final String errorMsg = isTokenValid ? null : (TextUtils.isEmpty(error) ? "Invalid GameToken" : error);

        final List<IResultCallBack> waiting;
        synchronized (callbacks) {
            // The copy is called outside the lock, so a callback that calls addCallback adds to
            // the cleared list, not the one being iterated, and waits for a later result.
            waiting = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        final int callbackSize = waiting.size();
        if (callbackSize > 0) {
            LogFacade.debug("gamesdk_token", "onGameTokenResult => gameToken ["
                    + (TextUtils.isEmpty(gameToken) ? gameToken : "***") + "]");
            for (int i = 0; i < callbackSize; i++) {
                final IResultCallBack callback = waiting.get(i);
                if (callback != null) {
                    callback.onResult(token, errorMsg);
                }
            }
        }
    }

    private static boolean isTokenExpired() {
        final long currentTime = System.currentTimeMillis();

        // Example: last fetch 61 minutes ago gives true; 30 minutes ago gives false.
        if (lastRequestTime == 0 || (currentTime - lastRequestTime) > TimeUnit.HOURS.toMillis(1)) {
            return true;
        }
        return false;
    }

    /**
     * 获取sdk的gametoken
     */
    public static String getGameToken() {
        final HttpClient.ResponseCallback callback = new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                notifyTokenResult(response, null);
            }

            @Override
            public void onFailure(Throwable exception) {
                notifyTokenResult(null, exception.getMessage());
            }
        };

        // Without a login the result arrives through autoLogin and null is returned at once. A
        // failed login sends its message to every queued callback.
        if (!AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().autoLogin(new LoginCallback() {
                @Override
                public void onResult(Boolean result, String message) {
                    if (result) {
                        requestH5GameToken(callback);
                    } else {
                        notifyTokenResult(null, message);
                    }
                }
            });
            return null;
        }

        final String gameToken = PreferencesUtils.getString("cmcp", null);
        final long expireTime = PreferencesUtils.getLong("cmcp-expire-time", 0L);
        // Seconds, matching the expiry stored from the server's expire_time.
        final long currentTime = System.currentTimeMillis() / 1000L;

        LogFacade.debug("gamesdk_token", "getGameToken isLogin: " + AccountManager.getInstance().isLoggedIn()
                + " gameToken: " + (TextUtils.isEmpty(gameToken) ? gameToken : "***")
                + " expireTime: " + expireTime
                + " curTimeSecs: " + currentTime);

        final boolean isTokenValid = TokenUtils.isValidToken(gameToken);
        // A refresh runs when the token is invalid, the server expiry has passed, or the hourly
        // window has passed, even if the server expiry is still ahead.
        if (!isTokenValid || currentTime >= expireTime || isTokenExpired()) {
            requestH5GameToken(callback);
        }

        // onGameTokenResult
        if (isTokenValid && currentTime < expireTime) {
            // Callbacks are answered and cleared here even when a refresh was also started above,
            // so that refresh's result only reaches callbacks added later. Example: valid token,
            // expiry ahead, lastRequestTime 0 gives both an immediate answer and a request.
            notifyTokenResult(gameToken, null);
        }

        // Returns the stored value, which may be null, invalid or expired; callbacks only ever
        // receive a token that passed TokenUtils.
        return gameToken;
    }

    public static void requestH5GameToken(final HttpClient.ResponseCallback callback) {
        // savedGameToken and isTempGameToken feed only the log lines.
        final String savedGameToken = PreferencesUtils.getString("cmcp", "");
        long expire_time = PreferencesUtils.getLong("cmcp-expire-time", -1L);
        long curTimeSecs = System.currentTimeMillis() / 1000L;
        long thirtyDaysSecs = 30 * 24 * 3600;
        // Example: expiry 40 days ahead exceeds now plus 30 days, so true; the default -1 gives
        // false.
        final boolean isTempGameToken = expire_time - thirtyDaysSecs > curTimeSecs;
        final String token = AccountManager.getInstance().getToken();
        // With no account token nothing is requested and the callback is never called, so queued
        // callbacks wait for a later result.
        if (TextUtils.isEmpty(token)) {
            LogFacade.debug("gamesdk_token", "requestH5GameToken token is null"
                    + " and isTempGameToken: " + isTempGameToken
                    + " savedGameToken: " + (TextUtils.isEmpty(savedGameToken) ? savedGameToken : "***"));
        } else {
            TaskRunner.execute(new TaskRunner.Task() {
                @Override
                public void run() {
                    TokenGetBean tokenGetBean = new TokenGetBean();
                    tokenGetBean.setApp_id(CmGameSdk.getCmGameAppInfo().getAppId());
                    tokenGetBean.setToken(token);
                    List<String> channel_id = new ArrayList<>();
                    channel_id.add("cmcp");
                    tokenGetBean.setChannel_id(channel_id);
                    String params = JsonUtils.toJson(tokenGetBean);
                    final String url = TokenUrlProvider.getTokenUrl();
                    try {
                        LogFacade.debug("gamesdk_token", "getTokenUrl: " + url);
                        String response = HttpClient.post(url, null, params);
                        ResponseBean responseBean = (ResponseBean) JsonUtils.fromJson(new TypeToken<ResponseBean>() {
                        }, response);
                        if (responseBean != null && responseBean.isSuccess()) {
                            Map<String, GameTokenBean> gameTokenBeanMap = responseBean.getData();
                            GameTokenBean gameTokenBean = null;
                            if (null != gameTokenBeanMap) {
                                // Only the "cmcp" entry of the returned map is used; a missing
                                // entry counts as missing data.
                                gameTokenBean = gameTokenBeanMap.get("cmcp");
                            }

                            if (null != gameTokenBean) {
                                final String game_token = gameTokenBean.getGame_token();
                                long expire_time = gameTokenBean.getExpire_time();
                                LogFacade.debug("gamesdk_token", "saveGameTokenToLocal isTempGameToken: " + isTempGameToken
                                        + " game_token: " + (TextUtils.isEmpty(game_token) ? game_token : "***")
                                        + " expire_time: " + expire_time);

                                saveGameTokenToLocal(gameTokenBean);
                                // Stamped only on success, which restarts the one-hour window
                                // checked by isTokenExpired.
                                lastRequestTime = System.currentTimeMillis();
                                retryCount = 0;
                                if (callback != null) {
                                    callback.onSuccess(game_token);
                                }
                            } else {
                                LogFacade.debug("gamesdk_token", "initGameAccountInfo fail response: " + response);
                                new ApiErrorReporter().report(3, 2, "请求到的数据为空", params, response);
                                // Missing data goes through the same retry path as a failed
                                // response.
                                retryRequestToken(callback, "GetToken: Missing data");
                            }
                        } else {
                            LogFacade.debug("gamesdk_token", "initGameAccountInfo fail2 response: " + response);
                            final String errorMsg = responseBean != null ? (responseBean.getCode() + " " + responseBean.getMsg()) : "Network error";
                            retryRequestToken(callback, "GetToken: " + errorMsg);
                            new ApiErrorReporter().report(3, 1, "请求失败", params, response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogFacade.debug("gamesdk_token", "initGameAccountInfo fail3 e: " + e.getMessage());
                        retryRequestToken(callback, "Exception: " + e.getMessage());
                        new ApiErrorReporter().report(3, 3, "请求异常", params, "requestH5GameToken error" + e.getMessage());
                    }
                }

                @Override
                public String getName() {
                    return "initGameAccountInfo";
                }
            });
        }
    }

    /**
     * Synchronized on the class so failing tasks update retryCount one at a time. Starting from 0,
     * three failures each queue another request; the fourth resets the count and calls onFailure,
     * four attempts in all.
     */
    private static synchronized void retryRequestToken(HttpClient.ResponseCallback callback, String errorMsg) {
        if (retryCount < 3) {
            retryCount++;
            requestH5GameToken(callback);
        } else {
            retryCount = 0;
            // Passing null leaves the stored token and expiry as they are.
            saveGameTokenToLocal(null);
            if (callback != null) {
                callback.onFailure(new RuntimeException(errorMsg));
            }
        }
    }

    private static void saveGameTokenToLocal(GameTokenBean gameTokenBean) {
        if (null != gameTokenBean) {
            // Token and expiry are written together so getGameToken compares a token with its own
            // expiry.
            PreferencesUtils.putString("cmcp", gameTokenBean.getGame_token());
            PreferencesUtils.putLong("cmcp-expire-time", gameTokenBean.getExpire_time());
        }
    }
}
