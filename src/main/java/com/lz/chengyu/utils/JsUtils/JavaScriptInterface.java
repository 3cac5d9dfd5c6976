/*
 * Exposes a JavaScript-callable lookup that returns the value stored under a key in the hosting
 * page's game data map. Any failed condition gives an empty string: a wrong activity type, an
 * empty key, a missing map or a missing value.
 */
package com.lz.chengyu.utils.JsUtils;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.lz.chengyu.activity.H5GamesWebView;

import java.util.HashMap;

public class JavaScriptInterface {

    private Activity mActivity;

    public JavaScriptInterface(Activity mActivity) {
        this.mActivity = mActivity;
    }


    /**
     * js可以调用的  原生方法。
     * 统一在此文件内 定向分发。
     */
    @JavascriptInterface
    public String getAppLocalData(String key) {

        // Only an H5GamesWebView host holds the map, so any other activity falls through to the
        // empty result.
        if (null != mActivity && mActivity instanceof H5GamesWebView) {
            HashMap<String, String> mHashMapGameDate = ((H5GamesWebView) mActivity).getmHashMapGameDate();


            if (!TextUtils.isEmpty(key) && null != mHashMapGameDate) {
                String value = mHashMapGameDate.get(key);


                return TextUtils.isEmpty(value) ? "" : value;
            }

        }
        return "";


    }


}
