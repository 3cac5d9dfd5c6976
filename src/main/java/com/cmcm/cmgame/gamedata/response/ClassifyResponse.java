/*
 * Wraps the category tabs answer. isSuccessful needs a respCommon with ret 0, so an answer missing
 * respCommon counts as a failure.
 */
package com.cmcm.cmgame.gamedata.response;

import com.cmcm.cmgame.bean.CommonRes;
import com.cmcm.cmgame.gamedata.bean.CmGameClassifyTabsInfo;

/**
 * Answer with the category tabs.
 */
public class ClassifyResponse {
    private CommonRes respCommon;
    private CmGameClassifyTabsInfo data;

    public boolean isSuccessful() {
        return respCommon != null && respCommon.getRet() == 0;
    }

    public CommonRes getRespCommon() {
        return respCommon;
    }

    public CmGameClassifyTabsInfo getData() {
        return data;
    }
}
