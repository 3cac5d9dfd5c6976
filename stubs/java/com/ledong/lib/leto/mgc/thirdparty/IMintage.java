/*
 * Stand-in for IMintage of the Leto mini-game host (com.ledong.lib.leto), which no registry
 * serves: the app's answer when a game asks for coins.
 */
package com.ledong.lib.leto.mgc.thirdparty;

import android.content.Context;

public interface IMintage {
    void requestMintage(Context context, MintageRequest request);
}
