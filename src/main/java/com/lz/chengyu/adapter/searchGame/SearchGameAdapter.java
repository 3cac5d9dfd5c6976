/*
 * Binds one SearchResultBean.ItemsBean to one recycled list row: each text field and the icon
 * address are URL-decoded before display, and a null or empty value clears the view instead. The
 * CLICK string is captured by the row's listener and turned into a ClickBean with Gson only on a
 * tap that mAntiShake.check does not reject; ClickUtil then handles it.
 */
package com.lz.chengyu.adapter.searchGame;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lz.chengyu.R;
import com.lz.chengyu.bean.ClickBean;
import com.lz.chengyu.bean.SearchResultBean;
import com.lz.chengyu.utils.ClickUtil;
import com.lz.chengyu.utils.GlideUtils.GlideUtil;
import com.lz.chengyu.utils.ScreenUtils;
import com.lz.chengyu.utils.ShakeUtils.AntiShake;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.util.List;

public class SearchGameAdapter extends CommonAdapter<SearchResultBean.ItemsBean> {
    private Context mContext;
    /**
     * Created once and shared by the listeners of all rows of this adapter.
     */
    private Gson mGson;
    private AntiShake mAntiShake;

    public SearchGameAdapter(Context context, int layoutId, List<SearchResultBean.ItemsBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mGson = new Gson();
        mAntiShake = new AntiShake();
    }

    @Override
    protected void convert(ViewHolder holder, SearchResultBean.ItemsBean bean, int position) {
        ImageView ivIcon = holder.getView(R.id.iv_icon);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvPlayCount = holder.getView(R.id.tv_play_count);
        TextView tvDes = holder.getView(R.id.tv_des);

        String gname = bean.getGNAME();
        String icon = bean.getICON();
        String playcnt = bean.getPLAYCNT();
        String intro = bean.getINTRO();
        if (!TextUtils.isEmpty(icon)) {
            // URLDecoder.decode(String) uses the default charset and turns '+' into a space, so
            // "a+b%21" shows as "a b!"; a broken escape such as a lone "%" throws
            // IllegalArgumentException.
            GlideUtil.loadRoundBitmap(mContext, ivIcon, URLDecoder.decode(icon), ScreenUtils.dp2px(mContext, 8),
                    ScreenUtils.dp2px(mContext, 63), R.mipmap.zwt);
        } else {
            // Reset so a reused row does not keep the previous item's icon; the empty-text
            // branches below set "" for the same reason.
            ivIcon.setImageDrawable(null);
        }

        if (!TextUtils.isEmpty(gname)) {
            tvName.setText(URLDecoder.decode(gname));
        } else {
            tvName.setText("");
        }
        if (!TextUtils.isEmpty(playcnt)) {
            tvPlayCount.setText(URLDecoder.decode(playcnt));
        } else {
            tvPlayCount.setText("");
        }
        if (!TextUtils.isEmpty(intro)) {
            tvDes.setText(URLDecoder.decode(intro));
        } else {
            tvDes.setText("");
        }

        // Final so the anonymous listener can capture it.
        final String click = bean.getCLICK();
        LinearLayout llItem = holder.getView(R.id.ll_item);
        if (!TextUtils.isEmpty(click)) {
            llItem.setClickable(true);
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAntiShake.check(v)) {
                        return;
                    }
                    // Decoding and parsing happen on each tap, so malformed CLICK text fails here,
                    // as a Gson JsonSyntaxException, not during binding.
                    ClickBean clickBean = mGson.fromJson(URLDecoder.decode(click), ClickBean.class);
                    ClickUtil.click(mContext, clickBean);
                }
            });
        } else {
            // Also drops the old listener, which a reused row may still hold from an earlier item.
            llItem.setClickable(false);
            llItem.setOnClickListener(null);
        }
    }
}
