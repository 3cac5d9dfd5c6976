/*
 * Shows a paged list of games for one category, and finishes at once when the launching intent
 * carries no "classid". initView wraps ClassDetailAdapter in a MyLoadMoreWraper. The adapter
 * shares mListData, and page one is requested immediately. Scrolling to the end asks for the next
 * page, but only while mBooleanCanLoadMore is set. getListData allows one request at a time and
 * steps mIntPageNum. On success it passes the items to setListData, which replaces the list for a
 * fresh load and appends for a load-more; a failed or non-zero-status load-more rolls the page
 * number back.
 */
package com.lz.chengyu.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.chengyu.R;
import com.lz.chengyu.adapter.classDetail.ClassDetailAdapter;
import com.lz.chengyu.bean.ChangWanBean;
import com.lz.chengyu.utils.HTTPUtils.HttpUtil;
import com.lz.chengyu.utils.LoadMoreWraper.MyLoadMoreWraper;
import com.lz.chengyu.utils.RequestFailStausUtil;
import com.lz.chengyu.utils.ScreenUtils;
import com.lz.chengyu.utils.StatusBarUtil.StatusBarUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

/**
 *   分类类型获取游戏
 */
public class ClassDetailActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRelativeTitle;
    private RelativeLayout mRelativeBack;
    private RecyclerView mRecyclerView;

    /**
     * Read from the "classid" intent extra and sent as the classid form field of every page
     * request.
     */
    private String        mStringClassId; //分类id

    /**
     * The same list object is held by ClassDetailAdapter, so it is changed in place with clear and
     * addAll rather than replaced, then refreshed through the wrapper.
     */
    private List<ChangWanBean.ItemsBean> mListData; //分类游戏数据
    private MyLoadMoreWraper             mLoadMoreAdapter;

    /**
     * Starts false, becomes true after any non-empty page and false after an empty one, which
     * stops further load-more requests.
     */
    private boolean mBooleanCanLoadMore;     //是否可以加载更多
    /**
     * Cleared in both the success and failure callbacks; if either path skipped it, no later
     * request could start.
     */
    private boolean mBooleanIsLoadingListData; //是否正在加载数据
    /**
     * 1-based page index; e.g. with pages 1 and 2 loaded a load-more raises it to 3, and a failed
     * page-3 request lowers it back to 2.
     */
    private int     mIntPageNum;        //获取游戏页数

    private TextView mTextTitle;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_class_detail);
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();

        ScreenUtils.hideSystemUI(this);

        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
    }

    private void initView() {
        mStringClassId = getIntent().getStringExtra("classid");
        if (!TextUtils.isEmpty(mStringClassId)) {
            mTextTitle = (TextView) findViewById(R.id.tv_title);
            String classname = getIntent().getStringExtra("classname");
            if (!TextUtils.isEmpty(classname)) {
                // The category name arrives URL-encoded in the intent extra, so it is decoded
                // before display.
                mTextTitle.setText(URLDecoder.decode(classname));
            }

            mRelativeTitle = (RelativeLayout) findViewById(R.id.rl_title);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRelativeTitle.getLayoutParams();
            // Title bar height is 53dp plus the status bar height, and the same status bar height
            // is used as top padding so the bar's content sits below the translucent status bar.
            params.height = ScreenUtils.dp2px(this, 53) + StatusBarUtils.getStatusBarHeight(this);
            mRelativeTitle.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            mRelativeTitle.setLayoutParams(params);

            mRelativeBack = (RelativeLayout) findViewById(R.id.rl_back);
            mRelativeBack.setOnClickListener(this);

            //初始化列表
            mRecyclerView = (RecyclerView) findViewById(R.id.recycler_classdetail);

            mListData = new ArrayList<>();
            ClassDetailAdapter classDetailAdapter = new ClassDetailAdapter(this, R.layout.item_class_detail, mListData);
            mLoadMoreAdapter = new MyLoadMoreWraper(classDetailAdapter);
            // An empty View serves as the load-more footer, so nothing visible appears while the
            // next page loads.
            mLoadMoreAdapter.setLoadMoreView(new View(this)); //将加载更多看见设置为一个空view
            mLoadMoreAdapter.setOnLoadMoreListener(new MyLoadMoreWraper.OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    if (mBooleanCanLoadMore) {
                        getListData(true);
                    }
                }
            });
            mRecyclerView.setAdapter(mLoadMoreAdapter);

            getListData(false);
        } else {
            finish();
        }
    }

    /**
     * 获取分类游戏
     */
    private void getListData(final boolean isLoadMore) {
        // Drops the call while a request is in flight, so repeated load-more triggers cannot ask
        // for the same page twice.
        if (mBooleanIsLoadingListData) { //正在加载数据
            return;
        }
        mBooleanIsLoadingListData = true;

        if (isLoadMore) { //加载更多
            mIntPageNum++;
        } else { //从新加载
            mIntPageNum = 1;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getGamesByClass");
        params.put("pageno", "" + mIntPageNum);
        params.put("classid", "" + mStringClassId);

        HttpUtil.getInstance().postFormRequest(this, "https://api.example//webservice/h5game/h5gameList.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleanIsLoadingListData = false;
                ChangWanBean bean = mGson.fromJson(result, ChangWanBean.class);
                if (bean == null) {
                    return;
                }
                // Status 0 means success; any other status hands the raw response to
                // RequestFailStausUtil.
                if (bean.getStatus() == 0) { //请求成功
                    //游戏数据
                    List<ChangWanBean.ItemsBean> listData = bean.getItems();
                    // An empty page leaves the shown list untouched, even on a fresh load.
                    if (listData == null || listData.size() <= 0) {
                        // 没有数据，停止加载更多
                        mBooleanCanLoadMore = false;
                        return;
                    }
                    //有数据也能加载更多
                    mBooleanCanLoadMore = true;

                    setListData(listData, isLoadMore);
                } else {
                    if (isLoadMore) { //这一页没取到，下次重取
                        // Undoes the earlier increment so the next load-more asks for this same
                        // page again.
                        mIntPageNum--;
                    }
                    RequestFailStausUtil.handlerRequestErrorStatus(ClassDetailActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsLoadingListData = false;
                if (isLoadMore) { //这一页没取到，下次重取
                    mIntPageNum--;
                }
            }
        });
    }

    /**
     * 设置列表数据
     */
    private void setListData(List<ChangWanBean.ItemsBean> listData, boolean isLoadMore) {
        if (listData != null && listData.size() > 0) {
            // A fresh load replaces the list; a load-more appends, e.g. 20 shown items plus a
            // 20-item page gives 40.
            if (!isLoadMore) {
                mListData.clear();
            }
            mListData.addAll(listData);
            mLoadMoreAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        // Clicks rejected by mAntiShake are ignored.
        if(mAntiShake.check(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.rl_back: //返回
                finish();
                break;
        }
    }
}
