/*
 * Common base for the app's activities. It registers each activity with AppManager, creates the
 * AntiShake and Gson used by subclasses, and dismisses DialogUtil's shared dialog when it belongs
 * to the closing activity. It also retries an APK install when the install screen returns
 * RESULT_OK, and runs versionCheck on every resume except in MainActivity. versionCheck reads
 * forceupdate: level 1 prompts only when the server versionname differs from the saved one, and
 * level 2 prompts every time. MainActivity shows its own prompt, while other screens use
 * DialogUtil.
 */
package com.lz.chengyu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lz.chengyu.bean.VersionCheckBean;
import com.lz.chengyu.utils.ApkFile;
import com.lz.chengyu.utils.AppManager;
import com.lz.chengyu.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.chengyu.utils.DialogUtil;
import com.lz.chengyu.utils.HTTPUtils.HttpUtil;
import com.lz.chengyu.utils.RequestFailStausUtil;
import com.lz.chengyu.utils.ShakeUtils.AntiShake;

import java.io.File;
import java.io.IOException;

import okhttp3.Request;

public class BaseActivity extends AppCompatActivity {


    //--------------------防抖----------------
    public AntiShake mAntiShake;
    /**
     * Shared parser used by subclasses and versionCheck to map responses onto beans.
     */
    public Gson mGson=new Gson();

    /**
     * Sets the APK path that onActivityResult installs. It must be set before a REQUEST_INSTALL
     * request is started, or an OK result does nothing.
     */
    public void setmStringInstallPath(String mStringInstallPath) {
        this.mStringInstallPath = mStringInstallPath;
    }

    private String mStringInstallPath="";

    /**
     * Request code matched in onActivityResult to recognize the return from the install screen.
     */
    public static final int REQUEST_INSTALL=101;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /*安装APK  当安装页面关闭之后或者点击了安装按钮之后，会执行到这里*/
        if (requestCode==REQUEST_INSTALL&&resultCode== RESULT_OK) {
            // An empty path means there is nothing to install, so the result is ignored.
            if (!TextUtils.isEmpty(mStringInstallPath)) {
                File file = new File(mStringInstallPath);
                ApkFile.install(this,file);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added here and removed in onDestroy, so AppManager tracks only live activities.
        AppManager.getInstance().addActivity(this);
        // Created in onCreate, so subclasses must call super.onCreate before any click handler
        // uses it.
        mAntiShake=new AntiShake();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the shared dialog only when this activity owns it, so a dialog belonging to
        // another screen stays open.
        if (DialogUtil.getInstance().getMyDialog()!=null&&DialogUtil.getInstance().getMyDialog().getOwnerActivity()!=null&&DialogUtil.getInstance().getMyDialog().getOwnerActivity()==this) {
            DialogUtil.getInstance().getMyDialog().dismiss();
        }
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MainActivity skips the automatic check on resume, although versionCheck can still route
        // prompts to it.
        if (this instanceof MainActivity) {
            return;
        }
        /*版本验证*/
        versionCheck();
    }

    public void versionCheck( ) {
        // Network failures fall into the empty requestFailure and are ignored.
        HttpUtil.getInstance().postFormRequest(this, "https://app.example-games.example//webservice/base/VersionCheck.ashx", null, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(final String result) throws Exception {
                if (!TextUtils.isEmpty(result)) {
                    VersionCheckBean versionCheckBean=mGson.fromJson(result,VersionCheckBean.class);
                    if (versionCheckBean!=null) {
                        if (versionCheckBean.getStatus()==0) {
                            // This check reads versionname, while the manual check in
                            // AboutUsActivity reads version.
                            String version=versionCheckBean.getVersionname();//新版本版本号
                            String fouceUpdate=versionCheckBean.getForceupdate();
                            String note=versionCheckBean.getNote();
                            String url=versionCheckBean.getUrl();
                            String downLoadType=versionCheckBean.getDloadtype();
                            //对比服务端版本与本地记录的版本
                            if (Integer.valueOf(fouceUpdate)==1) {
                                // Level 1: prompt only when the server versionname differs from
                                // the one saved in SharedPreferencesUtil. Example: saved "2.1" and
                                // server "2.1" gives no dialog; server "2.2" shows it.
                                if (!version.equals(SharedPreferencesUtil.getInstance(BaseActivity.this).getNewVerison())) {
                                    // MainActivity shows the prompt itself; every other activity
                                    // goes through DialogUtil.
                                    if (BaseActivity.this instanceof MainActivity) {
                                        ((MainActivity) BaseActivity.this).showVerisonUpdate(fouceUpdate,version,note,url,downLoadType);
                                    }else{
                                        DialogUtil.getInstance().showUpdataVersionDialog(BaseActivity.this,fouceUpdate,version,note,url,downLoadType);
                                    }
                                }
                            }else if (Integer.valueOf(fouceUpdate)==2) {
                                // Level 2 prompts on every resume, whatever version is saved.
                                // Other forceupdate values show nothing.
                                if (BaseActivity.this instanceof MainActivity) {
                                    ((MainActivity) BaseActivity.this).showVerisonUpdate(fouceUpdate,version,note,url,downLoadType);
                                }else{
                                    DialogUtil.getInstance().showUpdataVersionDialog(BaseActivity.this,fouceUpdate,version,note,url,downLoadType);
                                }
                            }
                        }else{
                            // A non-zero status hands the raw response to RequestFailStausUtil.
                            RequestFailStausUtil.handlerRequestErrorStatus(BaseActivity.this,result);
                        }
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

}
