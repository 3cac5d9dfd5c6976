/*
 * A static table from a URI host to the UriAction that handles it, filled once in the static
 * initializer with five hosts. UriRouter calls find with the host of an incoming URI, and a host
 * that was never registered gives null.
 */
package com.cmcm.cmgame.router;

import com.cmcm.cmgame.router.action.GameAction;
import com.cmcm.cmgame.router.action.LoginAction;
import com.cmcm.cmgame.router.action.LuckyDrawAction;
import com.cmcm.cmgame.router.action.RefreshCardAction;
import com.cmcm.cmgame.router.action.VipAction;

import java.util.HashMap;
import java.util.Map;

/**
 * 根据host，注册uri处理器
 */
class ActionRegistry {
    private static final Map<String, UriAction> handlers = new HashMap<>();

    static {
        register("game", new GameAction());
        register("login", new LoginAction());
        register("lucky_draw", new LuckyDrawAction());
        register("vip", new VipAction());
        register("refresh_card", new RefreshCardAction());
    }

    private static void register(String host, UriAction action) {
        // A later registration for the same host replaces the earlier one in the map.
        handlers.put(host, action);
    }

    static UriAction find(String host) {
        return handlers.get(host);
    }
}
