/*
 * Drops repeated clicks: check is called on each click and returns true while less than 500 ms
 * have passed since the last accepted click on the same View.
 */
package com.lz.chengyu.utils.ShakeUtils;

import android.view.View;

import java.util.WeakHashMap;

/**
 * 防抖：同一个View在短时间内的第二次点击被丢弃。按View记时间，因为有的点击会转给另一个View。
 */
public class AntiShake {

    private static final long SHAKE_TIME = 500;
    private WeakHashMap<View, Long> mMapClickTime = new WeakHashMap<>();

    /**
     * @return true 表示这次点击要丢弃
     */
    public boolean check(View view) {
        long mLongNow = System.currentTimeMillis();
        Long mLongLast = mMapClickTime.get(view);
        // A dropped click does not update the stored time, so clicks at 0, 300 and 600 ms give
        // pass, drop, pass.
        if (mLongLast != null && mLongNow - mLongLast < SHAKE_TIME) {
            return true;
        }
        mMapClickTime.put(view, mLongNow);
        return false;
    }
}
