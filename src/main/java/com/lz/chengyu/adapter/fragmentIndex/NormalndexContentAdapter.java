/*
 * Delegate for celltype 2 home cells that lay out four fixed slots, each a clickable icon and
 * name. Every bind first resets all four slots and then fills them in order from the cell's data
 * list, so leftover slots stay blank. Icons and names are URL-decoded on bind, and a slot's click
 * string is decoded and parsed into a ClickBean only when tapped.
 */
package com.lz.chengyu.adapter.fragmentIndex;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lz.chengyu.R;
import com.lz.chengyu.bean.ClickBean;
import com.lz.chengyu.bean.IndexListBean;
import com.lz.chengyu.utils.ClickUtil;
import com.lz.chengyu.utils.GlideUtils.GlideUtil;
import com.lz.chengyu.utils.ScreenUtils;
import com.lz.chengyu.utils.ShakeUtils.AntiShake;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.util.List;

/**
 * 首页，四个条目
 */
public class NormalndexContentAdapter implements ItemViewDelegate<IndexListBean.ItemsBean> {
    private Context mContext;
    /**
     * One AntiShake per delegate, checked by the listener of every slot it binds.
     */
    private AntiShake mAntiShake;

    public NormalndexContentAdapter(Context context) {
        mContext = context;
        mAntiShake = new AntiShake();
    }

    @Override
    public boolean isForViewType(IndexListBean.ItemsBean item, int position) {
        return item.getCelltype() == 2;
    }

    @Override
    public void convert(ViewHolder holder, IndexListBean.ItemsBean bean, int position) {
        LinearLayout llItem1 = holder.getView(R.id.ll_item1);
        ImageView ivItem1 = holder.getView(R.id.iv_item1);
        TextView tvItem1 = holder.getView(R.id.tv_item1);
        LinearLayout llItem2 = holder.getView(R.id.ll_item2);
        ImageView ivItem2 = holder.getView(R.id.iv_item2);
        TextView tvItem2 = holder.getView(R.id.tv_item2);
        LinearLayout llItem3 = holder.getView(R.id.ll_item3);
        ImageView ivItem3 = holder.getView(R.id.iv_item3);
        TextView tvItem3 = holder.getView(R.id.tv_item3);
        LinearLayout llItem4 = holder.getView(R.id.ll_item4);
        ImageView ivItem4 = holder.getView(R.id.iv_item4);
        TextView tvItem4 = holder.getView(R.id.tv_item4);
        //去掉所有内容
        setDefaultStatus(llItem1, ivItem1, tvItem1);
        setDefaultStatus(llItem2, ivItem2, tvItem2);
        setDefaultStatus(llItem3, ivItem3, tvItem3);
        setDefaultStatus(llItem4, ivItem4, tvItem4);

        //填充数据
        List<IndexListBean.ItemsBean.DataBean> datas = bean.getData();
        // Example: a list of 2 fills slots 1 and 2, while slots 3 and 4 stay invisible but keep
        // their space. Entries beyond the fourth are ignored.
        if (datas != null) {
            if (datas.size() > 0) {
                setItemData(llItem1, ivItem1, tvItem1, datas.get(0));
            }
            if (datas.size() > 1) {
                setItemData(llItem2, ivItem2, tvItem2, datas.get(1));
            }
            if (datas.size() > 2) {
                setItemData(llItem3, ivItem3, tvItem3, datas.get(2));
            }
            if (datas.size() > 3) {
                setItemData(llItem4, ivItem4, tvItem4, datas.get(3));
            }
        }

    }

    /**
     * Makes one slot visible and fills it, relying on setDefaultStatus having run first. A null
     * data entry leaves the slot reset and invisible, and a missing click, icon or name simply
     * keeps the cleared value.
     */
    private void setItemData(LinearLayout linearLayout, ImageView imageView, TextView textView, IndexListBean.ItemsBean.DataBean data) {
        if (linearLayout == null || imageView == null || textView == null || data == null) {
            return;
        }
        linearLayout.setVisibility(View.VISIBLE);
        final String click = data.getCLICK();
        String icon = data.getICON();
        String gname = data.getGNAME();
        if (!TextUtils.isEmpty(click)) {
            linearLayout.setClickable(true);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // A true result from check ignores the tap; otherwise a new Gson is built for
                    // each tap to parse the payload.
                    if (mAntiShake.check(v)) {
                        return;
                    }

                    //点击回调
                    Gson gson = new Gson();
                    ClickBean clickBean = gson.fromJson(URLDecoder.decode(click), ClickBean.class);
                    ClickUtil.click(mContext, clickBean);
                }
            });
        }
        if (!TextUtils.isEmpty(icon)) {
            GlideUtil.loadRoundBitmap(mContext, imageView, URLDecoder.decode(icon), ScreenUtils.dp2px(mContext, 8), ScreenUtils.dp2px(mContext, 60), R.mipmap.zwt);
        }
        if (!TextUtils.isEmpty(gname)) {
            textView.setText(URLDecoder.decode(gname));
        }
    }

    //设置为恢复数据的状态
    private void setDefaultStatus(LinearLayout ll, ImageView iv, TextView tv) {
        if (ll == null || iv == null || tv == null) {
            return;
        }
        // INVISIBLE rather than GONE keeps each empty slot's space, so the filled slots stay in
        // their positions.
        ll.setVisibility(View.INVISIBLE);
        ll.setClickable(false);
        ll.setOnClickListener(null);

        iv.setImageDrawable(null);

        tv.setText("");
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_index_content;
    }
}
