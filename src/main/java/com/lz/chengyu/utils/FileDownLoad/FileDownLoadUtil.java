/*
 * Wraps the FileDownloader library. init sets it up once with the Application, and
 * startDownLoadFile builds one task whose address first passes through HttpUtil.serverUrl. It then
 * relays the task's progress, pause, error and completion events to the caller's callback and
 * drops the pending and warn events.
 */
package com.lz.chengyu.utils.FileDownLoad;

import android.app.Application;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.lz.chengyu.utils.HTTPUtils.HttpUtil;

/**
 * 文件下载（filedownloader）。下载地址也按 server.url 改写。
 */
public class FileDownLoadUtil {

    /**
     * Must run before startDownLoadFile, since FileDownloader.getImpl relies on the setup done
     * here.
     */
    public static void init(Application application) {
        FileDownloader.setup(application);
    }

    public static void startDownLoadFile(String url, String path, String tag, final FileDownLoaderCallBack callBack) {
        // The tag lets callers tell tasks apart. start queues the task and returns at once, and
        // events arrive later through the listener.
        FileDownloader.getImpl().create(HttpUtil.serverUrl(url)).setPath(path).setTag(tag)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // callBack is used without a null check, so callers must pass one.
                        callBack.downLoadProgress(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        callBack.downLoadComplated(task);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        callBack.downLoadPause(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        callBack.downLoadError(task, e);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                }).start();
    }

    /**
     * soFarBytes and totalBytes are the library's byte counts, passed through unchanged.
     */
    public interface FileDownLoaderCallBack {
        void downLoadProgress(BaseDownloadTask task, int soFarBytes, int totalBytes);

        void downLoadPause(BaseDownloadTask task, int soFarBytes, int totalBytes);

        void downLoadError(BaseDownloadTask task, Throwable e);

        void downLoadComplated(BaseDownloadTask task);
    }
}
