/*
 * Shows a web page in a WebView inside a pull-to-refresh layout and wires it to native code.
 * initView configures the layout and WebView. It also installs an LDJSService that handles
 * ldjsbridge URLs, registers a JavaScript object named "android", and then loads the page.
 * mStringType holds one pending value for the page's autoDeal function. It is delivered once,
 * either when a load finishes or on a later visible event, and isWebviewStarted decides which of
 * the two paths sends it. Each visible event and refresh also calls into MainActivity and into the
 * activity's control WebView.
 */
package com.lz.chengyu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lz.chengyu.R;
import com.lz.chengyu.activity.MainActivity;
import com.lz.chengyu.utils.HTTPUtils.HttpUtil;
import com.lz.chengyu.utils.JsBridge.LDJSActivityInterface;
import com.lz.chengyu.utils.JsBridge.LDJSService;
import com.lz.chengyu.utils.JsUtils.JavaScriptInterface;
import com.lz.chengyu.utils.JsUtils.JsUtil;
import com.lz.chengyu.utils.ToastUtils;

public class FragmentFuli extends BaseLazyFragment {
    /**
     * Relative path; loadUrl turns it into the full address through HttpUtil.joinUrlConfig.
     */
    public static final String FULI_URL = "/page/fuli/fuli_index.aspx";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private WebView mWebView;

    /**
     * Starts true, so onPageVisible does not inject autoDeal before the first page finishes
     * loading; onPageStarted sets it and onPageFinished clears it.
     */
    private boolean isWebviewStarted = true;
    protected LDJSService jsBridgeService;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Cleared back to "" right after delivery, so each value reaches autoDeal only once.
     */
    private String mStringType = "";

    /**
     * Only stores the value. It is sent either by the next onPageVisible when no load is in
     * progress, or by onPageFinished when a load ends.
     */
    public void setmStringType(String mStringType) {
        this.mStringType = mStringType;
    }

    @Override
    protected void onPageVisible() {
        // Skipped while a load is running, because onPageFinished will then deliver the pending
        // value itself.
        if (!isWebviewStarted && !TextUtils.isEmpty(mStringType)) {
            if (mWebView != null) {
                JsUtil.webLoadJs(mWebView, "autoDeal", mStringType);
                mStringType = "";
            }
        }

        // These activity calls run on every visible event, not just the first.
        mActivity.loadNoticeData();
        mActivity.versionCheck();
        if (mWebView != null) {
            JsUtil.webLoadJs(mWebView, "pageViewDidAppear");
        }
        // The activity's control WebView may be absent; it is told which tab appeared through
        // MENU_FULI.
        if (mActivity.getmWebControl() != null) {
            JsUtil.webLoadJs(mActivity.getmWebControl(), "pageViewDidAppear", MainActivity.MENU_FULI);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView(View view) {
        try {
            mSwipeRefreshLayout = view.findViewById(R.id.sw_fuli);
            mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#ffc33e"));
            mSwipeRefreshLayout.setEnabled(true);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (mWebView != null) {
                        JsUtil.webLoadJs(mWebView, "onRefresh");
                    }

                    // Stops the spinner after 1000 ms even if no page load follows, because the
                    // onRefresh JS call does not necessarily reload the page.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mSwipeRefreshLayout != null) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }, 1000);
                    if (mActivity.getmWebControl() != null) {
                        JsUtil.webLoadJs(mActivity.getmWebControl(), "pageViewDidRefresh", MainActivity.MENU_FULI);
                    }
                }
            });

            mWebView = view.findViewById(R.id.web_fuli);
            WebSettings settings = mWebView.getSettings();
            // Set before any load, so the first request already carries the app's user agent.
            HttpUtil.getInstance().setWebViewUserAgent(mWebView);
            settings.setJavaScriptEnabled(true);//设置支持Js
            settings.setAllowFileAccess(true);// 支持文件流操作
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            // Every load goes to the network, so a refresh always fetches fresh content.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setDefaultTextEncodingName("UTF-8");
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高优先级
            // Fixed at 100 so the system font-size setting does not rescale the page.
            settings.setTextZoom(100);
            try {
                // setMixedContentMode exists only from API 21, hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    // Alerts appear as toasts instead of dialogs. result.confirm() is still
                    // required so the page's script resumes.
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showShortToast(mActivity, message);
                    }
                    result.confirm();
                    return true;
                }
            });
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Bridge URLs go to jsBridgeService, and returning true stops the WebView from
                    // navigating to them.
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
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {//证书无效时不加载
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
                    // Bridge setup runs only once per load. If onPageFinished fires again without
                    // a new onPageStarted, the flag is already false and setup is skipped.
                    if (isWebviewStarted) {
                        jsBridgeService.onWebPageFinished();
                        // Runs after onWebPageFinished, so the page is told the bridge is ready
                        // only once it has been attached to the finished page.
                        jsBridgeService.readyWithEventName("LDJSBridgeServiceReady");
                        JsUtil.webLoadJs(mWebView, "pageViewDidLoaded");
                        if (!TextUtils.isEmpty(mStringType)) {
                            JsUtil.webLoadJs(mWebView, "autoDeal", mStringType);
                            mStringType = "";
                        }
                    }

                    // Cleared on every finish, which lets onPageVisible deliver later autoDeal
                    // values directly.
                    isWebviewStarted = false;

                    if (mSwipeRefreshLayout != null) {
                        // Also ends a pull-to-refresh spinner when a real reload completes before
                        // the 1000 ms timer.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            });

            // Built on each initView, so a recreated view's WebView gets its own service.
            jsBridgeService = new LDJSService(mWebView, new LDJSActivityInterface() {
                @Override
                public Activity getActivity() {
                    return mActivity;
                }

                @Override
                public Context getContext() {
                    return mActivity.getApplicationContext();
                }
            }, "PluginConfig.json");

            // Page scripts reach this object as window.android.
            mWebView.addJavascriptInterface(new JavaScriptInterface(mActivity), "android");
            loadUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadUrl() {
        String url = HttpUtil.getInstance().joinUrlConfig(mActivity, FULI_URL, "", null);
        // loadUrl is public and may be called before initView has set mWebView, or after setup
        // failed, so the call is skipped then.
        if (mWebView != null)
            mWebView.loadUrl(url);
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_fuli;
    }
}
