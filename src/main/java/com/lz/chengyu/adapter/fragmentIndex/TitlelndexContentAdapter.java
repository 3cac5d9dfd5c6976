/*
 * Delegate for celltype 1 home cells that draw a section header with an optional title, title icon
 * and action button. With neither title nor button text the row shrinks to a 28dp spacer;
 * otherwise it is 58dp and each part is shown or hidden on its own. Button taps pass through
 * AntiShake and then go to ClickUtil.click with the cell's ClickBean.
 */
package com.lz.chengyu.adapter.fragmentIndex;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.chengyu.R;
import com.lz.chengyu.bean.ClickBean;
import com.lz.chengyu.bean.IndexListBean;
import com.lz.chengyu.utils.ClickUtil;
import com.lz.chengyu.utils.ScreenUtils;
import com.lz.chengyu.utils.ShakeUtils.AntiShake;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;

/**
 * 首页标题栏
 */
public class TitlelndexContentAdapter implements ItemViewDelegate<IndexListBean.ItemsBean> {

    private Context mContext;
    private AntiShake mAntiShake;

    public TitlelndexContentAdapter(Context context) {
        mContext = context;
        mAntiShake = new AntiShake();
    }

    @Override
    public boolean isForViewType(IndexListBean.ItemsBean item, int position) {
        //celltype = 1
        return item.getCelltype() == 1;
    }

    @Override
    public void convert(ViewHolder holder, IndexListBean.ItemsBean bean, int position) {
        String title = bean.getTitle();
        String btntext = bean.getBtntext();
        final ClickBean btnclick = bean.getBtnclick();

        ImageView ivTitleIcon = holder.getView(R.id.iv_title_icon);
        TextView tvTitle = holder.getView(R.id.tv_title);
        LinearLayout llBtn = holder.getView(R.id.ll_btn);
        TextView tvBtn = holder.getView(R.id.tv_btn);


        LinearLayout llItem = holder.getView(R.id.ll_item);
        ViewGroup.LayoutParams lp = llItem.getLayoutParams();
        // The cast assumes ll_item's parent is a LinearLayout; the height below is written
        // directly on these params.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lp;

        // Example: an empty title and empty btntext give a 28dp row with title, icon and button
        // hidden. A title "X" with empty btntext gives a 58dp row showing only the title and its
        // icon.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(btntext)) {
            //隐藏标题和按钮
            layoutParams.height = ScreenUtils.dp2px(mContext, 28);
            tvTitle.setVisibility(View.GONE);
            ivTitleIcon.setVisibility(View.GONE);
            llBtn.setVisibility(View.GONE);
        } else {
            layoutParams.height = ScreenUtils.dp2px(mContext, 58);

            // The icon's visibility follows the title, so a header with only a button shows no
            // icon.
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.VISIBLE);
                ivTitleIcon.setVisibility(View.VISIBLE);
                tvTitle.setText(URLDecoder.decode(title));
            } else {
                tvTitle.setText("");
                tvTitle.setVisibility(View.GONE);
                ivTitleIcon.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(btntext)) {
                llBtn.setVisibility(View.VISIBLE);
                tvBtn.setText(URLDecoder.decode(btntext));
            } else {
                llBtn.setVisibility(View.GONE);
                tvBtn.setText("");
            }
            // Clearing the listener when btnclick is null keeps a recycled header from firing the
            // previous cell's action.
            if (btnclick != null) {
                llBtn.setClickable(true);
                llBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (mAntiShake.check(v)) {
                            return;
                        }
                        ClickUtil.click(mContext, btnclick);
                    }
                });
            } else {
                llBtn.setOnClickListener(null);
                llBtn.setClickable(false);
            }
        }


    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_index_title;
    }
}
