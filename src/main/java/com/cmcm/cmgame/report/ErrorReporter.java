/*
 * Logs an ad SDK error as a warning and sends it as one row of the gamesdk_ad_error table through
 * ReportManager.send.
 */
package com.cmcm.cmgame.report;

import com.cmcm.cmgame.log.LogFacade;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports an ad SDK error: where it happened, its code and message.
 */
public class ErrorReporter {

    public static void report(String type, int code, String msg) {
        LogFacade.warn("gamesdk_error", type + " " + code + " " + msg);
        try {
            ReportManager.send("gamesdk_ad_error", new JSONObject().put("type", type).put("code", code).put("msg", msg));
        } catch (JSONException e) {
            LogFacade.errorWithThrowable("gamesdk_error", "report error", e);
        }
    }

    /**
     * Does the same as report, under a second name.
     */
    public static void reportError(String type, int code, String msg) {
        report(type, code, msg);
    }
}
