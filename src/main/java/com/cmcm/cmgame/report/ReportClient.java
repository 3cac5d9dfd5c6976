package com.cmcm.cmgame.report;

import com.cmcm.cmgame.log.LogFacade;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row of the user-action table: an action (a shortcut created is type 26, the recently
 * played "more" button action 13) or a game clicked and where.
 */
public class ReportClient {
    private String action = "";
    private int type;

    public ReportClient setAction(String action) {
        this.action = action;
        return this;
    }

    public ReportClient setType(int type) {
        this.type = type;
        return this;
    }

    public void report() {
        send(new JSONObject());
    }

    public void reportAction(int type) {
        setType(type).report();
    }

    public void reportGameClick(String gameName, String source) {
        try {
            send(new JSONObject().put("game_name", gameName).put("source", source));
        } catch (JSONException e) {
            LogFacade.errorWithThrowable("gamesdk_report", "reportGameClick error", e);
        }
    }

    private void send(JSONObject data) {
        try {
            ReportManager.send("gamesdk_user_action", data.put("action", action).put("type", type));
        } catch (JSONException e) {
            LogFacade.errorWithThrowable("gamesdk_report", "report error", e);
        }
    }
}
