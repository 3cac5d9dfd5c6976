/*
 * Reads home-screen shortcut settings from the section_sdk_shortcut config section into an
 * in-memory map of named sections and answers which shortcut data a game should get. The singleton
 * loads once at construction; afterwards a config-change listener only marks the map stale, and
 * the next getShortcutData or getConfigTime reloads it before reading. Loading, lookups and the
 * config time all run under one lock object, so readers do not see a half-rebuilt map.
 */
package com.cmcm.cmgame.gameshortcut.manager;

import android.text.TextUtils;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.config.ConfigObserver;
import com.cmcm.cmgame.config.ConfigStore;
import com.cmcm.cmgame.config.manager.ConfigCenter;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.gameshortcut.bean.ShortcutData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortcutConfigManager {
    private static volatile ShortcutConfigManager instance;
    private ConfigObserver.ConfigChangeListener configListener = new ConfigObserver.ConfigChangeListener() {
        @Override
        public boolean onConfigChanged(int configId, boolean isSuccess) {
            // The config is reloaded lazily on the next access
            ShortcutConfigManager.this.needsReload = true;
            return false;
        }
    };
    /**
     * Delay taken from config_time, kept in milliseconds (the configured seconds times 1000).
     */
    private long configTimeMillis = 0;
    /**
     * Zero-length array used only as the monitor for loading and reading sections.
     */
    private final Byte[] lock = new Byte[0];
    private boolean needsReload = false;
    private Map<String, ConfigSection> sections = new HashMap<>();

    public static ShortcutConfigManager getInstance() {
        if (instance == null) {
            synchronized (ShortcutConfigManager.class) {
                if (instance == null) {
                    instance = new ShortcutConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Registers for config changes, then loads the sections right away so the first read needs no
     * reload.
     */
    private ShortcutConfigManager() {
        ConfigCenter.getInstance().addListener(this.configListener);
        loadConfig();
    }

    private void loadConfig() {
        synchronized (this.lock) {
            // The map is rebuilt from scratch, so categories dropped from the config disappear.
            clearSections();
            loadConfigTime();
            String sectionName = "section_sdk_shortcut";
            // configs is a comma-separated list of category keys; e.g. "a,,b" yields "a", "" and
            // "b", and the empty entry is skipped below.
            String[] categories = ConfigStore.getString(ConfigCenter.CONFIG_ID, sectionName, "configs", "").split(",");
            for (String category : categories) {
                if (!TextUtils.isEmpty(category)) {
                    String kind = ConfigStore.getString(ConfigCenter.CONFIG_ID, sectionName, category, "");
                    // A category whose own value, the section kind, is empty is not loaded at all.
                    if (!TextUtils.isEmpty(kind)) {
                        String games = ConfigStore.getString(ConfigCenter.CONFIG_ID, sectionName, category + "_games", "");
                        String icon = ConfigStore.getString(ConfigCenter.CONFIG_ID, sectionName, category + "_icon", "");
                        String title = ConfigStore.getString(ConfigCenter.CONFIG_ID, sectionName, category + "_title", "");
                        ConfigSection section = new ConfigSection();
                        section.kind = kind;
                        section.icon = icon;
                        section.title = title;
                        // An empty _games value splits into a list holding one empty string, which
                        // matches no game id that getShortcutData accepts.
                        section.gameIds = new ArrayList<>(Arrays.asList(games.split(",")));
                        this.sections.put(category, section);
                    }
                }
            }
            this.needsReload = false;
        }
    }

    private void loadConfigTime() {
        // config_time is read as seconds and scaled; e.g. 30 becomes 30000 ms, and a missing key
        // gives 0.
        this.configTimeMillis = ConfigStore.getLong(ConfigCenter.CONFIG_ID, "section_sdk_shortcut", "config_time", 0) * 1000;
    }

    private void clearSections() {
        this.sections.clear();
    }

    /**
     * Returns null for an empty id, for a game with no matching section and no default section, or
     * when the section is absent; otherwise builds data from the section.
     */
    public ShortcutData getShortcutData(String gameId) {
        if (TextUtils.isEmpty(gameId)) {
            return null;
        }
        reloadIfNeeded();
        synchronized (this.lock) {
            String category = findSectionKey(gameId);
            if (TextUtils.isEmpty(category)) {
                return null;
            }
            ConfigSection section = this.sections.get(category);
            if (section == null) {
                return null;
            }
            return createShortcutData(gameId, section);
        }
    }

    private ShortcutData createShortcutData(String gameId, ConfigSection section) {
        // For kinds other than game, the kind value itself becomes the shortcut target, shown with
        // the section's configured title and icon.
        String target = section.kind;
        String name;
        String icon;
        if (TextUtils.equals(target, "game")) {
            // Game sections link to the game itself and use its name and icon
            target = String.format("cfgame://game?game_id=%s", gameId);
            GameInfo gameInfo = CmGameSdk.getGameInfoByGameId(gameId);
            name = null;
            if (gameInfo != null) {
                name = gameInfo.getName();
                icon = gameInfo.getIconUrlSquare();
            } else {
                icon = null;
            }
        } else {
            name = section.title;
            icon = section.icon;
        }
        return new ShortcutData(icon, name, target);
    }

    public long getConfigTime() {
        reloadIfNeeded();
        synchronized (this.lock) {
            return this.configTimeMillis;
        }
    }

    private void reloadIfNeeded() {
        if (this.needsReload) {
            loadConfig();
        }
    }

    // Returns the last section listing the game, else the "default" section if present
    private String findSectionKey(String gameId) {
        String lastMatch = null;
        for (Map.Entry<String, ConfigSection> entry : this.sections.entrySet()) {
            ConfigSection section = entry.getValue();
            if (section.gameIds != null && section.gameIds.contains(gameId)) {
                lastMatch = entry.getKey();
            }
        }
        // The default section is used only when no section listed the game; with several matches,
        // the one chosen follows HashMap iteration order.
        if (!TextUtils.isEmpty(lastMatch) || !this.sections.containsKey("default")) {
            return lastMatch;
        }
        return "default";
    }

    /**
     * Parsed values for one category; kind decides whether the shortcut points at the game or at a
     * configured target.
     */
    static final class ConfigSection {
        String icon;
        String kind;
        List<String> gameIds;
        String title;
    }
}
