/*
 * Runs a one-shot timeout on the main thread. The constructor posts a delayed runnable at once; if
 * cancelDog has not removed it by then, it sets the flag read by checkTimeout and calls the
 * listener.
 */
package com.lz.chengyu.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 超时看门狗：创建即开始计时，到时在主线程回调onTimeOut；cancelDog之后不再回调。
 */
public class DogUtil {

    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Written only by mRunnableDog and never reset, so cancelDog leaves it as it is.
     */
    private boolean mBooleanTimeout = false;
    private IOnTimeout iOnTimeout;

    private Runnable mRunnableDog = new Runnable() {
        @Override
        public void run() {
            mBooleanTimeout = true;
            if (iOnTimeout != null) {
                iOnTimeout.onTimeOut();
            }
        }
    };

    public DogUtil(int mIntTimeout, IOnTimeout iOnTimeout) {
        this.iOnTimeout = iOnTimeout;
        // The delay is in milliseconds, the unit postDelayed takes.
        mHandler.postDelayed(mRunnableDog, mIntTimeout);
    }

    /**
     * 是否已经超时
     */
    public boolean checkTimeout() {
        return mBooleanTimeout;
    }

    public void cancelDog() {
        mHandler.removeCallbacks(mRunnableDog);
    }

    public interface IOnTimeout {
        void onTimeOut();
    }
}
