/*
 * Routes ad requests from the host app to per-network ad models keyed "ks", "csj" and "gdt",
 * asking a server which network and placement id to use. initApplication posts to the "init"
 * endpoint and fills adsInfoMap with the app ids the server returns for networks enabled in
 * XMAvailableMode. It then builds one AdModel per entry into adsModeMap. initActivity hands the
 * activity context to every model, retrying every 500 ms while the init request is still pending.
 * Each load method, plus showBanner and showVideoAds, first calls getPosID, which posts to the
 * "ad" endpoint for a mode and posid, then sets the caller's callback on that mode's model and
 * forwards the call. Show methods given "" as mode fall back to lastLoadMode.
 */
package com.valdanor.xmads;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valdanor.xmads.adbean.XMAdPosIDItem;
import com.valdanor.xmads.adbean.XMAvailableMode;
import com.valdanor.xmads.admodel.CsjAdModel;
import com.valdanor.xmads.admodel.GDTAdModel;
import com.valdanor.xmads.admodel.KsAdModel;
import com.valdanor.xmads.callback.AdModel;
import com.valdanor.xmads.inter.AdsManager;
import com.valdanor.xmads.inter.XMGetInfoCallback;
import com.valdanor.xmads.inter.XMSendpostCallback;
import com.valdanor.xmads.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used through the shared sInstance, so the maps, context, xmID and lastLoadMode in its public
 * fields are seen by every caller.
 */
public class XmAdsManager implements AdsManager {

    /**
     * Created eagerly when the class loads, together with the handler field; a Handler built with
     * no Looper argument needs a Looper on that creating thread.
     */
    public static XmAdsManager sInstance = new XmAdsManager();

    public static XmAdsManager getInstance() {
        return sInstance;
    }


    public String XMVERSION = "0.0.5";//版本号

    /**
     * The endpoint names "init" and "ad" are appended directly to this value, so it must end with
     * a slash.
     */
    public String URL_API_PRO = "https://api.example/";

    /**
     * Keyed by the mode constants below; stays null until an init response succeeds, and each
     * successful response replaces it with a new map.
     */
    public Map<String, AdsInfo> adsInfoMap;

    /**
     * One model per configured mode; initAdModels fills it once and leaves it alone while it holds
     * any entry.
     */
    public Map<String, AdModel> adsModeMap;

    public Context getContext() {
        return mContext;
    }

    /**
     * Overwritten by every initActivity call; the handler's retry reads it, so a retry uses
     * whichever context was passed in most recently.
     */
    public Context mContext = null;
    public String xmID = null;

    public String getXMID() {
        return xmID;
    }

    public String getXMVERSION() {
        return XMVERSION;
    }

    public String TAG = "xmad";
    /**
     * Gates log(), which writes at error level under TAG only when this is true.
     */
    public boolean DEBUG_LOG = false;

    private void log(String str) {
        if (DEBUG_LOG) {
            Log.e(TAG, str);
        }
    }

    public void setDebug(boolean isDebug) {
        this.DEBUG_LOG = isDebug;
    }

    /**
     * Set only by loadFullScreenAd, loadSplashAds and loadDrawScreenAd; feed, banner and video
     * loads leave it unchanged. Show methods use it when their mode is "".
     */
    public String lastLoadMode = "";

    /**
     * True while the init request is in flight, so initActivity waits for it only then.
     */
    public boolean initPending = false;

    /**
     * Each value is both the JSON field name read from the init response and the key used in
     * adsInfoMap and adsModeMap.
     */
    public static final String ADMODE_KS = "ks";
    public static final String ADMODE_CSJ = "csj";
    public static final String ADMODE_GDT = "gdt";
    public static final String ADMODE_SJ = "";

    /**
     * Runs on the Looper of the thread that first loads this class. Message 1000 re-enters
     * initActivity with the stored mContext, so the retry uses the latest context passed in. The
     * retries stop once the init request has answered.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1000) {
                XMGetInfoCallback callback = (XMGetInfoCallback) msg.obj;
                initActivity(mContext, callback);
            }
        }
    };

    /**
     * Ends one of three ways: models exist, so each gets initActivity and the callback gets 0;
     * init is pending, so the call is re-queued 500 ms later; otherwise code 1. Example:
     * initApplication then initActivity at once retries at 500 ms, 1000 ms and onward until the
     * response; if that response failed, the next retry reports "initApplication not done". A
     * non-null but empty adsModeMap still reports success. The callback must be non-null.
     */
    @Override
    public void initActivity(Context mContext, XMGetInfoCallback callback) {
        this.mContext = mContext;
        if (adsModeMap == null) {
            if (!initPending) {
                callback.callResult(1, "initApplication not done");
                return;
            }
            // ad models not ready yet, retry later
            Message message = handler.obtainMessage();
            message.what = 1000;
            message.obj = callback;
            handler.sendMessageDelayed(message, 500);
            return;
        }
        for (Map.Entry<String, AdModel> entry : adsModeMap.entrySet()) {
            AdModel model = entry.getValue();
            model.initActivity(mContext);
        }
        callback.callResult(0, "initActivity success");
    }

    /**
     * 基本初始化
     *
     * @param application
     * @param xmID            获取OEMID
     * @param appName
     * @param availableModes
     * @param callback
     */
    @Override
    public void initApplication(final Context application, final String xmID, final String appName, final XMAvailableMode availableModes, final XMGetInfoCallback callback) {
        // Stored before the request so it goes into the init post and is later sent with every ad
        // request and model call.
        this.xmID = xmID;
        String url = URL_API_PRO + "init";
        Map<String, String> map = Util.getPostBaseMap(application);
        map.put("xmid", this.xmID);

        // Set before sending so an initActivity arriving during the request waits. The response
        // callback clears it first, on every outcome, before any parsing.
        initPending = true;
        Util.XMSendPost(url, map, new XMSendpostCallback() {
            @Override
            public void callResult(int code, String msg) {
                initPending = false;
                if (code == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        // getInt throws JSONException when "error" is absent, which the catch
                        // below reports as code 1.
                        if (jsonObject.getInt("error") == 0) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (data != null) {
                                // optString yields "" for a missing field. A network is added only
                                // when its id is non-empty and it is enabled; with ks "123" and
                                // csj "", both enabled, only the ks entry is made.
                                String ks_id = data.optString("ks", "");
                                String csj_id = data.optString("csj", "");
                                String gdt_id = data.optString("gdt", "");
                                adsInfoMap = new HashMap<String, AdsInfo>();
                                if (!Util.isEmpty(ks_id) && availableModes.isKsEnable()) {
                                    AdsInfo info = new AdsInfo();
                                    info.setAppID(ks_id);
                                    info.setAppName(appName);
                                    info.setModeName(ADMODE_KS);
                                    adsInfoMap.put(ADMODE_KS, info);
                                }
                                if (!Util.isEmpty(csj_id) && availableModes.isCsjEnable()) {
                                    AdsInfo info = new AdsInfo();
                                    info.setAppID(csj_id);
                                    info.setAppName(appName);
                                    info.setModeName(ADMODE_CSJ);
                                    adsInfoMap.put(ADMODE_CSJ, info);
                                }
                                if (!Util.isEmpty(gdt_id) && availableModes.isGdtEnable()) {
                                    AdsInfo info = new AdsInfo();
                                    info.setAppID(gdt_id);
                                    info.setAppName(appName);
                                    info.setModeName(ADMODE_GDT);
                                    adsInfoMap.put(ADMODE_GDT, info);
                                }
                                // Models are created only after adsInfoMap is filled, because
                                // initAdModels reads that map.
                                initAdModels(application);
                                callback.callResult(0, "success");
                            } else {
                                callback.callResult(1, "data is null");
                            }
                        } else {
                            callback.callResult(1, "error:" + jsonObject.optString("errmsg"));
                            log("error:" + jsonObject.optString("errmsg"));
                        }
                    } catch (JSONException e) {
                        callback.callResult(1, e.toString());
                        e.printStackTrace();
                    }
                } else {
                    // A non-zero transport code and its message pass to the caller unchanged.
                    callback.callResult(code, msg);
                }
            }
        });
    }

    /**
     * Builds only when adsModeMap is null or empty. A later successful init therefore refreshes
     * adsInfoMap but keeps the models built the first time. Each model is put in the map, then
     * given the app name and the app id from its AdsInfo.
     */
    private void initAdModels(Context application) {
        if (adsModeMap == null || adsModeMap.size() == 0) {
            adsModeMap = new HashMap<String, AdModel>();
            for (Map.Entry<String, AdsInfo> entry : adsInfoMap.entrySet()) {
                AdsInfo info = entry.getValue();
                String mode = entry.getKey();
                switch (mode) {
                    case ADMODE_KS:
                        KsAdModel ksAdModel = new KsAdModel();
                        adsModeMap.put(ADMODE_KS, ksAdModel);
                        ksAdModel.initApplication(application, info.getAppName(), info.getAppID());
                        break;
                    case ADMODE_CSJ:
                        CsjAdModel csjAdModel = new CsjAdModel();
                        adsModeMap.put(ADMODE_CSJ, csjAdModel);
                        csjAdModel.initApplication(application, info.getAppName(), info.getAppID());
                        break;
                    case ADMODE_GDT:
                        GDTAdModel gdtAdModel = new GDTAdModel();
                        adsModeMap.put(ADMODE_GDT, gdtAdModel);
                        gdtAdModel.initApplication(application, info.getAppName(), info.getAppID());
                        break;
                }
            }
        }
    }

    /**
     * Code 0 comes with a non-null item; every failure path passes null for the item.
     */
    public interface GetPosIDCallback {
        void callResult(int code, String msg, XMAdPosIDItem xmAdPosIDItem);
    }

    /**
     * Fails without a network call when init has not succeeded. The request lists every configured
     * mode, sends a null ext as the text "null", and adds "mode" only when the caller named one.
     * Success needs a non-empty mode and posid in "data". The returned mode may have no model, so
     * callers check adsModeMap again.
     */
    private void getPosID(String posid, final String mode, final String ext, final Activity activity, final GetPosIDCallback callback) {
        if (adsInfoMap == null) {
            log("adsInfoMap null");
            callback.callResult(1, "adsInfoMap null", null);
            return;
        }
        // A mode the caller names must be one of the configured modes; an empty mode lets the
        // server choose among all of them.
        if (!Util.isEmpty(mode)) {
            AdsInfo info = adsInfoMap.get(mode);
            if (info == null) {
                log("info null");
                callback.callResult(1, "info null", null);
                return;
            }
        }
        List<String> modes = new ArrayList<>();
        for (Map.Entry<String, AdsInfo> entry : adsInfoMap.entrySet()) {
            AdsInfo info = entry.getValue();
            modes.add(info.getModeName());
        }


        String url = URL_API_PRO + "ad";
        Map<String, String> map = Util.getPostBaseMap(activity);
        map.put("xmid", xmID);
        map.put("posid", posid);
        map.put("ext", ext == null ? "null" : ext);
        // List.toString gives text such as "[ks, gdt]", in the map's iteration order.
        map.put("modelist", modes.toString());
        if (!Util.isEmpty(mode))
            map.put("mode", mode);
        Util.XMSendPost(url, map, new XMSendpostCallback() {
            @Override
            public void callResult(int code, String msg) {
                if (code == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        if (jsonObject.getInt("error") == 0) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            String adMode = null;
                            String posid = null;
                            // optString returns "" for a missing field, so a response lacking mode
                            // or posid falls into the isEmpty check below.
                            if (data != null) {
                                adMode = data.optString("mode");
                                posid = data.optString("posid");
                            }
                            if (Util.isEmpty(adMode) || Util.isEmpty(posid)) {
                                log("no posid for adType");
                                callback.callResult(1, "no posid for adType", null);
                                return;
                            }
                            XMAdPosIDItem xmAdPosIDItem = new XMAdPosIDItem(posid, adMode);
                            callback.callResult(0, "ok", xmAdPosIDItem);
                        } else {
                            callback.callResult(1, "error:" + jsonObject.optString("errmsg"), null);
                            log("error:" + jsonObject.optString("errmsg"));
                        }
                    } catch (Exception e) {
                        log(e.toString());
                        callback.callResult(1, e.toString(), null);
                        e.printStackTrace();
                    }
                } else {
                    callback.callResult(code, msg, null);
                }
            }
        });
    }


    /**
     * 插屏广告 全屏视频 加载
     *
     * @param posid
     * @param mode
     * @param activity
     * @param land 竖屏还是横屏
     * @param callback
     */
    @Override
    public void loadFullScreenAd(String posid, final String mode, final Activity activity, final boolean land, String ext, final AdModel.AdCallback callback) {
        // The posid inside the callback is the one the server returned, shadowing the caller's
        // argument. The callback is set on the model before the load so the model reports through
        // it. A later call on the same model replaces it.
        getPosID(posid, mode, ext, activity, new GetPosIDCallback() {
            @Override
            public void callResult(int code, String msg, XMAdPosIDItem xmAdPosIDItem) {
                if (code == 0) {
                    String adModeStr = xmAdPosIDItem.getAdMode();
                    String posid = xmAdPosIDItem.getPosID();
                    // adsModeMap is non-null here because getPosID succeeds only after init filled
                    // adsInfoMap, and initAdModels runs in the same step. The server may still
                    // name a mode with no model.
                    if (adsModeMap.get(adModeStr) == null) {
                        callback.callResult(1, "adsMode null:" + adModeStr, null);
                        return;
                    }
                    // Recorded so showFullScreenAd called with "" shows from the network that just
                    // loaded.
                    lastLoadMode = adModeStr;
                    adsModeMap.get(adModeStr).setCallback(callback);
                    adsModeMap.get(adModeStr).loadFullScreenAd(posid, land);
                } else {
                    callback.callResult(code, msg, null);
                }
            }
        });
    }

    /**
     * 展示插屏广告 全屏视频
     *
     * @param mode     模式
     * @param activity
     * @param callback
     */
    @Override
    public void showFullScreenAd(final Activity activity, String mode, final AdModel.AdCallback callback) {
        // Only "" is replaced; a null mode stays null, finds no entry in the HashMap, and is
        // reported as "adsMode null:null".
        if ("".equals(mode)) {
            mode = lastLoadMode;
        }
        if (adsModeMap == null || adsModeMap.get(mode) == null) {
            callback.callResult(1, "adsMode null:" + mode, null);
            return;
        }
        adsModeMap.get(mode).setCallback(callback);
        adsModeMap.get(mode).showFullScreenAd(activity);
    }

    /**
     * 信息流自渲染 广告加载
     *
     * @param posid      广告id 传""时自动获取
     * @param mode       渠道 传""时自动获取
     * @param activity   应用界面
     * @param count      广告数量
     * @param width      广告宽度
     */
    @Override
    public void loadFeedInfoAd(String posid, final String mode, final Activity activity, int count, int width, String ext, final AdModel.AdCallback callback) {
        // Unlike the full-screen, splash and draw loads, this leaves lastLoadMode unchanged.
        getPosID(posid, mode, ext, activity, new GetPosIDCallback() {
            @Override
            public void callResult(int code, String msg, XMAdPosIDItem xmAdPosIDItem) {
                if (code == 0) {
                    String adModeStr = xmAdPosIDItem.getAdMode();
                    String posid = xmAdPosIDItem.getPosID();
                    if (adsModeMap.get(adModeStr) == null) {
                        callback.callResult(1, "adsMode null:" + adModeStr, null);
                        return;
                    }
                    adsModeMap.get(adModeStr).setCallback(callback);
                    adsModeMap.get(adModeStr).loadFeedInfoAd(posid, activity, count, width);
                } else {
                    callback.callResult(code, msg, null);
                }
            }
        });
    }


    @Override
    public void loadSplashAds(String posid, final String mode, final Activity activity, ViewGroup container, String ext, final AdModel.AdCallback callback) {
        // Passes xmID to the model's splash load. The container argument is not forwarded here; it
        // is given to the model in showSplashAds.
        getPosID(posid, mode, ext, activity, new GetPosIDCallback() {
            @Override
            public void callResult(int code, String msg, XMAdPosIDItem xmAdPosIDItem) {
                if (code == 0) {
                    String adModeStr = xmAdPosIDItem.getAdMode();
                    String posid = xmAdPosIDItem.getPosID();
                    if (adsModeMap.get(adModeStr) == null) {
                        callback.callResult(1, "adsMode null:" + adModeStr, null);
                        return;
                    }
                    lastLoadMode = adModeStr;
                    adsModeMap.get(adModeStr).setCallback(callback);
                    adsModeMap.get(adModeStr).loadSplashAd(posid, activity, xmID);
                } else {
                    callback.callResult(code, msg, null);
                }
            }
        });
    }

    @Override
    public void showSplashAds(String mode, FragmentActivity activity, ViewGroup container, final AdModel.AdCallback callback) {
        // Same "" fallback to lastLoadMode as showFullScreenAd; the container and xmID go to the
        // model's splash display.
        if ("".equals(mode)) {
            mode = lastLoadMode;
        }
        if (adsModeMap == null || adsModeMap.get(mode) == null) {
            callback.callResult(1, "adsMode null:" + mode, null);
            return;
        }
        adsModeMap.get(mode).setCallback(callback);
        adsModeMap.get(mode).showSplashAd(activity, container, xmID);
    }

    /**
     * 信息流自渲染展示
     *
     * @param mode
     * @param activity
     * @param adContainer
     * @param callback
     */
    @Override
    public void showDrawScreenAd(Activity activity, String mode, ViewGroup adContainer, final AdModel.AdCallback callback) {
        // Shows what loadDrawScreenAd loaded; with mode "" it uses lastLoadMode, which a later
        // full-screen or splash load will have overwritten.
        if ("".equals(mode)) {
            mode = lastLoadMode;
        }
        if (adsModeMap == null || adsModeMap.get(mode) == null) {
            callback.callResult(1, "adsMode null:" + mode, null);
            return;
        }
        adsModeMap.get(mode).setCallback(callback);
        adsModeMap.get(mode).showDrawAd(activity, adContainer);
    }

    /**
     * 信息流自渲染加载
     *
     * @param posid      广告id 传""时自动获取
     * @param mode       渠道 传""时自动获取
     * @param activity   应用界面
     * @param count      广告数量
     */
    @Override
    public void loadDrawScreenAd(String posid, final String mode, final Activity activity, int count, String ext, final AdModel.AdCallback callback) {
        // Sets lastLoadMode so showDrawScreenAd can be called with "".
        getPosID(posid, mode, ext, activity, new GetPosIDCallback() {
            @Override
            public void callResult(int code, String msg, XMAdPosIDItem xmAdPosIDItem) {
                if (code == 0) {
                    String adModeStr = xmAdPosIDItem.getAdMode();
                    String posid = xmAdPosIDItem.getPosID();
                    if (adsModeMap.get(adModeStr) == null) {
                        callback.callResult(1, "adsMode null:" + adModeStr, null);
                        return;
                    }
                    lastLoadMode = adModeStr;
                    adsModeMap.get(adModeStr).setCallback(callback);
                    adsModeMap.get(adModeStr).loadDrawAd(posid, activity, count);
                } else {
                    callback.callResult(code, msg, null);
                }
            }
        });
    }

    @Override
    public void showBanner(final String posid, final String mode, final Activity activity, final ViewGroup container, String ext, final AdModel.AdCallback callback) {
        // Loads and displays in one step once getPosID answers, and leaves lastLoadMode unchanged.
        // Banner removal later goes through removeBanner with a mode.
        getPosID(posid, mode, ext, activity, new GetPosIDCallback() {
            @Override
            public void callResult(int code, String msg, XMAdPosIDItem xmAdPosIDItem) {
                if (code == 0) {
                    String adModeStr = xmAdPosIDItem.getAdMode();
                    String posid = xmAdPosIDItem.getPosID();
                    if (adsModeMap.get(adModeStr) == null) {
                        callback.callResult(1, "adsMode null:" + adModeStr, null);
                        return;
                    }
                    adsModeMap.get(adModeStr).setCallback(callback);
                    adsModeMap.get(adModeStr).showBannerView(activity, container, posid, xmID);
                } else {
                    callback.callResult(code, msg, null);
                }
            }
        });
    }

    @Override
    public void removeBanner(String mode, ViewGroup container) {
        // With a null container, or an unknown mode, it returns without any callback; only the
        // null container is logged.
        if (container == null) {
            log("container null");
            return;
        }
        AdsInfo info = adsInfoMap == null ? null : adsInfoMap.get(mode);
        // Checked against both maps, as a mode added to adsInfoMap after the models were built
        // has no model.
        if (info == null || adsModeMap.get(mode) == null) {
            return;
        }
        adsModeMap.get(mode).removeBannerView(container);
    }

    @Override
    public void openWebView(WebView webView, boolean intercept) {
        // Enables JavaScript and loads a fixed page. When intercept is true, a client is installed
        // that keeps every navigation in this WebView by loading the URL itself and returning
        // true. It also runs a javascript: URL after each page finishes. The request overload
        // serves API 21 and up; the string overload serves older versions.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl("https://www.h5site.example/h5/");
        if (intercept) {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    view.loadUrl("javascript:function()");
                }

                @Override
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    view.loadUrl(request.getUrl().toString());
                    return true;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
        }

    }

    @Override
    public void showVideoAds(String posid, final String mode, final Activity activity, final boolean land, final String userID, String ext, final AdModel.AdCallback callback) {
        // userID and xmID are passed with the server-chosen posid to the model's showAd. Like
        // banners, this path does not set lastLoadMode.
        getPosID(posid, mode, ext, activity, new GetPosIDCallback() {
            @Override
            public void callResult(int code, String msg, XMAdPosIDItem xmAdPosIDItem) {
                if (code == 0) {
                    String adModeStr = xmAdPosIDItem.getAdMode();
                    String posid = xmAdPosIDItem.getPosID();
                    if (adsModeMap.get(adModeStr) == null) {
                        callback.callResult(1, "adsMode null:" + adModeStr, null);
                        return;
                    }
                    adsModeMap.get(adModeStr).setCallback(callback);
                    adsModeMap.get(adModeStr).showAd(land, posid, userID, activity, xmID);
                } else {
                    callback.callResult(code, msg, null);
                }
            }
        });
    }
}
