/*
 * Turns a string carrying one custom [URL]…[/URL] tag into styled text with a single tappable
 * link, for display in a TextView. getClickableSpan reads the JSON inside the tag, swaps the tag
 * for its visible text and lays three spans over that range. Clickable opens the link when tapped,
 * and NoUnderlineSpan removes the underline a ClickableSpan draws by default. Strings without the
 * tag fall back to plain HTML rendering.
 */
package com.lz.chengyu.utils.html;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 *
 * 處理內容為字串裡面有超連結的格式  超连结标签是自定义的  ，安卓不支持设置标签样式，所以需要自己重新实现
 *
 */
public class HtmlTextUtil {
    /**
     * Returns null for an empty string or a null context, and also when anything in the parse
     * fails. Otherwise it returns either a spanned copy of the string with the tag replaced, or
     * the HTML rendering of an untagged string.
     */
    public static SpannableString getClickableSpan(Context context, String string){
        if(!TextUtils.isEmpty(string) && context != null){
            try{
                // Only the first [URL] and the first [/URL] are used, so any later tag pair stays
                // in the result as literal text.
                if(string.contains("[URL]") && string.contains("[/URL]")){
                    int start = string.indexOf("[URL]");
                    int end = string.indexOf("[/URL]");
                    String url = string.substring(start + "[URL]".length(), end);
                    // The text between the tags must be a JSON object, such as
                    // {"text":"here","url":"…","color":"#ff0000"}. A missing "text" leaves an
                    // empty label and a missing "url" leaves an empty link.
                    JSONObject jsonObject = new JSONObject(url);
                    String text = "";
                    if(jsonObject.has("text")){
                        text = jsonObject.getString("text");
                    }
                    if(jsonObject.has("url")){
                        url = jsonObject.getString("url");
                    }else{
                        url = "";
                    }
                    // Blue is used unless "color" is given. The value is URL-decoded before
                    // Color.parseColor, so an encoded "%23ff0000" also works, while an unparseable
                    // colour throws and makes the method return null.
                    String color = "#0000ff";
                    if(jsonObject.has("color")){
                        color = jsonObject.getString("color");
                    }
                    // For example, "Go [URL]{\"text\":\"here\"}[/URL] now" has start=3 and becomes
                    // "Go here now", so the span covers 3 to 7.
                    string = string.substring(0, start) + text + string.substring(end + "[/URL]".length());
                    // The span goes on the text where the tag stood. Empty text gives a
                    // zero-length span there.
                    int startUrl = string.indexOf(text, start);
                    if(startUrl != -1){
                        int endUrl = startUrl + text.length();
                        SpannableString spannable = new SpannableString(string);
                        spannable.setSpan(new Clickable(context,url), startUrl, endUrl, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if(!TextUtils.isEmpty(color)){
                            spannable.setSpan(new ForegroundColorSpan(Color.parseColor(URLDecoder.decode(color))), startUrl, endUrl, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                        spannable.setSpan(new NoUnderlineSpan(), startUrl, endUrl, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        return spannable;
                    }
                    // This path, like the tagged path that returns above, does no HTML parsing of
                    // the rewritten string.
                    return  new SpannableString(Html.fromHtml(string));
                }
                return new SpannableString(Html.fromHtml(string));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Set over the same range as Clickable so the link is coloured but drawn without an underline.
     */
    public static  class  NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }


    /**
     * ClickableSpan's abstract onClick(View) also satisfies View.OnClickListener, so one method
     * serves both.
     */
    static class Clickable extends ClickableSpan implements View.OnClickListener {
        private String mStringurl;
        private Context context;

        public Clickable(Context context, String url) {
            mStringurl = url;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            try{
                if(context != null){
                    TextUtils.isEmpty(mStringurl);
                }
                Intent intent = new Intent();
                // The stored link is URL-decoded here at tap time, not when the span is built. If
                // no activity can view the Uri, or the context is null, the exception is only
                // printed.
                intent.setData(Uri.parse(URLDecoder.decode(mStringurl)));
                intent.setAction(Intent.ACTION_VIEW);
                context.startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }
}
