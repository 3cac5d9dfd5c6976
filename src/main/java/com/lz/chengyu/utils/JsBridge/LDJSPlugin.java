/*
 * Subclasses need a public no-argument constructor, because LDJSService creates them by
 * reflection. Both fields are set before pluginInitialize runs, so that method may use them.
 */
package com.lz.chengyu.utils.JsBridge;

import android.webkit.WebView;

import org.json.JSONException;

/**
 * 桥接插件：LDJSService按PluginConfig.json里的名字创建它，设好宿主与WebView后调用pluginInitialize，
 * 页面的每次调用交给execute。
 */
public abstract class LDJSPlugin {

    public LDJSActivityInterface activityInterface;
    public WebView webView;

    public void pluginInitialize() {
    }

    /**
     * @param realMethod      页面调用的方法名
     * @param args            页面传来的参数
     * @param callbackContext 回调页面
     */
    public abstract boolean execute(String realMethod, LDJSParams args, LDJSCallbackContext callbackContext) throws JSONException;
}
