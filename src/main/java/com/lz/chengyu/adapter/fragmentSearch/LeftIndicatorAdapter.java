/*
 * Binds the left-hand category list of the search screen: one URL-decoded class name per row,
 * shown in the selected state when its bean says so. It records the position of the selected row
 * it binds, and it forwards taps to an optional IonItemClick listener. That listener is the only
 * link to the caller, which decides what a tap changes.
 */
package com.lz.chengyu.adapter.fragmentSearch;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.chengyu.R;
import com.lz.chengyu.bean.SearchAllClassBean;
import com.lz.chengyu.utils.ShakeUtils.AntiShake;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.util.List;

public class LeftIndicatorAdapter extends CommonAdapter<SearchAllClassBean.ItemsBean> {
    /**
     * Only updated in convert when a selected bean is bound, or through the setter. It therefore
     * holds the last selected position that was bound, not a value computed over the whole list.
     */
    private int mIntSeclectPositon; //选中的position
    private LeftIndicatorAdapter.IonItemClick ionItemClick;
    private AntiShake mAntiShake = new AntiShake();

    public int getmIntSeclectPositon() {
        return mIntSeclectPositon;
    }

    public void setmIntSeclectPositon(int mIntSeclectPositon) {
        this.mIntSeclectPositon = mIntSeclectPositon;
    }

    public void setIonItemClick(LeftIndicatorAdapter.IonItemClick ionItemClick) {
        this.ionItemClick = ionItemClick;
    }

    public LeftIndicatorAdapter(Context mContext, int layoutId, List<SearchAllClassBean.ItemsBean> datas) {
        super(mContext, layoutId, datas);
    }

    @Override
    protected void convert(final ViewHolder holder, SearchAllClassBean.ItemsBean itemsBean, final int position) {
        TextView tvIndicator = holder.getView(R.id.tv_indicator);
        // Kept in its raw, still-encoded form. The decoded text goes only to the TextView, while
        // the click listener receives this undecoded value.
        final String classname = itemsBean.getClassname();

        if (!TextUtils.isEmpty(classname)) {
            tvIndicator.setText(URLDecoder.decode(classname));
        } else {
            tvIndicator.setText("");
        }

        // Both branches set the selected state, so a recycled indicator never stays highlighted
        // from an earlier item.
        if (itemsBean.isSelected()) {
            tvIndicator.setSelected(true);
            mIntSeclectPositon = position;
        } else {
            tvIndicator.setSelected(false);
        }

        RelativeLayout indicatorLayout = holder.getView(R.id.rl_indicator);

        indicatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that the AntiShake check flags are ignored, so no listener call is made for
                // them.
                if (mAntiShake.check(view)) {
                    return;
                }
                // With no listener set, taps past the shake check are silently ignored.
                if (ionItemClick != null) {
                    ionItemClick.onItemClick(holder, classname, position);
                }
            }
        });
    }

    /**
     * Callback for taps on an indicator row. It gets the holder, the undecoded class name and the
     * adapter position of the tapped row.
     */
    public interface IonItemClick {
        void onItemClick(ViewHolder holder, String classname, int position);
    }
}
