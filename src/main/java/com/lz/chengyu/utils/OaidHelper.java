/*
 * Looks up the device advertising id synchronously, first through a system class loaded by
 * reflection and then through a system content provider. It reports the first non-empty value to
 * the AppIdsUpdater and reports nothing when both sources come back empty.
 */
package com.lz.chengyu.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

/**
 * 读取设备的OAID：小米系统的IdProvider、vivo系统的IdProvider内容提供者；读到时通过AppIdsUpdater报告，
 * 其他设备读不到则不回调。
 */
public class OaidHelper {

    private AppIdsUpdater mAppIdsUpdater;

    public OaidHelper(AppIdsUpdater appIdsUpdater) {
        mAppIdsUpdater = appIdsUpdater;
    }

    public void getDeviceIds(Context context) {
        String mStringOaid = getXiaomiOaid(context);
        if (TextUtils.isEmpty(mStringOaid)) {
            mStringOaid = getVivoOaid(context);
        }
        if (!TextUtils.isEmpty(mStringOaid) && mAppIdsUpdater != null) {
            mAppIdsUpdater.OnIdsAvalid(mStringOaid);
        }
    }

    private String getXiaomiOaid(Context context) {
        try {
            // Any Throwable, including a missing class or method, yields null so the next source
            // is tried.
            Class<?> cls = Class.forName("com.android.id.impl.IdProviderImpl");
            Object provider = cls.newInstance();
            return (String) cls.getMethod("getOAID", Context.class).invoke(provider, context);
        } catch (Throwable e) {
            return null;
        }
    }

    private String getVivoOaid(Context context) {
        try (Cursor cursor = context.getContentResolver().query(
                Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"), null, null, null, null)) {
            // A missing value column makes getColumnIndex return -1, and the resulting exception
            // is caught like a missing provider. try-with-resources closes the cursor and skips a
            // null one.
            if (cursor != null && cursor.moveToNext()) {
                return cursor.getString(cursor.getColumnIndex("value"));
            }
        } catch (Throwable e) {
            // 不是vivo系统
        }
        return null;
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String oaid);
    }
}
