/*
 * Serves a game page's files from a locally unpacked zip so a WebView can load them without
 * fetching each one over the network. loadUrl splits the page URL into a base URL, resource id,
 * version and zip name. It then either loads the page at once or first downloads and unzips that
 * zip into the app data directory, loading the page on the main thread when the download ends.
 * While zipReady is true, getInterceptResponse maps requested URLs to files under that directory
 * and wraps them as WebResourceResponse objects. A fixed table maps some script URLs to local
 * names, and downloadCmplayJs fills them. Page fields are shared between the caller and download
 * callbacks.
 */
package com.cmcm.cmgame.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebResourceResponse;

import com.cmcm.cmgame.download.DownloadManager;
import com.cmcm.cmgame.log.LogFacade;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于首次打开时优化加载webview速度, 下载cmplay zip包.
 * 配置实验平台key: fpack, 配置值true或者false 控制优化开关.
 */
public class FirstPacketUtil {

    /**
     * Name of the subdirectory under the app data directory; the constructor and downloadCmplayJs
     * build the same path from it.
     */
    public static final String FIRST_ROOT_DIR = "first";
    private String firstDir;
    private String dataDir;
    private Handler mainHandler;

    /**
     * Local misses under baseUrl since the last loadUrl; once it passes 10, interception is
     * switched off.
     */
    private int interceptMissCount = 0;
    private String currentUrl;
    private IWebView webView;
    private String firstZipUrl;
    private String zipFileName = "";
    private String baseUrl;
    private String resourceId;
    private String zipVersion;
    /**
     * Gates interception: set from URL parsing, then cleared after a failed download or unzip, or
     * after more than 10 misses.
     */
    private Boolean zipReady;
    /**
     * False after construction and true after the first loadUrl; haveUpdate reports it.
     */
    private Boolean updated;
    public static boolean sFirstOpen = false;

    public FirstPacketUtil(Context context) {
        dataDir = context.getApplicationInfo().dataDir;
        firstDir = dataDir + "/" + FIRST_ROOT_DIR;

        updated = false;

        // Static flag, rewritten by each construction: the "fpack" config value (default false)
        // ANDed with the stored first-open preference.
        sFirstOpen = CommonUtils.getConfigValue("", "fpack", false, boolean.class).booleanValue();
        sFirstOpen &= PreferencesUtils.isFirstPackageOpen();

        // Download callbacks post through this handler so webView.loadUrl runs on the main thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Resets per-page state and parses the URL. If parsing works and no local copy of this version
     * exists, loading waits for the download callback. Otherwise the page loads at once.
     */
    public void loadUrl(String url, IWebView webView) {
        LogFacade.debug("gamesdk_first_packet", "url: " + currentUrl);
        currentUrl = url;
        this.webView = webView;
        interceptMissCount = 0;
        zipReady = parseFirstZipUrl(currentUrl);
        updated = true;

        if (zipReady && !checkLocalZip()) {
            downloadFirstZip(currentUrl);
        } else {
            this.webView.loadUrl(url);
        }
    }

    public boolean haveUpdate() {
        return updated;
    }

    private boolean parseFirstZipUrl(String url) {
        if (url == null) {
            return false;
        }

        String[] segments = url.split("/");
        if (segments.length > 5) {
            try {
                // url layout: scheme//host/path/resourceId/version/...
                baseUrl = segments[0] + "//" + segments[2] + "/" + segments[3];
                resourceId = segments[4];
                zipVersion = segments[5];
                zipFileName = "resource_" + resourceId + "_" + zipVersion + ".zip";
                // Keeps everything up to and including the last slash, so the zip is fetched from
                // the page's own folder.
                String relPath = url.substring(0, url.lastIndexOf("/") + 1);
                firstZipUrl = relPath + zipFileName;
                LogFacade.debug("gamesdk_first_packet", "mFirstZipFileUrl = " + firstZipUrl);
                LogFacade.debug("gamesdk_first_packet", "mVersion:" + zipVersion);

                return true;
            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }

    /**
     * Looks in firstDir/resourceId for an entry named exactly zipVersion and deletes every other
     * entry, so only the current version stays on disk. The result is true only if that entry was
     * found.
     */
    private boolean checkLocalZip() {
        List<File> list = FileUtils.listFiles(firstDir + "/" + resourceId);

        boolean have = false;
        if (list != null) {
            for (File file : list) {
                if (file.getName().equals(zipVersion)) {
                    LogFacade.debug("gamesdk_first_packet", " haveFirstZip: " + zipFileName + " exist");
                    have = true;
                } else {
                    FileUtils.deleteFile(file);
                }
            }
        }

        LogFacade.debug("gamesdk_first_packet", " not haveFirstZip: " + zipFileName);

        return have;
    }

    /**
     * Parses the URL again if needed and returns silently when no zip URL or name was produced.
     * The zip is saved in dataDir and unpacked into firstDir.
     */
    public void downloadFirstZip(String url) {
        if (!zipReady) {
            zipReady = parseFirstZipUrl(url);
        }

        if (firstZipUrl == null) {
            return;
        }

        if (zipFileName.equals("")) {
            return;
        }

        final long startTime = System.currentTimeMillis();

        DownloadManager.getInstance().download(firstZipUrl, dataDir, zipFileName,
                new DownloadManager.DownloadCallback() {
                    @Override
                    public void onSuccess(File file) {
                        // The target folder must exist before unzipping.
                        FileUtils.prepareDir(firstDir);

                        try {
                            ZipUtils.unzip(file.getAbsolutePath(), firstDir);
                            zipReady = true;
                            // The archive is removed only after a successful unzip; on failure it
                            // stays in dataDir.
                            FileUtils.deleteFile(file);

                            LogFacade.debug("gamesdk_first_packet", "download and unzip onSuccess: time=" + (System.currentTimeMillis() - startTime));
                        } catch (Exception e) {
                            zipReady = false;
                            LogFacade.error("gamesdk_first_packet", e.getMessage());
                        } finally {
                            // Runs whether or not unzip worked; with zipReady false every
                            // intercept returns null, so the reload fetches from the network.
                            if (webView != null && mainHandler != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.loadUrl(currentUrl);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        // do nothing
                    }

                    @Override
                    public void onFailed(Exception e) {
                        LogFacade.error("gamesdk_first_packet", "onDownloadFailed: " + firstZipUrl + " not found");
                        // Clearing the flag lets the reload below go to the network.
                        zipReady = false;
                        if (webView != null && mainHandler != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    webView.loadUrl(currentUrl);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Returns null whenever the WebView should fetch the URL itself. The fixed script table is
     * checked first, then the base-URL prefix mapping.
     */
    public FileInputStream getInterceptResponseStream(String url) {
        if (!zipReady) {
            return null;
        }
        try {
            // known shared scripts are stored under fixed local file names
            if (urlToFileName != null && urlToFileName.containsKey(url)) {
                try {
                    String filePath = firstDir + "/" + urlToFileName.get(url);
                    File file = new File(filePath);

                    if (file.exists()) {
                        LogFacade.debug("gamesdk_first_packet", file.getAbsolutePath() + " exit");
                        return new FileInputStream(file);
                    } else {
                        LogFacade.error("gamesdk_first_packet", file.getAbsolutePath() + " not exit");
                        return null;
                    }
                } catch (Exception e) {
                    LogFacade.error("gamesdk_first_packet", "shouldInterceptRequest: " + e.getMessage());
                }
            }

            if (url.startsWith(baseUrl) && firstDir != null) {
                // Everything from the first '?' is cut, e.g. ".../a.js?v=1" becomes ".../a.js", so
                // a query is not taken as part of the file name.
                if (url.contains("?")) {
                    url = url.substring(0, url.indexOf("?"));
                }

                try {
                    String filePath = url.replace(baseUrl, firstDir);
                    File file = new File(filePath);
                    // Refuses any path that resolves outside firstDir, such as one climbing out
                    // through "..".
                    if (!isInsideFirstDir(file)) {
                        LogFacade.error("gamesdk_first_packet", file.getAbsolutePath() + " not exist");
                        return null;
                    }
                    if (file.exists()) {
                        LogFacade.debug("gamesdk_first_packet", file.getAbsolutePath() + " exist");
                        return new FileInputStream(file);
                    } else {
                        // After the 11th miss, zipReady goes false and the rest of the page loads
                        // remotely.
                        interceptMissCount++;
                        if (interceptMissCount > 10) {
                            zipReady = false;
                        }
                        LogFacade.error("gamesdk_first_packet", file.getAbsolutePath() + " not exist");
                        return null;
                    }
                } catch (Exception e) {
                    LogFacade.error("gamesdk_first_packet", "shouldInterceptRequest: " + e.getMessage());
                    return null;
                }
            }
        } catch (Exception ex) {
            LogFacade.errorWithThrowable("gamesdk_first_packet", "getInterceptResponse: ", ex);
        }
        return null;
    }

    /**
     * Compares canonical paths, which resolve ".." and links. The trailing separator stops
     * firstDir itself or a sibling like "first2" from matching. IOException is left to the
     * caller's catch.
     */
    private boolean isInsideFirstDir(File file) throws IOException {
        String base = new File(firstDir).getCanonicalPath();
        String target = file.getCanonicalPath();
        return target.startsWith(base + File.separator);
    }

    /**
     * The MIME type comes from the URL's ending only; .png and .jpg are both sent as image/jpeg,
     * anything else as "*", always with utf-8. A URL with a query string falls to "*".
     */
    public WebResourceResponse getInterceptResponse(String url) {
        if (!zipReady) {
            return null;
        }

        try {
            String mimeType = "*";
            if (url.endsWith(".html")) {
                mimeType = "text/html";
            } else if (url.endsWith(".js")) {
                mimeType = "application/javascript";
            } else if (url.endsWith(".css")) {
                mimeType = "text/css";
            } else if (url.endsWith(".png") || url.endsWith(".jpg")) {
                mimeType = "image/jpeg";
            }

            FileInputStream fileInputStream = getInterceptResponseStream(url);
            if (fileInputStream != null) {
                return new WebResourceResponse(mimeType, "utf-8", fileInputStream);
            }
        } catch (Exception ex) {
            LogFacade.errorWithThrowable("gamesdk_first_packet", "getInterceptResponse: ", ex);
        }
        return null;
    }

    /**
     * Shared static table from remote script URL to local file name; the two loaders and two
     * scripts get distinct names so they don't overwrite each other in firstDir.
     */
    static HashMap<String, String> urlToFileName = new HashMap<String, String>() {{
        put("https://superman.cmcm.com/cmplaysdk/loader.js", "loader.js");
        put("https://superman.cmcm.com/cmplaysdk2/loader.js", "loader2.js");
        put("https://superman.cmcm.com/cmplaysdk/cm/cmplay.2e834.js", "cmplay.2e834.js");
        put("https://superman.cmcm.com/cmplaysdk2/cm/cmplay.2e834.js", "cmplay.2e834_2.js");
    }};

    /**
     * Needs no instance: downloads each table entry into firstDir under its mapped name, with a
     * null callback, so results go unobserved here.
     */
    public static void downloadCmplayJs(Context context) {
        String firstDir = context.getApplicationInfo().dataDir + "/" + FIRST_ROOT_DIR;

        for (Map.Entry<String, String> entry : urlToFileName.entrySet()) {
            DownloadManager.getInstance().download(entry.getKey(), firstDir,
                    entry.getValue(), null);
        }
    }
}
