/*
 * Holds a parsed server answer listing related games; isSuccessful is false when the common header
 * is absent or when its ret is anything but 0.
 */
package com.cmcm.cmgame.gamedata.response;

import com.cmcm.cmgame.bean.CommonRes;
import com.cmcm.cmgame.gamedata.bean.CmRelatedGameBean;

import java.util.List;

/**
 * Answer with the related games.
 */
public class RelatedGamesResponse {
    private CommonRes respCommon;
    private List<CmRelatedGameBean> data;

    public boolean isSuccessful() {
        return respCommon != null && respCommon.getRet() == 0;
    }

    public List<CmRelatedGameBean> getData() {
        return data;
    }
}
