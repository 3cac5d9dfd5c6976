/*
 * Binds "my games" list rows: an icon, a name, a play count and a description, each URL-decoded,
 * with the last two rendered as HTML. A row becomes tappable only when its CLICK field is present.
 * That field is decoded and parsed into a ClickBean by Gson at tap time and handed to
 * ClickUtil.click.
 */
package com.lz.chengyu.adapter.myGame;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lz.chengyu.R;
import com.lz.chengyu.bean.ChangWanBean;
import com.lz.chengyu.bean.ClickBean;
import com.lz.chengyu.utils.ClickUtil;
import com.lz.chengyu.utils.GlideUtils.GlideUtil;
import com.lz.chengyu.utils.ScreenUtils;
import com.lz.chengyu.utils.ShakeUtils.AntiShake;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.util.List;

public class MyGameAdapter extends CommonAdapter<ChangWanBean.ItemsBean> {
    private Context mContext;
    /**
     * One Gson instance, shared by the click handlers of every row this adapter binds.
     */
    private Gson mGson;
    private AntiShake mAntiShake;

    public MyGameAdapter(Context context, int layoutId, List<ChangWanBean.ItemsBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        this.mGson = new Gson();
        this.mAntiShake = new AntiShake();
    }

    /**
     * Every field is either set or explicitly cleared, because a recycled ViewHolder would
     * otherwise keep the previous row's image, text or listener.
     */
    @Override
    protected void convert(ViewHolder holder, ChangWanBean.ItemsBean bean, int position) {
        ImageView ivIcon = holder.getView(R.id.iv_icon);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvPlayCount = holder.getView(R.id.tv_play_count);
        TextView tvDes = holder.getView(R.id.tv_des);

        String name = bean.getGNAME();//名称
        String icon = bean.getICON();//图标地址
        String playCount = bean.getPLAYCNT();//玩的人数
        String des = bean.getINTRO();//描述

        if (!TextUtils.isEmpty(icon)) {
            // The dp values are converted to pixels for the current screen density before being
            // passed to GlideUtil.loadRoundBitmap, together with R.mipmap.zwt.
            GlideUtil.loadRoundBitmap(mContext,
                    ivIcon,
                    URLDecoder.decode(icon),
                    ScreenUtils.dp2px(mContext, 8),
                    ScreenUtils.dp2px(mContext, 63),
                    R.mipmap.zwt);
        } else {
            ivIcon.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(name)) {
            tvName.setText(URLDecoder.decode(name));
        } else {
            tvName.setText("");
        }
        if (!TextUtils.isEmpty(playCount)) {
            // Html.fromHtml runs after URL decoding, so percent-encoded markup in the field is
            // shown as styled text.
            tvPlayCount.setText(Html.fromHtml(URLDecoder.decode(playCount)));
        } else {
            tvPlayCount.setText("");
        }
        if (!TextUtils.isEmpty(des)) {
            tvDes.setText(Html.fromHtml(URLDecoder.decode(des)));
        } else {
            tvDes.setText("");
        }
        String click = bean.getCLICK();
        LinearLayout llItem = holder.getView(R.id.ll_item);
        // The JSON is not parsed while binding, only when the row is tapped. Malformed JSON
        // therefore surfaces as a Gson exception inside onClick, not during scrolling.
        if (!TextUtils.isEmpty(click)) {
            llItem.setClickable(true);
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickBean clickBean = mGson.fromJson(URLDecoder.decode(click), ClickBean.class);
                    ClickUtil.click(mContext, clickBean);
                }
            });
        } else {
            // Removing the listener stops a recycled row from opening the previous item's target.
            llItem.setClickable(false);
            llItem.setOnClickListener(null);
        }
    }

}
