/*
 * Stand-in for ILetoContainer of the Leto mini-game host (com.ledong.lib.leto), which no registry
 * serves: the screen a game runs in (LetoActivity here).
 */
package com.ledong.lib.leto.interfaces;

public interface ILetoContainer {
}
