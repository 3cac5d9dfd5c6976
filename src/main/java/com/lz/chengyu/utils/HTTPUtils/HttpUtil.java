/*
 * Sends form POST and GET requests through one shared OkHttpClient. Both merge their parameters in
 * joinParams, rewrite the address with serverUrl and hand the request to deliver. deliver runs the
 * call asynchronously and posts the outcome to the main thread through mHandler. joinUrlConfig
 * builds web page addresses the same way, and callers reach all of this through getInstance
 * because the constructor is private.
 */
package com.lz.chengyu.utils.HTTPUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.lz.chengyu.bean.UrlFianl;
import com.lz.chengyu.utils.CacheUtis.SharedPreferencesUtil;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求工具类：表单POST与GET，每个请求都带上公共参数（userid、token、version、oaid）。
 * 回调在主线程执行。系统属性 server.url（如 http://127.0.0.1:8765）设置后，请求地址的
 * scheme、host、port 换成它，path 与 query 不变。
 */
public class HttpUtil {

    private static HttpUtil mInstance;
    private OkHttpClient mOkHttpClient;
    private Handler mHandler;

    private HttpUtil() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        // A Handler bound to the main looper is what lets deliver run callbacks on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static synchronized HttpUtil getInstance() {
        if (mInstance == null) {
            mInstance = new HttpUtil();
        }
        return mInstance;
    }

    /**
     * 表单POST
     */
    public void postFormRequest(Context context, String url, Map<String, String> params, String tag, DataCallBack callBack) {
        FormBody.Builder mBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : joinParams(context, params).entrySet()) {
            mBuilder.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(serverUrl(url)).tag(tag).post(mBuilder.build()).build();
        deliver(request, callBack);
    }

    /**
     * GET，参数加在query上
     */
    public void getFormRequest(Context context, String url, Map<String, String> params, String tag, DataCallBack callBack) {
        // Query pairs already in url are kept, and the merged parameters are appended after them.
        HttpUrl.Builder mBuilder = HttpUrl.parse(serverUrl(url)).newBuilder();
        for (Map.Entry<String, String> entry : joinParams(context, params).entrySet()) {
            mBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(mBuilder.build()).tag(tag).get().build();
        deliver(request, callBack);
    }

    /**
     * 网页地址：相对路径接到HOST_URL上，再加上公共参数与extraParams；mStringQuery非空时也接在后面
     */
    public String joinUrlConfig(Context context, String url, String mStringQuery, Map<String, String> extraParams) {
        // A null or empty url becomes the bare HOST_URL. Any url not starting with http is joined
        // to HOST_URL as a relative path, so https addresses are kept too.
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        if (!url.startsWith("http")) {
            url = UrlFianl.HOST_URL + url;
        }
        HttpUrl.Builder mBuilder = HttpUrl.parse(serverUrl(url)).newBuilder();
        Map<String, String> mMapParams = joinParams(context, extraParams);
        for (Map.Entry<String, String> entry : mMapParams.entrySet()) {
            mBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        // mStringQuery is appended raw, not encoded. The leading & fits because joinParams always
        // adds the four common pairs, so the built address already has a query.
        String mStringUrl = mBuilder.build().toString();
        if (!TextUtils.isEmpty(mStringQuery)) {
            mStringUrl += "&" + mStringQuery;
        }
        return mStringUrl;
    }

    /**
     * 网页的UserAgent后面加上应用标识与版本号，页面据此认出应用
     */
    public void setWebViewUserAgent(WebView webView) {
        if (webView == null) {
            return;
        }
        String mStringUa = webView.getSettings().getUserAgentString();
        // The version code is 0 when it can't be read.
        webView.getSettings().setUserAgentString(mStringUa + " lzchengyu/" + getVersionCode(webView.getContext()));
    }

    /**
     * 公共参数在前，调用者的参数可覆盖它们；null值当作空串
     */
    private Map<String, String> joinParams(Context context, Map<String, String> params) {
        // LinkedHashMap keeps insertion order, so userid, token, version and oaid come first. A
        // caller key equal to one of them replaces its value but keeps its place; new keys follow
        // in the caller's map order.
        Map<String, String> mMapParams = new LinkedHashMap<>();
        SharedPreferencesUtil mSp = SharedPreferencesUtil.getInstance(context);
        mMapParams.put("userid", mSp.getUserid());
        mMapParams.put("token", mSp.getToken());
        mMapParams.put("version", getVersionCode(context) + "");
        mMapParams.put("oaid", mSp.getOaid());
        if (params != null) {
            mMapParams.putAll(params);
        }
        // setValue does not change the map's structure, so it is allowed during iteration. Nulls
        // become empty strings so the form and query builders never get null.
        for (Map.Entry<String, String> entry : mMapParams.entrySet()) {
            if (entry.getValue() == null) {
                entry.setValue("");
            }
        }
        return mMapParams;
    }

    private static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 设置了server.url时把地址的scheme、host、port换成它
     */
    public static String serverUrl(String url) {
        // The property is read on every call, so setting it affects later requests without
        // rebuilding the client.
        String mStringServer = System.getProperty("server.url");
        // An unset property, an empty url or an address that fails to parse is returned unchanged.
        if (TextUtils.isEmpty(mStringServer) || TextUtils.isEmpty(url)) {
            return url;
        }
        HttpUrl mUrl = HttpUrl.parse(url);
        HttpUrl mServer = HttpUrl.parse(mStringServer);
        if (mUrl == null || mServer == null) {
            return url;
        }
        return mUrl.newBuilder().scheme(mServer.scheme()).host(mServer.host()).port(mServer.port()).build().toString();
    }

    private void deliver(Request request, final DataCallBack callBack) {
        // enqueue runs the call on OkHttp's own threads, so onFailure and onResponse run off the
        // main thread; each posts its result through mHandler.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.requestFailure(call.request(), e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Any non-2xx status becomes an IOException carrying the code and goes through
                    // requestFailure.
                    if (!response.isSuccessful()) {
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    // The body is read here on the network thread, before posting, because the
                    // finally block closes the response right after.
                    final String mStringResult = response.body().string();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack == null) {
                                return;
                            }
                            // If requestSuccess throws, the exception is only printed, so it
                            // cannot crash the main thread.
                            try {
                                callBack.requestSuccess(mStringResult);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (IOException e) {
                    // An I/O error while reading the body takes the same failure path.
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    public interface DataCallBack {
        void requestSuccess(String result) throws Exception;

        void requestFailure(Request request, IOException e);
    }
}
