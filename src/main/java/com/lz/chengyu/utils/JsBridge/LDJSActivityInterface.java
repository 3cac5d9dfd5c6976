/*
 * Lets a plugin reach the Activity and Context that host it.
 */
package com.lz.chengyu.utils.JsBridge;

import android.app.Activity;
import android.content.Context;

/**
 * 插件通过它拿到宿主页面
 */
public interface LDJSActivityInterface {
    Activity getActivity();

    Context getContext();
}
