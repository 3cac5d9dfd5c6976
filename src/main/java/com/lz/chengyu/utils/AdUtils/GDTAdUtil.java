/*
 * Wraps the imported ad SDK for splash, rewarded video and two interstitial slots, and reports
 * each ad's lifecycle through the shared IonShowGDTAdStatus callback, keyed by ad slot id. init
 * must run before any load. The single lazily created instance keeps the current rewarded video
 * and both interstitials in fields, so listeners can show them once loaded and a new request or a
 * release call can close and destroy the previous one. Splash timeouts run on a main-looper
 * Handler. Rewarded video uses DogUtil watchdogs plus an in-flight flag that blocks overlapping
 * loads.
 */
package com.lz.chengyu.utils.AdUtils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lz.chengyu.utils.DogUtil;
import com.lz.chengyu.utils.ToastUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class GDTAdUtil {
    /**
     * Bound to the main looper so the splash timeout runnable runs on the UI thread, whatever
     * thread posts it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Load-stage timeout for rewarded video, in milliseconds.
     */
    private static final int mIntTimeout = 10000;
    private static GDTAdUtil instance;
    /**
     * Interstitial from showQpAd; replaced on each call and cleared by releaseQpAd.
     */
    private UnifiedInterstitialAD mGdtFullScreenAd;
    private RewardVideoAD mGdtRewardVideoAD;//激励视屏
    /**
     * Set when showJlAd starts a load and cleared on load, cache, error or timeout; while set, new
     * showJlAd calls return silently.
     */
    private boolean mBooleanIsLoadJLAd; // 表示是否正在加载激励视屏
    /**
     * Interstitial from showCpAd, held apart from mGdtFullScreenAd so the two methods never
     * destroy each other's ad.
     */
    private UnifiedInterstitialAD mGdtChapingAd;

    /**
     * Lazy creation without synchronization, so it assumes single-thread use.
     */
    public static GDTAdUtil getInstance() {
        if (instance == null) {
            instance = new GDTAdUtil();
        }
        return instance;
    }

    private GDTAdUtil() {
    }

    public void init(Context context) {
        //进行sdk初始化，appId是必须输入的参数
        GDTADManager.getInstance().initWith(context, "YOUR_GDT_APP_ID");
    }

    /**
     * Clicks are not reported as they happen; each ad sums them and calls onAdClick once, just
     * before onAdClose.
     */
    public interface IonShowGDTAdStatus {

        void onAdShow(String codeId);

        void onAdError(String codeId);

        void onAdClick(String codeId, int clickTime);

        void onAdClose(String codeId);

    }


    /**
     * @param activity
     * @param parentView 开屏广告所添加的父布局
     * @param skipBtn
     * @param codeid
     */
    public void loadSplashAd(final Activity activity, ViewGroup parentView, final TextView skipBtn, final String codeid, final IonShowGDTAdStatus ionShowGDTAdStatus) {
        // Any missing input reports onAdError at once and starts no load.
        if (activity == null || parentView == null || TextUtils.isEmpty(codeid) || mHandler == null || skipBtn == null) {
            if (ionShowGDTAdStatus != null) {
                ionShowGDTAdStatus.onAdError(codeid);
            }
            return;
        }
        //规定时间内未加载成功则回调失败
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (ionShowGDTAdStatus != null) {
                    ionShowGDTAdStatus.onAdError(codeid);
                }
            }
        };
        // If neither onADLoaded nor onNoAD removes this runnable within 3000 ms, the caller
        // receives onAdError.
        mHandler.postDelayed(runnable, 3000);
        new SplashAD(activity, skipBtn, codeid,
                new SplashADListener() {

                    int clickTimes = 0;

                    // On dismissal the accumulated click count is reported first, then the close.
                    @Override
                    public void onADDismissed() {//广告被关闭，例如跳过、倒计时结束、点击后关闭
                        if (ionShowGDTAdStatus != null) {
                            if (clickTimes > 0) {
                                ionShowGDTAdStatus.onAdClick(codeid, clickTimes);
                            }
                            ionShowGDTAdStatus.onAdClose(codeid);
                        }
                    }

                    @Override
                    public void onNoAD(AdError adError) {//广告无、广告加载失败
                        Log.e("fewf", "onNoAD: " + adError.getErrorMsg() + "    " + codeid);
                        // Cancels the pending timeout before reporting, so a failure inside 3000
                        // ms yields a single error callback.
                        mHandler.removeCallbacks(runnable);
                        if (ionShowGDTAdStatus != null) {
                            ionShowGDTAdStatus.onAdError(codeid);
                        }
                    }

                    @Override
                    public void onADPresent() {//广告加载成功并展示

                    }

                    @Override
                    public void onADClicked() {//广告被点击
                        clickTimes++;
                    }

                    @Override
                    public void onADExposure() {
                        // Exposure, not onADPresent, is what the caller receives as onAdShow.
                        if (ionShowGDTAdStatus != null) {
                            ionShowGDTAdStatus.onAdShow(codeid);
                        }
                    }

                    // Rounds the remaining time to whole seconds; e.g. 4600 ms becomes 4.6f and
                    // rounds to 5, giving "跳过 5>".
                    @Override
                    public void onADTick(long millisUntilFinished) {
                        // 更新跳过按钮上的倒计时秒数
                        skipBtn.setText(String.format("跳过 %d", Math.round(millisUntilFinished / 1000f)) + ">");
                    }

                    @Override
                    public void onADLoaded(long expireTimestamp) {//广告加载成功回调

                        // A successful load only cancels the timeout; nothing in this listener
                        // triggers display.
                        mHandler.removeCallbacks(runnable);
                    }
                }, 2000).fetchAndShowIn(parentView);
    }

    /**
     * 加载激励视屏
     *
     * @param context
     * @param codeid             广告位id
     * @param ionShowGDTAdStatus
     * @param allDogUtil
     */
    public void showJlAd(final Context context, final String codeid,
                         final IonShowGDTAdStatus ionShowGDTAdStatus, final DogUtil allDogUtil) {
        // Invalid input reports an error, while an overlapping call returns below with no
        // callback.
        if (TextUtils.isEmpty(codeid) || context == null) {
            if (ionShowGDTAdStatus != null) {
                ionShowGDTAdStatus.onAdError(codeid);
            }
            return;
        }
        if (mBooleanIsLoadJLAd) {
            return;
        }
        mBooleanIsLoadJLAd = true;
        // After 10000 ms without a load result, clears the in-flight flag and reports onAdError.
        final DogUtil loadDogUtil = new DogUtil(mIntTimeout, new DogUtil.IOnTimeout() {
            @Override
            public void onTimeOut() {
                mBooleanIsLoadJLAd = false;
                if (ionShowGDTAdStatus != null) {
                    ionShowGDTAdStatus.onAdError(codeid);
                }
            }
        });
        mGdtRewardVideoAD = new RewardVideoAD(context, codeid, new RewardVideoADListener() {

            private int clickTimes;
            // Set when the listener is built, so the 5000 ms rule in onADClose includes load time.
            long startTime = System.currentTimeMillis();
            boolean hasStart;

            @Override
            public void onADLoad() {
                // Ignores a load that arrives after the watchdog fired, since onTimeOut has
                // already reported the error.
                if (loadDogUtil.checkTimeout()) {
                    return;
                }
                loadDogUtil.cancelDog();
                // If the caller's outer watchdog has already timed out, the loaded ad is not
                // shown.
                if (allDogUtil != null) {
                    if (allDogUtil.checkTimeout()) {
                        return;
                    }
                    allDogUtil.cancelDog();
                }
                mBooleanIsLoadJLAd = false;
                // Shows only an ad not yet shown and with over a second left before its expiry,
                // compared on the elapsedRealtime clock; e.g. with expiry at 50000, showAD runs
                // only while the clock reads under 49000.
                if (mGdtRewardVideoAD.hasShown()) {
                } else if (SystemClock.elapsedRealtime() < mGdtRewardVideoAD.getExpireTimestamp() - 1000) {
                    mGdtRewardVideoAD.showAD();
                }
            }

            @Override
            public void onVideoCached() {
                // Caching also ends the load stage; if onADLoad already cancelled the watchdog,
                // this repeats the cancel and flag reset.
                if (loadDogUtil.checkTimeout()) {
                    return;
                }
                loadDogUtil.cancelDog();
                mBooleanIsLoadJLAd = false;
            }

            @Override
            public void onADShow() {
                if (ionShowGDTAdStatus != null) {
                    ionShowGDTAdStatus.onAdShow(codeid);
                }
                // hasStart is set by show, expose or completion, and any one of them satisfies the
                // play condition in onADClose.
                hasStart = true;
            }

            @Override
            public void onReward() {

            }

            @Override
            public void onADExpose() {
                hasStart = true;
            }

            @Override
            public void onADClick() {
                clickTimes++;
            }

            @Override
            public void onVideoComplete() {
                hasStart = true;
            }

            @Override
            public void onADClose() {
                if (ionShowGDTAdStatus != null) {
                    if (clickTimes > 0) {
                        ionShowGDTAdStatus.onAdClick(codeid, clickTimes);
                    }

                    // Counts as a finished view only when playback started and over 5000 ms passed
                    // since the listener was built; a close 4000 ms in shows a toast and skips
                    // onAdClose.
                    if (System.currentTimeMillis() - startTime > 5000 && hasStart) {
                        ionShowGDTAdStatus.onAdClose(codeid);
                    } else {
                        ToastUtils.showShortToast(context, "广告加载失败");
                    }
                }
            }

            @Override
            public void onError(AdError adError) {
                // Errors after a timeout are dropped so the caller gets one error.
                if (loadDogUtil.checkTimeout()) {
                    return;
                }
                loadDogUtil.cancelDog();

                mBooleanIsLoadJLAd = false;
                if (ionShowGDTAdStatus != null) {
                    ionShowGDTAdStatus.onAdError(codeid);
                }

            }
        });
        // Asynchronous; results arrive only through the listener.
        mGdtRewardVideoAD.loadAD();
    }

    public void showQpAd(final Activity activity, final String codeid, final IonShowGDTAdStatus ionShowGDTAdStatus) {
        if (TextUtils.isEmpty(codeid) || activity == null) {
            if (ionShowGDTAdStatus != null) {
                ionShowGDTAdStatus.onAdError(codeid);
            }
            return;
        }
        try {
            // The previous ad from this method is closed and destroyed before a new one is built.
            if (mGdtFullScreenAd != null) {
                mGdtFullScreenAd.close();
                mGdtFullScreenAd.destroy();
                mGdtFullScreenAd = null;
            }
            /**
             * 步骤1：初始化广告
             * codeid：   广告位 ID
             * UnifiedInterstitialADListener: 广告状态监听器
             */
            mGdtFullScreenAd = new UnifiedInterstitialAD(activity, codeid, new UnifiedInterstitialADListener() {

                int clickTimes;

                /**
                 * 广告加载成功，可在此回调后进行广告展示
                 */
                @Override
                public void onADReceive() {
                    // Shows as soon as the ad arrives, so for callers loading and display are one
                    // step.
                    mGdtFullScreenAd.show();

                }

                /**
                 * 广告曝光时的回调
                 */
                @Override
                public void onADExposure() {
                    if (ionShowGDTAdStatus != null) {
                        ionShowGDTAdStatus.onAdShow(codeid);
                    }

                }

                /**
                 * 广告点击时的回调
                 */
                @Override
                public void onADClicked() {
                    clickTimes++;
                }

                @Override
                public void onVideoCached() {

                }

                /**
                 * 广告关闭时的回调
                 */
                @Override
                public void onADClosed() {
                    // Clicks are summed for this ad and reported once, before the close.
                    if (ionShowGDTAdStatus != null) {
                        if (clickTimes > 0) {
                            ionShowGDTAdStatus.onAdClick(codeid, clickTimes);
                        }
                        ionShowGDTAdStatus.onAdClose(codeid);
                    }
                }

                /**
                 * 当广告打开浮层时的回调
                 */
                @Override
                public void onADOpened() {

                }

                /**
                 * 广告离开当前应用时的回调
                 */
                @Override
                public void onADLeftApplication() {

                }

                /**
                 * 广告加载失败时的回调
                 * @param adError ：错误信息封装类
                 */
                @Override
                public void onNoAD(AdError adError) {
                    if (ionShowGDTAdStatus != null) {
                        ionShowGDTAdStatus.onAdError(codeid);
                    }
                }
            });
            /**
             * 可选步骤：setVideoOption可设置视频广告播放的一些设置，仅视频广告支持
             */
            VideoOption option;
            // Video autoplays muted; this option's auto-play policy is read back below to pick the
            // play policy.
            option = new VideoOption.Builder()
                    .setAutoPlayMuted(true) // 视频广告自动播放时静音
                    .build();
            mGdtFullScreenAd.setVideoOption(option);
            /**
             * 可选步骤：视频最小时长
             */
            mGdtFullScreenAd.setMinVideoDuration(0);
            /**
             * 可选步骤：视频最大时长
             */
            mGdtFullScreenAd.setMaxVideoDuration(60);

            /**
             * 可选：关于是否在移动网络下可以播放视频
             */
            mGdtFullScreenAd.setVideoPlayPolicy(getVideoPlayPolicy(option.getAutoPlayPolicy(), activity));
            /**
             * 步骤2：加载广告
             */
            mGdtFullScreenAd.loadAD();
        } catch (Exception e) {
            // Exceptions from building or configuring the ad are only printed, and the caller
            // receives no callback for them.
            e.printStackTrace();
        }
    }

    /**
     * 释放对广点通全屏广告资源的引用
     */
    public void releaseQpAd() {
        // Does nothing when no ad is held; a later showQpAd builds a fresh ad.
        if (mGdtFullScreenAd != null) {
            mGdtFullScreenAd.close();
            mGdtFullScreenAd.destroy();
            mGdtFullScreenAd = null;
        }
    }


    /**
     * 加载插屏广告
     *
     * @param activity
     * @param codeid
     * @param ionShowGDTAdStatus
     */
    public void showCpAd(final Activity activity, final String codeid, final IonShowGDTAdStatus ionShowGDTAdStatus) {
        try {

            // These checks sit inside the try, so an exception thrown by the callback is also
            // caught and printed.
            if (activity == null || TextUtils.isEmpty(codeid)) {
                if (ionShowGDTAdStatus != null) {
                    ionShowGDTAdStatus.onAdError(codeid);
                }
                return;
            }

            // Replaces only this method's previous ad; mGdtFullScreenAd is left untouched.
            if (mGdtChapingAd != null) {
                mGdtChapingAd.close();
                mGdtChapingAd.destroy();
                mGdtChapingAd = null;
            }
            /**
             * 1.初始化插屏广告
             */
            mGdtChapingAd = new UnifiedInterstitialAD(activity, codeid,
                    new UnifiedInterstitialADListener() {

                        int clickTimes;

                        @Override
                        public void onADReceive() {
                            // Display happens immediately on receipt.
                            mGdtChapingAd.show();
                        }

                        @Override
                        public void onVideoCached() {

                        }

                        @Override
                        public void onNoAD(AdError error) {
                            if (ionShowGDTAdStatus != null) {
                                ionShowGDTAdStatus.onAdError(codeid);
                            }
                        }

                        @Override
                        public void onADOpened() {

                        }

                        @Override
                        public void onADExposure() {
                            if (ionShowGDTAdStatus != null) {
                                ionShowGDTAdStatus.onAdShow(codeid);
                            }
                        }

                        @Override
                        public void onADClicked() {
                            clickTimes++;
                        }

                        @Override
                        public void onADLeftApplication() {

                        }

                        @Override
                        public void onADClosed() {
                            if (ionShowGDTAdStatus != null) {
                                if (clickTimes > 0) {
                                    ionShowGDTAdStatus.onAdClick(codeid, clickTimes);
                                }
                                ionShowGDTAdStatus.onAdClose(codeid);
                            }
                        }
                    });
            /**
             * 2.加载插屏广告
             */
            mGdtChapingAd.loadAD();
        } catch (Exception e) {
            // As in showQpAd, failures caught here produce no callback.
            e.printStackTrace();
        }
    }

    public void releasrCPAd() {
        // Does nothing when no ad is held.
        if (mGdtChapingAd != null) {
            mGdtChapingAd.close();
            mGdtChapingAd.destroy();
            mGdtChapingAd = null;
        }
    }



    /**
     * 根据自动播放策略和当前网络决定视频播放策略
     *
     * @param autoPlayPolicy 视频自动播放策略
     * @param context        应用上下文
     * @return 1 自动播放，2 手动播放，0 未知
     */
    public static int getVideoPlayPolicy(int autoPlayPolicy, Context context) {
        // Maps the auto-play policy: 1 stays 1, 2 stays 2, 0 depends on Wi-Fi, and any other value
        // returns 0.
        if (autoPlayPolicy == 1) {
            return 1;
        } else if (autoPlayPolicy == 0) {
            // 仅在 WiFi 已连接时自动播放
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // E.g. policy 0 with Wi-Fi connected returns 1, while Wi-Fi off or no Wi-Fi network
            // info returns 2; context is dereferenced here, so it must be non-null for policy 0.
            return info != null && info.isConnected() ? 1 : 2;
        } else if (autoPlayPolicy == 2) {
            return 2;
        }
        return 0;
    }

}
