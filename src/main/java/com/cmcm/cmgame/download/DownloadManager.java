/*
 * Downloads one url into dir/fileName on a TaskRunner task, streaming the response body to disk in
 * 8 KB chunks. Each chunk triggers onProgress when the body length is known. An IOException
 * deletes the partial file and triggers onFailed; otherwise onSuccess receives the file. All
 * callbacks run on the task's thread, and a null callback gets no reports.
 */
package com.cmcm.cmgame.download;

import com.cmcm.cmgame.utils.HttpClient;
import com.cmcm.cmgame.utils.TaskRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * Downloads a file into a folder on a background thread (through HttpClient, so the server.url
 * setting applies) and reports progress, the file or the failure on that thread.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public interface DownloadCallback {
        void onSuccess(File file);

        void onProgress(int percent);

        void onFailed(Exception e);
    }

    public void download(final String url, final String dir, final String fileName, final DownloadCallback callback) {
        TaskRunner.execute(new TaskRunner.Task() {
            @Override
            public void run() {
                File file = new File(dir, fileName);
                try {
                    // If the folder can't be created, the FileOutputStream below throws
                    // FileNotFoundException, an IOException, so the failure path handles it.
                    file.getParentFile().mkdirs();
                    try (ResponseBody body = HttpClient.openBody(url); InputStream in = body.byteStream();
                         OutputStream out = new FileOutputStream(file)) {
                        long length = body.contentLength();
                        byte[] buffer = new byte[8192];
                        long total = 0;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            total += read;
                            if (callback != null && length > 0) {
                                // Percent of bytes read so far: 4096 of 16384 gives 25. A length
                                // of -1 (unknown) skips progress entirely.
                                callback.onProgress((int) (total * 100 / length));
                            }
                        }
                    }
                } catch (IOException e) {
                    // Removes whatever part of the file was written before the error.
                    file.delete();
                    if (callback != null) {
                        callback.onFailed(e);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(file);
                }
            }

            @Override
            public String getName() {
                return "download " + fileName;
            }
        });
    }
}
