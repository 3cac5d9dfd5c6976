package com.cmcm.cmgame.utils;

/**
 * The WebView that FirstPacketUtil loads the page into once the package is ready.
 */
public interface IWebView {
    void loadUrl(String url);
}
