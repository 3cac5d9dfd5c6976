/*
 * Checks a phone number and SMS code, then sends a login or registration request and reports the
 * outcome to an optional LoginListener. If validation fails, the listener gets code -1 for a bad
 * phone format or -2 for an empty code, and no request is sent. The request body is the JSON of a
 * bean that combines the stored user id and token with the new mobile number and code.
 * HttpParamsBuild wraps that body, and its auth key goes to the decoding callback. On success, the
 * login info and mobile number are saved and a GetCoinEvent is posted before onSuccess runs;
 * failure and finish are passed straight through to the listener.
 */
package com.pelnefen.game.base.login;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.pelnefen.game.base.bean.LoginMobileRequestBean;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.db.user.UserDataStore;
import com.pelnefen.game.base.event.GetCoinEvent;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.PhoneUtil;

import org.greenrobot.eventbus.EventBus;

/**
 *  登录
 */
@Keep
public class LoginInteract {

    /**
     *  提交登录、注册数据
     * @param context
     * @param mobile
     */
    public static void submitLogin(final Context context, final String mobile, String smsCode, final LoginListener callback){

        if(!PhoneUtil.isPhoneNumber(mobile)){
            if(callback!=null){
                callback.onFail("-1", context.getString(MResource.getIdByName(context,"R.string.leto_error_phone_format")));
            }
            return;
        }

        if(TextUtils.isEmpty(smsCode)){
            if(callback!=null){
                callback.onFail("-2", context.getString(MResource.getIdByName(context,"R.string.leto_error_verify_code_null")));
            }
            return;
        }

        LoginMobileRequestBean bean = new LoginMobileRequestBean();
        // The currently stored user id and token travel with the new mobile number, so the request
        // carries both the existing session and the new credentials.
        bean.setMgc_mobile(LoginManager.getUserId(context));
        bean.setMobile(mobile);
        bean.setSmscode(smsCode);
        bean.setSmstype("2");
        bean.setUser_token(LoginManager.getUserToken(context));


        HttpParamsBuild paramsBuild = new HttpParamsBuild(new Gson().toJson(bean));
        // The callback is given the same auth key that the request parameters were built with.
        final HttpCallbackDecode<LoginResultBean> httpCallbackDecode = new HttpCallbackDecode<LoginResultBean>(context,paramsBuild.getAuthkey()) {
            @Override
            public void onDataSuccess(LoginResultBean t) {

                saveLoginResult(t);

            }

            public void saveLoginResult(LoginResultBean loginResultBean){
                // A null decoded result skips the saves, the event and onSuccess.
                if(loginResultBean!=null){
                    LoginManager.saveLoginInfo(context,loginResultBean);

                    UserDataStore.getInstance(context).saveUser(mobile,"");

                    // The event is posted only after the login info and user are saved, so its
                    // subscribers can read the new account state.
                    EventBus.getDefault().post(new GetCoinEvent());

                    if(callback!=null){
                        callback.onSuccess(loginResultBean);
                    }

                }
            }
            @Override
            public void onFailure(String errorNo, String strMsg) {
                if(callback!=null){
                    callback.onFail(errorNo,strMsg);
                }
            }

            @Override
            public void onFinish() {
                if(callback!=null){
                    callback.onFinish();
                }
            }
        };
        httpCallbackDecode.setShowTs(true);
        RxVolley.post(SdkApi.getLoginRegister(),paramsBuild.getHttpParams(),httpCallbackDecode);
    }

    @Keep
    public interface LoginListener{
        public void onSuccess(LoginResultBean userInfo);
        public void onFail(String errorCode,String errorMsg);
        public void onFinish();
    }
}
