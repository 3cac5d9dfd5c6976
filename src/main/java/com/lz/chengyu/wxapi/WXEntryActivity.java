/*
 * Receives WeChat authorization results. handleIntent, called from onCreate and onNewIntent, calls
 * back onReq or onResp. A successful auth response posts its code to the login or bind URL chosen
 * by the response state. When the server answers, the user id and token are saved, the result goes
 * to MainActivity's listener, and the activity finishes. Any other response, state or request
 * failure just closes the activity.
 */
package com.lz.chengyu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lz.chengyu.activity.MainActivity;
import com.lz.chengyu.bean.UrlFianl;
import com.lz.chengyu.bean.UserAccountBean;
import com.lz.chengyu.interfac.IOnWxLoginOrBind;
import com.lz.chengyu.utils.AppManager;
import com.lz.chengyu.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.chengyu.utils.HTTPUtils.HttpUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 微信授权的回应页：拿到code后按state提交到微信登录（wechat_sdk_login）或绑定（wechat_bind）接口，
 * 成功时保存userid与token，把结果交给MainActivity的监听，然后关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false).handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the latest one.
        setIntent(intent);
        WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false).handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests from WeChat are not handled; the activity only closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Cancelled, denied or non-auth responses close at once.
        if (!(baseResp instanceof SendAuth.Resp) || baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
            return;
        }
        SendAuth.Resp mResp = (SendAuth.Resp) baseResp;
        String mStringUrl;
        // The state given when the auth was sent picks the endpoint; an unknown state closes
        // without a request.
        if ("wechat_sdk_login".equals(mResp.state)) {
            mStringUrl = UrlFianl.WX_LOGIN;
        } else if ("wechat_bind".equals(mResp.state)) {
            mStringUrl = UrlFianl.WX_BIND;
        } else {
            finish();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("code", mResp.code);
        HttpUtil.getInstance().postFormRequest(this, mStringUrl, params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                try {
                    UserAccountBean mUserAccountBean = new Gson().fromJson(result, UserAccountBean.class);
                    // Returning here still finishes the activity through the finally block.
                    if (mUserAccountBean == null) {
                        return;
                    }
                    // Status 0 saves the user id only when it is not empty, but the token in every
                    // case; on other statuses nothing is saved.
                    if (mUserAccountBean.getStatus() == 0) {
                        if (!TextUtils.isEmpty(mUserAccountBean.getUserid())) {
                            SharedPreferencesUtil.getInstance(WXEntryActivity.this).setUserid(mUserAccountBean.getUserid());
                        }
                        SharedPreferencesUtil.getInstance(WXEntryActivity.this).setToken(mUserAccountBean.getToken());
                    }
                    // The listener gets the result whatever its status, but only while
                    // MainActivity is still listed by AppManager and has a listener set.
                    MainActivity mainActivity = (MainActivity) AppManager.getInstance().getActivity(MainActivity.class);
                    IOnWxLoginOrBind listener = mainActivity == null ? null : mainActivity.getiOnWxLoginOrBind();
                    if (listener != null) {
                        listener.onBindOrLoginResult(mUserAccountBean);
                    }
                } finally {
                    // In finally so the activity closes even when parsing or the listener throws;
                    // the exception still leaves requestSuccess.
                    finish();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                finish();
            }
        });
    }
}
