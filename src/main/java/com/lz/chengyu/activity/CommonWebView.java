/*
 * Hosts a web page described by a JSON "config" intent extra, with an optional title bar,
 * pull-to-refresh and a JS bridge. initview reads titleStatus, url, refreshStatus and backfinish,
 * and finishes the activity when config or url is empty. It then lays out either the title bar or
 * a floating back button and configures the WebView. It also creates the LDJSService and the
 * "android" JavaScript interface, and loads the URL through HttpUtil.joinUrlConfig. URLs starting
 * with "ldjsbridge" go to the service, and a finished load that followed onPageStarted fires the
 * bridge ready events and "pageViewDidLoaded". onResume sends "pageViewDidAppear", and onRefresh
 * either reloads the page or calls its "onRefresh" JS.
 */
package com.lz.chengyu.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.chengyu.R;
import com.lz.chengyu.utils.HTTPUtils.HttpUtil;
import com.lz.chengyu.utils.JsBridge.LDJSActivityInterface;
import com.lz.chengyu.utils.JsBridge.LDJSService;
import com.lz.chengyu.utils.JsUtils.JavaScriptInterface;
import com.lz.chengyu.utils.JsUtils.JsUtil;
import com.lz.chengyu.utils.ScreenUtils;
import com.lz.chengyu.utils.StatusBarUtil.StatusBarUtils;
import com.lz.chengyu.utils.ToastUtils;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 调用js交互方法
 * 1、webView的JavaScriptInterface 中添加接口
 * 2、在js中使用js的方法  { window.android.(方法名)(参数String)}
 * 3、在JavaScriptInterface中写实现方法
 */

public class CommonWebView extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LDJSActivityInterface {

    private WebView       mWebView; //webview
    private LinearLayout mLinearLayoutRoot; //SwipeRefreshLayout中的根布局
    private RelativeLayout mRelativeTitle; //标题栏
    private RelativeLayout mRelativeBackFullsc;
    private RelativeLayout mRelativeBack;
    private TextView mTextTitle; //标题栏标题
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private String mStringUrl; //网址链接
    /**
     * Only "1" hides the title bar and shows the floating full-screen back button instead; any
     * other value keeps the title bar.
     */
    private String mStringTitleStatus = "0";//是否显示标题栏 （0 显示， 1 隐藏）
    /**
     * "2" disables the swipe layout, "1" calls the page's onRefresh JS, and anything else,
     * including an absent key, reloads the URL.
     */
    private String mStringRefreshStatus; //下拉刷新状态（0 刷新页面 ，1 刷新页面js ， 2 不可刷新）
    /**
     * Only "1" lets the back button step back through WebView history; any other value, or no
     * value, closes the activity.
     */
    private String mStringIsFinish;//1 可以上一页 ， 其他 结束本页

    /**
     * Set in onPageStarted and cleared in onPageFinished, so the bridge ready events fire once per
     * started load and not on a finish callback with no matching start.
     */
    private boolean isWebviewStarted = false; //WebView是否启动
    /**
     * Main-looper handler used to stop the refresh spinner after a delay.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Created in initview before loadUrl runs, because shouldOverrideUrlLoading and onPageFinished
     * call it as soon as the page starts loading.
     */
    protected LDJSService jsBridgeService;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        ScreenUtils.hideSystemUI(this);
        //设置状态栏透明
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        initview();
    }

    private void initview() {
        // An exception raised while parsing the config or setting up views is printed and not
        // rethrown, so the activity stays open with whatever setup had completed.
        try {
            //获取配置参数
            String config = getIntent().getStringExtra("config");
            if (TextUtils.isEmpty(config)) {
                finish();
                return;
            }
            JSONObject jsonObject = new JSONObject(config);
            if (jsonObject.has("titleStatus")) { //是否显示标题栏
                mStringTitleStatus = jsonObject.getString("titleStatus");
            }
            if (jsonObject.has("url")) { //网址链接
                mStringUrl = jsonObject.getString("url");
            }
            if (jsonObject.has("refreshStatus")) { //刷新状态
                mStringRefreshStatus = jsonObject.getString("refreshStatus");
            }
            if (jsonObject.has("backfinish")) { //返回键标示
                mStringIsFinish = jsonObject.getString("backfinish");
            }

            if (TextUtils.isEmpty(mStringUrl)) {
                finish();
                return;
            }
            // The url value in the config is URL-encoded and is decoded once before it is used.
            mStringUrl = URLDecoder.decode(mStringUrl);

            mLinearLayoutRoot = (LinearLayout) findViewById(R.id.ll_root); //根布局
            mRelativeTitle = (RelativeLayout) findViewById(R.id.rl_tile); //标题栏
            mRelativeBackFullsc = (RelativeLayout) findViewById(R.id.rl_back_fullsc);
            mTextTitle = (TextView) findViewById(R.id.tv_title); //标题
            mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.sw_web); //下拉刷新布局
            mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#ffc33e"));
            mRelativeBack = (RelativeLayout) findViewById(R.id.rl_back);
            mRelativeBack.setOnClickListener(this);
            if ("2".equals(mStringRefreshStatus)) { //不可刷新
                //禁止刷新
                mSwipeRefreshLayout.setEnabled(false);
            } else {
                mSwipeRefreshLayout.setEnabled(true);
                //添加刷新监听
                mSwipeRefreshLayout.setOnRefreshListener(this);
            }
            if ("1".equals(mStringTitleStatus)) { //不显示标题栏
                // Without a title bar the root gets no top padding, and the floating back button
                // is instead pushed down by the status bar height.
                mLinearLayoutRoot.setPadding(0, 0, 0, 0);
                mRelativeTitle.setVisibility(View.GONE);
                mRelativeBackFullsc.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRelativeBackFullsc.getLayoutParams();
                params.topMargin = StatusBarUtils.getStatusBarHeight(this);
                mRelativeBackFullsc.setLayoutParams(params);
                mRelativeBackFullsc.setOnClickListener(this);
            } else {
                // With the title bar shown, the root is padded by the status bar height so the bar
                // sits below the translucent status bar.
                mLinearLayoutRoot.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
                mRelativeTitle.setVisibility(View.VISIBLE);
            }
            mWebView = (WebView) findViewById(R.id.web_common);

            WebSettings webSettings = mWebView.getSettings();
            //设置浏览器信息
            HttpUtil.getInstance().setWebViewUserAgent(mWebView);
            webSettings.setJavaScriptEnabled(true);

            // 设置可以访问文件
            webSettings.setAllowFileAccess(true);

            // 支持自动适配
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

            // Every load bypasses the HTTP cache, so a pull-to-refresh reload fetches fresh
            // content.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setDefaultTextEncodingName("UTF-8"); //设置编码格式
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH); //提高渲染优先级
            // Text zoom is fixed at 100% so the system font size does not rescale page text.
            webSettings.setTextZoom(100);
            try {
                // setMixedContentMode exists only from API 21, hence the version check; from then
                // on, HTTP subresources on an HTTPS page are blocked.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // The page title is applied only while the title bar is visible.
                    if (!"1".equals(mStringTitleStatus) && mTextTitle != null) { //显示标题栏
                        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(view.getUrl())) {
                            try {
                                // The title is skipped when it appears inside the decoded URL,
                                // e.g. when the reported title is just the page's own address, so
                                // the previous text stays.
                                if (!URLDecoder.decode(view.getUrl()).contains(URLDecoder.decode(title))) {
                                    //设置标题文本
                                    mTextTitle.setText(title);
                                }
                            } catch (IllegalArgumentException e) {
                                //标题不是编码过的网址（如含单独的%）
                                mTextTitle.setText(title);
                            }
                        }
                    }
                }

                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    // Alerts become short toasts; confirm() lets the page's script continue, and
                    // returning true means the WebView shows no dialog of its own.
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showShortToast(CommonWebView.this, message);
                    }
                    result.confirm();
                    return true;
                }
            });

            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Bridge URLs are handed to the service and consumed, never navigated to.
                    if (url.startsWith("ldjsbridge")) {
                        jsBridgeService.handleURLFromWebview(url);
                        return true;
                    } else {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Any SSL error cancels the load instead of proceeding.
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

                        if (isWebviewStarted){
                            jsBridgeService.onWebPageFinished();
                            jsBridgeService.readyWithEventName("LDJSBridgeServiceReady");
                            JsUtil.webLoadJs(mWebView, "pageViewDidLoaded");
                        }
                        // Reset so a later finish callback without a new start does not fire the
                        // bridge events again.
                        isWebviewStarted = false;
                        if (mSwipeRefreshLayout != null) {
                            // A page reload triggered by pull-to-refresh stops its spinner here as
                            // soon as the page finishes.
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                    }
            });

            // Created only if absent, so an existing service is kept.
            if (jsBridgeService == null) {
                jsBridgeService = new LDJSService(mWebView, this, "PluginConfig.json");
            }

            // Exposes a JavaScriptInterface to page scripts as window.android.
            mWebView.addJavascriptInterface(new JavaScriptInterface(this), "android");

            loadUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        ScreenUtils.hideSystemUI(this);
        //设置状态栏透明
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);

        if(mWebView != null){
            JsUtil.webLoadJs(mWebView, "pageViewDidAppear");
        }
    }

    /**
     * 加载网址
     */
    private void loadUrl() {
        // The final URL is built by HttpUtil.joinUrlConfig from mStringUrl, and the WebView null
        // check covers calls before it is set up.
        String url = HttpUtil.getInstance().joinUrlConfig(CommonWebView.this, mStringUrl, "", null);
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped after 2500 ms for a page reload, or after 1000 ms when the JS
        // refresh was sent; a reload may stop it sooner in onPageFinished.
        int time = 2500;
        if ("1".equals(mStringRefreshStatus)) { //刷新js
            if (mWebView != null) {
                //刷新js
                JsUtil.webLoadJs(mWebView, "onRefresh");
                time = 1000;
            }
        } else { //刷新页面
            loadUrl();
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }, time);
    }


    @Override
    public void onClick(View v) {
        if (mAntiShake.check(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.rl_back: //返回键
                // With backfinish "1", back walks the WebView history and closes only when no
                // history is left.
                if ("1".equals(mStringIsFinish)) {
                    if (mWebView != null && mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }

                break;
            case R.id.rl_back_fullsc: //全屏时候的返回键
                // Routes the full-screen button through the title bar back handler so both buttons
                // follow the same backfinish rule.
                mRelativeBack.performClick();
                break;

        }
    }

    /**
     * 隐藏返回键
     */
    public void hideBackBtn() {
        // Null check covers calls made before initview reached this view, or after it finished
        // early.
        if (mRelativeBackFullsc != null) {
            mRelativeBackFullsc.setVisibility(View.GONE);
        }
    }

    @Override
    public Context getContext() {
        // Returns the application context, not this activity; callers that need the Activity use
        // getActivity.
        return this.getApplicationContext();
    }

    @Override
    public Activity getActivity(){
        return this;
    }
}
