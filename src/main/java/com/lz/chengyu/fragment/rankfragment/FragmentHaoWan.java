/*
 * Rank page for list type 1. It sends 1 as ltype and, on each visible show, tells the web control
 * that rank page 1 appeared, when a web control exists.
 */
package com.lz.chengyu.fragment.rankfragment;

import android.view.View;

import com.lz.chengyu.activity.MainActivity;
import com.lz.chengyu.utils.JsUtils.JsUtil;

/**
 * 好玩页面   type 等于 1
 */
public class FragmentHaoWan extends BaseFragmentRankChildren {


    @Override
    protected void onPageVisible() {

        if (mActivity.getmWebControl() != null) {
            JsUtil.webLoadJs(mActivity.getmWebControl(), "pageViewDidAppear", MainActivity.MENU_RANK, 1);
        }
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected int onPageType() {
        return 1;
    }
}
