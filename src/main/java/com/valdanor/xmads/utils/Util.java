/*
 * Static HTTP and device-info helpers for the ad SDK. getPostBaseMap gathers device identifiers,
 * model, OS version, a device id and the SDK version into a new map that callers extend and pass
 * to sendPostRequest, which form-encodes it and returns the body only on HTTP 200. XMSendPost
 * wraps sendPostRequest in an AsyncTask and reports to an XMSendpostCallback, while
 * sendPostWithHeader is a separate blocking post with caller headers and a raw body.
 */
package com.valdanor.xmads.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.valdanor.xmads.XmAdsManager;
import com.valdanor.xmads.inter.XMSendpostCallback;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class Util {

    public static void XMSendPost(final String uriPath, final Map<String, String> paramsPost, final XMSendpostCallback xmPostCallback) {
        AsyncTask<Void, Void, String> mTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String response = null;
                try {
                    // Exceptions are printed and swallowed here, leaving response null.
                    response = Util.sendPostRequest(uriPath, paramsPost, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return response;
            }

            @Override
            protected void onPostExecute(String response) {
                // Runs on the main thread; a failed post or a non-200 reply arrives here as null.
                if (response == null) xmPostCallback.callResult(1, "server return null");
                else xmPostCallback.callResult(0, response);
            }
        };
        mTask.execute();
    }

    public static String sendPostRequest(String path, Map<String, String> params, String encoding) throws IOException {
        StringBuilder sb = new StringBuilder();
        // Keys go in as given and only values are URL-encoded; a null value makes
        // URLEncoder.encode throw a NullPointerException out of this method. For {a="x y"} the
        // body is a=x+y, and entry order follows the map's iteration order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), encoding)).append('&');
        }
        // Drops the trailing '&'; params must hold at least one entry, since on an empty map
        // length() - 1 is -1 and deleteCharAt throws.
        sb.deleteCharAt(sb.length() - 1);
        // getBytes uses the platform charset, but encoded values are ASCII, and Content-Length
        // below is taken from this same array, so the two agree.
        byte[] data = sb.toString().getBytes();
        URL url = new URL(path);
        String server = System.getProperty("server.url");
        // When the server.url system property is set, only the path and query of the given URL are
        // kept: a path ending in /data is sent to the server.url value followed by /data.
        if (server != null && !server.isEmpty()) url = new URL(server + url.getFile());
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Only the connect phase is bounded here, at 6000 ms.
        conn.setConnectTimeout(6 * 1000);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("Content-Length", String.valueOf(data.length));
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
        outStream.write(data);
        outStream.flush();
        outStream.close();
        // getResponseCode sends the request if needed and blocks for the reply; the second call
        // below returns the same cached code.
        System.out.println(conn.getResponseCode());
        // Only HTTP 200 counts as success; any other code, including other 2xx codes such as 201,
        // returns null.
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            //获得服务器响应的数据
            byte[] bt = readStream(conn.getInputStream());
            return new String(bt, encoding);
        }
        conn.disconnect();
        return null;
    }

    public static byte[] readStream(InputStream inputStream) throws IOException {
        // Copies the stream in 1024-byte chunks until read returns -1, then closes the given
        // stream too, so callers must not reuse it.
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        bos.close();
        inputStream.close();
        return bos.toByteArray();
    }

    public static String GetDeviceSerial() {
        String serial = null;
        // Build.SERIAL is skipped on releases whose version string starts with 2.2; in that case
        // and on any exception the method returns "".
        if (!android.os.Build.VERSION.RELEASE.startsWith("2.2")) {
            try {
                serial = android.os.Build.SERIAL;
            } catch (Exception e) {
            }
        }
        return serial == null ? "" : serial;
    }

    public static String GetAndroidID(Context mContext) {
        String androidID = "";
        androidID = Settings.Secure.getString(mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        return androidID == null ? "" : androidID;
    }

    public static String GetDeviceMAC(Context mContext) {
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        String mac = "";
        if (wifi != null) {
            mac = wifi.getConnectionInfo().getMacAddress();
        }
        return mac == null ? "" : mac;
    }

    public static String getOS() {
        return Build.VERSION.RELEASE;
    }

    public static String GetDeviceType() {
        return Build.MODEL;
    }

    public static boolean isEmpty(String str) {
        return str == null || "".equals(str.trim());
    }

    public static Map<String, String> getPostBaseMap(Context mContext) {
        // The first three helpers turn null into "", so those values survive URLEncoder.encode in
        // sendPostRequest.
        Map<String, String> myPostMap = new HashMap<String, String>();
        myPostMap.put("android_wifi_mac", GetDeviceMAC(mContext));
        myPostMap.put("android_serial", GetDeviceSerial());
        myPostMap.put("android_id", GetAndroidID(mContext));
        myPostMap.put("android_model", GetDeviceType());
        myPostMap.put("android_version", getOS());
        myPostMap.put("uid", DeviceIdUtil.getDeviceId(mContext));
        myPostMap.put("sdk_version", XmAdsManager.getInstance().getXMVERSION());
        return myPostMap;
    }

    public static String sendPostWithHeader(String url, String queryString, Map<String, String> requestHeaders) {
        String result = "";
        BufferedReader in = null;
        PrintWriter out = null;
        try {
            URL realUrl = new URL(url);
            URLConnection conn = realUrl.openConnection();
            if (requestHeaders != null && requestHeaders.size() > 0) {
                //设置请求头
                for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                    // Headers with an empty key or value are skipped.
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        conn.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
            }
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            out = new PrintWriter(conn.getOutputStream());
            // queryString is sent unchanged; this method sets no Content-Type and does no
            // encoding.
            out.print(queryString);
            out.flush();
            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                // Lines are joined with no separator, so a multi-line body comes back as one line;
                // an empty body gives "".
                result += line;
            }
        } catch (Exception e) {
            // Errors are logged, and null is returned in place of what was read so far.
            Log.e("error", e.toString());
            result = null;
        } finally {
            // Close failures are only printed and do not change the returned value.
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

}
