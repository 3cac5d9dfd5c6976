package com.cmcm.cmgame.utils;

import android.text.TextUtils;

import com.cmcm.cmgame.else_.request.SdkRequestBuilder;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The SDK's HTTP calls over OkHttp. When the system property server.url is set, the scheme, host
 * and port of every url are replaced by it; path and query stay.
 */
public class HttpClient {
    public static final MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public interface ResponseCallback {
        void onSuccess(String response);

        void onFailure(Throwable e);
    }

    public static String createRequestId() {
        return Long.toHexString(System.currentTimeMillis()) + "-" + Integer.toHexString(new Random().nextInt(Integer.MAX_VALUE));
    }

    /**
     * The account's identity travels in the headers: the common fields of SdkRequestBuilder, with
     * this request's id.
     */
    public static Headers buildHeaders(String requestId) {
        JSONObject params = new SdkRequestBuilder().buildParams();
        Headers.Builder builder = new Headers.Builder();
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            builder.add(key, params.optString(key));
        }
        builder.set("request_id", requestId);
        return builder.build();
    }

    /**
     * Headers for a JSON post whose body carries the common fields itself.
     */
    public static Headers buildJsonHeaders(String body) {
        return new Headers.Builder().add("request_id", createRequestId()).build();
    }

    static HttpUrl resolve(String url) {
        HttpUrl httpUrl = HttpUrl.get(url);
        String server = System.getProperty("server.url");
        if (TextUtils.isEmpty(server)) {
            return httpUrl;
        }
        HttpUrl target = HttpUrl.get(server);
        return httpUrl.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }

    private static Request.Builder request(String url, Headers headers) {
        Request.Builder builder = new Request.Builder().url(resolve(url));
        if (headers != null) {
            builder.headers(headers);
        }
        return builder;
    }

    private static String execute(Request request) throws IOException {
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + request.url());
            }
            return response.body().string();
        }
    }

    private static void enqueue(Request request, final ResponseCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code() + " " + call.request().url());
                    }
                    body = r.body().string();
                } catch (IOException e) {
                    callback.onFailure(e);
                    return;
                }
                callback.onSuccess(body);
            }
        });
    }

    /**
     * Asynchronous post; the callback runs on OkHttp's thread.
     */
    public static void post(String url, Headers headers, RequestBody body, ResponseCallback callback) {
        enqueue(request(url, headers).post(body).build(), callback);
    }

    /**
     * Synchronous JSON post; a null body posts an empty one.
     */
    public static String post(String url, Headers headers, String body) throws IOException {
        return execute(request(url, headers).post(RequestBody.create(mediaType, body == null ? "" : body)).build());
    }

    public static void postAsync(String url, RequestBody body, ResponseCallback callback) {
        post(url, null, body, callback);
    }

    /**
     * Synchronous GET with the params in the query, the JSON answer parsed as the given class.
     */
    public static <T> T getJson(String url, Map<String, Object> params, Class<T> cls) throws IOException {
        return new Gson().fromJson(execute(new Request.Builder().url(withQuery(url, params)).build()), cls);
    }

    /**
     * Synchronous JSON post with the params in the query, the JSON answer parsed as the given class.
     */
    public static <T> T postJson(String url, Headers headers, Map<String, Object> params, String body, Class<T> cls) throws IOException {
        Request.Builder builder = new Request.Builder().url(withQuery(url, params))
                .post(RequestBody.create(mediaType, body == null ? "" : body));
        if (headers != null) {
            builder.headers(headers);
        }
        return new Gson().fromJson(execute(builder.build()), cls);
    }

    /**
     * Starts a GET whose body the caller reads and closes (downloads).
     */
    public static ResponseBody openBody(String url) throws IOException {
        Response response = client.newCall(new Request.Builder().url(resolve(url)).build()).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code() + " " + url);
        }
        return response.body();
    }

    private static HttpUrl withQuery(String url, Map<String, Object> params) {
        HttpUrl.Builder urlBuilder = resolve(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return urlBuilder.build();
    }
}
