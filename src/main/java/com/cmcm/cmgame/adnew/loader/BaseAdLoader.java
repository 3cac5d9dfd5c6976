/*
 * Base for one ad loader that is also a link in a singly linked chain: load() tries this loader
 * and, on failure, passes control to the next link, while show() and getSucceedLoader() walk the
 * chain to the first link that loaded. Subclasses supply the real work through doLoadSelf and
 * doShowSelf and report results through the inner AdListenerProxy. The proxy sets the success
 * flag, forwards events to the caller's listener, starts the next load on failure and sends
 * reporting events. destroy() flags every link so that late failure callbacks no longer continue
 * the chain.
 */
package com.cmcm.cmgame.adnew.loader;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.cmcm.cmgame.adnew.data.AdConfig;
import com.cmcm.cmgame.adnew.data.AdParams;
import com.cmcm.cmgame.adnew.listener.IAdListener;
import com.cmcm.cmgame.adnew.source.AdSource;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.utils.CommonUtils;
import com.cmcm.cmgame.utils.ThreadUtils;

/**
 * 同一类型的广告类型的单次加载，如：单次的信息流广告加载
 */
abstract public class BaseAdLoader {
	protected static final String TAG = "BaseAdLoader";

	protected Activity activity;

	protected Context applicationContext;

	protected AdParams adParams;

	protected AdListenerProxy adListener;

	protected AdSource adSource;
	protected String adId;

	protected String adType;

	// 广告配置
	protected AdConfig adConfig;

	/** 是否已经被销毁，如果被销毁将不再加载下一个广告 */
	private boolean mIsDestroy;

	/** 下一个广告加载器，用于递归，如果为空，标识广告加载完 */
	private BaseAdLoader mNextLoader;

	/** 广告是否加载成功了 */
	private boolean mLoadSucceed;

	// 是否通知过广告展现的事件
	private boolean mIsNotifyShowEvent;

	/** 广告是否被点击 */
	private boolean mIsClick;

	/** 是否关闭了广告 */
	private boolean mIsClose;

	/**
	 * 广告初始化和加载
	 *
	 * @param activity 用于初始化和加载广告，不允许传 ApplicationContext
	 * @param adConfig 广告配置
	 * @param adSource 广告来源
	 * @param adListener 加载回调
	 * @param adParams 用于传递一些可控的参数
	 */
	public BaseAdLoader(
			@NonNull Activity activity,
			@NonNull AdConfig adConfig,
			AdSource adSource,
			@Nullable IAdListener adListener,
			@Nullable AdParams adParams) {
		this.activity = activity;
		// The application context is kept so subclasses still have a context after destroy()
		// clears activity.
		this.applicationContext = activity.getApplication();
		// Each loader wraps the caller's listener in its own proxy, so success, click and show
		// flags are tracked per link even though all links share one listener.
		this.adListener = new AdListenerProxy(adListener);
		this.adParams = adParams;
		this.adSource = adSource;

		this.adId = adConfig.getAdId();
		this.adType = adConfig.getAdType();

		this.adConfig = adConfig;
	}

	/**
	 * 设置下一个广告的加载器，用于递归调用，生成广告加载链
	 */
	public void setNextLoader(BaseAdLoader nextLoader) {
		this.mNextLoader = nextLoader;
	}

	/**
	 * 开启广告加载
	 */
	public void load() {

		// 过滤空 adId 的情况
		if (TextUtils.isEmpty(adId)) {
			// With an empty adId doLoadSelf is never called; for A (empty id) linked to B,
			// A.load() goes straight to B.load().
			loadNext();
			return;
		}

		// 调用子类的加载方式
		doLoadSelf();
	}

	/** 子类自己的真正加载方法实现 */
	abstract protected void doLoadSelf();

	/**
	 * 加载下一个广告
	 */
	protected void loadNext() {
		// A destroyed loader ignores failure callbacks that arrive after release, so nothing
		// further in the chain starts loading.
		if (mIsDestroy) {
			return;
		}
		
		if (mNextLoader != null) {
			mNextLoader.load();
		} else {

			// 最后的广告加载没有成功，则通知调用方加载失败
            ThreadUtils.post(new Runnable() {

                @Override
                public void run() {

                    // The final failure goes to the caller's listener directly rather than through
                    // the proxy, so it does not trigger another loadNext or a second round of
                    // failure reports; it is posted through ThreadUtils instead of being called
                    // inline.
                    if (adListener != null && adListener.mAdListener != null) {
						adListener.mAdListener.onAdFailed("loadNext", 0, "所有广告都加载失败了");
					}
                }
            });

		}
	}

	/**
	 * 展示广告
	 */
	public void show() {
		// A loader that never reported onAdLoaded passes the show request down; if no link loaded,
		// nothing is shown and no callback fires.
		if (mLoadSucceed) {
			doShowSelf();
		} else {
			showNext();
		}
	}

	/** 子类自己的广告展示实现 */
	abstract protected void doShowSelf();

	/** 如果子类没有加载成功，则展示下一个广告，用于递归显示广告 */
	private void showNext() {
		if (mNextLoader != null) {
			mNextLoader.show();
		}
	}

	/**
	 * 销毁当前广告加载器
	 * 1. 调用所有广告加载器的销毁方法 递归
	 * 2. 设置销毁标志为true，销毁后不再加载下一个广告
	 */
	public void destroy() {
		// 设置销毁true
		mIsDestroy = true;

		// adListener and adConfig are kept, so proxy callbacks that arrive after destroy still
		// forward and report, but loadNext returns early.
		activity = null;

		if (mNextLoader != null) {
			// 对下一个广告加载器调用
			mNextLoader.destroy();
		}

		// 销毁引用
		mNextLoader = null;
		adParams = null;
	}

	/**
	 * 获取能展示的广告加载器， 递归
	 * 如果当前广告已经加载成功了，直接返回当前广告加载器
	 * 如果当前广告没有加载成功，查询下一个广告加载器，一直找到最后一个
	 * 如果最后一个的mNextLoader为空，则没有成功的
	 *
	 * @return 加载成功的广告加载器，没有则为 null
	 */
	public BaseAdLoader getSucceedLoader() {
		if (mLoadSucceed) {
			return this;
		} else {
			if (mNextLoader != null) {
				return mNextLoader.getSucceedLoader();
			} else {
				return null;
			}
		}
	}

	/**
	 * 广告回调代理，转发回调的同时处理加载链和埋点
	 */
	public class AdListenerProxy implements IAdListener {
		IAdListener mAdListener;

		AdListenerProxy(IAdListener adListener) {
			this.mAdListener = adListener;
		}

		@Override
		public void onAdLoaded() {
			// show() and getSucceedLoader() read this flag, so a subclass must send its success
			// callback through this proxy for its ad to be shown.
			mLoadSucceed = true;

			// 加入任何切面的代码可以写在这里
			try {
				if (mAdListener != null) {
					mAdListener.onAdLoaded();
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onAdFailed(String sdkName, int code, String msg) {
			// 加载失败后，加载下一个广告
			loadNext();

			// The next link is started before the reports are sent; each failing link reports its
			// own miss and error detail.
			reportUnGetAd();
			reportErrorDetail(sdkName, code, msg);
		}
		
		@Override
		public void onAdClicked() {
			if (mAdListener != null) {
				mAdListener.onAdClicked();
			}

			// The caller hears every click, but the click report and exposure action 2 are sent
			// only for the first click on this loader.
			if (!mIsClick) {
			    reportClick();

				exposedActon(2);
			}
			mIsClick = true;
		}

		@Override
		public void onAdShowed() {
			// Show events are forwarded and reported at most once per loader; repeated onAdShowed
			// calls are dropped, including the forward to the caller.
			if (mIsNotifyShowEvent) {
				return;
			}

			if (mAdListener != null) {
				mAdListener.onAdShowed();
			}

			reportShow();

			exposedActon(1);
			
			mIsNotifyShowEvent = true;
		}
		
		@Override
		public void onAdShowFailed() {
			if (mAdListener != null) {
				mAdListener.onAdShowFailed();
			}
		}

		@Override
		public void onAdClosed() {
			mIsClose = true;

			if (mAdListener != null) {
				mAdListener.onAdClosed();
			}

			// Unlike clicks and shows, the close and skip exposure actions are sent each time
			// their callback fires.
			exposedActon(3);
		}

		@Override
		public void onCountdownFinish() {
			if (mAdListener != null) {
				mAdListener.onCountdownFinish();
			}
		}

		@Override
		public void onSkip() {
			if (mAdListener != null) {
				mAdListener.onSkip();
			}

			exposedActon(4);
		}

		@Override
		public void onRewardFinish() {
			if (mAdListener != null) {
				mAdListener.onRewardFinish();
			}
		}
	}

	/*********************** 广告数据 ***********************/

	/** 获取广告来源 */
	abstract protected String getAdSourceName();

	/*********************** 以下为广告埋点 ***********************/
	protected void reportErrorDetail(String sdkName, int code, String msg) {

		// The type joins the SDK name from onAdFailed and the page type: SDK "a" on page type "b"
		// reports type "a-b".
		String type = sdkName + "-" + getPageType();

		ErrorReporter.reportError(type, code, msg);
	}

	/** 广告统计展示 */
	private void reportShow() {
		report((byte) 1);
	}

	/** 广告统计点击 */
	private void reportClick() {
		report((byte) 2);
	}

	/** 广告未获取的统计，相当于统计请求 */
	private void reportUnGetAd() {
		report((byte) 21);
	}

	/** 广告统计，需要定制的参数不一样或者不需要上传，需要重写实现 */
	protected void report(byte action) {
		gamemoneysdk_sdk_ad_action adAction = new gamemoneysdk_sdk_ad_action();
		// The game name fills two argument positions and an empty string fills another; subclasses
		// that need other values, or no upload, override this method.
		adAction.doReportEx(getGameName(), adId, "", action, getPageType(), getGameName(), adType, getAdSourceName());
	}

	/**
	 * 曝光配置基本功能实现
	 */
	protected void exposedActon(int action) {

		String gameId = getCurGameId();
		int exposeAction = getExposeAction();

		CommonUtils.reportExposedAction(gameId, exposeAction, action);
	}

	private String getCurGameId() {
		// Missing params or config give an empty string or 0 instead of throwing, which matters
		// once destroy() has cleared adParams.
		return adParams == null ? "" : adParams.getGameId();
	}

	private String getPageType() {
		return adConfig == null ? "" : adConfig.getPageType();
	}

	private int getExposeAction() {
		return adConfig == null ? 0 : adConfig.getExposedActon();
	}

	/*********************** 以下是广告参数 AdParams 的方法 ***********************/
	@Nullable
	protected ViewGroup getBannerAdContainer() {
		return adParams == null ? null : adParams.getBannerContainer();
	}

	private String getGameName() {

		return adParams == null ? "" : adParams.getGameName();
	}
}
