/*
 * Item delegate for celltype 2 cells, each showing up to four game tiles taken from the item's
 * data list. convert first resets all four slots to an invisible, empty, unclickable state, then
 * fills one slot per entry in list order. Tapping a tile URL-decodes its CLICK JSON, parses it
 * into a ClickBean and dispatches it through ClickUtil. Taps rejected by the shared AntiShake are
 * dropped.
 */
package com.lz.chengyu.adapter.pkSj;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lz.chengyu.R;
import com.lz.chengyu.bean.ClickBean;
import com.lz.chengyu.bean.PkSjBean;
import com.lz.chengyu.utils.ClickUtil;
import com.lz.chengyu.utils.GlideUtils.GlideUtil;
import com.lz.chengyu.utils.ScreenUtils;
import com.lz.chengyu.utils.ShakeUtils.AntiShake;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.util.List;

public class PkSjContentAdapter implements ItemViewDelegate<PkSjBean.ItemsBean> {
    private Context mContext;
    /**
     * A single AntiShake shared by every tile this delegate binds.
     */
    private AntiShake mAntiShake;

    public PkSjContentAdapter(Context context) {
        this.mContext = context;
        this.mAntiShake = new AntiShake();
    }

    @Override
    public boolean isForViewType(PkSjBean.ItemsBean item, int position) {
        if (item.getCelltype() == 2) {
            return true;
        }
        return false;
    }

    @Override
    public void convert(ViewHolder holder, PkSjBean.ItemsBean itemsBean, int position) {
        LinearLayout llItem1 = holder.getView(R.id.ll_item1);
        ImageView ivIcon1 = holder.getView(R.id.iv_item1);
        TextView tvName1 = holder.getView(R.id.tv_item1);

        LinearLayout llItem2 = holder.getView(R.id.ll_item2);
        ImageView ivIcon2 = holder.getView(R.id.iv_item2);
        TextView tvName2 = holder.getView(R.id.tv_item2);

        LinearLayout llItem3 = holder.getView(R.id.ll_item3);
        ImageView ivIcon3 = holder.getView(R.id.iv_item3);
        TextView tvName3 = holder.getView(R.id.tv_item3);

        LinearLayout llItem4 = holder.getView(R.id.ll_item4);
        ImageView ivIcon4 = holder.getView(R.id.iv_item4);
        TextView tvName4 = holder.getView(R.id.tv_item4);

        //初始化item为隐藏状态
        setDefaultStatus(llItem1, ivIcon1, tvName1);
        // The reset must come before setItemData, because setItemData only sets the fields that
        // have values and never clears a listener or an image itself.
        setDefaultStatus(llItem2, ivIcon2, tvName2);
        setDefaultStatus(llItem3, ivIcon3, tvName3);
        setDefaultStatus(llItem4, ivIcon4, tvName4);

        // If data is null, all four slots stay hidden. A list of 2 fills slots 1 and 2 and leaves
        // slots 3 and 4 invisible. Entries after the fourth are ignored.
        List<PkSjBean.ItemsBean.DataBean> data = itemsBean.getData();
        if (data != null) {
            if (data.size() > 0) {
                PkSjBean.ItemsBean.DataBean dataBean1 = data.get(0);
                setItemData(llItem1, ivIcon1, tvName1, dataBean1);
            }
            if (data.size() > 1) {
                PkSjBean.ItemsBean.DataBean dataBean2 = data.get(1);
                setItemData(llItem2, ivIcon2, tvName2, dataBean2);
            }
            if (data.size() > 2) {
                PkSjBean.ItemsBean.DataBean dataBean3 = data.get(2);
                setItemData(llItem3, ivIcon3, tvName3, dataBean3);
            }
            if (data.size() > 3) {
                PkSjBean.ItemsBean.DataBean dataBean4 = data.get(3);
                setItemData(llItem4, ivIcon4, tvName4, dataBean4);
            }
        }

    }

    /**
     * INVISIBLE rather than GONE, so empty slots still take up their space and the filled tiles
     * keep their positions.
     */
    private void setDefaultStatus(LinearLayout llItem, ImageView ivIcon, TextView tvName) {
        // A missing view id makes this a no-op for that slot.
        if (llItem == null || ivIcon == null || tvName == null) {
            return;
        }
        llItem.setVisibility(View.INVISIBLE);
        llItem.setClickable(false);
        llItem.setOnClickListener(null);
        ivIcon.setImageDrawable(null);
        tvName.setText("");
    }

    /**
     * Makes the slot visible even when click, icon and name are all empty. In that case it shows a
     * blank tile whose reset state is kept.
     */
    private void setItemData(LinearLayout llItem, ImageView ivIcon, TextView tvName, PkSjBean.ItemsBean.DataBean dataBean) {
        if (llItem == null || ivIcon == null || tvName == null || dataBean == null) {
            return;
        }
        llItem.setVisibility(View.VISIBLE);
        String click = dataBean.getCLICK();
        String icon = dataBean.getICON();
        String name = dataBean.getGNAME();

        if (!TextUtils.isEmpty(click)) {
            llItem.setClickable(true);
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When check returns true, the tap is ignored.
                    if (mAntiShake.check(v)) {
                        return;
                    }
                    // A new Gson is created on each accepted tap. The click string is captured
                    // from this binding.
                    Gson gson = new Gson();
                    ClickBean clickBean = gson.fromJson(URLDecoder.decode(click), ClickBean.class);
                    ClickUtil.click(mContext, clickBean);
                }
            });
        }

        // An empty icon leaves the image cleared by setDefaultStatus.
        if (!TextUtils.isEmpty(icon)) {
            GlideUtil.loadRoundBitmap(mContext,
                    ivIcon,
                    URLDecoder.decode(icon),
                    ScreenUtils.dp2px(mContext, 8),
                    ScreenUtils.dp2px(mContext, 60),
                    R.mipmap.zwt);
        }
        if (!TextUtils.isEmpty(name)) {
            tvName.setText(URLDecoder.decode(name));
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_pksj_content;
    }
}
