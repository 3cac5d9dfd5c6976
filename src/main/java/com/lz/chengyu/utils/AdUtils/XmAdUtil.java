/*
 * Wraps an ad SDK singleton: initApplication and initActivity register the app and each activity,
 * loadSplashAd loads a splash ad and then shows it into a given container, and showJLAd plays a
 * rewarded video. Both ad paths turn the SDK's (result, message) callbacks into the four
 * IonShowKSAdStatus events, counting clicks and reporting them when the ad closes. Each path
 * guards against a slow SDK with a timer. When that timer expires it reports onAdError, and later
 * SDK callbacks for that request are ignored. The splash path uses a main-thread Handler; the
 * rewarded path uses DogUtil timers plus a busy flag that rejects overlapping calls.
 */
package com.lz.chengyu.utils.AdUtils;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.lz.chengyu.utils.DogUtil;
import com.valdanor.xmads.XmAdsManager;
import com.valdanor.xmads.adbean.XMAdHolder;
import com.valdanor.xmads.adbean.XMAvailableMode;
import com.valdanor.xmads.callback.AdModel;
import com.valdanor.xmads.inter.XMGetInfoCallback;

public class XmAdUtil {

    /**
     * Passed to the DogUtil that each showJLAd call creates as its load timer; the splash path
     * uses its own fixed delay instead.
     */
    private static final int mIntTimeout = 10000; //超时10秒的广告

    private static final String TAG = "XmAdUtil";
    private static final String XMAPPID = "YOUR_XM_APP_ID";

    /**
     * Creates the single instance on the first call, without locking, and returns that same object
     * afterwards; the Handler and the rewarded-video busy flag below live on it.
     */
    public static XmAdUtil getInstance() {
        if (instance == null) {
            instance = new XmAdUtil();
        }
        return instance;
    }

    private static XmAdUtil instance;

    private XmAdUtil() {
    }

    // 全局ApplicationOnCreated时初始化
    public void initApplication(Application application) {
        if (application == null) {
            return;
        }
        // The three XMAvailableMode flags are passed through unchanged. The init callback only
        // logs the SDK's code and message, so nothing here waits for or reacts to a failed init.
        XmAdsManager.getInstance().setDebug(true);
        XMAvailableMode xmAvailableMode = new XMAvailableMode(true, false,
                false);
        XmAdsManager.getInstance().initApplication(application, XMAPPID,
                "疯狂填成语", xmAvailableMode, new XMGetInfoCallback() {
                    @Override
                    public void callResult(int code, String msg) {
                        Log.e(TAG, "initApplication:" + code + "             " + msg);
                    }
                });
    }

    // 全局ActivityOnCreated时初始化
    public void initActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        XmAdsManager.getInstance().initActivity(activity, new XMGetInfoCallback() {
            @Override
            public void callResult(int code, String msg) {
                Log.e(TAG, "initApplication:" + code + "          " + msg);
            }
        });
    }

    /**
     * Bound to the main looper, so the splash timeout runnable runs on the UI thread whichever
     * thread called loadSplashAd, and removeCallbacks from the SDK callbacks targets that same
     * queue.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 加载开屏广告
     *
     * @param fragmentActivity
     * @param viewGroup
     * @param codeid
     */
    public void loadSplashAd(final FragmentActivity fragmentActivity, final ViewGroup viewGroup, final String codeid,
                             final IonShowKSAdStatus ionShowKSAdStatus) {
        // Missing inputs report onAdError with codeid as given, which can be null or empty, and
        // never reach the SDK.
        if (fragmentActivity == null || viewGroup == null || TextUtils.isEmpty(codeid) || mHandler == null) {
            if (ionShowKSAdStatus != null) {
                ionShowKSAdStatus.onAdError(codeid);
            }
            return;
        }
        // One-element array so the timeout runnable and both anonymous SDK callbacks can share a
        // mutable flag; once the runnable sets it, every later callback of this request returns at
        // once, so nothing reaches the listener after the timeout's onAdError.
        final boolean[] timedOut = {false};
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                timedOut[0] = true;
                if (ionShowKSAdStatus != null) {
                    ionShowKSAdStatus.onAdError(codeid);
                }
            }
        };
        // If no SDK callback removes this within 3 s, the listener receives onAdError and later
        // SDK callbacks are dropped.
        mHandler.postDelayed(runnable, 3000);
        // The load callback maps result 1, and any code other than 0 or 2, to onAdError. A 0 or 2
        // starts showSplashAds but leaves the timer running, so the 3 s budget covers loading plus
        // the first show callback. Example: if the load answers at 1.2 s and the first show
        // callback arrives at 2.5 s, the ad proceeds; if that show callback came at 3.4 s, the
        // listener already got onAdError and the callback is dropped.
        XmAdsManager.getInstance().loadSplashAds(codeid, "ks",
                fragmentActivity, viewGroup, "", new AdModel.AdCallback() {
                    @Override
                    public void callResult(int result, String message, XMAdHolder xmAdHolder) {
                        if (timedOut[0]) {
                            return;
                        }
                        if (1 == result) {
                            mHandler.removeCallbacks(runnable);
                            if (ionShowKSAdStatus != null) {
                                ionShowKSAdStatus.onAdError(codeid);
                            }
                        } else if (2 == result || result == 0) {
                            XmAdsManager.getInstance().showSplashAds("ks", fragmentActivity,
                                    viewGroup, new AdModel.AdCallback() {
                                        // Per-show click counter, incremented for each "splash
                                        // onAdClicked" message and reported once, at show end.
                                        private int clickTime = 0;

                                        @Override
                                        public void callResult(int result, String message, XMAdHolder xmAdHolder) {
                                            if (timedOut[0]) {
                                                return;
                                            }
                                            if (1 == result) {
                                                mHandler.removeCallbacks(runnable);
                                                if (ionShowKSAdStatus != null) {
                                                    ionShowKSAdStatus.onAdError(codeid);
                                                }
                                            } else if (2 == result || result == 0) {
                                                // Any 0 or 2 result cancels the timeout, even one
                                                // whose message matches none of the three strings
                                                // below.
                                                mHandler.removeCallbacks(runnable);
                                                if ("splash onAdShowStart".equals(message)) {
                                                    if (ionShowKSAdStatus != null) {
                                                        ionShowKSAdStatus.onAdShow(codeid);
                                                    }
                                                }
                                                if ("splash onAdClicked".equals(message)) {
                                                    clickTime++;
                                                }
                                                // At show end, onAdClick is sent before onAdClose,
                                                // and only when at least one click was seen. For
                                                // example, two click messages and then the end
                                                // message give onAdClick(codeid, 2) and then
                                                // onAdClose(codeid). The rewarded path below uses
                                                // the opposite order.
                                                if ("splash onAdShowEnd".equals(message)) {
                                                    if (ionShowKSAdStatus != null) {
                                                        if (clickTime > 0) {
                                                            ionShowKSAdStatus.onAdClick(codeid, clickTime);
                                                        }
                                                        ionShowKSAdStatus.onAdClose(codeid);
                                                    }
                                                }
                                            } else {
                                                mHandler.removeCallbacks(runnable);
                                                if (ionShowKSAdStatus != null) {
                                                    ionShowKSAdStatus.onAdError(codeid);
                                                }
                                            }
                                        }
                                    });
                        } else {
                            mHandler.removeCallbacks(runnable);
                            if (ionShowKSAdStatus != null) {
                                ionShowKSAdStatus.onAdError(codeid);
                            }
                        }
                    }
                });
    }

    //是否正在加载页面jl
    private boolean mBooleanIsLoadinJLAD;

    /**
     * 显示激励视频
     *
     * @param xm_posid
     * @param physicalPosid
     * @param activity
     * @param land
     * @param useId
     * @param msg_jlSuccess
     * @param ionShowKsAdStatus
     */
    public void showJLAd(final String xm_posid, String physicalPosid,
                         Activity activity, boolean land, String useId, String
                                 msg_jlSuccess, final IonShowKSAdStatus
                                 ionShowKsAdStatus, final DogUtil allDogUtil) {
        // Invalid input reports onAdError before the busy check, so it does so even while another
        // rewarded request is running.
        if (TextUtils.isEmpty(xm_posid) || TextUtils.isEmpty(physicalPosid) ||
                activity == null || TextUtils.isEmpty(useId)) {
            if (ionShowKsAdStatus != null) {
                ionShowKsAdStatus.onAdError(xm_posid);
            }
            return;
        }
        // While an earlier request has neither received its first SDK callback nor timed out,
        // further calls return silently with no listener event.
        if (mBooleanIsLoadinJLAD) {
            return;
        }
        mBooleanIsLoadinJLAD = true;
        //自定义超时
        final DogUtil loadDogUtil = new DogUtil(mIntTimeout, new DogUtil.IOnTimeout() {
            @Override
            public void onTimeOut() {
                mBooleanIsLoadinJLAD = false;
                if (ionShowKsAdStatus != null) {
                    ionShowKsAdStatus.onAdError(xm_posid);
                }
            }
        });
        XmAdsManager.getInstance().showVideoAds(xm_posid, physicalPosid,
                activity, land, useId, msg_jlSuccess, new AdModel.AdCallback() {
                    // clickTimes counts "onAdClicked" messages for this request; hasStart is set
                    // when playback starts.
                    private int clickTimes;
                    private boolean hasStart;

                    @Override
                    public void callResult(int result, String message, XMAdHolder xmAdHolder) {

                        if (loadDogUtil.checkTimeout()) {  //自定义超时
                            return;
                        }
                        // Runs on every accepted callback, not only the first.
                        loadDogUtil.cancelDog();
                        // Cleared before the overall timer is checked, so a new showJLAd call is
                        // accepted after this point.
                        mBooleanIsLoadinJLAD = false;

                        // allDogUtil is an optional overall timer owned by the caller. If it
                        // already fired, this and later callbacks are dropped; otherwise the first
                        // accepted callback cancels it.
                        if (allDogUtil != null) {
                            if (allDogUtil.checkTimeout()) { //总超时
                                return;
                            }
                            allDogUtil.cancelDog();
                        }

                        // Result 1 reports onAdError. Codes other than 0, 1 and 2 are ignored here
                        // without any listener event, unlike the splash path.
                        if (1 == result) {
                            if (ionShowKsAdStatus != null) {
                                ionShowKsAdStatus.onAdError(xm_posid);
                            }
                        } else if (2 == result || result == 0) { //正常返回
                            // onAdShow is sent, and hasStart set, only when a listener is present.
                            if ("onVideoPlayStart".equals(message)) {
                                if (ionShowKsAdStatus != null) {
                                    ionShowKsAdStatus.onAdShow(xm_posid);
                                    hasStart = true;
                                }
                            }
                            if ("onAdClicked".equals(message)) {
                                clickTimes++;
                            }
                            // onAdClose comes first, then onAdClick only when clickTimes is above
                            // zero; for example, one click gives onAdClose(xm_posid) and then
                            // onAdClick(xm_posid, 1).
                            if ("onPageDismiss".equals(message)) {
                                if (ionShowKsAdStatus != null) {
                                    ionShowKsAdStatus.onAdClose(xm_posid);
                                    if (clickTimes > 0) {
                                        ionShowKsAdStatus.onAdClick(xm_posid, clickTimes);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 回调接口
     */
    public interface IonShowKSAdStatus {
        /**
         * codeid is the id the request was made with: codeid for splash, xm_posid for rewarded
         * video.
         */
        void onAdShow(String codeid);

        void onAdClose(String codeid);

        /**
         * Can receive a null or empty id when the request failed input validation.
         */
        void onAdError(String codeid);

        /**
         * clickTimes is the number of click messages seen during one show and is at least 1
         * whenever this is called.
         */
        void onAdClick(String codeid, int clickTimes);
    }
}
