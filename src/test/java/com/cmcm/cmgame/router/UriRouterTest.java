/*
 * Tests of cfgame URIs with the SDK initialised and every permission granted. A desktop shortcut's
 * delegate activity must pass its game URI on and finish, and a login URI must open the phone
 * login page with its from value. UriRouter.route must return a status code for each case: 200
 * when the login page opened, 801 for a game that is not in the list, and 700 when the app has
 * turned the login page off.
 */
package com.cmcm.cmgame.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.CmGameTestSupport;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.activity.PhoneLoginActivity;
import com.cmcm.cmgame.gameshortcut.activity.GameShortcutDelegateActivity;
import com.cmcm.cmgame.gameshortcut.bean.ShortcutData;
import com.cmcm.cmgame.utils.PermissionUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UriRouterTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = CmGameTestSupport.startServer();
        app = CmGameTestSupport.initSdk();
        shadowOf(app).grantPermissions(PermissionUtils.PERMISSIONS);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void desktopShortcutRoutesItsGameUriToTheGame() {
        Intent intent = GameShortcutDelegateActivity.createIntent(app,
                new ShortcutData("icon", "跳一跳", "cfgame://game?game_id=tiaoyitiao"));
        GameShortcutDelegateActivity delegate = Robolectric.buildActivity(GameShortcutDelegateActivity.class, intent).setup().get();

        // The delegate must finish itself once it has started the game.
        assertTrue(delegate.isFinishing());
        Intent game = shadowOf(app).getNextStartedActivity();
        assertEquals(H5GameActivity.class.getName(), game.getComponent().getClassName());
        // The game info travels as a JSON string in the ext_game_info extra and is checked here by
        // its gameId field.
        assertTrue(game.getStringExtra("ext_game_info").contains("\"gameId\":\"tiaoyitiao\""));
        // A game the list does not hold is not handled.
        assertEquals(801, UriRouter.route(app, "cfgame://game?game_id=nosuchgame"));
    }

    @Test
    public void loginUriOpensThePhoneLoginPage() {
        assertEquals(200, UriRouter.route(app, "cfgame://login?from=2"));

        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(PhoneLoginActivity.class.getName(), login.getComponent().getClassName());
        // The from query parameter must arrive as the int extra ext_from.
        assertEquals(2, login.getIntExtra("ext_from", 0));
        PhoneLoginActivity page = Robolectric.buildActivity(PhoneLoginActivity.class, login).setup().get();
        // Building the page checks that its layout inflates with the login button.
        assertNotNull(page.findViewById(R.id.cmgame_sdk_login_btn));
    }

    @Test
    public void loginUriIsStoppedWhileTheAppHidesTheLoginPage() {
        // As BaoquGameUtil sets it.
        CmGameSdk.getCmGameAppInfo().setShowLogin(false);

        assertEquals(700, UriRouter.route(app, "cfgame://login?from=2"));
        // Null means no activity was started at all.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
