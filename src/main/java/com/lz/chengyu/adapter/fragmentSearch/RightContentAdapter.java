/*
 * Binds the right-hand content panel of the search screen. Each row is one class: a header with a
 * title, an HTML description and an optional button, plus a fixed grid of nine item slots in three
 * horizontal rows of three. Binding first resets header and slots, then fills them from the bean.
 * setDefaultGameStatus blanks every slot before setGameItemData fills as many as there are data
 * entries. Taps on slots or the button are filtered through one shared AntiShake and then turned
 * into a ClickBean for ClickUtil.
 */
package com.lz.chengyu.adapter.fragmentSearch;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lz.chengyu.R;
import com.lz.chengyu.bean.ClickBean;
import com.lz.chengyu.bean.SearchAllClassBean;
import com.lz.chengyu.utils.ClickUtil;
import com.lz.chengyu.utils.GlideUtils.GlideUtil;
import com.lz.chengyu.utils.ScreenUtils;
import com.lz.chengyu.utils.ShakeUtils.AntiShake;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.util.List;

public class RightContentAdapter extends CommonAdapter<SearchAllClassBean.ItemsBean> {
    private Gson mGson;
    private AntiShake mAntiShake = new AntiShake();

    public RightContentAdapter(Context mContext, int layoutId, List<SearchAllClassBean.ItemsBean> datas) {
        super(mContext, layoutId, datas);
        mGson = new Gson();
    }

    @Override
    protected void convert(ViewHolder holder, SearchAllClassBean.ItemsBean itemsBean, int position) {
        //title 标题
        LinearLayout titleLayout = holder.getView(R.id.ll_item_title);
        TextView titleView = holder.getView(R.id.tv_title);
        LinearLayout btnLayout = holder.getView(R.id.ll_btn);
        TextView btnTextView = holder.getView(R.id.tv_btn);
        TextView desTextView = holder.getView(R.id.tv_des);
        // Header binding is delegated and returns early when any view or the bean is null, leaving
        // the header as it was.
        setTitleData(titleLayout, titleView, desTextView, btnLayout, btnTextView, itemsBean);


        LinearLayout hItemLayout1 = holder.getView(R.id.ll_hor_item1);
        LinearLayout hItemLayout2 = holder.getView(R.id.ll_hor_item2);
        LinearLayout hItemLayout3 = holder.getView(R.id.ll_hor_item3);

        /**
         * item
         */
        LinearLayout itemLayout1 = holder.getView(R.id.ll_item1);
        ImageView ivItem1 = holder.getView(R.id.iv_item1);
        TextView tvItem1 = holder.getView(R.id.tv_item1);

        LinearLayout itemLayout2 = holder.getView(R.id.ll_item2);
        ImageView ivItem2 = holder.getView(R.id.iv_item2);
        TextView tvItem2 = holder.getView(R.id.tv_item2);

        LinearLayout itemLayout3 = holder.getView(R.id.ll_item3);
        ImageView ivItem3 = holder.getView(R.id.iv_item3);
        TextView tvItem3 = holder.getView(R.id.tv_item3);

        LinearLayout itemLayout4 = holder.getView(R.id.ll_item4);
        ImageView ivItem4 = holder.getView(R.id.iv_item4);
        TextView tvItem4 = holder.getView(R.id.tv_item4);

        LinearLayout itemLayout5 = holder.getView(R.id.ll_item5);
        ImageView ivItem5 = holder.getView(R.id.iv_item5);
        TextView tvItem5 = holder.getView(R.id.tv_item5);

        LinearLayout itemLayout6 = holder.getView(R.id.ll_item6);
        ImageView ivItem6 = holder.getView(R.id.iv_item6);
        TextView tvItem6 = holder.getView(R.id.tv_item6);

        LinearLayout itemLayout7 = holder.getView(R.id.ll_item7);
        ImageView ivItem7 = holder.getView(R.id.iv_item7);
        TextView tvItem7 = holder.getView(R.id.tv_item7);

        LinearLayout itemLayout8 = holder.getView(R.id.ll_item8);
        ImageView ivItem8 = holder.getView(R.id.iv_item8);
        TextView tvItem8 = holder.getView(R.id.tv_item8);

        LinearLayout itemLayout9 = holder.getView(R.id.ll_item9);
        ImageView ivItem9 = holder.getView(R.id.iv_item9);
        TextView tvItem9 = holder.getView(R.id.tv_item9);

        // Entries past the ninth are never shown, because only indices 0 to 8 are read.
        List<SearchAllClassBean.ItemsBean.DataBean> dataList = itemsBean.getData();

        // All three grid rows start hidden so a recycled holder doesn't keep rows for more entries
        // than this bean has. With a null or empty list they stay GONE and the slot reset below is
        // skipped.
        hItemLayout1.setVisibility(View.GONE);
        hItemLayout2.setVisibility(View.GONE);
        hItemLayout3.setVisibility(View.GONE);

        // Rows are revealed in groups of three. For example, 5 entries give size > 0 and size > 3,
        // so rows 1 and 2 show and row 3 stays GONE.
        if (dataList != null && dataList.size() > 0) {
            hItemLayout1.setVisibility(View.VISIBLE);

            if (dataList.size() > 3) {
                hItemLayout2.setVisibility(View.VISIBLE);
            }

            if (dataList.size() > 6) {
                hItemLayout3.setVisibility(View.VISIBLE);
            }

            // Every slot is blanked and made INVISIBLE before filling. For example, with 5 entries
            // slot 6 stays INVISIBLE, so it still takes up space and row 2 keeps its three-column
            // layout.
            setDefaultGameStatus(itemLayout1, ivItem1, tvItem1);
            setDefaultGameStatus(itemLayout2, ivItem2, tvItem2);
            setDefaultGameStatus(itemLayout3, ivItem3, tvItem3);
            setDefaultGameStatus(itemLayout4, ivItem4, tvItem4);
            setDefaultGameStatus(itemLayout5, ivItem5, tvItem5);
            setDefaultGameStatus(itemLayout6, ivItem6, tvItem6);
            setDefaultGameStatus(itemLayout7, ivItem7, tvItem7);
            setDefaultGameStatus(itemLayout8, ivItem8, tvItem8);
            setDefaultGameStatus(itemLayout9, ivItem9, tvItem9);

            // Each slot index i is filled only when size > i, so the list is never read out of
            // range.
            if (dataList.size() > 0) {
                setGameItemData(itemLayout1, ivItem1, tvItem1, dataList.get(0));
            }

            if (dataList.size() > 1) {
                setGameItemData(itemLayout2, ivItem2, tvItem2, dataList.get(1));
            }

            if (dataList.size() > 2) {
                setGameItemData(itemLayout3, ivItem3, tvItem3, dataList.get(2));
            }

            if (dataList.size() > 3) {
                setGameItemData(itemLayout4, ivItem4, tvItem4, dataList.get(3));
            }

            if (dataList.size() > 4) {
                setGameItemData(itemLayout5, ivItem5, tvItem5, dataList.get(4));
            }

            if (dataList.size() > 5) {
                setGameItemData(itemLayout6, ivItem6, tvItem6, dataList.get(5));
            }

            if (dataList.size() > 6) {
                setGameItemData(itemLayout7, ivItem7, tvItem7, dataList.get(6));
            }

            if (dataList.size() > 7) {
                setGameItemData(itemLayout8, ivItem8, tvItem8, dataList.get(7));
            }


            if (dataList.size() > 8) {
                setGameItemData(itemLayout9, ivItem9, tvItem9, dataList.get(8));
            }

        }
    }

    /**
     * Fills one slot and makes it visible. It relies on setDefaultGameStatus having already
     * cleared the slot, because an empty click, icon or name simply leaves that part as the reset
     * left it.
     */
    private void setGameItemData(LinearLayout itemLayout, ImageView imageView, TextView textView, SearchAllClassBean.ItemsBean.DataBean dataBean) {
        if (itemLayout == null || imageView == null || textView == null) {
            return;
        }

        if (dataBean == null) {
            return;
        }

        // Set before the field checks, so a slot with a non-null bean is shown even when all its
        // fields are empty.
        itemLayout.setVisibility(View.VISIBLE);

        final String click = dataBean.getCLICK();
        String icon = dataBean.getICON();
        String gName = dataBean.getGNAME();

        // With no CLICK value, the null listener and non-clickable state from the reset stay in
        // place.
        if (!TextUtils.isEmpty(click)) {
            itemLayout.setClickable(true);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mAntiShake.check(view)) {
                        return;
                    }
                    // A new Gson is built on each tap here, instead of reusing mGson. CLICK is
                    // URL-encoded JSON, decoded and parsed only when the slot is tapped.
                    ClickBean clickBean = new Gson().fromJson(URLDecoder.decode(click), ClickBean.class);
                    ClickUtil.click(mContext, clickBean);
                }
            });
        }

        // Same decoded-URL load as the rank list, but with 60 dp instead of 56 dp, and both dp
        // values converted to pixels.
        if (!TextUtils.isEmpty(icon)) {
            GlideUtil.loadRoundBitmap(mContext, imageView, URLDecoder.decode(icon),
                    ScreenUtils.dp2px(mContext, 8),
                    ScreenUtils.dp2px(mContext, 60),
                    R.mipmap.zwt);
        }

        // An empty name leaves the text blanked by the reset.
        if (!TextUtils.isEmpty(gName)) {
            textView.setText(URLDecoder.decode(gName));
        }

    }

    /**
     * 设置为默认状态
     */
    private void setDefaultGameStatus(LinearLayout itemLayout, ImageView imageView, TextView textView) {
        // Any missing view makes this a no-op, and that slot keeps its previous state.
        if (itemLayout == null || imageView == null || textView == null) {
            return;
        }

        // INVISIBLE rather than GONE keeps the slot's width, so the visible slots in a partly
        // filled row don't stretch or shift.
        itemLayout.setVisibility(View.INVISIBLE);
        itemLayout.setClickable(false);
        itemLayout.setOnClickListener(null);

        imageView.setImageDrawable(null);
        textView.setText("");
    }

    /**
     * 设置标题和底部按钮
     */
    private void setTitleData(LinearLayout titleLayout, TextView titleView, TextView desTextView, LinearLayout btnLayout, TextView btnTextView, SearchAllClassBean.ItemsBean itemsBean) {
        // If any view or the bean is null, nothing here is touched, including the header's
        // visibility.
        if (titleLayout == null || titleView == null || btnLayout == null || btnTextView == null || itemsBean == null || desTextView == null) {
            return;
        }

        final String btnText = itemsBean.getBtntext();
        final String title = itemsBean.getClassname();

        // The whole header is hidden only when both the title and the button text are empty. In
        // that case the description is not updated either.
        if (TextUtils.isEmpty(btnText) && TextUtils.isEmpty(title)) {
            titleLayout.setVisibility(View.GONE);
            return;
        }


        titleLayout.setVisibility(View.VISIBLE);

        //title 显示
        if (!TextUtils.isEmpty(title)) {
            // The title is shown only when non-empty, so a header that has just a button takes no
            // room for an empty title.
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(URLDecoder.decode(title));
        } else {
            titleView.setVisibility(View.GONE);
            titleView.setText("");
        }

        String des = itemsBean.getDes();
        if (!TextUtils.isEmpty(des)) {
            // The description is URL-decoded first and then parsed as HTML, so any markup in it is
            // rendered as styled text.
            desTextView.setText(Html.fromHtml(URLDecoder.decode(des)));
        } else {
            desTextView.setText("");
        }


        if (!TextUtils.isEmpty(btnText)) {
            btnLayout.setVisibility(View.VISIBLE);
            btnLayout.setClickable(true);
            btnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mAntiShake.check(view)) {
                        return;
                    }
                    // Unlike the slot taps, the button's target is already a ClickBean on the
                    // bean, so no decoding or JSON parsing happens here.
                    ClickBean clickBean = itemsBean.getBtnclick();
                    ClickUtil.click(mContext, clickBean);
                }
            });

            btnTextView.setText(URLDecoder.decode(btnText));
        } else {
            // Clears the button's visibility, clickability and listener so a recycled header
            // doesn't keep another class's button.
            btnLayout.setVisibility(View.GONE);
            btnLayout.setClickable(false);
            btnLayout.setOnClickListener(null);

            btnTextView.setText("");
        }
    }

}
