package com.lz.chengyu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.lz.chengyu.utils.AppManager;
import com.lz.chengyu.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.chengyu.utils.DialogUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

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

    /** An earlier test's preferences, activities and dialog stay in these singletons; a new install has none. */
    private static void freshInstall() {
        try {
            for (Field field : new Field[]{SharedPreferencesUtil.class.getDeclaredField("mInstance"),
                    AppManager.class.getDeclaredField("mInstance"), DialogUtil.class.getDeclaredField("instance")}) {
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The forms posted to this path of the server from now on; the server's own route still answers them. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> record(String path) throws Exception {
        StubServer server = server();
        Field routes = StubServer.class.getDeclaredField("mRoutes");
        routes.setAccessible(true);
        StubServer.Route route = ((Map<String, StubServer.Route>) routes.get(server)).get(path);
        List<Map<String, String>> forms = new CopyOnWriteArrayList<>();
        server.route(path, r -> {
            forms.add(r.params);
            return route.handle(r);
        });
        return forms;
    }
}
