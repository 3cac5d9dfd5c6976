package com.lz.chengyu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.lz.chengyu.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.chengyu.utils.DialogUtil;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.StubServer;

/**
 * Starts the app as Android would, against the stand-in server. Test classes that use it are
 * annotated {@code @LazyApplication(LazyLoad.ON)}, so that the server is up and `server.url`
 * points at it before MyApplication starts its SDKs.
 */
public final class AppTestSupport {

    private static StubServer sServer;

    private AppTestSupport() {
    }

    /** The stand-in server, started once, with `server.url` pointing at it. */
    public static synchronized StubServer server() throws IOException {
        if (sServer == null) {
            sServer = StubServer.start();
        }
        System.setProperty("server.url", sServer.url());
        return sServer;
    }

    /** Starts the server, creates MyApplication and grants what MainActivity asks for (the user taps Allow). */
    public static MyApplication startApp() throws IOException {
        server();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return app;
    }

    /** Idles the main looper with short sleeps until the condition holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Idles the main looper for about this long, letting background answers arrive. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Registers a guest on the server and stores its account as the app does; the optional update
     * was put off, and no dialog of an earlier test is left open in DialogUtil's shared field.
     */
    public static void registerUser() throws Exception {
        if (DialogUtil.getInstance().getMyDialog() != null) {
            DialogUtil.getInstance().getMyDialog().dismiss();
        }
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        JSONObject account = call("/webservice/base/UserReg.ashx", "");
        sp.setUserid(account.getString("userid"));
        sp.setToken(account.getString("token"));
        sp.setNewVerison("1.0.1");
    }

    /** Posts a form (a=b&c=d) to the server as the app's user; the answer as JSON. */
    public static JSONObject call(String path, String form) throws Exception {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        FormBody.Builder body = new FormBody.Builder().add("userid", sp.getUserid()).add("token", sp.getToken());
        for (String pair : form.isEmpty() ? new String[0] : form.split("&")) {
            body.add(pair.split("=")[0], pair.split("=")[1]);
        }
        Request request = new Request.Builder().url(server().url() + path).post(body.build()).build();
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
    }

    /** The user's coins on the server. */
    public static long coin() throws Exception {
        return Long.parseLong(call("/webservice/account/UserInfo.ashx", "action=getUserInfo").getString("coin"));
    }
}
