/*
 * Item delegate for cells whose celltype is 0. It inflates item_pksj_bottom, and convert binds no
 * data into it.
 */
package com.lz.chengyu.adapter.pkSj;

import com.lz.chengyu.R;
import com.lz.chengyu.bean.PkSjBean;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class PkSjBottomAdapter implements ItemViewDelegate<PkSjBean.ItemsBean> {

    @Override
    public boolean isForViewType(PkSjBean.ItemsBean item, int position) {
        // The delegates for celltypes 1 and 2 match on the other values.
        if (item.getCelltype() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public void convert(ViewHolder holder, PkSjBean.ItemsBean itemsBean, int position) {

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_pksj_bottom;
    }
}
