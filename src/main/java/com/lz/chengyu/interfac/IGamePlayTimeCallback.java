/*
 * Receives a game id, a start time string and an integer play time.
 */
package com.lz.chengyu.interfac;

public interface IGamePlayTimeCallback {

    void gamePlayTimeCallback(String gameId, String start_time, int play_time);
}
