/*
 * Routes JavaScript bridge calls from web pages and H5 games to native work: ad playback with
 * platform fallback, reward and sign-in requests, score and game-data uploads, dialogs, clipboard
 * access, navigation and overlay layers. execute posts every call onto the UI thread and then
 * matches the method name. Results reach the page later through the LDJSCallbackContext, either
 * directly or after an HTTP form post or an ad SDK callback. Game methods need an H5GamesWebView
 * with a GameInfoBean, whose counters and platform choices are read and rewritten between calls.
 * The bridge also keeps its own state: the loading dialog, an ad-in-progress flag and a guard for
 * high-score requests.
 */
package com.lz.chengyu.utils.H5Games;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lz.chengyu.R;
import com.lz.chengyu.activity.CommonWebView;
import com.lz.chengyu.activity.H5GamesWebView;
import com.lz.chengyu.activity.MainActivity;
import com.lz.chengyu.bean.ClickBean;
import com.lz.chengyu.bean.GameInfoBean;
import com.lz.chengyu.bean.PlayAdBean;
import com.lz.chengyu.bean.UserAccountBean;
import com.lz.chengyu.bean.UserInfoBean;
import com.lz.chengyu.interfac.IOnBtnClick;
import com.lz.chengyu.interfac.IOnWxLoginOrBind;
import com.lz.chengyu.utils.AdUtils.GDTAdUtil;
import com.lz.chengyu.utils.AdUtils.TTAdUtil;
import com.lz.chengyu.utils.AdUtils.XmAdUtil;
import com.lz.chengyu.utils.AppManager;
import com.lz.chengyu.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.chengyu.utils.ClickUtil;
import com.lz.chengyu.utils.DialogUtil;
import com.lz.chengyu.utils.DogUtil;
import com.lz.chengyu.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.chengyu.utils.HTTPUtils.HttpUtil;
import com.lz.chengyu.utils.JsBridge.LDJSCallbackContext;
import com.lz.chengyu.utils.JsBridge.LDJSParams;
import com.lz.chengyu.utils.JsBridge.LDJSPlugin;
import com.lz.chengyu.utils.LitteGameUtils.SoundPoolUtil;
import com.lz.chengyu.utils.PageUtils;
import com.lz.chengyu.utils.RequestFailStausUtil;
import com.lz.chengyu.utils.ToastUtils;
import com.lz.chengyu.view.LoadingView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One plugin instance serves all calls routed to it, so its loading view and flags are shared by
 * every page call that reaches it.
 */
public class H5GameBridge extends LDJSPlugin {

    public static String uuid;
    public static final String TAG = "Device";
    public static String platform;

    private static final String ANDROID_PLATFORM = "Android";
    private static final String AMAZON_PLATFORM = "amazon-fireos";
    private static final String AMAZON_DEVICE = "Amazon";
    /**
     * Progress dialog shared by showFlAd and showSignVideo. It is built with the activity passed
     * on first use and is then reused; it is not rebuilt for a different activity.
     */
    private LoadingView loadingView;
    /**
     * True while a bridge-driven rewarded ad (FuliAward, ShowVideoSign, ShowPreAwardFC) is being
     * requested. It is cleared on error, show, close or timeout, and while it is true those entry
     * points start no new ad. playAd uses the web view's own flag instead.
     */
    private boolean mBooleanAdLoading;
    /**
     * Guards getHighScore so only one score request is in flight. It is set before posting and
     * cleared in both the success and the failure callback.
     */
    private boolean mBooleanh5GameGetCurrentUserStage;


    @Override
    public void pluginInitialize() {
        super.pluginInitialize();
    }

    /**
     * Returns false only when no activity is attached. Otherwise it queues the work and returns
     * true at once, before any handler has run, so every answer to the page arrives later through
     * callbackContext. Names are matched case-sensitively with equals; an unknown name does
     * nothing and the callback is never invoked.
     */
    @Override
    public boolean execute(String realMethod, LDJSParams args, LDJSCallbackContext callbackContext) throws JSONException {
        // The activity hosting the calling page decides which branches can apply: game methods
        // need H5GamesWebView, hideBackBtn needs CommonWebView, and several layer methods look up
        // MainActivity separately.
        Activity activity = activityInterface.getActivity();
        if (null == activity) {
            return false;
        }
        // All handling is posted to the activity's UI thread, so dialogs, toasts and view changes
        // below happen on the main thread. A return inside run() only abandons the current call.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                /**
                 * 可以处理H5GamesWebView相关的
                 */
                if (activity instanceof H5GamesWebView) {
                    //处理H5GamesWebView页面的事情
                    final H5GamesWebView h5GamesWebView = (H5GamesWebView) activity;
                    // Game methods need the game's configuration bean. When it is null, run()
                    // returns here, which also skips the general method chain further down for
                    // this activity.
                    GameInfoBean gameInfoBean = h5GamesWebView.getmGameInfoBean();

                    if (gameInfoBean == null) {
                        return;
                    }
                    // Answers "1" without checking whether an ad is available. The type argument
                    // is read but does not affect the answer.
                    if ("checkAd".equals(realMethod)) {
                        String adtype = args.get(0);
                        //直接返回成功
                        callbackContext.success("1");
                    } else if ("playAd".equals(realMethod)) {
                        // adtype chooses the branch. "0" follows the aw_plat_cfg rotation, while
                        // "1" and "2" alternate between two fixed orders using a counter. Each
                        // branch starts nothing while the web view reports an ad loading, but the
                        // callback is stored on the web view afterwards in every case, replacing
                        // any earlier one.
                        String adtype = args.get(0);
                        //插屏广告
                        if ("0".equals(adtype)) {
                            // The check and the start of loading both run on the UI thread, so two
                            // playAd calls cannot both pass this test between them.
                            if (!h5GamesWebView.ismBooleanAdLoading()) {
                                //说明当前没有广告在加载中,所以可以加载广告
                                //定义个超时类 没有广告之后超过几秒不是就显示没广告了
                                DogUtil dogUtil = new DogUtil(5000, new DogUtil.IOnTimeout() {
                                    @Override
                                    public void onTimeOut() {
                                        if (h5GamesWebView == null) {
                                            return;
                                        }
                                        h5GamesWebView.setmBooleanAdLoading(false);
                                        if (h5GamesWebView.getLoadingView() != null) {
                                            h5GamesWebView.getLoadingView().dismiss();
                                        }
                                        ToastUtils.showShortToast(activity, "暂无广告，请稍后体验");
                                    }
                                });
                                // Without a rotation config the default order with code 0 first is
                                // used. The arrays in this branch differ only in which code leads.
                                String aw_plat_cfg = gameInfoBean.getAw_plat_cfg();
                                if (TextUtils.isEmpty(aw_plat_cfg)) {
                                    h5GamesWebView.showGameAds(0, new int[]
                                            {0, 1, 6, 2, 3, 4, 5}, dogUtil);
                                } else {
                                    Gson gson = new Gson();
                                    // The config is URL-decoded and then parsed as a JSON list of
                                    // PlayAdBean, one entry per platform slot with a plat name and
                                    // a cnt.
                                    List<PlayAdBean> playAdBeans = gson.fromJson(URLDecoder.decode(aw_plat_cfg), new TypeToken<List<PlayAdBean>>() {
                                    }.getType());
                                    int aw_ad_position = gameInfoBean.getAw_ad_position();
                                    // An empty or unparsable-to-null list gets the same default
                                    // order as a missing config.
                                    if (playAdBeans == null || playAdBeans.size() <= 0) {
                                        h5GamesWebView.showGameAds(0, new int[]
                                                {0, 1, 6, 2, 3, 4, 5}, dogUtil);
                                    } else {
                                        // A stored position past the end of the list falls back to
                                        // the default order and leaves both position and count
                                        // unchanged.
                                        if (aw_ad_position >= playAdBeans.size()) {
                                            h5GamesWebView.showGameAds(0, new int[]
                                                    {0, 1, 6, 2, 3, 4, 5}, dogUtil);
                                        } else {
                                            // A null entry at the current position ends the call
                                            // before any ad is requested, and the counters stay as
                                            // they were.
                                            PlayAdBean playAdBean = playAdBeans.get(aw_ad_position);
                                            if (playAdBean == null) {
                                                return;
                                            }
                                            String plat = playAdBean.getPlat();             //平台
                                            int cnt = playAdBean.getCnt();                  //次数

                                            // "csj" puts code 0 first and "xy" puts code 6 first.
                                            // Any other value, including null, puts code 1 first.
                                            if ("csj".equals(plat)) {
                                                //csj
                                                h5GamesWebView.showGameAds(0, new int[]
                                                        {0, 1, 6, 2, 3, 4, 5}, dogUtil);
                                            } else if ("xy".equals(plat)) {
                                                //xy
                                                h5GamesWebView.showGameAds(0, new int[]
                                                        {6, 0, 1, 2, 3, 4, 5}, dogUtil);
                                            } else {
                                                //gdt
                                                h5GamesWebView.showGameAds(0, new int[]
                                                        {1, 0, 6, 2, 3, 4, 5}, dogUtil);
                                            }

                                            //执行次数++
                                            int aw_ad_count = gameInfoBean.getAw_ad_count();
                                            // The count advances right after the ad request is
                                            // issued, whether or not an ad shows. Example with
                                            // [csj cnt 2, gdt cnt 1], position 0 and count 0: the
                                            // first call stores count 1; the second reaches 2 >=
                                            // 2, so position becomes 1 and count 0; the third uses
                                            // the gdt order, 1 >= 1, and position 2 equals the
                                            // size, so it wraps to 0. A cnt of 0 or less moves on
                                            // after every call.
                                            int tempCount = aw_ad_count + 1;
                                            if (tempCount >= cnt) {
                                                //达到次数后切换到下一个平台
                                                try {
                                                    aw_ad_position = aw_ad_position + 1;
                                                    if (aw_ad_position >= playAdBeans.size()) {
                                                        gameInfoBean.setAw_ad_position(0);
                                                    } else {
                                                        gameInfoBean.setAw_ad_position(aw_ad_position);
                                                    }
                                                    tempCount = 0;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            //赋值
                                            gameInfoBean.setAw_ad_count(tempCount);
                                        }
                                    }
                                }
                            }
                        } else if ("1".equals(adtype)) {
                            //强屏广告
                            if (!h5GamesWebView.ismBooleanAdLoading()) {
                                //说明当前没有广告在加载中,所以可以加载广告
                                String fs_yx_plat = gameInfoBean.getFs_yx_plat();
                                //定义个超时类 没有广告之后超过几秒不是就显示没广告了
                                DogUtil dogUtil = new DogUtil(5000, new DogUtil.IOnTimeout() {
                                    @Override
                                    public void onTimeOut() {
                                        if (h5GamesWebView == null) {
                                            return;
                                        }
                                        h5GamesWebView.setmBooleanAdLoading(false);
                                        if (h5GamesWebView.getLoadingView() != null) {
                                            h5GamesWebView.getLoadingView().dismiss();
                                        }
                                        ToastUtils.showShortToast(activity, "暂无广告，请稍后体验");
                                    }
                                });
                                // "0" selects the order starting with code 2. Any other value,
                                // including null, selects the order starting with code 3.
                                if ("0".equals(fs_yx_plat)) {
                                    h5GamesWebView.showGameAds(0, new int[]
                                            {2, 3, 0, 1, 4, 5}, dogUtil);
                                } else {
                                    h5GamesWebView.showGameAds(0, new int[]
                                            {3, 2, 0, 1, 4, 5}, dogUtil);
                                }

                                // Each call counts one request against fs_cut_cnt. When the limit
                                // is reached, fs_yx_plat flips between "0" and "1" and the counter
                                // restarts at 0. Example with limit "3" and plat "0": calls one
                                // and two store 1 and 2; call three reaches 3, switches plat to
                                // "1" and stores 0.
                                String fs_cut_cnt = gameInfoBean.getFs_cut_cnt();
                                //累加之后看一下是否达到上限
                                int fs_ad_count = gameInfoBean.getFs_ad_count();
                                int tempCount = fs_ad_count + 1;
                                try {
                                    // A null or non-numeric limit makes parseInt throw
                                    // NumberFormatException. It is caught, so the counter keeps
                                    // growing and the order does not flip.
                                    if (tempCount >= Integer.parseInt(fs_cut_cnt)) {
                                        if ("0".equals(fs_yx_plat)) {
                                            gameInfoBean.setFs_yx_plat("1");
                                        } else {
                                            gameInfoBean.setFs_yx_plat("0");
                                        }
                                        tempCount = 0;
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                //赋值
                                gameInfoBean.setFs_ad_count(tempCount);
                            }
                        } else if ("2".equals(adtype)) {
                            //插屏视频广告
                            if (!h5GamesWebView.ismBooleanAdLoading()) {
                                //说明当前没有广告在加载中,所以可以加载广告
                                String cp_yx_plat = gameInfoBean.getCp_yx_plat();
                                // No DogUtil is passed in this branch, so the bridge sets up no
                                // timeout toast for it.
                                if ("0".equals(cp_yx_plat)) {
                                    h5GamesWebView.showGameAds(0, new int[]{4, 5, 2, 3, 0, 1}, null);
                                } else {
                                    h5GamesWebView.showGameAds(0, new int[]{5, 4, 2, 3, 0, 1}, null);
                                }

                                // Uses the same counter-and-flip scheme as the fs_ fields, driven
                                // by cp_cut_cnt and cp_yx_plat. Example: with limit "2", every
                                // second call toggles between the order starting with 4 and the
                                // one starting with 5.
                                String cp_cut_cnt = gameInfoBean.getCp_cut_cnt();
                                //累加之后看一下是否达到上限
                                int cp_ad_count = gameInfoBean.getCp_ad_count();
                                int tempCount = cp_ad_count + 1;
                                try {
                                    if (tempCount >= Integer.parseInt(cp_cut_cnt)) {
                                        if ("0".equals(cp_yx_plat)) {
                                            gameInfoBean.setCp_yx_plat("1");
                                        } else {
                                            gameInfoBean.setCp_yx_plat("0");
                                        }
                                        tempCount = 0;
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                //赋值
                                gameInfoBean.setCp_ad_count(tempCount);
                            }
                        }
                        //将回调暂存起来
                        h5GamesWebView.setmLDJSCallbackContext(callbackContext);

                    } else if ("submitRanking".equals(realMethod)) {           //提交游戏成绩
                        //提交游戏成绩
                        String params = args.get(0);
                        // The score text is forwarded unchanged. The page gets no answer; the
                        // callback only has to be non-null.
                        submitRanking(params, h5GamesWebView, callbackContext);
                    } else if ("showRanking".equals(realMethod)) {           //打开排行榜
                        // The web view's stored screen size is passed so DialogUtil can size the
                        // ranking dialog.
                        int screenWidth = h5GamesWebView.getmIntScreenWidth();
                        int screenHeight = h5GamesWebView.getmIntScreenHeight();
                        //打开排行榜
                        DialogUtil.getInstance().showH5PaihangbangDialog(h5GamesWebView, screenWidth, screenHeight);
                    } else if ("getHighScore".equals(realMethod)) {         //获取游戏最高分
                        //获取游戏最高分
                        getHighScore(h5GamesWebView, callbackContext);
                    } else if ("submitUserAction".equals(realMethod)) {      //动作上报
                        //动作上报
                        String action = args.get(0);
                        // The first argument is the action code; "1" also resets the round timer
                        // used by submitRanking.
                        submitUserAction(action, h5GamesWebView, callbackContext);
                    } else if ("submitLog".equals(realMethod)) {             //日志提交
                        //日志提交
                        String type = args.get(0);
                        // Both arguments may be empty; submitLog replaces empty or null values
                        // with empty strings before posting.
                        String msg = args.get(1);
                        submitLog(type, msg, h5GamesWebView, callbackContext);
                    } else if ("showBannerAd".equals(realMethod)) {          //Banner
                        // x and y are read from the JSON parameters through String.valueOf, so a
                        // missing key becomes the text "null" and fails to parse. If x fails, both
                        // stay 0. If only y fails, dx keeps its parsed value and dy stays 0.
                        // Example: x "12.5", y missing gives (12.5, 0).
                        if (args != null) {
                            Object x = args.jsonParamForkey("x");
                            Object y = args.jsonParamForkey("y");
                            //没有数字位置时放在左下
                            float dx = 0;
                            float dy = 0;
                            try {
                                dx = Float.parseFloat(String.valueOf(x));
                                dy = Float.parseFloat(String.valueOf(y));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            //Banner
                            h5GamesWebView.setmLDJSCallbackContext(callbackContext);
                            h5GamesWebView.showBannerAd(dx, dy);
                        }
                    } else if ("hideBannerAd".equals(realMethod)) {
                        //隐藏Banner
                        h5GamesWebView.hideBannerAd(true);
                    } else if ("setAppLocalData".equals(realMethod)) {      //H5存储数据
                        //H5存储数据
                        String key = args.get(0);
                        String value = args.get(1);
                        // Stores into the web view's game-data map and lets the web view decide
                        // whether to save immediately.
                        setAppLocalData(key, value, h5GamesWebView);
                    } else if ("getAppLocalData".equals(realMethod)) {      //H5获取数据
                        //暂不处理
                    } else if ("removeAppLocalData".equals(realMethod)) {         //H5移除数据
                        //H5移除数据
                        String key = args.get(0);
                        // The key is dropped from the in-memory game data first, then the server
                        // is asked to delete it. With an empty key nothing is removed locally, but
                        // the server request still goes out with an empty key.
                        HashMap<String, String> params = h5GamesWebView.getmHashMapGameDate();
                        if (!TextUtils.isEmpty(key)) {
                            if (params != null) {
                                params.remove(key);
                            }
                        }
                        removeAppLocalData(key, h5GamesWebView);
                    } else if ("clearAppLocalData".equals(realMethod)) {          //清空用户在本游戏的数据
                        //清空用户在本游戏的数据
                        HashMap<String, String> params = h5GamesWebView.getmHashMapGameDate();
                        // The local map is emptied before the server-side clear, so later reads on
                        // the web view see no data even if the request fails.
                        if (params != null) {
                            params.clear();
                        }
                        clearAppLocalData(h5GamesWebView);
                    } else if ("checkSignFc".equals(realMethod)) {
                        //暂不处理
                    } else if ("getUserCoin".equals(realMethod)) {         //查看用户的金币数量
                        //查看用户的金币数量
                        getUserCoin(h5GamesWebView, callbackContext);
                    } else if ("getDailySignStatus".equals(realMethod)) {    //获取签到状态
                        //暂不处理
                    } else if ("finishGame".equals(realMethod)) {            //退出游戏
                        // Uses the web view's back handling, so any exit logic there runs as if
                        // the user pressed back.
                        h5GamesWebView.onBackPressed();
                    }
                }

                //以下内容无关H5GameWebView
                //实现方法
                if ("OpenWebView".equals(realMethod)) {
                    // The first argument is passed unchanged as the config of a "WebView"
                    // ClickBean; ClickUtil decides what to open from it.
                    String config = args.get(0);
                    ClickBean clickBean = new ClickBean();
                    clickBean.setMethod("WebView");
                    clickBean.setConfig(config);
                    ClickUtil.click(activity, clickBean);
                } else if ("hideBackBtn".equals(realMethod)) {
                    // Applies only to CommonWebView pages; on any other activity the call is
                    // ignored.
                    if (activity instanceof CommonWebView) {
                        CommonWebView commonWebView = (CommonWebView) activity;
                        commonWebView.hideBackBtn();
                    }
                } else if ("colseAvtivity".equals(realMethod)) {
                    // Finishes whichever activity hosts the calling page, matched under the
                    // spelling "colseAvtivity".
                    activity.finish();
                } else if ("FuliInfo".equals(realMethod)) {
                    String gid = args.get(0);
                    String flid = args.get(1);
                    // Both ids are required; getFuliInfo returns silently if either is empty.
                    getFuliInfo(activity, gid, flid, callbackContext);
                } else if ("FuliPreAward".equals(realMethod)) {
                    String content = args.get(0);
                    // content is the raw JSON text with gid and flid; it is parsed inside
                    // getFuliPreAward.
                    getFuliPreAward(activity, content, callbackContext);
                } else if ("FuliAward".equals(realMethod)) {
                    String content = args.get(0);
                    // An empty payload ends the call with no answer to the page.
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    // The reward ad ids start as null. The two branches below fill them from the
                    // game config or from SharedPreferences.
                    String flTtRewardid = null;
                    String flKsJlid = null;
                    String flGdtRewardid = null;
                    int orientation = 1;
                    // Inside a game the ids come from the game's config, chosen by direction:
                    // "horizontal" gives orientation 2 and the horizontal csj code id, any other
                    // value gives orientation 1 and the vertical one. Outside a game the ids come
                    // from SharedPreferences with orientation 1.
                    if (activity instanceof H5GamesWebView) {
                        H5GamesWebView h5GamesWebView = (H5GamesWebView) activity;
                        GameInfoBean gameInfoBean = h5GamesWebView.getmGameInfoBean();
                        String direction = "";
                        if (gameInfoBean != null) {
                            direction = gameInfoBean.getDirection();
                            //按屏幕方向取ID
                            if ("horizontal".equals(direction)) {
                                orientation = 2;
                                flTtRewardid = gameInfoBean.getCsj_aw_h_codeid();
                            } else {
                                orientation = 1;
                                flTtRewardid = gameInfoBean.getCsj_aw_v_codeid();
                            }
                            flGdtRewardid = gameInfoBean.getGdt_aw_codeid();
                        } else {
                            flTtRewardid = "";
                            orientation = 1;
                            flGdtRewardid = "";
                        }
                    } else {
                        flTtRewardid = SharedPreferencesUtil.getInstance(activity).getFlTtRewardid();
                        flGdtRewardid = SharedPreferencesUtil.getInstance(activity).getFlGdtRewardid();
                        orientation = 1;
                    }
                    // The ks reward id is always taken from SharedPreferences, even inside a game.
                    flKsJlid = SharedPreferencesUtil.getInstance(activity).getFlKsJlid();
                    //解析 获取倍数
                    try {
                        // content is a JSON object in which adplat picks the first platform and
                        // mult is the multiplier. Any exception here, including bad JSON, is
                        // swallowed by the empty catch below, and the page gets no answer.
                        JSONObject jsonObject = new JSONObject(content);
                        String adplat = "";
                        if (jsonObject.has("adplat")) {
                            adplat = jsonObject.getString("adplat");
                        }
                        String mult = "0";
                        if (jsonObject.has("mult")) {
                            mult = jsonObject.getString("mult");
                        }
                        // mult "0", or missing, claims the reward at once without an ad. Any other
                        // string, even "1", goes through an ad first.
                        if ("0".equals(mult)) {
                            addFlReward(activity, jsonObject, callbackContext);
                        } else {
                            //加载广告
                            if (!mBooleanAdLoading) {
                                //定义个超时类 没有广告之后超过几秒不是就显示没广告了
                                DogUtil dogUtil = new DogUtil(5000, new DogUtil.IOnTimeout() {
                                    @Override
                                    public void onTimeOut() {
                                        // Timeout handler for the bridge-level flow. It clears the
                                        // bridge flag and the shared loading view, not the web
                                        // view's.
                                        mBooleanAdLoading = false;
                                        if (loadingView != null) {
                                            loadingView.dismiss();
                                        }
                                        ToastUtils.showShortToast(activity, "暂无广告，请稍后体验");
                                    }
                                });
                                // adplat "1" tries code 1, then 0, then 6; "3" starts at 6;
                                // anything else starts at 0. showFlAd maps 0, 1 and 6 to TTAdUtil,
                                // GDTAdUtil and XmAdUtil. While mBooleanAdLoading is already true
                                // the request is dropped and the page gets no answer.
                                if ("1".equals(adplat)) {
                                    //优先广点通
                                    showFlAd(activity, flTtRewardid, flGdtRewardid, flKsJlid, orientation, 0, new int[]{1, 0, 6}, jsonObject, callbackContext, dogUtil);
                                } else if ("3".equals(adplat)) {
                                    showFlAd(activity, flTtRewardid, flGdtRewardid, flKsJlid, orientation, 0, new int[]{6, 0, 1}, jsonObject, callbackContext, dogUtil);
                                } else {
                                    showFlAd(activity, flTtRewardid, flGdtRewardid, flKsJlid, orientation, 0, new int[]{0, 1, 6}, jsonObject, callbackContext, dogUtil);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                } else if ("ShowVideoSign".equals(realMethod)) {          //签到
                    // content must be a JSON object; only adplat is read. The reward is granted by
                    // addSignReward after the ad closes.
                    String content = args.get(0);
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        String adplat = "";
                        if (jsonObject.has("adplat")) {
                            adplat = jsonObject.getString("adplat");
                        }
                        //加载广告
                        if (!mBooleanAdLoading) {
                            //定义个超时类 没有广告之后超过几秒不是就显示没广告了
                            DogUtil dogUtil = new DogUtil(5000, new DogUtil.IOnTimeout() {
                                @Override
                                public void onTimeOut() {
                                    mBooleanAdLoading = false;
                                    if (loadingView != null) {
                                        loadingView.dismiss();
                                    }
                                    ToastUtils.showShortToast(activity, "暂无广告，请稍后体验");
                                }
                            });
                            // "1" tries code 1 before 0, any other value tries 0 before 1.
                            // showSignVideo handles only these two codes and reads its ad ids from
                            // SharedPreferences.
                            if ("1".equals(adplat)) {
                                showSignVideo(activity, 0, new int[]{1, 0}, callbackContext, dogUtil);
                            } else {
                                showSignVideo(activity, 0, new int[]{0, 1}, callbackContext, dogUtil);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("ShowPreAwardFC".equals(realMethod)) {        //获得奖励感谢 可能翻倍
                    // Shows a reward dialog built from the JSON. The page is answered only after
                    // the user picks a button and the reward request succeeds.
                    String content = args.get(0);
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        DialogUtil.getInstance().showGetCoinFC(activity, jsonObject, new IOnBtnClick() {
                            @Override
                            public void onClick(Object... values) {
                                try {
                                    if (values.length < 2) {
                                        return;
                                    }
                                    // The dialog reports values[0] as the button type and
                                    // values[1] as the JSON to use. Type 1 claims the plain
                                    // reward, type 0 tries to multiply it, and other types do
                                    // nothing.
                                    int btnType = (Integer) values[0];
                                    JSONObject jsonObject = (JSONObject) values[1];
                                    if (jsonObject == null) {
                                        return;
                                    }
                                    if (1 == btnType) {
                                        addFlReward(activity, jsonObject, callbackContext);
                                    } else if (btnType == 0) {
                                        String mult = "";
                                        if (jsonObject.has("mult")) {
                                            mult = jsonObject.getString("mult");
                                        }
                                        // With type 0, a mult above 1 (for example "2") plays an
                                        // ad and rewards after it closes. "1", "0" or empty claims
                                        // directly. A non-numeric mult makes parseInt throw; it is
                                        // only logged, so nothing is claimed.
                                        if (!TextUtils.isEmpty(mult)) {
                                            if (Integer.parseInt(mult) > 1) {
                                                String adplat = "";
                                                if (jsonObject.has("adplat")) {
                                                    adplat = jsonObject.getString("adplat");
                                                }
                                                String flTtRewardid = null;
                                                String flKsJlid = null;
                                                String flGdtRewardid = null;
                                                int orientation = 1;
                                                // Uses the same id and orientation choice as
                                                // FuliAward, made at click time from the activity
                                                // that showed the dialog.
                                                if (activity instanceof H5GamesWebView) {
                                                    H5GamesWebView h5GamesWebView = (H5GamesWebView) activity;
                                                    GameInfoBean gameInfoBean = h5GamesWebView.getmGameInfoBean();
                                                    String direction = "";
                                                    if (gameInfoBean != null) {
                                                        direction = gameInfoBean.getDirection();
                                                        //按屏幕方向取ID
                                                        if ("horizontal".equals(direction)) {
                                                            orientation = 2;
                                                            flTtRewardid = gameInfoBean.getCsj_aw_h_codeid();
                                                        } else {
                                                            orientation = 1;
                                                            flTtRewardid = gameInfoBean.getCsj_aw_v_codeid();
                                                        }
                                                        flGdtRewardid = gameInfoBean.getGdt_aw_codeid();
                                                    } else {
                                                        flTtRewardid = "";
                                                        orientation = 1;
                                                        flGdtRewardid = "";
                                                    }
                                                } else {
                                                    flTtRewardid = SharedPreferencesUtil.getInstance(activity).getFlTtRewardid();
                                                    flGdtRewardid = SharedPreferencesUtil.getInstance(activity).getFlGdtRewardid();
                                                    orientation = 1;
                                                }
                                                flKsJlid = SharedPreferencesUtil.getInstance(activity).getFlKsJlid();

                                                //加载广告
                                                if (!mBooleanAdLoading) {

                                                    //定义个超时类 没有广告之后超过几秒不是就显示没广告了
                                                    DogUtil dogUtil = new DogUtil(5000, new DogUtil.IOnTimeout() {
                                                        @Override
                                                        public void onTimeOut() {
                                                            mBooleanAdLoading = false;
                                                            if (loadingView != null) {
                                                                loadingView.dismiss();
                                                            }
                                                            ToastUtils.showShortToast(activity, "暂无广告，请稍后体验");
                                                        }
                                                    });

                                                    // Uses the same platform orders as FuliAward: "1"
                                                    // starts at code 1, "3" at code 6, and anything else
                                                    // at code 0.
                                                    if ("1".equals(adplat)) {
                                                        //优先广点通
                                                        showFlAd(activity, flTtRewardid, flGdtRewardid, flKsJlid, orientation, 0, new int[]{1, 0, 6}, jsonObject, callbackContext, dogUtil);
                                                    } else if ("3".equals(adplat)) {
                                                        showFlAd(activity, flTtRewardid, flGdtRewardid, flKsJlid, orientation, 0, new int[]{6, 0, 1}, jsonObject, callbackContext, dogUtil);
                                                    } else {
                                                        showFlAd(activity, flTtRewardid, flGdtRewardid, flKsJlid, orientation, 0, new int[]{0, 1, 6}, jsonObject, callbackContext, dogUtil);
                                                    }
                                                }

                                            } else {
                                                //不翻倍直接领取
                                                addFlReward(activity, jsonObject, callbackContext);
                                            }
                                        } else {
                                            //不翻倍直接领取
                                            addFlReward(activity, jsonObject, callbackContext);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } catch (Exception e) {

                    }
                } else if ("ShowAwardFC".equals(realMethod)) {
                    // Shows the reward dialog for display only. No listener is passed, so no
                    // button reaches the page or triggers a request.
                    String content = args.get(0);
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        //不翻倍直接展示
                        DialogUtil.getInstance().showGetCoinFC(activity, jsonObject, null);
                    } catch (Exception e) {
                    }
                } else if ("ShowCoinToast".equals(realMethod)) {
                    // The content text goes to DialogUtil as the first argument, with an empty
                    // second argument.
                    String content = args.get(0);
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    //此处用我们封装好的Dialog来展示
                    DialogUtil.getInstance().showGameAward(content, "");
                } else if ("BindWX".equals(realMethod)) {
                    // Starts the auth flow; the result comes back through MainActivity's listener.
                    startBindWx(activity, callbackContext);
                } else if ("ShowBindWXFC".equals(realMethod)) {
                    // Shows the native bind dialog; its result is answered as a JSON string.
                    showBindWx(activity, callbackContext);
                } else if ("AlertMsg".equals(realMethod)) {
                    // title, message and button are positional arguments, and all three are logged
                    // before use.
                    String title = args.get(0);
                    String message = args.get(1);
                    String button = args.get(2);
                    Log.e(TAG, "execute: " + title+"    "+message+"      "+button );

                    // Without button labels no dialog is shown and the page is not answered.
                    if (TextUtils.isEmpty(button)) {
                        return;
                    }

                    // button is a URL-decoded, comma-separated label list. "OK,Cancel" gives two
                    // buttons, "OK" gives one with an empty second label, and labels after the
                    // second are ignored.
                    String[] split = URLDecoder.decode(button).split(",");
                    if (split == null || split.length <= 0) {
                        return;
                    }

                    String oneButton = split[0];
                    String twoButton = "";
                    if (split.length > 1) {
                        twoButton = split[1];
                    }

                    DialogUtil.getInstance().showPublicDialog(activity, title, message, oneButton, twoButton, new IOnBtnClick() {
                        @Override
                        public void onClick(Object... values) {
                            if (values == null || values.length <= 0) {
                                return;
                            }
                            // The dialog's first value is the chosen button type; it is cast to
                            // int and returned as a number.
                            int btnType = (int) values[0];
                            callbackContext.success(btnType);
                        }
                    });
                } else if ("LoginOut".equals(realMethod)) {
                    // PageUtils opens the login flow from the current activity.
                    PageUtils.turnLogin(activity);
                } else if ("Browser".equals(realMethod)) {
                    // An empty url is ignored. Otherwise a "Browser" ClickBean carries it to
                    // ClickUtil.
                    String url = args.get(0);
                    if (!TextUtils.isEmpty(url)) {
                        ClickBean clickBean = new ClickBean();
                        clickBean.setMethod("Browser");
                        clickBean.setUrl(url);
                        ClickUtil.click(activity, clickBean);
                    }
                } else if ("copyContent".equals(realMethod)) {
                    //复制
                    String content = args.get(0);
                    // Empty content copies nothing and shows no toast. The toast text is optional,
                    // and nothing is reported back to the page.
                    String toastMsg = args.get(1);
                    try {
                        if (!TextUtils.isEmpty(content)) {

                            // 得到剪贴板管理器
                            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(content);

                            if (!TextUtils.isEmpty(toastMsg)) {
                                ToastUtils.showShortToast(activity, toastMsg);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("GetCopyContent".equals(realMethod)) {
                    //获取剪贴板内容
                    try {
                        // Answers only when the current clip is plain text or HTML. Otherwise, or
                        // when there is no clip description and the lookup throws, the page gets
                        // no callback.
                        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        String resultStr = "";
                        if (cmb.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)
                                || cmb.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML)) {
                            ClipData cdText = cmb.getPrimaryClip();
                            // Only the first item is read. If its text cannot be read, an empty
                            // string is returned.
                            ClipData.Item item = cdText.getItemAt(0);
                            try {
                                resultStr = item.getText().toString();
                            } catch (Exception e) {
                            }
                            callbackContext.success(resultStr);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("playCoinSound".equals(realMethod)) {
                    // Plays the coin sound through the shared SoundPoolUtil, with no answer to the
                    // page.
                    SoundPoolUtil.getInstance().palyCoinVoice(activity);
                } else if ("openH5GameWebView".equals(realMethod)) {
                    // The url travels as the ClickBean config, not its url field.
                    String url = args.get(0);
                    if (!TextUtils.isEmpty(url)) {
                        ClickBean clickBean = new ClickBean();
                        clickBean.setMethod("openH5GameWebView");
                        clickBean.setConfig(url);
                        ClickUtil.click(activity, clickBean);
                    }
                } else if ("startBaoquGameDetail".equals(realMethod)) {
                    // An empty game id is ignored; otherwise the id is set on the ClickBean and
                    // passed to ClickUtil.
                    String gameId = args.get(0);
                    if (!TextUtils.isEmpty(gameId)) {
                        ClickBean clickBean = new ClickBean();
                        clickBean.setId(gameId);
                        clickBean.setMethod("startBaoquGameDetail");
                        ClickUtil.click(activity, clickBean);
                    }
                } else if ("openMGCGame".equals(realMethod)) {
                    // Needs no arguments; ClickUtil handles the "openMGCGame" method on its own.
                    ClickBean clickBean = new ClickBean();
                    clickBean.setMethod("openMGCGame");
                    ClickUtil.click(activity, clickBean);
                } else if ("startMGCGameDetail".equals(realMethod)) {
                    // Same pattern as startBaoquGameDetail, with the "startMGCGameDetail" method.
                    String gameId = args.get(0);
                    if (!TextUtils.isEmpty(gameId)) {
                        ClickBean clickBean = new ClickBean();
                        clickBean.setMethod("startMGCGameDetail");
                        clickBean.setId(gameId);
                        ClickUtil.click(activity, clickBean);
                    }
                } else if ("toAppTab".equals(realMethod)) {
                    // tab and subTab are forwarded as given, including empty values.
                    String tab = args.get(0);
                    String subTab = args.get(1);
                    ClickBean clickBean = new ClickBean();
                    clickBean.setMethod("toAppTab");
                    clickBean.setTab(tab);
                    clickBean.setSubtab(subTab);
                    ClickUtil.click(activity, clickBean);
                } else if ("OpenClassList".equals(realMethod)) {
                    // The argument is URL-decoded JSON deserialised straight into ClickBean. Its
                    // method is then set here, so the JSON cannot choose the action.
                    String url = args.get(0);
                    //打开列表页面
                    if (!TextUtils.isEmpty(url)) {
                        Gson gson = new Gson();
                        ClickBean clickBean = gson.fromJson(URLDecoder.decode(url), ClickBean.class);
                        clickBean.setMethod("OpenClassList");
                        ClickUtil.click(activity, clickBean);
                    }
                } else if ("OpenPKSJList".equals(realMethod)) {
                    // Same pattern as OpenClassList, with the method fixed to "OpenPKSJList".
                    String url = args.get(0);
                    if (!TextUtils.isEmpty(url)) {
                        Gson gson = new Gson();
                        ClickBean clickBean = gson.fromJson(URLDecoder.decode(url), ClickBean.class);
                        clickBean.setMethod("OpenPKSJList");
                        ClickUtil.click(activity, clickBean);
                    }
                } else if ("reload".equals(realMethod)) {
                    //刷新当前页面
                    if (webView != null) {
                        // webView is the field inherited from LDJSPlugin. Its current URL is
                        // loaded again, and nothing happens when it has none.
                        if (!TextUtils.isEmpty(webView.getUrl())) {
                            webView.loadUrl(webView.getUrl());
                        }
                    }
                } else if ("ShowWXHBAwardFC".equals(realMethod)) {
                    //展示领取微信红包
                    String json = args.get(0);
                    // The json is passed to DialogUtil unparsed.
                    DialogUtil.getInstance().showWXHBReward(activity, json, new IOnBtnClick() {
                        @Override
                        public void onClick(Object... values) {
                            int hbtype = 0;
                            if (values.length > 0) {
                                // The dialog's first value is returned as hbtype. A listener call
                                // with no values sends nothing.
                                hbtype = (int) values[0];
                                if (callbackContext != null) {
                                    callbackContext.success(hbtype);
                                }
                            }
                        }
                    });
                } else if ("ShowNativeLayer".equals(realMethod)) {
                    //展示Native弹框
                    String json = args.get(0);
                    // The layer is shown over MainActivity or over the top activity, depending on
                    // which is in front.
                    showNativeLayer(activity, json, callbackContext);

                } else if ("ShowWebViewLayer".equals(realMethod)) {
                    //展示WebViewNative弹框
                    String json = args.get(0);
                    // The layer is built from JSON with layerid and url; this path takes no
                    // callback.
                    ShowWebViewLayer(activity, json);

                } else if ("CloseWebViewLayer".equals(realMethod)) {
                    String layerid = args.get(0);
                    // Closes one layer by id; see CloseWebViewLayer for when the page is answered.
                    CloseWebViewLayer(layerid, callbackContext);
                } else if ("CloseAllLayer".equals(realMethod)) {
                    //以下关闭操作仅限首页
                    CloseAllLayer(realMethod, callbackContext);
                } else if ("ShowIndexSmallHB".equals(realMethod)) {
                    //活动区域的红包
                    String json = args.get(0);
                    // MainActivity receives the callback and answers the page itself.
                    showMainHuoDongArea(activity, json, callbackContext);
                } else if ("HideIndexSmallHB".equals(realMethod)) {
                    //关闭首页的红包
                    String layerid = args.get(0);
                    // Hides the area on MainActivity whichever activity the call came from.
                    hideIndexSmallHB(activity);
                }
            }
        });

        // true means the call was accepted, even though its handler has not run yet and may do
        // nothing.
        return true;
    }

    /**
     * 隐藏活动区域的一些东西
     *
     * @param activity
     */
    private void hideIndexSmallHB(Activity activity) {
        // Prefers the calling activity when it is MainActivity. Otherwise it looks up a live
        // MainActivity through AppManager, and does nothing if none is open.
        if (activity == null) {
            return;
        }

        if (activity instanceof MainActivity) {
            MainActivity indexActivity = (MainActivity) activity;
            indexActivity.hideIndexSmallHB();
        } else {
            MainActivity indexActivity = (MainActivity) AppManager.getInstance().getActivity(MainActivity.class);
            if (indexActivity != null) {
                indexActivity.hideIndexSmallHB();
            }
        }

    }

    /**
     * 显示首页的小红包区域
     *
     * @param activity
     * @param json
     * @param callbackContext
     */
    private void showMainHuoDongArea(Activity activity, String json, LDJSCallbackContext callbackContext) {
        // Uses the same MainActivity lookup as hideIndexSmallHB. An empty json ends the call
        // without answering the page.
        if (TextUtils.isEmpty(json) || activity == null) {
            return;
        }

        if (activity instanceof MainActivity) {
            MainActivity indexActivity = (MainActivity) activity;
            indexActivity.showHuoDongArea(json, callbackContext);
        } else {
            MainActivity indexActivity = (MainActivity) AppManager.getInstance().getActivity(MainActivity.class);
            if (indexActivity != null) {
                indexActivity.showHuoDongArea(json, callbackContext);
            }
        }
    }

    /**
     * 关闭所有的浮层
     *
     * @param realMethod
     * @param callbackContext
     */
    private void CloseAllLayer(String realMethod, LDJSCallbackContext callbackContext) {
        //关闭当前所有
        Activity activity = AppManager.getInstance().getActivity(MainActivity.class);
        // Collects the ids of every layer cached in MainActivity's map, clears the map and
        // dismisses DialogUtil's current dialog. It then answers with the ids joined by commas, in
        // HashMap iteration order; for example, keys a and b give "a,b". Without a MainActivity it
        // does nothing and never answers.
        String resultStr = "";
        if (activity != null) {
            MainActivity mainActivity = (MainActivity) activity;
            //关闭掉
            HashMap<String, View> mPopWebMap = mainActivity.getmPopNativeMap();
            if (mPopWebMap != null) {
                HashMap<String, View> mPopNativeMap = mainActivity.getmPopNativeMap();
                for (String key : mPopNativeMap.keySet()) {
                    resultStr += key + ",";
                }
                mPopNativeMap.clear();
            }
            // DialogUtil's dialog is dismissed regardless of which layer it shows.
            AlertDialog myDialog = DialogUtil.getInstance().getMyDialog();
            if (myDialog != null) {
                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                }
            }
            // An empty map sends an empty string. Otherwise the trailing comma added by the loop
            // is cut off.
            if (!TextUtils.isEmpty(resultStr)) {
                //去掉最后的逗号
                resultStr = resultStr.substring(0, resultStr.length() - 1);
            }
            if (callbackContext != null) {
                callbackContext.success(resultStr);
            }
        }
    }

    /**
     * Drops the layer from MainActivity's cache, then closes whatever is visible. On MainActivity
     * the common overlay is hidden and no answer is sent. Elsewhere DialogUtil's dialog is
     * dismissed and the layer id echoed back, but only if that dialog was showing.
     */
    private void CloseWebViewLayer(String layerid, LDJSCallbackContext callbackContext) {
        if (TextUtils.isEmpty(layerid)) {
            return;
        }
        //关闭对应页面
        MainActivity indexActivity = (MainActivity) AppManager.getInstance().getActivity(MainActivity.class);
        if (indexActivity != null) {
            if (indexActivity.getmPopNativeMap() != null) {
                //移除
                indexActivity.getmPopNativeMap().remove(layerid);
            }
        }

        // The front activity, not the calling one, decides between hiding MainActivity's overlay
        // and dismissing the dialog.
        Activity topActivity = AppManager.getInstance().getTopActivity();
        if (topActivity != null) {
            if (topActivity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) topActivity;
                mainActivity.hideCommonFuceng();
            } else {
                //关闭掉
                AlertDialog myDialog = DialogUtil.getInstance().getMyDialog();
                if (myDialog != null) {
                    if (myDialog.isShowing()) {
                        myDialog.dismiss();
                        if (callbackContext != null) {
                            callbackContext.success(layerid);
                        }
                    }
                }
            }
        } else {
            //关闭掉
            AlertDialog myDialog = DialogUtil.getInstance().getMyDialog();
            // With no top activity known, this falls back to dismissing DialogUtil's dialog, as
            // for a non-MainActivity page.
            if (myDialog != null) {
                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                    if (callbackContext != null) {
                        callbackContext.success(layerid);
                    }
                }
            }
        }
    }

    /**
     * A view cached in MainActivity's map under layerid is reused; otherwise view_web_layer is
     * inflated, and this method itself does not store it in the map. When another activity is on
     * top, the layer is shown there through DialogUtil; otherwise it goes into MainActivity's
     * common container. Errors are printed and swallowed.
     */
    private void ShowWebViewLayer(Activity activity, String json) {
        try {
            if (TextUtils.isEmpty(json)) {
                return;
            }
            if (activity == null) {
                return;
            }

            //获取列表(更多)里面的View
            MainActivity indexActivity = (MainActivity) AppManager.getInstance().getActivity(MainActivity.class);
            if (indexActivity == null) {
                return;
            }
            HashMap<String, View> mPopWebMap = indexActivity.getmPopNativeMap();
            if (mPopWebMap == null) {
                return;
            }
            // json carries layerid and url. Absent keys stay empty strings, so a missing layerid
            // looks up the "" key.
            JSONObject jsonObject = new JSONObject(json);
            String webContent = "";
            String layerid = "";
            if (jsonObject.has("layerid")) {
                layerid = jsonObject.getString("layerid");
            }
            if (jsonObject.has("url")) {
                webContent = jsonObject.getString("url");
            }
            //判断对应的View是否存在,存在就拿,不存在就创建
            View mView = mPopWebMap.get(layerid);
            if (mView == null) {
                LayoutInflater from = LayoutInflater.from(activity);
                mView = from.inflate(R.layout.view_web_layer, null);
            }

            // The layer is placed by what is in front, not by which page asked for it.
            Activity topActivity = AppManager.getInstance().getTopActivity();

            if (!(topActivity instanceof MainActivity)) {
                //展示对应的View
                DialogUtil.getInstance().showInnerWebControlWebLayer(indexActivity, topActivity, mView, layerid, webContent);
            } else {
                //展现通用的View
                if (indexActivity.getmRelativeCommonFc() != null) {
                    // MainActivity's container is left alone if it already holds a child, so only
                    // one such overlay shows there at a time; the call then ends without showing
                    // anything.
                    if (indexActivity.getmRelativeCommonFc().getChildCount() > 0) {
                        Log.e(TAG, "ShowWebViewLayer: " + indexActivity.getmRelativeCommonFc().getChildCount() + "     " + indexActivity.getmRelativeCommonFc().getChildAt(0));
                        return;
                    }
                }
                DialogUtil.getInstance().showMainWebControlWebLayer(indexActivity, indexActivity.getmRelativeCommonFc(), mView, layerid, webContent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示Native弹框
     */
    private void showNativeLayer(Activity activity, String json, LDJSCallbackContext context) {
        // Follows the same lookup and placement rules as ShowWebViewLayer, but inflates
        // view_native_layer and passes image and button geometry along with the callback. The
        // callback is handed to DialogUtil, which is the only place the page can be answered from.
        try {
            if (TextUtils.isEmpty(json)) {
                return;
            }
            if (activity == null) {
                return;
            }

            //获取列表(更多)里面的View
            MainActivity indexActivity = (MainActivity) AppManager.getInstance().getActivity(MainActivity.class);
            if (indexActivity == null) {
                return;
            }
            HashMap<String, View> mPopWebMap = indexActivity.getmPopNativeMap();
            if (mPopWebMap == null) {
                return;
            }
            // Every geometry value stays a string, defaulting to "0" when absent, and is passed to
            // DialogUtil unparsed; for example, a JSON number 120 for imgw arrives as "120".
            JSONObject jsonObject = new JSONObject(json);
            String layerid = "";
            String imgurl = "";
            String imgw = "0";
            String imgcx = "0";
            String imgcy = "0";
            String btnw = "0";
            String btnh = "0";
            String btncx = "0";
            String btncy = "0";
            if (jsonObject.has("layerid")) {
                layerid = jsonObject.getString("layerid");
            }
            if (jsonObject.has("imgurl")) {
                imgurl = jsonObject.getString("imgurl");
            }
            if (jsonObject.has("imgw")) {
                imgw = jsonObject.getString("imgw");
            }
            if (jsonObject.has("imgcx")) {
                imgcx = jsonObject.getString("imgcx");
            }
            if (jsonObject.has("imgcy")) {
                imgcy = jsonObject.getString("imgcy");
            }
            if (jsonObject.has("btnw")) {
                btnw = jsonObject.getString("btnw");
            }
            if (jsonObject.has("btnh")) {
                btnh = jsonObject.getString("btnh");
            }
            if (jsonObject.has("btncx")) {
                btncx = jsonObject.getString("btncx");
            }
            if (jsonObject.has("btncy")) {
                btncy = jsonObject.getString("btncy");
            }
            //判断对应的View是否存在,存在就拿,不存在就创建
            View mView = mPopWebMap.get(layerid);
            // A cached view for this layerid is reused as is. Only a missing one is inflated
            // fresh.
            if (mView == null) {
                LayoutInflater from = LayoutInflater.from(activity);
                mView = from.inflate(R.layout.view_native_layer, null);
            }

            Activity topActivity = AppManager.getInstance().getTopActivity();

            if (!(topActivity instanceof MainActivity)) {

                //展示对应的View
                DialogUtil.getInstance().showInnerWebControlNativeLayer(indexActivity, topActivity, mView,
                        layerid, imgurl, imgw, imgcx, imgcy, btnw, btnh, btncx, btncy, context);
            } else {
                //展现通用的View
                if (indexActivity.getmRelativeCommonFc() != null) {
                    // MainActivity's container is left alone if it already holds a child, so the
                    // native layer is not stacked over an existing overlay.
                    if (indexActivity.getmRelativeCommonFc().getChildCount() > 0) {
                        return;
                    }
                }
                DialogUtil.getInstance().showMainWebControlNativeLayer(indexActivity, indexActivity.getmRelativeCommonFc(), mView, layerid, imgurl, imgw, imgcx, imgcy, btnw, btnh, btncx, btncy, context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The dialog's bind or login result is serialised with Gson and returned as a JSON string. A
     * null activity or callback ends the call before the dialog is shown.
     */
    private void showBindWx(Activity activity, LDJSCallbackContext callbackContext) {
        if (activity == null) {
            return;
        }
        if (callbackContext == null) {
            return;
        }
        //弹框
        DialogUtil.getInstance().showBindWx(activity, new IOnWxLoginOrBind() {
            @Override
            public void onBindOrLoginResult(UserAccountBean bean) {
                Gson gson = new Gson();
                String s = gson.toJson(bean);
                callbackContext.success(s);
            }
        });
    }

    /**
     * 微信绑定页面
     *
     * @param activity
     * @param callbackContext
     */
    private void startBindWx(Activity activity, LDJSCallbackContext callbackContext) {
        // Registers the result listener on MainActivity before sending the auth request. That
        // listener is the only path by which a result reaches this callback, so if no MainActivity
        // is open the request is still sent but the page is never answered. Any exception is
        // swallowed.
        if (activity == null) {
            return;
        }
        if (callbackContext == null) {
            return;
        }

        // IWXAPI 是第三方app和微信通信的openApi接口
        try {
            Activity mainActivityRef = AppManager.getInstance().getActivity(MainActivity.class);
            if (mainActivityRef != null) {
                MainActivity indexActivity = (MainActivity) mainActivityRef;
                indexActivity.setiOnWxLoginOrBind(new IOnWxLoginOrBind() {
                    @Override
                    public void onBindOrLoginResult(UserAccountBean bean) {
                        Gson gson = new Gson();
                        String s = gson.toJson(bean);
                        callbackContext.success(s);
                    }
                });
            }

            IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);

            // 将该app注册到微信
            api.registerApp("YOUR_WECHAT_APP_ID");

            //提示未安装微信客户端
            if (!api.isWXAppInstalled()) {
                // Without the client installed the user only sees a toast, and the page is not
                // answered.
                ToastUtils.showShortToast(activity, "您的设备未安装微信客户端");
                return;
            }
            // scope asks for user-info access, and the state value "wechat_bind" is returned with
            // the auth response so the receiver can tell a bind from other auth requests.
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_bind";
            api.sendReq(req);
        } catch (Exception e) {

        }
    }

    /**
     * Tries the platforms in adTypeArr from index onward, one at a time: each SDK error calls this
     * method again with index + 1. Codes 0, 1 and 6 select TTAdUtil, GDTAdUtil and XmAdUtil with
     * source "ks". Example with {1, 0, 6}: GDT fails, TT is tried, then ks, and the attempt at
     * index 3 ends with the "no ad" toast. The reward is posted by addFlReward only when an ad
     * closes, not when it shows.
     */
    private void showFlAd(final Activity activity, final String flTtRewardid, final String flGdtRewardid, String flKsJlid, final int orientation, final int index, final int[] adTypeArr, final JSONObject jsonObject, final LDJSCallbackContext callbackContext, final DogUtil dogUtil) {
        //已经超时了 不再展示广告
        if (null != dogUtil && dogUtil.checkTimeout()) {
            return;
        }

        if (activity == null) {
            ToastUtils.showShortToast(activity, "暂无广告，请稍后体验");
            return;
        }

        //广告进度条
        if (loadingView == null) {
            // The loading view is created once and kept, and is shown again on every step of the
            // fallback chain.
            loadingView = new LoadingView(activity, R.style.AlertDialog);
        }
        if (!loadingView.isShowing()) {
            loadingView.show();
        }

        //判断广告ID才能播放广告
        if (TextUtils.isEmpty(flTtRewardid) && TextUtils.isEmpty(flGdtRewardid)) {
            ToastUtils.showShortToast(activity, "暂无广告，请稍后体验");
            if (loadingView != null) {
                loadingView.dismiss();
            }
            return;
        }

        // Running past the end of the order is the normal end of a failed chain: the loading view
        // is closed and the user told there is no ad.
        if (adTypeArr == null || index >= adTypeArr.length) {
            ToastUtils.showShortToast(activity, "暂无广告，请稍后体验");
            if (loadingView != null) {
                loadingView.dismiss();
            }
            return;
        }
        int adType = adTypeArr[index];
        if (adType == 0) {

            // The flag is set before the SDK call so other bridge calls see an ad in progress.
            // Every callback except click clears it.
            mBooleanAdLoading = true;
            TTAdUtil.getInstance().showJlAd(activity, flTtRewardid, orientation, new TTAdUtil.IonShowTTAdStatus() {
                @Override
                public void onAdError(String adid) {
                    // The next attempt reuses the same ids, payload and DogUtil, so the timeout
                    // covers the whole chain, not each platform.
                    int mIndex = index + 1;
                    mBooleanAdLoading = false;
                    //失败时切换到下一个
                    showFlAd(activity, flTtRewardid, flGdtRewardid, flKsJlid, orientation, mIndex, adTypeArr, jsonObject, callbackContext, dogUtil);
                }

                // A show is reported with "2" as the second argument and a click with "1". The
                // sixth argument names the SDK: "2" for TTAdUtil, "1" for GDTAdUtil and "3" for
                // XmAdUtil. The click count comes from the SDK.
                @Override
                public void onAdShow(String adid) {
                    mBooleanAdLoading = false;
                    if (loadingView != null) {
                        loadingView.dismiss();
                    }
                    //上报广告展示
                    GameActionUpLoadUtil.submitAdAction(activity, "-1", "2", "0", adid, "2", "0", 0);
                }

                // Closing the ad grants the reward: the original payload is posted and the page
                // hears the server's answer.
                @Override
                public void onAdClose(String adid) {
                    if (loadingView != null) {
                        loadingView.dismiss();
                    }
                    mBooleanAdLoading = false;
                    addFlReward(activity, jsonObject, callbackContext);
                }


                @Override
                public void onAdClick(String adid, int clickTimes) {
                    GameActionUpLoadUtil.submitAdAction(activity, "-1", "1", "0", adid, "2", "0", clickTimes);
                }
            }, dogUtil);
        } else if (adType == 1) {

            // Same callback handling as the TT branch, but with the GDT reward id and no
            // orientation argument.
            mBooleanAdLoading = true;
            //广点通
            GDTAdUtil.getInstance().showJlAd(activity, flGdtRewardid, new GDTAdUtil.IonShowGDTAdStatus() {
                @Override
                public void onAdError(String adid) {
                    int mIndex = index + 1;
                    mBooleanAdLoading = false;
                    //失败时切换到下一个
                    showFlAd(activity, flTtRewardid, flGdtRewardid, flKsJlid, orientation, mIndex, adTypeArr, jsonObject, callbackContext, dogUtil);
                }

                @Override
                public void onAdShow(String adid) {
                    if (loadingView != null) {
                        loadingView.dismiss();
                    }
                    mBooleanAdLoading = false;
                    //上报广告展示
                    GameActionUpLoadUtil.submitAdAction(activity, "-1", "2", "0", adid, "1", "0", 0);
                }

                @Override
                public void onAdClose(String adid) {
                    if (loadingView != null) {
                        loadingView.dismiss();
                    }
                    mBooleanAdLoading = false;
                    addFlReward(activity, jsonObject, callbackContext);
                }

                @Override
                public void onAdClick(String adid, int clickTimes) {
                    GameActionUpLoadUtil.submitAdAction(activity, "-1", "1", "0", adid, "1", "0", clickTimes);
                }
            }, dogUtil);
        } else if (adType == 6) {

            // The ks request uses the ks id and the stored user id, and takes no orientation.
            mBooleanAdLoading = true;
            XmAdUtil.getInstance().showJLAd(flKsJlid, "ks", activity, false, SharedPreferencesUtil.getInstance(activity).getUserid(), "", new XmAdUtil.IonShowKSAdStatus() {
                @Override
                public void onAdError(String adid) {
                    int mIndex = index + 1;
                    mBooleanAdLoading = false;
                    //失败时切换到下一个
                    showFlAd(activity, flTtRewardid, flGdtRewardid, flKsJlid, orientation, mIndex, adTypeArr, jsonObject, callbackContext, dogUtil);
                }

                @Override
                public void onAdShow(String adid) {
                    if (loadingView != null) {
                        loadingView.dismiss();
                    }
                    mBooleanAdLoading = false;
                    //上报广告展示
                    GameActionUpLoadUtil.submitAdAction(activity, "-1", "2", "0", adid, "3", "0", 0);
                }

                @Override
                public void onAdClose(String adid) {
                    if (loadingView != null) {
                        loadingView.dismiss();
                    }
                    mBooleanAdLoading = false;
                    addFlReward(activity, jsonObject, callbackContext);
                }

                @Override
                public void onAdClick(String adid, int clickTimes) {
                    GameActionUpLoadUtil.submitAdAction(activity, "-1", "1", "0", adid, "3", "0", clickTimes);

                }
            }, dogUtil);
        }
    }

    /**
     * Forwards gid, flid, rwcoin, mult, ts and sign from the page's JSON unchanged in an addAward
     * form post; absent fields are sent as empty strings. The raw response body goes back to the
     * page only when it is non-empty, and on network failure the page gets nothing.
     */
    private void addFlReward(Activity activity, JSONObject jsonObject, LDJSCallbackContext callbackContext) {
        if (activity == null) {
            return;
        }
        if (jsonObject == null) {
            return;
        }
        if (callbackContext == null) {
            return;
        }
        //http请求
        try {
            String gid = "";
            if (jsonObject.has("gid")) {
                gid = jsonObject.getString("gid");
            }
            String flid = "";
            if (jsonObject.has("flid")) {
                flid = jsonObject.getString("flid");
            }
            String rwcoin = "";
            if (jsonObject.has("rwcoin")) {
                rwcoin = jsonObject.getString("rwcoin");
            }
            String ts = "";
            if (jsonObject.has("ts")) {
                ts = jsonObject.getString("ts");
            }
            String sign = "";
            if (jsonObject.has("sign")) {
                sign = jsonObject.getString("sign");
            }
            String mult = "";
            if (jsonObject.has("mult")) {
                mult = jsonObject.getString("mult");
            }
            // The payload's ts and sign are passed through untouched, so the server checks the
            // values the page supplied.
            HashMap<String, String> params = new HashMap<>();
            params.put("action", "addAward");
            params.put("gid", gid);
            params.put("flid", flid);
            params.put("rwcoin", rwcoin);
            params.put("mult", mult);
            params.put("ts", ts);
            params.put("sign", sign);
            HttpUtil.getInstance().postFormRequest(activity, "https://app.service.example//webservice/fuli/fuli.ashx", params, "", new HttpUtil.DataCallBack() {
                @Override
                public void requestSuccess(String data) throws Exception {
                    if (!TextUtils.isEmpty(data)) {
                        callbackContext.success(data);
                    }
                }

                @Override
                public void requestFailure(Request request, IOException e) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs both gid and flid in the JSON. If either is missing or empty, nothing is sent and the
     * page is not answered; unparsable content is printed and dropped.
     */
    private void getFuliPreAward(Activity activity, String content, LDJSCallbackContext callbackContext) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (callbackContext == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            String gid = "";
            if (jsonObject.has("gid")) {
                gid = jsonObject.getString("gid");
            }
            String flid = "";
            if (jsonObject.has("flid")) {
                flid = jsonObject.getString("flid");
            }
            if (TextUtils.isEmpty(gid)) {
                return;
            }
            if (TextUtils.isEmpty(flid)) {
                return;
            }
            // The "preAward" action goes to the same endpoint as getFuliInfo and addFlReward.
            HashMap<String, String> params = new HashMap<>();
            params.put("action", "preAward");
            params.put("gid", gid);
            params.put("flid", flid);
            HttpUtil.getInstance().postFormRequest(activity, "https://app.service.example//webservice/fuli/fuli.ashx", params, "", new HttpUtil.DataCallBack() {
                @Override
                public void requestSuccess(String data) throws Exception {
                    if (!TextUtils.isEmpty(data)) {
                        callbackContext.success(data);
                    }
                }

                @Override
                public void requestFailure(Request request, IOException e) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts "getFuliInfo" for the given ids and returns the response text unchanged. It stays
     * silent on failure or an empty body.
     */
    private void getFuliInfo(Activity activity, String gid, String flid, LDJSCallbackContext callbackContext) {
        //福利中心的信息
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(gid)) {
            return;
        }
        if (TextUtils.isEmpty(flid)) {
            return;
        }
        if (callbackContext == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getFuliInfo");
        params.put("gid", gid);
        params.put("flid", flid);
        HttpUtil.getInstance().postFormRequest(activity, "https://app.service.example//webservice/fuli/fuli.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String data) throws Exception {
                if (!TextUtils.isEmpty(data)) {
                    callbackContext.success(data);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Status 0 returns the coin string URL-decoded, or "0" when it is empty; for example,
     * "1%2C200" becomes "1,200". Other statuses go to RequestFailStausUtil and the page gets no
     * answer. Network failures are ignored.
     */
    private void getUserCoin(final H5GamesWebView h5GamesWebView, final LDJSCallbackContext callbackContext) {
        //查询金币
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getUserInfo");
        HttpUtil.getInstance().postFormRequest(h5GamesWebView, "https://app.service.example//webservice/account/UserInfo.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String data) throws Exception {
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                Gson gson = new Gson();
                // The whole response is mapped onto UserInfoBean; only its status and coin fields
                // are used here.
                UserInfoBean userInfoBean = gson.fromJson(data, UserInfoBean.class);
                if (userInfoBean == null) {
                    return;
                }
                int status = userInfoBean.getStatus();
                if (status == 0) {
                    String coin = userInfoBean.getCoin();
                    if (!TextUtils.isEmpty(coin)) {
                        coin = URLDecoder.decode(coin);
                    } else {
                        coin = "0";
                    }
                    //将数值返回
                    callbackContext.success(coin);
                } else {
                    //其他状态--- 请求错误的状态判断
                    RequestFailStausUtil.handlerRequestErrorStatus(h5GamesWebView, data);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Empty type or msg become empty strings, and msg is URL-encoded before posting, so "a b" is
     * sent as "a+b". The post has no response handler, so the page is never answered even though a
     * callback is required.
     */
    private void submitLog(String type, String msg, H5GamesWebView h5GamesWebView, LDJSCallbackContext callbackContext) {
        //日志提交
        if (TextUtils.isEmpty(type)) {
            type = "";
        }
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }
        if (callbackContext == null) {
            return;
        }
        if (h5GamesWebView == null) {
            return;
        }
        String gid = h5GamesWebView.getmStringGid();
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "addLog");
        params.put("gid", gid);
        params.put("type", type);
        params.put("msg", URLEncoder.encode(msg));
        HttpUtil.getInstance().postFormRequest(h5GamesWebView, "https://app.service.example//webservice/h5game/h5game.ashx", params, "", null);
    }

    /**
     * 移除游戏中指定key的数据
     *
     * @param key
     * @param h5GamesWebView
     */
    private void removeAppLocalData(String key, H5GamesWebView h5GamesWebView) {
        // Tells the server to drop one key of this game's stored data. A null key is sent as an
        // empty string, and nothing is returned to the page.
        if (TextUtils.isEmpty(key)) {
            key = "";
        }
        if (h5GamesWebView == null) {
            return;
        }
        String gid = h5GamesWebView.getmStringGid();
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "removeUserGameDataByKey");
        params.put("gid", gid);
        params.put("key", key);
        HttpUtil.getInstance().postFormRequest(h5GamesWebView, "https://app.service.example//webservice/h5game/h5gameData.ashx", params, "", null);
    }


    /**
     * Only the server copy is cleared here; execute empties the in-memory map before calling.
     */
    private void clearAppLocalData(H5GamesWebView h5GamesWebView) {
        if (h5GamesWebView == null) {
            return;
        }
        String gid = h5GamesWebView.getmStringGid();
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "clearUserGameData");
        params.put("gid", gid);
        HttpUtil.getInstance().postFormRequest(h5GamesWebView, "https://app.service.example//webservice/h5game/h5gameData.ashx", params, "", null);
    }


    /**
     * Stores the pair in the web view's game-data map, then decides whether the save must go out
     * immediately. A null key or value is stored as an empty string. When and how the data is
     * saved is left to H5GamesWebView.setAppLocalData.
     */
    private void setAppLocalData(String key, String value, H5GamesWebView h5GamesWebView) {
        if (TextUtils.isEmpty(key)) {
            key = "";
        }
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        if (h5GamesWebView == null) {
            return;
        }
        // Without a game config nothing is stored, not even locally.
        GameInfoBean gameInfoBean = h5GamesWebView.getmGameInfoBean();
        if (gameInfoBean == null) {
            return;
        }
        HashMap<String, String> dateMap = h5GamesWebView.getmHashMapGameDate();
        if (dateMap != null) {
            dateMap.put(key, value);
        }
        //判断是否需要立即提交
        String timelysubmitkeys = gameInfoBean.getTimelysubmitkeys();
        boolean isTimely = false;
        if (!TextUtils.isEmpty(timelysubmitkeys)) {
            String[] split = URLDecoder.decode(timelysubmitkeys).split(",");
            if (split != null && split.length > 0) {
                for (String str : split) {
                    if (key.equals(str)) {
                        isTimely = true;
                        break;
                    }
                }
            }
        }
        h5GamesWebView.setAppLocalData(h5GamesWebView, isTimely);
    }

    /**
     * 上报用户的动作埋点
     *
     * @param action          动作类型,1为开始游戏
     * @param h5GamesWebView
     * @param callbackContext
     */
    private void submitUserAction(String action, H5GamesWebView h5GamesWebView, LDJSCallbackContext callbackContext) {
        // Action "1" marks a game start: the current accumulated play time becomes the start
        // reference that submitRanking subtracts, and the uploaded flag is cleared. gtype is
        // always 0 for games in this web view. The report is sent without waiting for a response.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (h5GamesWebView == null) {
            return;
        }
        if (callbackContext == null) {
            return;
        }
        String gid = h5GamesWebView.getmStringGid();
        int gtype = 0;      //当在本界面的H5,类型为0
        if ("1".equals(action)) {
            //累积时间
            h5GamesWebView.setmIntGameStartTime(h5GamesWebView.getmIntPlayTime());
            h5GamesWebView.setmBooleanHasStartGameAndUploadStage(false);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "addUserActionLog");
        params.put("gid", gid);
        params.put("atype", action);
        params.put("gtype", gtype + "");
        HttpUtil.getInstance().postFormRequest(h5GamesWebView, "https://app.service.example//webservice/h5game/h5game.ashx", params, "", null);
    }

    /**
     * 游戏提交成绩(只提交)
     * 如果获取需要通过getHighScore去获取
     *
     * @param params
     * @param h5GamesWebView
     * @param callbackContext
     */
    private void submitRanking(String params, H5GamesWebView h5GamesWebView, LDJSCallbackContext callbackContext) {
        //提交游戏排行榜
        if (TextUtils.isEmpty(params)) {
            // Round length is total play time minus the time recorded at the last action "1",
            // clamped at 0. Total 120 with start 90 sends gtime 30, while a start later than the
            // total sends 0. The uploaded flag is set before the post, and the score text is
            // forwarded unchanged with no answer to the page.
            return;
        }
        if (h5GamesWebView == null) {
            return;
        }

        if (callbackContext == null) {
            return;
        }

        //gid  score  gtime
        String gid = h5GamesWebView.getmStringGid();
        //累积时间
        int gtime = h5GamesWebView.getmIntPlayTime();
        int gameStartTime = h5GamesWebView.getmIntGameStartTime();
        //本局游戏时长
        gtime = gtime - gameStartTime;
        if (gtime <= 0) {
            gtime = 0;
        }
        // An empty gid stops the upload after the time is computed, and the uploaded flag stays as
        // it was.
        if (TextUtils.isEmpty(gid)) {
            return;
        }
        h5GamesWebView.setmBooleanHasStartGameAndUploadStage(true);
        //仅仅做一个分数的提交及发最新游戏时间
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("action", "updateUserScore");
        paramsMap.put("gid", gid);
        paramsMap.put("score", params);
        paramsMap.put("gtime", gtime + "");

        HttpUtil.getInstance().postFormRequest(h5GamesWebView, "https://app.service.example//webservice/h5game/h5game.ashx", paramsMap, "", null);
    }

    /**
     * 获取游戏最高分数,以及排名
     */
    private void getHighScore(final H5GamesWebView h5GamesWebView, final LDJSCallbackContext callbackContext) {
        // Only one request may run at a time: while the guard is true a further call returns at
        // once, and that caller is never answered. On status 0 the page gets a JSON object with
        // status 200, userscore defaulting to "0" and userrank to "999". Other statuses go to
        // RequestFailStausUtil without an answer.
        if (callbackContext == null) {
            return;
        }
        if (h5GamesWebView == null) {
            return;
        }
        String gid = h5GamesWebView.getmStringGid();
        if (mBooleanh5GameGetCurrentUserStage) {
            return;
        }
        mBooleanh5GameGetCurrentUserStage = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getUserMaxScore");
        params.put("gid", gid);
        HttpUtil.getInstance().postFormRequest(h5GamesWebView, "https://app.service.example//webservice/h5game/h5game.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String data) throws Exception {
                // The guard is reset before any parsing, so a bad or empty response cannot leave
                // it stuck.
                mBooleanh5GameGetCurrentUserStage = false;
                try {
                    if (TextUtils.isEmpty(data)) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(data);
                    // A missing status makes getInt throw; the catch below absorbs it and the page
                    // is not answered.
                    int status = jsonObject.getInt("status");
                    if (status == 0) {
                        String userscore = "0";
                        if (jsonObject.has("userscore")) {
                            userscore = jsonObject.getString("userscore");
                        }
                        String userrank = "999";
                        if (jsonObject.has("userrank")) {
                            userrank = jsonObject.getString("userrank");
                        }
                        //进行数据的回调
                        JSONObject resultJson = new JSONObject();
                        // The page sees status 200 for success, not the server's 0, and msg is
                        // always empty.
                        resultJson.put("status", 200);
                        resultJson.put("userscore", userscore);
                        resultJson.put("userrank", userrank);
                        resultJson.put("msg", "");
                        callbackContext.success(resultJson);
                    } else {
                        //请求错误的状态处理
                        RequestFailStausUtil.handlerRequestErrorStatus(h5GamesWebView, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanh5GameGetCurrentUserStage = false;
            }
        });

    }

    /**
     * 视频广告签到
     *
     * @param activity
     * @param index               index代表的是ad长度内计算的
     * @param adTypeArr
     * @param callbackContext
     * @param dogUtil
     */
    private void showSignVideo(final Activity activity, final int index, final int[] adTypeArr, final LDJSCallbackContext callbackContext, final DogUtil dogUtil) {
        //已经超时了 不再展示广告
        if (null != dogUtil && dogUtil.checkTimeout()) {
            // Uses the same fallback chain as showFlAd, with these differences: only codes 0 and 1
            // are handled, the ids always come from SharedPreferences, TT orientation is fixed at
            // 1, and the reward is the sign-in post from addSignReward. index counts positions
            // within adTypeArr, so {0, 1} tries TT, then GDT, then stops.
            return;
        }

        if (activity == null) {
            ToastUtils.showShortToast(activity, "暂无广告，请稍后体验");
            return;
        }

        //广告进度条
        if (loadingView == null) {
            loadingView = new LoadingView(activity, R.style.AlertDialog);
        }
        if (!loadingView.isShowing()) {
            loadingView.show();
        }

        // The ids are read again on every step of the chain, so a change in preferences during a
        // retry is picked up.
        String flTtRewardid = SharedPreferencesUtil.getInstance(activity).getFlTtRewardid();
        String flGdtRewardid = SharedPreferencesUtil.getInstance(activity).getFlGdtRewardid();

        //判断广告ID才能播放广告
        if (TextUtils.isEmpty(flTtRewardid) && TextUtils.isEmpty(flGdtRewardid)) {
            if (loadingView != null) {
                loadingView.dismiss();
            }
            ToastUtils.showShortToast(activity, "暂无广告，请稍后体验");
            return;
        }

        // Running past the end of the order closes the loading view and shows the "no ad" toast.
        if (adTypeArr == null || index >= adTypeArr.length) {
            if (loadingView != null) {
                loadingView.dismiss();
            }
            ToastUtils.showShortToast(activity, "暂无广告，请稍后体验");
            return;
        }
        int adType = adTypeArr[index];
        if (adType == 0) {

            mBooleanAdLoading = true;
            // The TT sign video is always requested with orientation 1.
            TTAdUtil.getInstance().showJlAd(activity, flTtRewardid, 1, new TTAdUtil.IonShowTTAdStatus() {
                @Override
                public void onAdError(String adid) {
                    int mIndex = index + 1;
                    mBooleanAdLoading = false;
                    //失败时切换到下一个
                    showSignVideo(activity, mIndex, adTypeArr, callbackContext, dogUtil);
                }

                @Override
                public void onAdShow(String adid) {
                    if (loadingView != null) {
                        loadingView.dismiss();
                    }
                    mBooleanAdLoading = false;
                    //上报广告展示
                    GameActionUpLoadUtil.submitAdAction(activity, "-1", "2", "0", adid, "2", "0", 0);
                }

                @Override
                public void onAdClose(String adid) {
                    if (loadingView != null) {
                        loadingView.dismiss();
                    }
                    mBooleanAdLoading = false;
                    // The sign reward is requested only when the ad closes; a shown but never
                    // closed ad grants nothing.
                    addSignReward(activity, callbackContext);
                }

                @Override
                public void onAdClick(String adid, int clickTimes) {
                    GameActionUpLoadUtil.submitAdAction(activity, "-1", "1", "0", adid, "2", "0", clickTimes);
                }
            }, dogUtil);
        } else if (adType == 1) {

            // GDT branch with the same error, show, close and click handling as the TT one,
            // reported with "1" as the SDK value.
            mBooleanAdLoading = true;
            //广点通
            GDTAdUtil.getInstance().showJlAd(activity, flGdtRewardid, new GDTAdUtil.IonShowGDTAdStatus() {
                @Override
                public void onAdError(String adid) {
                    int mIndex = index + 1;
                    mBooleanAdLoading = false;
                    //失败时切换到下一个
                    showSignVideo(activity, mIndex, adTypeArr, callbackContext, dogUtil);
                }

                @Override
                public void onAdShow(String adid) {
                    if (loadingView != null) {
                        loadingView.dismiss();
                    }
                    mBooleanAdLoading = false;
                    //上报广告展示
                    GameActionUpLoadUtil.submitAdAction(activity, "-1", "2", "0", adid, "1", "0", 0);
                }

                @Override
                public void onAdClose(String adid) {
                    if (loadingView != null) {
                        loadingView.dismiss();
                    }
                    mBooleanAdLoading = false;
                    addSignReward(activity, callbackContext);
                }

                @Override
                public void onAdClick(String adid, int clickTimes) {
                    GameActionUpLoadUtil.submitAdAction(activity, "-1", "1", "0", adid, "1", "0", clickTimes);
                }
            }, dogUtil);
        }
    }

    /**
     * 发签到奖励,将json发给H5
     *
     * @param activity
     * @param callbackContext
     */
    private void addSignReward(final Activity activity, final LDJSCallbackContext callbackContext) {
        // Posts action addSign with no other parameters and returns the response parsed as a JSON
        // object. An empty body or invalid JSON leaves the page unanswered, as does a network
        // failure.
        if (activity == null) {
            return;
        }
        if (callbackContext == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "addSign");
        HttpUtil.getInstance().postFormRequest(activity, "https://app.service.example//webservice/fuli/sign.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String data) throws Exception {
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                try {
                    // The page receives a parsed JSONObject here, not the raw string that the
                    // other reward calls send.
                    JSONObject jsonObject = new JSONObject(data);
                    callbackContext.success(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }
}
