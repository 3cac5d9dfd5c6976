/*
 * Application entry point that sets up the ad, mini-game, download and crash-logging SDKs at
 * startup and re-authenticates the user when the app returns from the background. MultiDex is
 * installed in attachBaseContext, which runs before onCreate. A lifecycle callback counts
 * activities that are started but not yet stopped. When that count falls to zero, a flag is set.
 * When the next activity start brings the count back to one with the flag set, an auto-login
 * request runs, provided phone-state permission is granted and a user id is stored, and any
 * returned token is saved.
 */
package com.lz.chengyu;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lz.chengyu.bean.UserAccountBean;
import com.lz.chengyu.utils.AdUtils.BDAdutil;
import com.lz.chengyu.utils.AdUtils.GDTAdUtil;
import com.lz.chengyu.utils.AdUtils.TTAdUtil;
import com.lz.chengyu.utils.AdUtils.XmAdUtil;
import com.lz.chengyu.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.chengyu.utils.CrashHandlerUtil;
import com.lz.chengyu.utils.FileDownLoad.FileDownLoadUtil;
import com.lz.chengyu.utils.HTTPUtils.HttpUtil;
import com.lz.chengyu.utils.LitteGameUtils.MGCUtils;
import com.lz.chengyu.utils.RequestFailStausUtil;

import java.io.IOException;

import okhttp3.Request;

public class MyApplication extends Application {
	
	/**
	 * 程序最开始的地方
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		
		//在Application中初始化各SDK
			initVariousSDK();
			registeBackForheadListener();
	}
	
	private void initVariousSDK(){
		
		//头条
		  TTAdUtil.getInstance().init(this);
		  //GDT 优量汇
		  GDTAdUtil.getInstance().init(this);
		  //初始化小游戏sdk
		  MGCUtils.initMGC(this);
		  FileDownLoadUtil.init(this);
		  //百度聚合广告
		  BDAdutil.getInstance().init(this);
		  //自定义日志收集
		  CrashHandlerUtil.getInstance().init(this);
		  //Xm广告
		  XmAdUtil.getInstance().initApplication(this);
		  
	}
	
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		   //突破65535方法数限制
		  MultiDex.install(this);
		
	}
	
	/**
	 * Counts activities that are started and not yet stopped; for example, A starts (1), B starts
	 * (2), A stops (1), and the app is still in the foreground.
	 */
	private int mFinalCount;
	/**
	 * Starts false, so the count reaching one on a cold launch does not trigger auto-login; it
	 * only becomes true after the count has dropped to zero.
	 */
	private boolean mBooleanGoneBack = false;
	/**
	 * 后台切换回前台时自动登录
	 */
	private void registeBackForheadListener(){
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			
			@Override
			public void onActivityStopped(Activity activity) {
				mFinalCount--;
				if (mFinalCount == 0) {
					mBooleanGoneBack = true;
				}
			}
			
			@Override
			public void onActivityStarted(Activity activity) {
				mFinalCount++;
				// A count of exactly one means this is the first visible activity after the app
				// had none.
				if (mFinalCount == 1) {
					if (mBooleanGoneBack) {
						// The flag is cleared before any checks, so each return from the
						// background causes at most one login attempt, even if the permission or
						// user id check then skips it.
						mBooleanGoneBack = false;
						// Auto login needs READ_PHONE_STATE.
						if (ContextCompat.checkSelfPermission(MyApplication.this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
							String uid=SharedPreferencesUtil.getInstance(MyApplication.this).getUserid();
							//游客用户不需要登录
							if(TextUtils.isEmpty(uid)){
								// Guest users have no stored id; this return leaves the callback
								// after the counter and flag have already been updated.
								return;
							}
							HttpUtil.getInstance().postFormRequest(MyApplication.this, "https://api.example//webservice/base/AutoLogin.ashx", null, "", new HttpUtil.DataCallBack() {
								
								@Override
								public void requestSuccess(String result) throws Exception {
									if(TextUtils.isEmpty(result)){
										return;
									}
									UserAccountBean userAccountBean = new Gson().fromJson(result, UserAccountBean.class);
									if (userAccountBean==null) {
										return;
									}
									// A status of 0 replaces the stored token with the new one;
									// any other status passes the raw response text to the shared
									// error-status handler.
									if (userAccountBean.getStatus()==0) {
										String token = userAccountBean.getToken();
										SharedPreferencesUtil.getInstance(MyApplication.this).setToken(token);
									}else {
										//处理状态码
										RequestFailStausUtil.handlerRequestErrorStatus(MyApplication.this,result);
									}
								}
								
								@Override
								public void requestFailure(Request request, IOException e) {
									
								}
							});
						}
					}
				}
			}
			
			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
			
			@Override
			public void onActivityResumed(Activity activity) {
			}
			
			@Override
			public void onActivityPaused(Activity activity) {
			}
			
			@Override
			public void onActivityDestroyed(Activity activity) {
			}
			
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}
		});
	}
}
