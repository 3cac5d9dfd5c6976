/*
 * Bridges a desktop shortcut to the SDK's uri router. createIntent builds a VIEW intent aimed at
 * this activity with the shortcut's target as its data. onCreate routes that data string, logs the
 * router's status and finishes at once, so the activity never stays on screen.
 */
package com.cmcm.cmgame.gameshortcut.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.cmcm.cmgame.gameshortcut.bean.ShortcutData;
import com.cmcm.cmgame.log.LogFacade;
import com.cmcm.cmgame.router.UriRouter;

/**
 * What a desktop shortcut starts: it routes the shortcut's uri (cfgame://game?game_id=X) and
 * closes.
 */
public class GameShortcutDelegateActivity extends Activity {

    public static Intent createIntent(Context context, ShortcutData data) {
        Intent intent = new Intent(context, GameShortcutDelegateActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        // Uri.parse needs a non-null target, which ShortcutData.isComplete checks for.
        intent.setData(Uri.parse(data.getTarget()));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int status = UriRouter.route(this, getIntent().getDataString());
        LogFacade.info("gamesdk_shortcut", "route " + getIntent().getDataString() + ": " + status);
        finish();
    }
}
