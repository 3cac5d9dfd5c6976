/*
 * Stand-in for ILetoAdRewardListener of the Leto mini-game host (com.ledong.lib.leto), which no
 * registry serves.
 */
package com.ledong.lib.leto.listener;

public interface ILetoAdRewardListener {
    void onVideoAdComplete(String adId, String appId);

    void onVideoAdClick(String adId, String appId);
}
