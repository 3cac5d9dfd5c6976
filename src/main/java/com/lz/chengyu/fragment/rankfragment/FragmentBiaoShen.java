/*
 * Rank page for list type 3. It sends 3 as ltype and, on each visible show, tells the web control
 * that rank page 3 appeared, when a web control exists.
 */
package com.lz.chengyu.fragment.rankfragment;

import android.view.View;

import com.lz.chengyu.activity.MainActivity;
import com.lz.chengyu.utils.JsUtils.JsUtil;

/**
 * 排行子页面   type 等于 3
 */
public class FragmentBiaoShen extends BaseFragmentRankChildren {


    @Override
    protected void onPageVisible() {

        if (mActivity.getmWebControl() != null) {
            JsUtil.webLoadJs(mActivity.getmWebControl(), "pageViewDidAppear", MainActivity.MENU_RANK, 3);
        }
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected int onPageType() {
        return 3;
    }
}
