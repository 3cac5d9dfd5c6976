/*
 * Shows a paged, pull-to-refresh list of entries for the category whose id arrives in the
 * "classid" intent extra. initView builds the title bar and the recycler stack: a
 * MultiItemTypeAdapter with three cell delegates, wrapped in MyLoadMoreWraper. getListData is the
 * single loader behind the resume, pull-to-refresh and scroll-to-end triggers. It posts a form
 * request with the page number and merges the parsed items into mListData, which the adapter
 * renders. Two shared flags, mBooleanIsLoadingData and mBooleanCanLoadMore, decide whether a
 * trigger starts a request.
 */
package com.lz.chengyu.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.chengyu.R;
import com.lz.chengyu.adapter.pkSj.PkSjBottomAdapter;
import com.lz.chengyu.adapter.pkSj.PkSjContentAdapter;
import com.lz.chengyu.adapter.pkSj.PkSjTitleAdapter;
import com.lz.chengyu.bean.PkSjBean;
import com.lz.chengyu.utils.HTTPUtils.HttpUtil;
import com.lz.chengyu.utils.LoadMoreWraper.MyLoadMoreWraper;
import com.lz.chengyu.utils.RequestFailStausUtil;
import com.lz.chengyu.utils.ScreenUtils;
import com.lz.chengyu.utils.StatusBarUtil.StatusBarUtils;
import com.lz.chengyu.view.RoundRecyclerView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

public class PkSjActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout mRelativeBack;
    private String mStringClassid = "";
    private TextView mTextTitle;
    private SwipeRefreshLayout mSwipeRefresh;
    private RoundRecyclerView mRecyclerView;
    private MyLoadMoreWraper mLoadMoreWraper;
    private List<PkSjBean.ItemsBean> mListData;
    /**
     * Page last requested; a refresh resets it to 1 and each load-more adds one before the request
     * is sent.
     */
    private int mIntPageNum;
    /**
     * Set while a request is in flight so overlapping triggers are dropped; both callbacks clear
     * it.
     */
    private boolean mBooleanIsLoadingData;
    /**
     * Bound to the main looper so the delayed refresh-spinner reset runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays false until a page returns at least one item, so scrolling to the end cannot request a
     * page before the first load succeeds.
     */
    private boolean mBooleanCanLoadMore;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sj_pk);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        // Reloads page 1 on every resume, so returning to the screen replaces the list with fresh
        // data.
        getListData(false);
    }

    private void initView() {
        mStringClassid = getIntent().getStringExtra("classid");
        // Without a category id there is nothing to request, so the screen closes and the views
        // are never set up.
        if(TextUtils.isEmpty(mStringClassid)){
            finish();
            return;
        }

        mTextTitle = findViewById(R.id.tv_title);
        String title = getIntent().getStringExtra("classname");
        if(!TextUtils.isEmpty(title)){
            // The display name arrives URL-encoded and is decoded before it is shown.
            mTextTitle.setText(URLDecoder.decode(title));
        }

        RelativeLayout relativeTitle = findViewById(R.id.rl_title);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relativeTitle.getLayoutParams();
        // The status bar is translucent, so the bar grows by its height and the same amount
        // becomes top padding. For example, at 3x density with a 72px status bar, the bar is 159 +
        // 72 = 231px tall.
        layoutParams.height = ScreenUtils.dp2px(this,53) + StatusBarUtils.getStatusBarHeight(this);
        relativeTitle.setPadding(0,StatusBarUtils.getStatusBarHeight(this),0,0);
        relativeTitle.setLayoutParams(layoutParams);

        mRelativeBack = findViewById(R.id.rl_back);
        mRelativeBack.setOnClickListener(this);

        mSwipeRefresh = findViewById(R.id.sw_pksj);
        mSwipeRefresh.setColorSchemeColors(Color.parseColor("#ffc33e"));
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getListData(false);
                // Stops the spinner after 2.5 s even if the request never answers; a successful
                // response stops it sooner.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(mSwipeRefresh != null){
                            mSwipeRefresh.setRefreshing(false);
                        }
                    }
                },2500);
            }
        });


        mListData = new ArrayList<>();
        mRecyclerView = findViewById(R.id.recycler_pk_sj);
        mRecyclerView.setRoundRadius(ScreenUtils.dp2px(this,15));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        MultiItemTypeAdapter adapter = new MultiItemTypeAdapter(this, mListData);
        adapter.addItemViewDelegate(new PkSjTitleAdapter(this));
        adapter.addItemViewDelegate(new PkSjContentAdapter(this));
        // The adapter chooses one of these delegates for each item, so every cell type kept by
        // getListData needs a delegate.
        adapter.addItemViewDelegate(new PkSjBottomAdapter());
        mLoadMoreWraper = new MyLoadMoreWraper(adapter);
        // An empty View is passed as the load-more footer, so no loading indicator is shown.
        mLoadMoreWraper.setLoadMoreView(new View(this));
        mLoadMoreWraper.setOnLoadMoreListener(new MyLoadMoreWraper.OnLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                // Skips paging until a page has returned items, and stops it after an empty page.
                if (mBooleanCanLoadMore) {
                    getListData(true);
                }
            }
        });

        mRecyclerView.setAdapter(mLoadMoreWraper);
    }

    private void getListData(final boolean isLoadMore) {
        // An overlapping call is ignored without changing the page number.
        if(mBooleanIsLoadingData){
            return;
        }
        if(isLoadMore){
            mIntPageNum ++;
        }else{
            mIntPageNum = 1;
        }
        mBooleanIsLoadingData = true;

        HashMap<String,String> params = new HashMap<>();
        params.put("action","getPKSJList");
        params.put("pageno",mIntPageNum+"");
        params.put("classid",mStringClassid);
        HttpUtil.getInstance().postFormRequest(this, "https://api.example//webservice/h5game/h5gameList.ashx", params, "",new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String responseInfo) throws Exception {
                mBooleanIsLoadingData = false;
                if(mSwipeRefresh != null){
                    mSwipeRefresh.setRefreshing(false);
                }
                if(TextUtils.isEmpty(responseInfo)){
                    return;
                }
                // mGson is the Gson instance inherited from BaseActivity.
                PkSjBean pkSjBean = mGson.fromJson(responseInfo, PkSjBean.class);
                if(pkSjBean == null){
                    return;
                }
                if(pkSjBean.getStatus() == 0){
                    List<PkSjBean.ItemsBean> items = pkSjBean.getItems();
                    // An empty page stops paging but leaves the current list untouched, even on a
                    // refresh.
                    if(items == null || items.size() <= 0){
                        mBooleanCanLoadMore = false;
                        return;
                    }
                    mBooleanCanLoadMore = true;
                    if(!isLoadMore){
                        // A refresh replaces the list, while a load-more appends to it.
                        mListData.clear();
                    }
                    // only bottom (0), title (1) and content (2) cells are shown
                    for(PkSjBean.ItemsBean bean : items){
                        if(bean == null){
                            continue;
                        }
                        int celltype = bean.getCelltype();
                        if(celltype != 0 && celltype != 1 && celltype != 2){
                            continue;
                        }
                        mListData.add(bean);
                    }

                    // Notifies the wrapper rather than the inner adapter, because the RecyclerView
                    // is attached to the wrapper.
                    mLoadMoreWraper.notifyDataSetChanged();
                }else{
                    // A non-zero status hands the raw response to the shared error handler.
                    RequestFailStausUtil.handlerRequestErrorStatus(PkSjActivity.this,responseInfo);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Only the in-flight flag is cleared, so a later trigger can retry.
                mBooleanIsLoadingData = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The inherited mAntiShake check drops rapid repeated clicks.
        if(mAntiShake.check(v)){
            return;
        }
        switch (v.getId()){
            case R.id.rl_back:{
                finish();
                break;
            }
            default:{
                break;
            }
        }
    }
}
