/*
 * Maps a page key to an ad template and returns that template's ad configs, which AdLoaderChain
 * turns into a loader chain. Only one page key is registered, in the private constructor.
 * getInstance obtains the manager through FACTORY, whose create() builds it.
 */
package com.cmcm.cmgame.adnew.template;

import com.cmcm.cmgame.adnew.data.AdConfig;
import com.cmcm.cmgame.utils.SingletonFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模板管理器：负责对拿到广告配置分析、处理
 */
public class TemplateManager {

    private static final SingletonFactory<TemplateManager> FACTORY = new SingletonFactory<TemplateManager>() {

        @Override
        protected TemplateManager create() {

            return createInstance();
        }

        protected TemplateManager createInstance() {

            return new TemplateManager();
        }
    };

    private Map<String, AdTemplate> templates;

    private TemplateManager() {

        templates = new HashMap<>();

        // 注册：游戏加载模板插屏
        templates.put("游戏加载模板插屏", new LoadingTemplate());
    }

    public static TemplateManager getInstance() {

        return FACTORY.get();
    }

    public List<AdConfig> getTemplateConfigs(String pageKey) {

        AdTemplate template = templates.get(pageKey);
        if (template == null) {
            // An unknown page key yields null rather than an empty list; AdLoaderChain.buildChain
            // treats both the same way and builds no chain.
            return null;
        }

        // 获取模板的广告配置
        return template.getAdConfigs();
    }
}
