package com.cmcm.cmgame.membership;

/**
 * The VIP state; without an outside VIP provider nobody can answer, so the waiting listeners are
 * dropped.
 */
public class VipStateManager {

    public static void clear() {
        VipListenerHolder.clear();
    }
}
