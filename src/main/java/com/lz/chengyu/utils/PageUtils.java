/*
 * Starts MainActivity with a type extra that says what it should do: menu, with tab and tag ids,
 * or login. Both paths share startMain.
 */
package com.lz.chengyu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lz.chengyu.activity.MainActivity;

/**
 * 跳到首页的某个tab或登录：MainActivity是singleTask，在onNewIntent里读type、tabid、tagid
 */
public class PageUtils {

    public static void selectPage(Context context, String mStringTabId, String mStringTagId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("type", "menu");
        intent.putExtra("tabid", mStringTabId);
        intent.putExtra("tagid", mStringTagId);
        startMain(context, intent);
    }

    public static void turnLogin(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("type", "login");
        startMain(context, intent);
    }

    private static void startMain(Context context, Intent intent) {
        // Starting an activity from a non-Activity context, such as the Application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
