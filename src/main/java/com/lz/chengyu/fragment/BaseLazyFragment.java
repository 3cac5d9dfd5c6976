/*
 * Defers page work until a fragment is both visible and has its view ready, for fragments hosted
 * in MainActivity. Visibility arrives through setUserVisibleHint, which can be called before the
 * view exists. isPrepared blocks lazyLoad until onActivityCreated, and onStart replays the hint so
 * a page that was already visible still loads. Subclasses supply the layout, view setup and the
 * onPageVisible action. After that action, each load also asks the activity for unread-message
 * status.
 */
package com.lz.chengyu.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lz.chengyu.activity.MainActivity;
import com.lz.chengyu.utils.ShakeUtils.AntiShake;

public abstract class BaseLazyFragment extends Fragment {

    public MainActivity mActivity;
    public AntiShake mAntiShake;
    /**
     * False until onActivityCreated and reset in onDestroyView, so lazyLoad never runs against a
     * missing or destroyed view.
     */
    private boolean isPrepared;
    public Gson mGson;

    public BaseLazyFragment() {

    }

    /**
     * Hints can arrive before onAttach. In that case lazyLoad returns early because isPrepared is
     * still false, and onStart later re-fires it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    /**
     * Empty body: nothing is written to outState and Fragment's own implementation is not called.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    protected abstract int onLayoutRes();

    protected abstract void onPageVisible();

    protected abstract void initView(View view);

    /**
     * Public entry for re-running the same visible-page work after login, subject to the same
     * isPrepared gate.
     */
    public void onLogin() {
        lazyLoad();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(onLayoutRes(), container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity is not a MainActivity.
        mActivity = (MainActivity) getActivity();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mGson = new Gson();
        mAntiShake = new AntiShake();
        initView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here rather than in onViewCreated, so initView has already run before any lazyLoad
        // can proceed.
        isPrepared = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Replays a true hint, so a fragment shown again after its view was rebuilt still gets
        // onPageVisible.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resetState();
    }


    private void lazyLoad() {
        if (!isPrepared) {
            return;
        }
        onPageVisible();
        // Runs after the subclass hook on every successful lazyLoad, including those from onLogin.
        mActivity.getUnreadMsgStatus();
    }

    private void resetState() {
        isPrepared = false;
    }
}
