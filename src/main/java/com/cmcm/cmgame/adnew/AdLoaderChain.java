/*
 * Builds a linked chain of ad loaders for one page key and drives loading, showing and release
 * through the chain's head. start() gets the page's ad configs from TemplateManager and keeps only
 * those whose source key AdSourceManager knows. It then links one loader per kept config, in
 * config order, and asks the head to load; each loader hands off to the next when it fails.
 * showAd() and release() also go through the head, which forwards down the chain, and every loader
 * shares the same activity, params and listener.
 */
package com.cmcm.cmgame.adnew;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cmcm.cmgame.adnew.data.AdConfig;
import com.cmcm.cmgame.adnew.data.AdParams;
import com.cmcm.cmgame.adnew.listener.IAdListener;
import com.cmcm.cmgame.adnew.loader.BaseAdLoader;
import com.cmcm.cmgame.adnew.loaderfactory.AdLoaderFactory;
import com.cmcm.cmgame.adnew.source.AdSource;
import com.cmcm.cmgame.adnew.template.TemplateManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告加载链
 */
public class AdLoaderChain {

    /**
     * 广告使用场景
     */
    private String pageKey;

    /**
     * 活动
     */
    private Activity activity;

    /**
     * 加载监听
     */
    private IAdListener listener;

    /**
     * 广告参数
     */
    private AdParams adParams;

    /**
     * 广告加载链对应的第1个广告加载器，是将要加载的第1个子广告加载器
     *
     * @note 如果无广告，则是 null
     */
    private BaseAdLoader firstLoader;


    /**
     * 广告链的构造方法
     *
     * @param pageKey   场景key
     * @param activity  当前Activity
     * @param adParams  广告参数
     * @param listener  加载监听
     */
    public AdLoaderChain(
                                @NonNull String pageKey,
                                @NonNull Activity activity,
                                @Nullable AdParams adParams,
                                @Nullable IAdListener listener) {

        this.activity = activity;
        this.listener = listener;
        this.adParams = adParams;
        this.pageKey = pageKey;
    }

    /**
     * 初始化和开始加载广告
     */
    public void start() {

        // If the page key has no template, or no config has a registered source, firstLoader stays
        // null, so both this load and later show calls do nothing and the listener gets no
        // callback.
        buildChain(TemplateManager.getInstance().getTemplateConfigs(pageKey));
        loadChain();
    }

    /**
     * 加载链的广告
     */
    private void loadChain() {

        if (firstLoader != null) {
            firstLoader.load();
        }
    }

    /**
     * 展示广告
     */
    public void showAd() {

        if (firstLoader != null) {
            firstLoader.show();
        }
    }

    /**
     * 创建对应广告的广告加载链
     */
    private void buildChain(List<AdConfig> configs) {

        if (configs == null || configs.isEmpty()) {
            return;
        }

        // 生成支持的广告配置
        List<AdConfig> supportedConfigs = new ArrayList<>();
        // The two lists grow together, so index i in one always matches index i in the other;
        // configs [A unregistered, B, C] give the lists [B, C] and the sources for B and C.
        List<AdSource> supportedAdSources = new ArrayList<>();

        for (AdConfig adConfig : configs) {
            AdSource adSource = AdSourceManager.getInstance().getSource(adConfig.getAdSource());
            if (adSource != null) {
                supportedConfigs.add(adConfig);
                supportedAdSources.add(adSource);
            }
        }

        // 如果无支持，直接退出
        int supportCount = supportedConfigs.size();
        if (supportCount == 0) {
            return;
        }

        // 逐个添加到加载链上
        BaseAdLoader preLoader = null;
        // The head is built outside the loop so each later loader can be linked to the one before
        // it; with kept configs B and C this yields B -> C and firstLoader = B.
        BaseAdLoader curLoader = AdLoaderFactory.createLoader(activity, supportedConfigs.get(0), supportedAdSources.get(0), listener, adParams);

        // 加载链上的第1个广告加载器
        firstLoader = curLoader;

        for (int i = 1; i < supportCount; i++) {

            preLoader = curLoader;

            curLoader = AdLoaderFactory.createLoader(
                    activity,
                    supportedConfigs.get(i),
                    supportedAdSources.get(i),
                    listener,
                    adParams);

            // Links follow config order, so earlier configs get the first try at loading and at
            // showing.
            preLoader.setNextLoader(curLoader);
        }
    }

    /**
     * 释放加载链
     */
    public void release() {

        // destroy() on the head walks the whole chain, so dropping only the head reference here is
        // enough.
        if (firstLoader != null) {
            firstLoader.destroy();
            firstLoader = null;
        }

        activity = null;
        adParams = null;
    }
}
