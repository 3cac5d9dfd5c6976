/*
 * An about screen that shows the installed version name and handles four taps: back, a
 * customer-contact action, clearing the Glide image cache behind a timed loading dialog, and a
 * manual update check. The update check posts to the version service, parses the reply into a
 * VersionCheckBean and compares the server version with the local versionCode. If they differ, it
 * opens a full-screen update dialog. That dialog either sends the download URL to a browser or
 * downloads the APK itself. During the download a percentage label slides along a progress bar,
 * and the APK is installed when the download finishes. The mBooleanIsCheckVerison flag stops a
 * second check from starting while one is running, and the dialog field is shared by
 * showUpdataDialog, its buttons and onDestroy.
 */
package com.lz.chengyu.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.lz.chengyu.R;
import com.lz.chengyu.bean.ClickBean;
import com.lz.chengyu.bean.VersionCheckBean;
import com.lz.chengyu.utils.ApkFile;
import com.lz.chengyu.utils.ClickUtil;
import com.lz.chengyu.utils.FileDownLoad.FileDownLoadUtil;
import com.lz.chengyu.utils.GlideUtils.GlideCacheUtil;
import com.lz.chengyu.utils.HTTPUtils.HttpUtil;
import com.lz.chengyu.utils.RequestFailStausUtil;
import com.lz.chengyu.utils.ScreenUtils;
import com.lz.chengyu.utils.StatusBarUtil.StatusBarUtils;
import com.lz.chengyu.utils.ToastUtils;
import com.lz.chengyu.utils.html.HtmlTextUtil;
import com.lz.chengyu.view.LoadingView;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import okhttp3.Request;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound to the main looper, so the delayed cache-clear runnable can touch the loading view and
     * show a toast.
     */
    private Handler mHandler=new Handler(Looper.getMainLooper());
    private LoadingView loadingView;
    /**
     * True while a version request is in flight. Both callbacks clear it before doing anything
     * else, so repeated taps send only one request and a failed request still allows a later
     * retry.
     */
    private boolean mBooleanIsCheckVerison;

    /**
     * Kept so onDestroy and the "not now" button can dismiss the update dialog, and so
     * showUpdataDialog can refuse to open a second one while this one is showing.
     */
    private Dialog dialog;
    /**
     * Installed versionCode, read in initView. It stays 0 if the package lookup throws, and it is
     * compared as a decimal string with the server's version.
     */
    private int mIntVersionCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        initView();
    }

    private void initView() {
        LinearLayout rlTile = (LinearLayout) findViewById(R.id.rl_tile);
        // Top padding equal to the status bar height keeps the title row below the translucent
        // status bar that onResume sets.
        rlTile.setPadding(0, StatusBarUtils.getStatusBarHeight(this),0,0);
        RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);

        LinearLayout llKefu = (LinearLayout) findViewById(R.id.ll_kefu);
        llKefu.setOnClickListener(this);

        LinearLayout llClearCache= (LinearLayout) findViewById(R.id.ll_clear_cache);
        llClearCache.setOnClickListener(this);

        LinearLayout llVerisonCheck= (LinearLayout) findViewById(R.id.ll_verison_check);
        llVerisonCheck.setOnClickListener(this);

        TextView tvNowVersion= (TextView) findViewById(R.id.tv_nowversion);
        // Any exception here is swallowed, leaving the version text as the layout default and
        // mIntVersionCode at 0.
        try {
//          获取包管理者  这里是getPackageManager() 不是 getPackageManage（）
            PackageManager packageManager = this.getPackageManager();
//          获取包的详细信息
            PackageInfo packInfo = packageManager.getPackageInfo(this.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
//          获取版本名
            String version = packInfo.versionName;
            mIntVersionCode=packInfo.versionCode;
            tvNowVersion.setText("当前版本：V"+version);
        } catch (Exception e) {
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not once in onCreate, so immersive mode and dark status-bar text
        // are applied again each time the screen comes back.
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this,true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is null unless an update was offered, hence the check before dismissing.
        if (dialog!=null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        //防抖
        if (mAntiShake.check(v)) {
            return;
        }
        // Each case is reached only after the anti-shake check above has let the tap through.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_kefu:
                // Customer-service entry: ClickUtil decides what to do from the method name and
                // number set on the bean.
                ClickBean clickBean=new ClickBean();
                clickBean.setMethod("OpenQQ");
                clickBean.setQq("800000000");
                ClickUtil.click(this,clickBean);
                break;
            case R.id.ll_clear_cache:
                // The loading dialog is created lazily on the first tap and reused afterwards.
                if (loadingView==null) {
                    loadingView = new LoadingView(this, R.style.AlertDialog);
                    loadingView.setText("请稍后...");
                }
                if (!loadingView.isShowing()) {
                    loadingView.show();
                }
                // The size is read before clearing, so the toast can report the amount that was
                // there.
                final String mCacheSize= GlideCacheUtil.getInstance().getCacheSize(this);
                GlideCacheUtil.getInstance().clearImageAllCache(this);
                // The loading dialog stays up for a fixed 1500 ms, however long clearing takes,
                // and then the toast shows the captured size.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingView!=null) {
                            loadingView.dismiss();
                        }
                        ToastUtils.showShortToast(AboutUsActivity.this,"成功清除"+mCacheSize);
                    }
                },1500);
                break;
            case R.id.ll_verison_check:
                checkNewVersion();
                break;
        }
    }

    /*检查新版本*/
    private void checkNewVersion() {
        if (mBooleanIsCheckVerison){
            return;
        }
        mBooleanIsCheckVerison=true;

        // Form POST with no parameters. The reply is parsed only if it is non-empty and parses to
        // a bean.
        HttpUtil.getInstance().postFormRequest(this, "https://app.example-games.example//webservice/base/VersionCheck.ashx", null, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(final String result) throws Exception {
                mBooleanIsCheckVerison=false;
                if (!TextUtils.isEmpty(result)) {
                    VersionCheckBean versionCheckBean=mGson.fromJson(result,VersionCheckBean.class);
                    if (versionCheckBean!=null) {
                        if (versionCheckBean.getStatus()==0) {
                            String version=versionCheckBean.getVersion();//新版本版本号
                            String note=versionCheckBean.getNote();
                            String url=versionCheckBean.getUrl();
                            String downLoadType=versionCheckBean.getDloadtype();//1跳转浏览器进行下载  其他 app自带下载
                            // Example: with installed versionCode 12, a server version of "12"
                            // gives the "already latest" toast. A version of "13" or an empty
                            // version goes to showUpdataDialog, which itself returns early on an
                            // empty version.
                            if (!TextUtils.isEmpty(version)&&version.equals(""+mIntVersionCode)) {
                                ToastUtils.showShortToast(AboutUsActivity.this,"当前已是最新版本");
                            }else{
                                /*版本更新*/
                                showUpdataDialog(downLoadType,note,url,version);
                            }
                        }else{
                            // A non-zero status hands the raw response to RequestFailStausUtil.
                            RequestFailStausUtil.handlerRequestErrorStatus(AboutUsActivity.this,result);
                        }
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Only the guard flag is reset; no message is shown on a network failure.
                mBooleanIsCheckVerison=false;
            }
        });
    }

    /**
     * Shows a full-screen, non-cancelable update dialog. It returns without showing anything if
     * the version or URL is empty, or if the dialog is already showing. A downloadType of "1"
     * opens the URL in a browser; any other value downloads inside the app.
     */
    private void showUpdataDialog(final String downloadType, String releaseNotes, final String updateUrl, final String newversion) {
        if (TextUtils.isEmpty(newversion)||TextUtils.isEmpty(updateUrl)) {
            return;
        }
        if (dialog!=null&&dialog.isShowing()) {
            return;
        }
        dialog=new AlertDialog.Builder(this, R.style.AlertDialog).create();
        // show() runs before the window is sized and given its content, so these later calls act
        // on the dialog's created window rather than being replaced by AlertDialog's own layout.
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View updateView=View.inflate(this,R.layout.dialog_update_version,null);

        dialog.getWindow().setContentView(updateView);
        // Back and outside touches do not close the dialog; only the "not now" button or onDestroy
        // does.
        dialog.setCancelable(false);

        LinearLayout llRoot = (LinearLayout) updateView.findViewById(R.id.ll_root);
        // A fully transparent root lets the activity show around the dialog's card.
        int backgroundColor=Color.parseColor("#00000000");
        llRoot.setBackgroundColor(backgroundColor);

        final TextView tvReleasenotes= (TextView) updateView.findViewById(R.id.tv_verison_check_releasenotes);
        // The release notes arrive URL-encoded. They are decoded, then turned into clickable
        // spans.
        String releaseNotesStr= TextUtils.isEmpty(releaseNotes)?"":URLDecoder.decode(releaseNotes);
        tvReleasenotes.setText(HtmlTextUtil.getClickableSpan(this,releaseNotesStr));//设置更新内容
        //如果包含html标签，那么这个必须设置，否则a标签部分无法显示点击下载
        tvReleasenotes.setMovementMethod(LinkMovementMethod.getInstance());

        final LinearLayout llProgress= (LinearLayout) updateView.findViewById(R.id.ll_progress);
        final TextView tvProgress= (TextView) updateView.findViewById(R.id.tv_progress);
        final ProgressBar progressBar= (ProgressBar) updateView.findViewById(R.id.pb_versin_check);
        // Initial state: the progress row is hidden and both buttons are visible.
        llProgress.setVisibility(View.GONE);
        final LinearLayout llBtn = (LinearLayout) updateView.findViewById(R.id.ll_version_btn);
        TextView tvStartUpdate = (TextView) updateView.findViewById(R.id.tv_verison_startupdate);
        final TextView tvNot = (TextView) updateView.findViewById(R.id.tv_version_not);
        tvNot.setVisibility(View.VISIBLE);

        llBtn.setVisibility(View.VISIBLE);

        // minLeftMargin is the label's left margin at 0%, and qujian is the distance it travels to
        // reach 100%. Example: on a screen 1080 px wide at density 3, 24dp is 72 px and 193dp is
        // 579 px, so qujian is 501 and the label ends at a margin of 573 px.
        final int minLeftMargin= ScreenUtils.dp2px(this,24);
        final int qujian = ScreenUtils.getScreenWidth(this)-ScreenUtils.dp2px(this,193);
        tvStartUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防抖
                if (mAntiShake.check(v)) {
                    return;
                }
                if ("1".equals(downloadType)) {
                    //跳转浏览器下载
                    try {
                        // The URL is decoded before parsing. Any failure, such as no app being
                        // able to open it, is caught and logged.
                        Uri uri = Uri.parse(URLDecoder.decode(updateUrl));
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    //app自身更新
                    if (llProgress!=null) {
                        // Switches the dialog from buttons to progress and resets the bar and
                        // label to 0% at the left edge, also clearing leftovers from an earlier
                        // failed attempt.
                        llProgress.setVisibility(View.VISIBLE);
                    }
                    if (llBtn!=null) {
                        llBtn.setVisibility(View.GONE);
                    }
                    if (progressBar!=null) {
                        progressBar.setProgress(0);
                    }
                    if (tvProgress != null) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvProgress.getLayoutParams();
                        params.leftMargin=minLeftMargin;
                        tvProgress.setLayoutParams(params);
                        tvProgress.setText("0%");
                    }

                    String applicationName=getResources().getString(R.string.app_name);
                    // The file name is the URL-encoded app name plus the server version plus
                    // ".apk", so each version downloads to its own file.
                    String apkName=(TextUtils.isEmpty(applicationName)?"":URLEncoder.encode(applicationName))+newversion+".apk";//apk为扩展名

                    final String apkPath=ApkFile.getDownLoadPath(AboutUsActivity.this,apkName);
                    // No download starts if ApkFile yields no path.
                    if (TextUtils.isEmpty(apkPath)) {
                        return;
                    }
                    FileDownLoadUtil.startDownLoadFile(URLDecoder.decode(updateUrl), apkPath, "", new FileDownLoadUtil.FileDownLoaderCallBack() {
                        @Override
                        public void downLoadComplated(BaseDownloadTask task) {
                            // On completion the bar is set to full, the buttons come back and the
                            // label moves to the far end. The file at the task's own path is then
                            // handed to ApkFile.install.
                            if (progressBar!=null) {
                                progressBar.setProgress(100);
                            }
                            if (llProgress!=null) {
                                llProgress.setVisibility(View.GONE);
                            }
                            if (llBtn!=null) {
                                llBtn.setVisibility(View.VISIBLE);
                            }
                            if (tvProgress != null) {
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvProgress.getLayoutParams();
                                params.leftMargin=minLeftMargin+qujian;
                                tvProgress.setLayoutParams(params);
                                tvProgress.setText("100%");
                            }
                            //下载完成，这里调用安装
                            ApkFile.install(AboutUsActivity.this, new File(task.getPath()));
                        }

                        @Override
                        public void downLoadError(BaseDownloadTask task, Throwable throwable) {
                            // On error the buttons return so the user can tap again; the next tap
                            // resets the progress to 0.
                            if (llProgress!=null) {
                                llProgress.setVisibility(View.GONE);
                            }
                            if (llBtn!=null) {
                                llBtn.setVisibility(View.VISIBLE);
                            }
                            ToastUtils.showShortToast(AboutUsActivity.this,"下载失败，请重试");
                        }

                        @Override
                        public void downLoadProgress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            //soFarBytes当前已下载的进度  totalBytes文件总大小
                            int percent= (int) ((double)soFarBytes/(double)totalBytes*100);
                            // The percent computed above is truncated. Example: 3,500,000 of
                            // 10,000,000 bytes gives 35, so with the numbers above the margin is
                            // 72 + 501 × 0.35 = 247 px.
                            if (progressBar!=null) {
                                progressBar.setProgress(percent);
                            }
                            if (tvProgress != null) {
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvProgress.getLayoutParams();
                                params.leftMargin= (int) (minLeftMargin+qujian*(percent/(double)100));
                                tvProgress.setLayoutParams(params);
                                tvProgress.setText(percent+"%");
                            }
                        }

                        // A pause leaves the UI showing the last reported progress.
                        @Override
                        public void downLoadPause(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            //当前已下载的进度  文件总大小
                        }
                    });
                }
            }
        });

        tvNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防抖
                if (mAntiShake.check(v)) {
                    return;
                }
                // After dismissal the field still holds the old dialog. Because it is no longer
                // showing, the next showUpdataDialog call builds a new one.
                if (dialog!=null) {
                    dialog.dismiss();
                }
            }
        });

    }

}
