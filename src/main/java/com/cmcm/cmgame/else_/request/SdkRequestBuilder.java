/*
 * Builds org.json parameter objects carrying the common app, device, account and timing fields for
 * requests. buildParams sends uid as a bare number and includes restore_payload and access_key;
 * buildParamsWithUid prefixes uid with the app id and leaves those two fields out. Each call
 * creates a fresh object stamped with the current second and a new request id.
 */
package com.cmcm.cmgame.else_.request;

import android.content.Context;

import com.cmcm.cmgame.login.AccountManager;
import com.cmcm.cmgame.utils.ActivityProvider;
import com.cmcm.cmgame.utils.AppVersionUtils;
import com.cmcm.cmgame.utils.DeviceUtils;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkRequestBuilder {
    public JSONObject buildParams() {
        Context context = ActivityProvider.getContext();
        JSONObject params = new JSONObject();
        // A JSONException from any put is printed and the object is still returned, holding only
        // the fields added before the failing one.
        try {
            params.put("app_id", ActivityProvider.getAppId());
            params.put("device_id", DeviceUtils.getAndroidId(context));
            params.put("client_ver", Integer.toString(AppVersionUtils.getVersionCode(context)));
            params.put("client_cn", "");
            params.put("client_iid", ActivityProvider.getClientIid());
            params.put("token", AccountManager.getInstance().getToken());
            params.put("uid", Long.toString(ActivityProvider.getUid()));
            params.put("restore_payload", AccountManager.getInstance().getRestorePayLoad());
            // Whole seconds since the epoch, as a decimal string.
            params.put("echo_token", Long.toString(System.currentTimeMillis() / 1000));
            params.put("access_key", "YOUR_ACCESS_KEY");
            params.put("request_id", createRequestId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Hex millisecond time, a dash, then a random int in [0, Integer.MAX_VALUE) in hex; e.g. 255
     * ms and 26 give "ff-1a".
     */
    private String createRequestId() {
        return Long.toHexString(System.currentTimeMillis()) + "-" + Integer.toHexString(new Random().nextInt(Integer.MAX_VALUE));
    }

    public JSONObject buildParamsWithUid() {
        Context context = ActivityProvider.getContext();
        JSONObject params = new JSONObject();
        try {
            params.put("app_id", ActivityProvider.getAppId());
            params.put("device_id", DeviceUtils.getAndroidId(context));
            params.put("client_ver", Integer.toString(AppVersionUtils.getVersionCode(context)));
            params.put("client_cn", "");
            params.put("client_iid", ActivityProvider.getClientIid());
            params.put("token", AccountManager.getInstance().getToken());
            // Joins app id and user id with a colon, e.g. app id "demo" and uid 42 give "demo:42".
            params.put("uid", ActivityProvider.getAppId() + ":" + ActivityProvider.getUid());
            params.put("echo_token", Long.toString(System.currentTimeMillis() / 1000));
            params.put("request_id", createRequestId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }
}
