/*
 * Reloads the game list while the SDK has both a context and app info, passing false to
 * GameDataFetcher.refreshGameList; the uri's contents are ignored.
 */
package com.cmcm.cmgame.router.action;

import android.content.Context;
import android.net.Uri;

import com.cmcm.cmgame.login.GameDataFetcher;
import com.cmcm.cmgame.router.UriAction;
import com.cmcm.cmgame.utils.ActivityProvider;

/**
 * 刷新游戏卡片：fetches the game list and its tabs again.
 */
public class RefreshCardAction implements UriAction {
    @Override
    public boolean canHandle(Uri uri) {
        return ActivityProvider.isAvailable();
    }

    @Override
    public void handle(Context context, Uri uri) {
        GameDataFetcher.refreshGameList(false);
    }
}
