package com.pelnefen.game.base.event;

/**
 * Posted on the EventBus after a login, so that coin views reload the user's coins.
 */
public class GetCoinEvent {
}
