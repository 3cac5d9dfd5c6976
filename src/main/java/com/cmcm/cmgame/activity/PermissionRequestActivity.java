/*
 * start hands the callback over through the static sCallback, then opens this activity. onCreate
 * records through FeatureUtils that a request was made and asks for PermissionUtils.PERMISSIONS.
 * Both the result and an old platform lead to finishWithCallback.
 */
package com.cmcm.cmgame.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.cmcm.cmgame.utils.FeatureUtils;
import com.cmcm.cmgame.utils.PermissionUtils;

/**
 * Asks for the permissions the games use, once, and then calls back, whatever the answer.
 */
public class PermissionRequestActivity extends Activity {
    private static final String EXTRA_REQUEST_CODE = "ext_request_code";
    /**
     * Static because a callback cannot travel in the Intent; a second start before finish replaces
     * the first callback, which then never runs.
     */
    private static Callback sCallback;

    public interface Callback {
        void onFinish();
    }

    public static void start(Context context, Callback callback, int requestCode) {
        sCallback = callback;
        Intent intent = new Intent(context, PermissionRequestActivity.class);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FeatureUtils.setPermissionRequested();
        // Below API 23, permissions are granted at install, so the activity finishes at once.
        if (Build.VERSION.SDK_INT >= 23) {
            // A missing extra gives request code 1.
            requestPermissions(PermissionUtils.PERMISSIONS, getIntent().getIntExtra(EXTRA_REQUEST_CODE, 1));
        } else {
            finishWithCallback();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        finishWithCallback();
    }

    private void finishWithCallback() {
        // Cleared before the call, so the callback runs at most once and no reference to it is
        // kept.
        Callback callback = sCallback;
        sCallback = null;
        finish();
        if (callback != null) {
            callback.onFinish();
        }
    }
}
