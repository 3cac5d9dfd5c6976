package com.valdanor.xmads.adbean;

/**
 * The position id and mode the server picked for one ad request.
 */
public class XMAdPosIDItem {
    private String posID;
    private String adMode;

    public XMAdPosIDItem(String posID, String adMode) {
        this.posID = posID;
        this.adMode = adMode;
    }

    public String getPosID() {
        return posID;
    }

    public String getAdMode() {
        return adMode;
    }
}
