/*
 * Drives AboutUsActivity against the stub server. One test checks the version label, the chat link
 * and the cache-clearing toast. The other runs the manual update check through its dialog, the
 * download service and the install intent. The helper next repeatedly advances the main looper and
 * sleeps until an intent appears.
 */
package com.lz.chengyu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lz.chengyu.AppTestSupport;
import com.liulishuo.filedownloader.services.FileDownloadService;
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
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AboutUsActivityTest {

    @Test
    public void showsTheVersionOpensTheChatAndClearsTheImageCache() throws Exception {
        AppTestSupport.startApp();
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("当前版本：V1.0.0", ((TextView) activity.findViewById(R.id.tv_nowversion)).getText().toString());
        activity.findViewById(R.id.ll_kefu).performClick();
        // The chat is opened through a URI whose query starts with these fixed parameters; the
        // rest of the query is not checked.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("mqqwpa://im/chat?chat_type=crm&uin=800000000&"));
        activity.findViewById(R.id.ll_clear_cache).performClick();
        // 1600 ms of looper time lets the clearing finish and its toast show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("成功清除"));
    }

    @Test
    public void theManualCheckOffersTheNewerVersionDownloadsAndInstallsIt() throws Exception {
        Application app = AppTestSupport.startApp();
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The install step at the end runs with the package manager reporting that this app may
        // request package installs.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // The dialog that is latest before the click is kept, so the wait below ends only when a
        // different one appears.
        Dialog shown = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.ll_verison_check).performClick();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != shown);
        Dialog update = ShadowDialog.getLatestDialog();
        TextView notes = update.findViewById(R.id.tv_verison_check_releasenotes);
        assertTrue(notes.getText().toString().contains("新增成语小游戏"));
        assertEquals(View.VISIBLE, update.findViewById(R.id.tv_version_not).getVisibility());
        update.findViewById(R.id.tv_verison_startupdate).performClick();
        // The system's part: it starts the download service that the app asked for.
        Intent service = next(() -> shadowOf(app).getNextStartedService());
        // The service is built by hand with flags 0 and start id 1, since Robolectric only records
        // a started service without running it.
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, service).create().startCommand(0, 1);
        Intent install = next(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Only the end of the file path is checked, so the download directory may vary.
        assertTrue(install.getData().getPath().endsWith("2.apk"));
    }

    /** Lets the clock and the background threads run until the supplier gives something. */
    private static Intent next(Supplier<Intent> supplier) throws InterruptedException {
        Intent got = null;
        // Up to 300 rounds of 50 ms of looper time plus 20 ms of real sleep: about 15 s of clock
        // and at least 6 s of wall time before assertNotNull fails.
        for (int i = 0; i < 300 && got == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            got = supplier.get();
        }
        assertNotNull(got);
        return got;
    }
}
