/*
 * Loads and plays a rewarded video through the imported ad SDK and turns its listener events into
 * the app's IonShowBDAdStatus callbacks. A single lazily created instance holds a flag that blocks
 * a second load while one is in flight. That flag is cleared by the load watchdog's timeout, by a
 * load or download failure, or by a finished video download. Callers run init with the Application
 * before showJlAd. They may also pass an outer DogUtil, which must not have timed out when the
 * download finishes or the ad is not shown.
 */
package com.lz.chengyu.utils.AdUtils;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.AdView;
import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.lz.chengyu.utils.DogUtil;
import com.lz.chengyu.utils.ToastUtils;

public class BDAdutil {
    /**
     * True from the start of a showJlAd load until it finishes, fails or times out; while true,
     * further showJlAd calls return without any callback.
     */
    private boolean mBooleanIsLoadJLAd;//是否正在加载激励视屏
    private static BDAdutil instance;

    /**
     * Lazy creation without synchronization, so it assumes calls come from a single thread.
     */
    public static BDAdutil getInstance() {
        if (instance == null) {
            instance = new BDAdutil();
        }
        return instance;
    }

    private BDAdutil() {

    }

    /**
     * 初始化广告SDK
     */
    public void init(Application application) {
        // A null application is ignored silently and the SDK app id is not set.
        if (application == null) {
            return;
        }
        AdView.setAppSid(application, "YOUR_BAIDU_APP_SID");

    }

    private RewardVideoAd mRewardVideoAd;

    /**
     * Receives each ad outcome keyed by the ad slot id passed to showJlAd; clicks are not reported
     * as they happen but once, at close, as a count.
     */
    public interface IonShowBDAdStatus {
        void onAdShow(String codeId);

        void onAdError(String codeId);

        void onAdClick(String codeId, int clickTime);

        void onAdClose(String codeId);
    }


    /**
     * 加载激励视屏
     *
     * @param activity
     * @param codeid   广告位id
     */
    public void showJlAd(final Activity activity, final String codeid, final IonShowBDAdStatus ionShowBDAdStatus, final DogUtil allDogUtil) {
        // Invalid input reports onAdError at once, but a call made while another load is in flight
        // returns below with no callback at all.
        if (TextUtils.isEmpty(codeid) || activity == null) {
            if (ionShowBDAdStatus != null) {
                ionShowBDAdStatus.onAdError(codeid);
            }
            return;
        }
        if (mBooleanIsLoadJLAd) {
            return;
        }
        mBooleanIsLoadJLAd = true;
        // Watchdog for the load stage: after 5000 ms it clears the in-flight flag and reports
        // onAdError.
        final DogUtil loadDogUtil = new DogUtil(5000, new DogUtil.IOnTimeout() {
            @Override
            public void onTimeOut() {
                mBooleanIsLoadJLAd = false;
                if (ionShowBDAdStatus != null) {
                    ionShowBDAdStatus.onAdError(codeid);
                }
            }
        });
        mRewardVideoAd = new RewardVideoAd(activity, codeid, new RewardVideoAd.RewardVideoAdListener() {

            int clickTimes;
            // Taken when the listener is built, just before load(), so the 5 s rule in onAdClose
            // counts load time as well as playback.
            long startTime = System.currentTimeMillis();
            boolean hasStart;

            @Override
            public void onAdShow() {
                if (ionShowBDAdStatus != null) {
                    ionShowBDAdStatus.onAdShow(codeid);
                }

                hasStart = true;
            }

            @Override
            public void onAdClick() {
                clickTimes++;
            }

            @Override
            public void onAdClose(float playScale) {
                if (ionShowBDAdStatus != null) {
                    if (clickTimes > 0) {
                        ionShowBDAdStatus.onAdClick(codeid, clickTimes);
                    }

                    // A close counts as completed only if the ad was shown and over 5000 ms passed
                    // since the listener was built; e.g. a close 3000 ms after showJlAd shows a
                    // toast and never calls onAdClose.
                    if (System.currentTimeMillis() - startTime > 5000 && hasStart) {
                        ionShowBDAdStatus.onAdClose(codeid);
                    } else {
                        ToastUtils.showShortToast(activity, "广告加载失败");
                    }
                }
            }

            @Override
            public void playCompletion() {

            }

            @Override
            public void onAdFailed(String reason) {
                Log.e("fewf", "onAdFailed: " + reason);
                // A result arriving after the watchdog has fired is dropped, since onTimeOut has
                // already cleared the flag and reported the error.
                if (loadDogUtil.checkTimeout()) {
                    return;
                }
                loadDogUtil.cancelDog();
                mBooleanIsLoadJLAd = false;
                if (ionShowBDAdStatus != null) {
                    ionShowBDAdStatus.onAdError(codeid);
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                if (loadDogUtil.checkTimeout()) {
                    return;
                }
                loadDogUtil.cancelDog();
                mBooleanIsLoadJLAd = false;
                // The caller's outer watchdog gets the last word: if it has already timed out, the
                // video is downloaded but never shown.
                if (allDogUtil != null) {
                    if (allDogUtil.checkTimeout()) {
                        return;
                    }
                    allDogUtil.cancelDog();
                }
                // The ad is only shown here, after its video has downloaded.
                if (mRewardVideoAd != null) {
                    mRewardVideoAd.show();
                }
            }

            @Override
            public void onVideoDownloadFailed() {

                Log.e("fewf", "onAdFailed:........ ");
                if (loadDogUtil.checkTimeout()) {
                    return;
                }
                loadDogUtil.cancelDog();
                mBooleanIsLoadJLAd = false;
                if (ionShowBDAdStatus != null) {
                    ionShowBDAdStatus.onAdError(codeid);
                }
            }
        }, true);
        // Starts the asynchronous load; every later step arrives through the listener above.
        mRewardVideoAd.load();
    }
}
