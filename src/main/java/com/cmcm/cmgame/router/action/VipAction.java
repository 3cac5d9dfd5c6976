/*
 * Routes a uri to the app's outside VIP provider: canHandle accepts it only while ActivityProvider
 * returns a provider, and handle asks that provider for the VIP state.
 */
package com.cmcm.cmgame.router.action;

import android.content.Context;
import android.net.Uri;

import com.cmcm.cmgame.membership.IVipOutsideCallback;
import com.cmcm.cmgame.router.UriAction;
import com.cmcm.cmgame.utils.ActivityProvider;

/**
 * 刷新会员状态: asks the app's outside VIP provider, when it hands one in.
 */
public class VipAction implements UriAction {
    @Override
    public boolean canHandle(Uri uri) {
        return ActivityProvider.getVipOutsideCallback() != null;
    }

    @Override
    public void handle(Context context, Uri uri) {
        IVipOutsideCallback callback = ActivityProvider.getVipOutsideCallback();
        // The provider is fetched again here, so null is checked rather than assumed away.
        if (callback != null) {
            callback.requestVipState();
        }
    }
}
