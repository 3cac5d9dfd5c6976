package com.cmcm.cmgame.gameshortcut.bean;

/**
 * That the shortcut prompt was offered: when, and how often.
 */
public class ShortcutRecord {
    private String id;
    private long time;
    private int count;

    public ShortcutRecord(String id, long time, int count) {
        this.id = id;
        this.time = time;
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public int getCount() {
        return count;
    }
}
