/*
 * Keeps one shared IGamePlayTimeCallback reachable through a lazily created singleton;
 * onCallBackDestory drops the singleton, so the next getInstance call builds a new one whose
 * callback starts out null.
 */
package com.lz.chengyu.utils.H5Games;

import com.lz.chengyu.interfac.IGamePlayTimeCallback;

public class GameCallBackInstance {
    private static GameCallBackInstance instance;
    private IGamePlayTimeCallback callback;

    public IGamePlayTimeCallback getCallback() {
        return callback;
    }

    public void setCallback(IGamePlayTimeCallback callback) {
        this.callback = callback;
    }

    private GameCallBackInstance() {

    }

    public static GameCallBackInstance getInstance() {
        if (instance == null) {
            instance = new GameCallBackInstance();
        }
        return instance;
    }

    /**
     * 游戏关闭释放
     */
    public void onCallBackDestory() {
        instance = null;
    }
}
