/*
 * Walks LetoFileUtil through one sequence of saves, loads and deletes. A missing file loads as an
 * empty string and missing user info as null. Ints and longs load back as their decimal text. The
 * per-user calls run after user info has been saved under DEFAULT_USER_INFO, and their files go
 * into a directory named after the user id inside the Leto cache directory. The app id reads empty
 * until it is saved.
 */
package com.pelnefen.game.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LetoFileUtilTest {

    @Test
    public void savesLoadsAndDeletesItsFiles() {
        Context context = RuntimeEnvironment.getApplication();
        // These empty results depend on the test starting with a fresh app files directory.
        assertFalse(LetoFileUtil.hasCacheFile(context, "game.json"));
        assertEquals("", LetoFileUtil.loadStringFromFile(context, "game.json"));
        assertNull(LetoFileUtil.loadUserInfo(context));

        LetoFileUtil.saveJson(context, "{\"id\":1}", "game.json");
        LetoFileUtil.saveString(context, "你好", "text");
        LetoFileUtil.saveInt(context, 7, "count");
        assertTrue(LetoFileUtil.hasCacheFile(context, "game.json"));
        assertEquals("{\"id\":1}", LetoFileUtil.loadStringFromFile(context, "game.json"));
        assertEquals("你好", LetoFileUtil.loadStringFromFile(context, "text"));
        assertEquals("7", LetoFileUtil.loadStringFromFile(context, "count"));
        // The File overloads write and read an explicit path instead of a name resolved by
        // LetoFileUtil.
        File other = new File(context.getFilesDir(), "other.json");
        LetoFileUtil.saveJson("[1,2]", other);
        assertEquals("[1,2]", LetoFileUtil.loadStringFromFile(context, other));
        assertTrue(LetoFileUtil.getGameInfoCacheDir(context).isDirectory());

        LetoFileUtil.deleteFile(context, "game.json");
        assertFalse(LetoFileUtil.hasCacheFile(context, "game.json"));

        LetoFileUtil.saveJson(context, "{\"user_id\":\"100001\",\"user_token\":\"t1\"}", LetoFileUtil.DEFAULT_USER_INFO);
        LoginResultBean user = LetoFileUtil.loadUserInfo(context);
        assertEquals("100001", user.getUser_id());
        LetoFileUtil.saveIntForCurrentUser(context, 3, "level");
        // 12345678901 is beyond the int range, so the check that all eleven digits load back
        // exercises the long overload.
        LetoFileUtil.saveLongForCurrentUser(context, 12345678901L, "time");
        LetoFileUtil.saveJsonForCurrentUser(context, "{}", "data.json");
        File userDir = LetoFileUtil.getCurrentUserCacheDir(context);
        // The per-user directory is the Leto cache directory joined with the id that LoginManager
        // reports for the saved user.
        assertEquals(new File(LetoFileUtil.getLetoCacheDir(context), LoginManager.getUserId(context)), userDir);
        assertEquals("3", LetoFileUtil.loadStringForCurrentUser(context, "level"));
        assertEquals("12345678901", LetoFileUtil.loadStringForCurrentUser(context, "time"));
        assertEquals("{}", LetoFileUtil.loadStringForCurrentUser(context, "data.json"));

        // Before saveAppId the app id reads as an empty string, not null.
        assertEquals("", LetoFileUtil.getAppId(context));
        LetoFileUtil.saveAppId(context, "app42");
        assertEquals("app42", LetoFileUtil.getAppId(context));
    }
}
