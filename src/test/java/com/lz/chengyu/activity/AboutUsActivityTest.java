package com.lz.chengyu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lz.chengyu.AppTestSupport;
import com.lz.chengyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AboutUsActivityTest {

    @Test
    public void showsTheVersionOpensTheChatAndClearsTheImageCache() throws Exception {
        AppTestSupport.startApp();
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("当前版本：V1.0.0", ((TextView) activity.findViewById(R.id.tv_nowversion)).getText().toString());
        activity.findViewById(R.id.ll_kefu).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("mqqwpa://im/chat?chat_type=crm&uin=800000000&"));
        activity.findViewById(R.id.ll_clear_cache).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("成功清除"));
    }

    @Test
    public void theManualCheckOffersTheNewerVersion() throws Exception {
        AppTestSupport.startApp();
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        Dialog shown = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.ll_verison_check).performClick();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != shown);
        Dialog update = ShadowDialog.getLatestDialog();
        TextView notes = update.findViewById(R.id.tv_verison_check_releasenotes);
        assertTrue(notes.getText().toString().contains("新增成语小游戏"));
        assertEquals(View.VISIBLE, update.findViewById(R.id.tv_version_not).getVisibility());
    }
}
