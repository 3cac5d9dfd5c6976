package com.valdanor.xmads.inter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valdanor.xmads.adbean.XMAvailableMode;
import com.valdanor.xmads.callback.AdModel;

/**
 * Front for all ad formats. Each call names the app by xmAdAppID, and load and show results come
 * back through the AdModel.AdCallback it is given.
 */
public interface AdsManager {
    void initApplication(Context mContext, String MGID, String APPID, XMAvailableMode mode, XMGetInfoCallback callback);

    void initActivity(Context mContext,XMGetInfoCallback callback);

    void loadSplashAds(String xmAdAppID, String s, Activity activity, ViewGroup container, String ADSPOT_ID, AdModel.AdCallback callback);

    void showSplashAds(String xmAdAppID,FragmentActivity activity, ViewGroup container, AdModel.AdCallback callback);

    /**
     * IsLv marks a landscape full-screen ad.
     */
    void loadFullScreenAd(String xmAdAppID,String s, Activity activity, boolean IsLv, String ADPOD_ID, AdModel.AdCallback callback);

    void showFullScreenAd(Activity mActivity,String xmAdAppID, AdModel.AdCallback callback);

    /**
     * FeedWidth is the feed item width; count is how many ads to request.
     */
    void loadFeedInfoAd(String xmAdAppID,String s, Activity activity, int FeedWidth, int count, String ADPOD_ID, AdModel.AdCallback callback);

    void loadDrawScreenAd(String xmAdAppID,String s, Activity activity, int count, String ADPOD_ID, AdModel.AdCallback callback);

    void showDrawScreenAd(Activity mActivity,String xmAdAppID, ViewGroup parentLayout, AdModel.AdCallback callback);

    /**
     * encl is passed as given.
     */
    void openWebView(WebView webView, boolean encl);

    void showBanner(String xmAdAppID,String s, Activity activity,ViewGroup container, String ADSPOT_ID, AdModel.AdCallback callback);

    void removeBanner(String xmAdAppID,ViewGroup container);

    void showVideoAds(String xmAdAppID,String s, Activity activity, boolean IsLv, String ADPOD_ID, String UseId, AdModel.AdCallback callback);

}
