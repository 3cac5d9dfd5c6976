/*
 * Builds the app's popups and runs its rewarded-video fallback chain from one lazily created
 * instance. Two display styles appear side by side. Some methods inflate a layout into a ViewGroup
 * the caller supplies and later clear it with an out animation. Others build an AlertDialog and
 * keep it in the shared myDialog field; each method that assigns that field first returns early
 * while the current dialog is showing, so a new dialog is refused rather than stacked. Reward and
 * exit dialogs hand off to ad playback, where showVideAd walks an ordered array of ad types, moves
 * to the next type on each error, and uses mBooleanAdLoading, one shared LoadingView and an
 * optional DogUtil timeout to keep overlapping requests apart.
 */
package com.lz.chengyu.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.lz.chengyu.R;
import com.lz.chengyu.activity.BaseActivity;
import com.lz.chengyu.activity.H5GamesWebView;
import com.lz.chengyu.activity.MainActivity;
import com.lz.chengyu.bean.ClickBean;
import com.lz.chengyu.bean.GameInfoBean;
import com.lz.chengyu.bean.GetCoinToastBean;
import com.lz.chengyu.bean.PlayAdBean;
import com.lz.chengyu.bean.UserInfoBean;
import com.lz.chengyu.interfac.IOnBtnClick;
import com.lz.chengyu.interfac.IOnWxLoginOrBind;
import com.lz.chengyu.utils.AdUtils.GDTAdUtil;
import com.lz.chengyu.utils.AdUtils.TTAdUtil;
import com.lz.chengyu.utils.AdUtils.XmAdUtil;
import com.lz.chengyu.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.chengyu.utils.FileDownLoad.FileDownLoadUtil;
import com.lz.chengyu.utils.GlideUtils.GlideUtil;
import com.lz.chengyu.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.chengyu.utils.HTTPUtils.HttpUtil;
import com.lz.chengyu.utils.JsBridge.LDJSActivityInterface;
import com.lz.chengyu.utils.JsBridge.LDJSCallbackContext;
import com.lz.chengyu.utils.JsBridge.LDJSService;
import com.lz.chengyu.utils.JsUtils.JavaScriptInterface;
import com.lz.chengyu.utils.JsUtils.JsUtil;
import com.lz.chengyu.utils.LitteGameUtils.SoundPoolUtil;
import com.lz.chengyu.utils.ShakeUtils.AntiShake;
import com.lz.chengyu.utils.StatusBarUtil.StatusBarUtils;
import com.lz.chengyu.utils.html.HtmlTextUtil;
import com.lz.chengyu.view.H5GamePaihangbangDialog;
import com.lz.chengyu.view.LoadingView;
import com.lz.chengyu.view.StrokeTextView;
import com.next.easynavigation.constant.Anim;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogUtil {
	
	/**
	 * The single shared instance, created by getInstance on first use. Every field below is
	 * therefore shared by all screens that call this class.
	 */
	private static DialogUtil instance;
	/**
	 * Agreement checkbox state shared by showMainLogin, showYinSiXieYi and showInnerYinSiXieYi.
	 * Each of them resets it to true as it builds its view, and its checkbox handler flips it, so
	 * whichever of those views was built last decides the value. In all three, true goes with the
	 * dl image and false with the xz image.
	 */
	private boolean hasXuanzhong;
	/**
	 * The one AlertDialog slot. Every method that builds an AlertDialog stores it here. A
	 * dismissed dialog stays referenced until the next one replaces it, so a non-null value does
	 * not mean a dialog is on screen. Button handlers read this field when tapped, not when built,
	 * so they act on whatever dialog it holds at that moment.
	 */
	private AlertDialog myDialog;
	/**
	 * Shared tap filter. Click handlers return without acting when check(v) returns true, so one
	 * instance screens repeat taps for all popups.
	 */
	private AntiShake mAntiShake = new AntiShake();
	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * True while showVideAd is waiting for an ad. It is set before each request and cleared on
	 * show, close, error, or the DogUtil timeout in showExitGameAward. A showVideAd call made
	 * while it is true returns at once, with no toast and no callback.
	 */
	private boolean mBooleanAdLoading;
	/**
	 * Created on the first showVideAd call with that call's Activity, then reused. Later calls
	 * show the same LoadingView object rather than building one for their own Activity.
	 */
	private LoadingView loadingView;
	/**
	 * The ranking dialog is held apart from myDialog. It neither blocks the shared dialogs nor is
	 * blocked by them; showH5PaihangbangDialog only checks this field.
	 */
	private H5GamePaihangbangDialog h5GamePaihangbangDialog;
	
	/**
	 * Returns whatever the shared slot holds. The value may be null, or a dialog that has already
	 * been dismissed.
	 */
	public AlertDialog getMyDialog() {
		return myDialog;
	}

	/**
	 * Private, so getInstance is the only way to obtain the object.
	 */
	private DialogUtil() {}
	
	/**
	 * Lazy creation with no locking. Every later call returns the same object.
	 */
	public static DialogUtil getInstance() {
		if(instance == null){
			instance = new DialogUtil();
		}
		return instance;
	}

	/**
	 * 首页公告
	 * @param parent 显示到的ViewGroup
	 * @param title 标题
	 * @param content 内容
	 * @param yestext 确认文本
	 */
	public void showMainNotice(Activity mActivity, ViewGroup parent, String noticeid, String title, String content, String yestext, String btnclick,IOnBtnClick iOnBtnClick){
		// Nothing is shown if either the Activity or the host container is missing.
		if(mActivity == null || parent == null){
			return;
		}
		// The container is made visible and emptied first, so a repeated call replaces the earlier
		// notice instead of stacking a second one.
		parent.setVisibility(View.VISIBLE);
		parent.removeAllViews();
		View dialog_view = View.inflate(mActivity, R.layout.dialog_notice, null);
		parent.addView(dialog_view);
		// An empty title, content or yestext leaves the layout's own default text in place.
		if(!TextUtils.isEmpty(title)){
			((TextView)dialog_view.findViewById(R.id.notice_title)).setText(title);
		}
		if(!TextUtils.isEmpty(content)){
			((TextView)dialog_view.findViewById(R.id.notice_content)).setText(content);
		}
		TextView yesbtn = (TextView) dialog_view.findViewById(R.id.noticeyesbtn);
		if(!TextUtils.isEmpty(yestext)){
			yesbtn.setText(yestext);
		}
		// After the tap filter, the callback (if any) receives btnclick before either built-in
		// action. "close" then exits the whole app through AppManager. "ok" records the notice and
		// animates it away. Any other value leaves the notice on screen for the caller to deal
		// with.
		yesbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mAntiShake.check(v)){
					return;
				}
				if(iOnBtnClick != null){
					iOnBtnClick.onClick(btnclick);
				}
				if("close".equals(btnclick)){
					AppManager.getInstance().appExit();
				}
				if("ok".equals(btnclick)){
					// The notice id is saved through setMainNoticeID before the out animation
					// starts, so it is stored even if the animation never finishes.
					SharedPreferencesUtil.getInstance(mActivity).setMainNoticeID(noticeid);
					Animation outAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.notice_out);
					outAnimation.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {}
						
						@Override
						public void onAnimationRepeat(Animation animation) {}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							// Views are removed only once the out animation ends. The animation
							// runs on the container, so removing its children earlier would cut it
							// short.
							parent.removeAllViews();
							parent.setVisibility(View.GONE);
						}
					});
					parent.startAnimation(outAnimation);
				}
			}
		});
	}
	
	/**
	 * 微信登录
	 * @param activity
	 * @param parent
	 */
	public void showMainLogin(MainActivity activity,ViewGroup parent){
		if(activity == null || parent == null){
			return;
		}
		// The stored userid and token are cleared as soon as the login screen appears. The
		// previous session is gone even if the user never completes a login.
		SharedPreferencesUtil.getInstance(activity).setUserid("");
		SharedPreferencesUtil.getInstance(activity).setToken("");
		parent.setVisibility(View.VISIBLE);
		parent.removeAllViews();
		View loginView =View.inflate(activity, R.layout.view_login_wx, null);
		// Full-size RelativeLayout params make the login view cover the whole container.
		loginView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		parent.addView(loginView);
		LinearLayout ll_root =(LinearLayout) loginView.findViewById(R.id.ll_root);
		// Top padding equal to the status bar height keeps the login content below the status bar.
		ll_root.setPadding(0, StatusBarUtils.getStatusBarHeight(activity), 0, 0);
		RelativeLayout rl_status = (RelativeLayout) loginView.findViewById(R.id.rl_status);
		ImageView iv_stauts = (ImageView) loginView.findViewById(R.id.iv_stauts);
		iv_stauts.setImageResource(R.mipmap.dl);
		// The agreement box starts checked, with the dl image. See the hasXuanzhong field for how
		// the two images map to its value.
		hasXuanzhong = true;
		rl_status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tap trace: from true, the image becomes xz and the flag becomes false. A second
				// tap restores dl and true.
				if(hasXuanzhong){
					iv_stauts.setImageResource(R.mipmap.xz);
				}else{
					iv_stauts.setImageResource(R.mipmap.dl);
				}
				hasXuanzhong = !hasXuanzhong;
			}
		});
		final ImageView iv_loginbtn = (ImageView) loginView.findViewById(R.id.iv_loginbtn);
		iv_loginbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Any exception from the SDK calls is caught and dropped. In that case the tap has
				// no visible effect.
				try {
					if(mAntiShake.check(v)){
						return;
					}
					// Login is refused with a toast until the agreement box is checked.
					if(!hasXuanzhong){
						ToastUtils.showShortToast(activity, "请先勾选同意用户协议与隐私政策");
						return;
					}
					// The WeChat API object is created and registered again on every tap rather
					// than kept. When the WeChat client is not installed, the user gets a toast
					// and no request is sent.
					IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, "WX_APP_ID_PLACEHOLDER", false);
					iwxapi.registerApp("WX_APP_ID_PLACEHOLDER");
					if(!iwxapi.isWXAppInstalled()){
						ToastUtils.showShortToast(activity, "您的设备未安装微信客户端");
						return;
					}
					// 发送授权登录信息
					SendAuth.Req req = new SendAuth.Req();
					// The request asks for the snsapi_userinfo scope. Its state "wechat_sdk_login"
					// is the only difference from the request in showBindWx, which sends
					// "wechat_bind".
					req.scope = "snsapi_userinfo";
					req.state = "wechat_sdk_login";
					iwxapi.sendReq(req);
				} catch (Exception e) {
				}
			}
		});
		TextView tv_xieyi =(TextView) loginView.findViewById(R.id.tv_xieyi);
		tv_xieyi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Each link opens through ClickUtil with a ClickBean whose method is "WebView"
					// and whose config is a JSON object holding the page url. The agreement
					// screens below use the same pattern.
					ClickBean clickBean =new ClickBean();
					JSONObject jo = new JSONObject();
					clickBean.setMethod("WebView");
					jo.put("url", "https://app.host.example//page/help/policy.aspx");
					clickBean.setConfig(jo.toString());
					ClickUtil.click(activity, clickBean);
				} catch (JSONException e) {
					// A JSONException from put is only printed; in that case no page opens.
					e.printStackTrace();
				}
			}
		});
		TextView tv_zhengce =(TextView) loginView.findViewById(R.id.tv_zhengce);
		tv_zhengce.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Same routing as the agreement link, pointed at the privacy page.
					ClickBean clickBean =new ClickBean();
					JSONObject jo = new JSONObject();
					clickBean.setMethod("WebView");
					jo.put("url", "https://app.host.example//page/help/privacy.aspx");
					clickBean.setConfig(jo.toString());
					ClickUtil.click(activity, clickBean);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 微信登录绑定
	 * @param context
	 * @param iOnWxLoginOrBind
	 */
	public void showBindWx(final Activity context, IOnWxLoginOrBind iOnWxLoginOrBind){
		// Without an Activity there is nothing to attach the dialog to.
		if(context == null){
			return;
		}
		try {
			// One dialog at a time. If the shared dialog is showing, the bind prompt is not shown
			// at all.
			if(myDialog != null && myDialog.isShowing()){
				return;
			}
			// The callback is handed to MainActivity only when that Activity is alive. The close
			// icon clears it again, while the login button leaves it registered.
			MainActivity mainActivity = (MainActivity) AppManager.getInstance().getActivity(MainActivity.class);
			if(mainActivity != null){
				mainActivity.setiOnWxLoginOrBind(iOnWxLoginOrBind);
			}
			// show() runs before window.setContentView because AlertDialog installs its own
			// content when first shown, which would replace a layout set earlier. Every
			// AlertDialog built in this class follows this order.
			myDialog = new AlertDialog.Builder(context, R.style.AlertDialog).create();
			myDialog.show();
			myDialog.setOwnerActivity(context);
			Window window = myDialog.getWindow();
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			window.setContentView(R.layout.dialog_bind_wx);
			// Not cancelable, so Back and outside taps do not close it. The close icon and a
			// successful login tap are the ways out.
			myDialog.setCancelable(false);
			final TextView tv_title =(TextView) window.findViewById(R.id.tv_title);
			// The title is the login text followed by the app name from resources.
			tv_title.setText("登录"+context.getResources().getString(R.string.app_name));
			final TextView tv_login =(TextView) window.findViewById(R.id.tv_login);
			tv_login.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						if(mAntiShake.check(v)){
							return;
						}
						final IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER", false);
						iwxapi.registerApp("WX_APP_ID_PLACEHOLDER");
						if(!iwxapi.isWXAppInstalled()){
							ToastUtils.showShortToast(context, "您的设备未安装微信客户端");
							return;
						}
						// 发送授权登录信息
						SendAuth.Req req = new SendAuth.Req();
						req.scope = "snsapi_userinfo";
						req.state = "wechat_bind";
						iwxapi.sendReq(req);
						// The dialog closes only after sendReq has been called. When the WeChat
						// client is missing, the method returns before this point and the dialog
						// stays open behind the toast.
						if(myDialog != null){
							myDialog.dismiss();
						}
					} catch (Exception e) {
					}
				}
			});
			final LinearLayout ll_xieyi =(LinearLayout) window.findViewById(R.id.ll_xieyi);
			ll_xieyi.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						ClickBean clickBean = new ClickBean();
						clickBean.setMethod("WebView");
						JSONObject jo = new JSONObject();
						jo.put("url", "https://app.host.example//page/help/policy.aspx");
						clickBean.setConfig(jo.toString());
						ClickUtil.click(context, clickBean);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			final ImageView iv_close =(ImageView) window.findViewById(R.id.iv_close);
			iv_close.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The MainActivity callback is cleared before the dialog goes, detaching this
					// caller.
					if(mainActivity != null){
						mainActivity.setiOnWxLoginOrBind(null);
					}
					if(myDialog != null){
						myDialog.dismiss();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 更新版本-首页
	 * @param parent 显示到的ViewGroup
	 * @param isforce 为1时显示暂不更新按钮
	 * @param newversion 新版本号
	 * @param releasenotes 更新说明
	 * @param url 更新链接
	 * @param downloadtype 下载方式 1是跳转浏览器下载 其他是应用内下载更新
	 */
	public void showMainUpdateVerison(final BaseActivity base, final ViewGroup parent, final String isforce, final String newversion, final String releasenotes, final String url, final String downloadtype){
		// isforce, newversion and url are required. releasenotes and downloadtype may be empty; an
		// empty downloadtype counts as in-app download.
		if(base == null || parent == null || TextUtils.isEmpty(isforce) || TextUtils.isEmpty(newversion) || TextUtils.isEmpty(url)){
			return;
		}
		parent.setVisibility(View.VISIBLE);
		parent.removeAllViews();
		View dialog_view = View.inflate(base, R.layout.dialog_update_version, null);
		dialog_view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		parent.addView(dialog_view);
		TextView notetxt = (TextView) dialog_view.findViewById(R.id.tv_verison_check_releasenotes);
		// Release notes are URL-decoded and turned into clickable spans by HtmlTextUtil.
		// LinkMovementMethod is what makes those spans respond to taps.
		notetxt.setText(HtmlTextUtil.getClickableSpan(base, TextUtils.isEmpty(releasenotes) ? "" : URLDecoder.decode(releasenotes)));
		notetxt.setMovementMethod(LinkMovementMethod.getInstance());
		final LinearLayout ll_progress =(LinearLayout) dialog_view.findViewById(R.id.ll_progress);
		final TextView tv_progress = (TextView) dialog_view.findViewById(R.id.tv_progress);
		final ProgressBar pb_versin_check = (ProgressBar) dialog_view.findViewById(R.id.pb_versin_check);
		ll_progress.setVisibility(View.GONE);
		final LinearLayout ll_version_btn =(LinearLayout) dialog_view.findViewById(R.id.ll_version_btn);
		TextView tv_verison_startupdate = (TextView) dialog_view.findViewById(R.id.tv_verison_startupdate);
		TextView tv_version_not = (TextView) dialog_view.findViewById(R.id.tv_version_not);
		// Only isforce "1" shows the "not now" button. Any other value hides it, leaving the
		// update button as the only way on.
		if("1".equals(isforce)){
			tv_version_not.setVisibility(View.VISIBLE);
		}else{
			tv_version_not.setVisibility(View.GONE);
		}
		ll_version_btn.setVisibility(View.VISIBLE);
		// The percentage label slides along the bar: it starts at a 24dp left margin and can
		// travel the screen width less 193dp. Example at 3 px per dp on a 1080 px screen: margin
		// 72, travel 1080 − 579 = 501, so at 40% the margin becomes 72 + 200.4 → 272.
		final int progressMargin = ScreenUtils.dp2px(base, 24);
		final int progressWidth = ScreenUtils.getScreenWidth(base) - ScreenUtils.dp2px(base, 193);
		tv_verison_startupdate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mAntiShake.check(v)){
					return;
				}
				// downloadtype "1" hands the decoded url to an ACTION_VIEW intent and keeps the
				// update view on screen. A failure to start the Activity is only printed.
				if("1".equals(downloadtype)){
					try {
						Uri uri = Uri.parse(URLDecoder.decode(url));
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						base.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				}
				// In-app download swaps the button row for the progress row and resets both bar
				// and label to 0%.
				if(ll_progress != null){
					ll_progress.setVisibility(View.VISIBLE);
				}
				if(ll_version_btn != null){
					ll_version_btn.setVisibility(View.GONE);
				}
				if(pb_versin_check != null){
					pb_versin_check.setProgress(0);
				}
				if(tv_progress != null){
					LinearLayout.LayoutParams tv_progressLp = (LinearLayout.LayoutParams) tv_progress.getLayoutParams();
					tv_progressLp.leftMargin = progressMargin;
					tv_progress.setLayoutParams(tv_progressLp);
					tv_progress.setText("0%");
				}
				String file_name = base.getResources().getString(R.string.app_name);
				// The file name is the URL-encoded app name, then newversion, then ".apk". For
				// example, name "Game" and version "2.1" give "Game2.1.apk", so each version
				// downloads to its own file.
				file_name = (TextUtils.isEmpty(file_name) ? "" : URLEncoder.encode(file_name)) + newversion + ".apk";
				String data_path = ApkFile.getDownLoadPath(base, file_name);
				// No download is started when ApkFile returns an empty path.
				if(TextUtils.isEmpty(data_path))return;
				FileDownLoadUtil.startDownLoadFile(URLDecoder.decode(url), data_path, "", new FileDownLoadUtil.FileDownLoaderCallBack() {
					
					@Override
					public void downLoadProgress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
						// The division is done in double and then truncated. So 3,000,000 of
						// 12,000,000 bytes gives 25, where int division would give 0.
						int progresspercent = (int)((double)soFarBytes / (double)totalBytes * 100);
						if(pb_versin_check != null){
							pb_versin_check.setProgress(progresspercent);
						}
						if(tv_progress != null){
							LinearLayout.LayoutParams tv_progressLp = (LinearLayout.LayoutParams) tv_progress.getLayoutParams();
							double percent = progresspercent / 100.0;
							// The label margin is recomputed from the truncated percentage on
							// every progress event, using the margin and travel captured before
							// the click.
							tv_progressLp.leftMargin = (int) (progressMargin + progressWidth * percent);
							tv_progress.setLayoutParams(tv_progressLp);
							tv_progress.setText(progresspercent + "%");
						}
					}
					
					@Override
					public void downLoadPause(BaseDownloadTask task, int soFarBytes, int totalBytes) {}
					
					@Override
					public void downLoadError(BaseDownloadTask task, Throwable throwable) {
						if(ll_progress != null){
							ll_progress.setVisibility(View.GONE);
						}
						if(ll_version_btn != null){
							ll_version_btn.setVisibility(View.VISIBLE);
						}
					}
					
					@Override
					public void downLoadComplated(BaseDownloadTask task) {
						if(pb_versin_check != null){
							pb_versin_check.setProgress(100);
						}
						if(ll_progress != null){
							ll_progress.setVisibility(View.GONE);
						}
						if(ll_version_btn != null){
							ll_version_btn.setVisibility(View.VISIBLE);
						}
						if(tv_progress != null){
							LinearLayout.LayoutParams tv_progressLp = (LinearLayout.LayoutParams) tv_progress.getLayoutParams();
							tv_progressLp.leftMargin = progressMargin + progressWidth;
							tv_progress.setLayoutParams(tv_progressLp);
							tv_progress.setText("100%");
						}
						File file = new File(task.getPath());
						ApkFile.install(base, file);
					}
				});
			}
		});
		tv_version_not.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mAntiShake.check(v)){
					return;
				}
				// "Not now" records newversion through setNewVerison, then removes the view at the
				// end of the out animation, as the notice does.
				SharedPreferencesUtil.getInstance(base).setNewVerison(newversion);
				Animation outAnimation = AnimationUtils.loadAnimation(base, R.anim.notice_out);
				outAnimation.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {}
					
					@Override
					public void onAnimationRepeat(Animation animation) {}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						parent.removeAllViews();
						parent.setVisibility(View.GONE);
					}
				});
				parent.startAnimation(outAnimation);
			}
		});
	}
	
	/**
	 * 更新版本
	 * @param isforce 为1时显示暂不更新按钮
	 * @param newversion 新版本号
	 * @param releasenotes 更新说明
	 * @param url 更新链接
	 * @param downloadtype 下载方式 1是跳转浏览器下载 其他是应用内下载更新
	 */
	public void showUpdataVersionDialog(final BaseActivity base,String isforce, final String newversion, String releasenotes, final String url, final String downloadtype){
		// Same inputs and rules as showMainUpdateVerison. This variant puts the layout in the
		// shared AlertDialog instead of a host container.
		if(base == null || TextUtils.isEmpty(isforce) || TextUtils.isEmpty(newversion) || TextUtils.isEmpty(url)){
			return;
		}
		// Refused while another shared dialog is showing.
		if (myDialog != null && myDialog.isShowing()) {
			return;
		}
		myDialog = new AlertDialog.Builder(base, R.style.AlertDialog).create();
		myDialog.show();
		myDialog.setOwnerActivity(base);
		Window window = myDialog.getWindow();
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		View dialog_view = View.inflate(base, R.layout.dialog_update_version, null);
		window.setContentView(dialog_view);
		// Not cancelable. When isforce is not "1", updating is the only way to move past this
		// dialog.
		myDialog.setCancelable(false);
		LinearLayout ll_root =(LinearLayout) dialog_view.findViewById(R.id.ll_root);
		// The root background is cleared here, while the inline variant keeps it.
		ll_root.setBackground(null);
		TextView notetxt = (TextView) dialog_view.findViewById(R.id.tv_verison_check_releasenotes);
		notetxt.setText(HtmlTextUtil.getClickableSpan(base, TextUtils.isEmpty(releasenotes) ? "" : URLDecoder.decode(releasenotes)));
		notetxt.setMovementMethod(LinkMovementMethod.getInstance());
		final LinearLayout ll_progress =(LinearLayout) dialog_view.findViewById(R.id.ll_progress);
		final TextView tv_progress = (TextView) dialog_view.findViewById(R.id.tv_progress);
		final ProgressBar pb_versin_check = (ProgressBar) dialog_view.findViewById(R.id.pb_versin_check);
		ll_progress.setVisibility(View.GONE);
		final LinearLayout ll_version_btn =(LinearLayout) dialog_view.findViewById(R.id.ll_version_btn);
		TextView tv_verison_startupdate = (TextView) dialog_view.findViewById(R.id.tv_verison_startupdate);
		TextView tv_version_not = (TextView) dialog_view.findViewById(R.id.tv_version_not);
		if("1".equals(isforce)){
			tv_version_not.setVisibility(View.VISIBLE);
		}else{
			tv_version_not.setVisibility(View.GONE);
		}
		ll_version_btn.setVisibility(View.VISIBLE);
		// Same label geometry as the inline variant: a 24dp start and the screen width minus 193dp
		// of travel.
		final int progressMargin = ScreenUtils.dp2px(base, 24);
		final int progressWidth = ScreenUtils.getScreenWidth(base) - ScreenUtils.dp2px(base, 193);
		tv_verison_startupdate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mAntiShake.check(v)){
					return;
				}
				// The browser branch and the in-app branch behave exactly as in
				// showMainUpdateVerison.
				if("1".equals(downloadtype)){
					try {
						Uri uri = Uri.parse(URLDecoder.decode(url));
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						base.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				}
				if(ll_progress != null){
					ll_progress.setVisibility(View.VISIBLE);
				}
				if(ll_version_btn != null){
					ll_version_btn.setVisibility(View.GONE);
				}
				if(pb_versin_check != null){
					pb_versin_check.setProgress(0);
				}
				if(tv_progress != null){
					LinearLayout.LayoutParams tv_progressLp = (LinearLayout.LayoutParams) tv_progress.getLayoutParams();
					tv_progressLp.leftMargin = progressMargin;
					tv_progress.setLayoutParams(tv_progressLp);
					tv_progress.setText("0%");
				}
				String file_name = base.getResources().getString(R.string.app_name);
				// Same naming rule as the inline variant, so both write to the same file for the
				// same version.
				file_name = (TextUtils.isEmpty(file_name) ? "" : URLEncoder.encode(file_name)) + newversion + ".apk";
				String data_path = ApkFile.getDownLoadPath(base, file_name);
				if(TextUtils.isEmpty(data_path))return;
				FileDownLoadUtil.startDownLoadFile(URLDecoder.decode(url), data_path, "", new FileDownLoadUtil.FileDownLoaderCallBack() {
					
					@Override
					public void downLoadProgress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
						// Same truncated percentage as the inline variant; for example, 6,000,000
						// of 8,000,000 bytes gives 75.
						int progresspercent = (int)((double)soFarBytes / (double)totalBytes * 100);
						if(pb_versin_check != null){
							pb_versin_check.setProgress(progresspercent);
						}
						if(tv_progress != null){
							LinearLayout.LayoutParams tv_progressLp = (LinearLayout.LayoutParams) tv_progress.getLayoutParams();
							double percent = progresspercent / 100.0;
							tv_progressLp.leftMargin = (int) (progressMargin + progressWidth * percent);
							tv_progress.setLayoutParams(tv_progressLp);
							tv_progress.setText(progresspercent + "%");
						}
					}
					
					@Override
					public void downLoadPause(BaseDownloadTask task, int soFarBytes, int totalBytes) {}
					
					@Override
					public void downLoadError(BaseDownloadTask task, Throwable throwable) {
						if(ll_progress != null){
							ll_progress.setVisibility(View.GONE);
						}
						if(ll_version_btn != null){
							ll_version_btn.setVisibility(View.VISIBLE);
						}
					}
					
					@Override
					public void downLoadComplated(BaseDownloadTask task) {
						if(pb_versin_check != null){
							pb_versin_check.setProgress(100);
						}
						if(ll_progress != null){
							ll_progress.setVisibility(View.GONE);
						}
						if(ll_version_btn != null){
							ll_version_btn.setVisibility(View.VISIBLE);
						}
						if(tv_progress != null){
							LinearLayout.LayoutParams tv_progressLp = (LinearLayout.LayoutParams) tv_progress.getLayoutParams();
							tv_progressLp.leftMargin = progressMargin + progressWidth;
							tv_progress.setLayoutParams(tv_progressLp);
							tv_progress.setText("100%");
						}
						File file = new File(task.getPath());
						ApkFile.install(base, file);
					}
				});
			}
		});
		tv_version_not.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mAntiShake.check(v)){
					return;
				}
				// Declining records the version, then dismisses whatever dialog the shared slot
				// holds.
				SharedPreferencesUtil.getInstance(base).setNewVerison(newversion);
				if(myDialog != null){
					myDialog.dismiss();
				}
			}
		});
	}

	/**
	 * 游戏奖励反馈框
	 * @param coin
	 *            显示的金币数量
	 */
	public void showGameAward(String coin, String single_act_id) {
		try {
			// The dialog is attached to whatever Activity AppManager reports as the top one, not
			// to one passed in. Nothing is shown if there is none.
			Activity activity = AppManager.getInstance().getTopActivity();
			if (activity == null) {
				return;
			}
			if (myDialog != null && myDialog.isShowing()) {
				return;
			}
			// An empty coin amount shows nothing. This check runs after the shared-dialog check,
			// so both must pass.
			if (TextUtils.isEmpty(coin)) {
				return;
			}
			myDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
			myDialog.show();
			myDialog.setOwnerActivity(activity);
			Window window = myDialog.getWindow();
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			window.setContentView(R.layout.dialog_game_award);
			// Dim amount 0 leaves the screen behind fully visible.
			myDialog.getWindow().setDimAmount(0.0f);
			myDialog.setCancelable(false);
			TextView tv_reward_money = (TextView) myDialog.getWindow().findViewById(R.id.tv_reward_money);
			tv_reward_money.setText(coin);
			final ImageView ivStart1 = (ImageView) myDialog.getWindow().findViewById(R.id.iv_star1);
			final ImageView ivStart2 = (ImageView) myDialog.getWindow().findViewById(R.id.iv_star2);
			final ImageView ivStart3 = (ImageView) myDialog.getWindow().findViewById(R.id.iv_star3);
			// Each star gets a one-second entrance effect. The runnable below replays them 1000 ms
			// later with the three effects shifted one place.
			YoYo.with(Anim.RotateInUpRight.getYoyo()).duration(1000).playOn(ivStart1);
			YoYo.with(Anim.FlipInX.getYoyo()).duration(1000).playOn(ivStart2);
			YoYo.with(Anim.FadeIn.getYoyo()).duration(1000).playOn(ivStart3);
			// The replay is posted to a Handler on the calling thread's Looper. It plays on the
			// star views even if the dialog has closed by then.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					YoYo.with(Anim.FlipInX.getYoyo()).duration(1000).playOn(ivStart1);
					YoYo.with(Anim.FadeIn.getYoyo()).duration(1000).playOn(ivStart2);
					YoYo.with(Anim.RotateInUpRight.getYoyo()).duration(1000).playOn(ivStart3);
				}
			},1000);
			final TextView tv_yuetip = (TextView) myDialog.getWindow().findViewById(R.id.tv_yuetip);
			final TextView tv_tips = (TextView) myDialog.getWindow().findViewById(R.id.tv_tips);
			// The balance and tip lines come from the server, using action getCoinToastInfo and
			// the coin amount. On status 0, each non-empty field is URL-decoded and rendered as
			// HTML. Any other status goes to RequestFailStausUtil. A failed request leaves the
			// lines as laid out.
			HashMap<String, String> params = new HashMap<>();
			params.put("action", "getCoinToastInfo");
			params.put("coin",coin);
			HttpUtil.getInstance().postFormRequest(activity, "https://app.host.example//webservice/account/UserInfo.ashx", params, "", new HttpUtil.DataCallBack() {
				@Override
				public void requestSuccess(String result) throws Exception {
					if(TextUtils.isEmpty(result)){
						return;
					}
					GetCoinToastBean getCoinToastBean = new Gson().fromJson(result,GetCoinToastBean.class);
					if(getCoinToastBean == null){
						return;
					}
					if(getCoinToastBean.getStatus() == 0){
						String money = getCoinToastBean.getMoney();//余额
						String txtips = getCoinToastBean.getTxtips();//文字提示
						if(!TextUtils.isEmpty(money)){
							if(tv_yuetip != null){
								tv_yuetip.setText(Html.fromHtml(URLDecoder.decode(money)));
							}
						}
						if(!TextUtils.isEmpty(txtips)){
							if(tv_tips != null){
								tv_tips.setText(Html.fromHtml(URLDecoder.decode(txtips)));
							}
						}
					}else{
						RequestFailStausUtil.handlerRequestErrorStatus(activity, result);
					}
				}

				@Override
				public void requestFailure(Request request, IOException e) {}
			});
			//延时关闭
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					myDialog.dismiss();
				}
			}, 3000);
			// The coin sound plays once the dialog is set up and the request is on its way.
			SoundPoolUtil.getInstance().palyCoinVoice(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 游戏无奖励提示框
	 */
	public void showGameNoAward(final Activity mContext) {
		// Without an Activity nothing is shown.
		if (mContext == null) {
			return;
		}
		try {
			if (myDialog != null && myDialog.isShowing()) {
				return;
			}
			myDialog = new AlertDialog.Builder(mContext, R.style.AlertDialog).create();
			myDialog.show();
			myDialog.setOwnerActivity(mContext);
			// Clearing FLAG_ALT_FOCUSABLE_IM, which AlertDialog may set, gives the window normal
			// input-method behaviour. The H5 game dialogs below do the same.
			myDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			// There is no setLayout call here, so the window keeps the size given by the dialog
			// style and the layout.
			Window window = myDialog.getWindow();
			window.setContentView(R.layout.dialog_game_no_awaed);
			myDialog.getWindow().setDimAmount(0.0f);
			myDialog.setCancelable(false);
			// Auto-close after three seconds. The layout has no buttons to wire.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					myDialog.dismiss();
				}
			}, 3000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 弹出h5小游戏排行榜
	 * @param mContext
	 * @param mAppWidth
	 * @param mAppHeight
	 */
	public void showH5PaihangbangDialog(final H5GamesWebView mContext, int mAppWidth, int mAppHeight){
		// Requires the game Activity and its GameInfoBean, which supplies the screen direction.
		if(mContext == null || mContext.getmGameInfoBean() == null) return;
		// Only this dialog's own field is checked, so the ranking can open over a shared dialog.
		if (h5GamePaihangbangDialog != null && h5GamePaihangbangDialog.isShowing()) {
			return;
		}
		// A zero width or height falls back to the screen measurement, so callers can pass 0 when
		// the app size is unknown.
		if(mAppWidth == 0){
			mAppWidth = ScreenUtils.getScreenWidth(mContext);
		}
		if(mAppHeight == 0){
			mAppHeight = ScreenUtils.getScreenHeight(mContext);
		}
		// Each side is 80% of the app size. For example, 1080 × 1920 gives 864 × 1536.
		int dailog_width = (int)(mAppWidth * 0.8D);
		int dailog_height = (int)(mAppHeight * 0.8D);
		String mStringGid = mContext.getmStringGid();
		String direction = mContext.getmGameInfoBean().getDirection();
		// A new dialog is built on every allowed call. The gid and the game's direction are set
		// before show().
		h5GamePaihangbangDialog = new H5GamePaihangbangDialog(mContext,dailog_width,dailog_height);
		h5GamePaihangbangDialog.setGidDirection(mStringGid,direction);
		h5GamePaihangbangDialog.show();
	}

	/**
	 * h5-游戏成功弹出框
	 * @param mContext
	 * @param coinStr
	 * @param multiple
	 * @param mIOnAdSuccessAward
	 */
	public void showH5GameGetAward(final H5GamesWebView mContext, final String coinStr, final int multiple, final H5GamesWebView.IOnAdSuccessAward mIOnAdSuccessAward) {
		try {
			// Needs the game Activity and its GameInfoBean. The bean also stores the ad rotation
			// state updated below.
			if(mContext == null || mContext.getmGameInfoBean() == null) return;
			if (myDialog != null && myDialog.isShowing()) {
				return;
			}
			final GameInfoBean mGameInfoBean = mContext.getmGameInfoBean();
			myDialog = new AlertDialog.Builder(mContext, R.style.AlertDialog).create();
			myDialog.show();
			myDialog.setOwnerActivity(mContext);
			Window h5_award_win = myDialog.getWindow();
			// Undimmed and not cancelable. The layout fills the screen.
			h5_award_win.setDimAmount(0.0f);
			myDialog.setCancelable(false);
			h5_award_win.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			h5_award_win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			h5_award_win.setContentView(R.layout.dialog_h5_jinbi);
			final ImageView iv_coin_bg = (ImageView) h5_award_win.findViewById(R.id.iv_coin_bg);
			// The coin background turns from 0 to 359 degrees every 5000 ms on a linear
			// interpolator and repeats without end while the dialog exists.
			ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(iv_coin_bg, "rotation",
					0.0F, 359.0F);
			objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
			objectAnimator.setInterpolator(new LinearInterpolator());
			objectAnimator.setDuration(5000);
			objectAnimator.start();
			final LinearLayout ll_award_video = (LinearLayout) h5_award_win.findViewById(R.id.ll_award_video);
			TextView tv_award_video = (TextView) h5_award_win.findViewById(R.id.tv_award_video);
			// The button label embeds multiple; for example, 3 gives "翻3倍领取".
			tv_award_video.setText("翻" + multiple + "倍领取");
			final TextView tv_award_novideo = (TextView) h5_award_win.findViewById(R.id.tv_award_novideo);
			tv_award_novideo.setVisibility(View.VISIBLE);
			ll_award_video.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//正在加载广告时不响应
					if(mContext.ismBooleanAdLoading()){
						return;
					}
					// When the DogUtil reports its 5000 timeout, the callback clears the game
					// Activity's loading flag, dismisses that Activity's loading view and shows a
					// toast. It does not touch this class's own flag.
					DogUtil dogUtil = new DogUtil(5000,new DogUtil.IOnTimeout() {
						@Override
						public void onTimeOut() {
							if(mContext == null){
								return;
							}
							mContext.setmBooleanAdLoading(false);
							if(mContext.getLoadingView() != null){
								mContext.getLoadingView().dismiss();
							}
							ToastUtils.showShortToast(mContext,"暂无广告，请稍后体验");
						}
					});
					// The boosted reward is tied to the Activity's ad-shown callback, which passes
					// multiple to the caller's listener.
					mContext.setIOnAdShowSuccess(new H5GamesWebView.IOnAdShowSuccess() {
						@Override
						public void onSuccess() {
							if(mIOnAdSuccessAward != null){
								mIOnAdSuccessAward.onSuccessAward(multiple);
							}
						}
					});
					// The reward dialog closes before the ad request starts.
					myDialog.dismiss();
					String aw_plat_cfg = mGameInfoBean.getAw_plat_cfg();
					// With no per-game config, the default order {0, 1, 6, 2, 3, 4, 5} is used.
					if(TextUtils.isEmpty(aw_plat_cfg)){
						mContext.showGameAds(0, new int[]{0, 1, 6, 2, 3, 4, 5},dogUtil);
					}else{
						// The config is URL-decoded JSON for a list of PlayAdBean, and
						// aw_ad_position picks the current entry. An empty list, or a position
						// past the end, falls back to the default order.
						List<PlayAdBean> playAdBeans = new Gson().fromJson(URLDecoder.decode(aw_plat_cfg), new TypeToken<List<PlayAdBean>>(){}.getType());
						int aw_ad_position = mGameInfoBean.getAw_ad_position();
						if(playAdBeans == null || playAdBeans.size() <= 0 || aw_ad_position >= playAdBeans.size()){
							mContext.showGameAds(0, new int[]{0, 1, 6, 2, 3, 4, 5},dogUtil);
						}else{
							PlayAdBean playAdBean = playAdBeans.get(aw_ad_position);
							if(playAdBean == null) return;
							String plat = playAdBean.getPlat();
							// The entry's plat chooses which type leads: "csj" leads with 0, "xy"
							// leads with 6, and anything else leads with 1. The remaining types
							// follow in a fixed order.
							int cnt = playAdBean.getCnt();
							//按平台决定广告加载顺序
							if("csj".equals(plat)){
								mContext.showGameAds(0, new int[]{0, 1, 6,2, 3, 4, 5},dogUtil);
							}else if("xy".equals(plat)){
								mContext.showGameAds(0, new int[]{6,0, 1,2, 3, 4, 5},dogUtil);
							}else{
								mContext.showGameAds(0, new int[]{1,0, 6,2, 3, 4, 5},dogUtil);
							}
							// aw_ad_count counts ads served from the current entry. When it
							// reaches that entry's cnt, the position moves on, wrapping to 0 past
							// the end, and the count restarts. Example with two entries and entry
							// 0 cnt 3: the first two taps store count 1 and 2; the third reaches
							// 3, so the position becomes 1 and the count 0.
							int aw_ad_count = mGameInfoBean.getAw_ad_count() + 1;
							if(aw_ad_count >= cnt){
								aw_ad_position += 1;
								try {
									if(aw_ad_position >= playAdBeans.size()){
										aw_ad_position = 0;
									}
									mGameInfoBean.setAw_ad_position(aw_ad_position);
									aw_ad_count = 0;
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// The count is written back on every tap that reaches a config entry,
							// including when the position just moved.
							mGameInfoBean.setAw_ad_count(aw_ad_count);
						}
					}
				}
			});
			tv_award_novideo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Declining the video pays out at multiplier 1, then closes the dialog.
					if(mIOnAdSuccessAward != null){
						mIOnAdSuccessAward.onSuccessAward(1);
					}
					myDialog.dismiss();
				}
			});
			TextView tv_h5_jb_count = (TextView) h5_award_win.findViewById(R.id.tv_h5_jb_count);
			// The coin text is URL-decoded and rendered as HTML. When empty, the layout text
			// stays.
			if (!TextUtils.isEmpty(coinStr)) {
				tv_h5_jb_count.setText(Html.fromHtml(URLDecoder.decode(coinStr)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * H5游戏 退出确认框(横屏)
	 *
	 * @param mContext
	 *            游戏 Ac
	 * @param isCustomTips
	 *            为true时使用默认提示语
	 */
	public void showFinishOutDialogHor(final H5GamesWebView mContext, boolean isCustomTips) {
		// Without the game Activity nothing is shown.
		if (mContext == null) {
			return;
		}
		try {
			if (myDialog != null && myDialog.isShowing()) {
				return;
			}
			myDialog = new AlertDialog.Builder(mContext, R.style.AlertDialog).create();
			myDialog.show();
			myDialog.setOwnerActivity(mContext);
            Window window = myDialog.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			// The dialog is sized from the longer screen side, so it fits a landscape game
			// whichever way the screen size is reported. Its width is 90% of that side; for
			// example, 1920 × 1080 gives 1728.
			int appHeight = ScreenUtils.getScreenHeight(mContext);
			int appWidth = ScreenUtils.getScreenWidth(mContext);
			int hor_width = appWidth > appHeight ? appWidth : appHeight;
			int dialog_width = (int) (hor_width * 0.9d);
			window.setLayout(dialog_width, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setContentView(R.layout.alert_game_finishout_h);
			// A transparent window background lets the layout's own shape show.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			myDialog.setCancelable(false);
			TextView tvAlertGameFinishTitle = (TextView) window.findViewById(R.id.tv_alert_game_finish_title);
            tvAlertGameFinishTitle.getPaint().setFakeBoldText(true);
			String exitMsg = "";
			String exit_coin_des = "";
			if (mContext.getmGameInfoBean() != null) {
				exitMsg = mContext.getmGameInfoBean().getExit_tips_msg();
				exit_coin_des = mContext.getmGameInfoBean().getExit_coin_des();
			}
			// isCustomTips true, or an empty exit message from the game, selects the default
			// question. Otherwise the game's message is URL-decoded and shown as HTML.
			if (isCustomTips || TextUtils.isEmpty(exitMsg)) {
				tvAlertGameFinishTitle.setText("确认退出返回游戏大厅吗？");
			} else {
				tvAlertGameFinishTitle.setText(Html.fromHtml(URLDecoder.decode(exitMsg)));
			}
			final StrokeTextView tvJinbiketixian =(StrokeTextView) window.findViewById(R.id.tv_jinbiketixian);
			// The coin description line appears only when the game provides one. It is URL-decoded
			// but not parsed as HTML.
			if (!TextUtils.isEmpty(exit_coin_des)) {
				tvJinbiketixian.setVisibility(View.VISIBLE);
				tvJinbiketixian.setText(URLDecoder.decode(exit_coin_des));
			} else {
				tvJinbiketixian.setVisibility(View.GONE);
			}
			final RelativeLayout rlAlertGameFinishClose = (RelativeLayout) window.findViewById(R.id.rl_alert_game_finish_close);
			// Closing keeps the player in the game. It drops the cached end-of-game ad and its
			// view, marks the ad as not loaded, and asks the Activity to load a fresh one for the
			// next time this dialog opens.
			rlAlertGameFinishClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (myDialog != null) {
						myDialog.dismiss();
					}
					mContext.setmTTAdGameEnd(null);
					mContext.setmBooleanGameEndAdSuccess(false);
					mContext.setmViewGameEndAd(null);
					mContext.loadChuanshanjiaGameEndNativeExpressAd();
				}
			});
			TextView tvAlertGameFinishCancle = (TextView) window.findViewById(R.id.tv_alert_game_finish_cancle);
			tvAlertGameFinishCancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel reuses the close handler through performClick, so both paths clear
					// and reload the ad the same way.
					rlAlertGameFinishClose.performClick();
				}
			});
			TextView tvAlertGameFinishConfirm = (TextView) window.findViewById(R.id.tv_alert_game_finish_confirm);
			// Confirm finishes the game Activity and clears the cached ad without requesting
			// another.
			tvAlertGameFinishConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (myDialog != null) {
						myDialog.dismiss();
					}
					if(mContext!=null){
						mContext.finish();
					}
					mContext.setmTTAdGameEnd(null);
					mContext.setmBooleanGameEndAdSuccess(false);
					mContext.setmViewGameEndAd(null);
				}
			});
			final StrokeTextView tvEggs = (StrokeTextView) window.findViewById(R.id.tv_eggs);
			// The player's coin balance is fetched with action getUserInfo and written into the
			// eggs label when the reply has status 0.
			HashMap<String, String> params = new HashMap<>();
			params.put("action", "getUserInfo");
			HttpUtil.getInstance().postFormRequest(mContext, "https://app.host.example//webservice/account/UserInfo.ashx", params, "", new HttpUtil.DataCallBack() {
				@Override
				public void requestSuccess(String result) throws Exception {
					if(TextUtils.isEmpty(result)){
						return;
					}
					UserInfoBean userInfoBean = new Gson().fromJson(result,UserInfoBean.class);
					if(userInfoBean == null){
						return;
					}
					if(userInfoBean.getStatus() == 0){
						String coinText = userInfoBean.getCoin();
						// A balance longer than 8 characters drops the text to 30dip; for example,
						// "123456789" (9 characters) uses 30 while "12345678" keeps 40. An empty
						// balance shows "0".
						if(tvEggs != null){
							if(!TextUtils.isEmpty(coinText)){
								String coin = URLDecoder.decode(coinText);
								if(coin.length() > 8){
									tvEggs.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
								}else{
									tvEggs.setTextSize(TypedValue.COMPLEX_UNIT_DIP,40);
								}
								tvEggs.setText(coin);
							}else{
								tvEggs.setText(String.valueOf(0));
							}
						}
					}else{
						// A non-zero status is handed to RequestFailStausUtil with the raw reply.
						RequestFailStausUtil.handlerRequestErrorStatus(mContext,result);
					}
				}
				@Override
				public void requestFailure(Request request, IOException e) {}
			});
			final LinearLayout ll_ad_whole = (LinearLayout) window.findViewById(R.id.ll_ad_whole);
			final TTNativeExpressAd mTTAdGameEnd = mContext.getmTTAdGameEnd();
			final boolean mBooleanGameEndAdSuccess = mContext.ismBooleanGameEndAdSuccess();
			final View mViewGameEndAd = mContext.getmViewGameEndAd();
			// The ad area is shown only when the ad object, its success flag and its view are all
			// present. Otherwise it is hidden and the window shrinks to 55% of the long side by
			// 71% of the short side; for example, 1920 × 1080 gives 1056 × 766.
			if(mTTAdGameEnd == null || !mBooleanGameEndAdSuccess || mViewGameEndAd== null){
				ll_ad_whole.setVisibility(View.GONE);
				int min_side = appHeight > appWidth ? appWidth : appHeight;
				window.setLayout((int)(hor_width * 0.55), (int)(min_side * 0.71));
			}else{
				ll_ad_whole.setVisibility(View.VISIBLE);
			}
			FrameLayout rl_ad_container = (FrameLayout) window.findViewById(R.id.rl_ad_container);
			// The container is emptied before the ad view is added, so reopening the dialog does
			// not stack ad views.
			rl_ad_container.removeAllViews();
			if(mViewGameEndAd != null){
				rl_ad_container.addView(mViewGameEndAd);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * H5游戏 退出确认框
	 *
	 * @param mContext
	 *            游戏 Ac
	 * @param isCustomTips
	 *            为true时使用默认提示语
	 */
	public void showFinishOutDialog(final H5GamesWebView mContext, boolean isCustomTips) {
		// Without the game Activity nothing is shown.
		if (mContext == null) {
			return;
		}
		try {
			if (myDialog != null && myDialog.isShowing()) {
				return;
			}
			myDialog = new AlertDialog.Builder(mContext, R.style.AlertDialog).create();
			myDialog.show();
			myDialog.setOwnerActivity(mContext);
            Window window = myDialog.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			int appHeight = ScreenUtils.getScreenHeight(mContext);
			int appWidth = ScreenUtils.getScreenWidth(mContext);
			// Portrait variant: the width is the shorter screen side and the height wraps the
			// content. Unlike the landscape variant, the size does not change when the ad is
			// missing.
			int ver_width = appWidth <= appHeight ? appWidth : appHeight;
			window.setLayout(ver_width, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setContentView(R.layout.alert_game_finishout);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			myDialog.setCancelable(false);
			TextView tvAlertGameFinishTitle = (TextView) window.findViewById(R.id.tv_alert_game_finish_title);
            tvAlertGameFinishTitle.getPaint().setFakeBoldText(true);
			String exitMsg = "";
			String exit_coin_des = "";
			if (mContext.getmGameInfoBean() != null) {
				exitMsg = mContext.getmGameInfoBean().getExit_tips_msg();
				exit_coin_des = mContext.getmGameInfoBean().getExit_coin_des();
			}
			// Same message rule as the landscape variant: a true isCustomTips or an empty game
			// message gives the default question.
			if (isCustomTips || TextUtils.isEmpty(exitMsg)) {
				tvAlertGameFinishTitle.setText("确认退出返回游戏大厅吗？");
			} else {
				tvAlertGameFinishTitle.setText(Html.fromHtml(URLDecoder.decode(exitMsg)));
			}
			final StrokeTextView tvJinbiketixian =(StrokeTextView) window.findViewById(R.id.tv_jinbiketixian);
			if (!TextUtils.isEmpty(exit_coin_des)) {
				tvJinbiketixian.setVisibility(View.VISIBLE);
				tvJinbiketixian.setText(URLDecoder.decode(exit_coin_des));
			} else {
				tvJinbiketixian.setVisibility(View.GONE);
			}
			final RelativeLayout rlAlertGameFinishClose = (RelativeLayout) window.findViewById(R.id.rl_alert_game_finish_close);
			// Same close behaviour as the landscape variant: drop the cached ad and load a new
			// one.
			rlAlertGameFinishClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (myDialog != null) {
						myDialog.dismiss();
					}
					mContext.setmTTAdGameEnd(null);
					mContext.setmBooleanGameEndAdSuccess(false);
					mContext.setmViewGameEndAd(null);
					mContext.loadChuanshanjiaGameEndNativeExpressAd();
				}
			});
			TextView tvAlertGameFinishCancle = (TextView) window.findViewById(R.id.tv_alert_game_finish_cancle);
			tvAlertGameFinishCancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rlAlertGameFinishClose.performClick();
				}
			});
			TextView tvAlertGameFinishConfirm = (TextView) window.findViewById(R.id.tv_alert_game_finish_confirm);
			// Confirm finishes the game and clears the cached ad without a reload.
			tvAlertGameFinishConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (myDialog != null) {
						myDialog.dismiss();
					}
					if(mContext!=null){
						mContext.finish();
					}
					mContext.setmTTAdGameEnd(null);
					mContext.setmBooleanGameEndAdSuccess(false);
					mContext.setmViewGameEndAd(null);
				}
			});
			final StrokeTextView tvEggs = (StrokeTextView) window.findViewById(R.id.tv_eggs);
			HashMap<String, String> params = new HashMap<>();
			params.put("action", "getUserInfo");
			// Same balance request and 8-character font rule as the landscape variant.
			HttpUtil.getInstance().postFormRequest(mContext, "https://app.host.example//webservice/account/UserInfo.ashx", params, "", new HttpUtil.DataCallBack() {
				@Override
				public void requestSuccess(String result) throws Exception {
					if(TextUtils.isEmpty(result)){
						return;
					}
					UserInfoBean userInfoBean = new Gson().fromJson(result,UserInfoBean.class);
					if(userInfoBean == null){
						return;
					}
					if(userInfoBean.getStatus() == 0){
						String coinText = userInfoBean.getCoin();
						if(tvEggs != null){
							if(!TextUtils.isEmpty(coinText)){
								String coin = URLDecoder.decode(coinText);
								if(coin.length() > 8){
									tvEggs.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
								}else{
									tvEggs.setTextSize(TypedValue.COMPLEX_UNIT_DIP,40);
								}
								tvEggs.setText(coin);
							}else{
								tvEggs.setText(String.valueOf(0));
							}
						}
					}else{
						RequestFailStausUtil.handlerRequestErrorStatus(mContext,result);
					}
				}
				@Override
				public void requestFailure(Request request, IOException e) {}
			});
			final LinearLayout ll_ad_whole = (LinearLayout) window.findViewById(R.id.ll_ad_whole);
			final TTNativeExpressAd mTTAdGameEnd = mContext.getmTTAdGameEnd();
			final boolean mBooleanGameEndAdSuccess = mContext.ismBooleanGameEndAdSuccess();
			final View mViewGameEndAd = mContext.getmViewGameEndAd();
			// The ad area is shown only when ad, flag and view are all present. The window keeps
			// its width either way.
			if(mTTAdGameEnd == null || !mBooleanGameEndAdSuccess || mViewGameEndAd== null){
				ll_ad_whole.setVisibility(View.GONE);
			}else{
				ll_ad_whole.setVisibility(View.VISIBLE);
			}
			FrameLayout rl_ad_container = (FrameLayout) window.findViewById(R.id.rl_ad_container);
			rl_ad_container.removeAllViews();
			if(mViewGameEndAd != null){
				rl_ad_container.addView(mViewGameEndAd);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 公用的弹出框
	 * @param context
	 * @param title
	 * @param content
	 * @param yesTxt
	 * @param notTxt
	 * @param mIOnBtnClick
	 */
	public void showPublicDialog(Activity context,String title,String content,String yesTxt,String notTxt,final IOnBtnClick mIOnBtnClick){
		// Without an Activity nothing is shown.
		if(context == null){
			return;
		}
		try {
			// Refused while another shared dialog is showing.
			if(myDialog != null && myDialog.isShowing()){
				return;
			}
			myDialog = new AlertDialog.Builder(context, R.style.AlertDialog).create();
			myDialog.show();
			myDialog.setOwnerActivity(context);
			Window window = myDialog.getWindow();
			window.setContentView(R.layout.dialog_piblic);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			myDialog.setCancelable(false);
			final TextView tv_title =(TextView) window.findViewById(R.id.tv_title);
			final TextView tv_content =(TextView) window.findViewById(R.id.tv_content);
			final TextView tv_btn_ok =(TextView) window.findViewById(R.id.tv_btn_ok);
			final TextView tv_btn_not =(TextView) window.findViewById(R.id.tv_btn_not);
			final ImageView iv_close =(ImageView) window.findViewById(R.id.iv_close);
			// Every text argument is optional. A given text is URL-decoded and rendered as HTML;
			// an empty one hides its view and clears its text.
			if(!TextUtils.isEmpty(title)){
				tv_title.setVisibility(View.VISIBLE);
				tv_title.setText(Html.fromHtml(URLDecoder.decode(title)));
			}else{
				tv_title.setVisibility(View.GONE);
				tv_title.setText("");
			}
			if(!TextUtils.isEmpty(content)){
				tv_content.setVisibility(View.VISIBLE);
				tv_content.setText(Html.fromHtml(URLDecoder.decode(content)));
			}else{
				tv_content.setVisibility(View.GONE);
				tv_content.setText("");
			}
			if(!TextUtils.isEmpty(yesTxt)){
				tv_btn_ok.setVisibility(View.VISIBLE);
				tv_btn_ok.setText(Html.fromHtml(URLDecoder.decode(yesTxt)));
				// A button gets its listener only when it has text, so a hidden button never
				// reports. Each listener dismisses first and then reports 0 for this button, 1 for
				// the other button and 2 for the close icon.
				tv_btn_ok.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(myDialog != null){
							myDialog.dismiss();
						}
						if(mIOnBtnClick != null){
							mIOnBtnClick.onClick(0);
						}
					}
				});
			}else{
				tv_btn_ok.setVisibility(View.GONE);
				tv_btn_ok.setText("");
			}
			if(!TextUtils.isEmpty(notTxt)){
				tv_btn_not.setVisibility(View.VISIBLE);
				tv_btn_not.setText(Html.fromHtml(URLDecoder.decode(notTxt)));
				tv_btn_not.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(myDialog != null){
							myDialog.dismiss();
						}
						if(mIOnBtnClick != null){
							mIOnBtnClick.onClick(1);
						}
					}
				});
			}else{
				tv_btn_not.setVisibility(View.GONE);
				tv_btn_not.setText("");
			}
			// The close icon reports 2 and is wired whatever texts were given.
			iv_close.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(myDialog != null){
						myDialog.dismiss();
					}
					if(mIOnBtnClick != null){
						mIOnBtnClick.onClick(2);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 金币奖励弹出框
	 * @param context
	 * @param jsonObject
	 * @param mIOnBtnClick
	 */
	public void showGetCoinFC(final Activity context,final JSONObject jsonObject,final IOnBtnClick mIOnBtnClick){
		// Both the Activity and the reward JSON are required. The JSON is read here and may be
		// changed in place by the buttons.
		if(context == null || jsonObject == null){
			return;
		}
		try {
			if(myDialog != null && myDialog.isShowing()){
				return;
			}
			// The dialog is created here but shown only inside the chosen branch. In the waiting
			// branch it stays hidden until the ad view arrives.
			myDialog = new AlertDialog.Builder(context, R.style.AlertDialog).create();
			// Keys are read with defaults: ad "0", waitad "1", and rwcoin and mult empty. ad "0"
			// shows the dialog at once without an ad. Otherwise, waitad "1" with a feed ad id
			// waits for the ad, and every other case shows at once and adds the ad when it loads.
			String ad = jsonObject.has("ad") ? jsonObject.getString("ad") : "0";
			String waitAd = jsonObject.has("waitad") ? jsonObject.getString("waitad") : "1";
			final String rwcoin = jsonObject.has("rwcoin") ? jsonObject.getString("rwcoin") : "";
			final String mult = jsonObject.has("mult") ? jsonObject.getString("mult") : "";
			if("0".equals(ad)){//无广告
				myDialog.show();
				myDialog.setOwnerActivity(context);
				Window window = myDialog.getWindow();
				window.setContentView(R.layout.dialog_get_coin);
				window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				myDialog.setCancelable(false);
				final TextView tv_duobei =(TextView) window.findViewById(R.id.tv_duobei);
				final TextView tv_putong =(TextView) window.findViewById(R.id.tv_putong);
				tv_putong.setVisibility(View.GONE);
				final ImageView iv_close =(ImageView) window.findViewById(R.id.iv_close);
				// The close icon dismisses without calling the listener.
				iv_close.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(myDialog != null){
							myDialog.dismiss();
						}
					}
				});
				// A mult above 1 offers two choices: the main button reads "翻N倍领取", and the plain
				// button and the close icon appear. A mult that is empty, or 1 or less, leaves a
				// single "开心收下" button and hides the close icon. A non-empty mult must be an
				// integer string, since parseInt throws on anything else.
				if(!TextUtils.isEmpty(mult) && Integer.parseInt(mult) > 1){
					tv_putong.setVisibility(View.VISIBLE);
					tv_duobei.setText("翻"+mult+"倍领取");
					iv_close.setVisibility(View.VISIBLE);
				}else{
					tv_putong.setVisibility(View.GONE);
					tv_duobei.setText("开心收下");
					iv_close.setVisibility(View.GONE);
				}
				// The plain button overwrites mult with "1" in the shared JSON, when the key
				// exists, before reporting 1. The listener therefore sees the base multiplier, and
				// the caller's object is changed in place.
				tv_putong.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							if(myDialog != null){
								myDialog.dismiss();
							}
							if(mIOnBtnClick != null){
								if(jsonObject.has("mult")){
									jsonObject.put("mult", "1");
								}
								mIOnBtnClick.onClick(1,jsonObject);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				// The main button reports 0 and leaves the JSON unchanged.
				tv_duobei.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(myDialog != null){
							myDialog.dismiss();
						}
						if(mIOnBtnClick != null){
							mIOnBtnClick.onClick(0,jsonObject);
						}
					}
				});
				final TextView tv_coin =(TextView) window.findViewById(R.id.tv_coin);
				// The reward amount is shown as plain text.
				tv_coin.setText(rwcoin);
			}else{
				if("1".equals(waitAd) && !TextUtils.isEmpty(SharedPreferencesUtil.getInstance(context).getFlTtXxlid())){//等待广告,没有信息流广告id时不等
					String ad_ylh_ttxxl = SharedPreferencesUtil.getInstance(context).getFlTtXxlid();
					if (TextUtils.isEmpty(ad_ylh_ttxxl)) return;
					// The ad size is the screen width minus 32dp by the screen height minus 395dp.
					// For example, at 3 px per dp on 1080 × 2340 that is 984 × 1155.
					int ad_width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context,32);
					int ad_height = ScreenUtils.getScreenHeight(context) - ScreenUtils.dp2px(context,395);
					TTAdUtil.getInstance().showXXLAd(context,ad_ylh_ttxxl,ad_width,ad_height,new TTAdUtil.IonShowTTAdStatus() {
						@Override
						public void onAdShow(String codeId) {}

						@Override
						public void onAdClose(String codeId) {}

						@Override
						public void onAdClick(String codeId, int clickTimes) {}

						// On an ad error, waitad is set to "0" in the JSON and the method runs
						// again. The hidden dialog from this call is not showing, so the guard
						// passes, and the second run takes the show-now branch with a fresh dialog
						// and one more ad attempt.
						@Override
						public void onAdError(String codeId) {
							//广告加载失败时不再等待,直接展示
							try {
								jsonObject.put("waitad", "0");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							showGetCoinFC(context, jsonObject, mIOnBtnClick);
						}
					}, new TTAdUtil.IonNativeView() {
						// When the ad view arrives, the dialog is shown with the same content as
						// the other branches plus the ad. rwcoin and mult are re-read from the
						// JSON at that time.
						@Override
						public void onNativeView(View view) {
							try {
								if(myDialog == null){
									return;
								}
								String rwcoin = jsonObject.has("rwcoin") ? jsonObject.getString("rwcoin") : "";
								final String mult = jsonObject.has("mult") ? jsonObject.getString("mult") : "";
								myDialog.show();
								myDialog.setOwnerActivity(context);
								Window window = myDialog.getWindow();
								window.setContentView(R.layout.dialog_get_coin);
								window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
								myDialog.setCancelable(false);
								final TextView tv_duobei =(TextView) window.findViewById(R.id.tv_duobei);
								final TextView tv_putong =(TextView) window.findViewById(R.id.tv_putong);
								tv_putong.setVisibility(View.GONE);
								final ImageView iv_close =(ImageView) window.findViewById(R.id.iv_close);
								iv_close.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										if(myDialog != null){
											myDialog.dismiss();
										}
									}
								});
								if(!TextUtils.isEmpty(mult) && Integer.parseInt(mult) > 1){
									tv_putong.setVisibility(View.VISIBLE);
									tv_duobei.setText("翻"+mult+"倍领取");
									iv_close.setVisibility(View.VISIBLE);
								}else{
									tv_putong.setVisibility(View.GONE);
									tv_duobei.setText("开心收下");
									iv_close.setVisibility(View.GONE);
								}
								tv_putong.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										try {
											if(myDialog != null){
												myDialog.dismiss();
											}
											if(mIOnBtnClick != null){
												if(jsonObject.has("mult")){
													jsonObject.put("mult", "1");
												}
												mIOnBtnClick.onClick(1,jsonObject);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
								tv_duobei.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										if(myDialog != null){
											myDialog.dismiss();
										}
										if(mIOnBtnClick != null){
											mIOnBtnClick.onClick(0,jsonObject);
										}
									}
								});
								final TextView tv_coin =(TextView) window.findViewById(R.id.tv_coin);
								tv_coin.setText(rwcoin);
								View view_top = myDialog.getWindow().findViewById(R.id.view_top);
								FrameLayout fl_adcontainer = (FrameLayout) myDialog.getWindow().findViewById(R.id.fl_adcontainer);
								// The top spacer and the ad container become visible only once
								// there is an ad view to put in them.
								view_top.setVisibility(View.VISIBLE);
								fl_adcontainer.setVisibility(View.VISIBLE);
								fl_adcontainer.removeAllViews();
								fl_adcontainer.addView(view);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}else{
					// Show-now branch: the dialog appears without waiting, and the ad is fetched
					// afterwards into the same layout.
					myDialog.show();
					myDialog.setOwnerActivity(context);
					Window window = myDialog.getWindow();
					window.setContentView(R.layout.dialog_get_coin);
					window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					myDialog.setCancelable(false);
					final TextView tv_duobei =(TextView) window.findViewById(R.id.tv_duobei);
					final TextView tv_putong =(TextView) window.findViewById(R.id.tv_putong);
					tv_putong.setVisibility(View.GONE);
					final ImageView iv_close =(ImageView) window.findViewById(R.id.iv_close);
					iv_close.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if(myDialog != null){
								myDialog.dismiss();
							}
						}
					});
					if(!TextUtils.isEmpty(mult) && Integer.parseInt(mult) > 1){
						tv_putong.setVisibility(View.VISIBLE);
						tv_duobei.setText("翻"+mult+"倍领取");
						iv_close.setVisibility(View.VISIBLE);
					}else{
						tv_putong.setVisibility(View.GONE);
						tv_duobei.setText("开心收下");
						iv_close.setVisibility(View.GONE);
					}
					tv_putong.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							try {
								if(myDialog != null){
									myDialog.dismiss();
								}
								if(mIOnBtnClick != null){
									if(jsonObject.has("mult")){
										jsonObject.put("mult", "1");
									}
									mIOnBtnClick.onClick(1,jsonObject);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
					tv_duobei.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(myDialog != null){
								myDialog.dismiss();
							}
							if(mIOnBtnClick != null){
								mIOnBtnClick.onClick(0,jsonObject);
							}
						}
					});
					final TextView tv_coin =(TextView) window.findViewById(R.id.tv_coin);
					tv_coin.setText(rwcoin);
					View view_top = myDialog.getWindow().findViewById(R.id.view_top);
					final FrameLayout fl_adcontainer = (FrameLayout) myDialog.getWindow().findViewById(R.id.fl_adcontainer);
					// With no feed ad id, the dialog stays as shown, without an ad.
					String ad_ylh_ttxxl = SharedPreferencesUtil.getInstance(context).getFlTtXxlid();
					if (TextUtils.isEmpty(ad_ylh_ttxxl)) return;
					int ad_width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context,32);
					int ad_height = ScreenUtils.getScreenHeight(context) - ScreenUtils.dp2px(context,395);
					// No status listener is passed, so a failed load leaves the dialog as it is. A
					// loaded view is added only if the shared slot is still non-null.
					TTAdUtil.getInstance().showXXLAd(context,ad_ylh_ttxxl,ad_width,ad_height,null, new TTAdUtil.IonNativeView() {
						@Override
						public void onNativeView(View view) {
							try {
								if(myDialog == null){
									return;
								}
								view_top.setVisibility(View.VISIBLE);
								fl_adcontainer.setVisibility(View.VISIBLE);
								fl_adcontainer.removeAllViews();
								fl_adcontainer.addView(view);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 中途退出奖励翻多倍广告框
	 * 
	 * @param ctx
	 * @param gtype
	 * @param gid
	 * @param text 文本
	 * @param multiple
	 * @param ad_platform
	 * @param mIOnAdSuccessAward
	 */
	public void showExitGameAward(final Context ctx, final String gtype, final String gid, final String text,
			final int multiple, final String ad_platform, final H5GamesWebView.IOnAdSuccessAward mIOnAdSuccessAward) {
		// Every argument is required: a context, non-empty text, a positive multiple and a
		// platform code.
		try {
			if (ctx == null) {
				return;
			}
			if (TextUtils.isEmpty(text)) {
				return;
			}
			if (multiple <= 0) {
				return;
			}
			if (TextUtils.isEmpty(ad_platform)) {
				return;
			}
			// The dialog is attached to the top Activity from AppManager, not to ctx.
			Activity activity = AppManager.getInstance().getTopActivity();
			if (activity == null) {
				return;
			}
			if (myDialog != null && myDialog.isShowing()) {
				return;
			}
			myDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
			myDialog.show();
			myDialog.setOwnerActivity(activity);
			Window h5_award_win = myDialog.getWindow();
			// Dimmed at 0.7, unlike the undimmed in-game reward dialog.
			h5_award_win.setDimAmount(0.7f);
			myDialog.setCancelable(false);
			h5_award_win.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			h5_award_win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			h5_award_win.setContentView(R.layout.dialog_game_exit_preaward);
			TextView tv_award_video = (TextView) h5_award_win.findViewById(R.id.tv_award_video);
			tv_award_video.setText("翻" + multiple + "倍领取");
			final ImageView iv_coin_bg = (ImageView) h5_award_win.findViewById(R.id.iv_coin_bg);
			ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(iv_coin_bg, "rotation",
					0.0F, 359.0F);
			objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
			objectAnimator.setInterpolator(new LinearInterpolator());
			objectAnimator.setDuration(5000);
			objectAnimator.start();
			final TextView tv_award_novideo = (TextView) h5_award_win.findViewById(R.id.tv_award_novideo);
			LinearLayout ll_award_video = (LinearLayout) h5_award_win.findViewById(R.id.ll_award_video);
			ll_award_video.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The dialog closes before the ad starts.
					myDialog.dismiss();
					Activity mActivity;
					// The ad runs against ctx when it is an Activity, otherwise against the top
					// Activity.
					if (ctx instanceof Activity) {
						mActivity = (Activity) ctx;
					} else {
						mActivity = AppManager.getInstance().getTopActivity();
					}
					// On timeout the callback clears this class's loading flag and LoadingView,
					// which showVideAd uses, then shows a toast.
					DogUtil dogUtil = new DogUtil(5000,new DogUtil.IOnTimeout() {
						@Override
						public void onTimeOut() {
							mBooleanAdLoading = false;
							if(loadingView != null){
								loadingView.dismiss();
							}
							ToastUtils.showShortToast(ctx,"暂无广告，请稍后体验");
						}
					});
					// Platform "1" leads with type 1, then 0 and 6. "3" leads with 6, and any
					// other value leads with 0. Each branch passes its listener in the argument
					// slot showVideAd uses for its leading type.
					if ("1".equals(ad_platform)) {
						showVideAd(mActivity, 0, new int[] { 1, 0, 6 }, new GDTAdUtil.IonShowGDTAdStatus() {

							// Shows and clicks are reported through GameActionUpLoadUtil with "2"
							// for a show and "1" for a click, along with this branch's platform
							// code "1" and the click count.
							@Override
							public void onAdShow(String adid) {
								// 广告显示数提交
								GameActionUpLoadUtil.submitAdAction(ctx, gtype, "2", gid, adid, "1", "0", 0);
							}

							@Override
							public void onAdError(String adid) {

							}

							// The boosted reward is paid when the ad closes, passing multiple to
							// the caller.
							@Override
							public void onAdClose(String adid) {
								if (mIOnAdSuccessAward != null) {
									mIOnAdSuccessAward.onSuccessAward(multiple);
								}
							}

							@Override
							public void onAdClick(String adid, int clickTimes) {
								// 广告点击数提交
								GameActionUpLoadUtil.submitAdAction(ctx, gtype, "1", gid, adid, "1", "0",
										clickTimes);
							}
						}, null, null,dogUtil);
					}else if("3".equals(ad_platform)){
						showVideAd(mActivity, 0, new int[] { 6,0, 1 }, null, null, new XmAdUtil.IonShowKSAdStatus() {
							@Override
							public void onAdError(String adid) {}

							// Same reporting as the first branch, with platform code "3".
							@Override
							public void onAdShow(String adid) {
								// 广告显示数提交
								GameActionUpLoadUtil.submitAdAction(ctx, gtype, "2", gid, adid, "3", "0", 0);
							}

							@Override
							public void onAdClose(String adid) {
								if (mIOnAdSuccessAward != null) {
									mIOnAdSuccessAward.onSuccessAward(multiple);
								}
							}

							@Override
							public void onAdClick(String adid, int clickTimes) {
								// 广告点击数提交
								GameActionUpLoadUtil.submitAdAction(ctx, gtype, "1", gid, adid, "3", "0",
										clickTimes);
							}
						},dogUtil);
					} else {
						showVideAd(mActivity, 0, new int[] { 0, 1, 6 }, null, new TTAdUtil.IonShowTTAdStatus() {

							@Override
							public void onAdError(String adid) {

							}

							// Same reporting, with platform code "2".
							@Override
							public void onAdShow(String adid) {
								// 广告显示数提交
								GameActionUpLoadUtil.submitAdAction(ctx, gtype, "2", gid, adid, "2", "0", 0);
							}

							@Override
							public void onAdClose(String adid) {
								if (mIOnAdSuccessAward != null) {
									mIOnAdSuccessAward.onSuccessAward(multiple);
								}
							}

							@Override
							public void onAdClick(String adid, int clickTimes) {
								// 广告点击数提交
								GameActionUpLoadUtil.submitAdAction(ctx, gtype, "1", gid, adid, "2", "0",
										clickTimes);
							}
						}, null,dogUtil);
					}
				}
			});
			// Declining pays multiplier 1 before closing.
			tv_award_novideo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mIOnAdSuccessAward != null) {
						mIOnAdSuccessAward.onSuccessAward(1);
					}
					if(myDialog != null){
						myDialog.dismiss();
					}
				}
			});
			TextView tv_h5_jb_count = (TextView) h5_award_win.findViewById(R.id.tv_h5_jb_count);
			// The text is URL-decoded and rendered as HTML.
			if (!TextUtils.isEmpty(text)) {
				tv_h5_jb_count.setText(Html.fromHtml(URLDecoder.decode(text)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the URL-decoded content in the dialog_wxhb layout inside the shared dialog. Its single
	 * button dismisses and reports 0. An empty content or a dialog already showing means nothing
	 * appears.
	 */
	public void showWXHBReward(Activity mActivity, String content, final IOnBtnClick mIOnBtnClick) {
		try {
			if (mActivity == null) {
				return;
			}
			if (TextUtils.isEmpty(content)) {
				return;
			}
			if (myDialog != null && myDialog.isShowing()) {
				return;
			}
			myDialog = new AlertDialog.Builder(mActivity, R.style.AlertDialog).create();
			myDialog.show();
			myDialog.setOwnerActivity(mActivity);
			Window window = myDialog.getWindow();
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			window.setContentView(R.layout.dialog_wxhb);
			myDialog.setCancelable(false);
			TextView tv_wxhb = (TextView) window.findViewById(R.id.tv_wxhb);
			// The content is shown as plain decoded text, not HTML, unlike the other reward
			// dialogs.
			tv_wxhb.setText(URLDecoder.decode(content));
			TextView tv_kaixinshouxia = (TextView) window.findViewById(R.id.tv_kaixinshouxia);
			tv_kaixinshouxia.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (myDialog != null) {
						myDialog.dismiss();
					}
					if(mIOnBtnClick != null){
						mIOnBtnClick.onClick(0);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载原生控件-游戏大厅
	 * @param mMainActivity
	 * @param parent
	 * @param contentView 内容view
	 * @param layer_id 层级id
	 * @param imgurl 图片地址
	 * @param imgw 图片宽度
	 * @param imgcx 图片中心点X
	 * @param imgcy 图片中心点y
	 * @param btnw 按钮宽度
	 * @param btnh 按钮高度
	 * @param btncx 按钮中心点x
	 * @param btncy 按钮中心点y
	 * @param mLDJSCallbackContext js回调
	 */
	public void showMainWebControlNativeLayer(final MainActivity mMainActivity, final ViewGroup parent, final View contentView,
											  final String layer_id, String imgurl, String imgw, String imgcx, String imgcy,
											  String btnw, String btnh, String btncx, String btncy, final LDJSCallbackContext mLDJSCallbackContext) {
		// Every argument is required. imgw, imgcx, imgcy, btncx and btncy are later parsed as
		// floats (fractions), and btnw and btnh as integer dp. The parsing happens inside the
		// image callback, so bad values fail only once the image has loaded.
		if(mMainActivity == null || parent == null || contentView == null || TextUtils.isEmpty(layer_id)
				|| TextUtils.isEmpty(imgurl) || TextUtils.isEmpty(imgw) || TextUtils.isEmpty(imgcx) || TextUtils.isEmpty(imgcy)
				|| TextUtils.isEmpty(btnw) || TextUtils.isEmpty(btnh) || TextUtils.isEmpty(btncx) || TextUtils.isEmpty(btncy)
				|| mLDJSCallbackContext == null) return;
		parent.setVisibility(View.VISIBLE);
		// The host is cleared now, but the layer is added only after the image loads.
		parent.removeAllViews();
		final ImageView mImageBg = contentView.findViewById(R.id.iv_pop_native_bg);
		// Tapping the image reports eventtype "1" and tapping the button reports "0", each with
		// layerid. Both hide MainActivity's floating layer and remove layer_id from its map.
		mImageBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					mMainActivity.hideCommonFuceng();
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("eventtype", "1");
					jsonObject.put("layerid", layer_id);
					mLDJSCallbackContext.success(jsonObject);
					if(mMainActivity.getmPopNativeMap() != null){
						mMainActivity.getmPopNativeMap().remove(layer_id);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		final ImageView mImageBtn = contentView.findViewById(R.id.iv_pop_native_button);
		mImageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					mMainActivity.hideCommonFuceng();
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("eventtype", "0");
					jsonObject.put("layerid", layer_id);
					mLDJSCallbackContext.success(jsonObject);
					if(mMainActivity.getmPopNativeMap() != null){
						mMainActivity.getmPopNativeMap().remove(layer_id);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// The image URL arrives encoded and is decoded before Glide loads it.
		GlideUtil.loadBitmap(mMainActivity,mImageBg, URLDecoder.decode(imgurl), new GlideUtil.IOnLoadSuccess() {
			@Override
			public void onsuccess(final GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
				// If MainActivity's common layer already has children when the image arrives,
				// nothing is added.
				if(mMainActivity.getmRelativeCommonFc() != null && mMainActivity.getmRelativeCommonFc().getChildCount() > 0){
					return;
				}
				RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
				contentView.setLayoutParams(rp);
				parent.addView(contentView);
				// The view is recorded under layer_id in MainActivity's map. The click handlers
				// remove the same key.
				if(mMainActivity.getmPopNativeMap() != null){
					mMainActivity.getmPopNativeMap().put(layer_id,contentView);
				}
				if(mImageBg == null || mImageBtn == null){
					return;
				}
				mImageBg.setImageDrawable(resource);
				//真实高度
				int realHeight = resource.getIntrinsicHeight();
				//真实宽度
				int realWidth = resource.getIntrinsicWidth();
				//真实比例
				float ratio = realWidth * 1.0f / (realHeight * 1.0f);
				int appWidth = ScreenUtils.getScreenWidth(mMainActivity);
				int appHeight = ScreenUtils.getScreenHeight(mMainActivity);
				//适配完整宽度
				int img_final_width = (int) (appWidth * Float.parseFloat(imgw));
				// The image is scaled to imgw of the screen width, keeping its own aspect ratio,
				// then centred on (imgcx, imgcy) as fractions of the screen. Example on 1080 ×
				// 1920 with a 600 × 800 image, imgw "0.8" and centre 0.5, 0.5: width 864, ratio
				// 0.75, height 1152, left 540 − 432 = 108, top 960 − 576 = 384.
				int img_final_height = (int) (img_final_width / ratio);
				//图片左上角
				int img_left = (int) (appWidth * Float.parseFloat(imgcx) - img_final_width / 2);
				int img_top = (int) (appHeight * Float.parseFloat(imgcy) - img_final_height / 2);
				RelativeLayout.LayoutParams img_layoutParams = (RelativeLayout.LayoutParams) mImageBg.getLayoutParams();
				img_layoutParams.width = img_final_width;
				img_layoutParams.height = img_final_height;
				img_layoutParams.leftMargin = img_left;
				img_layoutParams.topMargin = img_top;
				mImageBg.setLayoutParams(img_layoutParams);
				// The button is btnw × btnh dp, centred at (btncx, btncy) as fractions of the
				// image. Continuing at 3 px per dp with "120" × "40" and centre 0.5, 0.9: size 360
				// × 120, top 384 + 1036.8 − 60 → 1360, left 108 + 432 − 180 = 360.
				int btn_final_width = ScreenUtils.dp2px(mMainActivity,Integer.parseInt(btnw));
				int btn_final_height = ScreenUtils.dp2px(mMainActivity,Integer.parseInt(btnh));
				int btn_top = (int) (img_top + img_final_height * Float.parseFloat(btncy) - btn_final_height / 2);
				int btn_left = (int) (img_left + img_final_width * Float.parseFloat(btncx) - btn_final_width / 2);
				RelativeLayout.LayoutParams btn_layoutParams = (RelativeLayout.LayoutParams) mImageBtn.getLayoutParams();
				btn_layoutParams.width = btn_final_width;
				btn_layoutParams.height = btn_final_height;
				btn_layoutParams.topMargin = btn_top;
				btn_layoutParams.leftMargin = btn_left;
				mImageBtn.setLayoutParams(btn_layoutParams);
			}
		});
	}

	/**
	 * 加载原生控件-游戏内
	 * @param mMainActivity
	 * @param mInnerActivity
	 * @param contentView
	 * @param layer_id
	 * @param imgurl
	 * @param imgw
	 * @param imgcx
	 * @param imgcy
	 * @param btnw
	 * @param btnh
	 * @param btncx
	 * @param btncy
	 * @param mLDJSCallbackContext
	 */
	public void showInnerWebControlNativeLayer(final MainActivity mMainActivity,final Activity mInnerActivity,final View contentView,
											   final String layer_id, String imgurl, String imgw, String imgcx, String imgcy,
											   String btnw, String btnh, String btncx, String btncy, final LDJSCallbackContext mLDJSCallbackContext) {
		// Same inputs as the lobby version, plus the game Activity, which hosts the dialog and is
		// used for image loading and screen size.
		if(mMainActivity == null || mInnerActivity == null || contentView == null
				|| TextUtils.isEmpty(layer_id) || TextUtils.isEmpty(imgurl) || TextUtils.isEmpty(imgw) || TextUtils.isEmpty(imgcx) || TextUtils.isEmpty(imgcy)
				|| TextUtils.isEmpty(btnw) || TextUtils.isEmpty(btnh) || TextUtils.isEmpty(btncx) || TextUtils.isEmpty(btncy)
				|| mLDJSCallbackContext == null) return;
		// Refused while a shared dialog is showing. The check is repeated when the image arrives,
		// since another dialog may have opened in the meantime.
		if(myDialog != null && myDialog.isShowing()){
			return;
		}
		LinearLayout rootView = (LinearLayout) contentView.findViewById(R.id.rootView);
		// The root background is cleared for the dialog form.
		rootView.setBackground(null);
		final ImageView mImageBg = contentView.findViewById(R.id.iv_pop_native_bg);
		// Same event codes as the lobby version. Here the taps dismiss the shared dialog instead
		// of hiding MainActivity's layer, but the entry is still removed from MainActivity's map.
		mImageBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(myDialog != null){
						myDialog.dismiss();
					}
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("eventtype", "1");
					jsonObject.put("layerid", layer_id);
					mLDJSCallbackContext.success(jsonObject);
					if(mMainActivity.getmPopNativeMap() != null){
						mMainActivity.getmPopNativeMap().remove(layer_id);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		final ImageView mImageBtn = contentView.findViewById(R.id.iv_pop_native_button);
		mImageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(myDialog != null){
						myDialog.dismiss();
					}
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("eventtype", "0");
					jsonObject.put("layerid", layer_id);
					mLDJSCallbackContext.success(jsonObject);
					if(mMainActivity.getmPopNativeMap() != null){
						mMainActivity.getmPopNativeMap().remove(layer_id);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		GlideUtil.loadBitmap(mInnerActivity,mImageBg, URLDecoder.decode(imgurl), new GlideUtil.IOnLoadSuccess() {
			@Override
			public void onsuccess(final GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
				if(myDialog != null && myDialog.isShowing()){
					return;
				}
				// The dialog is created only once the image is ready, with contentView as its
				// full-screen, non-cancelable content.
				myDialog = new AlertDialog.Builder(mInnerActivity, R.style.AlertDialog).create();
				myDialog.show();
				myDialog.setOwnerActivity(mInnerActivity);
				Window window = myDialog.getWindow();
				window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				window.setContentView(contentView);
				myDialog.setCancelable(false);
				// The layer is recorded in MainActivity's map even though it is shown over the
				// game Activity.
				if(mMainActivity.getmPopNativeMap() != null){
					mMainActivity.getmPopNativeMap().put(layer_id,contentView);
				}
				if(mImageBg == null || mImageBtn == null){
					return;
				}
				mImageBg.setImageDrawable(resource);
				//真实高度
				int realHeight = resource.getIntrinsicHeight();
				//真实宽度
				int realWidth = resource.getIntrinsicWidth();
				//真实比例
				float ratio = realWidth * 1.0f / (realHeight * 1.0f);
				int appWidth = ScreenUtils.getScreenWidth(mInnerActivity);
				int appHeight = ScreenUtils.getScreenHeight(mInnerActivity);
				//适配完整宽度
				int img_final_width = (int) (appWidth * Float.parseFloat(imgw));
				// Same geometry as the lobby version, measured against the game Activity's screen
				// size.
				int img_final_height = (int) (img_final_width / ratio);
				//图片左上角
				int img_left = (int) (appWidth * Float.parseFloat(imgcx) - img_final_width / 2);
				int img_top = (int) (appHeight * Float.parseFloat(imgcy) - img_final_height / 2);
				RelativeLayout.LayoutParams img_layoutParams = (RelativeLayout.LayoutParams) mImageBg.getLayoutParams();
				img_layoutParams.width = img_final_width;
				img_layoutParams.height = img_final_height;
				img_layoutParams.leftMargin = img_left;
				img_layoutParams.topMargin = img_top;
				mImageBg.setLayoutParams(img_layoutParams);
				int btn_final_width = ScreenUtils.dp2px(mInnerActivity,Integer.parseInt(btnw));
				int btn_final_height = ScreenUtils.dp2px(mInnerActivity,Integer.parseInt(btnh));
				int btn_top = (int) (img_top + img_final_height * Float.parseFloat(btncy) - btn_final_height / 2);
				int btn_left = (int) (img_left + img_final_width * Float.parseFloat(btncx) - btn_final_width / 2);
				RelativeLayout.LayoutParams btn_layoutParams = (RelativeLayout.LayoutParams) mImageBtn.getLayoutParams();
				btn_layoutParams.width = btn_final_width;
				btn_layoutParams.height = btn_final_height;
				btn_layoutParams.topMargin = btn_top;
				btn_layoutParams.leftMargin = btn_left;
				mImageBtn.setLayoutParams(btn_layoutParams);
			}
		});
	}

	/**
	 * 加载网页弹层-游戏大厅
	 * @param mActivity
	 * @param parent
	 * @param contentView
	 * @param layer_id 层级id
	 * @param url
	 */
	public void showMainWebControlWebLayer(final MainActivity mActivity, final RelativeLayout parent, final View contentView, final String layer_id, String url) {
		// All five arguments are required, and url arrives URL-encoded.
		if(mActivity == null || parent == null || contentView == null || TextUtils.isEmpty(layer_id) || TextUtils.isEmpty(url)) return;
		WebView mWebView = contentView.findViewById(R.id.pop_web);
		WebSettings mWebSettings = mWebView.getSettings();
		// HttpUtil sets the WebView's user agent before any page loads.
		HttpUtil.getInstance().setWebViewUserAgent(mWebView);
		//开启JavaScript设置
		mWebSettings.setJavaScriptEnabled(true);
		//允许访问文件
		mWebSettings.setAllowFileAccess(true);
		//排版模式
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		//不使用缓存
		mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		//默认编码方式
		mWebSettings.setDefaultTextEncodingName("UTF-8");
		//提高渲染的优先级
		mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		//文字缩放比例固定为100%
		mWebSettings.setTextZoom(100);
		//android 5.0 https页面不加载http资源
		try {
			// setMixedContentMode was added in API 21, which the version check matches. Errors
			// here are only printed.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// JavaScript alerts become toasts and are confirmed at once, so the page does not wait on
		// an alert.
		mWebView.setWebChromeClient(new WebChromeClient(){
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				if(!TextUtils.isEmpty(message)){
					ToastUtils.showShortToast(mActivity,message);
				}
				result.confirm();
				return true;
			}
		});
		// The bridge serves the page with this Activity, its application context and the plugin
		// list named by "PluginConfig.json".
		final LDJSService jsBridgeService = new LDJSService(mWebView, new LDJSActivityInterface() {
			@Override
			public Activity getActivity() {
				return mActivity;
			}

			@Override
			public Context getContext() {
				return mActivity.getApplicationContext();
			}
		},"PluginConfig.json");
		mWebView.setWebViewClient(new WebViewClient(){
			boolean isWebviewStarted = false;
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// URLs starting with "ldjsbridge" are bridge calls. They go to the service, and
				// the WebView does not navigate.
				if(url.startsWith("ldjsbridge")) {
					jsBridgeService.handleURLFromWebview(url);
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				//证书校验失败时取消加载
				handler.cancel();
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				isWebviewStarted = true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The bridge ready event and pageViewDidLoaded fire only for a finish that follows
				// a start. The flag is reset after each finish, so a second onPageFinished for the
				// same load does not fire them again.
				if(isWebviewStarted){
					jsBridgeService.onWebPageFinished();
					jsBridgeService.readyWithEventName("LDJSBridgeServiceReady");
					JsUtil.webLoadJs(mWebView,"pageViewDidLoaded");
				}
				isWebviewStarted = false;
			}
		});
		//支持h5调用安卓方法
		mWebView.addJavascriptInterface(new JavaScriptInterface(mActivity), "android");
		//拼接URL 动态加载
		final String joinUrl = HttpUtil.getInstance().joinUrlConfig(mActivity, URLDecoder.decode(url), "",null);
		// Loading starts before the host check below, so the page loads even when the layer ends
		// up not attached.
		mWebView.loadUrl(joinUrl);
		// An existing child in MainActivity's common layer stops this layer from being attached or
		// recorded.
		if(mActivity.getmRelativeCommonFc() != null && mActivity.getmRelativeCommonFc().getChildCount() > 0){
			return;
		}
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		contentView.setLayoutParams(rp);
		// The host is not cleared here, unlike the native layer, so this view is added on top of
		// any children already present.
		parent.setVisibility(View.VISIBLE);
		parent.addView(contentView);
		if(mActivity.getmPopNativeMap() != null){
			mActivity.getmPopNativeMap().put(layer_id,contentView);
		}
	}

	/**
	 * 加载网页弹层-游戏内
	 * @param mMainActivity
	 * @param mInnerActivity
	 * @param contentView
	 * @param layer_id
	 * @param url
	 */
	public void showInnerWebControlWebLayer(final MainActivity mMainActivity, final Activity mInnerActivity, final View contentView, final String layer_id, String url) {
		// Same inputs as the lobby web layer, plus the game Activity, which hosts the dialog.
		if (mMainActivity == null || mInnerActivity == null || contentView == null || TextUtils.isEmpty(layer_id) || TextUtils.isEmpty(url)) return;
		WebView mWebView = contentView.findViewById(R.id.pop_web);
		WebSettings mWebSettings = mWebView.getSettings();
		HttpUtil.getInstance().setWebViewUserAgent(mWebView);
		//开启JavaScript设置
		mWebSettings.setJavaScriptEnabled(true);
		//允许访问文件
		mWebSettings.setAllowFileAccess(true);
		//排版模式
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		//不使用缓存
		mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		//默认编码方式
		mWebSettings.setDefaultTextEncodingName("UTF-8");
		//提高渲染的优先级
		mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		//文字缩放比例固定为100%
		mWebSettings.setTextZoom(100);
		//android 5.0 https页面不加载http资源
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				if (!TextUtils.isEmpty(message)) {
					ToastUtils.showShortToast(mInnerActivity, message);
				}
				result.confirm();
				return true;
			}
		});
		// The bridge is tied to the game Activity, not MainActivity.
		final LDJSService jsBridgeService = new LDJSService(mWebView, new LDJSActivityInterface() {
			@Override
			public Activity getActivity() {
				return mInnerActivity;
			}

			@Override
			public Context getContext() {
				return mInnerActivity.getApplicationContext();
			}
		}, "PluginConfig.json");
		mWebView.setWebViewClient(new WebViewClient() {
			boolean isWebviewStarted = false;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Bridge URLs are intercepted exactly as in the lobby web layer.
				if (url.startsWith("ldjsbridge")) {
					jsBridgeService.handleURLFromWebview(url);
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				//证书校验失败时取消加载
				handler.cancel();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				isWebviewStarted = true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Same start/finish pairing as the lobby web layer.
				if (isWebviewStarted) {
					jsBridgeService.onWebPageFinished();
					jsBridgeService.readyWithEventName("LDJSBridgeServiceReady");
					JsUtil.webLoadJs(mWebView, "pageViewDidLoaded");
				}
				isWebviewStarted = false;
			}
		});
		//支持h5调用安卓方法
		mWebView.addJavascriptInterface(new JavaScriptInterface(mInnerActivity), "android");
		//拼接URL 动态加载
		final String joinUrl = HttpUtil.getInstance().joinUrlConfig(mInnerActivity, URLDecoder.decode(url), "", null);
		// The page starts loading before the shared-dialog check, so it loads even when a showing
		// dialog keeps this one from appearing.
		mWebView.loadUrl(joinUrl);
		if(myDialog != null && myDialog.isShowing()){
			return;
		}
		// The dialog takes contentView as its full-screen, non-cancelable content, and the layer
		// is then recorded in MainActivity's map.
		myDialog = new AlertDialog.Builder(mInnerActivity, R.style.AlertDialog).create();
		myDialog.show();
		myDialog.setOwnerActivity(mInnerActivity);
		Window window = myDialog.getWindow();
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		window.setContentView(contentView);
		myDialog.setCancelable(false);
		if (mMainActivity.getmPopNativeMap() != null) {
			mMainActivity.getmPopNativeMap().put(layer_id, contentView);
		}
	}

	/**
	 * 显示协议-游戏大厅
	 * @param activity
	 * @param parent
	 */
	public void showYinSiXieYi(final Activity activity,ViewGroup parent) {
		// Nothing is shown without an Activity and a host container.
		if(activity == null || parent == null){
			return;
		}
		// The host is made visible and emptied so the agreement replaces any earlier content.
		parent.setVisibility(View.VISIBLE);
		parent.removeAllViews();
		View dialog_view = View.inflate(activity, R.layout.dialog_yinsixieyi, null);
		dialog_view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		parent.addView(dialog_view);
		final TextView tv_title= (TextView) dialog_view.findViewById(R.id.tv_title);
		// The title and description embed the app name from resources.
		tv_title.setText("“ "+activity.getResources().getString(R.string.app_name)+" ”\n用户和隐私协议");
		final TextView tv_des= (TextView) dialog_view.findViewById(R.id.tv_des);
		tv_des.setText("      感谢您安装使用"+ activity.getResources().getString(R.string.app_name)+ "！在您使用前请仔细阅读《用户协议》和《隐私政策》的条款内容，"+activity.getResources().getString(R.string.app_name)+"将严格遵守相关法律法规收集使用您的个人信息，以便为您提供更好的服务，"+activity.getResources().getString(R.string.app_name)+"将严格保护您的个人信息。如您已经阅读并同意用户协议和隐私政策的相关服务说明，请点击下方同意并继续按钮开始使用吧！");
		 RelativeLayout rl_status = (RelativeLayout) dialog_view.findViewById(R.id.rl_status);
		 final ImageView iv_stauts = (ImageView) dialog_view.findViewById(R.id.iv_stauts);
		iv_stauts.setImageResource(R.mipmap.dl);
		// The checkbox starts checked, and the shared flag is reset to match.
		hasXuanzhong = true;
		rl_status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(hasXuanzhong){
					iv_stauts.setImageResource(R.mipmap.xz);
				}else{
					iv_stauts.setImageResource(R.mipmap.dl);
				}
				hasXuanzhong = !hasXuanzhong;
			}
		});
		TextView tv_xieyi =(TextView) dialog_view.findViewById(R.id.tv_xieyi);
		tv_xieyi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					ClickBean clickBean =new ClickBean();
					JSONObject jo = new JSONObject();
					clickBean.setMethod("WebView");
					// The user agreement opens in the app's web page route.
					jo.put("url", "https://app.host.example//page/help/policy.aspx");
					clickBean.setConfig(jo.toString());
					ClickUtil.click(activity, clickBean);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		TextView tv_zhengce =(TextView) dialog_view.findViewById(R.id.tv_zhengce);
		tv_zhengce.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					ClickBean clickBean =new ClickBean();
					JSONObject jo = new JSONObject();
					clickBean.setMethod("WebView");
					// The privacy policy opens the same way.
					jo.put("url", "https://app.host.example//page/help/privacy.aspx");
					clickBean.setConfig(jo.toString());
					ClickUtil.click(activity, clickBean);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		TextView tv_know =(TextView) dialog_view.findViewById(R.id.tv_know);
		tv_know.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Continuing requires the box to be checked. On confirm, setHasshowysxy(true) is
				// stored before the out animation runs.
				if(!hasXuanzhong) {
					ToastUtils.showShortToast(activity, "请先勾选同意用户协议与隐私政策");
					return;
				}
				SharedPreferencesUtil.getInstance(activity).setHasshowysxy(true);
				Animation outAnimation = AnimationUtils.loadAnimation(activity, R.anim.notice_out);
				outAnimation.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {}
					
					@Override
					public void onAnimationRepeat(Animation animation) {}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						// The view is removed only after the animation, as with the notice.
						parent.removeAllViews();
						parent.setVisibility(View.GONE);
					}
				});
				parent.startAnimation(outAnimation);
			}
		});
	}

	/**
	 * 显示协议-游戏内
	 * @param activity
	 */
	public void showInnerYinSiXieYi(final Activity activity) {
		if(activity == null){
			return;
		}
		// Refused while another shared dialog is showing.
		if (myDialog != null && myDialog.isShowing()) {
			return;
		}
		myDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
		myDialog.show();
		myDialog.setOwnerActivity(activity);
		Window window = myDialog.getWindow();
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		View dialog_view = View.inflate(activity, R.layout.dialog_yinsixieyi, null);
		window.setContentView(dialog_view);
		myDialog.setCancelable(false);
		// The root background is cleared for the dialog form.
		RelativeLayout rl_root = (RelativeLayout) dialog_view.findViewById(R.id.rl_root);
		rl_root.setBackground(null);
		final TextView tv_title= (TextView) dialog_view.findViewById(R.id.tv_title);
		tv_title.setText("“ "+activity.getResources().getString(R.string.app_name)+" ”\n用户和隐私协议");
		final TextView tv_des= (TextView) dialog_view.findViewById(R.id.tv_des);
		tv_des.setText("      感谢您安装使用"+ activity.getResources().getString(R.string.app_name)+ "！在您使用前请仔细阅读《用户协议》和《隐私政策》的条款内容，"+activity.getResources().getString(R.string.app_name)+"将严格遵守相关法律法规收集使用您的个人信息，以便为您提供更好的服务，"+activity.getResources().getString(R.string.app_name)+"将严格保护您的个人信息。如您已经阅读并同意用户协议和隐私政策的相关服务说明，请点击下方同意并继续按钮开始使用吧！");
		RelativeLayout rl_status = (RelativeLayout) dialog_view.findViewById(R.id.rl_status);
		final ImageView iv_stauts = (ImageView) dialog_view.findViewById(R.id.iv_stauts);
		iv_stauts.setImageResource(R.mipmap.dl);
		// The checkbox starts checked here too, overwriting any value left by another agreement
		// view.
		hasXuanzhong = true;
		rl_status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(hasXuanzhong){
					iv_stauts.setImageResource(R.mipmap.xz);
				}else{
					iv_stauts.setImageResource(R.mipmap.dl);
				}
				hasXuanzhong = !hasXuanzhong;
			}
		});
		// The joining text and the user-agreement link are hidden, leaving only the privacy link.
		TextView tv_yu =(TextView) dialog_view.findViewById(R.id.tv_yu);
		tv_yu.setVisibility(View.GONE);
		TextView tv_xieyi =(TextView) dialog_view.findViewById(R.id.tv_xieyi);
		tv_xieyi.setVisibility(View.GONE);
		TextView tv_zhengce =(TextView) dialog_view.findViewById(R.id.tv_zhengce);
		tv_zhengce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					ClickBean clickBean =new ClickBean();
					JSONObject jo = new JSONObject();
					clickBean.setMethod("WebView");
					jo.put("url", "https://app.host.example//page/help/privacy.aspx");
					clickBean.setConfig(jo.toString());
					ClickUtil.click(activity, clickBean);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		TextView tv_know =(TextView) dialog_view.findViewById(R.id.tv_know);
		tv_know.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same agreement rule as the lobby version. On confirm, the flag is stored and the
				// shared dialog is dismissed.
				if(!hasXuanzhong) {
					ToastUtils.showShortToast(activity, "请先勾选同意用户协议与隐私政策");
					return;
				}
				SharedPreferencesUtil.getInstance(activity).setHasshowysxy(true);
				if(myDialog != null){
					myDialog.dismiss();
				}
			}
		});
	}
	
	/**
	 * 播放视频广告，失败时按顺序尝试下一个
	 * @param mActivity 上下文
	 * @param mAdindex 当前尝试的广告在ads中的下标
	 * @param ads 广告排序 0--穿山甲 1--广点通 6--快手
	 * @param mGDTAdListener 广点通
	 * @param mTTAdInteractionListener 穿山甲
	 * @param mXmAdInteractionListener 快手
	 * @param mDogUtil 超时检测
	 */
	public void showVideAd(Activity mActivity,int mAdindex,int[] ads, GDTAdUtil.IonShowGDTAdStatus mGDTAdListener, TTAdUtil.IonShowTTAdStatus mTTAdInteractionListener,
							XmAdUtil.IonShowKSAdStatus mXmAdInteractionListener,final DogUtil mDogUtil) {
		//发生超时
		if(mDogUtil != null && mDogUtil.checkTimeout()){
			// A DogUtil that has already timed out ends the chain here. The check runs on every
			// recursive call before anything else, so a late error after the timeout starts no
			// further ad.
			return;
		}
		if(mActivity == null){
			ToastUtils.showShortToast(mActivity, "暂无广告，请稍后体验");
			return;
		}
		// Re-entrant calls while a request is in flight return silently.
		if(mBooleanAdLoading){
			return;
		}
		mBooleanAdLoading = true;
		// The loading view is built once and shown only if it is not already showing.
		if(loadingView == null){
			loadingView = new LoadingView(mActivity, R.style.AlertDialog);
		}
		if(!loadingView.isShowing()){
			loadingView.show();
		}
		String flTtRewardid = SharedPreferencesUtil.getInstance(mActivity).getFlTtRewardid();
		String flGdtRewardid = SharedPreferencesUtil.getInstance(mActivity).getFlGdtRewardid();
		String ad_ks_jl = SharedPreferencesUtil.getInstance(mActivity).getFlKsJlid();
		// At least one of the type 0 or type 1 reward ids must be set. The type 6 id alone does
		// not let the chain start.
		if(TextUtils.isEmpty(flTtRewardid) && TextUtils.isEmpty(flGdtRewardid)){
			if(loadingView != null) {
				loadingView.dismiss();
			}
			ToastUtils.showShortToast(mActivity, "暂无广告，请稍后体验");
			return;
		}
		// Running past the end of ads is how the fallback chain ends: the loading view is
		// dismissed and a toast is shown. Example with {1, 0, 6}: errors on 1, 0 and 6 move the
		// index to 1, 2 and 3, and index 3 ends here.
		if(ads == null || mAdindex >= ads.length){
			if(loadingView != null) {
				loadingView.dismiss();
			}
			ToastUtils.showShortToast(mActivity, "暂无广告，请稍后体验");
			return;
		}
		// Type 0 goes to TTAdUtil, type 1 to GDTAdUtil and type 6 to XmAdUtil. At most one of the
		// three branches runs.
		int adType = ads[mAdindex];
		if(adType == 0){
			mBooleanAdLoading = true;
			TTAdUtil.getInstance().showJlAd(mActivity, flTtRewardid, 1, new TTAdUtil.IonShowTTAdStatus() {

				// Once the ad is on screen, the loading view goes and the flag clears, so another
				// request can start while this ad plays.
				@Override
				public void onAdShow(String adid) {
					if(loadingView != null) {
						loadingView.dismiss();
					}
					mBooleanAdLoading = false;
					if(mTTAdInteractionListener != null){
						mTTAdInteractionListener.onAdShow(adid);
					}
				}

				// The flag is cleared before recursing, because the recursive call would otherwise
				// stop at the loading check. The next type is requested before the caller's
				// listener hears about this error.
				@Override
				public void onAdError(String adid) {
					int index = mAdindex + 1;
					mBooleanAdLoading = false;
					showVideAd(mActivity,index, ads, mGDTAdListener, mTTAdInteractionListener, mXmAdInteractionListener, mDogUtil);
					if(mTTAdInteractionListener != null){
						mTTAdInteractionListener.onAdError(adid);
					}
				}

				// Close is forwarded to the caller, which is where the callers in this class pay
				// rewards.
				@Override
				public void onAdClose(String adid) {
					if(loadingView != null) {
						loadingView.dismiss();
					}
					mBooleanAdLoading = false;
					if(mTTAdInteractionListener != null){
						mTTAdInteractionListener.onAdClose(adid);
					}
				}

				@Override
				public void onAdClick(String adid, int clickTimes) {
					if(mTTAdInteractionListener != null){
						mTTAdInteractionListener.onAdClick(adid, clickTimes);
					}
				}
			},mDogUtil);
		}
		if(adType == 1){
			mBooleanAdLoading = true;
			GDTAdUtil.getInstance().showJlAd(mActivity, flGdtRewardid, new GDTAdUtil.IonShowGDTAdStatus() {

				// Same show handling for type 1: dismiss the loading view, clear the flag,
				// forward.
				@Override
				public void onAdShow(String adid) {
					if(loadingView != null) {
						loadingView.dismiss();
					}
					mBooleanAdLoading = false;
					if(mGDTAdListener != null) {
						mGDTAdListener.onAdShow(adid);
					}
				}

				// A type 1 error moves to the next index in the same way as type 0.
				@Override
				public void onAdError(String adid) {
					int index = mAdindex + 1;
					mBooleanAdLoading = false;
					showVideAd(mActivity,index, ads, mGDTAdListener, mTTAdInteractionListener, mXmAdInteractionListener, mDogUtil);
					if(mGDTAdListener != null) {
						mGDTAdListener.onAdError(adid);
					}
				}

				// A type 1 close clears loading state and forwards the close.
				@Override
				public void onAdClose(String adid) {
					if(loadingView != null) {
						loadingView.dismiss();
					}
					mBooleanAdLoading = false;
					if(mGDTAdListener != null) {
						mGDTAdListener.onAdClose(adid);
					}
				}

				@Override
				public void onAdClick(String adid, int clickTimes) {
					if(mGDTAdListener != null) {
						mGDTAdListener.onAdClick(adid, clickTimes);
					}
				}
			},mDogUtil);
		}
		//快手广告
		if(adType == 6){
			mBooleanAdLoading = true;
			// The stored userid is passed with the type 6 request.
			String userid =SharedPreferencesUtil.getInstance(mActivity).getUserid();
			XmAdUtil.getInstance().showJLAd(ad_ks_jl, "ks", mActivity, false, userid, "",new XmAdUtil.IonShowKSAdStatus(){
				@Override
				public void onAdClose(String adid) {
					if(loadingView != null){
						loadingView.dismiss();
					}
					mBooleanAdLoading = false;
					if(mXmAdInteractionListener != null){
						mXmAdInteractionListener.onAdClose(adid);
					}
				}
				// A type 6 error continues the chain with the next index.
				@Override
				public void onAdError(String adid) {
					int index = mAdindex + 1;
					mBooleanAdLoading = false;
					showVideAd(mActivity,index, ads, mGDTAdListener, mTTAdInteractionListener, mXmAdInteractionListener, mDogUtil);
					if(mXmAdInteractionListener != null){
						mXmAdInteractionListener.onAdError(adid);
					}
				}
				// A type 6 show clears loading state and forwards the event like the other types.
				@Override
				public void onAdShow(String adid) {
					if(loadingView != null){
						loadingView.dismiss();
					}
					mBooleanAdLoading = false;
					if(mXmAdInteractionListener != null){
						mXmAdInteractionListener.onAdShow(adid);
					}
				}
				@Override
				public void onAdClick(String adid, int clickTimes) {
					if(mXmAdInteractionListener != null){
						mXmAdInteractionListener.onAdClick(adid, clickTimes);
					}
				}
			},mDogUtil);
		}
	}
	
}
