package com.cmcm.cmgame.report;

import com.cmcm.cmgame.log.LogFacade;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad action table of the stats sink. Actions: 1 show, 2 click, 4 no ad on show, 5 first
 * click, 20 close, 21 load error, 22 video complete, 23 reward verify, 25 skip, 26 video error,
 * 27 closed early, 28 no id, 29 closed by the game, 40 render fail.
 */
public class gamemoneysdk_sdk_ad_action {

    public void doReportEx(String gameName, String adId, String adTitle, byte action, String channel,
                           String gameName2, String adType, String adSource) {
        try {
            ReportManager.send("gamemoneysdk_sdk_ad_action", new JSONObject().put("game_name", gameName)
                    .put("ad_id", adId).put("ad_title", adTitle).put("action", action).put("channel", channel)
                    .put("game_name2", gameName2).put("ad_type", adType).put("ad_source", adSource));
        } catch (JSONException e) {
            LogFacade.errorWithThrowable("gamesdk_report", "doReportEx error", e);
        }
    }
}
