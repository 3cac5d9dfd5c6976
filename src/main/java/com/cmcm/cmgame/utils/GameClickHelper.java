package com.cmcm.cmgame.utils;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.report.ReportManager;

/**
 * A tap on a game in a list opens it; an empty cell does nothing.
 */
public class GameClickHelper {

    public static void handleClick(GameInfo gameInfo, ReportManager.ReportEvent reportEvent) {
        if (gameInfo != null && gameInfo.getGameId() != null) {
            CmGameSdk.startH5Game(gameInfo.getGameId());
        }
    }
}
