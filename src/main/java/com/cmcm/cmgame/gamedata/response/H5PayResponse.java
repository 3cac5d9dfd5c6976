/*
 * Holds a parsed server answer whose data is a payment page url; it succeeds only when the common
 * header exists and its ret is 0.
 */
package com.cmcm.cmgame.gamedata.response;

import com.cmcm.cmgame.bean.CommonRes;

/**
 * Answer with the H5 payment page url.
 */
public class H5PayResponse {
    private CommonRes respCommon;
    private String data;

    public boolean isSuccessful() {
        return respCommon != null && respCommon.getRet() == 0;
    }

    public CommonRes getRespCommon() {
        return respCommon;
    }

    public String getData() {
        return data;
    }
}
