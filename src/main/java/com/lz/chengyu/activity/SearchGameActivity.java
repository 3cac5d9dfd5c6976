/*
 * Drives a game search screen: a top bar with a search box, a scroll area with stored search
 * history, hot search words and hot tags, and a RecyclerView of paged results. onCreate finds and
 * wires the views, then initData draws the locally stored history and posts two form requests that
 * fill the hot word and hot tag sections when they answer. The search button, the keyboard search
 * action, history chips and hot words all lead into startSearchGame, which allows one request at a
 * time through mBooleanIsSearching and sends page mIntPageNum. A first-page success hides the
 * scroll area, shows either the results list or the no-result panel, and puts the term at the
 * front of the comma-separated history. Load-more callbacks reuse mStringSearchText with the next
 * page and step the page back when that request fails.
 */
package com.lz.chengyu.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lz.chengyu.R;
import com.lz.chengyu.adapter.searchGame.SearchGameAdapter;
import com.lz.chengyu.bean.ClickBean;
import com.lz.chengyu.bean.HotSearchBean;
import com.lz.chengyu.bean.HotTagBean;
import com.lz.chengyu.bean.SearchResultBean;
import com.lz.chengyu.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.chengyu.utils.ClickUtil;
import com.lz.chengyu.utils.HTTPUtils.HttpUtil;
import com.lz.chengyu.utils.LoadMoreWraper.MyLoadMoreWraper;
import com.lz.chengyu.utils.RequestFailStausUtil;
import com.lz.chengyu.utils.ScreenUtils;
import com.lz.chengyu.utils.StatusBarUtil.StatusBarUtils;
import com.lz.chengyu.utils.ToastUtils;
import com.lz.chengyu.view.FlowLayout;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

/**
 * Handles taps for the back, search button, clear-input and clear-history views, all registered in
 * initView.
 */
public class SearchGameActivity extends BaseActivity implements View.OnClickListener{

    //搜索历史标题
    private LinearLayout mLinearSearchHistory;
    //清除历史
    private LinearLayout mLinearClearHistory;
    //返回
    private RelativeLayout mRelativeBack;
    //搜索按钮
    private RelativeLayout mRelativeSearchBtn;
    //输入框
    private EditText mEditSearch;
    //历史记录
    private FlowLayout mFlowSearchHistory;
    //滚动View
    private ScrollView mScrollView;
    //数据列表
    private RecyclerView mRecycleView;
    //加载更多包装类
    private MyLoadMoreWraper mLoadMoreWraper;
    //数据列表
    private List<SearchResultBean.ItemsBean> mListData;
    //页码
    private int mIntPageNum;
    //是否可以加载更多
    private boolean mBooleanCanLoadMore;
    //是否正在搜索
    private boolean mBooleanIsSearching;
    //搜索的文本
    private String mStringSearchText;
    //删除编辑框
    private RelativeLayout mRelativeDelEdit;
    //无搜索结果提示
    private LinearLayout mLinearNoResult;
    /**
     * Lives inside mLinearNoResult and is filled with the HTML-escaped term when a first-page
     * search returns no items.
     */
    private TextView mTextNoResult;

    //输入法操作
    private InputMethodManager mInputManager;

    //热门搜索
    private TextView mTextHotSearch;
    /**
     * Its title mTextHotSearch and this flow are made visible only after a status-0 response with
     * at least one item.
     */
    private FlowLayout mFlowHotSearch;

    //热门标签
    private TextView mTextHotTag;
    /**
     * Shown together with mTextHotTag only when the hot tag request returns a non-empty list.
     */
    private FlowLayout mFlowHotTag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_game);
        // initView must run first, because the history code and both network callbacks started by
        // initData write into the views it looks up.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //隐藏导航栏
        ScreenUtils.hideSystemUI(this);

        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
    }

    private void initView() {
        LinearLayout mLinearTop = (LinearLayout) findViewById(R.id.ll_top_search);
        LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) mLinearTop.getLayoutParams();
        int statusbarheight = StatusBarUtils.getStatusBarHeight(this);
        // The bar extends under the translucent status bar: its height is 55dp plus the status bar
        // height, e.g. 165px + 72px = 237px at density 3, and the top padding keeps its contents
        // below the status bar.
        mLayoutParams.height = ScreenUtils.dp2px(this, 55) + statusbarheight;
        mLinearTop.setLayoutParams(mLayoutParams);
        mLinearTop.setPadding(0, statusbarheight, 0, 0);

        mFlowHotSearch = (FlowLayout) findViewById(R.id.flow_hot_search);
        mTextHotSearch = (TextView) findViewById(R.id.tv_hot_search);
        mFlowHotTag = (FlowLayout) findViewById(R.id.flow_hot_tag);
        mTextHotTag = (TextView) findViewById(R.id.tv_hot_tag);

        mLinearSearchHistory = (LinearLayout) findViewById(R.id.ll_search_history);
        mFlowSearchHistory = (FlowLayout) findViewById(R.id.flow_search_history);
        mFlowSearchHistory.setmIntMaxRows(4);
        mRelativeBack = (RelativeLayout) findViewById(R.id.rl_back);
        mRelativeBack.setOnClickListener(this);
        mRelativeSearchBtn = (RelativeLayout) findViewById(R.id.rl_search_btn);
        mRelativeSearchBtn.setOnClickListener(this);
        mEditSearch = (EditText) findViewById(R.id.et_search);
        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Reacts only to the keyboard's search action, and returning false leaves the
                // default editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    String searchText = mEditSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(searchText)){
                        searchText = "";
                    }

                    // Skips a repeat request when the text matches the last successful search and
                    // its results are already showing. An empty term still goes through, so
                    // startSearchGame can show its toast.
                    if (!searchText.equals(mStringSearchText) ||
                            mRecycleView.getVisibility() != View.VISIBLE){
                        startSearchGame(searchText,false);
                    }
                }
                return false;
            }
        });
        mScrollView = (ScrollView) findViewById(R.id.scroll_search);
        // Starting state: the history and hot sections are visible and the results list is hidden
        // until a first-page search succeeds.
        mScrollView.setVisibility(View.VISIBLE);
        mRecycleView = (RecyclerView) findViewById(R.id.recycle_search);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.setVisibility(View.GONE);

        //设置适配器
        mListData = new ArrayList<>();
        // The adapter receives this same mListData instance. startSearchGame changes it in place
        // and then notifies the wrapper, so the list must never be replaced by a new object.
        SearchGameAdapter adapter = new SearchGameAdapter(this, R.layout.item_search, mListData);
        //添加最底部加载更多
        mLoadMoreWraper = new MyLoadMoreWraper(adapter);
        // A plain empty View is the footer, so loading more happens with no visible indicator.
        mLoadMoreWraper.setLoadMoreView(new View(this));
        mLoadMoreWraper.setOnLoadMoreListener(new MyLoadMoreWraper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // mBooleanCanLoadMore becomes false after a page comes back empty, which stops
                // further page requests until a search returns items again.
                if (mBooleanCanLoadMore){
                    startSearchGame(mStringSearchText,true);
                }

            }
        });

        mRecycleView.setAdapter(mLoadMoreWraper);

        //删除编辑框
        mRelativeDelEdit = (RelativeLayout) findViewById(R.id.rl_edit_del);
        mRelativeDelEdit.setOnClickListener(this);

        mLinearClearHistory = (LinearLayout) findViewById(R.id.ll_clear_history);
        mLinearClearHistory.setOnClickListener(this);

        mLinearNoResult = (LinearLayout) findViewById(R.id.ll_no_result);
        mTextNoResult = (TextView) findViewById(R.id.tv_noresult);
    }

    /**
     * History is read locally and draws at once. The two hot data requests run independently, and
     * each callback fills only its own section.
     */
    private void initData() {

        //设置搜索历史
        setSearchHistory();

        //初始化热门数据
        getHotSearchData();

        //初始化热门标签数据
        getHotTagData();
    }

    /**
     *
     * 设置搜索历史
     */

    private void setSearchHistory() {
        // History is one string of URL-encoded terms separated by commas, newest first, as written
        // in startSearchGame. An empty value hides both the history title and the flow.
        final String searchHistory = SharedPreferencesUtil.getInstance(this).getSearchHistory();
        if (TextUtils.isEmpty(searchHistory)) {
            mLinearSearchHistory.setVisibility(View.GONE);
            mFlowSearchHistory.setVisibility(View.GONE);
            return;
        }
        mLinearSearchHistory.setVisibility(View.VISIBLE);
        mFlowSearchHistory.setVisibility(View.VISIBLE);

        //清空所有的view，方便每次操作
        mFlowSearchHistory.removeAllViews();

        // Commas inside a term are stored as %2C by URLEncoder, so splitting on "," only separates
        // entries. Empty tokens, such as the middle of "a,,b", are skipped below.
        String[] split = searchHistory.split(",");
        for (int index = 0; index < split.length; index++) {
            final String text = split[index];
            if (TextUtils.isEmpty(text)) {
                continue;
            }

            TextView textView = new TextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Chip style shared with the hot tags: 32dp tall, 8dp top and right margins, 11dp
            // horizontal padding, centered 14dp text.
            params.height = ScreenUtils.dp2px(this, 32);
            params.gravity = Gravity.CENTER;
            params.topMargin = ScreenUtils.dp2px(this, 8);
            params.rightMargin = ScreenUtils.dp2px(this, 8);
            textView.setLayoutParams(params);
            textView.setBackgroundResource(R.drawable.bg_hot_tag);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setTextColor(Color.parseColor("#242424"));
            textView.setPadding(ScreenUtils.dp2px(this, 11), 0, ScreenUtils.dp2px(this, 11), 0);
            textView.setText(URLDecoder.decode(text));
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAntiShake.check(v)) return;
                    // Stored entries are encoded, so the chip decodes its entry and searches with
                    // the original term.
                    startSearchGame(URLDecoder.decode(text), false);
                }
            });

            mFlowSearchHistory.addView(textView);
        }
    }

    //获取热门标签
    private void getHotTagData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getHotTags");
        // The same endpoint serves all requests on this screen. Only the action parameter tells
        // the server which data to return.
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//webservice/h5game/h5gameList.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)){
                    return;
                }

                HotTagBean hotTagBean = mGson.fromJson(result, HotTagBean.class);
                if (hotTagBean == null){
                    return;
                }

                // Status 0 means success. Any other status is passed with the raw response to
                // RequestFailStausUtil, while a network failure below leaves the section as it is.
                if (hotTagBean.getStatus() == 0){

                    List<HotTagBean.ItemsBean> items = hotTagBean.getItems();
                    if (items != null && items.size() > 0){
                        mTextHotTag.setVisibility(View.VISIBLE);
                        mFlowHotTag.setVisibility(View.VISIBLE);
                        setHotTagData(items);
                    }
                }else {
                    RequestFailStausUtil.handlerRequestErrorStatus(SearchGameActivity.this,result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Removes the old chips before adding new ones, so calling it again does not duplicate tags.
     * Null beans and beans with an empty CLASSNAME produce no chip.
     */
    private void setHotTagData(List<HotTagBean.ItemsBean> items) {
        //清空所有的view，方便每次操作
        mFlowHotTag.removeAllViews();

        if (items != null && items.size() > 0){
            mTextHotTag.setVisibility(View.VISIBLE);
            mFlowHotTag.setVisibility(View.VISIBLE);

            for (HotTagBean.ItemsBean bean:items){
                if (bean == null){
                    continue;
                }

                String text = bean.getCLASSNAME();
                if (TextUtils.isEmpty(text)){
                    continue;
                }

                TextView textView = new TextView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.height = ScreenUtils.dp2px(this, 32);
                params.gravity = Gravity.CENTER;
                params.topMargin = ScreenUtils.dp2px(this, 8);
                params.rightMargin = ScreenUtils.dp2px(this, 8);
                textView.setLayoutParams(params);
                textView.setBackgroundResource(R.drawable.bg_hot_tag);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                textView.setTextColor(Color.parseColor("#242424"));
                textView.setPadding(ScreenUtils.dp2px(this, 11), 0, ScreenUtils.dp2px(this, 11), 0);
                textView.setText(URLDecoder.decode(text));
                textView.setGravity(Gravity.CENTER);

                // CLICK holds URL-encoded JSON. It is decoded, parsed into a ClickBean and handed
                // to ClickUtil.click. Tags with an empty CLICK do nothing when tapped.
                final String click = bean.getCLICK();
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mAntiShake.check(view)) return;

                        if (!TextUtils.isEmpty(click)){
                            ClickBean clickBean = mGson.fromJson(URLDecoder.decode(click), ClickBean.class);
                            ClickUtil.click(SearchGameActivity.this,clickBean);
                        }
                    }
                });

                mFlowHotTag.addView(textView);
            }
        }
    }


    //获取热门搜索词
    private void getHotSearchData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getHotSwords");
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//webservice/h5game/h5gameList.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)){
                    return;
                }

                HotSearchBean hotSearchBean = mGson.fromJson(result, HotSearchBean.class);
                if (hotSearchBean == null){
                    return;
                }

                if (hotSearchBean.getStatus() == 0){

                    List<HotSearchBean.ItemsBean> items = hotSearchBean.getItems();
                    if (items != null && items.size() > 0){
                        mTextHotSearch.setVisibility(View.VISIBLE);
                        mFlowHotSearch.setVisibility(View.VISIBLE);
                        setHotSearchData(items);
                    }
                }else {
                    RequestFailStausUtil.handlerRequestErrorStatus(SearchGameActivity.this,result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    private void setHotSearchData(List<HotSearchBean.ItemsBean> items) {
        //清空所有的view，方便每次操作
        mFlowHotSearch.removeAllViews();

        if (items != null && items.size() > 0){
            // Each hot word row is given half the screen width, e.g. 540px on a 1080px-wide
            // screen.
            int width = ScreenUtils.getScreenWidth(this);

            for (int i=0;i<items.size();i++){
                HotSearchBean.ItemsBean bean = items.get(i);

                if (bean == null){
                    continue;
                }

                View inflate = View.inflate(this, R.layout.item_hot_search, null);
                LinearLayout linearItem = (LinearLayout) inflate.findViewById(R.id.ll_item);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width / 2,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                linearItem.setLayoutParams(layoutParams);

                TextView textRn = (TextView) inflate.findViewById(R.id.tv_rn);
                TextView textName = (TextView) inflate.findViewById(R.id.tv_name);

                final String sword = bean.getSWORD();

                // Rank colors follow list position: indexes 0, 1 and 2 get their own colors and
                // every later one is grey.
                if (i == 0){
                    textRn.setTextColor(Color.parseColor("#f94d00"));
                }else if (i == 1){
                    textRn.setTextColor(Color.parseColor("#ff5100"));
                }else if (i == 2){
                    textRn.setTextColor(Color.parseColor("#ff9500"));
                }else {
                    textRn.setTextColor(Color.parseColor("#999999"));
                }

                // Ranks are shown starting at 1, so index 0 displays "1".
                textRn.setText((i+1)+"");

                if (!TextUtils.isEmpty(sword)){
                    textName.setText(URLDecoder.decode(sword));
                }else {
                    textName.setText("");
                }

                linearItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mAntiShake.check(view)) return;

                        // sword is captured when the row is built, so a tap searches the decoded
                        // word for that row.
                        startSearchGame(URLDecoder.decode(sword),false);
                    }
                });

                mFlowHotSearch.addView(inflate);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (mAntiShake.check(view)) return;

        switch (view.getId()){
            case R.id.rl_back:
                finish();
                break;

            case R.id.rl_search_btn:
                //开始搜索
                if (mEditSearch == null){
                    return;
                }
                String searchText = mEditSearch.getText().toString().trim();
                if (TextUtils.isEmpty(searchText)){
                    searchText = "";
                }

                if (!searchText.equals(mStringSearchText) ||
                        mRecycleView.getVisibility() != View.VISIBLE){
                    startSearchGame(searchText,false);
                }

                break;

            // Resets the screen to its starting state. Clearing mStringSearchText means the next
            // non-empty term is always searched. The history is redrawn because earlier searches
            // may have added entries to it.
            case R.id.rl_edit_del:
                mRelativeDelEdit.setVisibility(View.GONE);

                mEditSearch.setText("");
                mScrollView.setVisibility(View.VISIBLE);
                mRecycleView.setVisibility(View.GONE);
                mLinearNoResult.setVisibility(View.GONE);
                mStringSearchText = "";
                mIntPageNum = 1;

                //设置搜索历史
                setSearchHistory();
                break;

            case R.id.ll_clear_history:
                //清空搜索历史
                SharedPreferencesUtil.getInstance(this).setSearchHistory("");
                setSearchHistory();
                break;
        }
    }

    /**
     * 开始查询
     */
    private void startSearchGame(String searchText, final boolean loadmore) {
        // An empty term shows a toast and sends nothing, leaving the page number and flags
        // unchanged.
        if (TextUtils.isEmpty(searchText)){
            ToastUtils.showShortToast(SearchGameActivity.this,"搜索不能为空");
            return;
        }

        // Only one request can be in flight. A second call, including a load-more, is dropped
        // without touching mIntPageNum.
        if (mBooleanIsSearching ){
            return;
        }

        // Load-more moves to the next page (page 2 becomes 3). A new search restarts at page 1 and
        // hides the keyboard.
        if (loadmore){
            mIntPageNum ++;
        }else {
            mIntPageNum = 1;

            //隐藏输入法
            hiddensoftkeyboard();
        }
        mBooleanIsSearching = true;

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getGamesBySearch");
        // The term is URL-encoded before it is sent, and the page number is sent as a decimal
        // string.
        params.put("sword", URLEncoder.encode(searchText));
        params.put("pageno", mIntPageNum+"");

        HttpUtil.getInstance().postFormRequest(this, "https://app.example//webservice/h5game/h5gameList.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The busy flag is cleared first, so every exit path below, including the early
                // return on an empty body, allows the next search.
                mBooleanIsSearching = false;

                if (TextUtils.isEmpty(result)){
                    return;
                }

                SearchResultBean searchResultBean = mGson.fromJson(result, SearchResultBean.class);
                if (searchResultBean.getStatus() == 0){

                    List<SearchResultBean.ItemsBean> items = searchResultBean.getItems();

                    // Only first-page responses switch the visible panels, put the term back into
                    // the box, record the history and update mStringSearchText. Later pages only
                    // add rows.
                    if (!loadmore){
                        mScrollView.setVisibility(View.GONE);

                        if (items != null && items.size() > 0){
                            mRecycleView.setVisibility(View.VISIBLE);
                            mLinearNoResult.setVisibility(View.GONE);
                        }else {
                            mRecycleView.setVisibility(View.GONE);
                            mLinearNoResult.setVisibility(View.VISIBLE);

                            // htmlEncode escapes the term before it goes into Html.fromHtml, so
                            // characters such as < show as text instead of being read as markup.
                            mTextNoResult.setText(Html.fromHtml("没有找到“<font color=#ffc33e>" + TextUtils.htmlEncode(searchText) + "</font>”"));
                        }

                        mEditSearch.setText(searchText);
                        mEditSearch.setSelection(searchText.length());
                        mRelativeDelEdit.setVisibility(View.VISIBLE);

                        // 记录搜索数据
                        String searchHistory = SharedPreferencesUtil.getInstance(SearchGameActivity.this).getSearchHistory();
                        // Kept URL-encoded, as the history is read back through URLDecoder.decode.
                        String word = URLEncoder.encode(searchText);
                        if (TextUtils.isEmpty(searchHistory)){
                            SharedPreferencesUtil.getInstance(SearchGameActivity.this).setSearchHistory(word);
                        }else {

                            // The new word goes first and any older copy of it is dropped. For
                            // example, stored "b,a" plus a search for "a" becomes "a,b".
                            String[] split = searchHistory.split(",");
                            String tempstring = word;
                            for (int index=0;index<split.length;index ++){
                                if (word.equals(split[index])){
                                    continue;
                                }
                                tempstring = tempstring + "," + split[index];
                            }

                            SharedPreferencesUtil.getInstance(SearchGameActivity.this).setSearchHistory(tempstring);
                        }
                        // Set only after a status-0 first page, so load-more and the repeat-search
                        // checks always use the last term that succeeded.
                        mStringSearchText = searchText;
                    }

                    // A non-empty page turns load-more on again. A first page clears the old rows
                    // before adding the new ones, while later pages append to them.
                    if (items != null && items.size() > 0){
                        mBooleanCanLoadMore = true;

                        if (!loadmore){
                            mListData.clear();
                        }
                        mListData.addAll(items);
                        mLoadMoreWraper.notifyDataSetChanged();
                    }else {
                        mBooleanCanLoadMore = false;
                    }
                }else {
                    // Stepping the page back means the next load-more asks for the same page
                    // again. For example, page 3 fails, the page returns to 2, and the next
                    // attempt requests 3.
                    if (loadmore){ //这一页没取到，下次重取
                        mIntPageNum --;
                    }
                    RequestFailStausUtil.handlerRequestErrorStatus(SearchGameActivity.this,result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Network failures also release the busy flag. A first-page failure leaves the
                // page at 1 and the screen unchanged.
                mBooleanIsSearching = false;
                if (loadmore){ //这一页没取到，下次重取
                    mIntPageNum --;
                }
            }
        });
    }

    /**
     *
     * 隐藏输入法
     */

    private void hiddensoftkeyboard(){
        // The InputMethodManager is fetched on first use and kept for later calls. The keyboard is
        // hidden through the search box's window token.
        if(mInputManager == null){
            mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        mInputManager.hideSoftInputFromWindow(mEditSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
