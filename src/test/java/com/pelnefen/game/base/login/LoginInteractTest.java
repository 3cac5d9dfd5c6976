/*
 * Tests LoginInteract.submitLogin against a local StubServer whose address is set in the
 * "server.url" system property. The listener appends each callback to mResults in order, so checks
 * read the sequence of success, failure and finish. The test class subscribes to EventBus to count
 * GetCoinEvent posts. Local checks reject a malformed phone and an empty code without calling
 * finish. An accepted code must save the user's id and token and post one coin event. A refused
 * code must show the server's message as a toast and leave no user saved.
 */
package com.pelnefen.game.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.event.GetCoinEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginInteractTest {

    private StubServer mServer;
    private final Context mContext = RuntimeEnvironment.getApplication();
    private final List<String> mResults = new ArrayList<>();
    private final List<LoginResultBean> mUsers = new ArrayList<>();
    /**
     * Incremented by EventBus through onGetCoin, and read only after the login has finished.
     */
    private int mCoinEvents;

    private final LoginInteract.LoginListener mListener = new LoginInteract.LoginListener() {
        @Override
        public void onSuccess(LoginResultBean userInfo) {
            mUsers.add(userInfo);
            mResults.add("success");
        }

        @Override
        public void onFail(String errorCode, String errorMsg) {
            mResults.add(errorCode + " " + errorMsg);
        }

        @Override
        public void onFinish() {
            mResults.add("finish");
        }
    };

    @Subscribe
    public void onGetCoin(GetCoinEvent event) {
        mCoinEvents++;
    }

    @Before
    public void setUp() throws Exception {
        mServer = StubServer.start();
        // The property is set before any login call so that the requests in each test go to this
        // test's server.
        System.setProperty("server.url", mServer.url());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering keeps a later test's coin events from reaching this instance, and clearing
        // the property keeps its stopped server from being used.
        EventBus.getDefault().unregister(this);
        System.clearProperty("server.url");
        mServer.stop();
    }

    /**
     * Up to 200 rounds of idling the main looper and sleeping 20 ms, about four seconds in all. It
     * stops early once "finish" appears and does not fail by itself; the assertions after it do.
     */
    private void waitForFinish() throws InterruptedException {
        for (int i = 0; i < 200 && !mResults.contains("finish"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void refusesABadPhoneAndAnEmptyCode() {
        // This number has ten digits, one short, and fails the local check with code -1. The empty
        // code below fails with -2. Both are reported synchronously, so no wait is needed.
        LoginInteract.submitLogin(mContext, "1380013800", "1234", mListener);
        LoginInteract.submitLogin(mContext, "13800138000", "", mListener);

        assertEquals("-1 手机号码格式不正确", mResults.get(0));
        assertEquals("-2 验证码不能为空", mResults.get(1));
        assertEquals(2, mResults.size());
    }

    @Test
    public void logsInSavesTheUserAndPostsGetCoin() throws Exception {
        LoginInteract.submitLogin(mContext, "13800138000", "1234", mListener);
        waitForFinish();

        assertEquals("success", mResults.get(0));
        assertEquals("finish", mResults.get(1));
        LoginResultBean user = mUsers.get(0);
        assertEquals("13800138000", user.getMobile());
        // The id and token kept by LoginManager must equal those in the bean passed to onSuccess.
        assertEquals(user.getUser_id(), LoginManager.getUserId(mContext));
        assertEquals(user.getUser_token(), LoginManager.getUserToken(mContext));
        assertFalse(user.getUser_token().isEmpty());
        assertEquals(1, mCoinEvents);
    }

    @Test
    public void reportsTheServersRefusalAndShowsIt() throws Exception {
        LoginInteract.submitLogin(mContext, "13800138000", "abc", mListener);
        waitForFinish();

        // The server's error code and message reach onFail and are joined with a space here; the
        // same message must also appear as the latest toast.
        assertEquals("1002 验证码错误", mResults.get(0));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // No saved user reads back as an empty id.
        assertEquals("", LoginManager.getUserId(mContext));
        assertEquals(0, mCoinEvents);
        assertTrue(mUsers.isEmpty());
    }
}
