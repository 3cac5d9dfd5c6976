package com.pelnefen.game.base.http;

import com.kymjs.rxvolley.client.HttpParams;

import java.util.UUID;

/**
 * The form of a platform request: the request JSON as "data", and a fresh key for this request as
 * "authkey".
 */
public class HttpParamsBuild {
    private final String mAuthkey;
    private final HttpParams mHttpParams;

    public HttpParamsBuild(String json) {
        mAuthkey = UUID.randomUUID().toString().replace("-", "");
        mHttpParams = new HttpParams();
        mHttpParams.put("data", json);
        mHttpParams.put("authkey", mAuthkey);
    }

    public String getAuthkey() {
        return mAuthkey;
    }

    public HttpParams getHttpParams() {
        return mHttpParams;
    }
}
