/*
 * Common base for the Csj ad loaders: it passes every constructor argument unchanged to
 * BaseAdLoader and supplies the ad source name that BaseAdLoader asks its subclasses for.
 */
package com.cmcm.cmgame.adnew.loader.csj;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cmcm.cmgame.adnew.data.AdConfig;
import com.cmcm.cmgame.adnew.data.AdParams;
import com.cmcm.cmgame.adnew.listener.IAdListener;
import com.cmcm.cmgame.adnew.loader.BaseAdLoader;
import com.cmcm.cmgame.adnew.source.AdSource;

public abstract class BaseCsjLoader extends BaseAdLoader {
    public BaseCsjLoader(@NonNull Activity act, @NonNull AdConfig config
            , AdSource adSource, @Nullable IAdListener adListener, @Nullable AdParams adParams) {
        super(act, config, adSource, adListener, adParams);
    }

    @Override
    protected String getAdSourceName() {
        // This literal is the same string AdLoaderFactory uses as the key for CsjLoaderFactory.
        return "穿山甲";
    }
}
