/*
 * Picks the 穿山甲 loader for an AdConfig by its ad type. The "interaction" type gets a
 * CsjInteractionLoader built from all five arguments, and every other type gets null.
 */
package com.cmcm.cmgame.adnew.loaderfactory;

import android.app.Activity;

import com.cmcm.cmgame.adnew.data.AdConfig;
import com.cmcm.cmgame.adnew.data.AdParams;
import com.cmcm.cmgame.adnew.listener.IAdListener;
import com.cmcm.cmgame.adnew.loader.BaseAdLoader;
import com.cmcm.cmgame.adnew.loader.csj.CsjInteractionLoader;
import com.cmcm.cmgame.adnew.source.AdSource;

/**
 * 穿山甲's loaders by ad type.
 */
public class CsjLoaderFactory extends BaseLoaderFactory {
    public static final String TYPE_INTERACTION = "interaction";

    @Override
    public BaseAdLoader create(Activity activity, AdConfig config, AdSource adSource, IAdListener adListener, AdParams adParams) {
        if (TYPE_INTERACTION.equals(config.getAdType())) {
            return new CsjInteractionLoader(activity, config, adSource, adListener, adParams);
        }
        // Null means this source has no loader for the type, so the caller has to check for it.
        return null;
    }
}
