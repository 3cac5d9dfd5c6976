package com.valdanor.xmads.inter;

/**
 * Result of initApplication and initActivity: code 0 on success, otherwise an error and its
 * message.
 */
public interface XMGetInfoCallback {
    void callResult(int code, String msg);
}
