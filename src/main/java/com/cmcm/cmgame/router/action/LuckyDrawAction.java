/*
 * Hands the page in the uri's url parameter to whatever app handles web links, accepting only http
 * or https urls.
 */
package com.cmcm.cmgame.router.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cmcm.cmgame.router.UriAction;

/**
 * 进入抽奖页：cfaction://lucky_draw?url=page, opened in the browser.
 */
public class LuckyDrawAction implements UriAction {
    @Override
    public boolean canHandle(Uri uri) {
        String url = uri.getQueryParameter("url");
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    @Override
    public void handle(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.getQueryParameter("url")));
        // NEW_TASK lets a context that is not an activity, such as the application context, start
        // the browser.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
