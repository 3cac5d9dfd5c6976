/*
 * A chain link that never loads an ad: doLoadSelf hands straight to the next loader, so the
 * success flag is never set and show() always passes down. Its report hooks are no-ops, so the
 * proxy sends no show, click, miss or error reports for it.
 */
package com.cmcm.cmgame.adnew.loader;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cmcm.cmgame.adnew.data.AdConfig;
import com.cmcm.cmgame.adnew.data.AdParams;
import com.cmcm.cmgame.adnew.listener.IAdListener;
import com.cmcm.cmgame.adnew.source.AdSource;

/**
 * 空广告加载器，直接请求下一个广告，且不统计任何埋点
 */
public class EmptyAdLoader extends BaseAdLoader {

	public EmptyAdLoader(
			@NonNull Activity activity,
			@NonNull AdConfig adConfig,
			AdSource adSource,
			@Nullable IAdListener adListener,
			@Nullable AdParams adParams) {
		super(activity, adConfig, adSource, adListener, adParams);
	}

	@Override
	protected void doLoadSelf() {
		// If this is the last link, loadNext posts the all-failed callback to the caller.
		loadNext();
	}

	@Override
	protected void doShowSelf() {
	}

	@Override
	protected String getAdSourceName() {

		return "empty";
	}

	@Override
	protected void report(byte action) {
	}

	@Override
	protected void reportErrorDetail(String sdkName, int code, String msg) {

	}
}
