/*
 * Base of the ad sources; initConfig does nothing unless a subclass overrides it.
 */
package com.cmcm.cmgame.adnew.source;

import android.content.Context;

import com.cmcm.cmgame.gamedata.CmGameAppInfo;

/**
 * 广告来源：一个广告 SDK，注册前用应用的配置初始化
 */
public abstract class AdSource {

    public void initConfig(Context context, CmGameAppInfo appInfo) {
    }
}
