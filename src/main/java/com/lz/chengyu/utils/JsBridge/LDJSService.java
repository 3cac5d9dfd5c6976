/*
 * Routes page calls to native plugins. The constructor loads a name-to-class map from an assets
 * JSON file. handleURLFromWebview parses an intercepted ldjsbridge address, finds or creates the
 * plugin, and calls its execute with the arguments and a callback context. onWebPageFinished
 * injects the JavaScript helper that builds such addresses, and readyWithEventName tells the page
 * it can use it.
 */
package com.lz.chengyu.utils.JsBridge;

import android.net.Uri;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 页面调用应用的桥。页面跳转到这样的地址：
 * <pre>
 *   ldjsbridge://插件名/方法名?args=参数&amp;callback=回调函数名
 * </pre>
 * 插件名是assets里配置文件（PluginConfig.json：{"插件名": "插件类的全名"}）中的名字，不分大小写；
 * args是URL编码的JSON数组（可省略），callback是页面里全局函数的名字（可省略，省略时不回调）。
 * 例：ldjsbridge://H5GameBridge/playAd?args=%5B%220%22%5D&amp;callback=onPlayAd
 * 回调时调用 onPlayAd(结果)。页面加载完后注入 window.LDJSBridge.call(插件名, 方法名, 参数数组, 回调函数名)
 * 拼出上面的地址，并派发readyWithEventName给的事件。
 */
public class LDJSService {

    /**
     * A missing argument array defaults to [] and a missing callback to an empty string, which
     * LDJSCallbackContext treats as no callback. Both values are URL-encoded so the query
     * survives.
     */
    private static final String BRIDGE_JS = "javascript:window.LDJSBridge={call:function(p,m,a,c){"
            + "location.href='ldjsbridge://'+p+'/'+m+'?args='+encodeURIComponent(JSON.stringify(a||[]))"
            + "+'&callback='+encodeURIComponent(c||'');}};";

    private WebView mWebView;
    private LDJSActivityInterface mActivityInterface;
    /**
     * Keyed by lowercased plugin name; class names are held here and created instances in
     * mMapPlugins, one per name for this service.
     */
    private Map<String, String> mMapPluginClass = new HashMap<>();
    private Map<String, LDJSPlugin> mMapPlugins = new HashMap<>();

    public LDJSService(WebView webView, LDJSActivityInterface activityInterface, String mStringConfigName) {
        mWebView = webView;
        mActivityInterface = activityInterface;
        // Any read or parse failure is only printed and leaves the map empty, so every later call
        // finds no plugin.
        try (InputStream in = activityInterface.getContext().getAssets().open(mStringConfigName)) {
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            JSONObject config = new JSONObject(new String(bytes, "UTF-8"));
            Iterator<String> keys = config.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                // Names are lowercased here and again in getPlugin, which makes the lookup
                // case-insensitive.
                mMapPluginClass.put(name.toLowerCase(), config.getString(name));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理页面跳转的ldjsbridge地址
     */
    public void handleURLFromWebview(String url) {
        try {
            Uri uri = Uri.parse(url);
            // Every slash is removed, so path /playAd gives playAd.
            String mStringMethod = uri.getPath() == null ? "" : uri.getPath().replace("/", "");
            LDJSPlugin plugin = getPlugin(uri.getHost());
            if (plugin == null) {
                return;
            }
            String mStringArgs = uri.getQueryParameter("args");
            // Missing or empty args give an empty array. Invalid JSON throws, and the catch below
            // drops the call.
            JSONArray args = mStringArgs == null || mStringArgs.isEmpty() ? new JSONArray() : new JSONArray(mStringArgs);
            // The boolean returned by execute is ignored.
            plugin.execute(mStringMethod, new LDJSParams(args), new LDJSCallbackContext(mWebView, uri.getQueryParameter("callback")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面加载完成：注入 window.LDJSBridge
     */
    public void onWebPageFinished() {
        // Has to run after each page load, because a new page starts without window.LDJSBridge.
        mWebView.loadUrl(BRIDGE_JS);
    }

    /**
     * 在页面派发事件，告诉页面桥已可用
     */
    public void readyWithEventName(String mStringEventName) {
        // The event is a plain DOM Event dispatched on document, so the page listens for it on
        // document.
        mWebView.loadUrl("javascript:document.dispatchEvent(new Event('" + mStringEventName + "'));");
    }

    private LDJSPlugin getPlugin(String mStringName) throws Exception {
        if (mStringName == null) {
            return null;
        }
        String key = mStringName.toLowerCase();
        LDJSPlugin plugin = mMapPlugins.get(key);
        if (plugin == null && mMapPluginClass.containsKey(key)) {
            // The plugin is created on first use through its no-argument constructor, and its
            // fields are set before pluginInitialize. The instance is then cached for later calls,
            // and an unknown name returns null.
            plugin = (LDJSPlugin) Class.forName(mMapPluginClass.get(key)).newInstance();
            plugin.activityInterface = mActivityInterface;
            plugin.webView = mWebView;
            plugin.pluginInitialize();
            mMapPlugins.put(key, plugin);
        }
        return plugin;
    }
}
