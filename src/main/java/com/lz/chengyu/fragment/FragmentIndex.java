/*
 * Shows the home tab: a paged, pull-to-refresh list of cells under a header that holds recently
 * played games and a sliding notice strip, with a top bar for avatar, coins, money, sign-in and
 * withdrawal. onPageVisible drives loading: the first show, or a show after the list has gone
 * stale, reloads the notices and page 1, while played games, user info and sign status are fetched
 * on every show. Each loader drops calls while its own request is out, using a busy flag that both
 * callbacks clear. The played-games and notice answers each set a flag and call setHeadHuduHeight,
 * which sizes the header's top band only once both have answered. showHuoDongArea places a
 * countdown activity image described by JSON and reports the countdown's end and taps through the
 * callback context it is handed.
 */
package com.lz.chengyu.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.daimajia.androidanimations.library.YoYo;
import com.lz.chengyu.R;
import com.lz.chengyu.activity.MainActivity;
import com.lz.chengyu.adapter.fragmentIndex.IndexBannerAdapter;
import com.lz.chengyu.adapter.fragmentIndex.MarqueeAdapter;
import com.lz.chengyu.adapter.fragmentIndex.NormalndexContentAdapter;
import com.lz.chengyu.adapter.fragmentIndex.TitlelndexContentAdapter;
import com.lz.chengyu.bean.ChangWanBean;
import com.lz.chengyu.bean.ClickBean;
import com.lz.chengyu.bean.IndexListBean;
import com.lz.chengyu.bean.IndexTixianBean;
import com.lz.chengyu.bean.SignStatusBean;
import com.lz.chengyu.bean.UserInfoBean;
import com.lz.chengyu.utils.ClickUtil;
import com.lz.chengyu.utils.GlideUtils.GlideUtil;
import com.lz.chengyu.utils.HTTPUtils.HttpUtil;
import com.lz.chengyu.utils.JsBridge.LDJSCallbackContext;
import com.lz.chengyu.utils.JsUtils.JsUtil;
import com.lz.chengyu.utils.LoadMoreWraper.MyLoadMoreWraper;
import com.lz.chengyu.utils.PageUtils;
import com.lz.chengyu.utils.RequestFailStausUtil;
import com.lz.chengyu.utils.ScreenUtils;
import com.lz.chengyu.utils.StatusBarUtil.StatusBarUtils;
import com.lz.chengyu.view.CalendarUtil;
import com.lz.chengyu.view.CountdownHDTextView;
import com.lz.chengyu.view.MarqueeView;
import com.lz.chengyu.view.StrokeTextView;
import com.next.easynavigation.constant.Anim;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * mActivity, mGson and mAntiShake used throughout are inherited from BaseLazyFragment; mActivity
 * is used as MainActivity for notice, version and web-control calls.
 */
public class FragmentIndex extends BaseLazyFragment implements View.OnClickListener {

    private RelativeLayout mRelativeRoot;
    private RecyclerView mRecyclerViewIndex;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private MyLoadMoreWraper mLoadMoreWrapper;
    private SwipeRefreshLayout mSwipeRefresh;
    private LinearLayout mLinearTop, mLinearCoin, mLinearHuodong, mLinearHeadTixianNotice;

    private ImageView mImageHead, mImageHuodong;
    private View mViewHeader, mViewBgTop;
    private View mViewSignOvalStatus;
    private ImageView mImageSign;
    private ImageView mImageTiXian;
    private StrokeTextView mTextCoin;
    private CountdownHDTextView mTextCut;
    private TextView mTextMoney;

    private MarqueeAdapter mMarqueeAdapter;
    private MarqueeView mMarqueeView;

    /**
     * Backing list handed to the MultiItemTypeAdapter in initView; setListData clears and refills
     * this same object, so replacing it with a new list would leave the adapter showing the old
     * one.
     */
    private List<IndexListBean.ItemsBean> mListData;
    /**
     * Page of the last list request: reset to 1 by a refresh, raised by one per load-more, and
     * lowered again when that load-more fails.
     */
    private int mIntPageNum;
    /**
     * Busy flag for getListData; while true, both refreshes and load-more calls return at once
     * instead of queuing.
     */
    private boolean mBooleanIsLoadingListData;
    private boolean mBooleanIsGetUserInfo;
    /**
     * Set true by a non-empty page and false by an empty one; while false, the load-more listener
     * sends nothing until a refresh returns items.
     */
    private boolean mBooleanCanLoadMore;
    /**
     * Main-thread handler, used only to switch off the refresh spinner 2.5 seconds after a reload
     * starts.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The three floating images and their animators are created together in addSignAnimation's
     * layout listener and cleared together in removeSignAnimation, so non-null values mean the
     * sign animation is on screen.
     */
    private ImageView mImageSignAnimationHB1, mImageSignAnimationHB2, mImageSignAnimationHB3;
    private ValueAnimator mValueAnimator1, mValueAnimator2, mValueAnimator3;
    /**
     * True until the first onPageVisible after a view is created; onDestroyView sets it back so a
     * rebuilt view reloads its list.
     */
    private boolean mBooleanFirstShow = true;
    private boolean mBooleaIsGetChangWanData = false;
    private String mStringBindWx;
    /**
     * Same list object the MarqueeAdapter holds; notice answers refill it in place before
     * notifying the adapter.
     */
    List<IndexTixianBean.ItemsBean> mListTixainBean;
    /**
     * Latest items from the notice and played-games answers, kept so setHeadHuduHeight can check
     * whether both are empty.
     */
    private List<IndexTixianBean.ItemsBean> tiXianItems;
    private List<ChangWanBean.ItemsBean> changWanItems;
    private boolean mBooleanIsGetTixianPmd;
    /**
     * Time of the last successful list answer; zero until then, which keeps onPageVisible's
     * staleness check from firing.
     */
    private long mLongTime;
    /**
     * One-shot flags, one set by each of the played-games and notice answers; setHeadHuduHeight
     * clears both when it acts, so the next resize waits for a fresh pair.
     */
    private boolean mBooleanCanCahngwansetHuxian, mBooleanCanTixianSetHuxian;
    /**
     * True while the activity image's entrance animation plays, so a second image load during it
     * does not start another.
     */
    private boolean mBooleanIsHbAnimation;


    @Override
    protected void onPageVisible() {
        // Played games are asked for on every show, not only when the list is reloaded.
        getChangWanData();
        if (mBooleanFirstShow) {
            mBooleanFirstShow = false;
            getVerticleTixianPMdData();
            getListData(false);
        } else {
            // The list reloads when the last load is over 30 minutes old or
            // CalendarUtil.isYesterday reports true; for example, loaded at 10:00 and shown at
            // 10:31 gives 1,860,000 ms, above the 1,800,000 ms limit.
            if (mLongTime > 0 && (CalendarUtil.isYesterday(mLongTime) || (System.currentTimeMillis() - mLongTime) > (30 * 60 * 1000))) {
                if (mSwipeRefresh != null)
                    mSwipeRefresh.setRefreshing(true);
                getVerticleTixianPMdData();
                getListData(false);
                // The spinner is forced off after 2.5 seconds even if the list answer has not
                // arrived; a successful answer clears it sooner.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mSwipeRefresh != null)
                            mSwipeRefresh.setRefreshing(false);
                    }
                }, 2500);
            }
        }
        // These calls run on every show, whatever the list's state.
        getUserInfoData();
        mActivity.loadNoticeData();
        mActivity.versionCheck();
        getSignStatus();
        if (mActivity.getmWebControl() != null) {
            // Tells the main activity's web control that the home tab appeared, passing the tab's
            // menu index.
            JsUtil.webLoadJs(mActivity.getmWebControl(), "pageViewDidAppear", MainActivity.MENU_INDEX);
        }
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_index;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The sign animators repeat forever, so they end with the view they move. The next view
        // starts with an empty list, so its first show loads it again.
        removeSignAnimation();
        mBooleanFirstShow = true;
    }

    @Override
    protected void initView(View view) {
        mRelativeRoot = view.findViewById(R.id.rl_root);
        mRecyclerViewIndex = view.findViewById(R.id.recycler_index);
        //设置RecyclerView管理器
        mRecyclerViewIndex.setLayoutManager(new LinearLayoutManager(mActivity));
        // Created before the adapter so adapter and setListData share one list.
        mListData = new ArrayList<>();
        // One adapter with a delegate per kind of cell; setListData lets through only items of
        // celltype 1, 2 or 3.
        MultiItemTypeAdapter multiItemTypeAdapter = new MultiItemTypeAdapter(mActivity, mListData);
        multiItemTypeAdapter.addItemViewDelegate(new NormalndexContentAdapter(mActivity));
        multiItemTypeAdapter.addItemViewDelegate(new TitlelndexContentAdapter(mActivity));
        multiItemTypeAdapter.addItemViewDelegate(new IndexBannerAdapter(mActivity));
        mLinearHuodong = view.findViewById(R.id.ll_huodong);
        mImageHuodong = view.findViewById(R.id.iv_huodong);
        mTextCut = view.findViewById(R.id.tv_counttime);

        // Adapters nest as multi-type adapter inside header wrapper inside load-more wrapper; the
        // outermost is the one set on the RecyclerView, so list changes are notified through
        // mLoadMoreWrapper.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(multiItemTypeAdapter);
        mViewHeader = LayoutInflater.from(mActivity).inflate(R.layout.view_fragment_index_head, mRecyclerViewIndex, false);
        // 跑马灯信息
        mLinearHeadTixianNotice = mViewHeader.findViewById(R.id.ll_myindex_head_tixian_notice);
        // The notice strip stays hidden until a notice answer brings items.
        mLinearHeadTixianNotice.setVisibility(View.GONE);
        ImageView iv_close = mViewHeader.findViewById(R.id.iv_close_tiaixn_data);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing hides the strip and stops its motion; the next notice answer with items
                // shows it and starts it again.
                mLinearHeadTixianNotice.setVisibility(View.GONE);
                mMarqueeView.stop();
            }
        });
        mViewBgTop = mViewHeader.findViewById(R.id.view_bg_top);
        mMarqueeView = mViewHeader.findViewById(R.id.marqueeview);
        mListTixainBean = new ArrayList<>();
        mMarqueeAdapter = new MarqueeAdapter(mListTixainBean, mActivity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);  // 水平排列
        mMarqueeView.setLayoutManager(layoutManager);
        mMarqueeView.setAdapter(mMarqueeAdapter);
        // Consuming every touch keeps the user from scrolling the strip, so it moves only by
        // start() and stops by stop().
        mMarqueeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true; //返回true，滑动失效
            }
        });

        // add header
        mHeaderAndFooterWrapper.addHeaderView(mViewHeader);
        mLoadMoreWrapper = new MyLoadMoreWraper(mHeaderAndFooterWrapper);
        // add footer
        mLoadMoreWrapper.setLoadMoreView(new View(mActivity));
        mLoadMoreWrapper.setOnLoadMoreListener(new MyLoadMoreWraper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // After an empty page this stays false and reaching the end sends no request until
                // a refresh returns items.
                if (mBooleanCanLoadMore) {
                    getListData(true);
                }
            }
        });
        mRecyclerViewIndex.setAdapter(mLoadMoreWrapper);
        mSwipeRefresh = view.findViewById(R.id.sw_index);
        mSwipeRefresh.setColorSchemeColors(Color.parseColor("#ffc33e"));
        // A pull reloads list, notices, played games and user info, but not sign status or the
        // activity's notice and version checks that onPageVisible runs.
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getChangWanData();
                getVerticleTixianPMdData();
                getListData(false);
                getUserInfoData();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mSwipeRefresh != null)
                            mSwipeRefresh.setRefreshing(false);
                    }
                }, 2500);
                if (mActivity.getmWebControl() != null) {
                    JsUtil.webLoadJs(mActivity.getmWebControl(), "pageViewDidRefresh", MainActivity.MENU_INDEX);
                }
            }
        });
        //头部内容
        mLinearTop = view.findViewById(R.id.ll_index_head);
        // Top padding of the status bar's height keeps the top bar's content below the status bar.
        mLinearTop.setPadding(0, StatusBarUtils.getStatusBarHeight(mActivity), 0, 0);
        //头部金币
        mLinearCoin = view.findViewById(R.id.ll_index_coin);
        mTextCoin = view.findViewById(R.id.tv_index_coin);
        mTextMoney = view.findViewById(R.id.tv_index_monty);
        mImageHead = view.findViewById(R.id.iv_index_head);
        mImageHead.setOnClickListener(this);
        mViewSignOvalStatus = view.findViewById(R.id.view_sign_stauts);
        mImageSign = view.findViewById(R.id.iv_sign);
        mImageSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // When mAntiShake.check reports true for this view the tap is dropped, so
                    // quick repeated taps open the page once.
                    if (mAntiShake.check(view)) return;
                    // Switches to the MENU_FULI tab, passing "1" as its argument.
                    PageUtils.selectPage(mActivity, MainActivity.MENU_FULI, "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mImageTiXian = view.findViewById(R.id.iv_tixian);
        mImageTiXian.setOnClickListener(this);
    }

    /**
     * Requests one page of home cells; isLoadMore true appends the next page, false reloads from
     * page 1 and replaces the list.
     */
    private void getListData(final boolean isLoadMore) {
        // Only one list request may be out at a time; a pull during a load-more is dropped, not
        // queued.
        if (mBooleanIsLoadingListData) return;
        mBooleanIsLoadingListData = true;
        // For example, after pages 1 to 3 a load-more asks for page 4, while a refresh sets the
        // page back to 1.
        if (isLoadMore) {
            ++mIntPageNum;
        } else {
            mIntPageNum = 1;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getIndexList");
        params.put("pageno", "" + mIntPageNum);

        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.h5host.example//webservice/h5game/h5gameList.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // Stored on every successful answer, even an error status, and read by
                // onPageVisible's staleness check.
                mLongTime = System.currentTimeMillis();
                mBooleanIsLoadingListData = false;
                if (mSwipeRefresh != null) {
                    mSwipeRefresh.setRefreshing(false);
                }
                // The busy flag and spinner are cleared before parsing, so a null or error answer
                // still lets the next load through.
                IndexListBean indexListBean = mGson.fromJson(result, IndexListBean.class);
                if (indexListBean == null) return;
                if (indexListBean.getStatus() == 0) {

                    List<IndexListBean.ItemsBean> items = indexListBean.getItems();
                    // An empty page stops load-more but leaves the current rows in place, so a
                    // refresh that returns nothing keeps the old list.
                    if (items != null && items.size() > 0) {
                        mBooleanCanLoadMore = true;
                        setListData(items, isLoadMore);
                    } else {
                        mBooleanCanLoadMore = false;
                    }
                } else {
                    // The failed page is asked for again by the next load-more.
                    if (isLoadMore) --mIntPageNum;
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure only clears the busy flag and rolls back the page; the spinner
                // is left to the 2.5-second timer.
                mBooleanIsLoadingListData = false;
                if (isLoadMore) --mIntPageNum;
            }
        });
    }

    /**
     * Merges a page into mListData: a refresh replaces the rows, a load-more appends them, and
     * empty input changes nothing.
     */
    private void setListData(List<IndexListBean.ItemsBean> items, boolean isLoadMore) {
        // 返回如果当前没有数据，刷新，或者是上拉刷新的时候，清空原数据，重新添加； 上拉加载更多，在当前数据的基础上，加入后边数据
        if (items != null && items.size() > 0) {
            // Clearing happens only when the new page has items, so the old rows survive an empty
            // refresh.
            if (!isLoadMore)
                mListData.clear();
            for (IndexListBean.ItemsBean item : items) {
                if (item == null) continue;
                // Cells with celltype 1, 2 or 3 are kept; any other type and null items are
                // skipped.
                int celltype = item.getCelltype();
                if (celltype == 1) {
                } else if (celltype == 2) {
                } else if (celltype == 3) {
                } else
                    continue;
                mListData.add(item);
            }
            // Notified on the outermost wrapper, since that is the adapter the RecyclerView holds.
            mLoadMoreWrapper.notifyDataSetChanged();
        }
    }

    /**
     * Loads recently played games into the header's six image slots, collapsing the row when there
     * are none.
     */
    private void getChangWanData() {
        if (mBooleaIsGetChangWanData) return;
        mBooleaIsGetChangWanData = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getListPlayed");
        params.put("pageno", "1");
        // Page 1 with six items, one per image slot in the header.
        params.put("pagesize", "6");
        params.put("origin", "0");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.h5host.example//webservice/h5game/h5gameList.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleaIsGetChangWanData = false;
                // An empty answer clears the busy flag but leaves the header and band flags
                // untouched.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                ChangWanBean changWanBean = mGson.fromJson(result, ChangWanBean.class);
                if (changWanBean == null) return;
                if (changWanBean.getStatus() == 0) {
                    ImageView iv_image1 = mViewHeader.findViewById(R.id.iv_image1);
                    ImageView iv_image2 = mViewHeader.findViewById(R.id.iv_image2);
                    ImageView iv_image3 = mViewHeader.findViewById(R.id.iv_image3);
                    ImageView iv_image4 = mViewHeader.findViewById(R.id.iv_image4);
                    ImageView iv_image5 = mViewHeader.findViewById(R.id.iv_image5);
                    ImageView iv_image6 = mViewHeader.findViewById(R.id.iv_image6);
                    RelativeLayout rl_changwancontent = mViewHeader.findViewById(R.id.rl_changwancontent);

                    RelativeLayout.LayoutParams wanLayoutParams = (RelativeLayout.LayoutParams) rl_changwancontent.getLayoutParams();

                    // Three placeholder images, cycled over slots that have no game.
                    int[] imageRes = new int[]{
                            R.mipmap.mr_3, R.mipmap.mr_2, R.mipmap.mr_1,
                    };
                    changWanItems = changWanBean.getItems();
                    // Marks the played-games answer as in; the band is resized now only if the
                    // notice answer has already set its flag.
                    mBooleanCanCahngwansetHuxian = true;
                    setHeadHuduHeight();
                    // With no games every slot shows a placeholder, loses its click, and the row
                    // shrinks to height 0.
                    if (changWanItems == null || changWanItems.size() <= 0) {
                        setChanwanImageDefault(iv_image1,
                                imageRes[0]);
                        setChanwanImageDefault(iv_image2,
                                imageRes[1]);
                        setChanwanImageDefault(iv_image3,
                                imageRes[2]);
                        setChanwanImageDefault(iv_image4,
                                imageRes[0]);
                        setChanwanImageDefault(iv_image5,
                                imageRes[1]);
                        setChanwanImageDefault(iv_image6,
                                imageRes[2]);
                        wanLayoutParams.height = 0;
                        wanLayoutParams.bottomMargin = ScreenUtils.dp2px(mActivity, 0);
                        rl_changwancontent.setLayoutParams(wanLayoutParams);
                        return;
                    }
                    // With games the row is 85 dp tall with a -10 dp bottom margin, drawing it 10
                    // dp into whatever follows.
                    wanLayoutParams.height = ScreenUtils.dp2px(mActivity, 85);
                    wanLayoutParams.bottomMargin = ScreenUtils.dp2px(mActivity, -10);
                    rl_changwancontent.setLayoutParams(wanLayoutParams);
                    // Tapping the row outside an image opens the played-games page through the
                    // "OpenMyGame" click method.
                    rl_changwancontent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mAntiShake.check(view)) return;
                            ClickBean clickBean = new ClickBean();
                            clickBean.setMethod("OpenMyGame");
                            ClickUtil.click(mActivity, clickBean);
                        }
                    });
                    // Index of the next placeholder for slots past the last game, wrapping after
                    // 2; with two games, slots 3 to 6 get imageRes[0], [1], [2], then [0].
                    int failImagePosition = 0;
                    if (changWanItems.size() > 0) {
                        setChanwanImageData(iv_image1, changWanItems.get(0));
                    } else {
                        setChanwanImageDefault(iv_image1,
                                imageRes[failImagePosition]);
                        failImagePosition++;
                    }
                    if (changWanItems.size() > 1) {
                        setChanwanImageData(iv_image2, changWanItems.get(1));
                    } else {
                        setChanwanImageDefault(iv_image2,
                                imageRes[failImagePosition]);
                        failImagePosition++;
                        if (failImagePosition >= 3) {
                            failImagePosition = 0;
                        }
                    }
                    if (changWanItems.size() > 2) {
                        setChanwanImageData(iv_image3, changWanItems.get(2));
                    } else {
                        setChanwanImageDefault(iv_image3,
                                imageRes[failImagePosition]);
                        failImagePosition++;
                        if (failImagePosition >= 3) {
                            failImagePosition = 0;
                        }
                    }
                    if (changWanItems.size() > 3) {
                        setChanwanImageData(iv_image4, changWanItems.get(3));
                    } else {
                        setChanwanImageDefault(iv_image4,
                                imageRes[failImagePosition]);
                        failImagePosition++;
                        if (failImagePosition >= 3) {
                            failImagePosition = 0;
                        }
                    }
                    if (changWanItems.size() > 4) {
                        setChanwanImageData(iv_image5, changWanItems.get(4));
                    } else {
                        setChanwanImageDefault(iv_image5,
                                imageRes[failImagePosition]);
                        failImagePosition++;
                        if (failImagePosition >= 3) {
                            failImagePosition = 0;
                        }
                    }
                    if (changWanItems.size() > 5) {
                        setChanwanImageData(iv_image6, changWanItems.get(5));
                    } else {
                        setChanwanImageDefault(iv_image6,
                                imageRes[failImagePosition]);
                        failImagePosition++;
                        if (failImagePosition >= 3) {
                            failImagePosition = 0;
                        }
                    }
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleaIsGetChangWanData = false;
            }
        });
    }

    /**
     * Sets the header's top band once both the played-games and notice answers have arrived, then
     * clears both flags so the next resize needs a fresh pair.
     */
    private void setHeadHuduHeight() {
        if (mBooleanCanTixianSetHuxian && mBooleanCanCahngwansetHuxian) {
            mBooleanCanTixianSetHuxian = false;
            mBooleanCanCahngwansetHuxian = false;
            boolean isTixianNull = tiXianItems == null || tiXianItems.size() <= 0;
            boolean isChangWanNull = changWanItems == null || changWanItems.size() <= 0;
            RelativeLayout.LayoutParams viewBgTopLayoutParams = (RelativeLayout.LayoutParams) mViewBgTop.getLayoutParams();
            // Both lists empty gives a 1 px band; any item in either gives 40 dp, for example 120
            // px at 3 px per dp.
            if (isTixianNull && isChangWanNull) {
                viewBgTopLayoutParams.height = 1;
            } else {
                viewBgTopLayoutParams.height = ScreenUtils.dp2px(mActivity, 40);
            }
            mViewBgTop.setLayoutParams(viewBgTopLayoutParams);
        }
    }

    /**
     * Shows a placeholder and removes any click listener, so a slot that held a game in an earlier
     * answer stops opening it.
     */
    private void setChanwanImageDefault(ImageView ivImage, int imageRes) {
        if (ivImage == null) return;
        ivImage.setImageResource(imageRes);
        ivImage.setClickable(false);
        ivImage.setOnClickListener(null);
    }

    /**
     * Fills one slot from a played game: the URL-decoded icon is loaded as a circle, or the mr_tx
     * image when the icon is empty, and the tap runs the item's click data.
     */
    private void setChanwanImageData(ImageView ivImage, ChangWanBean.ItemsBean itemsBean) {
        if (ivImage == null) return;
        if (itemsBean == null) return;
        final String click = itemsBean.getCLICK();
        String icon = itemsBean.getICON();
        if (!TextUtils.isEmpty(icon)) {
            GlideUtil.loadCircleBitmap(mActivity, ivImage, URLDecoder.decode(icon));
        } else {
            ivImage.setImageResource(R.mipmap.mr_tx);
        }
        if (!TextUtils.isEmpty(click)) {
            ivImage.setClickable(true);
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAntiShake.check(v)) return;
                    // The click field is URL-decoded and parsed as a ClickBean JSON on each tap,
                    // then passed to ClickUtil.
                    ClickBean clickBean = mGson.fromJson(URLDecoder.decode(click), ClickBean.class);
                    ClickUtil.click(mActivity, clickBean);
                }
            });
        } else {
            ivImage.setClickable(false);
            ivImage.setOnClickListener(null);
        }
    }

    /**
     * Loads the items for the header's notice strip and shows, fills and starts it, or hides and
     * stops it when there are none.
     */
    private void getVerticleTixianPMdData() {
        if (mBooleanIsGetTixianPmd) return;
        mBooleanIsGetTixianPmd = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getNews");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.h5host.example//webservice/index/index.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleanIsGetTixianPmd = false;
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                IndexTixianBean indexTixianBean = mGson.fromJson(result, IndexTixianBean.class);

                if (indexTixianBean == null) return;
                if (indexTixianBean.getStatus() == 0) {
                    tiXianItems = indexTixianBean.getItems();

                    // Marks the notice answer as in; the band is resized now only if the
                    // played-games answer has already set its flag.
                    mBooleanCanTixianSetHuxian = true;
                    setHeadHuduHeight();
                    // No items hides the strip and stops its motion; its list keeps the earlier
                    // items.
                    if (tiXianItems == null || tiXianItems.size() <= 0) {
                        mLinearHeadTixianNotice.setVisibility(View.GONE);
                        mMarqueeView.stop();
                        return;
                    }
                    mLinearHeadTixianNotice.setVisibility(View.VISIBLE);
                    // Refilled in place because the MarqueeAdapter holds this same list object.
                    mListTixainBean.clear();
                    mListTixainBean.addAll(tiXianItems);
                    mMarqueeAdapter.notifyDataSetChanged();
                    mMarqueeView.start();
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsGetTixianPmd = false;
            }
        });
    }

    /**
     * Fetches the user's avatar, coins and money for the top bar, dropping calls while one is out.
     */
    private void getUserInfoData() {
        if (mBooleanIsGetUserInfo) return;
        mBooleanIsGetUserInfo = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getUserInfo");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.h5host.example//webservice/account/UserInfo.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleanIsGetUserInfo = false;
                if (TextUtils.isEmpty(result)) return;
                UserInfoBean userInfoBean = mGson.fromJson(result, UserInfoBean.class);
                if (userInfoBean == null) return;
                if (userInfoBean.getStatus() == 0) {
                    String coin = userInfoBean.getCoin();
                    String headurl = userInfoBean.getHeadurl();
                    String money = userInfoBean.getMoney();
                    mStringBindWx = userInfoBean.getBindwx();
                    // An empty avatar URL leaves whatever image is already shown.
                    if (!TextUtils.isEmpty(headurl)) {
                        GlideUtil.loadCircleBitmap(mActivity, mImageHead, URLDecoder.decode(headurl));
                    }
                    // Coins and money each show only when non-empty, URL-decoded; an empty value
                    // hides its view.
                    if (!TextUtils.isEmpty(coin)) {
                        mLinearCoin.setVisibility(View.VISIBLE);
                        mTextCoin.setText(URLDecoder.decode(coin));
                    } else {
                        mLinearCoin.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(money)) {
                        mTextMoney.setVisibility(View.VISIBLE);
                        mTextMoney.setText(URLDecoder.decode(money));
                    } else {
                        mTextMoney.setVisibility(View.GONE);
                    }
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsGetUserInfo = false;
            }
        });
    }

    /**
     * Shared by the avatar, which opens the MENU_MINE tab, and the withdraw button; taps that
     * mAntiShake.check rejects are dropped first.
     */
    @Override
    public void onClick(View view) {
        if (mAntiShake.check(view)) return;
        switch (view.getId()) {
            case R.id.iv_index_head:
                PageUtils.selectPage(mActivity, MainActivity.MENU_MINE, "");
                break;
            case R.id.iv_tixian:
                startTixian();
                break;
        }
    }

    /**
     * Starts the withdraw flow by passing a ClickBean with method "TiXian" to ClickUtil.
     */
    private void startTixian() {
        ClickBean clickBean = new ClickBean();
        clickBean.setMethod("TiXian");
        ClickUtil.click(mActivity, clickBean);
    }

    /**
     * Shows the sign badge and, after the next layout pass, adds three floating images above the
     * sign button in the root layout, each rising and fading on a repeating loop.
     */
    private void addSignAnimation(ImageView ivSign) {
        if (ivSign == null) return;
        // Any existing image or animator means the animation is already built, so repeated
        // not-signed answers do not stack copies; these fields are set only inside the listener
        // below.
        if (mImageSignAnimationHB1 != null || mImageSignAnimationHB2 != null || mImageSignAnimationHB3 != null ||
                mValueAnimator1 != null || mValueAnimator2 != null || mValueAnimator3 != null) return;
        mViewSignOvalStatus.setVisibility(View.VISIBLE);
        // Waits for layout so getLocationOnScreen gives real positions for the sign button and
        // root.
        ivSign.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ivSign.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // An earlier status answer's listener may have built them already.
                if (mValueAnimator1 != null) return;
                // Both screen positions are read so margins can be made relative to the root, by
                // subtracting its on-screen origin.
                int[] signLocation = new int[2];
                int[] rootLocation = new int[2];
                ivSign.getLocationOnScreen(signLocation);
                mRelativeRoot.getLocationOnScreen(rootLocation);
                int hb1Width = ScreenUtils.dp2px(mActivity, 8);
                // Heights are the width divided by 0.8636364; at 3 px per dp, 8 dp is 24 px and
                // the height is 27 px after truncation.
                int hb1Height = (int) (hb1Width / 0.8636364F);
                int hb2Width = ScreenUtils.dp2px(mActivity, 6);
                int hb2Height = (int) (hb2Width / 0.8636364F);
                int hb3Width = ScreenUtils.dp2px(mActivity, 11);
                int hb3Height = (int) (hb3Width / 0.8636364F);
                mImageSignAnimationHB1 = new ImageView(mActivity);
                mImageSignAnimationHB2 = new ImageView(mActivity);
                mImageSignAnimationHB3 = new ImageView(mActivity);

                mRelativeRoot.addView(mImageSignAnimationHB1);
                mRelativeRoot.addView(mImageSignAnimationHB2);
                mRelativeRoot.addView(mImageSignAnimationHB3);

                mImageSignAnimationHB1.setImageResource(R.mipmap.hbdayon);
                mImageSignAnimationHB2.setImageResource(R.mipmap.hbdayon);
                mImageSignAnimationHB3.setImageResource(R.mipmap.hbdayon);
                // Offset in from the sign button's left edge where the first image starts.
                int signHalfWidht = ScreenUtils.dp2px(mActivity, 25);
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // At 3 px per dp, with the button at screen x 900 and the root at 0, the left
                // margin is 900 + 75 + 15 = 990.
                layoutParams1.leftMargin = signLocation[0] + signHalfWidht - rootLocation[0] + ScreenUtils.dp2px(mActivity, 5);
                layoutParams1.topMargin = signLocation[1] - rootLocation[1] - hb1Height + ScreenUtils.dp2px(mActivity, 7);
                layoutParams1.width = hb1Width;
                layoutParams1.height = hb1Height;
                mImageSignAnimationHB1.setLayoutParams(layoutParams1);
                // The start margin is kept as the loop's top value: the image climbs from here to
                // the root's top edge on each repeat.
                final int maxTop = layoutParams1.topMargin;
                mValueAnimator1 = ValueAnimator.ofInt(maxTop, 0);
                mValueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    @SuppressLint("Range")
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageSignAnimationHB1.getLayoutParams();
                        layoutParams.topMargin = value;
                        mImageSignAnimationHB1.setLayoutParams(layoutParams);
                        // Alpha follows the share of the climb left; halfway up it is about 127,
                        // and at the top it reaches 0.
                        float percent = ((value * 1.0f) / maxTop) * 1.0f;
                        float alpha = percent * 255;
                        mImageSignAnimationHB1.setImageAlpha((int) alpha);
                    }
                });
                // Repeats forever from the start, linearly, over 1 s; the others take 1.5 s and
                // 2.15 s, so the three drift out of step.
                mValueAnimator1.setRepeatCount(ValueAnimator.INFINITE);
                mValueAnimator1.setRepeatMode(ValueAnimator.RESTART);
                mValueAnimator1.setDuration(1000);
                mValueAnimator1.setInterpolator(new LinearInterpolator());
                mValueAnimator1.start();


                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The second image sits to the right of the first, past its width plus 9 dp.
                layoutParams2.leftMargin = signLocation[0] + signHalfWidht - rootLocation[0] + hb1Width + ScreenUtils.dp2px(mActivity, 9);
                layoutParams2.topMargin = signLocation[1] - rootLocation[1] - hb2Height + ScreenUtils.dp2px(mActivity, 9);
                layoutParams2.width = hb2Width;
                layoutParams2.height = hb2Height;
                mImageSignAnimationHB2.setLayoutParams(layoutParams2);
                final int maxTop2 = layoutParams2.topMargin;
                mValueAnimator2 = ValueAnimator.ofInt(maxTop2, 0);
                mValueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    @SuppressLint("Range")
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageSignAnimationHB2.getLayoutParams();
                        layoutParams.topMargin = value;
                        mImageSignAnimationHB2.setLayoutParams(layoutParams);
                        float percent = ((value * 1.0f) / maxTop2) * 1.0f;
                        float alpha = percent * 255;
                        mImageSignAnimationHB2.setImageAlpha((int) alpha);
                    }
                });
                mValueAnimator2.setRepeatCount(ValueAnimator.INFINITE);
                mValueAnimator2.setRepeatMode(ValueAnimator.RESTART);
                mValueAnimator2.setDuration(1500);
                mValueAnimator2.setInterpolator(new LinearInterpolator());
                mValueAnimator2.start();

                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The third sits past the first two widths plus 10 dp.
                layoutParams3.leftMargin = signLocation[0] + signHalfWidht - rootLocation[0] + hb1Width + hb2Width + ScreenUtils.dp2px(mActivity, 10);
                layoutParams3.topMargin = signLocation[1] - rootLocation[1] - hb3Height + ScreenUtils.dp2px(mActivity, 10);
                layoutParams3.width = hb3Width;
                layoutParams3.height = hb3Height;
                mImageSignAnimationHB3.setLayoutParams(layoutParams3);
                final int maxTop3 = layoutParams3.topMargin;
                mValueAnimator3 = ValueAnimator.ofInt(maxTop3, 0);
                mValueAnimator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    @SuppressLint("Range")
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageSignAnimationHB3.getLayoutParams();
                        layoutParams.topMargin = value;
                        mImageSignAnimationHB3.setLayoutParams(layoutParams);
                        float percent = ((value * 1.0f) / maxTop3) * 1.0f;
                        float alpha = percent * 255;
                        mImageSignAnimationHB3.setImageAlpha((int) alpha);
                    }
                });
                mValueAnimator3.setRepeatCount(ValueAnimator.INFINITE);
                mValueAnimator3.setRepeatMode(ValueAnimator.RESTART);
                mValueAnimator3.setDuration(2150);
                mValueAnimator3.setInterpolator(new LinearInterpolator());
                mValueAnimator3.start();
            }
        });
    }

    /**
     * Stops and removes the sign animation and hides the badge, acting only when all three images
     * and all three animators exist.
     */
    private void removeSignAnimation() {
        if (mImageSignAnimationHB1 == null || mImageSignAnimationHB2 == null || mImageSignAnimationHB3 == null) return;
        if (mValueAnimator1 == null || mValueAnimator2 == null || mValueAnimator3 == null) return;
        // Animators are cancelled before their views are removed so no further update touches a
        // detached image.
        mValueAnimator1.cancel();
        mValueAnimator2.cancel();
        mValueAnimator3.cancel();
        mRelativeRoot.removeView(mImageSignAnimationHB1);
        mRelativeRoot.removeView(mImageSignAnimationHB2);
        mRelativeRoot.removeView(mImageSignAnimationHB3);
        mViewSignOvalStatus.setVisibility(View.GONE);
        // Nulling every field lets a later not-signed answer pass addSignAnimation's guard and
        // build a fresh set.
        mImageSignAnimationHB1 = null;
        mImageSignAnimationHB2 = null;
        mImageSignAnimationHB3 = null;
        mValueAnimator1 = null;
        mValueAnimator2 = null;
        mValueAnimator3 = null;
    }

    /**
     * Asks whether today's sign-in is done; "1" in today_signed removes the animation and any
     * other value starts it; there is no busy flag and failures are ignored.
     */
    private void getSignStatus() {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getSignInfo");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.h5host.example//webservice/fuli/sign.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                SignStatusBean bean = mGson.fromJson(result, SignStatusBean.class);
                if (bean == null) return;
                if (bean.getStatus() == 0) {
                    if ("1".equals(bean.getToday_signed())) {
                        removeSignAnimation();
                    } else {
                        addSignAnimation(mImageSign);
                    }
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
            }
        });
    }


    /**
     * Places a countdown activity image from JSON: imgurl is the image, imgw its width and imgcx,
     * imgcy its centre as screen fractions, djs the countdown passed to the timer.
     */
    public void showHuoDongArea(String jsonData, final LDJSCallbackContext callbackContext) {
        try {
            if (TextUtils.isEmpty(jsonData)) return;
            JSONObject jsonObject = new JSONObject(jsonData);
            String imgurl = "";
            if (jsonObject.has("imgurl")) {
                imgurl = jsonObject.getString("imgurl");
            }
            // No image URL means nothing changes, and a previously shown image stays as it was.
            if (TextUtils.isEmpty(imgurl)) return;
            // Hidden until the image loads, so the container never appears at its old size or
            // place.
            mLinearHuodong.setVisibility(View.GONE);
            GlideUtil.loadBitmap(mActivity, mImageHuodong, URLDecoder.decode(imgurl), new GlideUtil.IOnLoadSuccess() {
                @Override
                public void onsuccess(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    try {
                        mLinearHuodong.setVisibility(View.VISIBLE);
                        // The entrance plays only when none is running; onAnimationEnd clears the
                        // flag.
                        if (!mBooleanIsHbAnimation) {
                            mBooleanIsHbAnimation = true;
                            YoYo.with(Anim.ZoomInUp.getYoyo())
                                    .duration(1500)
                                    .withListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            mBooleanIsHbAnimation = false;
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {

                                        }
                                    }).playOn(mLinearHuodong);
                        }

                        // Missing keys default to "0", which gives zero width, a top-left centre
                        // and a countdown of 0.
                        String sw = "0";
                        if (jsonObject.has("imgw")) {
                            sw = jsonObject.getString("imgw");
                        }
                        String scx = "0";
                        if (jsonObject.has("imgcx")) {
                            scx = jsonObject.getString("imgcx");
                        }
                        String scy = "0";
                        if (jsonObject.has("imgcy")) {
                            scy = jsonObject.getString("imgcy");
                        }
                        String sdjs = "0";
                        if (jsonObject.has("djs")) {
                            sdjs = jsonObject.getString("djs");
                        }
                        if (jsonObject.has("djsbgcolor")) {
                            jsonObject.getString("djsbgcolor");
                        }

                        int imageW = resource.getIntrinsicWidth();
                        int imageH = resource.getIntrinsicHeight();
                        // Width over height of the loaded drawable, used to keep its aspect ratio
                        // when scaled.
                        float imgScale = imageW * 1.0f / (imageH * 1.0f);

                        // With a 1080 x 1920 screen, imgcx 0.8, imgcy 0.7 and imgw 0.2, the centre
                        // is (864, 1344) and the width 216; a 200 x 250 image gives height 270, so
                        // margins are top 1209 and left 756.
                        int imageCenterX = (int) (ScreenUtils.getScreenWidth(mActivity) * Float.parseFloat(scx));
                        int imageCenterY = (int) (ScreenUtils.getScreenHeight(mActivity) * Float.parseFloat(scy));

                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mImageHuodong.getLayoutParams();
                        int layoutWidth = (int) (ScreenUtils.getScreenWidth(mActivity) * Float.parseFloat(sw));
                        int layoutHeight = (int) (layoutWidth / imgScale);
                        layoutParams.width = layoutWidth;
                        layoutParams.height = layoutHeight;
                        mImageHuodong.setLayoutParams(layoutParams);

                        RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) mLinearHuodong.getLayoutParams();
                        containerLayoutParams.topMargin = imageCenterY - layoutHeight / 2;
                        containerLayoutParams.leftMargin = imageCenterX - layoutWidth / 2;
                        mLinearHuodong.setLayoutParams(containerLayoutParams);

                        // The timer is reset and given a new listener before init, so it runs on
                        // the new countdown and reports to the new callback context.
                        mTextCut.reset();
                        mTextCut.setiOnTimeFinished(new CountdownHDTextView.IOnTimeFinished() {
                            @Override
                            public void onTimeFinish() {
                                try {
                                    // Countdown end reports eventtype "0" to the callback context.
                                    if (callbackContext != null) {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("eventtype", "0");
                                        callbackContext.success(jsonObject.toString());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // A djs that is not an integer throws here and is caught below, after the
                        // image is already sized and shown, leaving no countdown and no tap
                        // listener.
                        mTextCut.init(Integer.parseInt(sdjs));
                        mLinearHuodong.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (callbackContext != null) {
                                        JSONObject jsonObject = new JSONObject();
                                        // A tap on the container reports eventtype "1" to the
                                        // callback context.
                                        jsonObject.put("eventtype", "1");
                                        callbackContext.success(jsonObject.toString());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the activity image and resets its countdown, dropping the listener so no end event is
     * reported; it does nothing before initView has set the views.
     */
    public void hideIndexSmallHB() {
        if (mLinearHuodong != null && mTextCut != null) {
            mTextCut.reset();
            mTextCut.setiOnTimeFinished(null);
            mLinearHuodong.setVisibility(View.GONE);
        }
    }
}
