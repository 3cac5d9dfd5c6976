/*
 * Builds a javascript: URL that calls a named page function only when it exists, wrapped in
 * try/catch so script errors are swallowed. The URL is loaded through the WebView's post, which
 * runs it on the view's UI thread. String arguments are quoted and escaped, and other arguments
 * are inlined with toString.
 */
package com.lz.chengyu.utils.JsUtils;

import android.text.TextUtils;
import android.webkit.WebView;

public class JsUtil {


    /**
     * 生成js调用代码
     *
     * @param webView
     * @param jsFunName js函数名
     * @param fun_param 函数参数（参数顺序与js一致）
     */
    public static void webLoadJs(final WebView webView, final String jsFunName, final Object... fun_param) {

        if (null == webView) {
            return;
        }
        if (TextUtils.isEmpty(jsFunName)) {
            return;
        }

        // With no arguments the call is emitted as name() and posted without building an argument
        // list.
        if (fun_param == null || fun_param.length <= 0) {
            webView.post(new Runnable() {
                @Override
                public void run() {

                    String content = "javascript:try { if ("
                            + "typeof ("
                            + jsFunName
                            + ") == 'function') {"
                            + jsFunName
                            + "() "
                            + " }                 } catch (e) {                }";

                    webView.loadUrl(content);

                }
            });

            return;
        }

        String urlcontent = "javascript:try {"
                + "if ("
                + "typeof ("
                + jsFunName
                + ") == 'function') {"
                + jsFunName
                + "(";


        for (Object param : fun_param) {

            // A null argument becomes the empty string and is therefore emitted as ''.
            if (param == null) {
                param = "";
            }

            // For example, the text a'b becomes 'a\'b', so the quote stays inside the JS literal
            // instead of ending it early.
            if (param instanceof String) {
                // 转义反斜杠、单引号和换行，防止参数破坏js字符串
                String escaped = param.toString().replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r");
                urlcontent += "'" + escaped + "',";

            } else {
                urlcontent += param.toString() + ",";
            }
        }


        // Drops the comma after the last argument, so f('x',2, becomes f('x',2 before the closing
        // parenthesis and try/catch tail are appended.
        if (urlcontent.endsWith(",")) {
            urlcontent = urlcontent.substring(0, urlcontent.length() - 1);
        }
        urlcontent += ")  }                 } catch (e) {                }";

        // Copied into a final local because the anonymous Runnable can only capture effectively
        // final values.
        final String finalJsLoad = urlcontent;

        webView.post(new Runnable() {
            @Override
            public void run() {

                webView.loadUrl(finalJsLoad);

            }
        });


    }


}
