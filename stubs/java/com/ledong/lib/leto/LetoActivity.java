/*
 * Stand-in for the game screen of the Leto mini-game host (com.ledong.lib.leto), which no registry
 * serves: a plain placeholder naming the game, or the game centre when no game is given. For a
 * game it tells the lifecycle listener of each step (loaded and launched when it starts) and, when
 * it finishes, the played-duration listener of the time since the launch.
 */
package com.ledong.lib.leto;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.TextView;

import com.ledong.lib.leto.interfaces.ILetoContainer;
import com.ledong.lib.leto.listener.ILetoLifecycleListener;
import com.ledong.lib.leto.listener.ILetoPlayedDurationListener;

public class LetoActivity extends Activity implements ILetoContainer {

    static final String EXTRA_APP_ID = "app_id";

    private String mAppId;
    private long mLaunchedAt;
    private boolean mExited;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppId = getIntent().getStringExtra(EXTRA_APP_ID);
        TextView view = new TextView(this);
        view.setText(mAppId == null ? "游戏中心" : "游戏 " + mAppId);
        view.setTextSize(24);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF37474F);
        view.setGravity(Gravity.CENTER);
        setContentView(view);
        ILetoLifecycleListener l = lifecycle();
        if (l != null) {
            l.onLetoAppLoaded(this, mAppId);
            mLaunchedAt = SystemClock.elapsedRealtime();
            l.onLetoAppLaunched(this, mAppId);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        ILetoLifecycleListener l = lifecycle();
        if (l != null) {
            l.onLetoAppShown(this, mAppId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ILetoLifecycleListener l = lifecycle();
        if (l != null) {
            l.onLetoAppResumed(this, mAppId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ILetoLifecycleListener l = lifecycle();
        if (l != null) {
            l.onLetoAppPaused(this, mAppId);
        }
    }

    @Override
    public void finish() {
        if (mAppId != null && !mExited) {
            mExited = true;
            ILetoLifecycleListener l = lifecycle();
            if (l != null) {
                l.onLetoAppExit(this, mAppId);
            }
            ILetoPlayedDurationListener d = Leto.getInstance().mPlayedDurationListener;
            if (d != null) {
                d.getPlayedDurations(mAppId, SystemClock.elapsedRealtime() - mLaunchedAt);
            }
        }
        super.finish();
    }

    /** The lifecycle listener, for a game; the game centre is no game. */
    private ILetoLifecycleListener lifecycle() {
        return mAppId == null ? null : Leto.getInstance().mLifecycleListener;
    }
}
