/*
 * Base class for ad-mode adapters in which every load, show and remove method by default only
 * reports a stats event, sent as a form post off the main thread through postEvent. Each event
 * post joins the device fields from Util.getPostBaseMap with the event name, modeName as mode, and
 * an xmid taken either from the caller or from the XmAdsManager singleton. Events use mContext, so
 * initActivity is expected before the other calls. showAdCallBack reports an event chosen by the
 * result and then hands the result to the AdCallback registered with setCallback.
 */
package com.valdanor.xmads.callback;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.valdanor.xmads.XmAdsManager;
import com.valdanor.xmads.adbean.XMAdHolder;
import com.valdanor.xmads.utils.Util;

import java.util.Map;

public abstract class AdModel {
    public String appID;
    public Context mContext;
    public String modeName;

    /**
     * Holds the landscape flag passed to loadFullScreenAd; nothing else in this class reads it.
     */
    public boolean bFullAdLandscape=false;

    public void initApplication(Context context, String appName, String appId) {
        // Only appId is kept as appID; appName is not stored.
        appID = appId;
    }

    public void initActivity(Context mContext) {
        this.mContext=mContext;
    }

    public void showSplashAd(FragmentActivity mActivity, ViewGroup container, String xmID) {
        postEvent(xmID, "data", "showsplash",mContext);
    }

    public void loadSplashAd(String posid, Activity mActivity, String xmID) {
        // xmID, not the posid, is sent as xmid here.
        postEvent(xmID, "data", "requestsplash",mContext);
    }

    public void showBannerView(Activity bannerActivity, ViewGroup bannerContainer, String posid, String xmID) {
        postEvent(xmID, "data", "requestbanner",mContext);
    }

    public void showAd(boolean landScape, final String posid, final String userID, Activity rewardActivity, String xmID) {
        postEvent(xmID, "data", "requestvedioad",mContext);
    }

    public void removeBannerView(ViewGroup container) {
        // Only this method and showAdCallBack skip the post when mContext is null; elsewhere a
        // null context makes getPostBaseMap throw inside the task, and that event is dropped.
        if(mContext!=null)postEvent(XmAdsManager.getInstance().getXMID(), "data", "removeBannerView",mContext);
    }

    public void loadFullScreenAd(String posid, boolean landscape) {
        bFullAdLandscape=landscape;
        postEvent(XmAdsManager.getInstance().getXMID(), "data", "loadfullscreen",mContext);
    }

    public void showFullScreenAd(Activity activity) {
        postEvent(XmAdsManager.getInstance().getXMID(), "data", "showfullscreen",mContext);
    }

    public void loadFeedInfoAd(String posid, Activity infoActivity, int count, int width) {
        postEvent(XmAdsManager.getInstance().getXMID(), "data", "loadfeed",mContext);
    }

    public void loadDrawAd(String posid, Activity infoActivity, int count) {
        postEvent(XmAdsManager.getInstance().getXMID(), "data", "loaddrawad",mContext);
    }

    public void showDrawAd(Activity drawActivity, ViewGroup container) {
        postEvent(XmAdsManager.getInstance().getXMID(), "data", "showdrawad",mContext);
    }

    public interface AdCallback {
        void callResult(int result, String message, XMAdHolder mHolder);
    }

    public void showAdCallBack(int result, String message) {
        showAdCallBack(result, message, null);
    }

    public void showAdCallBack(int result, String message, XMAdHolder mHolder) {
        // The message string doubles as the event name, and negative results send no event:
        // showAdCallBack(0, "loaded") posts data=loaded and then calls back, while result -1 only
        // reaches the callback.
        if(mContext!=null&&result>=0)postEvent(XmAdsManager.getInstance().getXMID(),"data",message,mContext);
        if (callback != null) {
            callback.callResult(result, message, mHolder);
        }
    }

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    public AdCallback callback = null;

    private void postEvent(final String xmID, final String key, final String event, final Context context) {
        AsyncTask<Void, Void, String> mTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    String postURL = "https://stats.adsdk.example/" + key;
                    // A fresh map is built for each event, so the three puts below never carry
                    // over into another event.
                    Map<String, String> mp = Util.getPostBaseMap(context);
                    mp.put("data", event);
                    mp.put("mode", modeName);
                    mp.put("xmid", xmID);
                    String outData = null;
                    try {
                        // A failed or non-200 post yields null here; onPostExecute ignores the
                        // result either way.
                        outData = Util.sendPostRequest(postURL, mp, "UTF-8");
                    } catch (Exception o) {
                        o.printStackTrace();
                    }
                    return outData;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
            }
        };
        mTask.execute();
    }
}
