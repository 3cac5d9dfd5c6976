/*
 * Wraps one page callback. All three success overloads go through callBack, which passes the
 * stored WebView, the function name and the message to JsUtil.webLoadJs.
 */
package com.lz.chengyu.utils.JsBridge;

import android.text.TextUtils;
import android.webkit.WebView;

import com.lz.chengyu.utils.JsUtils.JsUtil;

import org.json.JSONObject;

/**
 * 回调页面：调用页面给的回调函数，字符串带引号传入，数字与JSON对象原样传入
 */
public class LDJSCallbackContext {

    private WebView mWebView;
    private String mStringCallback;

    public LDJSCallbackContext(WebView webView, String mStringCallback) {
        mWebView = webView;
        this.mStringCallback = mStringCallback;
    }

    public void success(String message) {
        callBack(message);
    }

    public void success(int message) {
        callBack(message);
    }

    public void success(JSONObject message) {
        callBack(message);
    }

    private void callBack(Object message) {
        // A null or empty name, as sent when the page gave no callback, turns every success call
        // into a no-op.
        if (TextUtils.isEmpty(mStringCallback)) {
            return;
        }
        JsUtil.webLoadJs(mWebView, mStringCallback, message);
    }
}
