package com.cmcm.cmgame.report;

import com.cmcm.cmgame.log.LogFacade;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports a failed account call. api: 1 guest login, 2 token refresh, 3 game token, 4 auth login;
 * kind: 1 failed answer, 2 empty data, 3 bad answer or no answer.
 */
public class ApiErrorReporter {

    public void report(int api, int kind, String desc, String request, String response) {
        LogFacade.warn("gamesdk_error", "api " + api + " kind " + kind + " " + desc);
        try {
            ReportManager.send("gamesdk_api_error", new JSONObject().put("api", api).put("kind", kind)
                    .put("desc", desc).put("request", request).put("response", response));
        } catch (JSONException e) {
            LogFacade.errorWithThrowable("gamesdk_error", "report error", e);
        }
    }
}
