/*
 * Shows a ranking list for an H5 game in a sized dialog. The caller supplies the game id and
 * orientation through setGidDirection before the dialog is created. onCreate then sizes the
 * window, builds the RecyclerView and fires one form POST. The adapter holds the same mListData
 * list that the success callback refills, so notifyDataSetChanged is enough to show the new rows.
 */
package com.lz.chengyu.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.lz.chengyu.R;
import com.lz.chengyu.adapter.h5game.H5GamePaihangbangAdapter;
import com.lz.chengyu.bean.H5GamePaihangbangBean;
import com.lz.chengyu.utils.HTTPUtils.HttpUtil;
import com.lz.chengyu.utils.RequestFailStausUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

public class H5GamePaihangbangDialog extends Dialog implements View.OnClickListener {


    private static final String TAG = H5GamePaihangbangDialog.class.getSimpleName();

    private RelativeLayout mRelativeTopImg;
    private RelativeLayout mRelativeDismiss;

    private RecyclerView mRecyclerView;

    private List<H5GamePaihangbangBean.ItemsBean> mListData;
    private H5GamePaihangbangAdapter mAdapter;


    private  int       mIntDialogW;
    private  int      mIntDialogH;

    private  String mStringGid;
    private  String mStringDirection;
    private Activity mActivity;
    /**
     * Must be called before the dialog is first shown, because onCreate reads direction and
     * initData sends gid. Otherwise "horizontal" is never matched and gid is null.
     */
    public void setGidDirection(String gid,String direction){
        this.mStringGid = gid;
        this.mStringDirection = direction;
    }


    /**
     * The width and height are pixel sizes, applied as-is to the window in onCreate.
     */
    public H5GamePaihangbangDialog(Activity activity,
                                   int mIntDialogW,
                                   int mIntDialogH
    ) {
        super(activity, R.style.AlertDialog);
        this.mActivity = activity;
        this.mIntDialogW = mIntDialogW;
        this.mIntDialogH = mIntDialogH;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_h5_paihangbang);
        Window window = H5GamePaihangbangDialog.this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Landscape narrows the window, for example 1300 px wide becomes 1000 px, while the height
        // stays unchanged.
        if("horizontal".equals(mStringDirection)){
            mIntDialogW = (int) (mIntDialogW / 1.3);
        }
        lp.height = mIntDialogH;
        lp.width = mIntDialogW;
        window.setAttributes(lp);
        initView();
        initData();
    }

    private void initView() {

        mRelativeTopImg = (RelativeLayout)findViewById(R.id.rl_h5_game_paihangbang_top);
        mRelativeDismiss = (RelativeLayout)findViewById(R.id.rl_h5_game_paihangbang_dismiss);

        mRelativeDismiss.setOnClickListener(this);

        mRecyclerView = (RecyclerView)findViewById(R.id.recyclerview_h5_game_paihangbang);

        LinearLayoutManager llm = new LinearLayoutManager(this.getContext());
        mRecyclerView.setLayoutManager(llm);

        // This list is shared by reference with the adapter. It is later cleared and refilled in
        // place rather than replaced, so the adapter keeps seeing it.
        mListData = new ArrayList<>();
        mAdapter = new H5GamePaihangbangAdapter(mActivity,R.layout.item_h5_game_paihangbang,mListData);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Sends action=getRanking with the stored gid as a form POST. The result is applied through
     * the callback below.
     */
    private void initData(){

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getRanking");
        params.put("gid"   , mStringGid);

        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.example//webservice/h5game/h5game.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                try{
                    if (TextUtils.isEmpty(result)){
                        return;
                    }

                    // An empty body, an unparseable body or a null bean all end the callback
                    // without touching the list.
                    H5GamePaihangbangBean h5GamePaihangbangBean = new Gson().fromJson(result,H5GamePaihangbangBean.class);
                    if (h5GamePaihangbangBean == null){
                        return;
                    }

                    int status = h5GamePaihangbangBean.getStatus();

                    // Status 0 means success. A null items list then leaves the previous rows in
                    // place.
                    if (status == 0){

                        List<H5GamePaihangbangBean.ItemsBean> items = h5GamePaihangbangBean.getItems();

                        if (items == null){
                            return;
                        }

                        // Clear then addAll replaces the rows in place, and the adapter is told
                        // afterwards so it redraws from the new contents.
                        mListData.clear();
                        mListData.addAll(items);

                        mAdapter.notifyDataSetChanged();

                    }else{

                        // Any non-zero status passes the raw response text to the shared error
                        // handler.
                        RequestFailStausUtil.handlerRequestErrorStatus(mActivity,result);

                    }

               }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.rl_h5_game_paihangbang_dismiss:
                dismiss();
                break;
        }
    }

}
