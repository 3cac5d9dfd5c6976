package com.cmcm.cmgame.config;

/**
 * Told when a cloud config has been fetched.
 */
public class ConfigObserver {

    public interface ConfigChangeListener {
        boolean onConfigChanged(int configId, boolean isSuccess);
    }
}
