/*
 * Shows a short toast, using the application context so the toast keeps no hold on the caller's
 * Activity.
 */
package com.lz.chengyu.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

    /**
     * 短提示；context为null或内容为空时不提示
     */
    public static void showShortToast(Context context, String mStringMsg) {
        if (context == null || TextUtils.isEmpty(mStringMsg)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), mStringMsg, Toast.LENGTH_SHORT).show();
    }
}
