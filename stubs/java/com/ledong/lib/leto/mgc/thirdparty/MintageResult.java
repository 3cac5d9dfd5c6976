/*
 * Stand-in for MintageResult of the Leto mini-game host (com.ledong.lib.leto), which no registry
 * serves: the coins granted to a game.
 */
package com.ledong.lib.leto.mgc.thirdparty;

public class MintageResult {

    private int mCoin;

    public void setCoin(int coin) {
        mCoin = coin;
    }

    public int getCoin() {
        return mCoin;
    }
}
