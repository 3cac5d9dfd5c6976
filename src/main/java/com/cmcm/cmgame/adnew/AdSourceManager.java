/*
 * Holds the registry that maps a source key from an ad config to an AdSource instance, built once
 * as a lazily created process-wide singleton. The constructor fills the map with two fixed sources
 * and, when an app id is configured, one more loaded by reflection. getSource returns the match or
 * null, and AdLoaderChain uses that null to drop unsupported configs.
 */
package com.cmcm.cmgame.adnew;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.adnew.source.AdSource;
import com.cmcm.cmgame.adnew.source.CsjAdSource;
import com.cmcm.cmgame.adnew.source.EmptyAdSource;
import com.cmcm.cmgame.gamedata.GameAdConfig;
import com.cmcm.cmgame.utils.ActivityProvider;

import java.util.HashMap;
import java.util.Map;

public class AdSourceManager {

    private Map<String, AdSource> sources;

    private AdSourceManager() {

        sources = new HashMap<>();
        registerSources();
    }

    private static volatile AdSourceManager instance;

    public static AdSourceManager getInstance() {

        // Double-checked locking: the volatile field makes the fully built manager visible to
        // other threads, and the second null check stops two threads that both passed the first
        // check from building two registries.
        if (instance == null) {
            synchronized (AdSourceManager.class) {
                if (instance == null) {
                    instance = new AdSourceManager();
                }
            }
        }

        return instance;
    }

    /*********************** 以下是注册广告来源 ***********************/

    private void registerSources() {

        sources.put("穿山甲", new CsjAdSource());
        sources.put("empty", new EmptyAdSource());

        registerGdtSource();
    }


    /**
     * 注册优量汇广告来源
     */
    private void registerGdtSource() {

        // 包名映射的类
        String GDT_SOURCE_CLASS = "com.cmgame.gdtfit.source.GdtSource";

        String appId = GameAdConfig.getGdtAppId();
        // The reflective source is only tried with a non-empty app id; if the class is absent, has
        // no usable no-arg constructor, is not an AdSource, or initConfig throws, the exception is
        // caught and that key stays unregistered.
        if (!TextUtils.isEmpty(appId)) {

            try {
                Class<?> clazz = Class.forName(GDT_SOURCE_CLASS);

                AdSource gdtSource = (AdSource) clazz.newInstance();

                gdtSource.initConfig(ActivityProvider.getContext(), CmGameSdk.getCmGameAppInfo());

                // 注册
                sources.put("优量汇", gdtSource);

            } catch (Exception e) {
            }
        }
    }



    /*********************** 以下是 get 方法 ***********************/

    @Nullable
    public AdSource getSource(String source) {

        return sources.get(source);
    }
}
