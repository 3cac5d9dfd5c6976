/*
 * Stand-in for MintageRequest of the Leto mini-game host (com.ledong.lib.leto), which no registry
 * serves: a game's request for coins; the answer goes back to the game that asked.
 */
package com.ledong.lib.leto.mgc.thirdparty;

import java.util.function.Consumer;

public class MintageRequest {

    private final int mCoin;
    private final Consumer<MintageResult> mAnswer;

    public MintageRequest(int coin, Consumer<MintageResult> answer) {
        mCoin = coin;
        mAnswer = answer;
    }

    public int getCoin() {
        return mCoin;
    }

    public void notifyMintageResult(MintageResult result) {
        mAnswer.accept(result);
    }
}
