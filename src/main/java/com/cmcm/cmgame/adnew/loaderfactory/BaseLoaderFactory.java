package com.cmcm.cmgame.adnew.loaderfactory;

import android.app.Activity;

import com.cmcm.cmgame.adnew.data.AdConfig;
import com.cmcm.cmgame.adnew.data.AdParams;
import com.cmcm.cmgame.adnew.listener.IAdListener;
import com.cmcm.cmgame.adnew.loader.BaseAdLoader;
import com.cmcm.cmgame.adnew.source.AdSource;

/**
 * Makes the loader of one ad source for an ad type; null when the source has none for the type.
 * Public with a no-arg constructor, so a plug-in factory can be loaded by name.
 */
public abstract class BaseLoaderFactory {

    public abstract BaseAdLoader create(Activity activity, AdConfig config, AdSource adSource, IAdListener adListener, AdParams adParams);
}
