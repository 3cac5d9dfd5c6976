package com.cmcm.cmgame.gameshortcut.bean;

import android.text.TextUtils;

/**
 * A desktop shortcut: its icon url, its name, and the uri it opens, which is also its id.
 */
public class ShortcutData {
    private String icon;
    private String name;
    private String target;

    public ShortcutData(String icon, String name, String target) {
        this.icon = icon;
        this.name = name;
        this.target = target;
    }

    public String getId() {
        return target;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getTarget() {
        return target;
    }

    public boolean isComplete() {
        return !TextUtils.isEmpty(icon) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(target);
    }
}
