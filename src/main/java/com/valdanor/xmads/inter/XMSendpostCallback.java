package com.valdanor.xmads.inter;

/**
 * Result of Util.XMSendPost: code 0 with the response body, or 1 with a message.
 */
public interface XMSendpostCallback {
    void callResult(int code, String msg);
}
