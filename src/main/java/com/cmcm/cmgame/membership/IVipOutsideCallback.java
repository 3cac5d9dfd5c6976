package com.cmcm.cmgame.membership;

/**
 * An outside provider of the VIP state, asked after each automatic login.
 */
public interface IVipOutsideCallback {
    void requestVipState();
}
