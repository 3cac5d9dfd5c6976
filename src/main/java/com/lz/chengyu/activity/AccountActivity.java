/*
 * Shows account details passed in as a JSON string under the "config" extra, together with the
 * user id stored in SharedPreferencesUtil. initView parses and checks these values and closes the
 * screen if any is missing; otherwise it binds the views and initData fills them. A logout entry
 * appears only for WeChat-bound accounts and leads to the login page.
 */
package com.lz.chengyu.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.chengyu.R;
import com.lz.chengyu.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.chengyu.utils.GlideUtils.GlideUtil;
import com.lz.chengyu.utils.PageUtils;
import com.lz.chengyu.utils.ScreenUtils;
import com.lz.chengyu.utils.StatusBarUtil.StatusBarUtils;
import com.lz.chengyu.utils.UnicodeUtil;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImageHead;
    private TextView mTextSex;
    private TextView mTextUserid;
    private TextView mTextLogout;
    private String mStringNickName;
    private String mStringHeadUrl;
    private String mStringSex;
    private String mStringBindWx;
    private String mStringUserid;
    private EditText mEditNickName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        initView();
    }

    private void initView() {
        LinearLayout rlTile = (LinearLayout) findViewById(R.id.rl_tile);
        rlTile.setPadding(0, StatusBarUtils.getStatusBarHeight(this),0,0);
        RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);

        // Expected to be a JSON object with the keys nickname, headurl, sex and bindwx, each value
        // URL-encoded.
        String config=getIntent().getStringExtra("config");
        if (TextUtils.isEmpty(config)) {
            finish();
            return;
        }else{
            try {
                // A missing key leaves its field null, which the emptiness check below catches.
                JSONObject jsonObject=new JSONObject(config);
                if (jsonObject.has("nickname")) {
                    mStringNickName= URLDecoder.decode(jsonObject.getString("nickname"));
                }
                if (jsonObject.has("headurl")) {
                    mStringHeadUrl=URLDecoder.decode(jsonObject.getString("headurl"));
                }
                if (jsonObject.has("sex")) {
                    mStringSex= URLDecoder.decode(jsonObject.getString("sex"));
                }
                if (jsonObject.has("bindwx")) {
                    mStringBindWx=URLDecoder.decode(jsonObject.getString("bindwx"));
                }
            }catch (JSONException e) {
                e.printStackTrace();
                // finish() does not stop this method. Execution continues to the check below,
                // which also fails, because a parse error always leaves at least one field unset.
                finish();
            }
        }
        mStringUserid= SharedPreferencesUtil.getInstance(this).getUserid();
        // All five values must be non-empty. Otherwise the screen closes before any views are
        // looked up, so initData never runs against null views.
        if (TextUtils.isEmpty(mStringBindWx)||TextUtils.isEmpty(mStringNickName)||TextUtils.isEmpty(mStringHeadUrl)||TextUtils.isEmpty(mStringSex)||TextUtils.isEmpty(mStringUserid)) {
            finish();
            return;
        }

        mImageHead = (ImageView) findViewById(R.id.iv_head);
        mTextSex = (TextView) findViewById(R.id.tv_sex);
        mTextUserid = (TextView) findViewById(R.id.tv_userid);
        mTextLogout = (TextView) findViewById(R.id.tv_logout);
        mTextLogout.setOnClickListener(this);

        mEditNickName = (EditText) findViewById(R.id.et_nickname);
        initData();
    }

    private void initData() {
        // Loads the head image as a circle from the decoded URL.
        GlideUtil.loadCircleBitmap(this,mImageHead,mStringHeadUrl);
        mTextUserid.setText(mStringUserid);
        // "1" shows male; any other value shows female.
        if ("1".equals(mStringSex)) {
            mTextSex.setText("男");
        }else{
            mTextSex.setText("女");
        }
        // Logout is visible only when bindwx is "1".
        if ("1".equals(mStringBindWx)) {
            mTextLogout.setVisibility(View.VISIBLE);
        }else{
            mTextLogout.setVisibility(View.GONE);
        }
        // After URL decoding, the nickname still holds Unicode escapes, which UnicodeUtil turns
        // back into text.
        mEditNickName.setText(UnicodeUtil.unicodeToString(mStringNickName));
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this,true);
    }

    @Override
    public void onClick(View v) {
        //防抖
        if (mAntiShake.check(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_logout:
                // Hands off to the login page; this activity is not finished here.
                PageUtils.turnLogin(AccountActivity.this);
                break;
        }
    }
}
