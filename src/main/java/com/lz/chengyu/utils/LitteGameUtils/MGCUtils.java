/*
 * Wraps the Leto mini-game library. initMGC initialises it, and syncAccount pushes the user's ID
 * into its account system. setGameTimeListener registers play-time, ad-reward, lifecycle and
 * coin-minting hooks on Leto.getInstance() that report to GameActionUpLoadUtil with source tag
 * "2". The remaining methods open a single game or the game centre. The outcomes of account sync
 * and game jumps are received but not acted upon.
 */
package com.lz.chengyu.utils.LitteGameUtils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.ledong.lib.leto.Leto;
import com.ledong.lib.leto.LetoCore;
import com.ledong.lib.leto.LetoScene;
import com.ledong.lib.leto.MgcAccountManager;
import com.ledong.lib.leto.interfaces.ILetoContainer;
import com.ledong.lib.leto.listener.ILetoAdRewardListener;
import com.ledong.lib.leto.listener.ILetoLifecycleListener;
import com.ledong.lib.leto.listener.ILetoPlayedDurationListener;
import com.ledong.lib.leto.mgc.thirdparty.IMintage;
import com.ledong.lib.leto.mgc.thirdparty.MintageRequest;
import com.ledong.lib.leto.mgc.thirdparty.MintageResult;
import com.ledong.lib.leto.trace.LetoTrace;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.listener.IJumpListener;
import com.pelnefen.game.base.listener.JumpError;
import com.pelnefen.game.base.listener.SyncUserInfoListener;
import com.lz.chengyu.activity.MainActivity;
import com.lz.chengyu.utils.AppManager;
import com.lz.chengyu.utils.HTTPUtils.GameActionUpLoadUtil;

public class MGCUtils {


    public static void initMGC(Application application) {
        if (application == null) {
            return;
        }
        LetoCore.setSkipWebViewDataDirectorySuffixSetting(true);//跳过WebView进程后缀名的检查

        Leto.init(application);
        // Turns Leto trace logging on unconditionally, whatever the build type.
        LetoTrace.setDebugMode(true);


    }

    /**
     * A null context or an empty ID returns without syncing, and both listener outcomes are left
     * empty.
     */
    public static void syncAccount(Context context, String mMGCId) {
        if (context == null||TextUtils.isEmpty(mMGCId)) {
            return;
        }
//        同步用户的账号信息（id）到MGC账号系统
        MgcAccountManager.syncAccount(context, mMGCId, "", true, new SyncUserInfoListener() {
            @Override
            public void onSuccess(LoginResultBean loginResultBean) {
                //同步用户信息成功

            }

            @Override
            public void onFail(String errorMsg, String errorCode) {
                //同步用户信息失败

            }
        });

    }

    /**
     * A flag value of "1" makes the app exit after the time-award check returns, on success or
     * failure, as in the CmGame path.
     */
    public static void setGameTimeListener(MainActivity mActivity,String mStringGameExistFinishApp) {
        if (mActivity == null) {
            return;
        }


        Leto.getInstance().setLetoPlayedDurationListener(new ILetoPlayedDurationListener() {
            @Override
            public void getPlayedDurations(String appId, long duration) {
//               duration 为毫秒，转换为秒
                int times =(int) (duration / 1000);


                GameActionUpLoadUtil.checkTimeAward(mActivity, "2", appId, times + "", new GameActionUpLoadUtil.IOnUpLoad() {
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


                GameActionUpLoadUtil.upLoadGamePlayTime(mActivity, appId, "2", times + "");


            }
        });
        // A completed video reports adAction "2" with action 0, and a click reports adAction "1"
        // with action 1. This is the same pairing the CmGame path uses for ad types 3 and 2, with
        // place and source fixed at "1" and "0".
        Leto.getInstance().setLetoAdRewardListener(new ILetoAdRewardListener() {
            @Override
            public void onVideoAdComplete(String adId, String appId) {

                GameActionUpLoadUtil.submitAdAction(mActivity, "2", "2", appId, "0", "1", "0", 0);

            }

            @Override
            public void onVideoAdClick(String adId, String appId) {

                GameActionUpLoadUtil.submitAdAction(mActivity, "2", "1", appId, "0", "1", "0", 1);


            }
        });


        Leto.getInstance().setLetoLifecycleListener(new ILetoLifecycleListener() {
            @Override
            public void onLetoAppLoaded(ILetoContainer iLetoContainer, String appId) {

            }

            @Override
            public void onLetoAppLaunched(ILetoContainer iLetoContainer, String appId) {
                // A launch is reported as a game click, with the app ID also passed as the game
                // name because this callback supplies no name.
                GameActionUpLoadUtil.uploadUserClickGame(mActivity, "2", appId, appId);


            }

            @Override
            public void onLetoAppShown(ILetoContainer iLetoContainer, String appId) {

            }

            @Override
            public void onLetoAppResumed(ILetoContainer iLetoContainer, String appId) {

            }

            @Override
            public void onLetoAppPaused(ILetoContainer iLetoContainer, String appId) {

            }

            @Override
            public void onLetoAppExit(ILetoContainer iLetoContainer, String appId) {

            }
        });


        // Each non-null minting request is answered at once with a result carrying exactly the
        // requested coin amount. A null request is dropped without any reply.
        Leto.getInstance().setThirdpartyMintage(new IMintage() {
            @Override
            public void requestMintage(Context context, MintageRequest mintageRequest) {
                if (mintageRequest == null) {
                    return;
                }
                //按请求的金额发放并回传结果
                MintageResult mintageResult = new MintageResult();
                mintageResult.setCoin(mintageRequest.getCoin());
                mintageRequest.notifyMintageResult(mintageResult);

            }
        });



    }

    /**
     * Opens one game by app ID in the default scene. A null context or an empty ID returns early,
     * and the jump listener's callbacks do nothing.
     */
    public static void startMGCGameDetail(Context context, String mMGCIdContinueData) {
        if (context == null||TextUtils.isEmpty(mMGCIdContinueData)) {
            return;
        }
        Leto.getInstance().jumpMiniGameWithAppId(context, mMGCIdContinueData, LetoScene.DEFAULT, new IJumpListener() {
            @Override
            public void onError(JumpError jumpError, String msg) {
                // 跳转轻游戏未成功
            }

            @Override
            public void onDownloaded(String key) {
                // 跳转轻游戏已下载成功，但未启动
            }

            @Override
            public void onLaunched() {
                // 跳转轻游戏已启动
            }
        });
    }

    /**
     * Opens Leto's game centre; a null context is ignored.
     */
    public static void openMGCGame(Context context) {
        if (context == null) {
            return;
        }

        Leto.getInstance().startGameCenter(context);
    }


}
