/*
 * Loads and displays ads through the bytedance open ad SDK: splash, reward video, full-screen
 * video, interstitial express and feed express ads, from one shared instance. init configures the
 * SDK; each other public method checks its arguments, builds an AdSlot from the code id and sizes,
 * loads through a TTAdNative, and turns the SDK listener callbacks into IonShowTTAdStatus events
 * tagged with that code id. Bad arguments are reported at once through onAdError. The reward and
 * full-screen loads share busy flags on the instance and each uses a DogUtil watchdog with a 10000
 * ms limit. The interstitial ad is kept in a field until releaseNativeExpressAd destroys it.
 */
package com.lz.chengyu.utils.AdUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.lz.chengyu.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.chengyu.utils.DogUtil;
import com.lz.chengyu.utils.ScreenUtils;
import com.lz.chengyu.utils.ToastUtils;

import java.util.List;

public class TTAdUtil {

    /**
     * Holds the interstitial ad last loaded by showCpAd so that releaseNativeExpressAd can destroy
     * it; null when there is none.
     */
    private TTNativeExpressAd mTTNativeExpressAd;

    /**
     * Load limit in ms for the DogUtil watchdogs created by showJlAd and showQpAd.
     */
    private static final int mIntTimeout = 10000;
    /**
     * Bound to the main looper, so the splash fallback runnable posted on it runs on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Busy flags, the first for reward loads and the second for full-screen loads. While one is
     * true, a further call to the matching method returns with no callback at all. Each is cleared
     * by the load's error, cached, loaded or watchdog-timeout path.
     */
    private boolean mBooleanIsLoadinJLAD, mBooleanIsLoadinQpAd;

    private static TTAdUtil instance;
    /**
     * Creates the instance on the first call and returns that same object afterwards, so every
     * caller shares the busy flags and the stored interstitial ad.
     */
    public static TTAdUtil getInstance() {
        if (instance == null) {
            instance = new TTAdUtil();
        }
        return instance;
    }

    private TTAdUtil() {}

    /**
     * Each load method gets its TTAdNative from TTAdSdk.getAdManager(), so this setup runs before
     * any of them. Direct downloads are limited to Wi-Fi, 4G and 3G.
     */
    public void init(Context context) {
        TTAdConfig config = new TTAdConfig.Builder()
                .appId("YOUR_TT_APP_ID")
                .useTextureView(true)
                .appName("爱上消消消")
                .titleBarTheme(TTAdConstant.TITLE_BAR_THEME_DARK)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true) //是否允许在锁屏页面展示广告
                .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_4G, TTAdConstant.NETWORK_STATE_3G) //允许直接下载的网络状态集合
                .supportMultiProcess(true)//是否支持多进程
                .asyncInit(true)
                .build();
        TTAdSdk.init(context, config);
    }

    /**
     * Loads a splash ad and, once it arrives, puts its view into container as that container's
     * only child. The caller gets onAdError on bad input, SDK error, SDK timeout, a null ad or
     * view, or the 3000 ms fallback; otherwise it gets onAdShow and then a single close.
     */
    public void loadSplashAd(Context context, final ViewGroup container,
                              final String codeid, final IonShowTTAdStatus ionShowTTAdStatus) {
        // A null context or container or an empty code id stops here, before any SDK call;
        // onAdError still receives codeid, even when it is null or empty.
        if (context == null || container == null || TextUtils.isEmpty(codeid) || mHandler == null) {
            if (ionShowTTAdStatus != null) {
                ionShowTTAdStatus.onAdError(codeid);
            }
            return;
        }
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        // Declared final so each SDK callback below can pass this exact object to removeCallbacks.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (ionShowTTAdStatus != null) {
                    ionShowTTAdStatus.onAdError(codeid);
                }
            }
        };

        // Fallback in case the SDK never calls back: after 3000 ms onAdError is reported. The
        // error, timeout and load replies remove it first, so in those paths only one result
        // reaches the caller.
        mHandler.postDelayed(runnable, 3000L);
        // The trailing 2000 is the load timeout in ms handed to the SDK; its onTimeout reply
        // arrives through the listener like the other replies.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                mHandler.removeCallbacks(runnable);
                if (ionShowTTAdStatus != null) {
                    ionShowTTAdStatus.onAdError(codeid);
                }
            }

            @Override
            public void onTimeout() {
                mHandler.removeCallbacks(runnable);
                if (ionShowTTAdStatus != null) {
                    ionShowTTAdStatus.onAdError(codeid);
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // A null ad counts as an error: the fallback is removed first so it cannot add a
                // second onAdError later.
                if (ad == null) {
                    mHandler.removeCallbacks(runnable);
                    if (ionShowTTAdStatus != null) {
                        ionShowTTAdStatus.onAdError(codeid);
                    }
                    return;
                }
                // The fallback is cancelled as soon as a non-null ad arrives, so a missing splash
                // view is reported only by the onAdError just below.
                mHandler.removeCallbacks(runnable);
                View view = ad.getSplashView();
                if (view == null) {
                    if (ionShowTTAdStatus != null) {
                        ionShowTTAdStatus.onAdError(codeid);
                    }
                    return;
                }
                // Clearing the container first means repeated loads into the same container never
                // stack splash views.
                container.removeAllViews();
                container.addView(view);
                //设置广告互动监听回调
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {

                    // Per-ad state: clicks gathered while the splash is visible, and whether its
                    // end has already been reported.
                    private int clickTimes = 0;
                    private boolean adClosed = false;

                    @Override
                    public void onAdClicked(View view, int type) {
                        // Clicks are only counted here; the total is sent together with the close
                        // in onAdSkip or onAdTimeOver.
                        clickTimes ++;
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (ionShowTTAdStatus != null) {
                            ionShowTTAdStatus.onAdShow(codeid);
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        // adClosed makes skip and time-over report at most once between them.
                        // Example: two clicks, then a skip, give onAdClick(codeid, 2) and
                        // onAdClose; a later onAdTimeOver sends nothing.
                        if (ionShowTTAdStatus != null && !adClosed) {
                            if (clickTimes > 0) {
                                ionShowTTAdStatus.onAdClick(codeid, clickTimes);
                            }
                            ionShowTTAdStatus.onAdClose(codeid);
                        }
                        adClosed = true;
                    }

                    @Override
                    public void onAdTimeOver() {
                        // Same reporting as onAdSkip, used when the splash runs to its end without
                        // being skipped.
                        if (ionShowTTAdStatus != null && !adClosed) {
                            if (clickTimes > 0) {
                                ionShowTTAdStatus.onAdClick(codeid, clickTimes);
                            }
                            ionShowTTAdStatus.onAdClose(codeid);
                        }
                        adClosed = true;
                    }

                });
            }
        }, 2000);
    }

    /**
     * Loads a reward video ad and shows it as soon as it loads. The reward is fixed at 3 of the
     * named item for the stored user id. allDogUtil is an optional watchdog from the caller,
     * checked only once the ad has loaded.
     */
    public void showJlAd(final Activity activity, final String codeid,
                           int orientation, final IonShowTTAdStatus ionShowTTAdStatus,
                         final DogUtil allDogUtil) {
        // orientation is only rejected when negative, so 0 passes on to the SDK unchanged.
        if (activity == null || TextUtils.isEmpty(codeid) || orientation < 0) {
            if (ionShowTTAdStatus != null) {
                ionShowTTAdStatus.onAdError(codeid);
            }
            return;
        }
        // A load already in progress makes this call a no-op; the caller gets no callback for it.
        if (mBooleanIsLoadinJLAD) {
            return;
        }
        mBooleanIsLoadinJLAD = true;
        // If no SDK reply arrives within 10000 ms, the timeout callback clears the busy flag and
        // reports onAdError, so the caller is not left waiting.
        final  DogUtil loadDogUtil = new DogUtil(mIntTimeout,
                new DogUtil.IOnTimeout() {
                    @Override
                    public void onTimeOut() {
                        mBooleanIsLoadinJLAD = false;
                        if (ionShowTTAdStatus != null) {
                            ionShowTTAdStatus.onAdError(codeid);
                        }
                    }
                });

        String userId = SharedPreferencesUtil.getInstance(activity).getUserid();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity.getApplicationContext());
        int widthPixels = ScreenUtils.getScreenWidth(activity);
        int heightPixels = ScreenUtils.getScreenHeight(activity);
        // The express size is the full screen converted from pixels to dp, e.g. a 1080 px wide
        // screen at density 3 gives 360.
        adNative.loadRewardVideoAd(new AdSlot.Builder()
                .setCodeId(codeid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setExpressViewAcceptedSize(ScreenUtils.px2dp(activity, widthPixels),
                        ScreenUtils.px2dp(activity, heightPixels))
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID(userId)//用户id
                .setOrientation(orientation)//设置横竖屏
                .build(), new TTAdNative.RewardVideoAdListener() {

            private int clickTimes = 0;
            // Set when this load listener is created, at request time; onAdClose further down
            // measures its 5000 ms window from here.
            private long startTime = System.currentTimeMillis();

            @Override
            public void onError(int errorCode, String message) {
                // A reply that comes after the watchdog fired is dropped, because the timeout path
                // has already sent onAdError and cleared the flag.
                if (loadDogUtil.checkTimeout()) return;
                loadDogUtil.cancelDog();
                if (ionShowTTAdStatus != null) {
                    ionShowTTAdStatus.onAdError(codeid);
                }
                mBooleanIsLoadinJLAD = false;
            }

            @Override
            public void onRewardVideoCached() {
                if (loadDogUtil.checkTimeout()) return;
                loadDogUtil.cancelDog();
                mBooleanIsLoadinJLAD = false;
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The load watchdog is cancelled before the caller's one is checked. If the
                // caller's watchdog has already fired, the method returns here and the loaded ad
                // is never shown.
                if (loadDogUtil.checkTimeout()) return;
                loadDogUtil.cancelDog();
                if (allDogUtil != null) {
                    if (allDogUtil.checkTimeout()) return;
                    allDogUtil.cancelDog();
                }
                mBooleanIsLoadinJLAD = false;
                if (ad == null) {
                    if (ionShowTTAdStatus != null) {
                        ionShowTTAdStatus.onAdError(codeid);
                    }
                    return;
                }
                // The listener is attached before showRewardVideoAd below, so it receives every
                // event of that showing.
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    // Becomes true on onAdShow or onVideoComplete; onAdClose needs it before it
                    // reports a close.
                    private boolean hasStart;
                    @Override
                    public void onAdShow() {
                        if (ionShowTTAdStatus != null) {
                            ionShowTTAdStatus.onAdShow(codeid);
                        }
                        hasStart = true;
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        // Counted over the whole showing and reported as a single onAdClick when
                        // the ad closes.
                        clickTimes ++;
                    }

                    @Override
                    public void onAdClose() {
                        if (ionShowTTAdStatus != null) {
                            if (clickTimes > 0) {
                                ionShowTTAdStatus.onAdClick(codeid, clickTimes);
                            }
                            // startTime is captured when the load listener is created, so this
                            // window runs from the load request, not from when the video appeared.
                            // Close is reported only if more than 5000 ms have passed and onAdShow
                            // or onVideoComplete ran. For example, a close 4000 ms after the
                            // request only shows the toast, and the caller never gets onAdClose.
                            if (System.currentTimeMillis() - startTime > 5000 && hasStart) {
                                ionShowTTAdStatus.onAdClose(codeid);
                            } else {
                                ToastUtils.showShortToast(activity, "广告加载失败");
                            }
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        hasStart = true;
                    }

                    @Override
                    public void onVideoError() {
                        // onAdError is reported here with no change to hasStart, so a later close
                        // still goes through the check in onAdClose.
                        if (ionShowTTAdStatus != null) {
                            ionShowTTAdStatus.onAdError(codeid);
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String message) {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
                // Shown from the activity the caller passed, right after loading.
                ad.showRewardVideoAd(activity);
            }
        });
    }

    /**
     * Same flow as showJlAd for a full-screen video ad, without reward or user id, guarded by its
     * own busy flag. The close check in the interaction listener uses a 3000 ms window from load
     * time.
     */
    public void showQpAd(final Activity activity, final String codeid,
                         int orientation, final IonShowTTAdStatus ionShowTTAdStatus,
                         final DogUtil allDogUtil) {
        if (activity == null || TextUtils.isEmpty(codeid) || orientation < 0) {
            if (ionShowTTAdStatus != null) {
                ionShowTTAdStatus.onAdError(codeid);
            }
            return;
        }
        if (mBooleanIsLoadinQpAd) {
            return;
        }
        mBooleanIsLoadinQpAd = true;
        final DogUtil loadDogUtil = new DogUtil(mIntTimeout,
                new DogUtil.IOnTimeout() {
                    @Override
                    public void onTimeOut() {
                        mBooleanIsLoadinQpAd = false;
                        if (ionShowTTAdStatus != null) {
                            ionShowTTAdStatus.onAdError(codeid);
                        }
                    }
                });
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity.getApplicationContext());
        int widthPixels = ScreenUtils.getScreenWidth(activity);
        int heightPixels = ScreenUtils.getScreenHeight(activity);
        // The express size is again the whole screen in dp, and the image size is a fixed 1080 by
        // 1920.
        adNative.loadFullScreenVideoAd(new AdSlot.Builder()
                .setCodeId(codeid)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(ScreenUtils.px2dp(activity, widthPixels),
                        ScreenUtils.px2dp(activity, heightPixels))
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation)//设置横竖屏
                .build(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int errorCode, String message) {
                // Late replies after the watchdog timeout are dropped, as in showJlAd.
                if (loadDogUtil.checkTimeout()) return;
                loadDogUtil.cancelDog();
                if (ionShowTTAdStatus != null) {
                    ionShowTTAdStatus.onAdError(codeid);
                }
                mBooleanIsLoadinQpAd = false;
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // As in showJlAd, a caller watchdog that has already fired makes this return
                // before the ad is shown.
                if (loadDogUtil.checkTimeout()) return;
                loadDogUtil.cancelDog();
                if (allDogUtil != null) {
                    if (allDogUtil.checkTimeout()) return;
                    allDogUtil.cancelDog();
                }
                mBooleanIsLoadinQpAd = false;
                if (ad == null) {
                    if (ionShowTTAdStatus != null) {
                        ionShowTTAdStatus.onAdError(codeid);
                    }
                    return;
                }
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    // State for a single showing: whether playback began, the bar clicks, and the
                    // time the ad finished loading.
                    private boolean hasStart;
                    private int clickTimes;
                    private long startTime = System.currentTimeMillis();

                    @Override
                    public void onAdShow() {
                        if (ionShowTTAdStatus != null) {
                            ionShowTTAdStatus.onAdShow(codeid);
                        }
                        hasStart = true;
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        // Reported as one onAdClick with the total when the ad closes.
                        clickTimes ++;
                    }

                    @Override
                    public void onAdClose() {
                        if (ionShowTTAdStatus != null) {
                            if (clickTimes > 0) {
                                ionShowTTAdStatus.onAdClick(codeid, clickTimes);
                            }
                            // Here startTime is captured when the interaction listener is created,
                            // just after the ad loaded, and the window is 3000 ms. A close 2500 ms
                            // after loading, or a close before any show, only toasts and never
                            // reports onAdClose.
                            if (System.currentTimeMillis() - startTime > 3000 && hasStart) {
                                ionShowTTAdStatus.onAdClose(codeid);
                            } else {
                                ToastUtils.showShortToast(activity, "广告加载失败");
                            }

                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        // A completed video also counts as started, so a close after it can be
                        // reported.
                        hasStart = true;
                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
                ad.showFullScreenVideoAd(activity);
            }

            @Override
            public void onFullScreenVideoCached() {
                // Caching alone clears the load state without showing anything;
                // onFullScreenVideoAdLoad shows the ad.
                if (loadDogUtil.checkTimeout()) return;
                loadDogUtil.cancelDog();
                mBooleanIsLoadinQpAd = false;
            }
        });
    }

    /**
     * Loads one interstitial express ad, renders it and shows it over activity once rendering
     * succeeds. width is in pixels; it is converted to dp for the express width.
     */
    public void showCpAd(final Activity activity, final String codeid,
                          int width, int height, final IonShowTTAdStatus ionShowTTAdStatus) {
        // width must be positive, while height may be 0; a 0 express height is passed below in any
        // case.
        if (TextUtils.isEmpty(codeid) || activity == null || width <= 0 || height < 0) {
            if (ionShowTTAdStatus != null) {
                ionShowTTAdStatus.onAdError(codeid);
            }
            return;
        }
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // The express height is given as 0 and the image size stays in raw pixels, e.g. width 720
        // and height 1280 become AdSlot image size 720 by 1280.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeid)
                .setSupportDeepLink(true)
                .setAdCount(1) //请求1条广告
                .setExpressViewAcceptedSize(ScreenUtils.px2dp(activity, width), 0)
                .setImageAcceptedSize(width, height)
                .build();
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (ionShowTTAdStatus != null) {
                    ionShowTTAdStatus.onAdError(codeid);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null list is reported as onAdError and leaves any earlier stored ad
                // in place.
                if (ads == null || ads.size() == 0) {
                    if (ionShowTTAdStatus != null) {
                        ionShowTTAdStatus.onAdError(codeid);
                    }
                    return;
                }
                // Kept in a field so releaseNativeExpressAd can destroy it; each new load destroys
                // the earlier one first.
                releaseNativeExpressAd();
                // Only the first ad is used, since the slot asks for a single one.
                mTTNativeExpressAd = ads.get(0);
                if (mTTNativeExpressAd == null) {
                    if (ionShowTTAdStatus != null) {
                        ionShowTTAdStatus.onAdError(codeid);
                    }
                    return;
                }
                mTTNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        if (ionShowTTAdStatus != null) {
                            ionShowTTAdStatus.onAdClose(codeid);
                        }
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        if (ionShowTTAdStatus != null) {
                            // A click is reported as one click and is followed at once by
                            // onAdClose.
                            ionShowTTAdStatus.onAdClick(codeid, 1);
                            ionShowTTAdStatus.onAdClose(codeid);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (ionShowTTAdStatus != null) {
                            ionShowTTAdStatus.onAdShow(codeid);
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (ionShowTTAdStatus != null) {
                            ionShowTTAdStatus.onAdError(codeid);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Showing waits for a successful render; the field check skips the show if
                        // releaseNativeExpressAd has already cleared the ad.
                        if (mTTNativeExpressAd != null) {
                            mTTNativeExpressAd.showInteractionExpressAd(activity);
                        }
                    }
                });
                // Rendering starts only after the listener is attached, so its render callbacks
                // have a receiver.
                mTTNativeExpressAd.render();
            }
        });
    }

    /**
     * Destroys the stored interstitial ad and clears the field, so calling it again does nothing.
     */
    public void releaseNativeExpressAd() {
        if (mTTNativeExpressAd != null) {
            mTTNativeExpressAd.destroy();
            mTTNativeExpressAd = null;
        }
    }

    /**
     * Loads one feed express ad sized width by height pixels and renders it. The rendered view
     * goes to ionNativeView, and the caller must place it; the ad object is not stored on the
     * instance.
     */
    public void showXXLAd(Context context, final String codeid,
                           int width, int height,
                           final IonShowTTAdStatus ionShowTTAdStatus,
                           final IonNativeView ionNativeView) {
        // Same checks as showCpAd: width must be positive and height may be 0.
        if (TextUtils.isEmpty(codeid) || context == null || width <= 0 || height < 0) {
            if (ionShowTTAdStatus != null) {
                ionShowTTAdStatus.onAdError(codeid);
            }
            return;
        }
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // Both sides are converted from pixels to dp for the express size, while the image size
        // keeps the raw pixels.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeid)
                .setSupportDeepLink(true)
                .setAdCount(1) //请求1条广告
                .setExpressViewAcceptedSize(
                        ScreenUtils.px2dp(context, width),
                        ScreenUtils.px2dp(context, height))
                .setImageAcceptedSize(width, height)
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (ionShowTTAdStatus != null) {
                    ionShowTTAdStatus.onAdError(codeid);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    if (ionShowTTAdStatus != null) {
                        ionShowTTAdStatus.onAdError(codeid);
                    }
                    return;
                }
                // Only the first ad in the list is used; a null first ad is reported as onAdError.
                TTNativeExpressAd ad = ads.get(0);
                if (ad == null) {
                    if (ionShowTTAdStatus != null) {
                        ionShowTTAdStatus.onAdError(codeid);
                    }
                    return;
                }
                ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        if (ionShowTTAdStatus != null) {
                            ionShowTTAdStatus.onAdClose(codeid);
                        }
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        if (ionShowTTAdStatus != null) {
                            ionShowTTAdStatus.onAdClick(codeid, 1);
                            ionShowTTAdStatus.onAdClose(codeid);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (ionShowTTAdStatus != null) {
                            ionShowTTAdStatus.onAdShow(codeid);
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (ionShowTTAdStatus != null) {
                            ionShowTTAdStatus.onAdError(codeid);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The view reaches the caller only after rendering succeeds; a failed
                        // render gives onAdError instead.
                        if (ionNativeView != null) {
                            ionNativeView.onNativeView(view);
                        }
                    }
                });
                // Called after the listener is set so that the render success or failure reaches
                // it.
                ad.render();
            }
        });
    }

    /**
     * Each event carries the code id so one callback object can serve several ad slots. Every
     * failure, whether bad arguments, load, render or timeout, is reported as onAdError.
     */
    public interface IonShowTTAdStatus {
        void onAdShow(String codeId);
        void onAdClose(String codeId);
        /**
         * clickTimes is the total gathered for splash, reward and full-screen ads, and always 1
         * for the two express ads.
         */
        void onAdClick(String codeId, int clickTimes);
        void onAdError(String codeId);
    }

    /**
     * Receives the rendered feed ad view from showXXLAd for the caller to attach.
     */
    public interface IonNativeView {
        void onNativeView(View view);
    }

}
