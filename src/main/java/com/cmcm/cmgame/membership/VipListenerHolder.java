package com.cmcm.cmgame.membership;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the listeners that wait for the VIP state.
 */
public class VipListenerHolder {
    private static final List<VipListener> listeners = new CopyOnWriteArrayList<>();

    public static void register(VipListener listener) {
        listeners.add(listener);
    }

    static void clear() {
        listeners.clear();
    }

    public interface VipListener {
    }
}
