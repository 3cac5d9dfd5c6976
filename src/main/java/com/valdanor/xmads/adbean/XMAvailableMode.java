package com.valdanor.xmads.adbean;

/**
 * The ad modes the app allows. A mode is used only when it is enabled here and the server gives
 * it an app id.
 */
public class XMAvailableMode {
    private boolean ksEnable;
    private boolean csjEnable;
    private boolean gdtEnable;

    public XMAvailableMode(boolean ksEnable, boolean csjEnable, boolean gdtEnable) {
        this.ksEnable = ksEnable;
        this.csjEnable = csjEnable;
        this.gdtEnable = gdtEnable;
    }

    public boolean isKsEnable() {
        return ksEnable;
    }

    public boolean isCsjEnable() {
        return csjEnable;
    }

    public boolean isGdtEnable() {
        return gdtEnable;
    }
}
