/*
 * Item delegate for celltype 1 cells: a title, a description and an optional button. The title is
 * hidden (GONE) when empty, while the description view stays visible and is only emptied. The
 * button is shown and wired only when its text is present. Its tap dispatches the bean's ClickBean
 * directly through ClickUtil, after the AntiShake check.
 */
package com.lz.chengyu.adapter.pkSj;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.chengyu.R;
import com.lz.chengyu.bean.ClickBean;
import com.lz.chengyu.bean.PkSjBean;
import com.lz.chengyu.utils.ClickUtil;
import com.lz.chengyu.utils.ShakeUtils.AntiShake;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;

public class PkSjTitleAdapter implements ItemViewDelegate<PkSjBean.ItemsBean> {
    private Context mContext;
    private AntiShake mAntiShake;

    public PkSjTitleAdapter(Context context) {
        this.mContext = context;
        this.mAntiShake = new AntiShake();
    }

    @Override
    public boolean isForViewType(PkSjBean.ItemsBean item, int position) {
        if (item.getCelltype() == 1) {
            return true;
        }
        return false;
    }

    @Override
    public void convert(ViewHolder holder, PkSjBean.ItemsBean itemsBean, int position) {
        // A null item leaves the recycled views exactly as the previous binding left them.
        if(itemsBean == null){
            return;
        }
        TextView tvTitle = holder.getView(R.id.tv_title);
        LinearLayout llBtn = holder.getView(R.id.ll_btn);
        TextView tvBtn = holder.getView(R.id.tv_btn);
        TextView tvDes = holder.getView(R.id.tv_des);

        String btnText = itemsBean.getBtntext();
        String title = itemsBean.getTitle();
        // GONE rather than INVISIBLE, so a missing title collapses its space.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(Html.fromHtml(URLDecoder.decode(title)));
        } else {
            tvTitle.setVisibility(View.GONE);
            tvTitle.setText("");
        }
        String des = itemsBean.getDes();
        if (!TextUtils.isEmpty(des)) {
            tvDes.setText(Html.fromHtml(URLDecoder.decode(des)));
        } else {
            tvDes.setText("");
        }

        // Button visibility depends only on btnText. The click target is not checked here.
        if (!TextUtils.isEmpty(btnText)) {
            llBtn.setVisibility(View.VISIBLE);
            llBtn.setClickable(true);
            llBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAntiShake.check(v)) {
                        return;
                    }
                    // btnclick is read from the captured bean at tap time, not at bind time, and
                    // is already a ClickBean, so no JSON parsing happens here.
                    ClickBean btnclick = itemsBean.getBtnclick();
                    ClickUtil.click(mContext, btnclick);
                }
            });
            tvBtn.setText(Html.fromHtml(URLDecoder.decode(btnText)));
        } else {
            // Clearing the listener and the text keeps a recycled title row from showing or firing
            // the previous row's button.
            llBtn.setVisibility(View.GONE);
            llBtn.setClickable(false);
            llBtn.setOnClickListener(null);
            tvBtn.setText("");
        }

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_pksj_title;
    }
}
