package com.pelnefen.game.base.util;

import android.content.Context;

import java.io.File;

/**
 * The platform's own folder, filesDir/leto (beside LetoFileUtil's cache folder).
 */
public class StorageUtil {

    public static File getLetoDir(Context context) {
        if (context == null) return null;
        File dir = new File(context.getFilesDir(), "leto");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
