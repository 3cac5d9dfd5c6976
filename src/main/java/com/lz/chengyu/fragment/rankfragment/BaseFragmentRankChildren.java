/*
 * Shows one paged ranking list in a RecyclerView, fetched over HTTP and loaded lazily the first
 * time the page becomes visible. Subclasses supply the list type, a visibility hook and extra view
 * setup. onViewCreated reads the type and builds the list, onActivityCreated marks the page
 * prepared, and then setUserVisibleHint or onStart drive lazyLoad. getListData serves the first
 * load, pull-to-refresh and load-more alike, behind one in-flight flag. setListData then replaces
 * or appends rows and refreshes the wrapping adapter.
 */
package com.lz.chengyu.fragment.rankfragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lz.chengyu.R;
import com.lz.chengyu.activity.MainActivity;
import com.lz.chengyu.adapter.fragmentRank.RankListAdapter;
import com.lz.chengyu.bean.RankListBean;
import com.lz.chengyu.fragment.FragmentRank;
import com.lz.chengyu.utils.HTTPUtils.HttpUtil;
import com.lz.chengyu.utils.JsUtils.JsUtil;
import com.lz.chengyu.utils.LoadMoreWraper.MyLoadMoreWraper;
import com.lz.chengyu.utils.RequestFailStausUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

/**
 * Subclasses provide the ltype value, the visible-page hook and extra view setup, while paging,
 * refresh and load state are kept here.
 */
public abstract class BaseFragmentRankChildren extends Fragment {
    /**
     * Set in onAttach and still null before attach, which setUserVisibleHint checks before asking
     * which tab is selected.
     */
    public MainActivity mActivity;

    //榜单类型，由子页面提供，作为请求参数ltype
    private int mIntType;

    //判断页面是否创建完成，控件可以使用
    private boolean isPrepared;
    //是否是第一次显示
    private boolean mBooleanFirstShow = true;

    /**
     * The same list object is given to RankListAdapter in initPage and is changed in place by
     * setListData, so it must not be reassigned.
     */
    private List<RankListBean.ItemsBean> mListData;

    /**
     * Bound to the main looper and used only to stop the refresh spinner after a delay.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());


    /**
     * 页面可见时调用
     */
    protected abstract void onPageVisible();

    private Gson mGson;
    private RecyclerView mRecycleRank;
    private SwipeRefreshLayout mSwipeRefresh;
    private MyLoadMoreWraper mLoadMoreWrapper;
    /**
     * Page sent as pageno: reset to 1 on a fresh load, raised by one on load-more and lowered
     * again when that load-more fails.
     */
    private int mIntPageNum;
    /**
     * True after a success that returned items; an empty page sets it false and load-more requests
     * stop until a later success returns items.
     */
    private boolean mBooleanCanLoadMore;
    /**
     * In-flight guard, set before a request and cleared in both callbacks; a call made while a
     * request is pending is dropped, such as a pull-to-refresh during load-more.
     */
    private boolean mBooleanIsGetData;


    /**
     * 初始化子页面控件
     *
     * @param view
     */
    protected abstract void initView(View view);


    /**
     * Value sent as the ltype request parameter, read once in onViewCreated before initView and
     * initPage run.
     */
    protected abstract int onPageType();


    /**
     * Fragment当前状态是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        /**
         * 可见时加载；Activity已存在时只在排行页被选中时加载
         */
        if (isVisibleToUser) {
            // The hint can arrive before onAttach; lazyLoad still returns early then, because
            // isPrepared is false until onActivityCreated.
            if (mActivity == null) {
                lazyLoad();
            } else {
                // Once attached, an inner page loads only while the activity reports the rank page
                // as selected, so hidden rank pages do not fetch.
                if (mActivity.isSelectedPage(FragmentRank.class)) {
                    lazyLoad();
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rank_inner, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //不保存状态
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast needs the hosting activity to be MainActivity; any other host throws
        // ClassCastException here.
        mActivity = (MainActivity) getActivity();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The type is stored before initPage so the refresh listener and requests send the
        // subclass value.
        mIntType = onPageType();

        initView(view);

        initPage(view);

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //标识已经初始化完成
        isPrepared = true;

    }


    @Override
    public void onStart() {
        super.onStart();
        // Repeats the visibility check once the page is prepared: a page that got a true hint
        // before onActivityCreated returned early in lazyLoad and loads here instead.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view starts with an empty list, so it loads again on its first show.
        resetState();
    }

    /**
     * 重置页面准备状态
     */
    private void resetState() {
        // mBooleanFirstShow returns to true so the recreated view fetches page 1 again;
        // mBooleanIsGetData is not touched.
        isPrepared = false;
        mBooleanFirstShow = true;

    }


    /**
     * 懒加载：页面可见时回调，第一次显示时加载数据
     */
    private void lazyLoad() {
        if (!isPrepared) {
            return;
        }

        //页面可见回调
        onPageVisible();

        if (mBooleanFirstShow) {
            mBooleanFirstShow = false;
            getListData(false);
        }
    }

    private void initPage(View view) {
        mGson = new Gson();
        mRecycleRank = view.findViewById(R.id.recycler_rank_list);
        mRecycleRank.setLayoutManager(new LinearLayoutManager(mActivity));

        mListData = new ArrayList<RankListBean.ItemsBean>();

        RankListAdapter rankListAdapter = new RankListAdapter(mActivity, R.layout.item_rank, mListData);

        mLoadMoreWrapper = new MyLoadMoreWraper(rankListAdapter);
        // A plain empty View serves as the load-more footer.
        mLoadMoreWrapper.setLoadMoreView(new View(mActivity));
        mLoadMoreWrapper.setOnLoadMoreListener(new MyLoadMoreWraper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // After an empty page this flag is false, so reaching the footer sends no request.
                if (mBooleanCanLoadMore) {
                    getListData(true);
                }

            }
        });
        mRecycleRank.setAdapter(mLoadMoreWrapper);

        mSwipeRefresh = view.findViewById(R.id.swipe_rank);


            mSwipeRefresh.setColorSchemeColors(Color.parseColor("#ffc33e"));

            //下拉刷新
            mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    // Resets to page 1 and replaces the rows on success; if a request is already
                    // pending, this call is dropped by the guard.
                    getListData(false);

                    // Stops the spinner after 2500 ms whatever the request does, because
                    // requestFailure never stops it.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mSwipeRefresh != null) {
                                mSwipeRefresh.setRefreshing(false);
                            }

                        }
                    }, 2500);

                    // Tells the web control that this rank page refreshed, passing the rank menu
                    // and this page type.
                    if (mActivity.getmWebControl() != null) {
                        JsUtil.webLoadJs(mActivity.getmWebControl(), "pageViewDidRefresh", MainActivity.MENU_RANK, mIntType);
                    }
                }
            });


    }


    private void getListData(final boolean is_add) {

        if (mBooleanIsGetData) {
            return;
        }
        mBooleanIsGetData = true;

        // Example: with pages 1 and 2 shown, load-more asks for 3; if it fails, the count drops
        // back to 2 and the next load-more asks for 3 again.
        if (is_add) {
            mIntPageNum++;
        } else {
            mIntPageNum = 1;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("action", "getTopsGames");
        map.put("pageno", mIntPageNum + "");
        map.put("ltype", mIntType + "");


        HttpUtil.getInstance().postFormRequest(mActivity, "https://service.example//webservice/h5game/h5gameList.ashx", map, "", new HttpUtil.DataCallBack() {

            @Override
            public void requestSuccess(String response) throws Exception {

                // The flag is cleared before parsing, so a null result, an error status or a parse
                // exception still leaves the next request free to run.
                mBooleanIsGetData = false;
                if (mSwipeRefresh != null) {
                    mSwipeRefresh.setRefreshing(false);
                }

                RankListBean rankListBean = mGson.fromJson(response, RankListBean.class);

                if (rankListBean == null) {
                    return;
                }

                // Status 0 means success; any other status goes to RequestFailStausUtil with the
                // raw response.
                if (rankListBean.getStatus() == 0) {

                    //排行榜
                    List<RankListBean.ItemsBean> rank_items = rankListBean.getItems();

                    // An empty or missing items list sends setListData nothing and stops
                    // load-more.
                    if (rank_items != null && rank_items.size() > 0) {
                        mBooleanCanLoadMore = true;
                        setListData(rank_items, is_add);
                    } else {
                        mBooleanCanLoadMore = false;
                    }
                } else {
                    // The failed page is asked for again by the next load-more.
                    if (is_add) {
                        mIntPageNum--;
                    }
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity, response);
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsGetData = false;
                if (is_add) {
                    mIntPageNum--;
                }
            }
        });
    }

    /**
     * Replaces the rows on a fresh load and appends them on load-more; a null or empty list leaves
     * the current rows as they are.
     */
    private void setListData(List<RankListBean.ItemsBean> list_item, boolean is_add) {
        if (list_item != null && list_item.size() > 0) {

            if (!is_add) {

                mListData.clear();
            }
            mListData.addAll(list_item);

            // The wrapper is notified rather than the inner adapter, because the wrapper is what
            // the RecyclerView holds.
            mLoadMoreWrapper.notifyDataSetChanged();
        }

    }


}
