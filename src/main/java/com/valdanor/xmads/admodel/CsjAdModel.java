/*
 * Adapts the TTAdSdk advertising SDK to the AdModel contract. initApplication starts the SDK,
 * initActivity creates the TTAdNative loader, and the load and show methods hand ads between each
 * other through the fields below. Each outcome goes out through showAdCallBack as a status code
 * and a message. As used here, 0 marks a verified reward, a splash click, skip or end, and a
 * loaded draw batch. 1 marks errors. 2 marks intermediate events. -1 marks a missing loader or ad,
 * plus a few frequent events such as progress updates.
 */
package com.valdanor.xmads.admodel;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.valdanor.xmads.adbean.XMAdHolder;
import com.valdanor.xmads.callback.AdModel;
import com.valdanor.xmads.utils.DislikeDialog;

import java.util.List;

/**
 * Keeps at most one pending ad of each kind (full-screen, splash, banner, draw batch), so a new
 * load replaces the previous reference in the matching field.
 */
public class CsjAdModel extends AdModel {

    /**
     * Stays null until initActivity runs. showAd, loadSplashAd and showBannerView check it and
     * return early with code -1 "not init".
     */
    public TTAdNative mTTAdNative = null;
    /**
     * Filled by loadDrawAd. showDrawAd consumes it from the front, so a batch of n ads serves n
     * shows.
     */
    public List<TTNativeExpressAd> mDrawAdList = null;
    /**
     * The current banner. It is destroyed before a newly loaded banner replaces it, and again in
     * removeBannerView.
     */
    public TTNativeExpressAd mTTAd;
    public TTFullScreenVideoAd mttFullVideoAd;
    public TTRewardVideoAd mttRewardVideoAd;
    public TTSplashAd mSplashAd;

    public long startTime = 0;

    public CsjAdModel() {
        // modeName is copied into every XMAdHolder this class emits, tagging the ad object with
        // this model.
        modeName = "csj";
    }

    @Override
    public void initApplication(Context applicationContext, String appName, String appid) {
        super.initApplication(applicationContext, appName, appid);
        // Runs once with the application context. initActivity calls TTAdSdk.getAdManager, so the
        // SDK must be initialized by this method first.
        TTAdSdk.init(applicationContext, new TTAdConfig.Builder()
                .appId(appid)
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(appName)
                .titleBarTheme(TTAdConstant.TITLE_BAR_THEME_DARK)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false) //是否打开调试日志
                .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_3G) //允许直接下载的网络模式,集合中为允许的网络模式,如wifi
                .supportMultiProcess(false)  //是否支持多进程，true支持
                .build());
    }

    @Override
    public void initActivity(Context activity){
        super.initActivity(activity);
        // Both the permission request and the native loader use mContext rather than the activity
        // parameter.
        TTAdManager mTTAdManager = TTAdSdk.getAdManager();
        mTTAdManager.requestPermissionIfNecessary(mContext);
        mTTAdNative = mTTAdManager.createAdNative(mContext);
    }

    @Override
    public void loadFullScreenAd(String adpos, boolean isLandscape) {
        super.loadFullScreenAd(adpos, isLandscape);
        // Clears the previous ad first. Until the new one loads, showFullScreenAd reports -1
        // "fullad no ad", and a load error leaves the field null.
        mttFullVideoAd = null;
        // Requests a 1080x1920 image. Orientation is HORIZONTAL when isLandscape is true and
        // VERTICAL otherwise.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adpos)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(isLandscape ? TTAdConstant.HORIZONTAL : TTAdConstant.VERTICAL)
                .build();

        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                showAdCallBack(1, "fullad error:"+message+","+code);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The ad is stored as soon as it loads. showFullScreenAd can use it before
                // onFullScreenVideoCached reports "loaded".
                mttFullVideoAd = ad;
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        showAdCallBack(2, "fullad onVideoPlayStart");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        showAdCallBack(2, "fullad onAdClicked");
                    }

                    @Override
                    public void onAdClose() {
                        showAdCallBack(2, "fullad onPageDismiss");
                    }


                    @Override
                    public void onVideoComplete() {
                        showAdCallBack(2, "fullad onVideoPlayEnd");

                    }

                    @Override
                    public void onSkippedVideo() {
                        showAdCallBack(2, "fullad onSkippedVideo");

                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
                // The caching callback, not the load callback, is the one that reports "fullad
                // loaded" with code 2.
                showAdCallBack(2, "fullad loaded");

            }
        });
    }



    @Override
    public void showAd(boolean isLandscape,String adpos,String userID,Activity activity,String xmID) {
        if(mTTAdNative==null){
            showAdCallBack(-1,"not init");
            return;
        }
        super.showAd(isLandscape,adpos,userID,activity,xmID);

        // Builds a distinct reward name per request: "ad_" followed by the current time in epoch
        // milliseconds. The amount is fixed at 1.
        String rewardName = "ad_"+System.currentTimeMillis();
        int rewardAmount = 1;

        AdSlot adSlot = new AdSlot.Builder()
                //此处填写广告位ID，由程序化广告获得
                .setCodeId(adpos)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName(rewardName) //奖励的名称
                .setRewardAmount(rewardAmount)  //奖励的数量
                .setUserID(userID)//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(isLandscape?TTAdConstant.HORIZONTAL:TTAdConstant.VERTICAL) //期望视频的播放方向
                .build();

        // Loads and shows in one step. No reward ad is kept for a later call, so each showAd
        // triggers a fresh network load.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                showAdCallBack(1, "loaderror:"+message+","+code);
            }

            //视频广告加载后，视频资源缓存到本地的回调
            @Override
            public void onRewardVideoCached() {
                showAdCallBack(2, "onRewardVideoCached");

            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Load is reported with code 2 before the interaction listener is attached and
                // before the ad is shown.
                showAdCallBack(2, "onRewardVideoAdLoad");

                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        showAdCallBack(2, "onVideoPlayStart");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        showAdCallBack(2, "onAdClicked");
                    }

                    @Override
                    public void onAdClose() {
                        showAdCallBack(2, "onAdClose");
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        showAdCallBack(2, "onVideoPlayEnd");
                    }

                    @Override
                    public void onVideoError() {
                        showAdCallBack(1, "onVideoPlayError");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String message) {
                        // Only a verified reward reports code 0. A refusal reports code 1 with the
                        // amount, name, code and message joined by commas.
                        if(rewardVerify) showAdCallBack(0, "onRewardVerify");
                        else showAdCallBack(1, "onRewardVerify faild:"+rewardAmount+","+rewardName+","+code+","+message);
                    }

                    @Override
                    public void onSkippedVideo() {
                        showAdCallBack(2, "onSkippedVideo");
                    }

                });

                // Shows the ad right after loading, casting mContext to Activity instead of using
                // the activity argument, so mContext must be an Activity. The field is then
                // cleared, so each loaded reward ad is shown exactly once.
                if(mttRewardVideoAd!=null){
                    mttRewardVideoAd.showRewardVideoAd((Activity) mContext);
                    mttRewardVideoAd = null;
                }else{
                    showAdCallBack(1, "no ad");
                }

            }

        });
    }

    @Override
    public void loadSplashAd(String adpos, Activity activity, String xmID) {
        if(mTTAdNative==null){
            showAdCallBack(-1,"not init");
            return;
        }
        super.loadSplashAd(adpos,activity,xmID);

         AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adpos)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        // Clears the old splash so that showSplashAd reports -1 "splash is null" until this load
        // succeeds.
        mSplashAd = null;
        // The trailing 3000 is passed to the SDK as the splash load timeout, in milliseconds.
        // Expiry arrives through onTimeout as code 1.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                showAdCallBack(1, "splash error="+code+":"+message);

            }

            @Override
            public void onTimeout() {
                showAdCallBack(1, "splash timeout");

            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // Three outcomes: a null ad or a null splash view each report code 1. Only an ad
                // with a view is stored and announced.
                if(ad==null){
                    showAdCallBack(1, "splash ad=null");
                }else if(ad.getSplashView()==null){
                    showAdCallBack(1, "splash view=null");
                }else {
                    // The holder wraps the TTSplashAd itself. It is delivered with code 2 before
                    // the interaction listener is attached.
                    XMAdHolder xmAdHolder = new XMAdHolder();
                    xmAdHolder.setAdMode(modeName);
                    xmAdHolder.setAdObj(ad);
                    mSplashAd = ad;
                    showAdCallBack(2, "splash onADLoaded", xmAdHolder);
                    ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            showAdCallBack(0, "splash onAdClicked");
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            showAdCallBack(2, "splash onAdShowStart");
                        }

                        @Override
                        public void onAdSkip() {
                            // Skip and time-over both clear mSplashAd, so a later showSplashAd
                            // reports "splash is null" instead of reusing the finished ad.
                            mSplashAd = null;
                            showAdCallBack(0, "splash onSkippedAd");
                        }

                        @Override
                        public void onAdTimeOver() {
                            mSplashAd = null;
                            showAdCallBack(0, "splash onAdShowEnd");
                        }
                    });
                }
            }
        }, 3000);
    }


    @Override
    public void loadFeedInfoAd(String adpos, Activity activity, int count, int width) {
        // Only delegates to the base class. No feed request is sent to the SDK here.
        super.loadFeedInfoAd(adpos,activity,count,width);
    }

    @Override
    public void loadDrawAd(String adpos, Activity activity, int adCount) {
        super.loadDrawAd(adpos,activity,adCount);
        // Asks for adCount express draw ads sized 1080x1920. The returned list is used as
        // delivered, whatever its length.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adpos)
                .setExpressViewAcceptedSize(1080, 1920)
                .setAdCount(adCount)
                .build();

        mTTAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                showAdCallBack(1, "drawad onError:"+code+","+message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result reports code 1 and leaves mDrawAdList unchanged, so
                // earlier unshown ads remain available.
                if(ads==null||ads.isEmpty()){
                    showAdCallBack(1, "drawad loadadnull");
                    return;
                }
                // Every ad in the batch gets its video and interaction listeners, and render is
                // requested on each before the list is published.
                for (TTNativeExpressAd ad : ads) {

                    ad.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                        @Override
                        public void onVideoLoad() {
                            showAdCallBack(2, "drawad onVideoLoad");
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            showAdCallBack(1, "drawad onError:"+errorCode+","+extraCode);
                        }

                        /**
                         * 视频开始播放
                         */
                        @Override
                        public void onVideoAdStartPlay() {
                            showAdCallBack(2, "drawad onVideoPlayStart");
                        }

                        /**
                         * 视频暂停播放
                         */
                        @Override
                        public void onVideoAdPaused() {
                            showAdCallBack(2, "drawad onVideoPlayPause");
                        }

                        /**
                         * 视频继续播放
                         */
                        @Override
                        public void onVideoAdContinuePlay() {
                            showAdCallBack(2, "drawad onVideoPlayResume");
                        }

                        /**
                         * 当视频播放完成后的回调
                         */
                        @Override
                        public void onVideoAdComplete() {
                            showAdCallBack(2, "drawad onVideoPlayEnd");
                        }

                        /**
                         * 返回给媒体视频播放进度和总时长，单位是毫秒。
                         */
                        @Override
                        public void onProgressUpdate(long currentTime, long videoDuration) {
                            // Progress is reported with code -1, carrying the current position and
                            // the total duration in milliseconds, joined by a comma.
                            showAdCallBack(-1, "drawad onProgressUpdate:"+currentTime+","+videoDuration);

                        }

                        @Override
                        public void onClickRetry() {
                            showAdCallBack(2, "drawad onClickRetry");
                        }
                    });
                    ad.setCanInterruptVideoPlay(true);
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            showAdCallBack(2, "drawad onAdClicked");
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            showAdCallBack(2, "drawad onAdShow");
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            showAdCallBack(2, "drawad onRenderFail");
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            showAdCallBack(-1, "drawad onRenderSuccess");
                        }
                    });
                    ad.render();
                }

                // The holder and mDrawAdList hold the same list object. Removals made by
                // showDrawAd are therefore visible through the holder's list too.
                XMAdHolder xmAdHolder = new XMAdHolder();
                xmAdHolder.setAdMode(modeName);
                xmAdHolder.setAdObj(ads);
                mDrawAdList = ads;
                // Code 0 is sent once per batch, after render has been requested for all ads and
                // independent of their individual render results.
                showAdCallBack(0, "drawad loaded", xmAdHolder);
            }
        });
    }

    @Override
    public void showFullScreenAd(Activity activity) {
        super.showFullScreenAd(activity);
        // Showing does not clear mttFullVideoAd, so repeated calls pass the same ad object to
        // showFullScreenVideoAd again.
        if(mttFullVideoAd==null){
            showAdCallBack(-1, "fullad no ad");
        }else{
            mttFullVideoAd.showFullScreenVideoAd(activity);
        }
    }

    @Override
    public void removeBannerView(ViewGroup bannerContainer) {
        // Empties the container first, then destroys the current banner. mTTAd still references
        // the destroyed ad afterwards.
        bannerContainer.removeAllViews();
        if(mTTAd!=null) mTTAd.destroy();
    }

    @Override
    public void showBannerView(Activity activity, ViewGroup bannerContainer,String adpos,String xmID) {
        if(mTTAdNative==null){
            showAdCallBack(-1, "not init");
            return;
        }
        super.showBannerView(activity, bannerContainer,adpos,xmID);
        // Requests a single 600x60 express banner, with deep links allowed.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adpos) //模板banner
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(600, 60)
                .setImageAcceptedSize(600, 60)
                .build();

        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                showAdCallBack(1, "banner error="+code+":"+message);
                // On a load error the container is emptied, so a banner shown earlier disappears.
                bannerContainer.removeAllViews();

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result reports code 1 and returns, leaving the current banner and
                // container untouched.
                if (ads == null || ads.size() == 0) {
                    showAdCallBack(1, "ads null");
                    return;
                }else{
                    showAdCallBack(2, "banner onADReceive");
                }
                // Destroys the previous banner before taking ads.get(0). Any further ads in the
                // list are ignored.
                if(mTTAd!=null) mTTAd.destroy();
                mTTAd = ads.get(0);
                // Listeners must be bound before render, because onRenderSuccess is what puts the
                // banner view into the container.
                bindAdListener(mTTAd,bannerContainer,activity);
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });
    }

    private void bindAdListener(TTNativeExpressAd ad,ViewGroup bannerContainer,Activity activity) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                showAdCallBack(2, "banner onADClicked");

            }

            @Override
            public void onAdShow(View view, int type) {
                showAdCallBack(2, "banner onAdShow");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                showAdCallBack(1, "banner error="+code+":"+msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                showAdCallBack(2, "banner onRenderSuccess");
                // Replaces whatever the container holds with the rendered view, so the container
                // shows one banner at a time.
                bannerContainer.removeAllViews();
                bannerContainer.addView(view);
            }
        });
        // Always passes customStyle false, so banners get the SDK's default dislike popup, not
        // DislikeDialog.
        bindDislike(ad, false,activity,bannerContainer);
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
    }

    private void bindDislike(TTNativeExpressAd ad, boolean customStyle,Activity activity,ViewGroup bannerContainer) {
        // The custom style needs the ad's filter words. With none, no dialog is attached and the
        // default callback below is skipped as well.
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            DislikeDialog mDislikeDialog = new DislikeDialog(activity, words);
            mDislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    showAdCallBack(2, "banner onItemClick");

                    // Choosing any dislike reason removes the banner from its container.
                    bannerContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(mDislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                showAdCallBack(2, "banner onSelected");

                bannerContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
                showAdCallBack(2, "banner onCancel");
            }

            @Override
            public void onRefuse() {
                showAdCallBack(2, "banner onRefuse");
            }
        });
    }

    @Override
    public void showDrawAd(Activity activity, ViewGroup parent) {
        super.showDrawAd(activity,parent);
        // A null or empty list reports code 1 "drawad noad".
        if(mDrawAdList==null||mDrawAdList.size()==0){
            showAdCallBack(1, "drawad noad");
            return;
        }
        // Adds the first ad's view and then removes it from the list. For example, with 3 loaded
        // ads, three calls add three views and a fourth reports "drawad noad". The parent is not
        // cleared, so views accumulate.
        parent.addView(mDrawAdList.get(0).getExpressAdView());
        mDrawAdList.remove(0);
    }


    @Override
    public void showSplashAd(FragmentActivity activity, ViewGroup adContainer, String xmID) {
        super.showSplashAd(activity,adContainer,xmID);
        View v;
        // Showing does not clear mSplashAd. Only the skip and time-over callbacks reset it, so
        // calling this again before either fires re-adds the same splash view.
        if(mSplashAd==null) {
            showAdCallBack(-1, "splash is null");
        }else if((v = mSplashAd.getSplashView())==null) {
            showAdCallBack(1, "splash view=null");
        }else {
            adContainer.addView(v);
        }
    }
}
