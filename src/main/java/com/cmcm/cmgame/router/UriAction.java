/*
 * A route target: canHandle accepts or refuses a uri, and handle acts on it with a context.
 */
package com.cmcm.cmgame.router;

import android.content.Context;
import android.net.Uri;

/**
 * 处理一种host的uri
 */
public interface UriAction {
    boolean canHandle(Uri uri);

    void handle(Context context, Uri uri);
}
