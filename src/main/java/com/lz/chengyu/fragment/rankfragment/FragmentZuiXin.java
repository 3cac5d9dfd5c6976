/*
 * Rank page for list type 2. It sends 2 as ltype and, on each visible show, tells the web control
 * that rank page 2 appeared, when a web control exists.
 */
package com.lz.chengyu.fragment.rankfragment;

import android.view.View;

import com.lz.chengyu.activity.MainActivity;
import com.lz.chengyu.utils.JsUtils.JsUtil;

/**
 * 最新页面   type 等于 2
 */
public class FragmentZuiXin extends BaseFragmentRankChildren {


    @Override
    protected void onPageVisible() {

        if (mActivity.getmWebControl() != null) {
            JsUtil.webLoadJs(mActivity.getmWebControl(), "pageViewDidAppear", MainActivity.MENU_RANK, 2);
        }
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected int onPageType() {
        return 2;
    }
}
