/*
 * A yes-or-no test on a uri, applied through matches before routing.
 */
package com.cmcm.cmgame.router;

import android.net.Uri;

/**
 * 拦截规则：命中的uri不再路由
 */
public interface InterceptRule {
    boolean matches(Uri uri);
}
