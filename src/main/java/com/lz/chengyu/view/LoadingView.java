/*
 * A loading dialog built on ProgressDialog that swaps in its own layout, sizes its window to the
 * content and removes the background dim. Text given through setText is written into the layout's
 * label each time the dialog is shown.
 */
package com.lz.chengyu.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.lz.chengyu.R;

/**
 * 默认加载的loading框
 */
public class LoadingView extends ProgressDialog {

    private TextView tvLoading;
    private String text;
    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, int theme) {
        super(context, theme);
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the first show, so tvLoading is null until then.
        init(getContext());
    }

    private void init(Context context) {
        setCancelable(true);
        setCanceledOnTouchOutside(false);//是否可以通过外部点击取消弹框
        setContentView(R.layout.dialog_ad_loading);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        // Zero dim amount leaves the screen behind the dialog undarkened.
        getWindow().setDimAmount(0);
        tvLoading = getWindow().findViewById(R.id.tv_load_dialog);
    }

    @Override
    public void show() {
        super.show();
        // Applied after super.show so onCreate has already found tvLoading; empty text keeps the
        // layout's own label.
        if (!TextUtils.isEmpty(text)) {
            if (tvLoading != null) {
                tvLoading.setText(text);
            }
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }
}
