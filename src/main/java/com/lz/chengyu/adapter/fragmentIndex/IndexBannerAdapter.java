/*
 * Delegate for celltype 3 home-list cells that host a BannerLayout carousel. It sizes the carousel
 * to the screen width times the first image's height-to-width ratio and feeds all of the cell's
 * images to an ImageBannerAdapter. The indicator and autoplay are on only when there is more than
 * one image. The inner adapter is created once per BannerLayout and refilled in place on later
 * binds.
 */
package com.lz.chengyu.adapter.fragmentIndex;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lz.chengyu.R;
import com.lz.chengyu.bean.IndexListBean;
import com.lz.chengyu.utils.ScreenUtils;
import com.lz.chengyu.utils.ShakeUtils.AntiShake;
import com.lz.chengyu.view.banner.BannerLayout;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * banner 图片广告位
 */
public class IndexBannerAdapter implements ItemViewDelegate<IndexListBean.ItemsBean> {

    private Context mContext;
    private AntiShake mAntiShake;
    private int mIntScreenW;


    public IndexBannerAdapter(Context context) {
        mContext = context;
        mAntiShake = new AntiShake();
        mIntScreenW = ScreenUtils.getScreenWidth(context);
    }

    @Override
    public boolean isForViewType(IndexListBean.ItemsBean item, int position) {
        //celltype = 3
        return item.getCelltype() == 3;
    }

    @Override
    public void convert(ViewHolder holder, IndexListBean.ItemsBean bean, int position) {
        List<IndexListBean.ItemsBean.DataBean> listData = bean.getData();
        if (listData == null || listData.size() <= 0) {
            return;
        }

        final IndexListBean.ItemsBean.DataBean dataBean = listData.get(0);
        if (dataBean == null) {
            return;
        }
        String imgh = dataBean.getImgh();
        String imgw = dataBean.getImgw();
        // A missing or "0" height or width, or an unknown screen width, skips the whole bind; this
        // also keeps the ratio below from dividing by a zero width.
        if (TextUtils.isEmpty(imgh) || TextUtils.isEmpty(imgw) || "0".equals(imgh) || "0".equals(imgw) || mIntScreenW <= 0) {
            return;
        }
        //计算图片的高宽比例
        float imageRatio = Float.parseFloat(imgh) / Float.parseFloat(imgw);

        BannerLayout bannerLayout = holder.getView(R.id.recycler);
        //设置 bannerLayout 的大小 长度基本是屏幕宽度
        ViewGroup.LayoutParams bannerLayoutLp = bannerLayout.getLayoutParams();
        // The cast assumes the banner's parent in item_banner is a LinearLayout.
        LinearLayout.LayoutParams bannerLayoutParams = (LinearLayout.LayoutParams) bannerLayoutLp;
        bannerLayoutParams.height = (int) (mIntScreenW * imageRatio);
        bannerLayout.setLayoutParams(bannerLayoutParams);

        if (listData.size() > 1) {
            bannerLayout.setShowIndicator(true);
            bannerLayout.setAutoPlaying(true);
        } else {
            bannerLayout.setShowIndicator(false);
            bannerLayout.setAutoPlaying(false);
        }
        ImageBannerAdapter adatper = (ImageBannerAdapter) bannerLayout.getAdatper();
        if (adatper == null) {
            // The new adapter gets a copy of the list, so its later clear and addAll never empty
            // the bean's own data.
            bannerLayout.setAdapter(new ImageBannerAdapter(mContext, new ArrayList<>(listData)), bean.getData().size());
        } else {
            List<IndexListBean.ItemsBean.DataBean> list = adatper.getList();
            bannerLayout.setBannerCount(bean.getData().size());
            // On rebind, the banner count is updated first, then the existing adapter's list is
            // emptied, refilled from the new cell's data and redrawn.
            if (list != null && list != bean.getData()) {
                list.clear();
                list.addAll(bean.getData());
                adatper.notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_banner;
    }


}
