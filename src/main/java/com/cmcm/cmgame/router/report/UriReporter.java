/*
 * Sends one row per routed uri, with its scheme, host and full text, to the gamesdk_uri_route
 * table through ReportManager.send, using one shared instance.
 */
package com.cmcm.cmgame.router.report;

import android.net.Uri;

import com.cmcm.cmgame.log.LogFacade;
import com.cmcm.cmgame.report.ReportManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports each routed uri to the stats sink.
 */
public class UriReporter {
    private static final UriReporter INSTANCE = new UriReporter();

    public static UriReporter getInstance() {
        return INSTANCE;
    }

    /**
     * A null uri throws before anything is sent; a JSON error is only logged.
     */
    public void report(Uri uri) {
        try {
            ReportManager.send("gamesdk_uri_route", new JSONObject().put("scheme", uri.getScheme())
                    .put("host", uri.getHost()).put("uri", uri.toString()));
        } catch (JSONException e) {
            LogFacade.errorWithThrowable("gamesdk_uri", "report error", e);
        }
    }
}
