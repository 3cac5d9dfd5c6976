/*
 * Turns a URI into an action and returns a status code instead of throwing. Interception is
 * checked first, then the scheme must be cfgame or cfaction, then the host picks a UriAction from
 * ActionRegistry. That action must accept the URI before the URI is reported and handled, and only
 * that final path returns 200.
 */
package com.cmcm.cmgame.router;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.cmcm.cmgame.router.report.UriReporter;

/**
 * Uri路由
 */
public class UriRouter {
    public static int route(Context context, String uriString) {
        if (TextUtils.isEmpty(uriString)) {
            // A null or empty string gets the same 800 code as an unknown scheme.
            return 800;
        }

        Uri uri = Uri.parse(uriString);
        return routeUri(context, uri);
    }

    public static int routeUri(Context context, Uri uri) {
        // 被拦截的uri
        if (DeepLinkInterceptor.shouldIntercept(uri)) {
            return 700;
        }

        return routeInternal(context, uri);
    }


    private static int routeInternal(Context context, Uri uri) {
        if (isUnknownScheme(uri.getScheme())) {
            return 800;
        }

        // 根据host查找handler
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return 404;
        }

        UriAction action = ActionRegistry.find(host);
        if (action == null) {
            return 404;
        }

        // The URI is reported only after canHandle accepts it, so a URI rejected with 801 is never
        // reported.
        if (!action.canHandle(uri)) {
            return 801;
        }

        reportUri(uri);
        action.handle(context, uri);
        return 200;
    }

    private static void reportUri(Uri uri) {
        UriReporter.getInstance().report(uri);
    }

    private static boolean isUnknownScheme(String scheme) {
        return !"cfgame".equals(scheme) && !"cfaction".equals(scheme);
    }

}
