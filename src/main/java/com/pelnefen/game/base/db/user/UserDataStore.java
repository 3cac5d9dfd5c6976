package com.pelnefen.game.base.db.user;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The accounts that logged in on this device: each mobile with its password ("" for a login by
 * SMS code).
 */
public class UserDataStore {
    private static UserDataStore sInstance;
    private final SharedPreferences mPreferences;

    private UserDataStore(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences("pelnefen_users", Context.MODE_PRIVATE);
    }

    public static synchronized UserDataStore getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserDataStore(context);
        }
        return sInstance;
    }

    public void saveUser(String mobile, String pwd) {
        mPreferences.edit().putString(mobile, pwd).apply();
    }
}
