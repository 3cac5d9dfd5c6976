/*
 * Wraps the CmGame mini-game SDK. initBaoquGameSsdk configures the ad slot IDs, Glide image
 * loading and account binding, and does so only in the main process. The openBaoquGame overloads
 * check game availability and the OS level. They then register play-time, click, ad and exit
 * callbacks that forward events to GameActionUpLoadUtil with source tag "1", and finally start the
 * H5 game. The open path does not initialise the SDK itself, so it relies on initBaoquGameSsdk
 * having been called earlier.
 */
package com.lz.chengyu.utils.LitteGameUtils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.IAppCallback;
import com.cmcm.cmgame.IGameAccountCallback;
import com.cmcm.cmgame.IGameAdCallback;
import com.cmcm.cmgame.IGameExitInfoCallback;
import com.cmcm.cmgame.IGamePlayTimeCallback;
import com.cmcm.cmgame.IImageLoader;
import com.cmcm.cmgame.gamedata.CmGameAppInfo;
import com.lz.chengyu.utils.AppManager;
import com.lz.chengyu.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.chengyu.utils.HTTPUtils.HttpUtil;
import com.lz.chengyu.utils.ToastUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;

import okhttp3.Request;

public class BaoquGameUtil {


    /**
     * Each optional ad slot ID is passed to its setter only when non-empty; an empty or null ID
     * leaves that setter uncalled. The reward probability is forwarded as given.
     */
    public static void initBaoquGameSsdk(Activity mActivity, String mStringBaoquId, String BaoquIdRewardVideoId,
                                         String BaoquIdFullVideoId, String BaoquIdExpressBannerId, String BaoquIdExpressInteractionId,
                                         String BaoquIdGameLoad_EXADId, String BaoquIdGameListExpressFeedId, String BaoquIdGameEndExpressFeedAdId,
                                         String mStringBaoquGDTRewardVideoId, int mIntBaoquIdRewardAdProbability) {

        if (mActivity == null) {
            return;
        }

        // 仅在主进程初始化
        if (!mActivity.getApplicationContext().getPackageName().equals(getCurrentProcessName(mActivity))) {
            return;
        }


        CmGameAppInfo mCmGameAppInfo = new CmGameAppInfo();
        //初始化SDK，传入聚合SDK申请的游戏ID
        mCmGameAppInfo.setAppId("YOUR_CMGAME_APP_ID");
        mCmGameAppInfo.setAppHost("https://your-cmgame-app-id-xyx-big-svc.beike.cn");


        CmGameAppInfo.TTInfo mTTInfo = new CmGameAppInfo.TTInfo();

        if (!TextUtils.isEmpty(BaoquIdRewardVideoId)) {
            mTTInfo.setRewardVideoId(BaoquIdRewardVideoId);//激励视频广告位ID
        }

        if (!TextUtils.isEmpty(BaoquIdFullVideoId)) {
            mTTInfo.setFullVideoId(BaoquIdFullVideoId);//全屏视频广告代码位ID
        }


        if (!TextUtils.isEmpty(BaoquIdExpressBannerId)) {

            mTTInfo.setExpressBannerId(BaoquIdExpressBannerId);//模板广告Banner广告位id
        }


        if (!TextUtils.isEmpty(BaoquIdExpressInteractionId)) {
            mTTInfo.setExpressInteractionId(BaoquIdExpressInteractionId);

        }


        if (!TextUtils.isEmpty(BaoquIdGameLoad_EXADId)) {
            mTTInfo.setGameLoad_EXADId(BaoquIdGameLoad_EXADId);

        }


        if (!TextUtils.isEmpty(BaoquIdGameListExpressFeedId)) {
            mTTInfo.setGameListExpressFeedId(BaoquIdGameListExpressFeedId);

        }

        if (!TextUtils.isEmpty(BaoquIdGameEndExpressFeedAdId)) {
            mTTInfo.setGameEndExpressFeedAdId(BaoquIdGameEndExpressFeedAdId);
        }

        CmGameAppInfo.GDTAdInfo gdtAdInfo = new CmGameAppInfo.GDTAdInfo();
        gdtAdInfo.setAppId("YOUR_GDT_APP_ID");//广点通 SDK 广告ID

        if (!TextUtils.isEmpty(mStringBaoquGDTRewardVideoId)) {
            gdtAdInfo.setRewardVideoId(mStringBaoquGDTRewardVideoId);//广点通 SDK 激励视频 代码位ID
        }

        mCmGameAppInfo.setGdtAdInfo(gdtAdInfo);

        mCmGameAppInfo.setRewardAdProbability(mIntBaoquIdRewardAdProbability);//激励视频的概率
        mCmGameAppInfo.setQuitGameConfirmRecommand(false);//退出游戏时不显示推荐
        mCmGameAppInfo.setTtInfo(mTTInfo);

        mCmGameAppInfo.setShowLogin(false);// 不显示小游戏中心登录功能

        // The SDK asks the app to load images. Glide shows defRes both as the placeholder while
        // loading and as the image on error.
        CmGameSdk.initCmGameSdk(mActivity.getApplication(), mCmGameAppInfo, new IImageLoader() {
            @Override
            public void loadImage(Context context, String url, ImageView view, int defRes) {
                //游戏通过该回调加载图片
                Glide.with(context)
                        .load(url)
                        .placeholder(defRes)
                        .error(defRes)
                        .into(new GlideDrawableImageViewTarget(view));
            }
        },false);

        // The callback unregisters itself on its first call, so a user ID is posted at most once
        // per registration. An empty ID is ignored, and both the server response and any failure
        // are discarded.
        CmGameSdk.setGameAccountCallback(new IGameAccountCallback() {
            @Override
            public void onGameAccount(String bquser) {
                CmGameSdk.removeGameAccountCallback();


                if (TextUtils.isEmpty(bquser)) {
                    return;
                }

                HashMap<String, String> mHashMap = new HashMap<>();
                mHashMap.put("action", "bindBaoQuUser");
                // Encoded with the platform default charset by the single-argument
                // URLEncoder.encode before being sent as a form field.
                mHashMap.put("bquser", URLEncoder.encode(bquser));
                HttpUtil.getInstance().postFormRequest(mActivity, "https://api.example//webservice/h5game/h5gameBq.ashx", mHashMap, "", new HttpUtil.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {

                    }

                    @Override
                    public void requestSuccess(String result) throws Exception {

                    }
                });
            }
        });


        // A stored account ID, if any, is restored before initCmGameAccount, which the existing
        // comment marks as the last step.
        if (!TextUtils.isEmpty(mStringBaoquId)) {
            CmGameSdk.restoreCmGameAccount(mStringBaoquId);
        }

        CmGameSdk.initCmGameAccount();//最后执行 自动登陆
    }

    /**
     * An empty ID short-circuits to false without querying the SDK.
     */
    public static boolean hasBaoquGame(String baoquGameId) {
        if (TextUtils.isEmpty(baoquGameId)) {
            return false;
        }

        return CmGameSdk.hasGame(baoquGameId);
    }


    /**
     * User-facing entry point. Unlike the three-argument overload, it shows a toast when the OS is
     * below Lollipop or the game is unavailable. It passes an empty exit flag, so a game opened
     * here never triggers appExit.
     */
    public static void openBaoquGame(Context mActivity,
                                     String mBaoquGameId

    ) {

        if (mActivity == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {



            if (hasBaoquGame(mBaoquGameId)) {

                openBaoquGame(mActivity, "", mBaoquGameId);


            } else {
                ToastUtils.showShortToast(mActivity, "该小游戏暂不能体验，请稍后再试");
            }


        } else {
            ToastUtils.showShortToast(mActivity, "手机系统版本过低，暂无法体验");
        }


    }


    /**
     * Returns silently when the context is null, the game is unknown or the OS is below Lollipop.
     * Otherwise it registers all four callbacks and only then starts the game. A flag value of "1"
     * makes the app exit once the time-award check returns, whether that check succeeded or
     * failed.
     */
    public static void openBaoquGame(final Context mActivity,
                                     String mStringGameExistFinishApp,
                                     String mBaoquGameid


    ) {

        if (mActivity == null) {
            return;
        }


        if(!hasBaoquGame(mBaoquGameid)){

            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }




        // Each play-time report triggers the time-award check and also uploads the duration,
        // sending the seconds as a string; for example, 90 seconds is sent as "90".
        CmGameSdk.setGamePlayTimeCallback(new IGamePlayTimeCallback() {
            @Override
            public void gamePlayTimeCallback(String gameId, int second) {
                //gameId 为游戏ID，second 为游戏时长（秒）

                GameActionUpLoadUtil.checkTimeAward(mActivity, "1", gameId, second + "", new GameActionUpLoadUtil.IOnUpLoad() {
                    @Override
                    public void faile() {
                        if (("1").equals(mStringGameExistFinishApp)) {
                            //从游戏返回。关闭所有页面
                            AppManager.getInstance().appExit();
                        }

                    }

                    @Override
                    public void success() {

                        if (("1").equals(mStringGameExistFinishApp)) {
                            //从游戏返回。关闭所有页面
                            AppManager.getInstance().appExit();
                        }
                    }
                });


                GameActionUpLoadUtil.upLoadGamePlayTime(mActivity, gameId, "1", second + "");


            }
        });


        CmGameSdk.setGameClickCallback(new IAppCallback() {


            @Override
            public void gameClickCallback(String gameName, String gameId) {

                GameActionUpLoadUtil.uploadUserClickGame(mActivity, "1", gameId, gameName);

            }
        });


        CmGameSdk.setGameAdCallback(new IGameAdCallback() {
            @Override
            public void onGameAdAction(String gameId, int adId, int adType, String gameName) {
                // Only ad types 2 and 3 are reported. Type 2 gives adAction "1" with action 1, and
                // type 3 gives adAction "2" with action 0; other types produce no upload.
                if (adType == 2 || adType == 3) {
                    String adAction="1";
                    int action = 0;

                    if (adType == 2) {
                        adAction="1";
                        action = 1;
                    } else {
                        adAction="2";
                        action = 0;
                    }

                    String adPlaceId="1";

                    // adPlaceId is "2" only when gameName equals this literal, and otherwise stays
                    // "1".
                    if("穿山甲".equals(gameName)){
                        adPlaceId="2";
                    }

                    // 按广告样式映射上报的广告来源
                   String  adSource="1";

                    // adSource depends on adId: 1 and unlisted IDs give "0"; 2, 3 and 7 give "5";
                    // 5, 8, 10 and 11 give "2"; 6 gives "3"; 9, 12, 13 and 14 give "4"; and 4
                    // keeps the initial "1". Example: adId 8 with adType 2 submits adAction "1",
                    // adSource "2" and action 1.
                    if (1 == adId) {

                        adSource = "0";
                    } else if (2 == adId||3 == adId||7 == adId) {
                        adSource="5";

                    } else if (4 == adId) {

                    } else if (5 == adId || 8 == adId || 10 == adId || 11 == adId) {
                        adSource="2";
                    } else if (6 == adId) {

                        adSource="3";

                    } else if (9 == adId||12 == adId ||13 == adId||14 == adId) {
                        adSource="4";

                    } else {
                        adSource="0";
                    }


                    GameActionUpLoadUtil.submitAdAction(mActivity, "1", adAction, gameId, "0",  adPlaceId, adSource, action);


                }

            }
        });


        // Exit info is reported under the game ID captured when the game was opened, because this
        // callback receives no game ID of its own.
        CmGameSdk.setGameExitInfoCallback(new IGameExitInfoCallback() {
            @Override
            public void gameExitInfoCallback(String exitInfoJson) {
                //退出游戏时上报退出信息（json）
                GameActionUpLoadUtil.upLoadBaoquGameData(mActivity,mBaoquGameid,exitInfoJson);

            }
        });


        CmGameSdk.startH5Game(mBaoquGameid);

    }

    /**
     * Returns the name of the running process whose pid equals the current one. It returns an
     * empty string when the context is null or when no entry matches.
     */
    private static String getCurrentProcessName(Context context) {
        if (context == null) return "";

        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService
                (Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }

}
