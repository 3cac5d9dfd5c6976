/*
 * Fetches cloud config 3 on a background task, stores its data object in ConfigStore and then
 * notifies every registered listener. refresh posts a named runnable to TaskRunner, which calls
 * the cloud_config endpoint with the app id and config id. Only a data member that is a JSON
 * object is stored. Listeners are kept in a copy-on-write list, so adding one while a refresh is
 * notifying does not disturb the loop.
 */
package com.cmcm.cmgame.config.manager;

import com.cmcm.cmgame.config.ConfigObserver;
import com.cmcm.cmgame.config.ConfigStore;
import com.cmcm.cmgame.log.LogFacade;
import com.cmcm.cmgame.utils.ActivityProvider;
import com.cmcm.cmgame.utils.HttpClient;
import com.cmcm.cmgame.utils.TaskRunner;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fetches the SDK's cloud config (id 3: the sdk sections, such as section_sdk_shortcut) into
 * ConfigStore and tells the listeners.
 */
public class ConfigCenter {
    private static final String TAG = "gamesdk_config";
    public static final int CONFIG_ID = 3;
    private static final ConfigCenter INSTANCE = new ConfigCenter();
    private final List<ConfigObserver.ConfigChangeListener> listeners = new CopyOnWriteArrayList<>();

    public static ConfigCenter getInstance() {
        return INSTANCE;
    }

    public void addListener(ConfigObserver.ConfigChangeListener listener) {
        listeners.add(listener);
    }

    public void refresh() {
        TaskRunner.post(new TaskRunner.NamedRunnable("ConfigCenter") {
            @Override
            public void run() {
                boolean success = false;
                try {
                    Map<String, Object> params = new HashMap<>();
                    params.put("app_id", ActivityProvider.getAppId());
                    params.put("config_id", CONFIG_ID);
                    JsonObject answer = HttpClient.getJson(ActivityProvider.getBaseUrl() + "/xyx_sdk/config/cloud_config", params, JsonObject.class);
                    if (answer != null && answer.has("data") && answer.get("data").isJsonObject()) {
                        ConfigStore.setConfig(CONFIG_ID, answer.getAsJsonObject("data"));
                        success = true;
                    }
                } catch (Exception e) {
                    LogFacade.errorWithThrowable(TAG, "refresh error", e);
                }
                // Listeners hear every refresh, success or not. A failed request, an exception or
                // an answer without an object data all arrive as false, and the config stored
                // earlier stays in place.
                for (ConfigObserver.ConfigChangeListener listener : listeners) {
                    listener.onConfigChanged(CONFIG_ID, success);
                }
            }
        });
    }
}
