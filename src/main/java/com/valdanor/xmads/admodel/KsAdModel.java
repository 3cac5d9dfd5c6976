/*
 * Adapts the KsAdSDK ad library to the AdModel interface for reward video, full-screen video,
 * draw, splash and feed ads. Each load method builds a KsScene from the numeric posID, asks
 * KsAdSDK.getLoadManager() for ads and keeps the result in one of the public fields, which the
 * matching show method later reads. Every outcome, from load errors to clicks and playback events,
 * goes out through the inherited showAdCallBack as an int code and a message, sometimes with an
 * XMAdHolder tagged with modeName. Reward video differs from the rest: showAd loads it and plays
 * it as soon as it arrives.
 */
package com.valdanor.xmads.admodel;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.SdkConfig;
import com.valdanor.xmads.adbean.XMAdHolder;
import com.valdanor.xmads.adbean.XMFeedAd;
import com.valdanor.xmads.callback.AdModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The code passed to showAdCallBack is 1 for load and playback errors, 2 for intermediate events
 * and for successful reward, full-screen and splash loads, 0 for reward verification, feed and
 * draw loads and splash click, end or skip, and -1 when showFullScreenAd or showSplashAd finds
 * nothing ready.
 */
public class KsAdModel extends AdModel {

    /**
     * Set only when a reward load returns at least one ad, and cleared at the start of every
     * showAd.
     */
    public KsRewardVideoAd mRewardVideoAd = null;
    /**
     * First ad of the latest full-screen load, nulled when a new load starts so a failed load
     * leaves nothing to show.
     */
    public KsFullScreenVideoAd mFullScreenVideoAd = null;
    /**
     * Draw ads from the latest load, used up from the front by showDrawAd.
     */
    public List<KsDrawAd> mDrawAdList = null;
    /**
     * Splash fragment waiting to be placed; nulled on a new load, on load or show errors, and when
     * the splash ends or is skipped.
     */
    public Fragment mSplashAdFragment = null;

    public KsAdModel(){
        super();
        // modeName tags every XMAdHolder this class sends.
        modeName = "ks";
    }

    /**
     * Builds a play config with the requested orientation and plays the stored reward ad; called
     * from the reward load callback.
     */
    private void showLandscape(boolean bLandscape){
        KsVideoPlayConfig kcfg = new KsVideoPlayConfig.Builder().showLandscape(bLandscape).build();
        showRewardVideoAd(kcfg);
    }

    private void showRewardVideoAd(KsVideoPlayConfig config){
        // isAdEnable is checked as well as null, so an ad the SDK no longer reports as playable
        // gets code 1 instead of being shown.
        if (mRewardVideoAd == null || !mRewardVideoAd.isAdEnable()) {
            showAdCallBack(1,"no ad now");
            return ;
        }

        // The listener is attached just before playing, and onRewardVerify is the only event here
        // reported with code 0.
        mRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                showAdCallBack(2,"onAdClicked");
            }

            @Override
            public void onPageDismiss() {
                showAdCallBack(2,"onPageDismiss");
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                // The second error code is printed first, so code=5 and extra=7 give
                // "onVideoPlayError:7:5".
                showAdCallBack(1,"onVideoPlayError:"+extra+":"+code);
            }

            @Override
            public void onVideoPlayEnd() {
                showAdCallBack(2,"onVideoPlayEnd");
            }

            @Override
            public void onVideoPlayStart() {
                showAdCallBack(2,"onVideoPlayStart");
            }

            @Override
            public void onRewardVerify() {
                showAdCallBack(0,"onRewardVerify");
            }
        });
        // mContext comes from the base class and must be an Activity for this cast to succeed.
        mRewardVideoAd.showRewardVideoAd((Activity) mContext, config);
    }

    @Override
    public void initActivity(Context context) {
        super.initActivity(context);
    }

    @Override
    public void initApplication(Context context, String appName, String appId) {
        super.initApplication(context, appName, appId);
        // super runs first, then the SDK is set up with the given app id and name, notification
        // shown and debug off.
        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(appId)
                .appName(appName)
                .showNotification(true)
                .debug(false)
                .build());
    }

    @Override
    public void loadDrawAd(String posID, Activity activity, int iADCount) {
        super.loadDrawAd(posID, activity, iADCount);
        // Clearing the list first means a failed or empty load leaves showDrawAd with no ads
        // instead of leftovers from an earlier load.
        mDrawAdList = null;
        // Long.valueOf throws NumberFormatException for a non-numeric posID before any request is
        // made; adNum asks for iADCount ads.
        KsScene config = new KsScene.Builder(Long.valueOf(posID))
                .adNum(iADCount)
                .build();
        KsAdSDK.getLoadManager().loadDrawAd(config, new KsLoadManager.DrawAdListener() {
           @Override
           public void onError(int code, String msg) {
                showAdCallBack(1,"drawad onError:"+code+","+msg);
           }

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> adList) {
                if (adList != null && !adList.isEmpty()) {
                    XMAdHolder ah=new XMAdHolder();
                    ah.setAdMode(modeName);
                    // The holder is given the SDK's list, and mDrawAdList keeps the same reference
                    // for showDrawAd.
                    ah.setAdObj(adList);
                    mDrawAdList = adList;
                    for(int i=0;i<adList.size();i++){
                        KsDrawAd ad = adList.get(i);
                        // Every non-null ad shares the single drawAdLis listener, so its events do
                        // not say which ad fired them.
                        if(ad != null)
                            ad.setAdInteractionListener(drawAdLis);
                    }
                    showAdCallBack(0,"drawad loaded",ah);
                } else {
                    showAdCallBack(1,"drawad loadadnull");
                }
            }

        });
    }

    /**
     * Shared by all draw ads; only onVideoPlayError reports code 1, every other event reports 2.
     */
    public KsDrawAd.AdInteractionListener drawAdLis=new KsDrawAd.AdInteractionListener() {
        @Override
        public void onAdClicked() {
            showAdCallBack(2,"drawad onAdClicked");
        }

        @Override
        public void onAdShow() {
            showAdCallBack(2,"drawad onAdShow");
        }

        @Override
        public void onVideoPlayStart() {
            showAdCallBack(2,"drawad onVideoPlayStart");
        }

        @Override
        public void onVideoPlayPause() {
            showAdCallBack(2,"drawad onVideoPlayPause");
        }

        @Override
        public void onVideoPlayResume() {
            showAdCallBack(2,"drawad onVideoPlayResume");
        }

        @Override
        public void onVideoPlayError() {
            showAdCallBack(1,"drawad onVideoPlayError");
        }

        @Override
        public void onVideoPlayEnd() {
            showAdCallBack(2,"drawad onVideoPlayEnd");
        }
    };

    @Override
    public void loadFullScreenAd(String posID, boolean bLandscape) {
        super.loadFullScreenAd(posID, bLandscape);
        // Reset before loading so showFullScreenAd cannot play an ad from an earlier position
        // after this load fails.
        mFullScreenVideoAd = null;
        KsScene config = new KsScene.Builder(Long.valueOf(posID))
                .build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(config, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                showAdCallBack(1,"fullad error:"+msg+","+code);
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList) {
                if(adList==null||adList.size()<=0){
                    showAdCallBack(1,"fullad adList empty");
                    return;
                }
                // Only the first ad is kept even when more are returned, and success is reported
                // with code 2, not 0.
                mFullScreenVideoAd = adList.get(0);
                showAdCallBack(2,"fullad loaded");
            }
        });
    }

    @Override
    public void loadSplashAd(String posID, Activity activity, String xmID) {
        mSplashAdFragment = null;
        super.loadSplashAd(posID, activity, xmID);
        KsScene config = new KsScene.Builder(Long.valueOf(posID))
                .build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(config, new KsLoadManager.SplashScreenAdListener() {
           @Override
           public void onError(int code, String msg) {
               //错误
                mSplashAdFragment = null;
                showAdCallBack(1,"splash error="+code+":"+msg);
           }

           @Override
           public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
               // The SDK hands the splash over as a Fragment; its listener clears
               // mSplashAdFragment on show error, end and skip, so a finished splash cannot be
               // placed again.
               Fragment fragment = ad.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                   @Override
                   public void onAdClicked() {
                       showAdCallBack(0,"splash onAdClicked");
                   }

                   @Override
                   public void onAdShowError(int code, String msg) {
                       mSplashAdFragment = null;
                       showAdCallBack(1,"splash showerror:"+code+" msg:"+msg);
                   }

                   @Override
                   public void onAdShowStart() {
                        showAdCallBack(2,"splash onAdShowStart");
                   }

                   @Override
                   public void onAdShowEnd() {
                        mSplashAdFragment = null;
                        showAdCallBack(0,"splash onAdShowEnd");
                   }

                   @Override
                   public void onSkippedAd() {
                        mSplashAdFragment = null;
                        showAdCallBack(0,"splash onSkippedAd");
                   }
               });
               XMAdHolder ah=new XMAdHolder();
               ah.setAdMode(modeName);
               ah.setAdObj(fragment);
               mSplashAdFragment = fragment;
               // The loaded splash goes out with code 2 and the fragment in a holder; showSplashAd
               // later places this same fragment.
               showAdCallBack(2,"splash onADLoaded",ah);
           }
       });
    }

    @Override
    public void removeBannerView(ViewGroup containView) {
    }

    @Override
    public void showAd(boolean landscape,String posID, String userID, Activity activity, String xmID) {
        super.showAd(landscape,posID, userID, activity, xmID);
        // The reward video position comes from posID. The ad is shown as soon as it loads,
        // with no separate show call.
        mRewardVideoAd = null;
        // For example, showAd(true, "123", ...) loads a reward ad for position 123 and, when it
        // arrives, plays it through showLandscape(true) in landscape orientation.
        KsScene kscene = new KsScene.Builder(Long.valueOf(posID))
                .build();

        KsAdSDK.getLoadManager().loadRewardVideoAd(kscene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                showAdCallBack(1,"loaderror:"+msg+","+code);
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
                if(adList==null||adList.size()<=0){
                    showAdCallBack(1,"load no ad");
                    return;
                }
                // Only the first returned ad is kept, and it is played at once instead of waiting
                // for a show call.
                showAdCallBack(2,"onRewardVideoAdLoad");
                mRewardVideoAd = adList.get(0);
                showLandscape(landscape);
            }
        });
    }

    @Override
    public void showBannerView(Activity activity, ViewGroup container, String posID,String xmID){
        super.showBannerView(activity,  container, posID,xmID);
    }

    @Override
    public void showDrawAd(Activity activity,ViewGroup container) {
        super.showDrawAd(activity,container);
        // Each call takes the first remaining draw ad, adds its view to container and removes it
        // from the list. Three loaded ads therefore allow three shows.
        if(mDrawAdList == null || mDrawAdList.size() == 0){
            showAdCallBack(1,"drawad noad");
            return ;
        }
        // getDrawView builds the view for the given activity; the ad is removed from the list only
        // after its view has been added.
        View view = mDrawAdList.get(0).getDrawView(activity);
        container.addView(view);
        mDrawAdList.remove(0);
    }

    @Override
    public void showFullScreenAd(Activity activity) {
        super.showFullScreenAd(activity);

        // Orientation comes from the inherited bFullAdLandscape flag, not from a parameter of this
        // call.
        KsVideoPlayConfig  config = new KsVideoPlayConfig.Builder().showLandscape(bFullAdLandscape).build();
        // A missing or disabled ad reports -1 here, where the reward path reports 1.
        if (mFullScreenVideoAd == null || !mFullScreenVideoAd.isAdEnable()) {
            showAdCallBack(-1,"fullad no ad");
            return ;
        }
        // The listener is set before each show, and play errors print extra before code, as in the
        // reward listener.
        mFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClicked() {
                showAdCallBack(2,"fullad onAdClicked");
            }

            @Override
            public void onPageDismiss() {
                showAdCallBack(2,"fullad onPageDismiss");
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                showAdCallBack(1,"fullad playerror:"+extra+","+code);
            }

            @Override
            public void onVideoPlayEnd() {
                showAdCallBack(2,"fullad onVideoPlayEnd");
            }

            @Override
            public void onVideoPlayStart() {
                showAdCallBack(2,"fullad onVideoPlayStart");
            }

            @Override
            public void onSkippedVideo() {
                showAdCallBack(2,"fullad onSkippedVideo");
            }
        });
        mFullScreenVideoAd.showFullScreenVideoAd(activity, config);
    }

    @Override
    public void showSplashAd(FragmentActivity activity, ViewGroup splashViewGroup,String xmID) {
        super.showSplashAd(activity,splashViewGroup,xmID);
        // Null when nothing has loaded or the last splash already errored, ended or was skipped.
        if(mSplashAdFragment == null){
            showAdCallBack(-1,"splash is null");
            return ;
        }
        FragmentManager fm=activity.getSupportFragmentManager();
        // replace swaps out whatever fragment sits in splashViewGroup, so the group needs an id;
        // commitAllowingStateLoss lets the commit go through even after the activity has saved its
        // state.
        fm.beginTransaction().replace(splashViewGroup.getId(), mSplashAdFragment).commitAllowingStateLoss();
    }

    @Override
    public void loadFeedInfoAd(String posID, Activity activity, int iADCount, int dpWidth) {
        super.loadFeedInfoAd(posID, activity, iADCount,dpWidth);
        // width sets the ad width in dp from dpWidth, and adNum requests iADCount ads.
        KsScene scene = new KsScene.Builder(Long.valueOf(posID))
                .width(dpWidth)
                .adNum(iADCount)
                .build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                //错误
                showAdCallBack(1,"feed error:"+code+","+msg);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> adList) {
               if(adList ==null || adList.isEmpty()){
                   showAdCallBack(1,"feed null");
                   return ;
               }

                // Each non-null ad is wrapped in an XMFeedAd; null entries are skipped, so objs
                // may be shorter than adList, or even empty while code 0 is still sent.
                List<Object> objs = new ArrayList<>();
                for(KsFeedAd ad:adList){
                    if(ad == null)
                        continue;
                    XMFeedAd xad = new XMFeedAd();
                    xad.setAd(ad);
                    objs.add(xad);
                    ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            showAdCallBack(2,"feed onAdClicked");
                        }

                        @Override
                        public void onAdShow() {
                            showAdCallBack(2,"feed onAdShow");
                        }

                        @Override
                        public void onDislikeClicked() {
                            // The dislike event carries the same XMFeedAd wrapper that went out in
                            // the load list, so the caller can match it to a loaded item.
                            XMAdHolder ah=new XMAdHolder();
                            ah.setAdMode(modeName);
                            ah.setAdObj(xad);
                            showAdCallBack(2,"feed onDislikeClicked",ah);
                        }
                    });
                    // Feed videos get sound off and dataFlowAutoStart false before the list is
                    // delivered.
                    KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder()
                            .videoSoundEnable(false) //是否有声音
                            .dataFlowAutoStart(false)
                            .build();
                    ad.setVideoPlayConfig(videoPlayConfig);
                }
                XMAdHolder ah=new XMAdHolder();
                ah.setAdMode(modeName);
                ah.setAdObj(objs);
                showAdCallBack(0,"feed loaded",ah);
            }
        });
    }
}
