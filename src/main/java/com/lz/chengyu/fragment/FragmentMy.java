/*
 * Drives the "my" tab of the main activity. It sizes the header to the screen width and wires the
 * menu rows. Each time the page becomes visible it re-fetches the user profile, up to six played
 * games and today's sign-in status. The profile answer caches the head URL, nickname, bind flag
 * and sex in fields that later clicks pass on to the account page, and it decides whether taps on
 * the header start a WeChat bind flow or open the account page. The sign-in answer starts or stops
 * three floating images above the sign button; their views and animators live in six fields that
 * are set and cleared together, and onDestroyView clears them.
 */
package com.lz.chengyu.fragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.chengyu.R;
import com.lz.chengyu.activity.MainActivity;
import com.lz.chengyu.bean.ChangWanBean;
import com.lz.chengyu.bean.ClickBean;
import com.lz.chengyu.bean.SignStatusBean;
import com.lz.chengyu.bean.UserAccountBean;
import com.lz.chengyu.bean.UserInfoBean;
import com.lz.chengyu.interfac.IOnBtnClick;
import com.lz.chengyu.interfac.IOnWxLoginOrBind;
import com.lz.chengyu.utils.ClickUtil;
import com.lz.chengyu.utils.DialogUtil;
import com.lz.chengyu.utils.GlideUtils.GlideUtil;
import com.lz.chengyu.utils.HTTPUtils.HttpUtil;
import com.lz.chengyu.utils.JsUtils.JsUtil;
import com.lz.chengyu.utils.PageUtils;
import com.lz.chengyu.utils.RequestFailStausUtil;
import com.lz.chengyu.utils.ScreenUtils;
import com.lz.chengyu.utils.ToastUtils;
import com.lz.chengyu.utils.UnicodeUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick serves the fixed rows registered in
 * initView. The header, avatar, bind row, played-game strip and game slots depend on server data,
 * so they get their own listeners when the answers arrive.
 */
public class FragmentMy extends BaseLazyFragment implements View.OnClickListener {
    /**
     * The six ChangWan images are filled in slot order from the played-game list, and placeholders
     * fill any slots beyond its length.
     */
    private ImageView mImageHead, mImageChangWan1, mImageChangWan2, mImageChangWan3, mImageChangWan4, mImageChangWan5;
    private ImageView mImageChangWan6, mImageSign;
    private TextView mTextNickName, mTextCoin, mTextMoney, mTextDuihuan, mTextWxhb, mTextUserId;
    /**
     * True while a profile request is outstanding. Both callbacks clear it first, so a call made
     * during a request returns at once instead of sending a second one.
     */
    private boolean mBooleanIsGetUserInfo;
    private View mViewMsgTips, mViewSignOvalStatus;
    /**
     * Copied raw from the last successful profile answer, before any URL decoding (decoding
     * happens only for display). The account click handlers send these on, and the ll_account row
     * does nothing while any of them is empty.
     */
    private String mStringHeadUrl, mStringNickName, mStringBindWx, mStringSex;
    private LinearLayout mLinearBindWX, mLinearUser, mLinearChangWan;
    /**
     * Plays the same in-flight role for the played-game request that mBooleanIsGetUserInfo plays
     * for the profile request.
     */
    private boolean mBooleaIsGetChangWanData = false;
    private RelativeLayout mRelativeRoot;
    /**
     * These three images and the three animators below are all null while no sign animation
     * exists. addSignAnimation builds them only in that state, and removeSignAnimation tears them
     * down only when all six are set.
     */
    private ImageView mImageSignAnimationHB1;
    private ImageView mImageSignAnimationHB2;
    private ImageView mImageSignAnimationHB3;
    private ValueAnimator mValueAnimator1;
    private ValueAnimator mValueAnimator2;
    private ValueAnimator mValueAnimator3;

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_my;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The sign animators repeat forever, so they end with the view they move.
        removeSignAnimation();
    }

    @Override
    protected void onPageVisible() {
        getUserInfoData();
        getChangWanData();
        mActivity.loadNoticeData();
        mActivity.versionCheck();
        getSignStatus();
        mActivity.getUnreadMsgStatus();
        // The web layer is notified only when the activity has a web control; MENU_MINE identifies
        // this tab in the pageViewDidAppear call.
        if (mActivity.getmWebControl() != null) {
            JsUtil.webLoadJs(mActivity.getmWebControl(), "pageViewDidAppear", MainActivity.MENU_MINE);
        }
    }

    @Override
    protected void initView(View contentView) {
        mRelativeRoot = (RelativeLayout) contentView.findViewById(R.id.rl_root);
        LinearLayout linearMy = (LinearLayout) contentView.findViewById(R.id.ll_top_my);
        int screenWidth = ScreenUtils.getScreenWidth(mActivity);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearMy.getLayoutParams();
        // The header height follows the screen width at a fixed width-to-height ratio. For
        // example, a 1080 px wide screen gives 1080 / 2.7573528 ≈ 391.7, which is truncated to 391
        // px.
        float myActLayoutScale = 2.7573528f;
        int myActLayoutHeight = (int) (screenWidth / myActLayoutScale);
        layoutParams.height = myActLayoutHeight;
        linearMy.setLayoutParams(layoutParams);

        mImageHead = (ImageView) contentView.findViewById(R.id.iv_user_head);
        mTextNickName = (TextView) contentView.findViewById(R.id.tv_nickname);
        mTextUserId = (TextView) contentView.findViewById(R.id.tv_userid);
        mLinearBindWX = (LinearLayout) contentView.findViewById(R.id.ll_bind_wx);
        mLinearUser = (LinearLayout) contentView.findViewById(R.id.ll_user);
        mTextWxhb = (TextView) contentView.findViewById(R.id.tv_wxhb);
        mTextWxhb.setOnClickListener(this);
        mTextCoin = (TextView) contentView.findViewById(R.id.tv_coin);
        mTextMoney = (TextView) contentView.findViewById(R.id.tv_money);
        mTextDuihuan = (TextView) contentView.findViewById(R.id.tv_duihuan);
        mTextDuihuan.setOnClickListener(this);

        mLinearChangWan = (LinearLayout) contentView.findViewById(R.id.ll_changwan);
        mImageChangWan1 = (ImageView) contentView.findViewById(R.id.iv_image1);
        mImageChangWan2 = (ImageView) contentView.findViewById(R.id.iv_image2);
        mImageChangWan3 = (ImageView) contentView.findViewById(R.id.iv_image3);
        mImageChangWan4 = (ImageView) contentView.findViewById(R.id.iv_image4);
        mImageChangWan5 = (ImageView) contentView.findViewById(R.id.iv_image5);
        mImageChangWan6 = (ImageView) contentView.findViewById(R.id.iv_image6);
        // The sign button routes to onClick, which switches tabs. The oval status view next to it
        // is shown while the floating-image animation is active.
        mImageSign = (ImageView) contentView.findViewById(R.id.iv_sign);
        mViewSignOvalStatus = contentView.findViewById(R.id.view_sign_stauts);
        mImageSign.setOnClickListener(this);

        LinearLayout linearMsg = (LinearLayout) contentView.findViewById(R.id.ll_msg);
        LinearLayout linearTask = (LinearLayout) contentView.findViewById(R.id.ll_task);
        LinearLayout linearPrize = (LinearLayout) contentView.findViewById(R.id.ll_prize);
        LinearLayout linearPolicy = (LinearLayout) contentView.findViewById(R.id.ll_policy);
        LinearLayout linearAccount = (LinearLayout) contentView.findViewById(R.id.ll_account);
        LinearLayout linearYinsi = (LinearLayout) contentView.findViewById(R.id.ll_yinsi);
        LinearLayout linearAbout = (LinearLayout) contentView.findViewById(R.id.ll_aboutus);
        linearAbout.setOnClickListener(this);
        linearAccount.setOnClickListener(this);
        linearMsg.setOnClickListener(this);
        linearTask.setOnClickListener(this);
        linearPrize.setOnClickListener(this);
        linearPolicy.setOnClickListener(this);
        linearYinsi.setOnClickListener(this);
        // The unread-message dot, which is toggled only through showUnreadMsg.
        mViewMsgTips = contentView.findViewById(R.id.view_msg_tips);
    }

    /**
     * 获取用户信息
     */
    private void getUserInfoData() {
        // Posts the getUserInfo action and, on status 0, fills the header, the balances and the
        // cached profile fields; any other status goes to RequestFailStausUtil. An empty body or a
        // null parse returns without changing the views. The in-flight flag is set before the
        // request and cleared at the start of both callbacks.
        if (mBooleanIsGetUserInfo) return;
        mBooleanIsGetUserInfo = true;
        HashMap<String, String> params = new HashMap<>();
        //请求参数
        params.put("action", "getUserInfo");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.host.example//webservice/account/UserInfo.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleanIsGetUserInfo = false;
                if (TextUtils.isEmpty(result)) return;
                UserInfoBean userInfoBean = mGson.fromJson(result, UserInfoBean.class);
                if (userInfoBean == null) return;
                if (userInfoBean.getStatus() == 0) {
                    mStringHeadUrl = userInfoBean.getHeadurl();
                    mStringNickName = userInfoBean.getNickname();
                    mStringBindWx = userInfoBean.getBindwx();
                    mStringSex = userInfoBean.getSex();
                    String coin = userInfoBean.getCoin();
                    String money = userInfoBean.getMoney();
                    String wxhb = userInfoBean.getWxhb();
                    // Server strings arrive URL-encoded, and the single-argument URLDecoder.decode
                    // uses the platform default charset. wxhb and iddes are then rendered as HTML.
                    // Empty values blank the text rather than leaving the previous value in place.
                    if (!TextUtils.isEmpty(wxhb)) {
                        mTextWxhb.setText(Html.fromHtml(URLDecoder.decode(wxhb)));
                    } else {
                        mTextWxhb.setText("");
                    }
                    String iddes = userInfoBean.getIddes();
                    if (!TextUtils.isEmpty(iddes)) {
                        mTextUserId.setText(Html.fromHtml(URLDecoder.decode(iddes)));
                    } else {
                        mTextUserId.setText("");
                    }
                    // An empty head URL falls back to a bundled default image, and an empty
                    // nickname shows a login prompt instead of a name.
                    if (!TextUtils.isEmpty(mStringHeadUrl)) {
                        GlideUtil.loadCircleBitmap(mActivity, mImageHead, URLDecoder.decode(mStringHeadUrl));
                    } else {
                        mImageHead.setImageResource(R.mipmap.mrtx);
                    }
                    if (!TextUtils.isEmpty(mStringNickName)) {
                        mTextNickName.setText(UnicodeUtil.unicodeToString(URLDecoder.decode(mStringNickName)));
                    } else {
                        mTextNickName.setText("点击登录");
                    }
                    // A bind flag of exactly "0" means not bound. In that case the header and
                    // avatar both forward to the bind row, and the bind row opens the bind dialog.
                    // Every successful answer reinstalls these listeners, so they always match the
                    // latest flag.
                    if ("0".equals(mStringBindWx)) {
                        mLinearUser.setClickable(true);
                        mImageHead.setClickable(true);
                        mLinearUser.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mLinearBindWX.performClick();
                            }
                        });
                        mImageHead.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mLinearBindWX.performClick();
                            }
                        });
                        mLinearBindWX.setClickable(true);
                        mLinearBindWX.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //快速点击判断
                                if (mAntiShake.check(v)) return;
                                // The dialog reports the bind outcome. Status 0 refreshes the
                                // profile and played games; status 199 asks whether to continue
                                // with a WeChat login instead; a null result or any other status
                                // does nothing here.
                                DialogUtil.getInstance().showBindWx(mActivity, new IOnWxLoginOrBind() {
                                    @Override
                                    public void onBindOrLoginResult(UserAccountBean userAccountBean) {
                                        if (userAccountBean == null) return;
                                        int status = userAccountBean.getStatus();
                                        if (status == 0) {
                                            //绑定成功后更新个人信息
                                            getUserInfoData();
                                            //获取常玩游戏数据
                                            getChangWanData();
                                            // Set locally so that the ll_account row treats the
                                            // user as bound before the refreshed profile arrives.
                                            // The refresh then overwrites it with the server's
                                            // value.
                                            mStringBindWx = "1";
                                        } else if (199 == status) {
                                            //绑定页面  是否已有其他微信账号绑定  是否确认更换绑定其他 微信
                                            DialogUtil.getInstance().showPublicDialog(mActivity, "温馨提示", userAccountBean.getMsg(), "继续微信登录", "稍后再说", new IOnBtnClick() {
                                                @Override
                                                public void onClick(Object... params) {
                                                    // Button code 0 is the confirm choice. The type
                                                    // check keeps other payloads from failing on the int
                                                    // cast.
                                                    if (params.length > 0 && params[0] != null && params[0] instanceof Integer) {
                                                        int code = (int) params[0];
                                                        if (code == 0) {
                                                            //点击确认
                                                            mActivity.setiOnWxLoginOrBind(new IOnWxLoginOrBind() {
                                                                @Override
                                                                public void onBindOrLoginResult(UserAccountBean userAccountBean) {
                                                                    getUserInfoData();
                                                                    getChangWanData();
                                                                }
                                                            });
                                                            //微信登录
                                                            String appId = "YOUR_WECHAT_APP_ID";
                                                            // Registers the app id with the WeChat SDK. If the
                                                            // WeChat client is not installed, it stops with a
                                                            // toast before any request is sent.
                                                            IWXAPI iwxapi = WXAPIFactory.createWXAPI(mActivity, appId, false);
                                                            iwxapi.registerApp(appId);
                                                            boolean wxAppInstalled = iwxapi.isWXAppInstalled();
                                                            if (!wxAppInstalled) {
                                                                ToastUtils.showShortToast(mActivity, "您的设备未安装微信客户端");
                                                                return;
                                                            }
                                                            // Asks for the user-info scope. The state value is
                                                            // returned with the auth response, which lets the
                                                            // response be matched to this request.
                                                            final SendAuth.Req req = new SendAuth.Req();
                                                            req.scope = "snsapi_userinfo";
                                                            req.state = "wechat_sdk_login";
                                                            iwxapi.sendReq(req);
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        // Any flag other than "0" counts as bound. The bind row is disabled,
                        // header taps forward to the avatar, and the avatar opens the account page
                        // with the four cached fields as a JSON config.
                        mLinearBindWX.setClickable(false);
                        mLinearBindWX.setOnClickListener(null);
                        mLinearUser.setClickable(true);
                        mImageHead.setClickable(true);
                        mLinearUser.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //快速点击判断
                                if (mAntiShake.check(v)) return;
                                mImageHead.performClick();
                            }
                        });
                        mImageHead.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    //快速点击判断
                                    if (mAntiShake.check(v)) return;
                                    ClickBean clickBean = new ClickBean();
                                    JSONObject jsonObject = new JSONObject();
                                    clickBean.setMethod("OpenAccount");
                                    jsonObject.put("nickname", mStringNickName);
                                    jsonObject.put("headurl", mStringHeadUrl);
                                    jsonObject.put("sex", mStringSex);
                                    jsonObject.put("bindwx", mStringBindWx);
                                    clickBean.setConfig(jsonObject.toString());
                                    ClickUtil.click(mActivity, clickBean);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }
                    // The exchange button is made visible on every successful profile answer.
                    mTextDuihuan.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(coin)) {
                        mTextCoin.setText(URLDecoder.decode(coin));
                    } else {
                        mTextCoin.setText("");
                    }
                    if (!TextUtils.isEmpty(money)) {
                        mTextMoney.setText(URLDecoder.decode(money));
                    } else {
                        mTextMoney.setText("");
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
     * 获取常玩游戏数据
     */
    private void getChangWanData() {
        // Requests page 1 of the played-game list with page size 6 and origin 1, and shows the
        // items in the six icon slots. A missing or empty list hides the whole strip. It uses the
        // same in-flight flag pattern as the profile fetch; other statuses go to
        // RequestFailStausUtil.
        if (mBooleaIsGetChangWanData) return;
        mBooleaIsGetChangWanData = true;
        HashMap<String, String> params = new HashMap<>();
        //请求参数
        params.put("action", "getListPlayed");
        params.put("pageno", "1");
        params.put("pagesize", "6");
        params.put("origin", "1");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.host.example//webservice/h5game/h5gameList.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleaIsGetChangWanData = false;
                if (TextUtils.isEmpty(result)) return;
                ChangWanBean changWanBean = mGson.fromJson(result, ChangWanBean.class);
                if (changWanBean == null) return;
                if (changWanBean.getStatus() == 0) {
                    List<ChangWanBean.ItemsBean> items = changWanBean.getItems();
                    if (items == null || items.size() <= 0) {
                        //没有常玩的游戏历史数据 隐藏常玩布局
                        mLinearChangWan.setVisibility(View.GONE);
                        return;
                    }
                    mLinearChangWan.setVisibility(View.VISIBLE);
                    // A tap anywhere on the strip outside a clickable slot opens the full
                    // played-game page through the OpenMyGame method.
                    mLinearChangWan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //快速点击判断
                            if (mAntiShake.check(v)) return;
                            ClickBean clickBean = new ClickBean();
                            clickBean.setMethod("OpenMyGame");
                            ClickUtil.click(mActivity, clickBean);
                        }
                    });
                    //默认头像数据
                    int[] images = new int[]{R.mipmap.mr_3, R.mipmap.mr_2, R.mipmap.mr_1};
                    int count = 0;
                    if (items.size() > 0) {
                        setChanwanImageData(mImageChangWan1, items.get(0));
                    } else {
                        setChanwanImageDefault(mImageChangWan1, images[count]);
                        count++;
                    }
                    if (items.size() > 1) {
                        setChanwanImageData(mImageChangWan2, items.get(1));
                    } else {
                        setChanwanImageDefault(mImageChangWan2, images[count]);
                        count++;
                        if (count >= 3) {
                            count = 0;
                        }
                    }
                    if (items.size() > 2) {
                        setChanwanImageData(mImageChangWan3, items.get(2));
                    } else {
                        setChanwanImageDefault(mImageChangWan3, images[count]);
                        count++;
                        if (count >= 3) {
                            count = 0;
                        }
                    }
                    if (items.size() > 3) {
                        setChanwanImageData(mImageChangWan4, items.get(3));
                    } else {
                        setChanwanImageDefault(mImageChangWan4, images[count]);
                        count++;
                        if (count >= 3) {
                            count = 0;
                        }
                    }
                    if (items.size() > 4) {
                        setChanwanImageData(mImageChangWan5, items.get(4));
                    } else {
                        setChanwanImageDefault(mImageChangWan5, images[count]);
                        count++;
                        if (count >= 3) {
                            count = 0;
                        }
                    }
                    if (items.size() > 5) {
                        setChanwanImageData(mImageChangWan6, items.get(5));
                    } else {
                        setChanwanImageDefault(mImageChangWan6, images[count]);
                        count++;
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
     * Puts a placeholder in a slot and removes any click handler left from an earlier list, so a
     * slot that no longer has an item cannot open an old game.
     */
    private void setChanwanImageDefault(ImageView image, int imageId) {
        if (image == null) return;
        image.setImageResource(imageId);
        image.setClickable(false);
        image.setOnClickListener(null);
    }

    /**
     * Fills one slot from a list item. ICON is URL-decoded and loaded as a circle, with a default
     * image when it is empty. CLICK holds a URL-encoded JSON ClickBean that is decoded and parsed
     * only when the slot is tapped; an empty CLICK leaves the slot not clickable.
     */
    private void setChanwanImageData(ImageView image, ChangWanBean.ItemsBean itemsBean) {
        if (image == null || itemsBean == null) return;
        String click = itemsBean.getCLICK();
        String icon = itemsBean.getICON();
        if (!TextUtils.isEmpty(icon)) {
            GlideUtil.loadCircleBitmap(mActivity, image, URLDecoder.decode(icon));
        } else {
            image.setImageResource(R.mipmap.mr_tx);
        }
        if (!TextUtils.isEmpty(click)) {
            image.setClickable(true);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //快速点击判断
                    if (mAntiShake.check(v)) return;
                    ClickBean clickBean = mGson.fromJson(URLDecoder.decode(click), ClickBean.class);
                    ClickUtil.click(mActivity, clickBean);
                }
            });
        } else {
            image.setClickable(false);
            image.setOnClickListener(null);
        }
    }

    /**
     * Shared handler for the fixed rows. The anti-shake check runs first, so rapid repeat taps are
     * ignored. Each case builds a ClickBean with a method name and, for web pages, a JSON config
     * with the url, then hands it to ClickUtil. Ids not listed fall through the switch and do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        //快速点击判断
        if (mAntiShake.check(v)) return;
        int id = v.getId();
        ClickBean clickBean = new ClickBean();
        JSONObject jsonObject = new JSONObject();
        switch (id) {
            case R.id.tv_wxhb://微信红包
                try {
                    //微信红包
                    clickBean.setMethod("WebView");
                    jsonObject.put("url", "https://app.host.example//page/usermx/prize_mx.aspx?ltype=1");
                    // The detail pages pass titleStatus and refreshStatus as "1", while the policy
                    // and privacy pages send only the url.
                    jsonObject.put("titleStatus", "1");
                    jsonObject.put("refreshStatus", "1");
                    clickBean.setConfig(jsonObject.toString());
                    ClickUtil.click(mActivity, clickBean);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.tv_duihuan://兑换
                try {
                    //去提现
                    clickBean.setMethod("TiXian");
                    ClickUtil.click(mActivity, clickBean);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.ll_account://帐号
                try {
                    // Requires all four cached profile fields, so the tap does nothing before the
                    // first successful profile answer or when any field came back empty. Users who
                    // are not bound are sent to the bind row, which only has a listener when the
                    // flag was "0".
                    if (TextUtils.isEmpty(mStringBindWx)) {
                        return;
                    }
                    if (TextUtils.isEmpty(mStringNickName)) {
                        return;
                    }
                    if (TextUtils.isEmpty(mStringHeadUrl)) {
                        return;
                    }
                    if (TextUtils.isEmpty(mStringSex)) {
                        return;
                    }
                    if (!"1".equals(mStringBindWx)) {
                        if (mLinearBindWX != null) {
                            mLinearBindWX.performClick();
                        }
                        return;
                    }
                    clickBean.setMethod("OpenAccount");
                    jsonObject.put("nickname", mStringNickName);
                    jsonObject.put("headurl", mStringHeadUrl);
                    jsonObject.put("sex", mStringSex);
                    jsonObject.put("bindwx", mStringBindWx);
                    clickBean.setConfig(jsonObject.toString());
                    ClickUtil.click(mActivity, clickBean);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.ll_msg: //消息
                try {
                    clickBean.setMethod("WebView");
                    jsonObject.put("url", "https://app.host.example//page/usermx/msg_mx.aspx");
                    jsonObject.put("titleStatus", "1");
                    jsonObject.put("refreshStatus", "1");
                    clickBean.setConfig(jsonObject.toString());
                    ClickUtil.click(mActivity, clickBean);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.ll_task: //领积分
                try {
                    //积分明细
                    clickBean.setMethod("WebView");
                    jsonObject.put("url", "https://app.host.example//page/usermx/coin_mx.aspx");
                    jsonObject.put("titleStatus", "1");
                    jsonObject.put("refreshStatus", "1");
                    clickBean.setConfig(jsonObject.toString());
                    ClickUtil.click(mActivity, clickBean);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.iv_sign: //我要签到
                try {
                    // Switches the main activity to the MENU_FULI tab with "1" as the extra
                    // argument, instead of signing in from this page.
                    PageUtils.selectPage(mActivity, MainActivity.MENU_FULI, "1");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.ll_prize: //积分兑换
                try {
                    //动态礼品日志
                    clickBean.setMethod("WebView");
                    jsonObject.put("url", "https://app.host.example//page/usermx/prize_mx.aspx");
                    jsonObject.put("titleStatus", "1");
                    jsonObject.put("refreshStatus", "1");
                    clickBean.setConfig(jsonObject.toString());
                    ClickUtil.click(mActivity, clickBean);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.ll_policy://用户协议
                try {
                    clickBean.setMethod("WebView");
                    jsonObject.put("url", "https://app.host.example//page/help/policy.aspx");
                    clickBean.setConfig(jsonObject.toString());
                    ClickUtil.click(mActivity, clickBean);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.ll_yinsi://隐私权
                try {
                    clickBean.setMethod("WebView");
                    jsonObject.put("url", "https://app.host.example//page/help/privacy.aspx");
                    clickBean.setConfig(jsonObject.toString());
                    ClickUtil.click(mActivity, clickBean);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.ll_aboutus://关于我们
                try {
                    clickBean.setMethod("OpenAboutUs");
                    ClickUtil.click(mActivity, clickBean);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }

    /**
     * Starts the three floating images above the sign button. They need the button's on-screen
     * position, which exists only after layout, so the work waits for the next global layout. The
     * listener removes itself so it runs once. All positions are made relative to mRelativeRoot
     * because the images are added as its children.
     */
    private void addSignAnimation(ImageView imageView) {
        if (imageView == null) return;
        if (mImageSignAnimationHB1 == null && mImageSignAnimationHB2 == null && mImageSignAnimationHB3 == null
                && mValueAnimator1 == null && mValueAnimator2 == null && mValueAnimator3 == null) {
            //红包球显示
            mViewSignOvalStatus.setVisibility(View.VISIBLE);
            imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // An earlier status answer's listener may have built them already.
                    if (mValueAnimator1 != null) return;
                    int[] location = new int[2];
                    int[] locationRoot = new int[2];
                    imageView.getLocationOnScreen(location);
                    mRelativeRoot.getLocationOnScreen(locationRoot);

                    // All three images share one width-to-height ratio. For example, if dp2px
                    // turns 8, 6 and 11 dp into 24, 18 and 33 px, the heights come out as 27, 20
                    // and 38 px after truncation.
                    float dayHB1Scale = 0.8636364f;
                    int dayHB1Width = ScreenUtils.dp2px(mActivity, 8);
                    int dayHB1Height = (int) (dayHB1Width / dayHB1Scale);

                    int dayHB2Width = ScreenUtils.dp2px(mActivity, 6);
                    int dayHB2Height = (int) (dayHB2Width / dayHB1Scale);

                    int dayHB3Width = ScreenUtils.dp2px(mActivity, 11);
                    int dayHB3Height = (int) (dayHB3Width / dayHB1Scale);

                    mImageSignAnimationHB1 = new ImageView(mActivity);
                    mImageSignAnimationHB2 = new ImageView(mActivity);
                    mImageSignAnimationHB3 = new ImageView(mActivity);
                    mRelativeRoot.addView(mImageSignAnimationHB1);
                    mRelativeRoot.addView(mImageSignAnimationHB2);
                    mRelativeRoot.addView(mImageSignAnimationHB3);
                    mImageSignAnimationHB1.setImageResource(R.mipmap.hbdayon);
                    mImageSignAnimationHB2.setImageResource(R.mipmap.hbdayon);
                    mImageSignAnimationHB3.setImageResource(R.mipmap.hbdayon);

                    int signWidth = ScreenUtils.dp2px(mActivity, 25);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Image 1 starts 25 dp plus 5 dp to the right of the button's left edge, with
                    // its bottom 7 dp below the button's top. The root's own screen offset is
                    // subtracted so that the margins are in root coordinates.
                    layoutParams.leftMargin = location[0] + signWidth - locationRoot[0] + ScreenUtils.dp2px(mActivity, 5);
                    layoutParams.topMargin = location[1] - locationRoot[1] - dayHB1Height + ScreenUtils.dp2px(mActivity, 7);
                    layoutParams.width = dayHB1Width;
                    layoutParams.height = dayHB1Height;

                    mImageSignAnimationHB1.setLayoutParams(layoutParams);

                    final int topM1 = layoutParams.topMargin;

                    // Each animator moves its image's top margin from the start value to 0 and
                    // then restarts, fading the alpha in step. For example, with a start of 200
                    // px, a value of 100 gives 100 / 200 × 255 ≈ 127, and the image is fully
                    // transparent when it reaches the top.
                    mValueAnimator1 = ValueAnimator.ofInt(topM1, 0);
                    mValueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @SuppressLint("Range")
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int value = (int) animation.getAnimatedValue();
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageSignAnimationHB1.getLayoutParams();
                            layoutParams.topMargin = value;
                            mImageSignAnimationHB1.setLayoutParams(layoutParams);
                            float alpha = 1.0f * value / topM1;
                            float alphaValue = 1.0f * alpha * 255;
                            mImageSignAnimationHB1.setImageAlpha((int) alphaValue);
                        }
                    });
                    mValueAnimator1.setRepeatCount(ValueAnimator.INFINITE);
                    mValueAnimator1.setRepeatMode(ValueAnimator.RESTART);
                    mValueAnimator1.setDuration(1000);
                    mValueAnimator1.setInterpolator(new LinearInterpolator());
                    mValueAnimator1.start();

                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Images 2 and 3 continue the row to the right, each offset by the widths of
                    // the images before it. Their bottoms sit 9 dp and 10 dp below the button's
                    // top.
                    layoutParams2.leftMargin = location[0] + signWidth - locationRoot[0] + dayHB1Width + ScreenUtils.dp2px(mActivity, 9);
                    layoutParams2.topMargin = location[1] - locationRoot[1] - dayHB2Height + ScreenUtils.dp2px(mActivity, 9);
                    layoutParams2.width = dayHB2Width;
                    layoutParams2.height = dayHB2Height;
                    mImageSignAnimationHB2.setLayoutParams(layoutParams2);

                    final int topM2 = layoutParams2.topMargin;

                    mValueAnimator2 = ValueAnimator.ofInt(topM2, 0);
                    mValueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @SuppressLint("Range")
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int value = (int) animation.getAnimatedValue();
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageSignAnimationHB2.getLayoutParams();
                            layoutParams.topMargin = value;
                            mImageSignAnimationHB2.setLayoutParams(layoutParams);
                            float alpha = 1.0f * value / topM2;
                            float alphaValue = 1.0f * alpha * 255;
                            mImageSignAnimationHB2.setImageAlpha((int) alphaValue);
                        }
                    });
                    mValueAnimator2.setRepeatCount(ValueAnimator.INFINITE);
                    mValueAnimator2.setRepeatMode(ValueAnimator.RESTART);
                    // The three periods differ (1000, 1500 and 2150 ms), so the cycles do not stay
                    // aligned and the images rise at different moments.
                    mValueAnimator2.setDuration(1500);
                    mValueAnimator2.setInterpolator(new LinearInterpolator());
                    mValueAnimator2.start();

                    RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams3.leftMargin = location[0] + signWidth - locationRoot[0] + dayHB1Width + dayHB2Width + ScreenUtils.dp2px(mActivity, 10);
                    layoutParams3.topMargin = location[1] - locationRoot[1] - dayHB3Height + ScreenUtils.dp2px(mActivity, 10);
                    layoutParams3.width = dayHB3Width;
                    layoutParams3.height = dayHB3Height;
                    mImageSignAnimationHB3.setLayoutParams(layoutParams3);

                    final int topM3 = layoutParams3.topMargin;

                    mValueAnimator3 = ValueAnimator.ofInt(topM3, 0);
                    mValueAnimator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @SuppressLint("Range")
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int value = (int) animation.getAnimatedValue();
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageSignAnimationHB3.getLayoutParams();
                            layoutParams.topMargin = value;
                            mImageSignAnimationHB3.setLayoutParams(layoutParams);
                            float alpha = 1.0f * value / topM3;
                            float alphaValue = 1.0f * alpha * 255;
                            mImageSignAnimationHB3.setImageAlpha((int) alphaValue);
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
    }

    private void removeSignAnimation() {
        // Acts only when all six fields are set. The animators are cancelled before the fields are
        // nulled, because their update listeners read those fields. Clearing all six lets a later
        // addSignAnimation build a new set.
        if (mImageSignAnimationHB1 != null && mImageSignAnimationHB2 != null && mImageSignAnimationHB3 != null && mValueAnimator1 != null && mValueAnimator2 != null && mValueAnimator3 != null) {
            mValueAnimator1.cancel();
            mValueAnimator2.cancel();
            mValueAnimator3.cancel();
            mRelativeRoot.removeView(mImageSignAnimationHB1);
            mRelativeRoot.removeView(mImageSignAnimationHB2);
            mRelativeRoot.removeView(mImageSignAnimationHB3);
            mViewSignOvalStatus.setVisibility(View.GONE);
            mImageSignAnimationHB1 = null;
            mImageSignAnimationHB2 = null;
            mImageSignAnimationHB3 = null;
            mValueAnimator1 = null;
            mValueAnimator2 = null;
            mValueAnimator3 = null;
        }
    }

    /**
     * 查询签到状态
     */
    private void getSignStatus() {
        // Asks whether today's sign-in is done. A today_signed value of "1" removes the animation;
        // any other value, including a missing one, starts it. Network failures are ignored and
        // leave the current state, and other statuses go to RequestFailStausUtil.
        HashMap<String, String> params = new HashMap<>();
        //请求参数
        params.put("action", "getSignInfo");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.host.example//webservice/fuli/sign.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) return;
                SignStatusBean signStatusBean = mGson.fromJson(result, SignStatusBean.class);
                if (signStatusBean == null) return;
                if (signStatusBean.getStatus() == 0) {
                    String todaySigned = signStatusBean.getToday_signed();
                    if ("1".equals(todaySigned)) {
                        //已签到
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
     * Shows or hides the unread-message dot. It does nothing if called before initView has found
     * the view.
     */
    public void showUnreadMsg(boolean isShow) {
        if (mViewMsgTips == null) return;
        if (isShow) {
            mViewMsgTips.setVisibility(View.VISIBLE);
        } else {
            mViewMsgTips.setVisibility(View.GONE);
        }
    }
}
