/*
 * Opens the phone login screen for a URI that carries a non-empty from query parameter, passing
 * that parameter to the screen as an int.
 */
package com.cmcm.cmgame.router.action;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.cmcm.cmgame.activity.PhoneLoginActivity;
import com.cmcm.cmgame.router.UriAction;
import com.cmcm.cmgame.utils.ActivityProvider;

/**
 * 进入登录页
 */
public class LoginAction implements UriAction {
    @Override
    public void handle(Context context, Uri uri) {
        int from = parseFrom(uri.getQueryParameter("from"));
        PhoneLoginActivity.start(context, from);
    }

    /**
     * A missing or non-numeric value becomes 0; for example, from=abc starts the login screen with
     * 0.
     */
    private int parseFrom(String fromStr) {
        if (fromStr == null) {
            return 0;
        }

        try {
            return Integer.parseInt(fromStr);
        } catch (Exception e) {
            // ignore
        }

        return 0;
    }


    @Override
    public boolean canHandle(Uri uri) {
        // Returns false when ActivityProvider reports that no activity is available or when from
        // is missing or empty, so UriRouter returns 801 and handle is not called.
        if (!ActivityProvider.isAvailable()) {
            return false;
        }

        String from = uri.getQueryParameter("from");
        if (TextUtils.isEmpty(from)) {
            return false;
        }

        return true;
    }
}
