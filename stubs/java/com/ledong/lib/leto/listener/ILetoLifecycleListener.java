/*
 * Stand-in for ILetoLifecycleListener of the Leto mini-game host (com.ledong.lib.leto), which no
 * registry serves.
 */
package com.ledong.lib.leto.listener;

import com.ledong.lib.leto.interfaces.ILetoContainer;

public interface ILetoLifecycleListener {
    void onLetoAppLoaded(ILetoContainer container, String appId);

    void onLetoAppLaunched(ILetoContainer container, String appId);

    void onLetoAppShown(ILetoContainer container, String appId);

    void onLetoAppResumed(ILetoContainer container, String appId);

    void onLetoAppPaused(ILetoContainer container, String appId);

    void onLetoAppExit(ILetoContainer container, String appId);
}
