/*
 * Hosts a full-screen WebView that runs an HTML5 game chosen by a "gid" from the launching intent,
 * and adds play-time tracking, timed reward gifts, ads and server-side save data around it.
 * onCreate starts two requests at once. One fetches the game's settings, which initPage turns into
 * the page. The other fetches the user's stored save map into mHashMapGameDate. loadGameUrl starts
 * the game only after both have arrived. A Handler loop ticks each second while the player has
 * touched the screen within the last mIntHoldTime seconds; this feeds the reward checks and the
 * play time reported in onDestroy.
 */
package com.lz.chengyu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lz.chengyu.R;
import com.lz.chengyu.bean.GameInfoBean;
import com.lz.chengyu.utils.AdUtils.GDTAdUtil;
import com.lz.chengyu.utils.AdUtils.TTAdUtil;
import com.lz.chengyu.utils.AdUtils.XmAdUtil;
import com.lz.chengyu.utils.AppManager;
import com.lz.chengyu.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.chengyu.utils.DialogUtil;
import com.lz.chengyu.utils.DogUtil;
import com.lz.chengyu.utils.H5Games.GameCallBackInstance;
import com.lz.chengyu.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.chengyu.utils.HTTPUtils.HttpUtil;
import com.lz.chengyu.utils.JsBridge.LDJSActivityInterface;
import com.lz.chengyu.utils.JsBridge.LDJSCallbackContext;
import com.lz.chengyu.utils.JsBridge.LDJSService;
import com.lz.chengyu.utils.JsUtils.JavaScriptInterface;
import com.lz.chengyu.utils.JsUtils.JsUtil;
import com.lz.chengyu.utils.RequestFailStausUtil;
import com.lz.chengyu.utils.ScreenUtils;
import com.lz.chengyu.utils.ToastUtils;
import com.lz.chengyu.view.H5GitfView;
import com.lz.chengyu.view.LoadingView;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements LDJSActivityInterface so the bridge service can reach this activity and a context,
 * and OnClickListener for the close and more-games buttons set up in initPage.
 */
public class H5GamesWebView extends BaseActivity implements LDJSActivityInterface, View.OnClickListener {

    private static final String TAG = H5GamesWebView.class.getSimpleName();

    /**
     * Value of the "finishapp" extra. When it is "1", the title bar is hidden, back leaves without
     * the exit dialog, and onDestroy may exit the whole app.
     */
    private String mStringFinishApp;

    /**
     * Game id read from the "config" JSON. Every request and report sends it, and the activity
     * finishes at once if it is missing.
     */
    private String mStringGid;
    /**
     * Save map parsed from the server's "gamedata" item. It starts empty and is replaced as a
     * whole when the data arrives; setAppLocalData serialises it and sends it back.
     */
    private HashMap mHashMapGameDate = new HashMap();
    /**
     * Game settings from getGameInfo. The field is null until that request succeeds, and most
     * methods return early while it is null.
     */
    private GameInfoBean mGameInfoBean;
    /**
     * Screen size in pixels, taken in initPage and taken again on each configuration change; title
     * placement and ad sizes are computed from it.
     */
    private int mIntScreenWidth;
    private int mIntScreenHeight;
    private LinearLayout mLinearTitleContainer;
    private RelativeLayout mRelativeClose;
    private FrameLayout mFrameBanner;
    /**
     * Idle window in seconds: a timer tick counts only if the last touch on the WebView is less
     * than this old.
     */
    private int mIntHoldTime = 3;
    /**
     * Time of the last touch in milliseconds. It stays 0 until initPage, so ticks that run before
     * the page is built always fail the idle check.
     */
    private long mLongCurrentTimeMills;
    private LoadingView loadingView;
    private UnifiedBannerView mBannerView;
    /**
     * Set by showBannerAd and cleared by hideBannerAd, so a banner is placed at most once until it
     * is hidden again.
     */
    private boolean mBooleanShowBannerOneTime;
    /**
     * Set with mViewGameEndAd once the end ad renders; exposed through accessors for code that
     * shows the end ad.
     */
    private boolean mBooleanGameEndAdSuccess;
    private View mViewGameEndAd;
    private TTNativeExpressAd mTTAdGameEnd;
    private LinearLayout mLinearMoreGame;
    private TextView mTextMoreGame;
    private TextView mTextNewGameCount;
    private RelativeLayout mRelativeRoot;
    private H5GitfView mGitView;
    /**
     * Seconds of active play used for reward gifts. Award logic can reset it or reduce it, unlike
     * mIntPlayTimeRealTime.
     */
    private int mIntPlayTime;

    /**
     * True from the moment an ad request is made until that ad shows, closes or fails.
     */
    private boolean mBooleanAdLoading;
    /**
     * Listener fired once by adSuccessAction and then cleared, so each registration hears at most
     * one success.
     */
    private IOnAdShowSuccess iOnAdShowSuccess;
    /**
     * Bridge callback waiting for an ad result. adErrorAction or adSuccessAction answers it once
     * and then drops it.
     */
    private LDJSCallbackContext mLDJSCallbackContext;

    public void setIOnAdShowSuccess(IOnAdShowSuccess iOnAdShowSuccess) {
        this.iOnAdShowSuccess = iOnAdShowSuccess;
    }

    public String getmStringGid() {
        return mStringGid;
    }

    public HashMap getmHashMapGameDate() {
        return mHashMapGameDate;
    }

    public GameInfoBean getmGameInfoBean() {
        return mGameInfoBean;
    }

    public int getmIntScreenWidth() {
        return mIntScreenWidth;
    }

    public int getmIntScreenHeight() {
        return mIntScreenHeight;
    }

    public int getmIntPlayTime() {
        return mIntPlayTime;
    }

    private WebView mWebView;

    /**
     * Seconds of active play that only ever grow; onDestroy uploads this total.
     */
    private int mIntPlayTimeRealTime;

    /**
     * True only between onPageStarted and the next onPageFinished, so readiness events are sent
     * once per real page load.
     */
    private boolean isWebviewStarted = false;

    protected LDJSService jsBridgeService;
    /**
     * Set when the save-data request returns, even if the response was empty, had an error status
     * or failed to parse. It stays false on a network failure, which keeps loadGameUrl and
     * setAppLocalData from running.
     */
    private boolean mBooleanGetGameDataSuccess;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置全屏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        String strConfig = "";
        try {
            // The "config" extra is a JSON string; "finishapp" is read in the same try so both
            // fall back together if the extras cannot be read.
            strConfig = getIntent().getStringExtra("config");
            mStringFinishApp = getIntent().getStringExtra("finishapp");
        } catch (Exception e) {
            strConfig = "";
        }
        if (!TextUtils.isEmpty(strConfig)) {
            try {
                JSONObject jsonObject = new JSONObject(strConfig);
                // A config without "gid" parses fine but leaves mStringGid null, which the check
                // below rejects.
                if (jsonObject.has("gid")) {
                    mStringGid = jsonObject.getString("gid");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // No config at all: a toast is shown and the activity closes before any request is
            // made.
            ToastUtils.showShortToast(this, "地址为空");
            finish();
            return;
        }

        if (TextUtils.isEmpty(mStringGid)) {
            ToastUtils.showShortToast(this, "游戏暂不能体验");
            finish();
            return;
        }

        // Both requests run in parallel and may return in either order; loadGameUrl waits for the
        // pair, so neither order loads the game too early.
        getUserGameDataAllKey();
        getPageDataThroughId();
    }

    /**
     * 获取页面信息
     */
    private void getPageDataThroughId() {
        // Posts getGameInfo for this gid and parses the response into GameInfoBean with Gson.
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getGameInfo");
        params.put("gid", mStringGid);
        String url = "https://app.h5games.example//webservice/h5game/h5game.ashx";
        HttpUtil.getInstance().postFormRequest(this, url, params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String response) throws Exception {
                // An empty or unparseable response returns quietly, so no content view is set and
                // the activity stays blank.
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                mGameInfoBean = mGson.fromJson(response, GameInfoBean.class);
                if (mGameInfoBean == null) {
                    return;
                }
                // Only status 0 builds the page; any other status is passed to
                // RequestFailStausUtil with the raw response.
                if (mGameInfoBean.getStatus() == 0) {
                    initPage();
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(H5GamesWebView.this, response);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                ToastUtils.showShortToast(H5GamesWebView.this, "游戏暂不能体验");
                finish();
            }
        });
    }

    /**
     * Fetches all stored data keys for this gid and keeps only the first item whose KEY is
     * "gamedata". Its DATA is URL-decoded and parsed into a map.
     */
    private void getUserGameDataAllKey() {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getUserGameDataAllKey");
        params.put("gid", mStringGid);
        String url = "https://app.h5games.example//webservice/h5game/h5gameData.ashx";
        HttpUtil.getInstance().getFormRequest(this, url, params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String response) throws Exception {
                try {
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getInt("status") == 0) {
                            JSONArray jsonArray = jsonObject.getJSONArray("items");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject itemObject = jsonArray.getJSONObject(i);
                                if (itemObject.has("KEY") && "gamedata".equals(itemObject.getString("KEY"))) {
                                    String gamedataStr = itemObject.getString("DATA");
                                    // The parsed map replaces the empty default. If no item
                                    // matches, the empty map stays in place.
                                    mHashMapGameDate = mGson.fromJson(URLDecoder.decode(gamedataStr), HashMap.class);
                                    break;
                                }
                            }
                        } else {
                            RequestFailStausUtil.handlerRequestErrorStatus(H5GamesWebView.this, response);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Set after the try, so an error status or bad JSON still counts as arrived; the
                // game then loads with whatever map is in place.
                mBooleanGetGameDataSuccess = true;
                // If the settings have not arrived yet, mWebView is still null and this call does
                // nothing; initPage will load the URL instead.
                loadGameUrl();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Not played on empty data: leaving would save it over the stored one.
                ToastUtils.showShortToast(H5GamesWebView.this, "游戏暂不能体验");
                finish();
            }
        });
    }

    /**
     * Builds the game screen from mGameInfoBean. It sets the orientation and layout, the title and
     * buttons, the touch-driven timer, the WebView settings and clients, and the JS bridge, then
     * loads the game and prepares the end ad and banner ad.
     */
    @SuppressLint("JavascriptInterface")
    private void initPage() {
        if (mGameInfoBean == null) {
            return;
        }
        mIntScreenHeight = ScreenUtils.getScreenHeight(this);
        mIntScreenWidth = ScreenUtils.getScreenWidth(this);
        // Orientation is requested before setContentView so the layout inflates in the game's
        // direction; any direction other than "horizontal" is treated as portrait.
        if ("horizontal".equals(mGameInfoBean.getDirection())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_h5game_webview);

        // Only when the intent asks for it and the preference says it has not been shown: this
        // shows the DialogUtil dialog and calls hideXieyi on the running MainActivity, if one
        // exists.
        if (getIntent().getBooleanExtra("showxieyi", false)) {
            if (!SharedPreferencesUtil.getInstance(this).getHasShowysxy()) {
                DialogUtil.getInstance().showInnerYinSiXieYi(H5GamesWebView.this);
                Activity activityHome = AppManager.getInstance().getActivity(MainActivity.class);
                if (activityHome != null) {
                    if (activityHome instanceof MainActivity) {
                        ((MainActivity) activityHome).hideXieyi();
                    }
                }
            }

        }


        //标题
        mRelativeRoot = (RelativeLayout) findViewById(R.id.rl_h5game_root);
        mLinearTitleContainer = (LinearLayout) findViewById(R.id.ll_h5game_title_whole);
        mRelativeClose = (RelativeLayout) findViewById(R.id.rl_h5game_close);
        mLinearMoreGame = (LinearLayout) findViewById(R.id.rl_h5game_more_game);
        mTextMoreGame = (TextView) findViewById(R.id.tv_more_game);
        String exit_btn = mGameInfoBean.getExit_btn();
        if (!TextUtils.isEmpty(exit_btn)) {
            // exit_btn arrives URL-encoded HTML; it is decoded, then rendered with Html.fromHtml.
            // An empty value falls back to the default label.
            mTextMoreGame.setText(Html.fromHtml(URLDecoder.decode(exit_btn)));
        } else {
            mTextMoreGame.setText("更多游戏");
        }
        mLinearMoreGame.setOnClickListener(this);

        mTextNewGameCount = (TextView) findViewById(R.id.tv_newgame_count);

        //设置游戏下方更新游戏个数
        int proNum = (int) (Math.random() * 7) + 3;
        mTextNewGameCount.setText(proNum + "");

        mRelativeClose.setOnClickListener(this);
        //banner
        mFrameBanner = (FrameLayout) findViewById(R.id.fl_banner);
        //游戏界面
        mWebView = (WebView) findViewById(R.id.web_game);


        // Starts the idle window when the page is built, so ticks in the first mIntHoldTime
        // seconds count even before the first touch.
        mLongCurrentTimeMills = System.currentTimeMillis();

        //设置游戏时间监听
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                long currentTimeMills = System.currentTimeMillis();
                // A touch after a pause of at least mIntHoldTime seconds stops a pending tick.
                // Otherwise it starts the loop if none is queued. For example, with touches at 0 s
                // and 5 s, the second touch stops the timer; a third touch at 6 s restarts it.
                if (currentTimeMills - mLongCurrentTimeMills >= mIntHoldTime * 1000) {
                    if (mHandler.hasMessages(CONTINUETIME)) {
                        mHandler.sendEmptyMessage(REMOVETIEM);
                    }
                } else {
                    if (!mHandler.hasMessages(CONTINUETIME)) {
                        mHandler.sendEmptyMessageDelayed(CONTINUETIME, 1000);
                    }
                }
                // Every touch moves the idle window forward, whether or not the timer was started
                // or stopped.
                mLongCurrentTimeMills = currentTimeMills;
                // Returning false leaves the touch unconsumed, so the WebView and the game still
                // receive it.
                return false;
            }
        });

        HttpUtil.getInstance().setWebViewUserAgent(mWebView);
        // 声明WebSettings子类
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        //设置可以访问文件
        webSettings.setAllowFileAccess(true);
        //设置自适应屏幕，两者合用
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //支持内容重新布局
        webSettings.setUseWideViewPort(true);  //将图片调整到适合WebView的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        webSettings.setPluginState(WebSettings.PluginState.ON);    //支持插件

        // 其他细节操作
        webSettings.setSaveFormData(true);

        // An open_cache of "0" clears the existing cache and turns caching off; any other value,
        // including null, uses the default cache mode.
        if ("0".equals(mGameInfoBean.getOpen_cache())) {
            mWebView.clearCache(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setAppCacheEnabled(false);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setAppCacheEnabled(true);
        }

        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
        webSettings.setTextZoom(100);
        //设置webview是否支持http+https混合
        try {
            // setMixedContentMode exists only from API 21, hence the version check; http resources
            // are then refused on https pages.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //支持js弹窗口
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                // Alerts become short toasts, and confirming at once releases the page's
                // JavaScript, which waits for the alert to be answered.
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShortToast(H5GamesWebView.this, message);
                }

                // 直接一个Toast结束
                result.confirm();
                return true;
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 判断是否是JS Bridge Protocol URL， 该url由前端js发出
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
                // 证书有误时不继续加载
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                isWebviewStarted = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A finish without a start since the last finish is ignored, so the bridge-ready
                // and "pageViewDidLoaded" events go out once per page load.
                if (isWebviewStarted) {
                    jsBridgeService.onWebPageFinished();
                    jsBridgeService.readyWithEventName("LDJSBridgeServiceReady");
                    JsUtil.webLoadJs(mWebView, "pageViewDidLoaded");
                }
                isWebviewStarted = false;
            }

        });

        /**
         * 初始化 JS Bridge Service, configPath 为插件配置文件
         */
        if (jsBridgeService == null) {
            jsBridgeService = new LDJSService(mWebView, H5GamesWebView.this, "PluginConfig.json");
        }

        //注入androidjs交互口
        mWebView.addJavascriptInterface(new JavaScriptInterface(H5GamesWebView.this), "android");

        //获取游戏路径并加载
        loadGameUrl();

        //初始化标题
        initTitleStatus();

        //加载游戏结束广告
        loadChuanshanjiaGameEndNativeExpressAd();

        // 加载广点通Banner广告
        loadGDTBannerAd();

    }

    /**
     * Shows or hides the floating title bar and, for portrait games, places it from tlx and tly,
     * which are fractions of the screen size. Horizontal games keep the layout's position here.
     */
    private void initTitleStatus() {
        try {
            if (mGameInfoBean == null) {
                return;
            }
            // finishapp "1" overrides the server's tlstatus and forces the title bar to be hidden.
            if ("1".equals(mStringFinishApp)) {
                mGameInfoBean.setTlstatus("0");
            }
            if ("0".equals(mGameInfoBean.getTlstatus())) {
                mLinearTitleContainer.setVisibility(View.GONE);
            } else {
                mLinearTitleContainer.setVisibility(View.VISIBLE);
                if (!"horizontal".equals(mGameInfoBean.getDirection())) {
                    String tlxString = TextUtils.isEmpty(mGameInfoBean.getTlx()) ? "0" : mGameInfoBean.getTlx();
                    String tlyString = TextUtils.isEmpty(mGameInfoBean.getTly()) ? "0" : mGameInfoBean.getTly();

                    // Example: with a width of 1080 px and tlx "0.95", the left margin is 1026. If
                    // 128 dp is 384 px, 1026 + 384 > 1080, so the bar is moved to 1080 − 384 − 30
                    // = 666, leaving 10 dp of space at the right edge.
                    int tlxInt = (int) (mIntScreenWidth * Float.parseFloat(tlxString));
                    int tlyInt = (int) (mIntScreenHeight * Float.parseFloat(tlyString));

                    //标题的x，y位置计算不超出屏幕
                    if (tlxInt + ScreenUtils.dp2px(this, 128) > mIntScreenWidth) {
                        tlxInt = mIntScreenWidth - ScreenUtils.dp2px(this, 128) - ScreenUtils.dp2px(this, 10);
                    }

                    if (tlyInt + ScreenUtils.dp2px(this, 29) > mIntScreenHeight) {
                        tlyInt = mIntScreenHeight - ScreenUtils.dp2px(this, 29) - ScreenUtils.dp2px(this, 10);
                    }

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLinearTitleContainer.getLayoutParams();

                    layoutParams.leftMargin = tlxInt;
                    layoutParams.topMargin = tlyInt;
                    mLinearTitleContainer.setLayoutParams(layoutParams);
                }
            }
        } catch (Exception e) {
            // A non-numeric tlx or tly throws from parseFloat and lands here, leaving the bar
            // where the layout put it.
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Updated before the null check so the ad sizing that reads these fields sees the new size
        // even before the page is built.
        mIntScreenHeight = ScreenUtils.getScreenHeight(this);
        mIntScreenWidth = ScreenUtils.getScreenWidth(this);

        if (mGameInfoBean == null || mLinearTitleContainer == null) {
            return;
        }

        String tlxString = TextUtils.isEmpty(mGameInfoBean.getTlx()) ? "0" : mGameInfoBean.getTlx();
        String tlyString = TextUtils.isEmpty(mGameInfoBean.getTly()) ? "0" : mGameInfoBean.getTly();


        int tlxInt = (int) (mIntScreenWidth * Float.parseFloat(tlxString));
        int tlyInt = (int) (mIntScreenHeight * Float.parseFloat(tlyString));

        //标题的x，y位置计算不超出屏幕
        if (tlxInt + ScreenUtils.dp2px(this, 128) > mIntScreenWidth) {
            tlxInt = mIntScreenWidth - ScreenUtils.dp2px(this, 128) - ScreenUtils.dp2px(this, 10);
        }

        if (tlyInt + ScreenUtils.dp2px(this, 29) > mIntScreenHeight) {
            tlyInt = mIntScreenHeight - ScreenUtils.dp2px(this, 29) - ScreenUtils.dp2px(this, 10);
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLinearTitleContainer.getLayoutParams();

        layoutParams.leftMargin = tlxInt;
        layoutParams.topMargin = tlyInt;
        mLinearTitleContainer.setLayoutParams(layoutParams);

        Display dm = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = dm.getWidth();
        this.getWindow().setAttributes(lp);
        this.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Loads the game URL only when three things hold: the save data has arrived, the settings are
     * known and the WebView exists. Whichever of the two requests finishes second gets past these
     * checks.
     */
    private void loadGameUrl() {
        if (!mBooleanGetGameDataSuccess) {
            return;
        }
        if (mGameInfoBean == null) {
            return;
        }
        if (mWebView != null) {
            if (!TextUtils.isEmpty(mGameInfoBean.getGurl())) {
                // gurl is stored URL-encoded and is decoded before loading; an empty gurl loads
                // nothing.
                String gameUrl = URLDecoder.decode(mGameInfoBean.getGurl());
                mWebView.loadUrl(gameUrl);
            }
        }
    }

    /**
     * Passed to the exit dialog on back; it starts true and only the setter below changes it.
     */
    private boolean mBooleanHasStartGameAndUploadStage = true;

    /**
     * Starts at Integer.MAX_VALUE; this class only stores it for the getter and setter.
     */
    private int mIntGameStartTime = Integer.MAX_VALUE;

    public int getmIntGameStartTime() {
        return mIntGameStartTime;
    }

    public void setmIntGameStartTime(int mIntGameStartTime) {
        this.mIntGameStartTime = mIntGameStartTime;
    }

    public void setmBooleanHasStartGameAndUploadStage(boolean mBooleanHasStartGameAndUploadStage) {
        this.mBooleanHasStartGameAndUploadStage = mBooleanHasStartGameAndUploadStage;
    }

    //检查是否返回倒计时奖励
    private void checkCutDownTimeAward() {
        // The play time is captured now because the callback runs later and the award upload must
        // report the value that was checked.
        int nowPlayTime = mIntPlayTime;
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "preAwardSC");
        params.put("gtype", "0");
        params.put("gid", mStringGid);
        params.put("gtime", nowPlayTime + "");
        params.put("rworigin", "1");
        String url = "https://app.h5games.example//webservice/h5game/h5game.ashx";
        HttpUtil.getInstance().postFormRequest(this, url, params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String response) throws Exception {

                try {
                    if (TextUtils.isEmpty(response)) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(response);
                    String ts = jsonObject.has("ts") ? jsonObject.getString("ts") : "";
                    String sign = jsonObject.has("sign") ? jsonObject.getString("sign") : "";
                    // A response with no "status" field counts as success; the other fields
                    // default to empty strings.
                    int status = jsonObject.has("status") ? jsonObject.getInt("status") : 0;
                    String rwcoin = jsonObject.has("rwcoin") ? jsonObject.getString("rwcoin") : "";
                    String mult = jsonObject.has("mult") ? jsonObject.getString("mult") : "";
                    if (status == 0) {
                        //显示礼物
                        addFlyImg(rwcoin, mult, ts, sign, nowPlayTime);
                    } else {
                        RequestFailStausUtil.handlerRequestErrorStatus(H5GamesWebView.this, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });

    }

    /**
     * rwcoin 获取的奖励
     * mult 翻倍 1 不翻倍
     *
     * @param rwcoin
     * @param mult
     */
    private void addFlyImg(String rwcoin, String mult, String ts, String sign, int nowPlayTime) {
        // Replaces any gift already on screen, so at most one gift view exists at a time.
        removeFlyImg();
        if (mGameInfoBean == null) {
            return;
        }
        // fly_area_h and fly_area_y are fractions of the screen height. For example, 0.3 and 0.2
        // on a 2000 px screen give a strip 600 px tall whose top is 400 px down.
        float flyh = TextUtils.isEmpty(mGameInfoBean.getFly_area_h()) ? 0 : Float.parseFloat(mGameInfoBean.getFly_area_h());
        float flyy = TextUtils.isEmpty(mGameInfoBean.getFly_area_y()) ? 0 : Float.parseFloat(mGameInfoBean.getFly_area_y());
        String fly_img = mGameInfoBean.getFly_img();
        String fly_img_w = mGameInfoBean.getFly_img_w();
        String fly_time = mGameInfoBean.getFly_time();
        // The gift appears only if the image, its width and its flight time are all set; otherwise
        // the reward is dropped silently.
        if (!TextUtils.isEmpty(fly_img) && !TextUtils.isEmpty(fly_img_w) && !TextUtils.isEmpty(fly_time)) {
            mGitView = new H5GitfView(this, null, flyh);
            mGitView.setData(URLDecoder.decode(fly_img), fly_time, fly_img_w, new H5GitfView.IonGiftViewStatus() {
                @Override
                public void onClickStatue() {
                    //展示礼物获取弹窗
                    int multInt = 1;
                    // mult falls back to 1 when it is empty, zero or negative; for example, "0"
                    // becomes 1 and "2" stays 2. A non-numeric value throws from parseInt.
                    if (!TextUtils.isEmpty(mult)) {
                        int multTemp = Integer.parseInt(mult);
                        multInt = multTemp > 0 ? multTemp : 1;
                    }
                    DialogUtil.getInstance().showH5GameGetAward(H5GamesWebView.this, rwcoin, multInt, new IOnAdSuccessAward() {
                        @Override
                        public void onSuccessAward(int mult) {
                            //领取成功后通知前端
                            GameActionUpLoadUtil.uploadUserPlayGameTime(H5GamesWebView.this, "0", mStringGid, nowPlayTime, "1", "" + mult, rwcoin, ts, sign, new GameActionUpLoadUtil.IOnUpLoad() {
                                @Override
                                public void success() {
                                    // Play time restarts from 0 only after the server accepts the
                                    // claim, then the page is told with "gameTimeAwardSuccess".
                                    mIntPlayTime = 0;
                                    if (mWebView != null) {
                                        JsUtil.webLoadJs(mWebView, "gameTimeAwardSuccess");
                                    }
                                }

                                @Override
                                public void faile() {

                                }
                            });
                        }
                    });

                    // The gift is removed as soon as the dialog opens, whether or not the reward
                    // is later claimed.
                    removeFlyImg();
                }

                @Override
                public void onDismissStatus() {
                    removeFlyImg();

                    //是否重置游戏中时间,
                    if ("1".equals(mGameInfoBean.getCut_nullify())) {
                        mIntPlayTime = mIntPlayTime - Integer.parseInt(mGameInfoBean.getCut_time());
                        mIntPlayTime = mIntPlayTime > 0 ? mIntPlayTime : 0;
                    }
                }
            });

            // The gift strip spans the full screen width, with the height and top offset from the
            // fractions computed above.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(this), (int) (ScreenUtils.getScreenHeight(this) * flyh));
            layoutParams.topMargin = (int) (ScreenUtils.getScreenHeight(this) * flyy);
            mGitView.setLayoutParams(layoutParams);
            mRelativeRoot.addView(mGitView);
        }
    }

    private void removeFlyImg() {
        if (mGitView != null) {
            mRelativeRoot.removeView(mGitView);
            mGitView = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //延迟重启计时
        if (!mHandler.hasMessages(CONTINUETIME)) {
            mHandler.sendEmptyMessageDelayed(CONTINUETIME, 1000);
        }
        if (mWebView != null) {
            JsUtil.webLoadJs(mWebView, "pageViewDidAppear");
        }
    }

    @Override
    public void onBackPressed() {
        // With finishapp "1", back skips the exit dialog and simply leaves.
        if ("1".equals(mStringFinishApp)) {
            super.onBackPressed();
            return;
        }
        if (mGameInfoBean != null) {
            if ("horizontal".equals(mGameInfoBean.getDirection())) {
                // The exit dialog has a separate landscape form; both forms receive
                // mBooleanHasStartGameAndUploadStage. Without settings, back leaves at once.
                DialogUtil.getInstance().showFinishOutDialogHor(this, mBooleanHasStartGameAndUploadStage);
            } else {
                DialogUtil.getInstance().showFinishOutDialog(this, mBooleanHasStartGameAndUploadStage);
            }
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When forbidback is "1", the back key is consumed before onBackPressed runs, so only the
        // close button can open the exit dialog.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mGameInfoBean != null && "1".equals(mGameInfoBean.getForbidback())) {
                return true;
            } else {
                return super.dispatchKeyEvent(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the ad objects held by the ad utilities before tearing down the WebView.
        TTAdUtil.getInstance().releaseNativeExpressAd();
        GDTAdUtil.getInstance().releaseQpAd();
        GDTAdUtil.getInstance().releasrCPAd();

        hideBannerAd(false);

        // A forced save that ignores the delaysubmitsec throttle, so the last state of the save
        // map is sent on exit.
        setAppLocalData(H5GamesWebView.this, true);

        try {
            if (mWebView != null) {
                // Loading a blank page first stops the game's scripts and media before the WebView
                // is destroyed.
                mWebView.loadUrl("about:blank");
                mWebView.destroy();
                mWebView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (GameCallBackInstance.getInstance().getCallback() != null) {
                // If a game callback is registered, play time goes to it only when cut_award is
                // not "1". When the settings are missing or cut_award is "1", finishapp "1"
                // instead exits the app.
                if (mGameInfoBean != null && !"1".equals(mGameInfoBean.getCut_award())) {
                    GameCallBackInstance.getInstance().getCallback().gamePlayTimeCallback(mStringGid, "", mIntPlayTime);
                } else if ("1".equals(mStringFinishApp)) {
                    AppManager.getInstance().appExit();
                }

                // The registered callback is cleared after every destroy that found one.
                GameCallBackInstance.getInstance().onCallBackDestory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uploads the counted total, which award resets and penalties never reduce.
        GameActionUpLoadUtil.upLoadGamePlayTime(this, mStringGid, "0", "" + mIntPlayTimeRealTime);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops the tick loop while the activity is hidden; onResume starts it again.
        if (mHandler.hasMessages(CONTINUETIME)) {
            mHandler.sendEmptyMessage(REMOVETIEM);
        }
    }

    /**
     * Message codes for mHandler: REMOVETIEM stops the tick loop, and CONTINUETIME runs one tick.
     */
    private static final int REMOVETIEM = 101;
    private static final int CONTINUETIME = 102;

    /**
     * Created with the looper of the thread that builds the activity, which is the main thread, so
     * ticks and their UI work run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case REMOVETIEM:
                    // Drops both queued ticks and any posted runnable, so the loop ends until
                    // something sends CONTINUETIME again.
                    mHandler.removeMessages(CONTINUETIME);
                    mHandler.removeCallbacks(mRunnableTime);
                    break;
                case CONTINUETIME:

                    // Removing before posting keeps at most one tick runnable queued when
                    // CONTINUETIME arrives several times.
                    mHandler.removeCallbacks(mRunnableTime);
                    mHandler.post(mRunnableTime);
                    break;
            }
        }
    };

    /**
     * One tick of play time. A tick counts only if the last touch is inside the idle window and
     * the settings are loaded. It then schedules the next tick, so the loop ends by itself once
     * the player stops touching.
     */
    private Runnable mRunnableTime = new Runnable() {
        @Override
        public void run() {

            long currentTimeMills = System.currentTimeMillis();
            // With mIntHoldTime 3, a tick 2.5 s after the last touch counts, while one 3 s or more
            // after it ends the loop without rescheduling.
            if (currentTimeMills - mLongCurrentTimeMills < mIntHoldTime * 1000) {
                if (mGameInfoBean != null) {
                    mIntPlayTime++;
                    mIntPlayTimeRealTime++;
                    mHandler.sendEmptyMessageDelayed(CONTINUETIME, 1000);
                    String cut_award = mGameInfoBean.getCut_award();
                    String cut_time = mGameInfoBean.getCut_time();
                    if ("1".equals(cut_award) && !TextUtils.isEmpty(cut_time) && Integer.parseInt(cut_time) > 0) {
                        // With a cut_time of 30, a reward check fires when play time reaches 30,
                        // 60, 90 and so on. A cut_time of 0 or less, or one that is empty, turns
                        // the checks off.
                        if (mIntPlayTime % Integer.parseInt(cut_time) == 0) {
                            checkCutDownTimeAward();
                        }
                    }
                }
            }
        }
    };

    @Override
    public Context getContext() {
        // The bridge receives the application context rather than the activity, which is exposed
        // separately by getActivity.
        return getApplicationContext();
    }

    @Override
    public void onClick(View view) {
        // mAntiShake filters out rapid repeat clicks before any action runs.
        if (mAntiShake.check(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_h5game_close:
                //关闭
                onBackPressed();
                break;
            case R.id.rl_h5game_more_game:
                //更多游戏
                mRelativeClose.performClick();
                break;
        }
    }

    public void setmLDJSCallbackContext(LDJSCallbackContext callbackContext) {
        this.mLDJSCallbackContext = callbackContext;
    }

    public boolean ismBooleanAdLoading() {
        return mBooleanAdLoading;
    }

    public void setmBooleanAdLoading(boolean mBooleanAdLoading) {
        this.mBooleanAdLoading = mBooleanAdLoading;
    }

    public LoadingView getLoadingView() {
        return loadingView;
    }

    /**
     * Tries the ad types in adTypeArr in order, starting at index. A type with no code id, or one
     * whose ad fails, moves on to index + 1 by recursion. Running past the end of the array, or
     * having no settings, hides the loading view and shows a "no ads" toast. A shown ad pauses the
     * play timer and closing it resumes it. A closed ad reports success through adSuccessAction;
     * each failure reports through adErrorAction.
     */
    public void showGameAds(final int index, final int[] adTypeArr, DogUtil dogUtil) {
        // If the caller's DogUtil reports a timeout, the chain stops without a toast or further
        // callbacks.
        if (dogUtil != null && dogUtil.checkTimeout()) {
            //超时退出
            return;
        }
        if (adTypeArr == null || index >= adTypeArr.length || mGameInfoBean == null) {
            if (loadingView != null) {
                loadingView.dismiss();
            }
            ToastUtils.showShortToast(this, "暂无广告，请稍后体验");
            return;
        } else {
            final int adType = adTypeArr[index];
            // Only these four types show the loading dialog. The GDT full-screen type and both CP
            // types leave it as it is and never dismiss it.
            if (adType == TYPE_AD_CSJ_JL || adType == TYPE_AD_GDT_JL || adType == TYPE_AD_CSJ_QP || adType == TYPE_AD_XY_KS_JL) {
                if (loadingView == null) {
                    loadingView = new LoadingView(this, R.style.AlertDialog);
                }
                if (!loadingView.isShowing()) {
                    loadingView.show();
                }
            }
            if (adType == TYPE_AD_CSJ_JL) {
                final String codeIdH = mGameInfoBean.getCsj_aw_h_codeid();
                final String codeIdV = mGameInfoBean.getCsj_aw_v_codeid();
                // Both ids missing skips this type; if only one exists, the game's direction still
                // decides which id is passed.
                if (TextUtils.isEmpty(codeIdH) && TextUtils.isEmpty(codeIdV)) {
                    mBooleanAdLoading = false;
                    showGameAds(index + 1, adTypeArr, dogUtil);
                    return;
                }
                mBooleanAdLoading = true;
                // 2 横屏，1 竖屏
                int orientation;
                String codeId;

                // TTAdConstant.HORIZONTAL or VERTICAL is chosen from the game's direction, along
                // with the matching code id.
                if ("horizontal".equals(mGameInfoBean.getDirection())) {
                    orientation = TTAdConstant.HORIZONTAL;
                    codeId  = codeIdH;
                } else {
                    orientation = TTAdConstant.VERTICAL;
                    codeId  = codeIdV;
                }
                TTAdUtil.getInstance().showJlAd(this, codeId, orientation, new TTAdUtil.IonShowTTAdStatus() {
                    @Override
                    public void onAdError(String errorMsg) {
                        // Reports the failure to any waiting bridge callback before moving on to
                        // the next type in the array.
                        adErrorAction();
                        int newIndex = index + 1;
                        mBooleanAdLoading = false;
                        showGameAds(newIndex, adTypeArr, dogUtil);
                    }

                    @Override
                    public void onAdShow(String userId) {
                        if (loadingView != null) {
                            loadingView.dismiss();
                        }
                        mBooleanAdLoading = false;
                        // For every ad type, shows and clicks are reported with the same argument
                        // pattern: "2" for a show and "1" for a click, a network code ("2" here,
                        // "1" for GDTAdUtil, "3" for XmAdUtil), and a format code ("0" for this
                        // type).
                        GameActionUpLoadUtil.submitAdAction(H5GamesWebView.this, "0", "2", mStringGid, userId, "2", "0", 0);
                        // The play timer stops while the ad covers the game, so ad time does not
                        // count as play time.
                        if (mHandler.hasMessages(CONTINUETIME)) {
                            mHandler.sendEmptyMessage(REMOVETIEM);
                        }
                    }

                    @Override
                    public void onAdClose(String posId) {
                        if (loadingView != null) {
                            loadingView.dismiss();
                        }
                        mBooleanAdLoading = false;
                        // Success is reported when the ad closes, not when it shows.
                        adSuccessAction();
                        // Resumes ticking a second after close; ticks count only if the player
                        // touches again within the idle window.
                        if (!mHandler.hasMessages(CONTINUETIME)) {
                            mHandler.sendEmptyMessageDelayed(CONTINUETIME, 1000);
                        }
                    }

                    @Override
                    public void onAdClick(String userId, int appType) {
                        GameActionUpLoadUtil.submitAdAction(H5GamesWebView.this, "0", "1", mStringGid, userId, "2", "0", appType);
                    }
                }, dogUtil);
            } else if (adType == TYPE_AD_GDT_JL) {
                final String codeId = mGameInfoBean.getGdt_aw_codeid();
                if (TextUtils.isEmpty(codeId)) {
                    mBooleanAdLoading = false;
                    showGameAds(index + 1, adTypeArr, dogUtil);
                    return;
                }
                mBooleanAdLoading = true;
                GDTAdUtil.getInstance().showJlAd(H5GamesWebView.this, codeId, new GDTAdUtil.IonShowGDTAdStatus() {
                    @Override
                    public void onAdError(String errorMsg) {
                        adErrorAction();
                        int newIndex = index + 1;
                        mBooleanAdLoading = false;
                        showGameAds(newIndex, adTypeArr, dogUtil);
                    }

                    @Override
                    public void onAdShow(String posID) {
                        if (loadingView != null) {
                            loadingView.dismiss();
                        }
                        mBooleanAdLoading = false;
                        GameActionUpLoadUtil.submitAdAction(H5GamesWebView.this, "0", "2", mStringGid, posID, "1", "0", 0);
                        if (mHandler.hasMessages(CONTINUETIME)) {
                            mHandler.sendEmptyMessage(REMOVETIEM);
                        }
                    }

                    @Override
                    public void onAdClose(String posID) {
                        if (loadingView != null) {
                            loadingView.dismiss();
                        }
                        mBooleanAdLoading = false;
                        adSuccessAction();
                        if (!mHandler.hasMessages(CONTINUETIME)) {
                            mHandler.sendEmptyMessageDelayed(CONTINUETIME, 1000);
                        }
                    }

                    @Override
                    public void onAdClick(String userId, int appType) {
                        GameActionUpLoadUtil.submitAdAction(H5GamesWebView.this, "0", "1", mStringGid, userId, "1", "0", appType);
                    }
                }, dogUtil);
            } else if (adType == TYPE_AD_XY_KS_JL) {
                final String codeIdH = mGameInfoBean.getXy_aw_h_codeid();
                final String codeIdV = mGameInfoBean.getXy_aw_v_codeid();
                if (TextUtils.isEmpty(codeIdH) && TextUtils.isEmpty(codeIdV)) {
                    mBooleanAdLoading = false;
                    showGameAds(index + 1, adTypeArr, dogUtil);
                    return;
                }
                mBooleanAdLoading = true;
                boolean isHorizontale = false;
                String codeId;
                if ("horizontal".equals(mGameInfoBean.getDirection())) {
                    isHorizontale = true;
                    codeId  = codeIdH;
                } else {
                    codeId  = codeIdV;
                }
                // The user id stored in shared preferences is passed to XmAdUtil together with the
                // chosen code id and orientation.
                XmAdUtil.getInstance().showJLAd(codeId, "ks", this, isHorizontale, SharedPreferencesUtil.getInstance(this).getUserid(), "", new XmAdUtil.IonShowKSAdStatus() {
                    @Override
                    public void onAdError(String message) {
                        adErrorAction();
                        int newIndex = index + 1;
                        mBooleanAdLoading = false;
                        showGameAds(newIndex, adTypeArr, dogUtil);
                    }

                    @Override
                    public void onAdShow(String userId) {
                        if (loadingView != null) {
                            loadingView.dismiss();
                        }
                        mBooleanAdLoading = false;
                        GameActionUpLoadUtil.submitAdAction(H5GamesWebView.this, "0", "2", mStringGid, userId, "3", "0", 0);
                        if (mHandler.hasMessages(CONTINUETIME)) {
                            mHandler.sendEmptyMessage(REMOVETIEM);
                        }
                    }

                    @Override
                    public void onAdClose(String posId) {
                        if (loadingView != null) {
                            loadingView.dismiss();
                        }
                        mBooleanAdLoading = false;
                        adSuccessAction();
                        if (!mHandler.hasMessages(CONTINUETIME)) {
                            mHandler.sendEmptyMessageDelayed(CONTINUETIME, 1000);
                        }
                    }

                    @Override
                    public void onAdClick(String userId, int appType) {
                        GameActionUpLoadUtil.submitAdAction(H5GamesWebView.this, "0", "1", mStringGid, userId, "3", "0", appType);
                    }
                }, dogUtil);
            } else if (adType == TYPE_AD_GDT_QP) {
                String codeId = mGameInfoBean.getGdt_fs_codeid();
                if (TextUtils.isEmpty(codeId)) {
                    mBooleanAdLoading = false;
                    showGameAds(index + 1, adTypeArr, dogUtil);
                    return;
                }
                mBooleanAdLoading = true;
                // This type's callbacks never touch loadingView and no DogUtil is passed, unlike
                // the reward types above.
                GDTAdUtil.getInstance().showQpAd(H5GamesWebView.this, codeId, new GDTAdUtil.IonShowGDTAdStatus() {
                    @Override
                    public void onAdError(String errorMsg) {
                        adErrorAction();
                        int newIndex = index + 1;
                        mBooleanAdLoading = false;
                        showGameAds(newIndex, adTypeArr, dogUtil);
                    }

                    @Override
                    public void onAdShow(String posID) {
                        mBooleanAdLoading = false;
                        GameActionUpLoadUtil.submitAdAction(H5GamesWebView.this, "0", "2", mStringGid, posID, "1", "1", 0);
                        if (mHandler.hasMessages(CONTINUETIME)) {
                            mHandler.sendEmptyMessage(REMOVETIEM);
                        }
                    }

                    @Override
                    public void onAdClose(String posID) {
                        mBooleanAdLoading = false;
                        adSuccessAction();
                        if (!mHandler.hasMessages(CONTINUETIME)) {
                            mHandler.sendEmptyMessageDelayed(CONTINUETIME, 1000);
                        }
                    }

                    @Override
                    public void onAdClick(String userId, int appType) {
                        GameActionUpLoadUtil.submitAdAction(H5GamesWebView.this, "0", "1", mStringGid, userId, "1", "1", appType);
                    }
                });
            } else if (adType == TYPE_AD_CSJ_QP) {
                final String codeIdH = mGameInfoBean.getCsj_fs_h_codeid();
                final String codeIdV = mGameInfoBean.getCsj_fs_v_codeid();
                if (TextUtils.isEmpty(codeIdH) && TextUtils.isEmpty(codeIdV)) {
                    mBooleanAdLoading = false;
                    showGameAds(index + 1, adTypeArr, dogUtil);
                    return;
                }

                mBooleanAdLoading = true;
                String codeId;
                // 2 横屏，1 竖屏
                int orientation;
                if ("horizontal".equals(mGameInfoBean.getDirection())) {
                    orientation = TTAdConstant.HORIZONTAL;
                    codeId  = codeIdH;
                } else {
                    orientation = TTAdConstant.VERTICAL;
                    codeId  = codeIdV;
                }

                TTAdUtil.getInstance().showQpAd(this, codeId, orientation, new TTAdUtil.IonShowTTAdStatus() {
                    @Override
                    public void onAdError(String errorMsg) {
                        adErrorAction();
                        int newIndex = index + 1;
                        mBooleanAdLoading = false;

                        showGameAds(newIndex, adTypeArr, dogUtil);
                    }

                    @Override
                    public void onAdShow(String userId) {
                        if (loadingView != null) {
                            loadingView.dismiss();
                        }
                        mBooleanAdLoading = false;
                        GameActionUpLoadUtil.submitAdAction(H5GamesWebView.this, "0", "2", mStringGid, userId, "2", "1", 0);
                        if (mHandler.hasMessages(CONTINUETIME)) {
                            mHandler.sendEmptyMessage(REMOVETIEM);
                        }
                    }

                    @Override
                    public void onAdClose(String posId) {
                        if (loadingView != null) {
                            loadingView.dismiss();
                        }
                        mBooleanAdLoading = false;
                        adSuccessAction();

                        if (!mHandler.hasMessages(CONTINUETIME)) {
                            mHandler.sendEmptyMessageDelayed(CONTINUETIME, 1000);
                        }
                    }

                    @Override
                    public void onAdClick(String userId, int appType) {
                        GameActionUpLoadUtil.submitAdAction(H5GamesWebView.this, "0", "1", mStringGid, userId, "2", "1", appType);
                    }
                }, dogUtil);
            } else if (adType == TYPE_AD_CSJ_CP) {
                String codeId = mGameInfoBean.getCsj_cp_codeid();
                if (TextUtils.isEmpty(codeId)) {
                    mBooleanAdLoading = false;
                    showGameAds(index + 1, adTypeArr, dogUtil);
                    return;
                }
                mBooleanAdLoading = true;
                int expressWidth;
                int expressHeight;
                // Example: a landscape screen of 2340 × 1080 gives a height of 864 and a width of
                // 1296 (3:2). Portrait at a width of 1080 gives 864 × 576.
                if ("horizontal".equals(mGameInfoBean.getDirection())) {
                    int minParam = mIntScreenHeight > mIntScreenWidth ? mIntScreenWidth : mIntScreenHeight;
                    expressHeight = (int) (minParam * 0.8);
                    expressWidth = (int) (expressHeight * 3f / 2f);
                } else {
                    expressWidth = (int) (mIntScreenWidth * 0.8);
                    expressHeight = (int) (expressWidth * 2f / 3f);
                }
                TTAdUtil.getInstance().showCpAd(H5GamesWebView.this, codeId, expressWidth, expressHeight, new TTAdUtil.IonShowTTAdStatus() {
                    @Override
                    public void onAdError(String errorMsg) {
                        adErrorAction();
                        int newIndex = index + 1;
                        mBooleanAdLoading = false;
                        showGameAds(newIndex, adTypeArr, dogUtil);
                    }

                    @Override
                    public void onAdShow(String userId) {
                        mBooleanAdLoading = false;
                        GameActionUpLoadUtil.submitAdAction(H5GamesWebView.this, "0", "2", mStringGid, userId, "2", "2", 0);
                        if (mHandler.hasMessages(CONTINUETIME)) {
                            mHandler.sendEmptyMessage(REMOVETIEM);
                        }
                    }

                    @Override
                    public void onAdClose(String posId) {
                        mBooleanAdLoading = false;
                        adSuccessAction();
                        if (!mHandler.hasMessages(CONTINUETIME)) {
                            mHandler.sendEmptyMessageDelayed(CONTINUETIME, 1000);
                        }
                    }

                    @Override
                    public void onAdClick(String userId, int appType) {
                        GameActionUpLoadUtil.submitAdAction(H5GamesWebView.this, "0", "1", mStringGid, userId, "2", "2", appType);
                    }
                });
            } else if (adType == TYPE_AD_GDT_CP) {
                // Exceptions from the GDT call are caught here, which ends the chain without
                // trying the next type.
                try {
                    String codeId = mGameInfoBean.getGdt_cp_codeid();
                    if (TextUtils.isEmpty(codeId)) {
                        mBooleanAdLoading = false;
                        showGameAds(index + 1, adTypeArr, dogUtil);
                        return;
                    }
                    mBooleanAdLoading = true;
                    GDTAdUtil.getInstance().showCpAd(H5GamesWebView.this, codeId, new GDTAdUtil.IonShowGDTAdStatus() {
                        @Override
                        public void onAdError(String errorMsg) {
                            adErrorAction();
                            int newIndex = index + 1;
                            mBooleanAdLoading = false;
                            showGameAds(newIndex, adTypeArr, dogUtil);
                        }

                        @Override
                        public void onAdShow(String posID) {
                            mBooleanAdLoading = false;
                            GameActionUpLoadUtil.submitAdAction(H5GamesWebView.this, "0", "2", mStringGid, posID, "1", "2", 0);
                            if (mHandler.hasMessages(CONTINUETIME)) {
                                mHandler.sendEmptyMessage(REMOVETIEM);
                            }
                        }

                        @Override
                        public void onAdClose(String posID) {
                            mBooleanAdLoading = false;
                            adSuccessAction();
                            if (!mHandler.hasMessages(CONTINUETIME)) {
                                mHandler.sendEmptyMessageDelayed(CONTINUETIME, 1000);
                            }
                        }

                        @Override
                        public void onAdClick(String userId, int appType) {
                            GameActionUpLoadUtil.submitAdAction(H5GamesWebView.this, "0", "1", mStringGid, userId, "1", "2", appType);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posting to the WebView runs the reply on its UI thread. "1001" goes to the waiting bridge
     * callback, which is then dropped, so only the first reply reaches it.
     */
    private void adErrorAction() {
        if (mWebView != null) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    if (mLDJSCallbackContext != null) {
                        mLDJSCallbackContext.success("1001");
                        mLDJSCallbackContext = null;
                    }
                }
            });
        }
    }

    /**
     * Replies "1000" to the waiting bridge callback on the UI thread, then fires and clears the
     * one-shot success listener.
     */
    private void adSuccessAction() {
        if (mWebView != null) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    if (mLDJSCallbackContext != null) {
                        mLDJSCallbackContext.success("1000");
                        mLDJSCallbackContext = null;
                    }
                }
            });
        }
        if (iOnAdShowSuccess != null) {
            iOnAdShowSuccess.onSuccess();
            iOnAdShowSuccess = null;
        }
    }

    /**
     * Builds the banner view once, if a code id exists and ad_status_bn is not "0". The existing
     * view is kept while mBannerView is set; hideBannerAd destroys it so a later call can build a
     * new one.
     */
    private void loadGDTBannerAd() {
        if (mGameInfoBean == null) {
            return;
        }
        final String codeId = mGameInfoBean.getGdt_bn_codeid();
        String ad_status = mGameInfoBean.getAd_status_bn();
        if (TextUtils.isEmpty(codeId) || "0".equals(ad_status)) {
            return;
        }
        if (mBannerView != null) {
            return;
        }
        mBannerView = new UnifiedBannerView(this, codeId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                // When no ad is found, the waiting callback is told and the banner is torn down;
                // the next load needs hideBannerAd(true) or another call to this method.
                adErrorAction();
                hideBannerAd(false);
            }

            @Override
            public void onADReceive() {
            }

            @Override
            public void onADExposure() {
                // The first exposure counts as success for the bridge callback and is reported
                // with format code "5"; clicks use the same code with a final 1.
                adSuccessAction();
                GameActionUpLoadUtil.submitAdAction(H5GamesWebView.this, "0", "2", mStringGid, codeId, "1", "5", 0);
            }

            @Override
            public void onADClosed() {
                hideBannerAd(false);

            }

            @Override
            public void onADClicked() {
                GameActionUpLoadUtil.submitAdAction(H5GamesWebView.this, "0", "1", mStringGid, codeId, "1", "5", 1);
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpenOverlay() {
            }

            @Override
            public void onADCloseOverlay() {
            }
        });
    }

    /**
     * Places the banner from bannerX and bannerY, which are fractions across and up the game area;
     * bannerY counts from the bottom. The banner's width is the screen's shorter side and its
     * height is width / 6.4. The centre is clamped so the banner stays on screen, and then the ad
     * is loaded.
     */
    public void showBannerAd(float bannerX, float bannerY) {
        try {
            if (mGameInfoBean == null) {
                return;
            }
            String ad_status = mGameInfoBean.getAd_status_bn();
            // A missing banner, one already shown, or a status of "0" answers the waiting callback
            // with the error code.
            if (mFrameBanner == null || mBannerView == null || mBooleanShowBannerOneTime || "0".equals(ad_status)) {
                adErrorAction();
                return;
            }
            // A refresh interval of 0 is passed, and the flag blocks a second placement until
            // hideBannerAd clears it.
            mBannerView.setRefresh(0);
            mBooleanShowBannerOneTime = true;
            mFrameBanner.setVisibility(View.VISIBLE);
            //先移除再加
            mFrameBanner.removeAllViews();
            int screenHeight = ScreenUtils.getScreenHeight(H5GamesWebView.this);
            int screenWidth = ScreenUtils.getScreenWidth(H5GamesWebView.this);
            // Example: on a 1080 × 1920 portrait screen the width is 1080 and the height 168.75,
            // rounded to 169.
            int width = screenWidth > screenHeight ? screenHeight : screenWidth;
            float rate = 6.4f;
            float height = width / rate;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, Math.round(height));
            mFrameBanner.addView(mBannerView, layoutParams);
            int expwidth;
            float VpH;
            // expwidth is the game's horizontal extent and VpH its vertical extent: the long side
            // across for horizontal games, otherwise the short side across.
            if ("horizontal".equals(mGameInfoBean.getDirection())) {
                expwidth = screenWidth > screenHeight ? screenWidth : screenHeight;
                VpH = screenWidth > screenHeight ? screenHeight : screenWidth;
            } else {
                expwidth = screenWidth > screenHeight ? screenHeight : screenWidth;
                VpH = screenWidth > screenHeight ? screenWidth : screenHeight;
            }
            float bannerXVp = VpH * (1 - bannerY);
            float bannerYVp = expwidth * bannerX;
            int roundInt = Math.round(height);
            // Integer halves are used: 169 / 2 is 84. Example: with bannerY 0, the centre 1920 is
            // clamped to 1836, giving a top margin of 1752; with bannerX 0.5, the horizontal
            // centre is 540, which gives a left margin of 0.
            if (bannerXVp <= roundInt / 2) {
                bannerXVp = roundInt / 2;
            } else if ((bannerXVp + roundInt / 2) >= VpH) {
                bannerXVp = VpH - roundInt / 2;
            }
            if (bannerYVp <= width / 2) {
                bannerYVp = width / 2;
            } else if ((bannerYVp + width / 2) >= expwidth) {
                bannerYVp = expwidth - width / 2;
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFrameBanner.getLayoutParams();
            params.leftMargin = (int) (bannerYVp - width / 2);
            params.topMargin = (int) (bannerXVp - roundInt / 2);
            mFrameBanner.setLayoutParams(params);
            mBannerView.loadAD();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties and hides the banner frame, destroys the banner view, and, when reload is true,
     * builds a fresh unplaced banner. It does nothing before initPage has found the frame.
     */
    public void hideBannerAd(boolean reload) {
        try {
            if (mFrameBanner == null) {
                return;
            }
            mBooleanShowBannerOneTime = false;
            mFrameBanner.removeAllViews();
            mFrameBanner.setVisibility(View.GONE);
            if (mBannerView != null) {
                mBannerView.destroy();
                mBannerView = null;
            }
            if (reload) {
                loadGDTBannerAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean ismBooleanGameEndAdSuccess() {
        return mBooleanGameEndAdSuccess;
    }

    public void setmBooleanGameEndAdSuccess(boolean mBooleanGameEndAdSuccess) {
        this.mBooleanGameEndAdSuccess = mBooleanGameEndAdSuccess;
    }

    public View getmViewGameEndAd() {
        return mViewGameEndAd;
    }

    public void setmViewGameEndAd(View mViewGameEndAd) {
        this.mViewGameEndAd = mViewGameEndAd;
    }

    public TTNativeExpressAd getmTTAdGameEnd() {
        return mTTAdGameEnd;
    }

    public void setmTTAdGameEnd(TTNativeExpressAd mTTAdGameEnd) {
        this.mTTAdGameEnd = mTTAdGameEnd;
    }

    /**
     * Requests one native express ad for the exit screen, only when ad_status_exit is "1" and a
     * code id exists. When rendering succeeds, the view is stored for the accessors above; load
     * and render errors are ignored.
     */
    public void loadChuanshanjiaGameEndNativeExpressAd() {
        if (mGameInfoBean == null) {
            return;
        }
        final String codeId = mGameInfoBean.getCsj_xxl_codeid();
        String ad_status_exit = mGameInfoBean.getAd_status_exit();
        if (TextUtils.isEmpty(codeId) || !"1".equals(ad_status_exit)) {
            return;
        }
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        //创建广告请求参数AdSlot
        int screenHeight = ScreenUtils.getScreenHeight(H5GamesWebView.this);
        int screenWidth = ScreenUtils.getScreenWidth(H5GamesWebView.this);
        int minParams;
        // Example, landscape with a long side of 2340 at 3 px per dp: 2340 × 0.9 − 120 = 1986,
        // halved to 993, minus 99 gives 894 px, or 298 dp. Portrait with a short side of 1080:
        // 1080 − 240 = 840 px, or 280 dp.
        if ("horizontal".equals(mGameInfoBean.getDirection())) {
            minParams = screenWidth > screenHeight ? screenWidth : screenHeight;
            minParams = (int) (minParams * 0.9 - ScreenUtils.dp2px(this, 40));
            minParams = minParams / 2;
            minParams = minParams - ScreenUtils.dp2px(this, 33);
        } else {
            minParams = screenWidth > screenHeight ? screenHeight : screenWidth;
            minParams = minParams - ScreenUtils.dp2px(this, 80);
        }
        float expressViewWidth = ScreenUtils.px2dp(this, minParams);
        //此时1.4比较合适
        float expressViewHeight = "horizontal".equals(mGameInfoBean.getDirection()) ? (float) (expressViewWidth / 1.4) : 0f;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)  //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();
        //请求广告，结果在onNativeExpressAdLoad回调中返回
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {

            }

            //加载成功的回调
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list == null || list.size() == 0) {
                    return;
                }

                mTTAdGameEnd = list.get(0);
                if (mTTAdGameEnd == null) {
                    return;
                }
                TTNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                        GameActionUpLoadUtil.submitAdAction(H5GamesWebView.this, "0", "1", mStringGid, codeId, "2", "4", 1);
                    }

                    @Override
                    public void onAdShow(View view, int type) {

                        GameActionUpLoadUtil.submitAdAction(H5GamesWebView.this, "0", "2", mStringGid, codeId, "2", "4", 0);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {

                    }

                    //渲染成功的回调
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {

                        Log.e(TAG, "onRenderSuccess: " + width + "   " + height);
                        // Set only after rendering succeeds, so the flag and mViewGameEndAd are
                        // always set together.
                        mBooleanGameEndAdSuccess = true;
                        mViewGameEndAd = view;
                    }
                };
                //设置广告交互监听
                mTTAdGameEnd.setExpressInteractionListener(expressAdInteractionListener);
                //调用render开始渲染广告
                mTTAdGameEnd.render();
            }
        });
    }

    //最后一次提交时间戳
    private int mIntLastSubmitGameDataTime = 0;

    /**
     * Uploads the save map as URL-encoded JSON under the key "gamedata", which
     * getUserGameDataAllKey reads back. Unless forced, calls closer together than delaysubmitsec
     * seconds are dropped. The request has no callback, so failures go unnoticed.
     */
    public void setAppLocalData(H5GamesWebView mH5GamesWebView, boolean showForeceLocalData) {
        // Nothing is saved before the stored data has arrived, or it would be overwritten.
        if (mH5GamesWebView == null || mGameInfoBean == null || !mBooleanGetGameDataSuccess) {
            return;
        }
        HashMap gameDataHashMap = mH5GamesWebView.getmHashMapGameDate();
        if (gameDataHashMap == null) {
            return;
        }
        int timeStamp = (int) (System.currentTimeMillis() / 1000);
        if (!showForeceLocalData) {
            if (!TextUtils.isEmpty(mGameInfoBean.getDelaysubmitsec())) {
                int offSec = Integer.parseInt(mGameInfoBean.getDelaysubmitsec());
                // Example: with delaysubmitsec "10", a call 5 s after the last upload returns
                // without sending; a call 12 s after it sends and resets the clock.
                if (timeStamp - mIntLastSubmitGameDataTime < offSec) {
                    return;
                }
            }
        }
        // The timestamp is recorded before sending, so a failed upload still holds off the next
        // one for the whole delay.
        mIntLastSubmitGameDataTime = timeStamp;
        String gameDataJson = mGson.toJson(gameDataHashMap);
        if (TextUtils.isEmpty(gameDataJson)) {
            gameDataJson = "";
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "setUserGameDataWithKey");
        params.put("gid", mStringGid);
        params.put("key", "gamedata");
        params.put("data", URLEncoder.encode(gameDataJson));
        String url = "https://app.h5games.example//webservice/h5game/h5gameData.ashx";
        HttpUtil.getInstance().postFormRequest(mH5GamesWebView, url, params, "", null);
    }


    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * 广告播放成功，奖励成功领取后回调
     */
    public interface IOnAdSuccessAward {
        void onSuccessAward(int mult);
    }

    /**
     * One-shot listener for the next ad success; adSuccessAction clears it after calling it.
     */
    public interface IOnAdShowSuccess {
        void onSuccess();
    }


    /**
     * Values placed in the adTypeArr passed to showGameAds; each one selects one branch of that
     * method, and any other value matches no branch and does nothing.
     */
    public static final int TYPE_AD_CSJ_JL = 0;
    public static final int TYPE_AD_GDT_JL = 1;
    public static final int TYPE_AD_CSJ_QP = 2;
    public static final int TYPE_AD_GDT_QP = 3;
    public static final int TYPE_AD_CSJ_CP = 4;
    public static final int TYPE_AD_GDT_CP = 5;
    public static final int TYPE_AD_XY_KS_JL = 6;

}
