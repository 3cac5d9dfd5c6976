/*
 * Reports and clears Glide's caches. getCacheSize sums every file under Glide's default internal
 * disk cache folder and formats the total in B, KB or MB. clearImageAllCache empties memory on the
 * main thread and the disk on a new thread.
 */
package com.lz.chengyu.utils.GlideUtils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

import java.io.File;
import java.util.Locale;

/**
 * Glide图片缓存的大小与清除
 */
public class GlideCacheUtil {

    private static GlideCacheUtil mInstance;

    public static synchronized GlideCacheUtil getInstance() {
        if (mInstance == null) {
            mInstance = new GlideCacheUtil();
        }
        return mInstance;
    }

    /**
     * 磁盘缓存的大小，如 "1.25MB"
     */
    public String getCacheSize(Context context) {
        // Only the default folder under getCacheDir is measured, and a missing folder counts as 0.
        // Example: 1,310,720 bytes is not below 1024*1024, so it prints 1.25MB.
        long size = getFolderSize(new File(context.getCacheDir(), InternalCacheDiskCacheFactory.DEFAULT_DISK_CACHE_DIR));
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024f);
        }
        return String.format(Locale.US, "%.2fMB", size / 1024f / 1024f);
    }

    /**
     * 清除内存缓存与磁盘缓存（磁盘缓存在后台线程清除）
     */
    public void clearImageAllCache(final Context context) {
        // Glide's clearMemory must run on the main thread, so a call from any other thread leaves
        // the memory cache as it is.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
        }
        // clearDiskCache must not run on the main thread, hence the new thread; the method returns
        // before the disk is cleared.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }

    /**
     * Recurses into subfolders; a folder that can't be listed adds nothing.
     */
    private long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }
}
