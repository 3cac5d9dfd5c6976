/*
 * Stand-in for Leto of the Leto mini-game host (com.ledong.lib.leto), which no registry serves.
 * The host is not rebuilt: opening a game or the game centre starts LetoActivity, a plain
 * placeholder screen, which tells the lifecycle and played-duration listeners about the game.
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

    /** The placeholder games show no ads. */
    public void setLetoAdRewardListener(ILetoAdRewardListener listener) {
    }

    /** The placeholder games ask for no coins. */
    public void setThirdpartyMintage(IMintage mintage) {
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
