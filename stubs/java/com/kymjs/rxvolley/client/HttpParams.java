// Stand-in for the HTTP library com.kymjs.rxvolley (not served by any registry here), written
// from its callers: the form fields of one request.
package com.kymjs.rxvolley.client;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The form fields of one request, posted in the order they were put.
 */
public class HttpParams {

    private Map<String, String> mUrlParams = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        mUrlParams.put(key, value);
    }

    public Map<String, String> getUrlParams() {
        return mUrlParams;
    }
}
