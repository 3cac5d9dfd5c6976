/*
 * Binds each class-detail entry to a row with a rounded icon, a name and an optional tap action,
 * as a CommonAdapter whose convert fills one recycled row per item. The icon URL, the name and the
 * click payload arrive URL-encoded and are decoded on bind. The click payload is a JSON ClickBean;
 * it is decoded and parsed only when the row is tapped, then handed to ClickUtil.click.
 */
package com.lz.chengyu.adapter.classDetail;

import android.content.Context;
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

/**
 * 分类详情
 */
public class ClassDetailAdapter extends CommonAdapter<ChangWanBean.ItemsBean> {
    /**
     * One Gson and one AntiShake are shared by every row's listener, so all rows go through the
     * same AntiShake instance.
     */
    private Gson mGson;
    private AntiShake mAntiShake;

    public ClassDetailAdapter(Context context, int layoutId, List<ChangWanBean.ItemsBean> datas) {
        super(context, layoutId, datas);
        mGson = new Gson();
        mAntiShake = new AntiShake();
    }

    @Override
    protected void convert(final ViewHolder holder, ChangWanBean.ItemsBean bean, int position) {
        //不正常的数据情况
        if (bean == null) {
            return;
        }

        LinearLayout llItem = holder.getView(R.id.ll_item);
        final ImageView ivIcon = holder.getView(R.id.iv_icon);
        final TextView tvGname = holder.getView(R.id.tv_gname);

        final String click = bean.getCLICK();
        String iconUrl = bean.getICON();
        String gname = bean.getGNAME();


        // Each field has an else branch that clears its view, because rows are recycled and would
        // otherwise keep the previous item's icon, name or click listener.
        if (!TextUtils.isEmpty(iconUrl)) {
            GlideUtil.loadRoundBitmap(mContext, ivIcon, URLDecoder.decode(iconUrl), ScreenUtils.dp2px(mContext, 8), ScreenUtils.dp2px(mContext, 63), R.mipmap.zwt);
        } else {
            ivIcon.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(gname)) {
            tvGname.setText(URLDecoder.decode(gname));
        } else {
            tvGname.setText("");
        }
        if (!TextUtils.isEmpty(click)) {
            llItem.setClickable(true);
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // A true result from check drops the tap. Otherwise the stored string is
                    // decoded and parsed at click time, so a malformed payload only throws once
                    // the row is tapped.
                    if (mAntiShake.check(v)) {
                        return;
                    }
                    ClickBean clickBean = mGson.fromJson(URLDecoder.decode(click), ClickBean.class);
                    ClickUtil.click(mContext, clickBean);
                }
            });
        } else {
            llItem.setClickable(false);
            llItem.setOnClickListener(null);
        }
    }
}
