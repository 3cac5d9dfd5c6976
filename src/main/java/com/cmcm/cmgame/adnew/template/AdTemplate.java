/*
 * Supplies a scene's ad configs as a list in loading order.
 */
package com.cmcm.cmgame.adnew.template;

import com.cmcm.cmgame.adnew.data.AdConfig;

import java.util.List;

/**
 * 广告模板：一个场景的广告配置，按加载顺序
 */
public interface AdTemplate {
    List<AdConfig> getAdConfigs();
}
