/*
 * Holds a parsed server answer carrying the game list; isSuccessful needs a common header whose
 * ret is 0, so a missing header counts as failure.
 */
package com.cmcm.cmgame.gamedata.response;

import com.cmcm.cmgame.bean.CommonRes;
import com.cmcm.cmgame.gamedata.bean.CmGameSdkInfo;

/**
 * Answer with the game list.
 */
public class GameInfoResponse {
    private CommonRes respCommon;
    private CmGameSdkInfo data;

    public boolean isSuccessful() {
        return respCommon != null && respCommon.getRet() == 0;
    }

    public CommonRes getRespCommon() {
        return respCommon;
    }

    public CmGameSdkInfo getData() {
        return data;
    }
}
