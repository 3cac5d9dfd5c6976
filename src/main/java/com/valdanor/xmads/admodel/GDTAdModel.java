/*
 * Adapts the com.qq.e ad SDK to the shared AdModel interface, covering rewarded video, banner,
 * interstitial and splash ads. Each format keeps its current SDK object in a public field; a new
 * load destroys or drops the previous object before it builds a fresh one. All SDK listener events
 * are forwarded to the inherited showAdCallBack as a numeric code plus a text label. Rewarded
 * video shows itself as soon as it loads. Interstitial and splash ads are loaded by one call and
 * displayed by a later show call that reads the stored field.
 */
package com.valdanor.xmads.admodel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.valdanor.xmads.adbean.XMAdHolder;
import com.valdanor.xmads.callback.AdModel;

public class GDTAdModel extends AdModel {
    /**
     * Set by loadFullScreenAd and read by showFullScreenAd; stays non-null after a load even if
     * the load reports no ad.
     */
    public UnifiedInterstitialAD iad;
    public UnifiedBannerView bannerView;
    public RewardVideoAD rewardVideoAD;

    /**
     * Holds the most recently fetched splash ad until it is dismissed; null means showSplashAd has
     * nothing to display.
     */
    public SplashAD splashAD;
    /**
     * Wall-clock milliseconds of the last splash fetch; only written in this class.
     */
    public long fetchSplashADTime =0L;

    public GDTAdModel(){
        // This tag is stamped onto the XMAdHolder built when a splash ad loads.
        modeName = "gdt";
    }

    @Override
    public void initActivity(Context context) {
        super.initActivity(context);

    }

    @Override
    public void initApplication(Context context, String appName, String appId) {
        super.initApplication(context, appName, appId);
        // The SDK is initialised with the app id after the base class has stored its own state.
        com.qq.e.comm.managers.GDTADManager.getInstance().initWith(context,appId);
    }

    @Override
    public void showAd(boolean landscape, String adCodeId, String userID, Activity activity, String xmID) {
        super.showAd(landscape, adCodeId, userID, activity, xmID);
        if (rewardVideoAD!=null) {
            rewardVideoAD = null;
        }
        // A fresh ad object is built on every call, and loadAD leads to gdtAdLis.onADLoad, which
        // shows the ad right away.
        rewardVideoAD = new RewardVideoAD(mContext, adCodeId, gdtAdLis);
        rewardVideoAD.loadAD();
    }

    /**
     * Listener shared by every rewarded-video load; it reads the rewardVideoAD field, so it always
     * acts on the latest loaded ad.
     */
    public RewardVideoADListener gdtAdLis = new RewardVideoADListener() {
        @Override
        public void onADLoad() {
            // An empty msg marks the success path; any non-empty value is reported once with code
            // 1 at the end.
            String msg = "";
            if (rewardVideoAD != null) {
                if (!rewardVideoAD.hasShown()) {
                    long delta = 1000;//提前1秒弹出广告
                    // Compares against the device uptime clock, so the expire timestamp must be in
                    // that time base. Example: with expiry 50000 and uptime 49500, 49500 < 49000
                    // is false and "ad expired" is reported instead of showing.
                    boolean isValid =
                            SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - delta);


                    if (isValid) {//广告在有效期内
                        showAdCallBack(2,"onRewardVideoAdLoad");
                        rewardVideoAD.showAD();

                    } else
                        msg = "ad expired";
                } else {
                    msg = "already showed";
                }
            } else {
                msg = "no ad";
            }
            if (!TextUtils.isEmpty(msg)) {
                showAdCallBack(1,msg);
            }
        }

        @Override
        public void onVideoCached() {
                showAdCallBack(2,"onRewardVideoCached");

        }

        @Override
        public void onADShow() {

            showAdCallBack(2,"onVideoPlayStart");
        }

        @Override
        public void onADExpose() {
            showAdCallBack(2,"onADExpose");
        }

        @Override
        public void onReward() {

            showAdCallBack(0,"onRewardVerify");
        }

        @Override
        public void onADClick() {
            showAdCallBack(2,"onAdClicked");
        }

        @Override
        public void onVideoComplete() {

            showAdCallBack(2,"onVideoPlayEnd");
        }

        @Override
        public void onADClose() {
            showAdCallBack(2,"onAdClose");
        }

        @Override
        public void onError(AdError adError) {
            showAdCallBack(1,"loaderror:"+adError.getErrorMsg()+","+adError.getErrorCode());
        }
    };

    @Override
    public void showBannerView(Activity activity, ViewGroup bannerContainer, String adCodeId, String xmID) {
        super.showBannerView(activity, bannerContainer, adCodeId, xmID);
        // The old banner is detached and destroyed first so that only one banner object stays live
        // per model.
        if (bannerView != null) {
            bannerContainer.removeView(bannerView);
            bannerView.destroy();
        }
        bannerView = new UnifiedBannerView(activity, adCodeId, new UnifiedBannerADListener() {
          @Override
          public void onADReceive() {
              showAdCallBack(2,"banner onADReceive");
          }

          @Override
          public void onADExposure() {
              showAdCallBack(2,"banner onAdShow");
          }

          @Override
          public void onADClosed() {
              showAdCallBack(2,"banner onADClosed");
              // Closing the banner clears the whole container through removeBannerView and
              // destroys the current view.
              removeBannerView(bannerContainer);
          }

          @Override
          public void onADClicked() {
              showAdCallBack(2,"banner onADClicked");
          }

          @Override
          public void onADLeftApplication() {
              showAdCallBack(2,"banner onADLeftApplication");
          }

          @Override
          public void onADOpenOverlay() {
              showAdCallBack(2,"banner onADOpenOverlay");
          }

          @Override
          public void onADCloseOverlay() {
              showAdCallBack(2,"banner onADCloseOverlay");
          }

          @Override
          public void onNoAD(AdError adError) {
              showAdCallBack(1,"banner error="+adError.getErrorCode()+":"+adError.getErrorMsg());
          }
        });
        bannerContainer.addView(bannerView, getUnifiedBannerLayoutParams(activity));
        bannerView.loadAD();
    }

    @Override
    public  void removeBannerView(ViewGroup bannerContainer) {
        // Removes every child of the container, not only the banner, before the banner object is
        // destroyed and forgotten.
        bannerContainer.removeAllViews();
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    /**
     * Sizes the banner to the full screen width at a 6.4:1 ratio. Example: a width of 1080 gives
     * 1080 / 6.4 = 168.75, which rounds to a height of 169.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams(Activity activity) {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    @Override
    public void loadFullScreenAd(String adCodeId, boolean isLandscape) {
        super.loadFullScreenAd(adCodeId, isLandscape);

        // Any earlier interstitial is closed and destroyed before it is replaced, so a pending one
        // cannot be shown after a reload.
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }

        // mContext must be an Activity here, or the cast throws ClassCastException.
        iad = new UnifiedInterstitialAD((Activity) mContext, adCodeId,
          new UnifiedInterstitialADListener() {
              @Override
              public void onADReceive() {
                  showAdCallBack(-1,"fullad onADReceive");
              }

              @Override
              public void onVideoCached() {
                  showAdCallBack(2,"fullad loaded");
              }

              @Override
              public void onNoAD(AdError error) {
                  showAdCallBack(1,"fullad error:"+error.getErrorMsg()+","+error.getErrorCode());
              }

              @Override
              public void onADOpened() {
                  showAdCallBack(2,"fullad onVideoPlayStart");
              }

              @Override
              public void onADExposure() {
                  showAdCallBack(-1,"fullad onADExposure");
              }

              @Override
              public void onADClicked() {

                  showAdCallBack(2,"fullad onAdClicked");
              }

              @Override
              public void onADLeftApplication() {
                  showAdCallBack(2,"fullad onPageDismiss");
              }

              @Override
              public void onADClosed() {
                  showAdCallBack(2,"fullad onVideoPlayEnd");
              }
          });
        // Video creatives start muted, and the duration bounds restrict which video creatives the
        // SDK may serve.
        VideoOption option = new VideoOption.Builder()
          .setAutoPlayMuted(true).build();
        iad.setVideoOption(option);

        iad.setMinVideoDuration(30);
        iad.setMaxVideoDuration(60);
        // Only loads the ad; showing it requires a later showFullScreenAd call.
        iad.loadFullScreenAD();

    }

    @Override
    public void showFullScreenAd(Activity activity) {
        super.showFullScreenAd(activity);
        if (iad !=null) {
            // Shows whatever the last load produced; if iad was never created, the else branch
            // reports code -1 instead.
            iad.showFullScreenAD(activity);
        } else {
            showAdCallBack(-1,"fullad no ad");
        }

    }

    @Override
    public void loadDrawAd(String adCodeId, Activity activity, int counts) {
        // Draw ads only delegate to the base class, with no SDK request here.
        super.loadDrawAd(adCodeId, activity, counts);

    }

    @Override
    public void showDrawAd(Activity activity, ViewGroup container) {
        super.showDrawAd(activity, container);
    }


    /**
     * Fetches without displaying; showSplashAd later renders the stored ad into a container.
     * adContainer and appId are not read.
     */
    private void  fetchSplashAD(Activity activity, View adContainer,
                               String appId, String posId, SplashADListener adListener, int fetchDelay) {
        fetchSplashADTime = System.currentTimeMillis();

        splashAD = new SplashAD(activity, posId, adListener, fetchDelay);
        splashAD.fetchAdOnly();
    }

    @Override
    public void loadSplashAd(String adCodeId, Activity activity, String xmID) {
        super.loadSplashAd(adCodeId, activity, xmID);
        // Clearing the field first means a showSplashAd call made before the new fetch completes
        // cannot display the previous ad.
        splashAD = null;
        fetchSplashAD(activity, null, appID, adCodeId, new SplashADListener() {
          @Override
          public void onADLoaded(long expireTimestamp) {
           //展现
              XMAdHolder adHolder = new XMAdHolder();
              adHolder.setAdMode(modeName);
              // splashAD was assigned inside fetchSplashAD before this callback can run, so the
              // holder carries the new ad instance.
              adHolder.setAdObj(splashAD);
              showAdCallBack(2,"splash onADLoaded",adHolder);

          }

          @Override
          public void onADTick(long millisUntilFinished) {

          }

          @Override
          public void onADClicked() {
              showAdCallBack(0,"splash onAdClicked");
          }

          @Override
          public void onADExposure() {
              showAdCallBack(2,"splash onADExposure");
          }

          @Override
          public void onADPresent() {
              showAdCallBack(2,"splash onAdShowStart");
          }

          @Override
          public void onADDismissed() {

              showAdCallBack(0,"splash onAdShowEnd");
              // Dropping the reference after dismissal makes a repeated show report "splash is
              // null" until the next load.
              splashAD = null;
          }

          @Override
          public void onNoAD(AdError adError) {
              showAdCallBack(1,"splash error="+adError.getErrorCode()+":"+adError.getErrorMsg());
          }
        },0);
    }

    @Override
    public void showSplashAd(FragmentActivity activity, ViewGroup viewGroup, String xmID) {
        super.showSplashAd(activity, viewGroup, xmID);
        // Splash ads must be loaded through loadSplashAd before this call; otherwise only the -1
        // callback fires.
        if (splashAD==null)
            showAdCallBack(-1,"splash is null");
        else
            splashAD.showAd(viewGroup);
    }

}
