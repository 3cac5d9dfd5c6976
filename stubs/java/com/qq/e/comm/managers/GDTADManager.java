/*
 * Stand-in for GDTADManager of the GDT ad SDK (com.qq.e), which no registry serves. The ad
 * service is not rebuilt: its ads are the plain placeholder of adstandin.AdPlaceholder.
 */
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {

    private static final GDTADManager INSTANCE = new GDTADManager();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    /** The stand-in needs no app id: it serves placeholder ads whatever is given. */
    public void initWith(Context context, String appId) {
    }
}
