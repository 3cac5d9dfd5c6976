/*
 * Stand-in helper shared by the ad-network stand-ins in stubs/java (CSJ com.bytedance.sdk.openadsdk,
 * GDT com.qq.e, Baidu com.baidu.mobads, KS com.kwad.sdk.api); it belongs to no SDK. The ad
 * services are not rebuilt: every ad they serve is this plain placeholder, one solid block with
 * the word 广告. Splash ads count down SPLASH_MS once on screen; full-screen ads show the block in
 * a full-screen dialog, where a video plays for VIDEO_MS and then closes, and Back closes it
 * earlier. Every event runs on the main thread.
 */
package adstandin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdPlaceholder extends TextView {

    /** How long a splash ad stays, how long a video ad plays, how long a loaded ad stays valid. */
    public static final long SPLASH_MS = 5000;
    public static final long VIDEO_MS = 15000;
    public static final long VALID_MS = 30 * 60 * 1000;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private boolean mStopped;

    public AdPlaceholder(Context context) {
        super(context);
        setText("广告");
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF546E7A);
        setGravity(Gravity.CENTER);
        setPadding(48, 24, 48, 24);
    }

    public static void onMain(Runnable r) {
        MAIN.post(r);
    }

    public static void onMain(Runnable r, long delayMs) {
        MAIN.postDelayed(r, delayMs);
    }

    /** Runs r once on the main thread when v is on screen, at once if it is already. */
    public static void whenShown(final View v, final Runnable r) {
        if (v.isAttachedToWindow()) {
            onMain(r);
            return;
        }
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                v.removeOnAttachStateChangeListener(this);
                onMain(r);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }

    /** The splash clock: the ms left, once a second from SPLASH_MS down to 0, which is time over. */
    public interface Tick {
        void left(long ms);
    }

    public void countDown(Tick tick) {
        step(tick, SPLASH_MS);
    }

    /** Stops the clock (a skip); false when it had already ended or stopped. */
    public boolean stop() {
        boolean running = !mStopped;
        mStopped = true;
        return running;
    }

    private void step(final Tick tick, final long left) {
        if (mStopped) {
            return;
        }
        mStopped = left <= 0;
        tick.left(left);
        if (left > 0) {
            MAIN.postDelayed(() -> step(tick, left - 1000), 1000);
        }
    }

    /** What a full-screen ad tells its SDK, which passes it on to its own listener. */
    public interface Screen {
        default void shown() {}
        default void clicked() {}
        default void completed() {}
        default void skipped() {}
        default void closed() {}
    }

    /**
     * Shows content (a new placeholder whose taps are clicks, when null) in a full-screen dialog.
     * A video plays for VIDEO_MS, completes and closes; Back skips it. Other ads stay until Back
     * or until the SDK dismisses the returned dialog.
     */
    public static Dialog showScreen(Context context, View content, final boolean video, final Screen s) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        if (content == null) {
            content = new AdPlaceholder(context);
            content.setOnClickListener(v -> s.clicked());
        } else if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        dialog.setContentView(content);
        final Runnable end = () -> {
            s.completed();
            dialog.dismiss();
        };
        dialog.setOnShowListener(d -> {
            s.shown();
            if (video) {
                MAIN.postDelayed(end, VIDEO_MS);
            }
        });
        dialog.setOnCancelListener(d -> {
            MAIN.removeCallbacks(end);
            if (video) {
                s.skipped();
            }
        });
        dialog.setOnDismissListener(d -> {
            MAIN.removeCallbacks(end);
            s.closed();
        });
        dialog.show();
        return dialog;
    }
}
