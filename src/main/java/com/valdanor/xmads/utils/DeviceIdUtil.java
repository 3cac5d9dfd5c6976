package com.valdanor.xmads.utils;

import android.content.Context;

/**
 * The device id sent as "uid" with every post: the Android id, else the serial, never null.
 */
public class DeviceIdUtil {

    public static String getDeviceId(Context context) {
        String id = Util.GetAndroidID(context);
        return Util.isEmpty(id) ? Util.GetDeviceSerial() : id;
    }
}
