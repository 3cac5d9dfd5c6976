/*
 * Posts report rows to the stats sink. send adds the app id and uid to a JSON row and posts it
 * asynchronously to the url of the named table; callers such as ErrorReporter and UriReporter use
 * it directly. The shared instance also turns game shows and clicks in lists into rows of the
 * gamesdk_game_list table, and both go through one private builder. Failures are only logged,
 * never passed to the caller.
 */
package com.cmcm.cmgame.report;

import com.cmcm.cmgame.log.LogFacade;
import com.cmcm.cmgame.utils.ActivityProvider;
import com.cmcm.cmgame.utils.HttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import okhttp3.RequestBody;

/**
 * Sends the SDK's reports to its stats sink, one table per kind of report, and reports the shows
 * and clicks of games in lists.
 */
public class ReportManager {
    private static final String TAG = "gamesdk_report";
    private static final ReportManager INSTANCE = new ReportManager();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void reportClick(String gameId, String keyword, List<String> tags, String page, String section, String version, int type, int position) {
        reportGame("click", gameId, keyword, tags, page, section, version, type, position);
    }

    public void reportShow(String gameId, String keyword, List<String> tags, String page, String section, String version, int type, int position) {
        reportGame("show", gameId, keyword, tags, page, section, version, type, position);
    }

    private void reportGame(String action, String gameId, String keyword, List<String> tags, String page, String section, String version, int type, int position) {
        try {
            // A null tag list becomes an empty JSON array, so the row always has a tags field.
            JSONObject data = new JSONObject().put("action", action).put("game_id", gameId).put("keyword", keyword)
                    .put("tags", tags == null ? new JSONArray() : new JSONArray(tags)).put("page", page)
                    .put("section", section).put("version", version).put("type", type).put("position", position);
            send("gamesdk_game_list", data);
        } catch (JSONException e) {
            LogFacade.errorWithThrowable(TAG, "reportGame error", e);
        }
    }

    /**
     * Posts one row of the table, with the app id and uid, to the stats sink.
     */
    public static void send(String table, JSONObject data) {
        try {
            // These fields are put into the caller's own object, so the object passed in is
            // changed.
            data.put("app_id", ActivityProvider.getAppId());
            data.put("uid", String.valueOf(ActivityProvider.getUid()));
            // The table name ends the path, so each kind of report goes to its own url. The post
            // returns before the answer arrives, and a successful answer is ignored.
            HttpClient.postAsync("https://cmgame-report.example/report/" + table,
                    RequestBody.create(HttpClient.mediaType, data.toString()), new HttpClient.ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            LogFacade.warn(TAG, "report " + table + " failed: " + e.getMessage());
                        }
                    });
        } catch (Exception e) {
            // Any exception while building or posting the row, not only a JSON error, is caught
            // here so that a reporting failure does not reach the caller.
            LogFacade.errorWithThrowable(TAG, "report " + table + " error", e);
        }
    }

    /**
     * Where a game was opened from.
     */
    public static class ReportEvent {
        /**
         * Carries the same place fields that reportShow and reportClick take as arguments.
         */
        public String pageName;
        public String sectionName;
        public String version;
        public int type;
        public int position;

        public ReportEvent(String pageName, String sectionName, String version, int type, int position) {
            this.pageName = pageName;
            this.sectionName = sectionName;
            this.version = version;
            this.type = type;
            this.position = position;
        }
    }
}
