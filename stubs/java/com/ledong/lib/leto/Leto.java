/*
 * Stand-in for Leto of the Leto mini-game host (com.ledong.lib.leto), which no registry serves.
 * The host is not rebuilt: opening a game or the game centre starts LetoActivity, a plain
 * placeholder screen, which tells the lifecycle and played-duration listeners about the game,
 * and plays a reward video when it is tapped, after which the game asks for coins.
 */
package com.ledong.lib.leto;

import android.content.Context;
import android.content.Intent;

import com.ledong.lib.leto.listener.ILetoAdRewardListener;
import com.ledong.lib.leto.listener.ILetoLifecycleListener;
import com.ledong.lib.leto.listener.ILetoPlayedDurationListener;
import com.ledong.lib.leto.mgc.thirdparty.IMintage;
import com.pelnefen.game.base.listener.IJumpListener;

public class Leto {

    private static final Leto INSTANCE = new Leto();

    ILetoPlayedDurationListener mPlayedDurationListener;
    ILetoLifecycleListener mLifecycleListener;
    ILetoAdRewardListener mAdRewardListener;
    IMintage mMintage;

    /** The placeholder host needs no setting up. */
    public static void init(Context context) {
    }

    public static Leto getInstance() {
        return INSTANCE;
    }

    public void setLetoPlayedDurationListener(ILetoPlayedDurationListener listener) {
        mPlayedDurationListener = listener;
    }

    public void setLetoLifecycleListener(ILetoLifecycleListener listener) {
        mLifecycleListener = listener;
    }

    public void setLetoAdRewardListener(ILetoAdRewardListener listener) {
        mAdRewardListener = listener;
    }

    public void setThirdpartyMintage(IMintage mintage) {
        mMintage = mintage;
    }

    /** The placeholder game needs no download, so it is launched at once. */
    public void jumpMiniGameWithAppId(Context context, String appId, LetoScene scene, IJumpListener listener) {
        start(context, appId);
        listener.onLaunched();
    }

    public void startGameCenter(Context context) {
        start(context, null);
    }

    private static void start(Context context, String appId) {
        Intent intent = new Intent(context, LetoActivity.class).putExtra(LetoActivity.EXTRA_APP_ID, appId);
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
