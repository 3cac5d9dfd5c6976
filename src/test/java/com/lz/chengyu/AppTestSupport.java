package com.lz.chengyu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;

import com.cmcm.cmgame.ad.AdDataManager;
import com.cmcm.cmgame.login.AccountManager;
import com.cmcm.cmgame.utils.HttpClient;
import com.cmcm.cmgame.utils.TaskRunner;
import com.lz.chengyu.utils.AppManager;
import com.lz.chengyu.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.chengyu.utils.DialogUtil;
import com.lz.chengyu.utils.HTTPUtils.HttpUtil;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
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
        freshInstall();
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
     * An earlier test's preferences, activities, dialog, game account and game list stay in
     * these singletons; a new install has none.
     */
    private static void freshInstall() {
        try {
            // The game SDK's background work of an earlier test (logins, token refreshes) ends
            // first, or it would log this one in. A login whose answer went to a finished test
            // never clears its flag, so the logins waiting on it are released; a new process has none.
            Field requesting = AccountManager.class.getDeclaredField("requestingLogin");
            requesting.setAccessible(true);
            Field lock = AccountManager.class.getDeclaredField("loginLock");
            lock.setAccessible(true);
            Object loginLock = lock.get(AccountManager.getInstance());
            ThreadPoolExecutor tasks = (ThreadPoolExecutor) staticField(TaskRunner.class, "executor");
            Dispatcher calls = ((OkHttpClient) staticField(HttpClient.class, "client")).dispatcher();
            // The app's calls of an earlier test too: their answers run here, against that test's
            // state, and not in this one (a version prompt over this test's dialog, for one).
            Field client = HttpUtil.class.getDeclaredField("mOkHttpClient");
            client.setAccessible(true);
            Dispatcher appCalls = ((OkHttpClient) client.get(HttpUtil.getInstance())).dispatcher();
            long end = System.currentTimeMillis() + 20000;
            do {
                synchronized (loginLock) {
                    requesting.setBoolean(AccountManager.getInstance(), false);
                    loginLock.notifyAll();
                }
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            } while ((tasks.getActiveCount() > 0 || calls.runningCallsCount() > 0 || appCalls.runningCallsCount() > 0)
                    && System.currentTimeMillis() < end);
            for (Field field : new Field[]{SharedPreferencesUtil.class.getDeclaredField("mInstance"),
                    AppManager.class.getDeclaredField("mInstance"), DialogUtil.class.getDeclaredField("instance")}) {
                field.setAccessible(true);
                field.set(null, null);
            }
            Field user = AccountManager.class.getDeclaredField("userInfo");
            user.setAccessible(true);
            user.set(AccountManager.getInstance(), null);
            AdDataManager.setGameSdkInfo(null);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static Object staticField(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /** The forms posted to this path of the server from now on; the server's own route still answers them. */
    public static List<Map<String, String>> record(String path) throws Exception {
        StubServer server = server();
        StubServer.Route route = server.routeFor(path);
        List<Map<String, String>> forms = new CopyOnWriteArrayList<>();
        server.route(path, r -> {
            forms.add(r.params);
            return route.handle(r);
        });
        return forms;
    }

    /** Posts a form with the app's HttpUtil and waits for the answer. */
    public static String post(Context context, String url, Map<String, String> params) {
        String[] answer = new String[1];
        HttpUtil.getInstance().postFormRequest(context, url, params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                answer[0] = result;
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                answer[0] = e.toString();
            }
        });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** Registers a guest and keeps its userid and token, as MainActivity does on the first start. */
    public static String registerGuest(Context context) throws Exception {
        JSONObject account = new JSONObject(post(context, "https://app.gamehub.example//webservice/base/UserReg.ashx", null));
        SharedPreferencesUtil.getInstance(context).setUserid(account.getString("userid"));
        SharedPreferencesUtil.getInstance(context).setToken(account.getString("token"));
        return account.getString("userid");
    }

    /**
     * Registers a guest as the first start does; the optional update was put off, and no dialog
     * of an earlier test is left open in DialogUtil's shared field.
     */
    public static void registerUser() throws Exception {
        if (DialogUtil.getInstance().getMyDialog() != null) {
            DialogUtil.getInstance().getMyDialog().dismiss();
        }
        registerGuest(RuntimeEnvironment.getApplication());
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).setNewVerison("1.0.1");
    }

    /** The user's coins on the server. */
    public static long coin() throws Exception {
        Map<String, String> params = new java.util.HashMap<>();
        params.put("action", "getUserInfo");
        String info = post(RuntimeEnvironment.getApplication(), "https://app.service.example//webservice/account/UserInfo.ashx", params);
        return Long.parseLong(new JSONObject(info).getString("coin"));
    }
}
