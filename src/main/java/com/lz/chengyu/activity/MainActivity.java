/*
 * Runs the app's main screen: a splash area, a bottom bar of five tab fragments, a control WebView
 * joined to page scripts, and overlay layers for login, notice, privacy and update dialogs.
 * Start-up goes onCreate → initView → permission check → doAfterGetPermmison, which sends three
 * requests that may answer in any order: splash ad config, home notice, and account registration
 * or auto-login. The account path calls startMainPage, which builds the tabs, loads the control
 * WebView and fetches the open-game config; the splash path ends in hideSpalshAd. Both paths lead
 * into initMainGame, which acts only once mBooleanAdComplete is set and a config is held, so
 * whichever path finishes second opens the configured game. Other screens steer this activity
 * through onNewIntent extras.
 */
package com.lz.chengyu.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.chengyu.R;
import com.lz.chengyu.bean.MainNoticeBean;
import com.lz.chengyu.bean.MainOpenGameBean;
import com.lz.chengyu.bean.SplashAdMode;
import com.lz.chengyu.bean.UnreadMsgBean;
import com.lz.chengyu.bean.UserAccountBean;
import com.lz.chengyu.fragment.FragmentFuli;
import com.lz.chengyu.fragment.FragmentIndex;
import com.lz.chengyu.fragment.FragmentMy;
import com.lz.chengyu.fragment.FragmentRank;
import com.lz.chengyu.fragment.FragmentSearch;
import com.lz.chengyu.interfac.IGamePlayTimeCallback;
import com.lz.chengyu.interfac.IOnBtnClick;
import com.lz.chengyu.interfac.IOnWxLoginOrBind;
import com.lz.chengyu.utils.AdUtils.GDTAdUtil;
import com.lz.chengyu.utils.AdUtils.TTAdUtil;
import com.lz.chengyu.utils.AdUtils.XmAdUtil;
import com.lz.chengyu.utils.ApkFile;
import com.lz.chengyu.utils.AppManager;
import com.lz.chengyu.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.chengyu.utils.DialogUtil;
import com.lz.chengyu.utils.H5Games.GameCallBackInstance;
import com.lz.chengyu.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.chengyu.utils.HTTPUtils.HttpUtil;
import com.lz.chengyu.utils.JsBridge.LDJSActivityInterface;
import com.lz.chengyu.utils.JsBridge.LDJSCallbackContext;
import com.lz.chengyu.utils.JsBridge.LDJSService;
import com.lz.chengyu.utils.JsUtils.JavaScriptInterface;
import com.lz.chengyu.utils.JsUtils.JsUtil;
import com.lz.chengyu.utils.LitteGameUtils.BaoquGameUtil;
import com.lz.chengyu.utils.LitteGameUtils.MGCUtils;
import com.lz.chengyu.utils.LitteGameUtils.SoundPoolUtil;
import com.lz.chengyu.utils.OaidHelper;
import com.lz.chengyu.utils.PageUtils;
import com.lz.chengyu.utils.RequestFailStausUtil;
import com.lz.chengyu.utils.ScreenUtils;
import com.lz.chengyu.utils.StatusBarUtil.StatusBarUtils;
import com.lz.chengyu.utils.ToastUtils;
import com.next.easynavigation.constant.Anim;
import com.next.easynavigation.view.EasyNavigationBar;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * mGson, which every response callback below uses to parse JSON, is not declared here and so comes
 * from the BaseActivity hierarchy.
 */
public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";
    /**
     * mRelativeCommonFc is the overlay shared by the login and version-update dialogs and is
     * emptied by hideCommonFuceng; mRelaticeNoticeFuceng holds only the home notice dialog.
     */
    private RelativeLayout mRelativeContent, mRelativeCommonFc, mRelaticeNoticeFuceng;
    /**
     * Control WebView that gets "pageViewDidAppear" and "pageViewDidLoaded" script calls and whose
     * "ldjsbridge" URLs go to jsBridgeService.
     */
    private WebView mWebControl;
    /**
     * mBooleanPageStop is true from onStop to the next onResume; mBooleanAdComplete is set once
     * the splash is dismissed and gates initMainGame; mBooleanShowMain stops the login callback
     * from building the tabs twice; mBooleanNeedShowXieyi comes from the splash config and is
     * passed on to H5GamesWebView.
     */
    private boolean mBooleanPageStop, mBooleanAdComplete, mBooleanShowMain, mBooleanNeedShowXieyi;
    /**
     * Created lazily in initControlWeb and stays null until then, so the WebViewClient callbacks
     * that call it only run after that point.
     */
    protected LDJSService jsBridgeService;
    /**
     * Map of views by key, handed out to callers through getmPopNativeMap.
     */
    private HashMap<String, View> mPopNativeMap = new HashMap<String, View>();
    /**
     * Set by showLogin to the callback that dismisses the login overlay and builds the main page;
     * the login flow reads it back through the getter.
     */
    private IOnWxLoginOrBind iOnWxLoginOrBind;
    private FrameLayout mFrameLayoutSplashAdContainer;
    private LinearLayout mLinearSplash;
    private TextView mTextCloseAd;
    private FragmentIndex mFragmentIndex;
    private FragmentSearch mFragmentSearch;
    private FragmentFuli mFragmentFuli;
    private FragmentRank mFragmentRank;
    private FragmentMy mFragmentMy;
    /**
     * Open-game config kept between initOpenGame and hideSpalshAd, since either may be the one to
     * call initMainGame; initMainGame sets it to null after it handles a target game.
     */
    private MainOpenGameBean mMainOpenGameBean;
    private EasyNavigationBar mEasyNatigationBar;
    /**
     * Index i of this list is tab i, in the same order as mTabText and both icon arrays;
     * getPagePosition searches it by class to find a tab position.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    /**
     * Tab titles; the five entries line up with mNormalIcon, mSelectIcon and the fragments added
     * in initView.
     */
    private String[] mTabText = {"首页", "搜索", "福利", "排行", "我的"};
    //未选中icon
    private int[] mNormalIcon = {R.mipmap.index_n, R.mipmap.search_n, R.mipmap.match_n, R.mipmap.ranking_n, R.mipmap.mine_n};
    //选中时icon
    private int[] mSelectIcon = {R.mipmap.index_s, R.mipmap.search_s, R.mipmap.match_s, R.mipmap.ranking_s, R.mipmap.mine_s};

    /**
     * All three entries are requested together whenever any of them is missing, not only the
     * missing ones.
     */
    private String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private List<String> mPermissionList = new ArrayList<String>();
    /**
     * Request code that onRequestPermissionsResult checks, so results for other codes are ignored
     * there.
     */
    private final int mIntRequestCodePhoneAndSDCard = 100;

    /**
     * Pairs onPageStarted with onPageFinished so the bridge-ready steps run only for a load that
     * actually started; it is reset after each finish.
     */
    private boolean isWebviewStarted = false;

    /**
     * Tab ids accepted as the "tabid" extra in onNewIntent and mapped to positions by toMenuPage;
     * MENU_INDEX is also the argument sent to page scripts.
     */
    public static String MENU_INDEX = "menu_index", MENU_SEARCH = "menu_search";
    public static String MENU_FULI = "menu_fuli", MENU_RANK = "menu_rank";
    public static String MENU_MINE = "menu_mine";

    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * always shows the toast.
     */
    private long exitTime = 0;

    public IOnWxLoginOrBind getiOnWxLoginOrBind() {
        return iOnWxLoginOrBind;
    }

    public void setiOnWxLoginOrBind(IOnWxLoginOrBind iOnWxLoginOrBind) {
        this.iOnWxLoginOrBind = iOnWxLoginOrBind;
    }

    public RelativeLayout getmRelativeCommonFc() {
        return mRelativeCommonFc;
    }

    public HashMap<String, View> getmPopNativeMap() {
        return mPopNativeMap;
    }

    /**
     * True from onStop until the following onResume.
     */
    public boolean ismBooleanPageStop() {
        return mBooleanPageStop;
    }

    public WebView getmWebControl() {
        return mWebControl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All view lookup and start-up work happens in initView, which runs after the layout is
        // set so findViewById can resolve the ids.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the stop flag and applies full-screen and status bar styling again on every
        // resume, not only at creation.
        mBooleanPageStop = false;
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mBooleanPageStop = true;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The stored new-version string is reset to empty on each launch of this screen.
        SharedPreferencesUtil.getInstance(this).setNewVerison("");
        // Starts the OAID lookup; only a non-empty id is saved, and any exception from the helper
        // is printed and swallowed so start-up goes on.
        try {
            new OaidHelper(new OaidHelper.AppIdsUpdater() {
                public void OnIdsAvalid(@NonNull String oaid) {
                    if (!TextUtils.isEmpty(oaid)) {
                        SharedPreferencesUtil.getInstance(MainActivity.this).setOaid(oaid);
                    }
                }
            }).getDeviceIds(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mRelativeContent = (RelativeLayout) findViewById(R.id.rl_content);
        mWebControl = (WebView) findViewById(R.id.web_control);

        mEasyNatigationBar = (EasyNavigationBar) findViewById(R.id.navigationBar);

        mRelativeCommonFc = (RelativeLayout) findViewById(R.id.rl_common_fuceng);
        mRelaticeNoticeFuceng = (RelativeLayout) findViewById(R.id.rl_notice_fuceng);

        // Each fragment is created once per activity; the add order below fixes tab positions 0 to
        // 4.
        mFragmentIndex = new FragmentIndex();
        mFragmentSearch = new FragmentSearch();
        mFragmentFuli = new FragmentFuli();
        mFragmentRank = new FragmentRank();
        mFragmentMy = new FragmentMy();
        mFragments.add(mFragmentIndex);
        mFragments.add(mFragmentSearch);
        mFragments.add(mFragmentFuli);
        mFragments.add(mFragmentRank);
        mFragments.add(mFragmentMy);

        mFrameLayoutSplashAdContainer = (FrameLayout) findViewById(R.id.splash_container);
        mLinearSplash = (LinearLayout) findViewById(R.id.ll_splashad);
        mTextCloseAd = (TextView) findViewById(R.id.tv_close_ad);
        // The bottom splash image height is set from the screen width: for a 1080 px wide screen,
        // 1080 / 4.1666665 ≈ 259 px.
        final ImageView mImageView = (ImageView) findViewById(R.id.iv_qd_bottom);
        LinearLayout.LayoutParams mLay = (LinearLayout.LayoutParams) mImageView.getLayoutParams();
        mLay.height = (int) ((float) ScreenUtils.getScreenWidth(this) / 4.1666665F);
        mImageView.setLayoutParams(mLay);

        // The first-launch time is written only once, as a millisecond timestamp string, and later
        // launches leave it alone.
        if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance(this).getFirstInTime())) {
            SharedPreferencesUtil.getInstance(this).setFirstInTime(System.currentTimeMillis() + "");
        }
        // The launch counter is raised and saved before login starts; loadUserAccount reads it
        // back, and a value of 1 means the first launch, which registers a new account.
        int mIntLaunchTimes = SharedPreferencesUtil.getInstance(this).getLaunchTimes();
        mIntLaunchTimes++;
        SharedPreferencesUtil.getInstance(this).setLaunchTimes(mIntLaunchTimes);

        // Every network start-up step waits behind this permission check.
        startRequestPermission();

        // XmAdUtil is given this activity at creation, independent of the permission result.
        XmAdUtil.getInstance().initActivity(this);
    }

    /**
     * Collects the permissions not yet granted; if there are any, the whole array is requested and
     * the flow continues in onRequestPermissionsResult, otherwise it goes straight on to the
     * requests.
     */
    private void startRequestPermission() {
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }

        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            ActivityCompat.requestPermissions(this, permissions, mIntRequestCodePhoneAndSDCard);
        } else {
            doAfterGetPermmison();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For each denied entry, if the system still allows a rationale (denied without "don't ask
        // again"), the request is repeated at once and this pass stops; the dialog below is
        // reached only when every denial is permanent.
        if (requestCode == mIntRequestCodePhoneAndSDCard) {
            boolean hasPermissionDismiss = false;//有权限没有通过
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    hasPermissionDismiss = true;
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {//点了拒绝但是没有点不再提示,可以再次申请
                        startRequestPermission();
                        return;//直接return，不需要下面弹框
                    }
                }
            }
            if (hasPermissionDismiss) {//如果有没有被允许的权限
                // The dialog cannot be cancelled, so the user must pick a button; both re-run the
                // check, which proceeds to doAfterGetPermmison if permissions have been granted
                // meanwhile, and the second button also opens this app's settings screen.
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
                mBuilder.setTitle("温馨提示");
                mBuilder.setMessage("请去设置界面打开读取手机状态和储存权限");
                mBuilder.setCancelable(false);
                mBuilder.setPositiveButton("已开启权限", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startRequestPermission();
                    }
                });
                mBuilder.setNegativeButton("去设置界面", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startRequestPermission();
                        ApkFile.toSelfSetting(MainActivity.this);
                    }
                });
                AlertDialog alertDialog = mBuilder.create();
                alertDialog.show();
            } else {//全部允许
                doAfterGetPermmison();
            }
        }
    }

    /**
     * Sends the splash config, notice and account requests one after another without waiting;
     * their callbacks may arrive in any order.
     */
    private void doAfterGetPermmison() {
        loadSplashMode();
        loadNoticeData();
        loadUserAccount();
    }

    /**
     * 加载首页公告弹框
     */
    public void loadNoticeData() {
        // Fetches the notice with no parameters; empty output or failed parsing shows nothing, and
        // a network failure is ignored.
        HttpUtil.getInstance().getFormRequest(this, "https://notice.gamehub.example/gameapp/gg.htm", null, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                MainNoticeBean mMainNoticeBean = mGson.fromJson(result, MainNoticeBean.class);
                if (mMainNoticeBean == null) {
                    return;
                }
                String mStringNoticeID = mMainNoticeBean.getId(), mStringTitle = mMainNoticeBean.getTitle(), mStringContent = mMainNoticeBean.getMsg();
                String mStringBtnText = mMainNoticeBean.getBtntext(), mStringBtnClick = mMainNoticeBean.getBtnclick();
                // Each notice field is URL-decoded when present and replaced by "" when empty or
                // missing, so the dialog never gets a null.
                if (TextUtils.isEmpty(mStringNoticeID)) {
                    mStringNoticeID = "";
                } else {
                    mStringNoticeID = URLDecoder.decode(mStringNoticeID);
                }
                if (TextUtils.isEmpty(mStringTitle)) {
                    mStringTitle = "";
                } else {
                    mStringTitle = URLDecoder.decode(mStringTitle);
                }
                if (TextUtils.isEmpty(mStringContent)) {
                    mStringContent = "";
                } else {
                    mStringContent = URLDecoder.decode(mStringContent);
                }
                if (TextUtils.isEmpty(mStringBtnText)) {
                    mStringBtnText = "";
                } else {
                    mStringBtnText = URLDecoder.decode(mStringBtnText);
                }
                if (TextUtils.isEmpty(mStringBtnClick)) {
                    mStringBtnClick = "";
                } else {
                    mStringBtnClick = URLDecoder.decode(mStringBtnClick);
                }
                // The notice is shown only when its decoded id differs from the stored one: stored
                // "12" and server "13" shows it, while the same id twice does not.
                if (!SharedPreferencesUtil.getInstance(MainActivity.this).getMainNoticeID().equals(mStringNoticeID)) {
                    DialogUtil.getInstance().showMainNotice(MainActivity.this, mRelaticeNoticeFuceng, mStringNoticeID, mStringTitle, mStringContent, mStringBtnText, mStringBtnClick, new IOnBtnClick() {
                        @Override
                        public void onClick(Object... objects) {
                        }
                    });
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
            }
        });
    }

    /**
     * Chooses between registration on the first launch (counter ≤ 1, tag "register_tag"),
     * auto-login when both user id and token are stored, and otherwise the login overlay with no
     * request sent.
     */
    private void loadUserAccount() {
        String mStringUserId = SharedPreferencesUtil.getInstance(this).getUserid(), mStringToken = SharedPreferencesUtil.getInstance(this).getToken();
        int mIntLaunchime = SharedPreferencesUtil.getInstance(this).getLaunchTimes();
        String mStringUrl, mStringReqTag;
        if (mIntLaunchime <= 1) {
            mStringUrl = "https://app.gamehub.example//webservice/base/UserReg.ashx";
            mStringReqTag = "register_tag";
        } else {//如果有用户名和token直接去登录
            if (!TextUtils.isEmpty(mStringUserId) && !TextUtils.isEmpty(mStringToken)) {
                mStringUrl = "https://app.gamehub.example//webservice/base/AutoLogin.ashx";
                mStringReqTag = "";
            } else {//显示登录窗口
                showLogin();
                return;
            }
        }
        HttpUtil.getInstance().postFormRequest(this, mStringUrl, null, mStringReqTag, new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                UserAccountBean mUserAccountBean = mGson.fromJson(result, UserAccountBean.class);
                if (mUserAccountBean == null) {
                    return;
                }
                // On status 0 the user id is stored only when non-empty, while the token is stored
                // as returned, even when empty.
                if (mUserAccountBean.getStatus() == 0) {
                    String mStringUserID = mUserAccountBean.getUserid(), mStringToken = mUserAccountBean.getToken();
                    if (!TextUtils.isEmpty(mStringUserID)) {
                        SharedPreferencesUtil.getInstance(MainActivity.this).setUserid(mStringUserID);
                    }
                    SharedPreferencesUtil.getInstance(MainActivity.this).setToken(mStringToken);
                    // The main page is built here, after login or when the request fails on the
                    // network, never on an error status.
                    startMainPage();
                    versionCheck();
                    String mStringIsNewReg = mUserAccountBean.getIsnewreg();
                    if ("1".equals(mStringIsNewReg)) {
                    }
                } else {
                    // Any non-zero status is rewritten to -8 before the JSON goes to
                    // RequestFailStausUtil, so the handler always sees -8 whatever code the server
                    // sent.
                    mUserAccountBean.setStatus(-8);
                    result = mGson.toJson(mUserAccountBean);
                    RequestFailStausUtil.handlerRequestErrorStatus(MainActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Without the network the tabs are still built, on the stored account if any.
                startMainPage();
            }
        });
    }

    /**
     * Sends the last shown splash ad type and its consecutive-show count, both read from
     * preferences, with the config request.
     */
    private void loadSplashMode() {
        final Map<String, String> mMapSplash = new HashMap<String, String>();
        mMapSplash.put("action", "getAdConfig");
        mMapSplash.put("lastadtype", SharedPreferencesUtil.getInstance(this).getLastshowSplashAdType());
        mMapSplash.put("continueadcount", SharedPreferencesUtil.getInstance(this).getContinueSplashadCount() + "");
        HttpUtil.getInstance().postFormRequest(this, "https://app.gamehub.example//webservice/ad/launchAdConfig.ashx", mMapSplash, "splash_mode", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String oResult) throws Exception {
                // Empty output, unparseable JSON, a non-zero status, any exception and a network
                // failure all end in hideSpalshAd, so the splash is dismissed on every failure
                // path.
                try {
                    if (TextUtils.isEmpty(oResult)) {
                        hideSpalshAd();
                        return;
                    }
                    SplashAdMode mSplashAdMode = mGson.fromJson(oResult, SplashAdMode.class);
                    if (mSplashAdMode == null) {
                        hideSpalshAd();
                        return;
                    }
                    if (mSplashAdMode.getStatus() == 0) {
                        String mStringAdType = mSplashAdMode.getAdtype(), mStringLaunchAdid = mSplashAdMode.getLanuchadid();
                        final String mStringChuanId_Awake = mSplashAdMode.getCsj_aw_codeid(), mStringGuangId_Awake = mSplashAdMode.getGdt_aw_codeid();
                        final String mStringChuanId_Native = mSplashAdMode.getCsj_cp_codeid(), mStringGuangId_Native = mSplashAdMode.getGdt_cp_codeid();
                        String mStringGuangId_XXL = mSplashAdMode.getGdt_xxl_codeid(), mStringChuanId_XXL = mSplashAdMode.getCsj_xxl_codeid();

                        String mStringXyId_Awake = mSplashAdMode.getXy_aw_codeid();

                        // Each ad code id overwrites the stored one only when non-empty, so a
                        // field missing from this response keeps the value from an earlier launch.
                        if (!TextUtils.isEmpty(mStringChuanId_Awake)) {
                            SharedPreferencesUtil.getInstance(MainActivity.this).setFlTtRewardid(mStringChuanId_Awake);
                        }
                        if (!TextUtils.isEmpty(mStringGuangId_Awake)) {
                            SharedPreferencesUtil.getInstance(MainActivity.this).setFlGdtRewardid(mStringGuangId_Awake);
                        }
                        if (!TextUtils.isEmpty(mStringChuanId_Native)) {
                            SharedPreferencesUtil.getInstance(MainActivity.this).setFlTtNativeid(mStringChuanId_Native);
                        }
                        if (!TextUtils.isEmpty(mStringGuangId_Native)) {
                            SharedPreferencesUtil.getInstance(MainActivity.this).setFlGdtNativeid(mStringGuangId_Native);
                        }
                        if (!TextUtils.isEmpty(mStringGuangId_XXL)) {
                            SharedPreferencesUtil.getInstance(MainActivity.this).setFlGdtXxlid(mStringGuangId_XXL);
                        }
                        if (!TextUtils.isEmpty(mStringChuanId_XXL)) {
                            SharedPreferencesUtil.getInstance(MainActivity.this).setFlTtXxlid(mStringChuanId_XXL);
                        }
                        if (!TextUtils.isEmpty(mStringXyId_Awake)) {
                            SharedPreferencesUtil.getInstance(MainActivity.this).setFlKsJlid(mStringXyId_Awake);
                        }
                        mBooleanNeedShowXieyi = "1".equals(mSplashAdMode.getShow_prolicy());
                        // The privacy overlay is shown only when it has never been shown and the
                        // server flag show_prolicy is "1"; it is hidden later through hideXieyi.
                        if (!SharedPreferencesUtil.getInstance(MainActivity.this).getHasShowysxy() && mBooleanNeedShowXieyi) {//没有展示过隐私政策且开关打开时，才展示隐私政策
                            RelativeLayout mRelativeXieyi = (RelativeLayout) findViewById(R.id.rl_xieyi_zhengce_fuceng);
                            mRelativeXieyi.setVisibility(View.VISIBLE);
                            DialogUtil.getInstance().showYinSiXieYi(MainActivity.this, mRelativeXieyi);
                        }

                        // The consecutive count rises when the new type equals the last one and
                        // restarts at 1 otherwise: last "0" with count 3 becomes 4 for "0", or 1
                        // for "1". It is updated before the ad loads, so a type that later fails
                        // still counts.
                        int mintContinueAdCount = SharedPreferencesUtil.getInstance(MainActivity.this).getContinueSplashadCount();
                        if (SharedPreferencesUtil.getInstance(MainActivity.this).getLastshowSplashAdType().equals(mStringAdType)) {
                            mintContinueAdCount++;
                        } else {
                            mintContinueAdCount = 1;
                        }
                        SharedPreferencesUtil.getInstance(MainActivity.this).setContinueSplashadCount(mintContinueAdCount);
                        SharedPreferencesUtil.getInstance(MainActivity.this).setLastShowSpalshAdType(mStringAdType);

                        // The close text starts hidden; loadGDTSplashAd shows it again, while the
                        // other ad path leaves it hidden.
                        mTextCloseAd.setVisibility(View.GONE);
                        // Type "0" loads the GDT splash and "1" loads the TT splash; any other
                        // type has no splash ad, so the splash is hidden at once.
                        if ("0".equals(mStringAdType)) {//广点通
                            loadGDTSplashAd(mStringLaunchAdid);
                        } else if ("1".equals(mStringAdType)) {//穿山甲
                            loadChuanShanJiaSplashAd(mStringLaunchAdid);
                        } else {
                            hideSpalshAd();
                        }
                    } else {
                        RequestFailStausUtil.handlerRequestErrorStatus(MainActivity.this, oResult);
                        hideSpalshAd();
                    }
                } catch (Exception e) {
                    hideSpalshAd();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                hideSpalshAd();
            }
        });
    }

    /**
     * Hides the privacy overlay that loadSplashMode may have shown.
     */
    public void hideXieyi() {
        RelativeLayout mRelativeXieyi = (RelativeLayout) findViewById(R.id.rl_xieyi_zhengce_fuceng);
        mRelativeXieyi.setVisibility(View.GONE);
    }

    private void loadGDTSplashAd(String aAdID) {
        // This path shows the close text and passes it into GDTAdUtil; closing or an ad error both
        // dismiss the splash.
        mTextCloseAd.setVisibility(View.VISIBLE);
        GDTAdUtil.getInstance().loadSplashAd(this, mFrameLayoutSplashAdContainer, mTextCloseAd, aAdID, new GDTAdUtil.IonShowGDTAdStatus() {
            @Override
            public void onAdShow(String id) {
            }

            @Override
            public void onAdClick(String id, int pos) {

            }

            @Override
            public void onAdClose(String id) {
                hideSpalshAd();
            }

            @Override
            public void onAdError(String id) {
                hideSpalshAd();
            }
        });
    }

    private void loadChuanShanJiaSplashAd(String aAdID) {
        // Unlike the GDT path, no close view is passed, so the close text stays hidden; close or
        // error dismisses the splash.
        TTAdUtil.getInstance().loadSplashAd(this, mFrameLayoutSplashAdContainer, aAdID, new TTAdUtil.IonShowTTAdStatus() {
            @Override
            public void onAdShow(String id) {
            }

            @Override
            public void onAdClick(String id, int pos) {
            }

            @Override
            public void onAdClose(String id) {
                hideSpalshAd();
            }

            @Override
            public void onAdError(String id) {
                hideSpalshAd();
            }
        });
    }

    /**
     * 启动时或者广告结束后隐藏
     */
    private void hideSpalshAd() {
        // The flag is set before the animation starts, so the initMainGame call at the end of this
        // method can already pass its gate.
        mBooleanAdComplete = true;
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.splash_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The splash layout goes away only when the fade-out ends, and only then is the
                // control page told that the index tab appeared.
                mLinearSplash.setVisibility(View.GONE);
                if (mWebControl != null) {
                    JsUtil.webLoadJs(mWebControl, "pageViewDidAppear", MENU_INDEX);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mLinearSplash.startAnimation(animation);
        // If the open-game config has not arrived yet the field is null and initMainGame returns;
        // initOpenGame repeats the call when the config lands.
        initMainGame(mMainOpenGameBean);
    }

    public void showLogin() {
        // The callback dismisses the overlay, builds the tabs only when they are not built yet,
        // and tells the index fragment about the login.
        setiOnWxLoginOrBind(new IOnWxLoginOrBind() {
            @Override
            public void onBindOrLoginResult(UserAccountBean mUserAccountBean) {
                hideCommonFuceng();
                if (!mBooleanShowMain) {
                    startMainPage();
                }

                if (mFragmentIndex != null) {
                    mFragmentIndex.onLogin();
                }
            }
        });

        // The login dialog is placed in the shared overlay, and the index tab is selected at the
        // same time.
        DialogUtil.getInstance().showMainLogin(this, mRelativeCommonFc);
        PageUtils.selectPage(this, MainActivity.MENU_INDEX, "");
    }

    public void hideCommonFuceng() {
        // Returns early when the overlay is already hidden so the exit animation is not run again.
        if (mRelativeCommonFc.getVisibility() == View.GONE) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.notice_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Child views are removed when the animation ends, so the next dialog placed in
                // this overlay starts empty.
                mRelativeCommonFc.removeAllViews();
                mRelativeCommonFc.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mRelativeCommonFc.startAnimation(animation);
    }

    /**
     * Uses the same overlay as the login dialog, so hideCommonFuceng dismisses either one.
     */
    public void showVerisonUpdate(String aStringIsForce, String aStringVersionName, String aStringDesc, String aStringUpdateUrl, String aStringDownloadType) {
        DialogUtil.getInstance().showMainUpdateVerison(this, mRelativeCommonFc, aStringIsForce, aStringVersionName, aStringDesc, aStringUpdateUrl, aStringDownloadType);
    }

    /**
     * Builds the main page: marks it shown, configures the navigation bar with the five fragments,
     * then syncs the MGC account and starts the control WebView and the open-game request. Callers
     * reach it from the account callbacks and from the login callback.
     */
    private void startMainPage() {
        mBooleanShowMain = true;
        mEasyNatigationBar.titleItems(mTabText).normalIconItems(mNormalIcon).selectIconItems(mSelectIcon)
                .anim(Anim.BounceIn).scaleType(ImageView.ScaleType.FIT_XY)
                .setTabContentRule(-1).tabTextSize(11).iconSize(21).
                setSelectIconSize(21).setTabContentBottomMargin(5).
                navigationHeight(50).normalTextColor(Color.parseColor("#868686")).
                selectTextColor(Color.parseColor("#f5a901"))
                .canScroll(false).smoothScroll(false).fragmentList(mFragments).fragmentManager(getSupportFragmentManager())
                .hintPointSize(7).setMsgPointColor(Color.parseColor("#ff4d3d"))
                .setOnTabLoadListener(new EasyNavigationBar.OnTabLoadListener() {
                    // Runs each time the tabs finish loading, so the unread-message dot is
                    // refreshed right after building.
                    @Override
                    public void onTabLoadCompleteEvent() {
                        getUnreadMsgStatus();//及时查看有没有未读消息，并且显示角标
                    }
                })
                .build();

        MGCUtils.syncAccount(this, SharedPreferencesUtil.getInstance(this).getUserid());

        initControlWeb();
        initOpenGame();
    }

    private void initControlWeb() {
        // JavaScript is on, caching is off so each load hits the network, and text zoom is fixed
        // at 100 so system font scaling does not resize the page.
        final WebSettings mWebSettings = mWebControl.getSettings();
        HttpUtil.getInstance().setWebViewUserAgent(mWebControl);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebSettings.setTextZoom(100);
        try {
            // Mixed content mode exists only from API 21, so it is set behind the version check
            // and any exception is printed and ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mWebControl.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShortToast(MainActivity.this, message);
                }
                // 注意：
                // 必须要这一句代码：result.confirm()表示：
                // 处理结果为确定状态 同时唤醒WebCore线程
                // 否则不能继续点击按钮
                result.confirm();
                return true;
            }
        });
        mWebControl.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //调用某函数
                if (url.startsWith("ldjsbridge")) {
                    jsBridgeService.handleURLFromWebview(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On an SSL error the load is cancelled and nothing from that page is shown.
                handler.cancel();//证书校验失败时不加载页面
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                isWebviewStarted = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The bridge is told the page finished, its "LDJSBridgeServiceReady" event is
                // raised, and the page gets "pageViewDidLoaded" with MENU_INDEX, in that order,
                // only when a start was seen since the last finish.
                if (isWebviewStarted) {
                    jsBridgeService.onWebPageFinished();
                    jsBridgeService.readyWithEventName("LDJSBridgeServiceReady");
                    JsUtil.webLoadJs(mWebControl, "pageViewDidLoaded", MENU_INDEX);
                }
                isWebviewStarted = false;
            }
        });

        // The bridge is created only once, reads its plugins from "PluginConfig.json", and gets
        // this activity plus the application context.
        if (this.jsBridgeService == null) {
            this.jsBridgeService = new LDJSService(this.mWebControl, new LDJSActivityInterface() {
                @Override
                public Activity getActivity() {
                    return MainActivity.this;
                }

                @Override
                public Context getContext() {
                    return MainActivity.this.getApplicationContext();
                }
            }, "PluginConfig.json");
        }
        // Exposes a JavaScriptInterface bound to this activity to page scripts under the name
        // "android".
        mWebControl.addJavascriptInterface(new JavaScriptInterface(this), "android");

        // The control page opens on the index tab; joinUrlConfig adds the shared parameters, and
        // reloadMainWebs builds the same URL.
        String mStringUrl = "https://app.gamehub.example//page/weblayer/wlayerCtrl.aspx" + "?toapptab=index";

        //拼接H5游戏附带参数
        String mStringAddUrl = HttpUtil.getInstance().joinUrlConfig(this, mStringUrl, "", null);

        mWebControl.loadUrl(mStringAddUrl);
    }

    /**
     * Fetches the open-game config; an empty or unparseable result and a network failure leave the
     * field unchanged and open nothing.
     */
    private void initOpenGame() {
        Map<String, String> mMapGetInit = new HashMap<String, String>();
        mMapGetInit.put("action", "getInitCfg");
        HttpUtil.getInstance().postFormRequest(this, "https://app.gamehub.example//webservice/h5game/h5game.ashx", mMapGetInit, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // The parsed bean is kept in the field before initMainGame runs, so if the splash
                // is still up hideSpalshAd can hand it in later.
                mMainOpenGameBean = mGson.fromJson(result, MainOpenGameBean.class);
                if (mMainOpenGameBean == null) {
                    return;
                }
                initMainGame(mMainOpenGameBean);
            }

            @Override
            public void requestFailure(Request request, IOException e) {
            }
        });
    }

    private void initMainGame(MainOpenGameBean aOpenGameBean) {
        // Both gates must pass: a config must exist and the splash must be finished; otherwise
        // nothing happens and the other path calls again later.
        if (aOpenGameBean == null) {
            return;
        }
        if (!mBooleanAdComplete) {
            return;
        }
        final String mStringBaoquID = aOpenGameBean.getBquser();
        final String mStringRewardGDTID = aOpenGameBean.getBaoqurewardgdtid();
        final String mStringRewardRate = aOpenGameBean.getBaoqurewardgdtrate();
        final String mStringFeed = aOpenGameBean.getBaoqulistfeedcsjid();
        final String mStringEndAD = aOpenGameBean.getBaoquendfeedadcsjid(),
                loadingnativecsjid = aOpenGameBean.getBaoquloadingnativecsjid(),
                rewardcsjid = aOpenGameBean.getBaoqurewardcsjid(),
                fullcsjid = aOpenGameBean.getBaoqufullcsjid(),
                baoqubannercsjid = aOpenGameBean.getBaoqubannercsjid(),
                baoqunativecsjid = aOpenGameBean.getBaoqunativecsjid();
        final String mStringGameExistFinishApp = aOpenGameBean.getCloseappwhenquitapp();//H5游戏退出是否关闭app

        View mGameExit = findViewById(R.id.view_zhezhao);
        // The view_zhezhao view is shown only when the config says closing a game should also
        // close the app ("1").
        if ("1".equals(mStringGameExistFinishApp)) {
            mGameExit.setVisibility(View.VISIBLE);
        } else {
            mGameExit.setVisibility(View.GONE);
        }

        String mStringGoGmePf = aOpenGameBean.getGotogamedetailplat();
        String mStringGoGmeId = aOpenGameBean.getGotogamedetailid();

        // The Baoqu SDK is set up with the ad ids from the config; an empty reward rate becomes 0,
        // for example "" → 0 and "30" → 30.
        BaoquGameUtil.initBaoquGameSsdk(this, mStringBaoquID, rewardcsjid, fullcsjid, baoqubannercsjid, baoqunativecsjid, loadingnativecsjid, mStringFeed, mStringEndAD, mStringRewardGDTID, Integer.parseInt(TextUtils.isEmpty(mStringRewardRate) ? "0" : mStringRewardRate));
        MGCUtils.setGameTimeListener(this, mStringGameExistFinishApp);

        // A game is opened only when both platform and game id are set; each successful open
        // raises the stored open counter by one.
        if (!TextUtils.isEmpty(mStringGoGmePf) && !TextUtils.isEmpty(mStringGoGmeId)) {
            int mIntOpenTime = SharedPreferencesUtil.getInstance(this).getMainOpenGameTimes();
            if ("baoqu".equals(mStringGoGmePf)) {
                // For "baoqu" the game opens only when BaoquGameUtil knows that id; otherwise
                // nothing opens and the counter stays unchanged.
                if (BaoquGameUtil.hasBaoquGame(mStringGoGmeId)) {
                    BaoquGameUtil.openBaoquGame(this, mStringGameExistFinishApp, mStringGoGmeId);
                    mIntOpenTime++;
                    SharedPreferencesUtil.getInstance(MainActivity.this).setMainOpenGameTimes(mIntOpenTime);
                }
            } else if ("nanfeng".equals(mStringGoGmePf) || "aiwan".equals(mStringGoGmePf)) {
                try {
                    // On versions below API 23 the method returns here, before the bean is
                    // cleared.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        return;
                    }
                    // The game config is a JSON object holding only "gid", passed URL-decoded to
                    // H5GamesWebView along with the close-app flag and the privacy flag.
                    JSONObject mJsonObje = new JSONObject();
                    mJsonObje.put("gid", mStringGoGmeId);
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, H5GamesWebView.class);
                    intent.putExtra("config", URLDecoder.decode(mJsonObje.toString()));
                    intent.putExtra("finishapp", mStringGameExistFinishApp);
                    intent.putExtra("showxieyi", mBooleanNeedShowXieyi);
                    startActivity(intent);
                    mIntOpenTime++;
                    SharedPreferencesUtil.getInstance(MainActivity.this).setMainOpenGameTimes(mIntOpenTime);
                    // When the game reports its play time, the time-award check is sent with type
                    // "0"; on success and on failure alike the whole app exits if the close-app
                    // flag is "1".
                    GameCallBackInstance.getInstance().setCallback(new IGamePlayTimeCallback() {
                        @Override
                        public void gamePlayTimeCallback(String gameid, String gamename, int gameplaytime) {
                            //调一下计时任务接口
                            GameActionUpLoadUtil.checkTimeAward(MainActivity.this, "0", gameid, gameplaytime + "", new GameActionUpLoadUtil.IOnUpLoad() {
                                @Override
                                public void faile() {
                                    if ("1".equals(mStringGameExistFinishApp)) {
                                        AppManager.getInstance().appExit();
                                    }
                                }

                                @Override
                                public void success() {
                                    if ("1".equals(mStringGameExistFinishApp)) {
                                        AppManager.getInstance().appExit();
                                    }
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("mgc".equals(mStringGoGmePf)) {
                // For "mgc" the game detail is opened through MGCUtils; any other platform opens
                // nothing.
                MGCUtils.startMGCGameDetail(this, mStringGoGmeId);
                mIntOpenTime++;
                SharedPreferencesUtil.getInstance(MainActivity.this).setMainOpenGameTimes(mIntOpenTime);
            }
            // Cleared whenever platform and id are both set, even if nothing opened, so a later
            // hideSpalshAd call does not try the same game again.
            mMainOpenGameBean = null;
        }
    }

    /**
     * True only when the fragment at the ViewPager's current item has exactly this class, so a
     * subclass does not match; false before the bar has a ViewPager or for a null class.
     */
    public boolean isSelectedPage(Class<?> aClass) {
        if (mEasyNatigationBar != null && aClass != null) {
            ViewPager mViewPager = mEasyNatigationBar.getViewPager();
            if (mViewPager == null) {
                return false;
            }
            int mIntCurrnt = mViewPager.getCurrentItem();
            if (mIntCurrnt >= mFragments.size()) {
                return false;
            }
            Fragment mFragment = mFragments.get(mIntCurrnt);
            if (mFragment == null) {
                return false;
            }
            if (aClass.equals(mFragment.getClass())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first position whose fragment has exactly this class, or -1 when none matches or
     * the class is null; with the fixed order, FragmentMy gives 4.
     */
    private int getPagePosition(Class<?> aClass) {
        int mIntPosition = -1;
        if (mFragments != null && aClass != null) {
            if (mFragments.size() > 0) {
                for (int i = 0; i < mFragments.size(); i++) {
                    Fragment mFragment = mFragments.get(i);
                    if (mFragment == null) {
                        continue;
                    }
                    if (aClass.equals(mFragment.getClass())) {
                        mIntPosition = i;
                        break;
                    }
                }
            }
        }
        return mIntPosition;
    }

    /**
     * Lets other code know whether the splash has been dismissed.
     */
    public boolean checkWlcomeAdComplete() {
        return mBooleanAdComplete;
    }

    /**
     * Returns the class name of the top activity of the first running task, or "" for a null
     * context or when any exception is thrown.
     */
    public static String getTopActivity(Context aContext) {
        if (aContext == null) {
            return "";
        }
        String mStringTopActivity = "";
        try {
            ActivityManager mActivityManager = (ActivityManager) aContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> mRunningTaskInfos = mActivityManager.getRunningTasks(1);
            if (mRunningTaskInfos != null) {
                ComponentName mComponentName = mRunningTaskInfos.get(0).topActivity;
                mStringTopActivity = mComponentName.getClassName();
            }
        } catch (Exception mE) {
            mE.printStackTrace();
        }
        return mStringTopActivity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared SoundPoolUtil instance when this activity is destroyed.
        SoundPoolUtil.getInstance().release();
    }

    /**
     * The body is empty and super is not called, so no view or fragment state is written to the
     * bundle.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Reads the "type" extra: "login" shows the login overlay, "menu" switches tabs using the
     * "tabid" and "tagid" extras, and any other value is ignored.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        String mStringType = intent.getStringExtra("type");
        if ("login".equals(mStringType)) {
            showLogin();
        } else if ("menu".equals(mStringType)) {
            String mStringTabID = intent.getStringExtra("tabid"), mStringTabObj = intent.getStringExtra("tagid");
            toMenuPage(mStringTabID, mStringTabObj);
        }
    }

    /**
     * Maps a tab id to its position and first passes the optional extra to that fragment: search
     * gets a URL-decoded class, fuli gets the raw type, and rank gets it parsed as an int. An
     * unknown id leaves the position at -1 and no tab is selected.
     */
    private void toMenuPage(String aStringTabID, String aStringTabObj) {
        if (TextUtils.isEmpty(aStringTabID)) {
            return;
        }
        if (mEasyNatigationBar == null) {
            return;
        }
        int mIntPosition = -1;
        if (MENU_INDEX.equals(aStringTabID)) {//打开首页tab
            mIntPosition = getPagePosition(FragmentIndex.class);
        } else if (MENU_SEARCH.equals(aStringTabID)) {//打开搜索tab
            mIntPosition = getPagePosition(FragmentSearch.class);//可能带有分类id
            if (!TextUtils.isEmpty(aStringTabObj)) {
                if (mFragmentSearch != null) {
                    mFragmentSearch.setmStringWillSelectClass(URLDecoder.decode(aStringTabObj));
                }
            }
        } else if (MENU_FULI.equals(aStringTabID)) {//打开福利tab
            mIntPosition = getPagePosition(FragmentFuli.class);
            if (!TextUtils.isEmpty(aStringTabObj) && mFragmentFuli != null) {
                mFragmentFuli.setmStringType(aStringTabObj);
            }
        } else if (MENU_RANK.equals(aStringTabID)) {//打开排行榜tab
            mIntPosition = getPagePosition(FragmentRank.class);//可能带有排行榜分类
            if (!TextUtils.isEmpty(aStringTabObj)) {
                if (mFragmentRank != null) {
                    mFragmentRank.setmIntWillSelctPage(Integer.parseInt(aStringTabObj));
                }
            }
        } else if (MENU_MINE.equals(aStringTabID)) {//我的tab
            mIntPosition = getPagePosition(FragmentMy.class);
        }
        if (mIntPosition >= 0) {
            mEasyNatigationBar.selectTab(mIntPosition, false);
        }
    }

    /**
     * Forwards the JSON and bridge callback to the index fragment; does nothing when that fragment
     * is null.
     */
    public void showHuoDongArea(String aStringJson, LDJSCallbackContext callBackContext) {
        if (mFragmentIndex != null) {
            mFragmentIndex.showHuoDongArea(aStringJson, callBackContext);
        }
    }

    /**
     * Forwards to the index fragment when it exists.
     */
    public void hideIndexSmallHB() {
        if (mFragmentIndex != null) {
            mFragmentIndex.hideIndexSmallHB();
        }
    }

    @Override
    //捕捉返回事件按钮
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press shows a toast and records the time; a second press within 2000 ms
        // finishes the activity. Pressing at 10000 then 11500 finishes (gap 1500), while 10000
        // then 12500 only toasts again (gap 2500). The event is consumed in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                ToastUtils.showShortToast(this, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reloads the control page with the same index-tab URL used in initControlWeb, then makes the
     * fuli fragment reload its page.
     */
    public void reloadMainWebs() {
        if (mWebControl != null) {
            String mStringUrl = "https://app.gamehub.example//page/weblayer/wlayerCtrl.aspx" + "?toapptab=index";
            String mStringAddUrl = HttpUtil.getInstance().joinUrlConfig(this, mStringUrl, "", null);
            mWebControl.loadUrl(mStringAddUrl);
        }

        if (mFragmentFuli != null) {
            mFragmentFuli.loadUrl();
        }
    }

    //获取未读消息状态
    public void getUnreadMsgStatus() {
        // Sends the unread-message request; a network failure is ignored and the dot keeps its
        // current state.
        Map<String, String> mMap = new HashMap<String, String>();
        mMap.put("action", "getUnReadMsg");
        HttpUtil.getInstance().postFormRequest(MainActivity.this, "https://app.gamehub.example//webservice/account/UserInfo.ashx", mMap, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String oResult) throws Exception {
                if (TextUtils.isEmpty(oResult)) {
                    return;
                }
                UnreadMsgBean mUnreadMsgBean = mGson.fromJson(oResult, UnreadMsgBean.class);
                if (mUnreadMsgBean == null) {
                    return;
                }
                if (mUnreadMsgBean.getStatus() == 0) {
                    String mStringCount = mUnreadMsgBean.getUnreadmsg();
                    // An empty count or a value of 0 or less turns the red dot off, on both
                    // FragmentMy and its tab, whose position comes from getPagePosition; any
                    // positive count turns both on.
                    if (TextUtils.isEmpty(mStringCount) || Integer.parseInt(mStringCount) <= 0) {
                        if (mFragmentMy != null) {
                            mFragmentMy.showUnreadMsg(false);
                        }

                        mEasyNatigationBar.setHintPoint(getPagePosition(FragmentMy.class), false);
                    } else {
                        if (mFragmentMy != null) {
                            mFragmentMy.showUnreadMsg(true);
                        }
                        mEasyNatigationBar.setHintPoint(getPagePosition(FragmentMy.class), true);
                    }
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(MainActivity.this, oResult);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
            }
        });
    }
}
