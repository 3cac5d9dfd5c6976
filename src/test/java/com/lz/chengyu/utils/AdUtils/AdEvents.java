package com.lz.chengyu.utils.AdUtils;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/** What the ad wrappers tell their caller, in order; the four listeners have the same methods. */
class AdEvents extends ArrayList<String> implements TTAdUtil.IonShowTTAdStatus, GDTAdUtil.IonShowGDTAdStatus,
        BDAdutil.IonShowBDAdStatus, XmAdUtil.IonShowKSAdStatus {

    @Override
    public void onAdShow(String codeId) {
        add("show " + codeId);
    }

    @Override
    public void onAdClose(String codeId) {
        add("close " + codeId);
    }

    @Override
    public void onAdClick(String codeId, int clickTimes) {
        add("click " + codeId + " " + clickTimes);
    }

    @Override
    public void onAdError(String codeId) {
        add("error " + codeId);
    }

    /** Runs the main looper for this many seconds of its clock. */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Taps the ad shown full screen, as the user does. */
    static Dialog tapScreenAd() {
        idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        return dialog;
    }
}
