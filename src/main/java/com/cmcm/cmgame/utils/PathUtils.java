package com.cmcm.cmgame.utils;

import java.io.File;

/**
 * Path helpers.
 */
public class PathUtils {

    /**
     * The folder path with a separator at its end.
     */
    public static String getDirPath(String dir) {
        return dir.endsWith(File.separator) ? dir : dir + File.separator;
    }
}
