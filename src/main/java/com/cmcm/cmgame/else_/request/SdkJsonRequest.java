/*
 * Serializes request fields as JSON after adding a shared set of app, device, account and timing
 * fields to them.
 */
package com.cmcm.cmgame.else_.request;

import android.content.Context;

import com.cmcm.cmgame.login.AccountManager;
import com.cmcm.cmgame.utils.ActivityProvider;
import com.cmcm.cmgame.utils.AppVersionUtils;
import com.cmcm.cmgame.utils.DeviceUtils;

import java.util.Random;

public class SdkJsonRequest extends BaseJsonRequest {
    @Override
    public String toJsonString() {
        // Shared fields are written into the inherited params just before serializing, overwriting
        // any same-named field already set on it.
        Context context = ActivityProvider.getContext();
        this.params.addProperty("app_id", ActivityProvider.getAppId());
        this.params.addProperty("device_id", DeviceUtils.getAndroidId(context));
        this.params.addProperty("client_ver", Integer.toString(AppVersionUtils.getVersionCode(context)));
        this.params.addProperty("client_cn", "");
        this.params.addProperty("client_iid", ActivityProvider.getClientIid());
        this.params.addProperty("token", AccountManager.getInstance().getToken());
        this.params.addProperty("uid", Long.toString(ActivityProvider.getUid()));
        this.params.addProperty("restore_payload", AccountManager.getInstance().getRestorePayLoad());
        // Current time in whole seconds, e.g. 1700000000123 ms gives "1700000000".
        this.params.addProperty("echo_token", Long.toString(System.currentTimeMillis() / 1000));
        this.params.addProperty("access_key", "YOUR_ACCESS_KEY");
        this.params.addProperty("request_id", createRequestId());
        return this.params.toString();
    }

    /**
     * Hex millisecond time, a dash, then a random int in [0, Integer.MAX_VALUE) as hex, so two ids
     * made in the same millisecond usually still differ.
     */
    private String createRequestId() {
        return Long.toHexString(System.currentTimeMillis()) + "-" + Integer.toHexString(new Random().nextInt(Integer.MAX_VALUE));
    }
}
