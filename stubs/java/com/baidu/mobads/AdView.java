/*
 * Stand-in for AdView of the Baidu ad SDK (com.baidu.mobads), which no registry serves. The ad
 * service is not rebuilt: its ads are the plain placeholder of adstandin.AdPlaceholder, which
 * needs no app sid.
 */
package com.baidu.mobads;

import android.content.Context;

public class AdView {

    public static void setAppSid(Context context, String appSid) {
    }
}
