/*
 * Opens an H5 game named by the uri's game_id query parameter, accepting the uri only when the SDK
 * knows that game id.
 */
package com.cmcm.cmgame.router.action;

import android.content.Context;
import android.net.Uri;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.router.UriAction;

/**
 * 打开游戏：cfgame://game?game_id=X
 */
public class GameAction implements UriAction {
    @Override
    public boolean canHandle(Uri uri) {
        return CmGameSdk.hasGame(uri.getQueryParameter("game_id"));
    }

    @Override
    public void handle(Context context, Uri uri) {
        CmGameSdk.startH5Game(uri.getQueryParameter("game_id"));
    }
}
