/*
 * Opens AccountActivity with a profile config for a freshly registered guest, then checks the
 * shown userid, sex and nickname and that logging out returns to MainActivity with type "login".
 * It runs with a plain Application, so MyApplication's start-up does not run; only the stub server
 * and the guest registration are set up.
 */
package com.lz.chengyu.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lz.chengyu.AppTestSupport;
import com.lz.chengyu.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountActivityTest {

    @Test
    public void showsTheProfileAndSwitchesAccountBackToTheLogin() throws Exception {
        // Starts the shared stub server and points server.url at it before any request is made.
        AppTestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        // The returned userid is what the activity is expected to show, although it is not part of
        // the config.
        String userid = AppTestSupport.registerGuest(app);
        // The config FragmentMy hands to ClickUtil's OpenAccount, from getUserInfo's answer.
        String config = new JSONObject().put("nickname", "%E5%B0%8F%E6%98%8E").put("headurl", "http%3A%2F%2F127.0.0.1%2Fimg%2Fhead")
                .put("sex", "1").put("bindwx", "1").toString();
        Intent intent = new Intent(app, AccountActivity.class).putExtra("config", config);
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
        assertEquals(userid, ((TextView) activity.findViewById(R.id.tv_userid)).getText().toString());
        // Sex "1" in the config is shown as 男, and the URL-encoded nickname is shown decoded as
        // 小明.
        assertEquals("男", ((TextView) activity.findViewById(R.id.tv_sex)).getText().toString());
        assertEquals("小明", ((TextView) activity.findViewById(R.id.et_nickname)).getText().toString());
        View logout = activity.findViewById(R.id.tv_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("login", login.getStringExtra("type"));
    }
}
