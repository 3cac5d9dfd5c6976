package com.cmcm.cmgame.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Folder helpers of the first-load package.
 */
class FileUtils {

    /**
     * The entries of the folder, or null when it does not exist.
     */
    static List<File> listFiles(String dir) {
        File[] files = new File(dir).listFiles();
        return files == null ? null : new ArrayList<>(Arrays.asList(files));
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    static void prepareDir(String dir) {
        new File(dir).mkdirs();
    }
}
