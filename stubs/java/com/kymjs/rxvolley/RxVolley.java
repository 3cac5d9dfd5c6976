// Stand-in for the HTTP library com.kymjs.rxvolley (not served by any registry here), written
// from its callers. It hands each request to OkHttp. When the system property server.url is set
// (for example http://127.0.0.1:8765), the scheme, host and port of each request URL are
// replaced by it; the path and query stay.
package com.kymjs.rxvolley;

import android.os.Handler;
import android.os.Looper;

import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RxVolley {

    private static final OkHttpClient sClient = new OkHttpClient();

    /**
     * Posts the params as a form to url; the callback hears the answer on the main thread.
     */
    public static void post(String url, HttpParams params, final HttpCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.getUrlParams().entrySet()) {
                body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        Request request = new Request.Builder().url(serverUrl(url)).post(body.build()).build();
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, false, -1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() == null ? "" : response.body().string();
                deliver(callback, response.isSuccessful(), response.code(), response.isSuccessful() ? text : response.message());
                response.close();
            }
        });
    }

    private static String serverUrl(String url) {
        String server = System.getProperty("server.url");
        HttpUrl httpUrl = HttpUrl.parse(url);
        HttpUrl serverUrl = server == null ? null : HttpUrl.parse(server);
        if (httpUrl == null || serverUrl == null) {
            return url;
        }
        return httpUrl.newBuilder().scheme(serverUrl.scheme()).host(serverUrl.host()).port(serverUrl.port()).build().toString();
    }

    private static void deliver(final HttpCallback callback, final boolean success, final int code, final String text) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(text);
                } else {
                    callback.onFailure(code, text);
                }
                callback.onFinish();
            }
        });
    }
}
