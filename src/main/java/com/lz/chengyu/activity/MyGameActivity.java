/*
 * Shows the signed-in user's played games from a paged "getListPlayed" request of 20 per page, and
 * lets a right swipe menu delete one. initView wraps MyGameAdapter in a MyLoadMoreWraper that
 * shares mListData, and initData requests page one. getListData allows one request at a time,
 * replaces the list on a fresh load and appends on a load-more, and rolls the page back when a
 * load-more fails. Tapping the swipe menu's delete item sends removeGame's request without waiting
 * for a reply. It then removes the row locally and closes the activity once the list is empty.
 */
package com.lz.chengyu.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lz.chengyu.R;
import com.lz.chengyu.adapter.myGame.MyGameAdapter;
import com.lz.chengyu.bean.ChangWanBean;
import com.lz.chengyu.utils.HTTPUtils.HttpUtil;
import com.lz.chengyu.utils.LoadMoreWraper.MyLoadMoreWraper;
import com.lz.chengyu.utils.RequestFailStausUtil;
import com.lz.chengyu.utils.ScreenUtils;
import com.lz.chengyu.utils.StatusBarUtil.StatusBarUtils;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

/**
 *  我的游戏
 */
public class MyGameActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout mLinearTop;
    private RelativeLayout mRelativeBack;
    private SwipeRecyclerView mRecyclerView;

    /**
     * Indexed directly by the swipe menu's adapterPosition, so each removal here must be matched
     * by notifyItemRemoved on the wrapper.
     */
    private List<ChangWanBean.ItemsBean> mListData;
    private MyLoadMoreWraper mLoadMoreWraper;

    /**
     * Cleared in both callbacks; while set, getListData returns without sending a request.
     */
    private boolean mBooleanIsLoadingData; //正在加载数据
    /**
     * Set true after a non-empty page and false after an empty one; load-more requests are made
     * only while it is true.
     */
    private boolean mBooleanCanLoadMore; //是否能加载更多
    /**
     * 1-based page index; e.g. a failed load-more of page 3 drops it back to 2 so page 3 is asked
     * for again.
     */
    private int     mIntPageNum;         //加载页数

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mygame);

        initView();

        initData();
    }

    private void initView() {

        mLinearTop = (LinearLayout) findViewById(R.id.ll_top_mygame);
        mLinearTop.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        mRelativeBack = (RelativeLayout) findViewById(R.id.rl_back);
        mRelativeBack.setOnClickListener(this);

        mRecyclerView = (SwipeRecyclerView) findViewById(R.id.recycle_mygame);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mListData = new ArrayList<>();
        // The list rows reuse the item_search layout.
        MyGameAdapter gameAdapter = new MyGameAdapter(this, R.layout.item_search, mListData);
        mLoadMoreWraper = new MyLoadMoreWraper(gameAdapter);
        mLoadMoreWraper.setLoadMoreView(new View(this));
        mLoadMoreWraper.setOnLoadMoreListener(new MyLoadMoreWraper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (mBooleanCanLoadMore) {
                    getListData(true);
                }
            }
        });
        // Both the swipe menu creator and the click listener are field initialisers, which run at
        // construction, so they are already set when initView uses them.
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setOnItemMenuClickListener(mMenuItemClickListener);
        mRecyclerView.setAdapter(mLoadMoreWraper);

    }

    private void initData() {
        getListData(false);
    }


    private void getListData(final boolean isLoadMore) {
        // Drops the call while a request is in flight, so repeated load-more triggers cannot fetch
        // one page twice.
        if (mBooleanIsLoadingData) {
            return;
        }
        mBooleanIsLoadingData = true;

        if (isLoadMore) { //加载更多
            mIntPageNum++;
        } else {
            mIntPageNum = 1;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getListPlayed");
        params.put("pageno", "" + mIntPageNum);
        // Page size is fixed at 20 and origin at "2" for every request.
        params.put("pagesize", "20");
        params.put("origin", "2");
        HttpUtil.getInstance().postFormRequest(this, "https://api.example//webservice/h5game/h5gameList.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleanIsLoadingData = false;
                // An empty body returns without changing the list, after the loading flag has
                // already been cleared.
                if (TextUtils.isEmpty(result)) return;
                ChangWanBean bean = mGson.fromJson(result, ChangWanBean.class);
                if (bean == null) {
                    return;
                }
                if (bean.getStatus() == 0) { //请求成功
                    //游戏数据
                    List<ChangWanBean.ItemsBean> listData = bean.getItems();
                    // An empty page keeps the shown list and stops further load-more requests.
                    if (listData == null || listData.size() <= 0) {
                        // 没有数据，停止加载更多
                        mBooleanCanLoadMore = false;
                        return;
                    }
                    //有数据也能加载更多
                    mBooleanCanLoadMore = true;

                    //设置列表数据
                    if (!isLoadMore) {
                        mListData.clear();
                    }
                    mListData.addAll(listData);
                    mLoadMoreWraper.notifyDataSetChanged();

                } else {
                    if (isLoadMore) { //这一页没取到，下次重取
                        // Undoes the increment so the next load-more asks for the same page again.
                        mIntPageNum--;
                    }
                   // A non-zero status hands the raw response to RequestFailStausUtil.
                   RequestFailStausUtil.handlerRequestErrorStatus(MyGameActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsLoadingData = false;
                if (isLoadMore) { //这一页没取到，下次重取
                    mIntPageNum--;
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        ScreenUtils.hideSystemUI(this);

        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
    }

    @Override
    public void onClick(View v) {
        if (mAntiShake.check(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // Each row gets one right-side delete button, 90dp wide and as tall as the row.
            int width = ScreenUtils.dp2px(MyGameActivity.this, 90);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            SwipeMenuItem deleteItem = new SwipeMenuItem(MyGameActivity.this)
                    .setBackgroundColor(Color.parseColor("#f2f2f2"))
                    .setImage(R.mipmap.delete, 28)
                    .setWidth(width)
                    .setHeight(height);
            rightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。
        }
    };

    private OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {

        @Override
        public void onItemClick(SwipeMenuBridge bridge, int adapterPosition) {
            // The menu is closed before the row is removed.
            bridge.closeMenu();

            int direction = bridge.getDirection();
            bridge.getPosition();

            // Only the right-side menu acts, and positions outside mListData are ignored.
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION && mLoadMoreWraper != null && mListData != null) {
                if (adapterPosition >= 0 && adapterPosition < mListData.size()) {
                    //移除服务器数据
                    removeGame(mListData.get(adapterPosition));
                    //移除本地数据
                    mListData.remove(adapterPosition);
                    //刷新列表
                    mLoadMoreWraper.notifyItemRemoved(adapterPosition);
                    if (mListData.size() <= 0) {
                        // Removing the last game closes the activity.
                        finish();
                    }

                }
            }

        }
    };

    //删除游戏 id，type
    private void removeGame(ChangWanBean.ItemsBean bean) {
        // Nothing is sent when the item is null or lacks a gid or gtype.
        if (bean == null) return;
        String gid = bean.getGID();
        String gtype = bean.getGTYPE();

        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(gtype)) return;

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "removePlayedGame");
        params.put("gid", gid);
        params.put("gtype", gtype);

        // The callback is null, so the response is ignored, and the row is removed locally
        // whatever the server replies.
        HttpUtil.getInstance().postFormRequest(this, "https://api.example//webservice/h5game/h5gameList.ashx", params, "", null);
    }
}
