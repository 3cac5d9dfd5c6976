/*
 * Tests both halves of the crash handler. An uncaught exception is written to crash.log in the
 * app's files dir, and the next init sends that log to the log service and deletes the file.
 */
package com.lz.chengyu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lz.chengyu.AppTestSupport;
import com.lz.chengyu.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.File;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CrashHandlerUtilTest {

    @Test
    public void anUncaughtExceptionIsKeptAndSentToTheLogAtTheNextStart() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(null); // a new process
        MyApplication app = AppTestSupport.startApp();
        // record captures the requests to the log endpoint as maps of their parameters.
        List<Map<String, String>> logs = AppTestSupport.record("/webservice/log/log.ashx");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        File log = new File(app.getFilesDir(), "crash.log");
        assertTrue(log.exists());

        // The next start of the app, in a new process.
        Thread.setDefaultUncaughtExceptionHandler(null);
        CrashHandlerUtil.getInstance().init(app);
        // The file disappearing marks the upload as done. The request carries action addLog, type
        // crash and a URL-encoded msg that starts with the exception's toString.
        AppTestSupport.waitFor(() -> !log.exists());
        assertEquals("addLog crash", logs.get(0).get("action") + " " + logs.get(0).get("type"));
        assertTrue(URLDecoder.decode(logs.get(0).get("msg"), "UTF-8").startsWith("java.lang.IllegalStateException: boom"));
    }
}
