/*
 * Keeps intercept rules grouped under the scheme and host of a URI, and lets UriRouter ask whether
 * a URI is blocked before it is routed. Both methods synchronize on the class, so rules can be
 * added while routing reads them.
 */
package com.cmcm.cmgame.router;

import android.net.Uri;

import com.cmcm.cmgame.utils.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 根据uri判断是否拦截
 */
public class DeepLinkInterceptor {
    private static Map<String, List<InterceptRule>> interceptors = new HashMap<>();

    /**
     * Adds a rule for the uris of this scheme and host; a rule added again is kept once.
     */
    public synchronized static void addInterceptor(String scheme, String host, InterceptRule rule) {
        // The key is scheme and host joined with no separator, so scheme "ab" with host "c" and
        // scheme "a" with host "bc" share one rule list.
        List<InterceptRule> rules = interceptors.get(scheme + host);
        if (rules == null) {
            rules = new ArrayList<>();
            interceptors.put(scheme + host, rules);
        }
        if (!rules.contains(rule)) {
            rules.add(rule);
        }
    }

    synchronized static boolean shouldIntercept(Uri uri) {
        String scheme = uri.getScheme();
        String host = uri.getHost();
        List<InterceptRule> rules = interceptors.get(scheme + host);

        // The first matching rule returns true; when there are no rules for the key, the URI is
        // not intercepted.
        if (ListUtils.isNotEmpty(rules)) {
            for (InterceptRule rule : rules) {
                if (rule.matches(uri)) {
                    return true;
                }
            }
        }

        return false;
    }
}
