/*
 * Maps the ad source name in an AdConfig to a loader factory and builds a loader from it. The
 * static initializer fills the map once, when the class loads. createLoader looks up
 * config.getAdSource() and falls back to EmptyAdLoader when no factory is registered or the
 * factory returns null, so it never returns null.
 */
package com.cmcm.cmgame.adnew.loaderfactory;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cmcm.cmgame.adnew.data.AdConfig;
import com.cmcm.cmgame.adnew.data.AdParams;
import com.cmcm.cmgame.adnew.listener.IAdListener;
import com.cmcm.cmgame.adnew.loader.BaseAdLoader;
import com.cmcm.cmgame.adnew.loader.EmptyAdLoader;
import com.cmcm.cmgame.adnew.source.AdSource;

import java.util.HashMap;
import java.util.Map;

public class AdLoaderFactory {
    private static Map<String, BaseLoaderFactory> factories = new HashMap<>();

    static {
        registerFactories();
    }

    public static BaseAdLoader createLoader(@NonNull Activity act, @NonNull AdConfig config
            , @Nullable AdSource adSource, @Nullable IAdListener adListener, @Nullable AdParams adParams) {
        BaseLoaderFactory factory = factories.get(config.getAdSource());
        BaseAdLoader loader = null;

        if (factory != null) {
            loader = factory.create(act, config, adSource, adListener, adParams);
        }

        if (loader == null) {
            loader = new EmptyAdLoader(act, config, adSource, adListener, adParams);
        }

        return loader;
    }

    private static void registerFactories() {
        factories.put("穿山甲", new CsjLoaderFactory());

        try {
            // The second factory is looked up by reflection, so it is registered only when that
            // class can be loaded and instantiated. Any exception, such as a missing class, a
            // failed constructor or a failed cast, is swallowed and leaves that source
            // unregistered, so its configs get an EmptyAdLoader.
            Class clazz = Class.forName("com.cmgame.gdtfit.loader.GdtLoaderFactory");
            factories.put("优量汇", (BaseLoaderFactory) clazz.newInstance());
        } catch (Exception e) {
            //ignore
        }
    }
}
