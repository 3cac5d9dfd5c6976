/*
 * Stand-in for ILetoPlayedDurationListener of the Leto mini-game host (com.ledong.lib.leto), which
 * no registry serves.
 */
package com.ledong.lib.leto.listener;

public interface ILetoPlayedDurationListener {
    /** duration in ms. */
    void getPlayedDurations(String appId, long duration);
}
