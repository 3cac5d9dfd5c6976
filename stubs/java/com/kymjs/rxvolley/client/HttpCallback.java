// Stand-in for the HTTP library com.kymjs.rxvolley (not served by any registry here), written
// from its callers: the answer of one request.
package com.kymjs.rxvolley.client;

/**
 * Receives the answer of one request on the main thread: onSuccess with the body of a 2xx
 * answer, or onFailure with the HTTP status (-1 when no answer came), then onFinish.
 */
public abstract class HttpCallback {

    public void onSuccess(String t) {
    }

    public void onFailure(int errorNo, String strMsg) {
    }

    public void onFinish() {
    }
}
