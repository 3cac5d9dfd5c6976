/*
 * Binds one ranked entry per row of a RecyclerView list using a CommonAdapter. Each bind reads the
 * bean's icon, name, intro, rank and click fields, URL-decodes them and writes them to the row's
 * views. Every branch also resets the view when a field is empty, so a recycled row never keeps
 * the previous entry's content. A row with a non-empty CLICK field gets a tap handler that turns
 * that field into a ClickBean and hands it to ClickUtil.
 */
package com.lz.chengyu.adapter.fragmentRank;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lz.chengyu.R;
import com.lz.chengyu.bean.ClickBean;
import com.lz.chengyu.bean.RankListBean;
import com.lz.chengyu.utils.ClickUtil;
import com.lz.chengyu.utils.GlideUtils.GlideUtil;
import com.lz.chengyu.utils.ScreenUtils;
import com.lz.chengyu.utils.ShakeUtils.AntiShake;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.util.List;

public class RankListAdapter extends CommonAdapter<RankListBean.ItemsBean> {
    /**
     * One AntiShake is shared by every row's tap handler, so its check sees taps from the whole
     * list.
     */
    private AntiShake mAntiShake = new AntiShake();
    /**
     * Created once in the constructor and reused by all rows rather than built per tap.
     */
    private Gson mGson;
    public RankListAdapter(Context mContext, int layoutId, List<RankListBean.ItemsBean> datas) {
        super(mContext, layoutId, datas);
        mGson = new Gson();
    }

    @Override
    protected void convert(ViewHolder holder, RankListBean.ItemsBean itemsBean, int position) {
        LinearLayout contentLayout = holder.getView(R.id.ll_item_content);
        View dividerView = holder.getView(R.id.view_divider);

        /**
         * content 背景设置
         */
        if (position == 0) {
            // Only the first row gets the drawable background. The else branch must reset to
            // white, because a recycled holder that was once row 0 would otherwise keep the
            // drawable.
            contentLayout.setBackgroundResource(R.drawable.bg_search_content);
        } else {
            contentLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        // Made visible first and hidden only for the last row, so a holder that was last before
        // and is reused higher up gets its divider back.
        dividerView.setVisibility(View.VISIBLE);
        if (position == getItemCount() - 1) {
            dividerView.setVisibility(View.GONE);
        }

        ImageView rankIconImageView = holder.getView(R.id.iv_item_rank);
        TextView rankView = holder.getView(R.id.tv_item_rank);
        TextView titleView = holder.getView(R.id.tv_item_title);
        TextView desView = holder.getView(R.id.tv_item_des);

        if (itemsBean == null) {
            return;
        }

        String iconUrl = itemsBean.getICON();
        String title = itemsBean.getGNAME();
        String des = itemsBean.getINTRO();
        String rank = itemsBean.getRN();
        String click = itemsBean.getCLICK();

        /**
         * Icon
         */
        if (!TextUtils.isEmpty(iconUrl)) {
            // The icon URL is stored URL-encoded. Both dp values are converted to pixels for this
            // device before the load, and R.mipmap.zwt is passed as the image resource.
            GlideUtil.loadRoundBitmap(mContext, rankIconImageView, URLDecoder.decode(iconUrl),
                    ScreenUtils.dp2px(mContext, 8),
                    ScreenUtils.dp2px(mContext, 56),
                    R.mipmap.zwt);
        } else {
            // Clears the icon so a recycled row doesn't show the previous entry's image.
            rankIconImageView.setImageDrawable(null);
        }

        /**
         * title
         */
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(URLDecoder.decode(title));
        } else {
            titleView.setText("");
        }

        /**
         * des
         */
        if (!TextUtils.isEmpty(des)) {
            desView.setText(URLDecoder.decode(des));
        } else {
            desView.setText("");
        }

        /**
         * rank
         */
        if (!TextUtils.isEmpty(rank)) {
            rankView.setText(URLDecoder.decode(rank));
        } else {
            rankView.setText("");
        }

        // CLICK holds URL-encoded JSON. It is decoded and parsed into a ClickBean only when the
        // row is tapped, not on every bind.
        if (!TextUtils.isEmpty(click)) {
            contentLayout.setClickable(true);
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any tap for which the shared checker returns true is dropped before parsing.
                    if (mAntiShake.check(view)) {
                        return;
                    }
                    ClickBean clickBean = mGson.fromJson(URLDecoder.decode(click), ClickBean.class);
                    ClickUtil.click(mContext, clickBean);
                }
            });
        } else {
            // Removes the handler a recycled row may still carry, so rows without CLICK do nothing
            // when tapped.
            contentLayout.setClickable(false);
            contentLayout.setOnClickListener(null);
        }
    }
}
