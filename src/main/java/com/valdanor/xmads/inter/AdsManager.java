package com.valdanor.xmads.inter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valdanor.xmads.adbean.XMAvailableMode;
import com.valdanor.xmads.callback.AdModel;

/**
 * Front for all ad formats. Each call names the mode (a load also its posid), and load and show
 * results come back through the AdModel.AdCallback it is given.
 */
public interface AdsManager {
    void initApplication(Context application, String xmID, String appName, XMAvailableMode availableModes, XMGetInfoCallback callback);

    void initActivity(Context mContext,XMGetInfoCallback callback);

    void loadSplashAds(String posid, String mode, Activity activity, ViewGroup container, String ext, AdModel.AdCallback callback);

    void showSplashAds(String mode,FragmentActivity activity, ViewGroup container, AdModel.AdCallback callback);

    /**
     * land marks a landscape full-screen ad.
     */
    void loadFullScreenAd(String posid,String mode, Activity activity, boolean land, String ext, AdModel.AdCallback callback);

    void showFullScreenAd(Activity mActivity,String mode, AdModel.AdCallback callback);

    /**
     * width is the feed item width; count is how many ads to request.
     */
    void loadFeedInfoAd(String posid,String mode, Activity activity, int count, int width, String ext, AdModel.AdCallback callback);

    void loadDrawScreenAd(String posid,String mode, Activity activity, int count, String ext, AdModel.AdCallback callback);

    void showDrawScreenAd(Activity mActivity,String mode, ViewGroup parentLayout, AdModel.AdCallback callback);

    /**
     * intercept is passed as given.
     */
    void openWebView(WebView webView, boolean intercept);

    void showBanner(String posid,String mode, Activity activity,ViewGroup container, String ext, AdModel.AdCallback callback);

    void removeBanner(String mode,ViewGroup container);

    void showVideoAds(String posid,String mode, Activity activity, boolean land, String userID, String ext, AdModel.AdCallback callback);

}
