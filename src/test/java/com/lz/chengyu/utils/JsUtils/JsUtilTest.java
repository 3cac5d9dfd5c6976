/*
 * Checks the javascript: URL that JsUtil.webLoadJs loads into a WebView. The named page function
 * is called only when its type is 'function', inside a try/catch. The main looper is idled so that
 * a posted load has run before the last loaded URL is read.
 */
package com.lz.chengyu.utils.JsUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsUtilTest {

    @Test
    public void callsThePageFunctionWithQuotedStringsAndPlainNumbers() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        WebView webView = new WebView(activity);
        activity.setContentView(webView);
        JsUtil.webLoadJs(webView, "onAward", "it's", 3, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Strings are single-quoted with their quotes escaped, numbers stay bare, and null becomes
        // an empty string: "it's" becomes 'it\'s', 3 stays 3, and null becomes ''.
        assertEquals("javascript:try {if (typeof (onAward) == 'function') {onAward('it\\'s',3,'')"
                        + "  }                 } catch (e) {                }",
                shadowOf(webView).getLastLoadedUrl());
    }
}
