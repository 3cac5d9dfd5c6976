/*
 * Shows game categories in two lists: a left indicator list and a right content list that share
 * one item list and stay in step through each item's selected flag. getData posts a form request,
 * refills the shared list, picks a selected category and sets a random game name as the search
 * hint. onPageVisible loads on the first show. On later shows it applies a pending category and
 * reloads when the data is from yesterday or more than half an hour old. A left click scrolls the
 * right list, and scrolling the right list moves the left selection. Pull-to-refresh and page
 * visibility also call a JavaScript function through the activity's web control.
 */
package com.lz.chengyu.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.chengyu.R;
import com.lz.chengyu.activity.MainActivity;
import com.lz.chengyu.adapter.fragmentSearch.LeftIndicatorAdapter;
import com.lz.chengyu.adapter.fragmentSearch.RightContentAdapter;
import com.lz.chengyu.bean.ClickBean;
import com.lz.chengyu.bean.SearchAllClassBean;
import com.lz.chengyu.utils.ClickUtil;
import com.lz.chengyu.utils.HTTPUtils.HttpUtil;
import com.lz.chengyu.utils.JsUtils.JsUtil;
import com.lz.chengyu.utils.RequestFailStausUtil;
import com.lz.chengyu.utils.ScreenUtils;
import com.lz.chengyu.utils.StatusBarUtil.StatusBarUtils;
import com.lz.chengyu.view.CalendarUtil;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

public class FragmentSearch extends BaseLazyFragment implements LeftIndicatorAdapter.IonItemClick, View.OnClickListener {
    private LinearLayout mLinearTop;
    private RecyclerView mRecyclerLeftIndicator;
    private RecyclerView mRecyclerRightContent;
    private LeftIndicatorAdapter mAdapterLeftIndicator;
    private RightContentAdapter mAdapterRight;
    /**
     * One list instance is given to both adapters, so getData must clear and addAll rather than
     * assign a new list, and then notify both adapters.
     */
    private List<SearchAllClassBean.ItemsBean> mlistData;
    private SwipeRefreshLayout mSwiperRefresh;
    private LinearLayout mLinearTopSearchEdit;
    private TextView mTextTopHint;
    /**
     * True once the first load has been started for the current view.
     */
    private boolean mBooleanHasLoadData;
    /**
     * Time of the last successful response in milliseconds. It is 0 before any response, which
     * turns off the staleness reload.
     */
    private long mLongTime = 0L;
    /**
     * Runs the delayed spinner stops on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Pending category id, compared with each URL-decoded classid. It is set to "" once getData or
     * selectTag applies it.
     */
    private String mStringWillSelectClass;
    /**
     * Blocks overlapping requests: set before the request is sent and cleared in both the success
     * and the failure callback.
     */
    private boolean mBooleanIsGetData;

    /**
     * If this is set before data arrives, getData applies it; otherwise selectTag applies it on
     * the next onPageVisible.
     */
    public void setmStringWillSelectClass(String mStringWillSelectClass) {
        this.mStringWillSelectClass = mStringWillSelectClass;
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_search;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view starts with empty lists, so its first show loads them again.
        mBooleanHasLoadData = false;
    }

    @Override
    protected void initView(View view) {
        mLinearTop = view.findViewById(R.id.ll_top_search);
        // Top padding is the status bar height and bottom padding is 15dp.
        mLinearTop.setPadding(0, StatusBarUtils.getStatusBarHeight(mActivity), 0, ScreenUtils.dp2px(mActivity, 15));
        mLinearTopSearchEdit = view.findViewById(R.id.ll_search_edit);
        mLinearTopSearchEdit.setOnClickListener(this);
        mTextTopHint = view.findViewById(R.id.tv_hint);
        mSwiperRefresh = view.findViewById(R.id.sw_search);
        mSwiperRefresh.setColorSchemeColors(Color.parseColor("#ffc33e"));
        mSwiperRefresh.setEnabled(true);
        mSwiperRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // If a request is already running, getData returns at once. The spinner is still
                // switched off after 2500 ms whatever the request does, and a successful response
                // switches it off earlier.
                getData();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mSwiperRefresh != null)
                            mSwiperRefresh.setRefreshing(false);
                    }
                }, 2500);
                //相当于pageViewDidRefresh
                if (mActivity.getmWebControl() != null)
                    JsUtil.webLoadJs(mActivity.getmWebControl(), "pageViewDidRefresh", MainActivity.MENU_SEARCH);
            }
        });

        //左边侧边栏
        mRecyclerLeftIndicator = view.findViewById(R.id.recycler_left);
        mRecyclerLeftIndicator.setLayoutManager(new LinearLayoutManager(mActivity));
        // Starts empty and is filled later by getData.
        mlistData = new ArrayList<>();
        mAdapterLeftIndicator = new LeftIndicatorAdapter(mActivity, R.layout.indicator_search, mlistData);
        mAdapterLeftIndicator.setIonItemClick(this);
        mRecyclerLeftIndicator.setAdapter(mAdapterLeftIndicator);
        //右边内容区域
        mRecyclerRightContent = view.findViewById(R.id.recycler_right);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerRightContent.setLayoutManager(layoutManager);
        mAdapterRight = new RightContentAdapter(mActivity, R.layout.item_search_content, mlistData);
        mRecyclerRightContent.setAdapter(mAdapterRight);
        mRecyclerRightContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only completely visible items count. When no item is fully visible, either
                // position is negative and nothing changes.
                int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                if (firstVisiblePosition < 0 || lastVisiblePosition < 0)
                    return;
                // When scrolling up, the first fully visible item becomes the selection. Example:
                // left selection 5 and items 3..5 fully shown: item 3 is set selected, item 5 is
                // cleared, and the left list scrolls to 3.
                if (dy < 0) {   //向上滑动
                    if (mAdapterLeftIndicator.getmIntSeclectPositon() != firstVisiblePosition) {
                        SearchAllClassBean.ItemsBean itemsBean = mlistData.get(firstVisiblePosition);
                        if (itemsBean != null)
                            itemsBean.setSelected(true);
                        mlistData.get(mAdapterLeftIndicator.getmIntSeclectPositon()).setSelected(false);
                        mAdapterLeftIndicator.notifyDataSetChanged();
                    }
                    mRecyclerLeftIndicator.scrollToPosition(firstVisiblePosition);
                } else if (dy > 0) {    //向下滑动
                    // When scrolling down, the last fully visible item becomes the selection in
                    // the same way.
                    if (mAdapterLeftIndicator.getmIntSeclectPositon() != lastVisiblePosition) {
                        SearchAllClassBean.ItemsBean itemsBean = mlistData.get(lastVisiblePosition);
                        if (itemsBean != null)
                            itemsBean.setSelected(true);
                        mlistData.get(mAdapterLeftIndicator.getmIntSeclectPositon()).setSelected(false);
                        mAdapterLeftIndicator.notifyDataSetChanged();
                    }
                    mRecyclerLeftIndicator.scrollToPosition(lastVisiblePosition);
                }
            }
        });
    }

    @Override
    protected void onPageVisible() {
        // First show of this view: load the data, and getData will also apply any pending
        // category.
        if (!mBooleanHasLoadData) {
            mBooleanHasLoadData = true;
            getData();
        } else {
            selectTag();

            // 0.5 * 60 * 60 * 1000 = 1,800,000 ms, which is 30 minutes. The page reloads when the
            // last success was yesterday or older than that; while mLongTime is 0 it never reloads
            // here.
            if (mLongTime > 0 && (CalendarUtil.isYesterday(mLongTime)
                    || System.currentTimeMillis() - mLongTime > 0.5 * 60 * 60 * 1000)) {
                if (mSwiperRefresh != null)
                    mSwiperRefresh.setRefreshing(true);
                getData();

                // Same fallback as pull-to-refresh: the spinner is turned off after 2500 ms even
                // if the request is still running.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mSwiperRefresh != null)
                            mSwiperRefresh.setRefreshing(false);
                    }
                }, 2500);
            }
        }
        mActivity.loadNoticeData();
        //版本接口请求
        mActivity.versionCheck();
        //相当于pageViewDidAppear
        if (mActivity.getmWebControl() != null)
            JsUtil.webLoadJs(mActivity.getmWebControl(), "pageViewDidAppear", MainActivity.MENU_SEARCH);
    }

    /**
     * Applies a pending category to the list already loaded, without a request. stopScroll comes
     * first so that a running fling cannot keep changing the selection through onScrolled after
     * the jump.
     */
    private void selectTag() {
        mRecyclerRightContent.stopScroll();
        if (mAdapterLeftIndicator == null || mRecyclerRightContent == null || mlistData == null)
            return;
        // Without a pending category nothing is moved.
        if (!TextUtils.isEmpty(mStringWillSelectClass)) {
            int seclectPositon = mAdapterLeftIndicator.getmIntSeclectPositon();
            if (seclectPositon < mlistData.size()) {
                SearchAllClassBean.ItemsBean itemsBean = mlistData.get(seclectPositon);
                if (itemsBean != null)
                    itemsBean.setSelected(false);
            }
            int indexSelect = -1;
            // Linear search that stops at the first item whose decoded classid equals the pending
            // id.
            for (int i = 0; i < mlistData.size(); i++) {
                SearchAllClassBean.ItemsBean itemsBean = mlistData.get(i);
                if (itemsBean != null) {
                    String classid = itemsBean.getClassid();
                    if (!TextUtils.isEmpty(classid) &&
                            mStringWillSelectClass.equals(URLDecoder.decode(classid))) {
                        itemsBean.setSelected(true);
                        indexSelect = i;
                        break;
                    }

                }
            }
            //移动
            // A category missing from the list leaves the current one selected.
            if (indexSelect < 0 && seclectPositon < mlistData.size())
                indexSelect = seclectPositon;
            // When the pending id matched an item, that item is set selected. When nothing
            // matched, the previous selection is set selected again.
            if (indexSelect >= 0) {
                SearchAllClassBean.ItemsBean itemsBean = mlistData.get(indexSelect);
                if (itemsBean != null)
                    itemsBean.setSelected(true);
            }
            mAdapterLeftIndicator.notifyDataSetChanged();
            // Both lists put the item at the top with offset 0 and switch to stack-from-end, as
            // getData and onItemClick do.
            LinearLayoutManager linearLayoutManagerLeft = (LinearLayoutManager) mRecyclerLeftIndicator.getLayoutManager();
            linearLayoutManagerLeft.scrollToPositionWithOffset(indexSelect, 0);
            linearLayoutManagerLeft.setStackFromEnd(true);
            LinearLayoutManager linearLayoutManagerRight = (LinearLayoutManager) mRecyclerRightContent.getLayoutManager();
            linearLayoutManagerRight.scrollToPositionWithOffset(indexSelect, 0);
            linearLayoutManagerRight.setStackFromEnd(true);
            // Cleared so the next visit does not jump again.
            mStringWillSelectClass = "";
        }
    }

    private void getData() {
        if (mBooleanIsGetData)
            return;
        mBooleanIsGetData = true;
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("action", "getAllClassGames");
        // Form POST with action getAllClassGames. Results come back through DataCallBack, and
        // mBooleanIsGetData is reset there.
        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.games-portal.example//webservice/h5game/h5gameList.ashx", paramsMap, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The timestamp is recorded on every success callback, even when the body is empty
                // or the status is nonzero, so the 30-minute check counts from here.
                mLongTime = System.currentTimeMillis();
                mBooleanIsGetData = false;
                if (mSwiperRefresh != null)
                    mSwiperRefresh.setRefreshing(false);
                if (TextUtils.isEmpty(result))
                    return;
                SearchAllClassBean searchAllClassBean = mGson.fromJson(result, SearchAllClassBean.class);
                if (searchAllClassBean == null)
                    return;
                // Only status 0 is parsed into items; any other status hands the raw result to
                // RequestFailStausUtil.
                if (searchAllClassBean.getStatus() == 0) {
                    List<SearchAllClassBean.ItemsBean> itemsBeans = searchAllClassBean.getItems();
                    // A null or empty item list leaves the old list and its selection unchanged.
                    if (itemsBeans == null || itemsBeans.size() <= 0)
                        return;
                    // With a pending category, the first matching item is selected. Without one,
                    // or when none matches, the first item is selected.
                    int indexSelect = -1;
                    if (!TextUtils.isEmpty(mStringWillSelectClass)) {
                        for (int i = 0; i < itemsBeans.size(); i++) {
                            SearchAllClassBean.ItemsBean itemsBean = itemsBeans.get(i);
                            if (itemsBean != null) {
                                String classid = itemsBean.getClassid();
                                if (!TextUtils.isEmpty(classid) &&
                                        mStringWillSelectClass.equals(URLDecoder.decode(classid))) {
                                    itemsBean.setSelected(true);
                                    indexSelect = i;
                                    break;
                                }

                            }
                        }
                    }
                    // Example: a pending id that matches item 4 selects index 4; with no pending
                    // id or no match, index 0 is selected.
                    if (indexSelect < 0) {
                        SearchAllClassBean.ItemsBean itemsBean = itemsBeans.get(0);
                        if (itemsBean != null)
                            itemsBean.setSelected(true);
                        indexSelect = 0;
                    }
                    // The shared list is refilled in place so both adapters see the new items.
                    mlistData.clear();
                    mlistData.addAll(itemsBeans);
                    mAdapterLeftIndicator.notifyDataSetChanged();
                    mAdapterRight.notifyDataSetChanged();
                    //移动
                    if (indexSelect >= 0) {
                        LinearLayoutManager linearLayoutManagerRight = (LinearLayoutManager) mRecyclerRightContent.getLayoutManager();
                        linearLayoutManagerRight.scrollToPositionWithOffset(indexSelect, 0);
                        linearLayoutManagerRight.setStackFromEnd(true);
                        LinearLayoutManager linearLayoutManagerLeft = (LinearLayoutManager) mRecyclerLeftIndicator.getLayoutManager();
                        linearLayoutManagerLeft.scrollToPositionWithOffset(indexSelect, 0);
                        linearLayoutManagerLeft.setStackFromEnd(true);
                        mStringWillSelectClass = "";
                    }

                    // Show a random game name as the search hint
                    int index = (int) ((Math.random()) * itemsBeans.size());
                    if (index >= itemsBeans.size())
                        index = itemsBeans.size() - 1;
                    // The hint keeps its old text when the picked item is null, has no games, or
                    // has an empty name; the chosen name is URL-decoded before it is shown.
                    SearchAllClassBean.ItemsBean itemsBean = itemsBeans.get(index);
                    if (itemsBean != null) {
                        List<SearchAllClassBean.ItemsBean.DataBean> dataBeans = itemsBean.getData();
                        if (dataBeans != null && !dataBeans.isEmpty()) {
                            int indexSon = (int) ((Math.random()) * dataBeans.size());
                            if (indexSon >= dataBeans.size())
                                indexSon = dataBeans.size() - 1;
                            SearchAllClassBean.ItemsBean.DataBean dataBean = dataBeans.get(indexSon);
                            if (!TextUtils.isEmpty(dataBean.getGNAME()))
                                mTextTopHint.setText(URLDecoder.decode(dataBean.getGNAME()));
                        }
                    }

                } else
                    //请求状态码处理
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A failure only frees the request guard. mLongTime is not updated, and the
                // spinner is left to its 2500 ms timer.
                mBooleanIsGetData = false;
            }
        });
    }

    @Override
    public void onItemClick(ViewHolder holder, String classname, int position) {
        // Stops any fling on the right list so onScrolled does not override the clicked selection.
        mRecyclerRightContent.stopScroll();
        if (mAdapterLeftIndicator == null || mRecyclerRightContent == null || mlistData == null)
            return;
        // The flag is moved from the selection the adapter reports to the clicked position.
        // Positions outside the list are skipped, and only the right list is scrolled.
        int seclectPositon = mAdapterLeftIndicator.getmIntSeclectPositon();
        if (seclectPositon < mlistData.size()) {
            SearchAllClassBean.ItemsBean itemsBean = mlistData.get(seclectPositon);
            if (itemsBean != null)
                itemsBean.setSelected(false);
        }
        if (position < mlistData.size()) {
            SearchAllClassBean.ItemsBean itemsBean = mlistData.get(position);
            if (itemsBean != null)
                itemsBean.setSelected(true);
        }
        mAdapterLeftIndicator.notifyDataSetChanged();
        if (position < mlistData.size()) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerRightContent.getLayoutManager();
            linearLayoutManager.scrollToPositionWithOffset(position, 0);
            linearLayoutManager.setStackFromEnd(true);
        }
    }


    @Override
    public void onClick(View v) {
        if (mAntiShake.check(v))
            return;
        // Tapping the search box sends a ClickBean with method OpenSearchGame to ClickUtil.
        if (v.getId() == R.id.ll_search_edit) {
            ClickBean clickBean = new ClickBean();
            clickBean.setMethod("OpenSearchGame");
            ClickUtil.click(mActivity, clickBean);
        }
    }
}
