package com.lz.chengyu.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity栈管理：BaseActivity创建时加入、销毁时移除
 */
public class AppManager {

    private static AppManager mInstance;
    private List<Activity> mListActivity = new ArrayList<>();

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (mInstance == null) {
            mInstance = new AppManager();
        }
        return mInstance;
    }

    public void addActivity(Activity activity) {
        mListActivity.add(activity);
    }

    public void removeActivity(Activity activity) {
        mListActivity.remove(activity);
    }

    /**
     * 栈顶（最后打开）的Activity，没有时为null
     */
    public Activity getTopActivity() {
        return mListActivity.isEmpty() ? null : mListActivity.get(mListActivity.size() - 1);
    }

    /**
     * 栈中该类的Activity，没有时为null
     */
    public Activity getActivity(Class<?> cls) {
        for (Activity activity : mListActivity) {
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 退出应用：关闭所有Activity
     */
    public void appExit() {
        for (Activity activity : new ArrayList<>(mListActivity)) {
            activity.finish();
        }
        mListActivity.clear();
    }
}
