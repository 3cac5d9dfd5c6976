package com.lz.chengyu.utils;

import android.app.Application;

import com.lz.chengyu.bean.UrlFianl;
import com.lz.chengyu.utils.HTTPUtils.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 崩溃记录：未捕获的异常写进文件再交给系统处理；下次启动时把记录提交到日志接口，成功后删除。
 */
public class CrashHandlerUtil implements Thread.UncaughtExceptionHandler {

    private static CrashHandlerUtil mInstance;
    private Application mApplication;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandlerUtil() {
    }

    public static synchronized CrashHandlerUtil getInstance() {
        if (mInstance == null) {
            mInstance = new CrashHandlerUtil();
        }
        return mInstance;
    }

    public void init(Application application) {
        mApplication = application;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        upLoadCrashLog();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter mWriter = new StringWriter();
        ex.printStackTrace(new PrintWriter(mWriter));
        try (FileOutputStream out = new FileOutputStream(getCrashFile(), true)) {
            out.write(mWriter.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private File getCrashFile() {
        return new File(mApplication.getFilesDir(), "crash.log");
    }

    private void upLoadCrashLog() {
        final File file = getCrashFile();
        if (!file.exists()) {
            return;
        }
        try {
            byte[] bytes = new byte[(int) file.length()];
            try (java.io.FileInputStream in = new java.io.FileInputStream(file)) {
                int read = 0;
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) break;
                    read += n;
                }
            }
            Map<String, String> params = new HashMap<>();
            params.put("action", "addLog");
            params.put("type", "crash");
            params.put("msg", URLEncoder.encode(new String(bytes, "UTF-8"), "UTF-8"));
            HttpUtil.getInstance().postFormRequest(mApplication, UrlFianl.CRASH_LOG, params, "", new HttpUtil.DataCallBack() {
                @Override
                public void requestSuccess(String result) {
                    file.delete();
                }

                @Override
                public void requestFailure(Request request, IOException e) {
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
