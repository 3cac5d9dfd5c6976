package com.lz.chengyu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lz.chengyu.AppTestSupport;
import com.lz.chengyu.R;
import com.lz.chengyu.activity.CommonWebView;
import com.lz.chengyu.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FragmentFuliTest {

    /** J10: the welfare page loads and its bridge calls reach the app (here: open a web page). */
    @Test
    public void welfarePageLoadsAndItsBridgeOpensPages() throws Exception {
        ActivityController<MainActivity> c = TabTestSupport.launch();
        TabTestSupport.selectPage(c, MainActivity.MENU_FULI, "");
        WebView web = TabTestSupport.tab(c.get(), FragmentFuli.class).getView().findViewById(R.id.web_fuli);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("pageViewDidAppear"));
        // the page has the app's bridge, so it takes no script over plain http
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "ldjsbridge://H5GameBridge/OpenWebView?args=%5B%22%7B%5C%22url%5C%22%3A%5C%22%2Fpage%2Fhelp%2Fpolicy.aspx%5C%22%7D%22%5D");
        assertEquals(CommonWebView.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** J11: the index sign button opens Fuli, which asks the page for autoDeal('1') once it has loaded. */
    @Test
    public void signButtonAsksThePageForItsAction() throws Exception {
        ActivityController<MainActivity> c = TabTestSupport.launch();
        c.get().findViewById(R.id.iv_sign).performClick();
        TabTestSupport.deliverStarted(c);
        assertEquals(2, TabTestSupport.currentTab(c.get()));
        WebView web = TabTestSupport.tab(c.get(), FragmentFuli.class).getView().findViewById(R.id.web_fuli);
        shadowOf(web).getWebViewClient().onPageFinished(web, System.getProperty("server.url") + FragmentFuli.FULI_URL);
        AppTestSupport.idle(100);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("autoDeal('1')"));
    }

    /** The pager drops the tab's view and builds it again: the bridge's ready event reaches the new page. */
    @Test
    public void rebuiltPageGetsTheBridge() throws Exception {
        ActivityController<MainActivity> c = TabTestSupport.launch();
        TabTestSupport.selectPage(c, MainActivity.MENU_FULI, "");
        FragmentFuli fuli = TabTestSupport.tab(c.get(), FragmentFuli.class);
        FragmentManager fm = c.get().getSupportFragmentManager();
        fm.beginTransaction().detach(fuli).commitNow();
        fm.beginTransaction().attach(fuli).commitNow();
        WebView web = fuli.getView().findViewById(R.id.web_fuli);
        shadowOf(web).getWebViewClient().onPageFinished(web, System.getProperty("server.url") + FragmentFuli.FULI_URL);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("LDJSBridgeServiceReady"));
    }
}
