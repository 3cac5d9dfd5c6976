/*
 * Stand-in for LetoScene of the Leto mini-game host (com.ledong.lib.leto), which no registry
 * serves: where a game is opened from.
 */
package com.ledong.lib.leto;

public enum LetoScene {
    DEFAULT
}
