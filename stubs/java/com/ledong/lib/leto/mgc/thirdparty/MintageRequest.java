/*
 * Stand-in for MintageRequest of the Leto mini-game host (com.ledong.lib.leto), which no registry
 * serves: a game's request for coins. The placeholder games make none.
 */
package com.ledong.lib.leto.mgc.thirdparty;

public class MintageRequest {

    private final int mCoin;

    MintageRequest(int coin) {
        mCoin = coin;
    }

    public int getCoin() {
        return mCoin;
    }

    /** The answer goes back to the game that asked; no placeholder game asks. */
    public void notifyMintageResult(MintageResult result) {
    }
}
