/*
 * Stand-in for the game screen of the Leto mini-game host (com.ledong.lib.leto), which no registry
 * serves: a plain placeholder naming the game, or the game centre when no game is given. For a
 * game it tells the lifecycle listener of each step (loaded and launched when it starts) and, when
 * it finishes, the played-duration listener of the time since the launch. Tapping a game plays a
 * reward video (the ad placeholder; its taps are clicks); once it has played, the game asks the
 * app for COINS coins and shows what it was granted.
 */
package com.ledong.lib.leto;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.TextView;

import com.ledong.lib.leto.interfaces.ILetoContainer;
import com.ledong.lib.leto.listener.ILetoAdRewardListener;
import com.ledong.lib.leto.listener.ILetoLifecycleListener;
import com.ledong.lib.leto.listener.ILetoPlayedDurationListener;
import com.ledong.lib.leto.mgc.thirdparty.IMintage;
import com.ledong.lib.leto.mgc.thirdparty.MintageRequest;

import adstandin.AdPlaceholder;

public class LetoActivity extends Activity implements ILetoContainer {

    static final String EXTRA_APP_ID = "app_id";
    static final int COINS = 100;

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
        view.setOnClickListener(v -> playRewardVideo(view));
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

    private void playRewardVideo(final TextView view) {
        final ILetoAdRewardListener l = Leto.getInstance().mAdRewardListener;
        if (mAppId == null || l == null) {
            return;
        }
        AdPlaceholder.showScreen(this, null, true, new AdPlaceholder.Screen() {
            @Override
            public void clicked() {
                l.onVideoAdClick("reward", mAppId);
            }

            @Override
            public void completed() {
                l.onVideoAdComplete("reward", mAppId);
                IMintage mintage = Leto.getInstance().mMintage;
                if (mintage != null) {
                    mintage.requestMintage(LetoActivity.this, new MintageRequest(COINS,
                            result -> view.setText("游戏 " + mAppId + " 金币 +" + result.getCoin())));
                }
            }
        });
    }

    /** The lifecycle listener, for a game; the game centre is no game. */
    private ILetoLifecycleListener lifecycle() {
        return mAppId == null ? null : Leto.getInstance().mLifecycleListener;
    }
}
