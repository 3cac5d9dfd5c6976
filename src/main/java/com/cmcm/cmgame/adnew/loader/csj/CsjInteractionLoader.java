/*
 * Loads one interaction-style express ad through the TTAdSdk ad manager, renders it, and later
 * shows it over the activity. doLoadSelf builds an ad slot sized from GameAdConfig's express
 * config and requests a single ad. The first ad returned is kept in mTtNativeExpressAd and
 * rendered, and the IAdListener hears that the ad loaded only after rendering succeeds. An empty
 * result or a failed render hands off to loadNext, while a request error goes to the listener.
 * doShowSelf relies on an earlier successful load, because it does nothing until an ad has been
 * stored.
 */
package com.cmcm.cmgame.adnew.loader.csj;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.adnew.data.AdConfig;
import com.cmcm.cmgame.adnew.data.AdParams;
import com.cmcm.cmgame.adnew.listener.IAdListener;
import com.cmcm.cmgame.adnew.source.AdSource;
import com.cmcm.cmgame.gamedata.GameAdConfig;
import com.cmcm.cmgame.log.LogFacade;

import java.util.List;

public class CsjInteractionLoader extends BaseCsjLoader {
    /**
     * Assigned only when a load returns at least one ad; while it is null, doShowSelf returns
     * without showing anything.
     */
    private TTNativeExpressAd mTtNativeExpressAd;

    public CsjInteractionLoader(@NonNull Activity act
            , @NonNull AdConfig config, @Nullable AdSource adSource, @Nullable IAdListener adListener
            , @Nullable AdParams adParams) {
        super(act, config, adSource, adListener, adParams);
    }

    @Override
    protected void doLoadSelf() {
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(applicationContext);

        adNative.loadInteractionExpressAd(createAdSlot(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A request error is passed to the listener as a failure; unlike the empty-result
                // case, this path does not call loadNext.
                LogFacade.debug("BaseAdLoader", "CsjInteractionLoader  onError - code: " + code
                        + " message: " + message);
                if (adListener != null) {
                    adListener.onAdFailed("onError", code, message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list counts as no fill and moves on through loadNext without
                // telling the listener.
                if (ads == null || ads.isEmpty()) {
                    loadNext();
                    return;
                }
                LogFacade.debug("BaseAdLoader", "CsjInteractionLoader load success express : " + ads.size());
                // Only the first ad is used, in line with setAdCount(1); the SDK's list is cleared
                // once the reference has been taken.
                mTtNativeExpressAd = ads.get(0);
                ads.clear();
                render(mTtNativeExpressAd);
            }
        });
    }

    private AdSlot createAdSlot() {
        //期望模板广告view的size,单位dp
        float expressViewWidth = 320;
        float expressViewHeight = 0;
        // The 320 by 0 defaults apply only when there is no express config; otherwise both sizes
        // come from it as they are.
        if (GameAdConfig.getExpressConfig() != null) {
            expressViewHeight = GameAdConfig.getExpressConfig().getExpress_height();
            expressViewWidth = GameAdConfig.getExpressConfig().getExpress_width();
        }

        return new AdSlot.Builder()
                .setCodeId(adId)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(640, 320)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .build();
    }

    /**
     * The interaction listener is attached before render() is called, so the render success and
     * failure callbacks from that call reach it.
     */
    private void render(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdClicked(View view, int type) {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A render failure falls through to the next loader and reports the byte value 40;
                // the listener's failure callback is not called here.
                loadNext();
                report((byte) 40);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                if (adListener != null) {
                    // Loaded is signalled here, after rendering has finished, not when the ad data
                    // first arrives.
                    adListener.onAdLoaded();
                }
            }
        });
        ad.render();

    }

    @Override
    protected void doShowSelf() {
        // Showing is skipped if no ad has been stored or the activity reference is null.
        if (mTtNativeExpressAd == null || activity == null) {
            return;
        }

        mTtNativeExpressAd.showInteractionExpressAd(activity);
    }
}
