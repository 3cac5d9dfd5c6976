/*
 * Runs background requests through TaskRunner to pull the game list, category tabs, ad config,
 * related-game recommendations and a payment-support URL, and posts play-time and game-data
 * reports. Fetched results go to AdDataManager or preferences, and the list, tabs and ad config
 * are also written as JSON files under the cache directory. refreshGameList is the one entry that
 * coordinates requests. It hands both the list fetch and the tab fetch a two-count latch, waits
 * for both, and then sends the local "action_refresh_game_list" broadcast if either changed or the
 * caller forces it. The two static changed flags are the state those fetch tasks share with the
 * waiting task, and failures inside every task are logged rather than thrown.
 */
package com.cmcm.cmgame.login;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.cmcm.cmgame.ad.AdDataManager;
import com.cmcm.cmgame.gamedata.bean.CmGameAdConfig;
import com.cmcm.cmgame.gamedata.bean.CmGameClassifyTabsInfo;
import com.cmcm.cmgame.gamedata.bean.CmGameSdkInfo;
import com.cmcm.cmgame.gamedata.bean.CmRelatedGameBean;
import com.cmcm.cmgame.gamedata.response.ClassifyResponse;
import com.cmcm.cmgame.gamedata.response.GameInfoResponse;
import com.cmcm.cmgame.gamedata.response.H5PayResponse;
import com.cmcm.cmgame.gamedata.response.RelatedGamesResponse;
import com.cmcm.cmgame.log.LogFacade;
import com.cmcm.cmgame.else_.request.SdkJsonRequest;
import com.cmcm.cmgame.utils.ActivityProvider;
import com.cmcm.cmgame.utils.CacheFileUtils;
import com.cmcm.cmgame.utils.DeviceUtils;
import com.cmcm.cmgame.utils.HttpClient;
import com.cmcm.cmgame.utils.PathUtils;
import com.cmcm.cmgame.utils.PreferencesUtils;
import com.cmcm.cmgame.utils.TaskRunner;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class GameDataFetcher {

    private static final String TAG = "gamesdk_GameData";

    // 获取游戏列表
    private static final String gameInfoUrl = ActivityProvider.getBaseUrl() + "/xyx_sdk/config/get_game_info";
    // 获取游戏分类
    private static final String style3TabsUrl = ActivityProvider.getBaseUrl() + "/xyx_sdk/config/get_style3_tabs";
    /**
     * fetchSupportConfig checks that this begins with "http:" or "https:" before using it.
     */
    private static final String supportUrl = ActivityProvider.getBaseUrl() + "/xyx_sdk/config/support";
    /**
     * Both flags are reset at the start of each refresh and set to true by a fetch task only after
     * it stored data that differs from the local copy. The waiting task reads them after await,
     * and each write happens before that task's countDown, so the read sees it.
     */
    private static boolean gameInfoChanged = false;
    private static boolean classifyInfoChanged = false;

    /**
     * chooseActivity forces the broadcast even when neither fetch found new data.
     */
    public static void refreshGameList(boolean chooseActivity) {
        // 同时拉取游戏信息与游戏分类，两者都结束后按需广播刷新
        // Each refresh waits on its own latch, so an overlapping refresh can't take its counts.
        final CountDownLatch refreshLatch = new CountDownLatch(2);
        // The flags are cleared before the task is queued, so results of an earlier refresh can't
        // trigger this one's broadcast.
        gameInfoChanged = false;
        classifyInfoChanged = false;
        TaskRunner.execute(new TaskRunner.Task() {
            @Override
            public void run() {
                try {
                    // Both fetches are queued as separate tasks; the latch, not the order of these
                    // two calls, decides when the check below runs.
                    fetchGameData(refreshLatch);

                    // 拉取游戏分类
                    fetchGameClassifyData(refreshLatch);

                    // This returns once both fetch tasks have counted down, which each does in its
                    // finally block whether it stored data, found equal data, got an error
                    // response or threw.
                    refreshLatch.await();
                    // Example: chooseActivity false, list unchanged, tabs changed gives a
                    // broadcast; all three false gives none.
                    if (chooseActivity || gameInfoChanged || classifyInfoChanged) {
                        LogFacade.info(TAG, "requestGameListConfig");
                        // 调用 列表页更新
                        LocalBroadcastManager.getInstance(ActivityProvider.getContext()).sendBroadcast(new Intent("action_refresh_game_list"));
                    }
                } catch (InterruptedException e) {
                    // An interrupted wait skips the broadcast; anything the fetches already stored
                    // stays in place.
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "GetNetworkData";
            }
        });
    }

    /**
     * Requests game info and replaces the in-memory and cached copy only when the remote data's
     * JSON form differs from the local one, then counts down the caller's latch.
     */
    private static void fetchGameData(final CountDownLatch refreshLatch) {
        TaskRunner.execute(new TaskRunner.Task() {
            @Override
            public void run() {
                // 拉取游戏列表
                try {
                    // The capacity of 3 is only a starting size; the map grows to hold the five or
                    // six entries put below.
                    Map<String, Object> queryParams = new HashMap<>(3);
                    queryParams.put("app_id", ActivityProvider.getAppId());
                    queryParams.put("ver", "1.2.2_20200930121150");
                    queryParams.put("uid", Long.toString(ActivityProvider.getUid()));
                    queryParams.put("platform", "android");
                    queryParams.put("x", DeviceUtils.getAndroidId(ActivityProvider.getContext()));
                    // The "support" entry is present only when the host reports IAP support;
                    // otherwise the query has five entries.
                    if (ActivityProvider.isIapSupported()) {
                        queryParams.put("support", "iap");
                    }

                    GameInfoResponse response =
                            HttpClient.getJson(gameInfoUrl, queryParams, GameInfoResponse.class);

                    if (response != null) {
                        if (response.isSuccessful()) {
                            CmGameSdkInfo localGameInfo = AdDataManager.getGameSdkInfo();
                            CmGameSdkInfo netInfo = response.getData();
                            // The two objects are compared by their Gson JSON text, not by equals.
                            // Gson turns a null object into "null", so with no local info any
                            // non-null remote data counts as a change.
                            if (!TextUtils.equals(new Gson().toJson(localGameInfo), new Gson().toJson(netInfo))) {
                                LogFacade.info(TAG, "getGameData success and net data is not equal to local data");
                                // The remote flag is set before storing, so the stored object is
                                // marked as coming from the network.
                                netInfo.setFromRemote(true);
                                AdDataManager.setGameSdkInfo(netInfo);
                                // With no cache directory the file write is skipped, but the
                                // in-memory copy above is already replaced.
                                File cacheDir = CacheFileUtils.getCacheDir(ActivityProvider.getContext());
                                if (cacheDir != null) {
                                    CacheFileUtils.writeFile(PathUtils.getDirPath(cacheDir.getPath()) +
                                            "cmgamenetinfo.json", new Gson().toJson(netInfo));
                                }
                                // Set only after the new data is stored; the waiting refresh task
                                // reads it once the latch opens.
                                gameInfoChanged = true;
                            } else {
                                LogFacade.info(TAG, "getGameData success and net data is equal to local data");
                            }
                        } else {
                            // The response arrived but reports failure; its ret code is logged and
                            // local data stays as it was.
                            LogFacade.error(TAG, "Request " + gameInfoUrl + " error and ret:" + response.getRespCommon().getRet());
                        }
                    } else {
                        LogFacade.error(TAG, "Request " + gameInfoUrl + " error");
                    }
                } catch (Exception e) {
                    LogFacade.errorWithThrowable(TAG, "GetGameData error", e);
                } finally {
                    // Counting down in finally keeps the waiting refresh task from blocking
                    // forever when this task throws.
                    refreshLatch.countDown();
                }
            }

            @Override
            public String getName() {
                return "getGameData";
            }
        });
    }

    /**
     * Mirrors fetchGameData for the category tabs: same query, tab URL, its own cache file, and
     * classifyInfoChanged as the flag.
     */
    private static void fetchGameClassifyData(final CountDownLatch refreshLatch) {
        TaskRunner.execute(new TaskRunner.Task() {
            @Override
            public void run() {
                // 拉取游戏分类
                try {
                    Map<String, Object> queryParams = new HashMap<>(3);
                    queryParams.put("app_id", ActivityProvider.getAppId());
                    queryParams.put("ver", "1.2.2_20200930121150");
                    queryParams.put("uid", Long.toString(ActivityProvider.getUid()));
                    queryParams.put("platform", "android");
                    queryParams.put("x", DeviceUtils.getAndroidId(ActivityProvider.getContext()));
                    if (ActivityProvider.isIapSupported()) {
                        queryParams.put("support", "iap");
                    }

                    ClassifyResponse response =
                            HttpClient.getJson(style3TabsUrl, queryParams, ClassifyResponse.class);

                    if (response != null) {
                        //解析json
                        if (response.isSuccessful()) {
                            CmGameClassifyTabsInfo localTabs = AdDataManager.getClassifyTabsInfo();
                            CmGameClassifyTabsInfo netTabs = response.getData();
                            // Same Gson-text comparison as the game list, so a null local copy
                            // counts as different from non-null remote tabs.
                            if (!TextUtils.equals(new Gson().toJson(localTabs), new Gson().toJson(netTabs))) {
                                LogFacade.info(TAG, "getGameClassifyData success and net data is not equal to local data");
                                netTabs.setFromRemote(true);
                                AdDataManager.setClassifyTabsInfo(netTabs);
                                File cacheDir = CacheFileUtils.getCacheDir(ActivityProvider.getContext());
                                if (cacheDir != null) {
                                    CacheFileUtils.writeFile(PathUtils.getDirPath(cacheDir.getPath()) +
                                            "cmgamenet_classify_info_1.json", new Gson().toJson(netTabs));
                                }
                                // Read by the refresh task after await, like gameInfoChanged.
                                classifyInfoChanged = true;
                            } else {
                                LogFacade.info(TAG, "getGameClassifyData success and net data is equal to local data");
                            }
                        } else {
                            LogFacade.error(TAG, "Request " + style3TabsUrl + " error and ret:" + response.getRespCommon().getRet());
                        }
                    } else {
                        LogFacade.error(TAG, "Request " + style3TabsUrl + " error");
                    }

                } catch (Exception e) {
                    LogFacade.errorWithThrowable(TAG, "GetGameClassifyData error", e);
                } finally {
                    // Released in finally so refreshGameList's await ends even when this request
                    // fails.
                    refreshLatch.countDown();
                }
            }

            @Override
            public String getName() {
                return "getGameClassifyData";
            }
        });
    }

    /**
     * switchFlag picks the shared default config path; otherwise scene becomes a path segment, so
     * scene "abc" requests ".../gamesdk/abc/cmgamesdk_ad_config.json". Unlike the list and tabs,
     * no comparison, latch or broadcast is involved: any non-empty response replaces the stored
     * config.
     */
    public static void fetchAdConfig(String scene, boolean switchFlag) {
        final String adConfigUrl;
        // 服务器配置
        if (switchFlag) {
            adConfigUrl = "https://sdk-config.example/gamesdk/default/cmgamesdk_ad_config.json";
        } else {
            adConfigUrl = "https://sdk-config.example/gamesdk/" + scene + "/cmgamesdk_ad_config.json";
        }
        TaskRunner.execute(new TaskRunner.Task() {
            @Override
            public void run() {
                try {
                    // Posted with null parameters and null body; the response text itself is the
                    // config JSON.
                    String json = HttpClient.post(adConfigUrl, null, null);
                    LogFacade.info(TAG, "getGameAdConfigData got response:" + json.length());
                    // An empty response leaves the current ad config untouched.
                    if (!TextUtils.isEmpty(json)) {
                        CmGameAdConfig adConfig = new Gson().fromJson(json, CmGameAdConfig.class);
                        adConfig.setFromRemote(true);
                        AdDataManager.setAdConfig(adConfig);
                        File cacheDir = CacheFileUtils.getCacheDir(ActivityProvider.getContext());
                        if (cacheDir != null) {
                            // The raw response text is cached, not a re-serialized copy of the
                            // parsed object.
                            CacheFileUtils.writeFile(PathUtils.getDirPath(cacheDir.getPath()) +
                                    "cmgamenet_ad_config.json", json);
                        }
                    }
                } catch (Exception e) {
                    LogFacade.errorWithThrowable(TAG, "GetGameAdConfigData error", e);
                }
            }

            @Override
            public String getName() {
                return "getGameAdConfigData";
            }
        });
    }

    /**
     * The memory key is gameId when it is non-empty, else scene, and the same choice is made when
     * storing. Example: gameId "" and scene "s" read and write under "s". A non-empty cached list
     * skips the network entirely.
     */
    public static void fetchRelatedGames(String scene, String gameId) {
        // 获取内存里的数据
        List<CmRelatedGameBean> cache;
        if (!TextUtils.isEmpty(gameId)) {
            cache = AdDataManager.getRelatedGames(gameId);
        } else {
            cache = AdDataManager.getRelatedGames(scene);
        }

        // 存在缓存，不刷新缓存
        if (cache != null && cache.size() > 0) {
            // The debug line is written only when the write-log preference is on; the early return
            // happens either way.
            if (PreferencesUtils.isWriteLogOpen()) {
                LogFacade.debug("gamesdk_GameDataRequest", "getGameRecommendRelatedData scene: " + scene + " gameId: " + gameId);
            }
            return;
        }

        TaskRunner.execute(new TaskRunner.Task() {
            @Override
            public void run() {

                try {
                    // The body is built inside the task; buildRelatedGamesParams adds scene_params
                    // only when gameId is non-empty.
                    String bodyParam = buildRelatedGamesParams(scene, gameId);
                    RelatedGamesResponse response =
                            HttpClient.postJson("http://related-games.example/recommend/related_games",
                                    HttpClient.buildJsonHeaders(bodyParam),
                                    null,
                                    bodyParam,
                                    RelatedGamesResponse.class);
                    // A null or unsuccessful response ends the task with nothing stored, so the
                    // next call requests again.
                    if (response == null || !response.isSuccessful()) {
                        LogFacade.error("gamesdk_GameDataRequest", "getGameRecommendRelatedData error and scene: " + scene);
                        return;
                    }
                    List<CmRelatedGameBean> data = response.getData();
                    // An empty list isn't stored either, which keeps later calls going to the
                    // network.
                    if (data != null && data.size() > 0) {
                        LogFacade.info("gamesdk_GameDataRequest", "getGameRecommendRelatedData success and scene: " + scene);

                        // Stores under the same key the lookup above used, so the next call for
                        // this scene or game finds it.
                        if (!TextUtils.isEmpty(gameId)) {
                            AdDataManager.setRelatedGames(gameId, data);
                        } else {
                            AdDataManager.setRelatedGames(scene, data);
                        }
                    }
                } catch (Exception e) {
                    LogFacade.errorWithThrowable("gamesdk_GameDataRequest", "getGameRecommendRelatedData error", e);
                }
            }

            @Override
            public String getName() {
                return "getGameRecommendRelatedData";
            }
        });
    }

    // 上报游戏整体游戏时长
    public static void reportPlayTime(final String gameId, final int playTime) {
        TaskRunner.execute(new TaskRunner.Task() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();

                    JSONObject common = new JSONObject();
                    // The token comes from AccountManager at the time the task runs, not when this
                    // method is called.
                    common.put("token", AccountManager.getInstance().getToken());
                    common.put("uid", String.valueOf(ActivityProvider.getUid()));
                    common.put("device_id", DeviceUtils.getAndroidId(ActivityProvider.getContext()));
                    common.put("app_id", ActivityProvider.getAppId());

                    json.put("common", common);
                    json.put("gameid", gameId);
                    json.put("gametime", playTime);

                    // The post is asynchronous inside the task; its outcome is only logged and
                    // nothing is retried.
                    HttpClient.postAsync("https://reward-report.example/gametime_report",
                            RequestBody.create(HttpClient.mediaType, json.toString()),
                            new HttpClient.ResponseCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    LogFacade.debug(TAG, "reportTotalPlayTime onSuccess: " + response);
                                }

                                @Override
                                public void onFailure(Throwable e) {
                                    LogFacade.errorWithThrowable(TAG, "reportTotalPlayTime onFailure: ", e);
                                }
                            });
                } catch (Exception e) {
                    LogFacade.errorWithThrowable(TAG, "reportTotalPlayTime error", e);
                }
            }

            @Override
            public String getName() {
                return "reportTotalPlayTime";
            }
        });
    }

    // 上报游戏数据
    public static void reportGameData(final String gameId, final String gameData) {
        // Reporting is turned off by the host setting, so nothing is queued or sent.
        if (!ActivityProvider.isReportEnabled()) {
            LogFacade.warn(TAG, "reportTotalPlayTime => Ignore for setting");
            return;
        }
        TaskRunner.execute(new TaskRunner.Task() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();

                    JSONObject common = new JSONObject();
                    common.put("token", AccountManager.getInstance().getToken());
                    common.put("uid", String.valueOf(ActivityProvider.getUid()));
                    common.put("device_id", DeviceUtils.getAndroidId(ActivityProvider.getContext()));
                    common.put("app_id", ActivityProvider.getAppId());

                    json.put("common", common);
                    json.put("game_id", gameId);
                    // gameData must be JSON object text; anything else makes JSONObject throw, the
                    // catch logs it, and nothing is posted.
                    json.put("game_data", new JSONObject(gameData));

                    HttpClient.postAsync("https://reward-report.example/gamedata/report",
                            RequestBody.create(HttpClient.mediaType, json.toString()),
                            new HttpClient.ResponseCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    LogFacade.debug(TAG, "reportTotalPlayTime onSuccess: " + response);
                                }

                                @Override
                                public void onFailure(Throwable e) {
                                    LogFacade.errorWithThrowable(TAG, "reportTotalPlayTime onFailure: ", e);
                                }
                            });
                } catch (Exception e) {
                    LogFacade.errorWithThrowable(TAG, "reportTotalPlayTime error", e);
                }
            }

            @Override
            public String getName() {
                return "reportTotalPlayTime";
            }
        });
    }


    /**
     * Builds the JSON body by string concatenation. Each fragment ends with a comma except the
     * last "x" field, which the closing brace follows. Example: scene "s" and empty gameId give
     * {"common":{...},"scene":"s","count":8,"x":"<android id>"}.
     */
    private static String buildRelatedGamesParams(String scene, String gameId) {
        StringBuilder bodyBuilder = new StringBuilder();
        bodyBuilder.append("{\"common\":" + new SdkJsonRequest().toJsonString() + ",");
        bodyBuilder.append("\"scene\":\"" + scene + "\",");
        if (!TextUtils.isEmpty(gameId)) {
            // scene_params is built with Gson's JsonObject, so gameId is escaped as a JSON string
            // here.
            JsonObject sceneParams = new JsonObject();
            sceneParams.addProperty("last_played_game", gameId);
            bodyBuilder.append("\"scene_params\":" + sceneParams.toString() + ",");
        }

        // The request always asks for 8 related games.
        bodyBuilder.append("\"count" + "\":8,");
        bodyBuilder.append("\"x\":\"" + DeviceUtils.getAndroidId(ActivityProvider.getContext()) + "\"");
        bodyBuilder.append("}");
        return bodyBuilder.toString();
    }

    public static void fetchSupportConfig() {
        // With an empty base URL, supportUrl is just the path and fails the prefix test, so no
        // request is made.
        if (TextUtils.isEmpty(supportUrl) || (!supportUrl.startsWith("http:") && !supportUrl.startsWith("https:"))) {
            LogFacade.info("gamesdk_GameDataRequest", "getConfigSupport error and url: " + supportUrl);
            return;
        }
        TaskRunner.execute(new TaskRunner.Task() {
            @Override
            public void run() {
                try {
                    Map<String, Object> queryParams = new HashMap<>(3);
                    queryParams.put("app_id", ActivityProvider.getAppId());
                    // Here "ver" is sent as the integer 101, while the game-info and tab queries
                    // send a version string.
                    queryParams.put("ver", 101);
                    queryParams.put("uid", Long.toString(ActivityProvider.getUid()));

                    H5PayResponse response =
                            HttpClient.getJson(supportUrl, queryParams, H5PayResponse.class);

                    if (response != null) {
                        //解析json
                        if (response.isSuccessful()) {
                            String h5PayUrl = response.getData();
                            LogFacade.info("gamesdk_GameDataRequest", "getConfigSupport h5PayUrl: " + h5PayUrl);
                            // Only a non-empty URL is saved under "h5pay_url"; an empty one leaves
                            // any earlier value in preferences.
                            if (!TextUtils.isEmpty(h5PayUrl)) {
                                PreferencesUtils.putString("h5pay_url", h5PayUrl);
                            }
                        } else {
                            LogFacade.error("gamesdk_GameDataRequest", "getConfigSupport Request " + supportUrl + " error and ret:"
                                    + response.getRespCommon().getRet());
                        }
                    } else {
                        LogFacade.error("gamesdk_GameDataRequest", "getConfigSupport Request " + supportUrl + " error");
                    }

                } catch (Exception e) {
                    LogFacade.errorWithThrowable("gamesdk_GameDataRequest", "getConfigSupport error", e);
                }
            }

            @Override
            public String getName() {
                return "getConfigSupport";
            }
        });
    }

}
