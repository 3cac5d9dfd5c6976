/*
 * Parses an error response, shows its URL-decoded msg as a short toast, and for status -8 or -9
 * also opens login.
 */
package com.lz.chengyu.utils;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.net.URLDecoder;

/**
 * 接口返回status非0时的统一处理：提示msg；-8、-9（未登录或登录失效）回到登录
 */
public class RequestFailStausUtil {

    public static void handlerRequestErrorStatus(Context context, String mStringJson) {
        if (context == null || TextUtils.isEmpty(mStringJson)) {
            return;
        }
        try {
            JSONObject mJson = new JSONObject(mStringJson);
            String mStringMsg = mJson.optString("msg");
            if (!TextUtils.isEmpty(mStringMsg)) {
                // URLDecoder turns + into a space and %xx sequences into UTF-8 text. A bad escape
                // throws, which also skips the status check.
                ToastUtils.showShortToast(context, URLDecoder.decode(mStringMsg, "UTF-8"));
            }
            // optInt gives 0 when status is absent.
            int mIntStatus = mJson.optInt("status");
            if (mIntStatus == -8 || mIntStatus == -9) {
                PageUtils.turnLogin(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
