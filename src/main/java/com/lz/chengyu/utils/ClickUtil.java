/*
 * Turns a ClickBean into one action chosen by its method string. Most values start a specific
 * Activity with extras taken from the bean; others hand off to game helpers, a page selector, an
 * external view intent or a chat link. The checks run in sequence and each match returns, so at
 * most one action runs. A null context, a null bean, an empty method or an unknown method does
 * nothing, and exceptions are caught and printed.
 */
package com.lz.chengyu.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.lz.chengyu.activity.AboutUsActivity;
import com.lz.chengyu.activity.AccountActivity;
import com.lz.chengyu.activity.ClassDetailActivity;
import com.lz.chengyu.activity.CommonWebView;
import com.lz.chengyu.activity.H5GamesWebView;
import com.lz.chengyu.activity.MyGameActivity;
import com.lz.chengyu.activity.PkSjActivity;
import com.lz.chengyu.activity.SearchGameActivity;
import com.lz.chengyu.bean.ClickBean;
import com.lz.chengyu.interfac.IGamePlayTimeCallback;
import com.lz.chengyu.utils.H5Games.GameCallBackInstance;
import com.lz.chengyu.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.chengyu.utils.LitteGameUtils.BaoquGameUtil;
import com.lz.chengyu.utils.LitteGameUtils.MGCUtils;

import java.net.URLDecoder;

import org.json.JSONObject;

public class ClickUtil {

    /**
     * context is final because the play-time callback registered in the openH5GameWebView branch
     * uses it after this method returns.
     */
    public static void click(final Context context, ClickBean clickBean) {
        if (context == null) {
            return;
        }

        if (clickBean == null) {
            return;
        }
        // Any exception here is printed and the click ends quietly; this includes a JSONException
        // from put and a failure to start an activity.
        try {

            String method = clickBean.getMethod();

            if (TextUtils.isEmpty(method)) {
                return;
            }

            // Builds the config JSON here with a relative url and titleStatus "1", and uses the
            // same config extra key that the WebView branch fills from the bean.
            if ("TiXian".equals(method)) {

                Intent intent = new Intent(context, CommonWebView.class);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("url", "/page/prize/prize_wx.aspx");
                jsonObject.put("titleStatus", "1");
                intent.putExtra("config", jsonObject.toString());

                context.startActivity(intent);

                return;
            }


            if ("OpenMyGame".equals(method)) {
                Intent intent = new Intent(context, MyGameActivity.class);
                context.startActivity(intent);
                return;
            }

            if ("OpenSearchGame".equals(method)) {

                Intent intent = new Intent(context, SearchGameActivity.class);
                context.startActivity(intent);

                return;
            }
            if ("OpenClassList".equals(method)) {


                String classId = clickBean.getClassid();
                String className = clickBean.getClassname();
                // The class id and name are copied as they are, including null, and the activity
                // reads them under the classid and classname keys.
                Intent intent = new Intent(context, ClassDetailActivity.class);
                intent.putExtra("classid", classId);
                intent.putExtra("classname", className);

                context.startActivity(intent);
                return;
            }

            if ("WebView".equals(method)) {

                Intent intent = new Intent(context, CommonWebView.class);

                String config = clickBean.getConfig();
                // The bean config is percent-decoded before passing, so "%7B%22url%22" becomes
                // {"url"; a null config makes decode throw, and the outer catch handles it.
                String url = URLDecoder.decode(config);

                intent.putExtra("config", url);

                context.startActivity(intent);

                return;
            }

            if ("startBaoquGameDetail".equals(method)) {

                // Only the bean id is passed; opening the game is left to BaoquGameUtil.
                String gameId = clickBean.getId();
                BaoquGameUtil.openBaoquGame(context, gameId);
                return;
            }

            if ("openMGCGame".equals(method)) {
                MGCUtils.openMGCGame(context);
                return;
            }

            if ("startMGCGameDetail".equals(method)) {
                String gameId = clickBean.getId();
                MGCUtils.startMGCGameDetail(context, gameId);
                return;
            }

            //打开小游戏
            if ("openH5GameWebView".equals(method)) {
                String config = clickBean.getConfig();
                // An empty config returns before the version check, so no toast is shown for it.
                if (TextUtils.isEmpty(config)) {
                    return;
                }

                // Below API 23 a toast is shown and the game view is not opened.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    ToastUtils.showShortToast(context, "手机系统版本过低，暂无法体验");
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(context, H5GamesWebView.class);
                String url = URLDecoder.decode(config);
                intent.putExtra("config", url);
                context.startActivity(intent);

                // Registered after the activity starts, on a shared singleton, so it replaces any
                // earlier callback; a play time of 125 is sent as the string "125" with "0" as the
                // first argument.
                GameCallBackInstance.getInstance().setCallback(new IGamePlayTimeCallback() {
                    @Override
                    public void gamePlayTimeCallback(String gameId, String start_time, int play_time) {
                        GameActionUpLoadUtil.checkTimeAward(context, "0", gameId, (play_time + ""), null);
                    }
                });

                return;
            }
            if ("Browser".equals(method)) {

                // Has its own try, so a failure to open the URL is printed here and the branch
                // still returns; an empty URL does nothing.
                try {
                    String url = clickBean.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(url));
                        intent.setAction(Intent.ACTION_VIEW);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }


            if ("toAppTab".equals(method)) {
                String subTab = clickBean.getSubtab();


                // Tab and subtab are passed unchanged to PageUtils.selectPage, which chooses the
                // page.
                PageUtils.selectPage(context, clickBean.getTab(), subTab);

                return;
            }

            if ("OpenPKSJList".equals(method)) {
                String classId = clickBean.getClassid();
                String className = clickBean.getClassname();
                // Uses the same classid and classname extras as OpenClassList but starts
                // PkSjActivity.
                Intent intent = new Intent(context, PkSjActivity.class);
                intent.putExtra("classid", classId);
                intent.putExtra("classname", className);

                context.startActivity(intent);
                return;
            }
            if ("OpenAccount".equals(method)) {
                Intent intent = new Intent(context, AccountActivity.class);

                // Unlike the WebView branch, this config is passed without URL decoding.
                String config = clickBean.getConfig();

                intent.putExtra("config", config);

                context.startActivity(intent);
                return;
            }
            if ("OpenAboutUs".equals(method)) {
                Intent intent = new Intent(context, AboutUsActivity.class);
                context.startActivity(intent);
                return;
            }
            if ("OpenQQ".equals(method)) {

                try {
                    String qq = clickBean.getQq();
                    // The id is joined into the chat URI as it is, so a null id becomes the text
                    // "null"; failures have their own catch, as in Browser.
                    String url = "mqqwpa://im/chat?chat_type=crm&uin=" + qq + "&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }


        } catch (Exception e) {
            e.printStackTrace();

        }

    }


}
