/*
 * Provides two static helpers for the ad flow. One reads framework-internal fields by reflection
 * to walk the process's activity records and finishes the first running activity whose class name
 * is in a given list. The other opens an H5 game either straight away or after a permission
 * screen, depending on a config switch and two flags. The class-name lists for reward-video and
 * full-screen-video ad activities are kept as constants and returned by getters, so callers can
 * pass them to the finishing helper.
 */
package com.cmcm.cmgame.ad.express;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.activity.PermissionRequestActivity;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.log.LogFacade;
import com.cmcm.cmgame.report.ReportManager;
import com.cmcm.cmgame.utils.CommonUtils;
import com.cmcm.cmgame.utils.FeatureUtils;
import com.cmcm.cmgame.utils.PermissionUtils;

import java.lang.reflect.Field;
import java.util.Map;

public class AdActivityUtils {
    private static final String[] rewardActivityNames = {
            "com.bytedance.sdk.openadsdk.activity.TTRewardExpressVideoActivity",
            "com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity"
    };
    private static final String[] fullScreenActivityNames = {
            "com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity"
    };

    /**
     * 在application已启动的activity中寻找名称匹配的activity并关闭
     */
    public static boolean finishMatchingActivity(Application application, String[] activityNames) {
        // The chain Application.mLoadedApk, then mActivityThread, then mActivities reaches the
        // framework's map of per-activity records. Any missing field, null link or access failure
        // ends in the catch and gives false; a record whose activity is null also ends the scan
        // there.
        try {
            Field mLoadedApk = Application.class.getDeclaredField("mLoadedApk");
            mLoadedApk.setAccessible(true);
            Object mLoadedApkObj = mLoadedApk.get(application);
            Field mActivityThread = mLoadedApkObj.getClass().getDeclaredField("mActivityThread");
            mActivityThread.setAccessible(true);
            Object mActivityThreadObj = mActivityThread.get(mLoadedApkObj);
            Field mActivities = mActivityThreadObj.getClass().getDeclaredField("mActivities");
            mActivities.setAccessible(true);
            Object mActivitiesObj = mActivities.get(mActivityThreadObj);
            // Only a Map is scanned; any other type falls through to false.
            if (mActivitiesObj instanceof Map) {
                Map map = (Map) mActivitiesObj;
                for (Object entryObj : map.entrySet()) {
                    Map.Entry entry = (Map.Entry) entryObj;
                    Object activityClientRecord = entry.getValue();
                    Field field = activityClientRecord.getClass().getDeclaredField("activity");
                    field.setAccessible(true);
                    Activity activity = (Activity) field.get(activityClientRecord);
                    LogFacade.debug("gamesdk_TTReward", "activity name = " + activity.getPackageName() + "," + activity.getLocalClassName());
                    // getLocalClassName keeps the fully qualified name for classes outside the
                    // app's package, so the lists hold full names. Only the first match is
                    // finished and the method returns at once, so a second matching activity stays
                    // open.
                    for (String name : activityNames) {
                        if (TextUtils.equals(name, activity.getLocalClassName())){
                            activity.finish();
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 根据权限请求开关决定是否先请求权限，再启动游戏
     */
    public static void startGame(Context context, GameInfo gameInfo, ReportManager.ReportEvent reportEvent) {
        // The game opens directly when the remote switch is off and PermissionUtils says no
        // request is needed, or whenever permission requests are skipped. Otherwise the permission
        // screen runs first, and its onFinish callback opens the game whatever that screen's
        // outcome.
        if ((!CommonUtils.getConfigValue("", "request_permission_switch", false, boolean.class)
                && !PermissionUtils.shouldRequestPermission()) || FeatureUtils.isPermissionRequestSkipped()){
            H5GameActivity.showGameWithGameInfo(context, gameInfo, reportEvent);
        } else {
            PermissionRequestActivity.start(context, new PermissionRequestActivity.Callback() {
                @Override
                public void onFinish() {
                    H5GameActivity.showGameWithGameInfo(context, gameInfo, reportEvent);
                }
            }, 1);
        }
    }

    /**
     * Returns the shared static array itself, so a caller that writes into it changes every later
     * lookup.
     */
    public static String[] getRewardActivityNames() {
        return rewardActivityNames;
    }

    public static String[] getFullScreenActivityNames() {
        return fullScreenActivityNames;
    }
}
