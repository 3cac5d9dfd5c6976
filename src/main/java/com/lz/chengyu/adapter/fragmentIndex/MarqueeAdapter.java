/*
 * Feeds a scrolling list of withdrawal messages, each with a round avatar and an HTML-formatted
 * line, for an endlessly repeating marquee. The item count is Integer.MAX_VALUE, and positions
 * wrap onto the real list by modulo.
 */
package com.lz.chengyu.adapter.fragmentIndex;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.chengyu.R;
import com.lz.chengyu.bean.IndexTixianBean;
import com.lz.chengyu.utils.GlideUtils.GlideUtil;
import com.lz.chengyu.utils.UnicodeUtil;

import java.net.URLDecoder;
import java.util.List;

/**
 * 提现滚动中奖名单
 */
public class MarqueeAdapter extends RecyclerView.Adapter<MarqueeAdapter.MarqueHolder> {


    private List<IndexTixianBean.ItemsBean> mData;
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public MarqueeAdapter(List<IndexTixianBean.ItemsBean> data, Context context){
        this.mData = data;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    @Override
    public MarqueHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = mLayoutInflater.inflate(R.layout.item_marquee, parent, false);

        return new MarqueHolder(rootView);
    }

    @Override
    public void onBindViewHolder(MarqueHolder holder, int position) {
        if (mData.size() <= 0) {
            return;
        }
        // Example: with 5 items, position 12 shows item 2 (12 % 5). The empty check above keeps
        // the modulo from dividing by zero.
        IndexTixianBean.ItemsBean itemsBean = mData.get(position % mData.size());
        //不正常的数据情况
        if (itemsBean == null) {
            return;
        }

        String msg = itemsBean.getMSG();
        String headurl = itemsBean.getHEADURL();
        if (!TextUtils.isEmpty(msg)) {
            // The message is URL-decoded, then UnicodeUtil turns its unicode escapes into
            // characters, and the result is rendered as HTML.
            String des = UnicodeUtil.unicodeToString(URLDecoder.decode(msg));
            holder.tv.setText(Html.fromHtml(des));
        } else {
            holder.tv.setText("");
        }
        if (!TextUtils.isEmpty(headurl)) {
            GlideUtil.loadCircleBitmap(mContext, holder.imageView, URLDecoder.decode(headurl));
        } else {
            holder.imageView.setImageDrawable(null);
        }

    }

    @Override
    public int getItemCount() {
        // Reports Integer.MAX_VALUE whatever the list holds, so even an empty list produces bind
        // calls; those calls return early.
        return Integer.MAX_VALUE;
    }

    static class MarqueHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tv;

        public MarqueHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_des);
            imageView = (ImageView) itemView.findViewById(R.id.iv_head);
        }
    }
}
