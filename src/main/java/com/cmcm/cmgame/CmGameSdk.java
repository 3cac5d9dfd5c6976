/*
 * Static entry point for the SDK, with the app info and the app's callbacks held in static fields
 * that every caller in the process shares. initCmGameSdk must run first: it stores the context and
 * app info that the login rule, restoreCmGameAccount and startH5Game depend on, loads cached JSON
 * into AdDataManager and starts the network refreshes. Every game lookup goes through
 * getGameInfoByGameId over AdDataManager's current game list. Recently played ids are kept as one
 * comma-joined preference string, newest first.
 */
package com.cmcm.cmgame;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import com.cmcm.cmgame.ad.AdDataManager;
import com.cmcm.cmgame.ad.express.AdActivityUtils;
import com.cmcm.cmgame.config.manager.ConfigCenter;
import com.cmcm.cmgame.gamedata.CmGameAppInfo;
import com.cmcm.cmgame.gamedata.bean.CmGameAdConfig;
import com.cmcm.cmgame.gamedata.bean.CmGameClassifyTabsInfo;
import com.cmcm.cmgame.gamedata.bean.CmGameSdkInfo;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.image.ImageLoader;
import com.cmcm.cmgame.log.LogFacade;
import com.cmcm.cmgame.login.AccountManager;
import com.cmcm.cmgame.login.GameDataFetcher;
import com.cmcm.cmgame.router.DeepLinkInterceptor;
import com.cmcm.cmgame.router.InterceptRule;
import com.cmcm.cmgame.utils.ActivityProvider;
import com.cmcm.cmgame.utils.CacheFileUtils;
import com.cmcm.cmgame.utils.FirstPacketUtil;
import com.cmcm.cmgame.utils.PathUtils;
import com.cmcm.cmgame.utils.PreferencesUtils;
import com.cmcm.cmgame.utils.TaskRunner;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The game SDK's entry: init with the app's info, the account, the game list, and opening a game,
 * with the app's callbacks for clicks, play time, ads and exit info.
 */
public class CmGameSdk {
    private static final String TAG = "gamesdk_CmGameSdk";
    /**
     * Caps the stored recent ids: addLastPlayGame keeps the new id plus at most 19 older ones.
     */
    private static final int MAX_LAST_PLAY = 20;

    /**
     * Stays null until initCmGameSdk runs; LOGIN_HIDDEN and restoreCmGameAccount use its nullness
     * to tell whether init has happened.
     */
    private static CmGameAppInfo cmGameAppInfo;
    /**
     * Set by the app and static, so they outlive any one activity; each getter may return null,
     * meaning no callback.
     */
    private static IAppCallback gameClickCallback;
    private static IGamePlayTimeCallback gamePlayTimeCallback;
    private static IGameAdCallback gameAdCallback;
    private static IGameExitInfoCallback gameExitInfoCallback;

    /**
     * Stops cfgame://login while the app hides the SDK's login page (CmGameAppInfo.showLogin).
     */
    private static final InterceptRule LOGIN_HIDDEN = new InterceptRule() {
        @Override
        public boolean matches(Uri uri) {
            // Never matches before init; after init it matches exactly when the app has turned the
            // login page off.
            return cmGameAppInfo != null && !cmGameAppInfo.isShowLogin();
        }
    };

    /**
     * Loads the data cached by the last run at once, so hasGame answers right after, then
     * refreshes the game list, the ad config, the cloud config and the payment page config, and
     * fetches the first-load scripts. Runs once per application.
     */
    public static void initCmGameSdk(Application application, CmGameAppInfo appInfo, IImageLoader imageLoader, boolean debug) {
        // A second call with the same Application returns here; a different Application object
        // runs the whole init again.
        if (cmGameAppInfo != null && ActivityProvider.getContext() == application) {
            LogFacade.info(TAG, "initCmGameSdk already done");
            return;
        }
        // The context must be set before loadCachedData, which reads it back through
        // ActivityProvider.
        ActivityProvider.setContext(application);
        cmGameAppInfo = appInfo;
        ImageLoader.setImageLoader(imageLoader);
        PreferencesUtils.putBoolean("key_write_log_open", debug);
        loadCachedData();
        DeepLinkInterceptor.addInterceptor("cfgame", "login", LOGIN_HIDDEN);
        ConfigCenter.getInstance().refresh();
        FirstPacketUtil.downloadCmplayJs(application);
        GameDataFetcher.refreshGameList(false);
        // appInfo must not be null, since its app id is read here.
        GameDataFetcher.fetchAdConfig(appInfo.getAppId(), false);
        GameDataFetcher.fetchSupportConfig();
    }

    private static void loadCachedData() {
        File cacheDir = CacheFileUtils.getCacheDir(ActivityProvider.getContext());
        // Without a cache dir nothing is loaded, so hasGame stays false until the network refresh
        // fills the list.
        if (cacheDir == null) {
            return;
        }
        // The file names are appended straight to this path.
        String dir = PathUtils.getDirPath(cacheDir.getPath());
        Gson gson = new Gson();
        // One RuntimeException, such as a Gson parse error on a corrupt file, ends the block; if
        // the first file is corrupt, the classify and ad config files are not read either.
        try {
            String json = CacheFileUtils.readFile(dir + "cmgamenetinfo.json");
            // A null read skips only that file.
            if (json != null) {
                AdDataManager.setGameSdkInfo(gson.fromJson(json, CmGameSdkInfo.class));
            }
            json = CacheFileUtils.readFile(dir + "cmgamenet_classify_info_1.json");
            if (json != null) {
                AdDataManager.setClassifyTabsInfo(gson.fromJson(json, CmGameClassifyTabsInfo.class));
            }
            json = CacheFileUtils.readFile(dir + "cmgamenet_ad_config.json");
            if (json != null) {
                AdDataManager.setAdConfig(gson.fromJson(json, CmGameAdConfig.class));
            }
        } catch (RuntimeException e) {
            LogFacade.errorWithThrowable(TAG, "loadCachedData error", e);
        }
    }

    public static CmGameAppInfo getCmGameAppInfo() {
        return cmGameAppInfo;
    }

    public static void setGameAccountCallback(IGameAccountCallback callback) {
        ActivityProvider.setGameAccountCallback(callback);
    }

    public static void removeGameAccountCallback() {
        ActivityProvider.setGameAccountCallback(null);
    }

    /**
     * Restores the account the app kept; a payload other than the cached one logs it in.
     */
    public static void restoreCmGameAccount(String restorePayload) {
        // The first argument tells AccountManager whether initCmGameSdk has run.
        AccountManager.getInstance().updateRestorePayload(cmGameAppInfo != null, restorePayload);
    }

    /**
     * Logs in (restored account, else guest) off the main thread, then refreshes the account
     * token once a day.
     */
    public static void initCmGameAccount() {
        // autoLogin runs on TaskRunner's thread, so this call returns at once, and the result
        // callback should not assume the main thread.
        TaskRunner.execute(new TaskRunner.Task() {
            @Override
            public void run() {
                AccountManager.getInstance().autoLogin(new LoginCallback() {
                    @Override
                    public void onResult(Boolean success, String errorMsg) {
                        // A failed login is only logged; nothing retries it here.
                        if (success) {
                            AccountManager.getInstance().refreshToken();
                        } else {
                            LogFacade.error(TAG, "initCmGameAccount failed: " + errorMsg);
                        }
                    }
                });
            }

            @Override
            public String getName() {
                return "initCmGameAccount";
            }
        });
    }

    public static boolean hasGame(String gameId) {
        // Only games in the currently loaded list count, so this returns false before the cache or
        // the refresh has supplied one.
        return getGameInfoByGameId(gameId) != null;
    }

    public static GameInfo getGameInfoByGameId(String gameId) {
        CmGameSdkInfo sdkInfo = AdDataManager.getGameSdkInfo();
        // An empty id, no SDK info or no game list all give null.
        if (TextUtils.isEmpty(gameId) || sdkInfo == null || sdkInfo.getGameList() == null) {
            return null;
        }
        // Linear scan; if ids repeat, the first match wins.
        for (GameInfo gameInfo : sdkInfo.getGameList()) {
            if (gameId.equals(gameInfo.getGameId())) {
                return gameInfo;
            }
        }
        return null;
    }

    /**
     * Opens the game with this id, telling the app of the click first.
     */
    public static void startH5Game(String gameId) {
        GameInfo gameInfo = getGameInfoByGameId(gameId);
        // An unknown id only logs; the click callback does not fire.
        if (gameInfo == null) {
            LogFacade.warn(TAG, "startH5Game unknown game: " + gameId);
            return;
        }
        // The app hears of the click before the game activity is started.
        if (gameClickCallback != null) {
            gameClickCallback.gameClickCallback(gameInfo.getName(), gameInfo.getGameId());
        }
        AdActivityUtils.startGame(ActivityProvider.getContext(), gameInfo, null);
    }

    /**
     * The games played last, the most recent first.
     */
    public static List<GameInfo> getLastPlayGameInfoList() {
        List<GameInfo> games = new ArrayList<>();
        // An empty preference splits into one empty id, which looks up as null, so the result is
        // an empty list. Stored ids missing from the current game list are skipped but stay
        // stored.
        for (String gameId : PreferencesUtils.getString("key_last_play_games", "").split(",")) {
            GameInfo gameInfo = getGameInfoByGameId(gameId);
            if (gameInfo != null) {
                games.add(gameInfo);
            }
        }
        return games;
    }

    /**
     * Puts the game first among the recently played.
     */
    public static void addLastPlayGame(String gameId) {
        // The new id goes first, then the old ids in their order minus any copy of it. For
        // example, stored "b,a,c" plus "a" becomes "a,b,c".
        List<String> ids = new ArrayList<>();
        ids.add(gameId);
        for (String id : PreferencesUtils.getString("key_last_play_games", "").split(",")) {
            // Empty ids are dropped, and once 20 ids are collected the older ones are cut off.
            if (!TextUtils.isEmpty(id) && !id.equals(gameId) && ids.size() < MAX_LAST_PLAY) {
                ids.add(id);
            }
        }
        PreferencesUtils.putString("key_last_play_games", TextUtils.join(",", ids));
    }

    public static void setGameClickCallback(IAppCallback callback) {
        // Replaces any earlier callback; null clears it.
        gameClickCallback = callback;
    }

    public static void setGamePlayTimeCallback(IGamePlayTimeCallback callback) {
        gamePlayTimeCallback = callback;
    }

    public static IGamePlayTimeCallback getGamePlayTimeCallback() {
        return gamePlayTimeCallback;
    }

    public static void setGameAdCallback(IGameAdCallback callback) {
        gameAdCallback = callback;
    }

    public static IGameAdCallback getGameAdCallback() {
        return gameAdCallback;
    }

    public static void setGameExitInfoCallback(IGameExitInfoCallback callback) {
        gameExitInfoCallback = callback;
    }

    public static IGameExitInfoCallback getGameExitInfoCallback() {
        return gameExitInfoCallback;
    }
}
