/*
 * Shows banner images full-size in a RecyclerView, one ImageView per page, and turns a finger lift
 * into one of two click actions, chosen by which half of the screen width it lands on. The holder
 * builds its ImageView in code with MATCH_PARENT size and FIT_XY scaling, so each image is
 * stretched to fill the page. The list passed in is kept as given, and getList exposes it so the
 * owner can refill it in place and then notify.
 */
package com.lz.chengyu.adapter.fragmentIndex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lz.chengyu.bean.ClickBean;
import com.lz.chengyu.bean.IndexListBean;
import com.lz.chengyu.utils.ClickUtil;
import com.lz.chengyu.utils.GlideUtils.GlideUtil;
import com.lz.chengyu.utils.ScreenUtils;

import java.net.URLDecoder;
import java.util.List;

/**
 * Banner图片显示
 */
public class ImageBannerAdapter extends RecyclerView.Adapter<ImageBannerAdapter.NormalHolder> {

    private Context context;
    private List<IndexListBean.ItemsBean.DataBean> mListData;
    /**
     * Screen width in pixels, read once at construction. It gates whether images are bound at all
     * and sets the split point between the two tap zones.
     */
    private int mIntImageW;

    public List<IndexListBean.ItemsBean.DataBean> getList(){
        return  mListData;
    }

    public ImageBannerAdapter(Context context, List<IndexListBean.ItemsBean.DataBean> datas) {
        this.context = context;
        this.mListData = datas;
        mIntImageW = ScreenUtils.getScreenWidth(context);
    }

    @Override
    public NormalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //设置 内容区
        return new NormalHolder(new ImageView(context));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(NormalHolder holder, int position) {

        //不正常的数据情况
        if (mListData == null || mListData.size() <= 0) {
            return;
        }
        final IndexListBean.ItemsBean.DataBean dataBean = mListData.get(position);
        if (dataBean == null) {
            return;
        }
        String imgUrl = dataBean.getImg();
        if (!TextUtils.isEmpty(imgUrl)) {


            // With a non-positive screen width, nothing is loaded and no touch listener is set.
            if (mIntImageW > 0 ) {
                final ImageView imageView = (ImageView) holder.itemView;
                GlideUtil.loadBitmap(context, imageView, URLDecoder.decode(imgUrl));
                imageView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only ACTION_UP triggers an action, and returning true consumes every
                        // event, so the view receives no ordinary clicks. Example on a 1080 px
                        // screen: the split is 1080 / 2 = 540, so a lift at x = 400 runs click,
                        // and a lift at x = 700 runs click2, or click when click2 is null.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            float eventX = event.getX();
                            float eventY = event.getY();

                            //click click2
                            //左半边点击，第一个按钮，右半边，第二个按钮，如果第二个按钮不存在，用第一个代替
                            ClickBean clickBean1 = dataBean.getClick();
                            ClickBean clickBean2 = dataBean.getClick2();
                            if (eventX < mIntImageW / 2) {
                                ClickUtil.click(context, clickBean1);
                            } else {
                                if (clickBean2 != null) {
                                    ClickUtil.click(context, clickBean2);
                                } else {
                                    ClickUtil.click(context, clickBean1);
                                }
                            }
                        }
                        return true;
                    }
                });

            }

        } else {
            // A recycled view keeps neither the previous item's image nor its action.
            Glide.clear(holder.bannerItem);
            holder.bannerItem.setOnTouchListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // Returns the backing list's size, so the count follows any in-place refill once
        // notifyDataSetChanged is called.
        return mListData.size();
    }


    /**
     * The constructor casts the item view to ImageView, so onCreateViewHolder must pass an
     * ImageView.
     */
    class NormalHolder extends RecyclerView.ViewHolder {
        ImageView bannerItem;

        NormalHolder(View itemView) {
            super(itemView);
            bannerItem = (ImageView) itemView;
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
            bannerItem.setLayoutParams(lp);
            bannerItem.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

}
