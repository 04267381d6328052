/*
 * Runs a settings screen whose rows open other screens, clear the image cache, share the app and
 * log the user out, recording most clicks through AliyunLogger against the inherited secondLogBean
 * and logBean. onCreate builds a SettingPresenter and asks it for promoter data, and the presenter
 * answers through setPromoterVisible, which shows the promoter row and stores the URL that onClick
 * later opens. Background work (cache sizing, cache clearing, share info, logout requests) hands
 * each Rx Subscription to addSubscription. changeApi opens a dialog whose radio groups write
 * environment indexes into AppConstants and SharedPreferences; its confirm button then clears the
 * user session and moves on to TransitionActivity.
 */
package cn.zaldemex.p.activity.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.DialogApiChangeBinding;
import cn.zaldemex.p.databinding.SettingLayoutBinding;
import cn.zaldemex.p.activity.TransitionActivity;
import cn.zaldemex.p.activity.skin.JubaoActivity;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.app.EventTracker;
import cn.zaldemex.p.contract.SettingView;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.LogOutBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;
import cn.zaldemex.p.model.CommentSender;
import cn.zaldemex.p.loader.DataLoader;
import cn.zaldemex.p.model.ShareApi;
import cn.zaldemex.p.presenter.SettingPresenter;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.popu.SharePopup2;
import cn.zaldemex.app.utils.FileUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.SkinCacheUtils;
import cn.zaldemex.app.utils.ShareUtil;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.AliLogMapBuilder;
import cn.zaldemex.app.utils.AliyunLogParams;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.p.view.dialog.LoadingDialog;
import cn.zaldemex.p.view.webview.WebViewActivity;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youzan.androidsdk.YouzanSDK;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

public class SettingActivity extends BaseLoadActivity<SettingLayoutBinding>
		implements View.OnClickListener, SettingView {
	/**
	 * Stays null until setPromoterVisible(true, url) runs, and onClick ignores the promoter row
	 * while it is empty.
	 */
	private String promoterUrl;
	private SettingPresenter presenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		setImmersionBar();
		// The presenter receives this activity as its SettingView, so its result comes back
		// through setPromoterVisible and its subscription through onSubscribe.
		presenter = new SettingPresenter(this);
		presenter.loadPromoter();
		showContent();
		setTitle("设置");
		initView();
	}
	
	private void initView() {
		// The page id is set before AliyunLogger.initPage receives the bean; logBean is the extra
		// that start() puts, and it is null when a caller launches this screen without that extra.
		secondLogBean.setPage_id("setting");
		logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
		AliyunLogger.initPage(secondLogBean, logBean);
		contentBinding.settingAccount.setOnClickListener(this);
		contentBinding.settingCache.setOnClickListener(this);
		contentBinding.settingFeedback.setOnClickListener(this);
		contentBinding.settingLayoutAboutUs.setOnClickListener(this);
		contentBinding.settingLoginout.setOnClickListener(this);
		contentBinding.settingPersonal.setOnClickListener(this);
		contentBinding.settingAddress.setOnClickListener(this);
		contentBinding.rlShare.setOnClickListener(this);
		contentBinding.rlFeed.setOnClickListener(this);
		contentBinding.settingNotify.setOnClickListener(this);
		contentBinding.rlPromoter.setOnClickListener(this);
		// The version label is a literal string.
		contentBinding.tvVersion.setText("版本4.0.1");
		loadCacheSize();
		
	}
	
	/**
	 * Measures the image cache through DataLoader: doInBackground formats
	 * ImageLoader.getCacheSize() with FileUtils.formatSize and onResult puts the text in
	 * tvCacheSize; onFailed does nothing, so on failure the label keeps its layout text.
	 */
	private void loadCacheSize() {
		// The new Object() is only the input that doInBackground receives, and it ignores it.
		new DataLoader<>().load(new Object(), new DataLoader.DataLoadCallback<String, Object>() {
			@Override
			public void onResult(String s) {
				contentBinding.tvCacheSize.setText(s);
			}
			
			@Override
			public String doInBackground(Object o) {
				return FileUtils.formatSize(ImageLoader.getCacheSize());
			}
			
			@Override
			public void onSubscribe(Subscription subscription) {
				addSubscription(subscription);
			}
			
			@Override
			public void onFailed() {
			
			}
		});
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every activity result to UMShareAPI, which needs it to finish share and
		// authorization flows such as the one started from the share row.
		UMShareAPI mShareAPI = UMShareAPI.get(this);
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		// Rows that need a user are guarded by UserUtils.checkLogin, and when it returns false the
		// row does nothing further here.
		switch (v.getId()) {
			case R.id.rl_promoter://推广记录
				// Even a visible promoter row does nothing until setPromoterVisible has stored a
				// non-empty URL.
				if (!TextUtils.isEmpty(promoterUrl)) {
					WebViewActivity.startWithPageLog(this, promoterUrl, "邀请记录", "promoterRecord", secondLogBean);
				}
				break;
			case R.id.setting_address://地址管理
				if (UserUtils.checkLogin(this)) {
					AliyunLogger.logClick(secondLogBean, logBean, "20190610|234",
							new AliParBean().setE_key("setting_address_btn"), "setting_address", null);
					AddressEditActivity.start(this, secondLogBean);
				}
				break;
			case R.id.setting_layout_about_us://关于我们
				AliyunLogger.logClick(secondLogBean, logBean, "20190610|237",
						new AliParBean().setE_key("setting_about_btn"), "setting_about", null);
				AboutUsActivity.start(this, secondLogBean);
				break;
			case R.id.setting_notify://推送消息
				if (UserUtils.checkLogin(this)) {
					PushSettingActivity.start(this, secondLogBean);
				}
				break;
			case R.id.setting_cache://清理缓存
				// The loading dialog stays up until onComplete, which hides it, logs the click,
				// shows a toast and writes "0kb" to the label instead of measuring the cache
				// again.
				showLoading();
				// CommentSender is used here only to run ImageLoader.clearCaches in doInBackground
				// and then call onComplete.
				new CommentSender().send(new CommentSender.CommentSendCallback() {
					@Override
					public void doInBackground() {
						ImageLoader.clearCaches();
					}
					
					@Override
					public void onComplete() {
						AliyunLogger.logClick(secondLogBean, logBean, "20190610|240",
								new AliParBean().setE_key("setting_cache_btn"));
						hideLoading();
						ToastUtils.showToastWithDuration(SettingActivity.this, "清除缓存成功~", 1000, 0);
						contentBinding.tvCacheSize.setText("0kb");
					}
					
					@Override
					public void onSubscribe(Subscription subscription) {
						addSubscription(subscription);
					}
				});
				break;
			case R.id.setting_feedback://Q&A
				AliyunLogger.logClick(secondLogBean, logBean, "20190610|235",
						new AliParBean().setE_key("setting_qa_btn"), "setting_qa", null);
				WebViewActivity.startWithPageLog(this, "file:///android_asset/qa.html", "Q&A", "setting_qa", secondLogBean);
				break;
			case R.id.rl_feed://意见反馈
				AliyunLogger.logClick(secondLogBean, logBean, "20190610|239",
						new AliParBean().setE_key("setting_feedback_btn"), "setting_feedback", null);
				JubaoActivity.start(this, "suggestion", 2, null, -1, secondLogBean);
				break;
			case R.id.setting_account://账号安全
				// For this row only the login check runs, and its result is not used.
				UserUtils.checkLogin(this);
				break;
			case R.id.setting_loginout://退出登录
				// When logged in, the Youzan logout is started before the app logout; neither
				// request waits for the other. When not logged in, the screen simply closes.
				if (UserUtils.checkLogin(this)) {
					logoutYouzan();
					logout();
				} else {
					finish();
				}
				break;
			case R.id.setting_personal:
				if (UserUtils.checkLogin(this)) {
					AliyunLogger.logClick(secondLogBean, logBean, "20190610|233",
							new AliParBean().setE_key("setting_safe_btn"), "setting_safe", null);
					MyPersonalActivity.start(this, secondLogBean);
				}
				break;
			case R.id.rl_share:
				// After the user picks a platform, getShareInfo(7, type, "") fetches a title and
				// text. On success the share event is logged from
				// AliLogMapBuilder.buildShareMap(1, type, 4), a ShareInfoBean is built with the
				// fixed app page URL and ShareUtil shares it. On failure nothing happens.
				SharePopup2 sharePopup2 = new SharePopup2(this);
				sharePopup2.setShareTypeListener(new SharePopup2.ShareTypeListener() {
					@Override
					public void onShareTypeSelected(int type) {
						ShareApi shareApi = new ShareApi();
						shareApi.getShareInfo(7,type, "", new ShareApi.ShareInfoCallback() {
							@Override
							public void onSuccess(String title, String content) {
								HashMap<String, AliParBean> aliParBeanHashMap =
										AliLogMapBuilder.buildShareMap(1, type, 4);
								AliyunLogger.logClick(secondLogBean, logBean,
										AliyunLogParams.getEventId(aliParBeanHashMap),
										AliyunLogParams.getEventParams(aliParBeanHashMap), null, null);
								ShareInfoBean shareInfoBean = new ShareInfoBean();
								shareInfoBean.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=cn.zaldemex.p");
								shareInfoBean.setTitle(title);
								shareInfoBean.setDescription(content);
								ShareUtil.share(SettingActivity.this, shareInfoBean, type);
								// The event value joins the platform type with "_1", so type 2
								// gives "2_1".
								EventTracker.onEvent(v.getContext(), "Share_MyHome", type + "_1");
							}
							
							@Override
							public void onFailed() {
							
							}
							
							@Override
							public void onSubscribe(Subscription subscription) {
								addSubscription(subscription);
							}
						});
					}
				});
				sharePopup2.show();
				break;
		}
	}
	
	/**
	 * Sends logout("Android") on the io scheduler and handles the result on the main thread.
	 * onError shows the error view, and onNext hands the LogOutBean to handleResult.
	 */
	private void logout() {
		showLoading();
		addSubscription(ApiClient.getApiService()
				.logout("Android")
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber() {
					@Override
					public void onCompleted() {
						hideLoading();
					}
					
					@Override
					public void onError(Throwable e) {
						showErrorView();
						hideLoading();
					}
					
					@Override
					public void onNext(Object o) {
						handleResult((LogOutBean) o);
					}
					
					public void handleResult(LogOutBean data) {
						try {
							// Order of steps: release the LoadingDialog instance, log the click,
							// clear stored user data, login state, analytics user and skin cache,
							// drop "userSkinResults", revoke WEIXIN authorization, post the RxBus
							// event and finish. If any step throws, the exception message is
							// logged, the remaining steps are skipped and the screen stays open.
							LoadingDialog.getInstance(SettingActivity.this).release();
							AliyunLogger.logClick(secondLogBean, logBean, "20190610|241",
									new AliParBean().setE_key("setting_logout_btn"), "my", null);
							SpUtils.clearUserData();
							UserUtils.logoutUser();
							AnalyticsHelper.clearUser();
							SkinCacheUtils.clearCache();
							UserUtils.clearLoginState();
							SpUtils.remove("userSkinResults");
							UMShareAPI mShareAPI = UMShareAPI.get(SettingActivity.this);
							// deleteOauth is only called when UMShareAPI reports a current WEIXIN
							// authorization.
							if (mShareAPI.isAuthorize(SettingActivity.this, SHARE_MEDIA.WEIXIN)) {
								mShareAPI.deleteOauth(SettingActivity.this, SHARE_MEDIA.WEIXIN, null);
							}
							// Posts code 7 on RxBus before finish() so that subscribers listening
							// for that code can react to the logout.
							RxBus.getInstance().post(7, new RxBusBaseMessage());
							finish();
						} catch (Exception e) {
							LogUtils.error(e.getMessage());
						}
					}
				}));
	}
	
	/**
	 * YouzanSDK.userLogout runs at once and again when the server call succeeds. Errors and
	 * completion are ignored, so a failed request leaves only the local Youzan logout in effect.
	 */
	private void logoutYouzan() {
		YouzanSDK.userLogout(this);
		addSubscription(ApiClient.getApiService().logoutYouzan("Android").subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
			@Override
			public void onCompleted() {
			
			}
			
			@Override
			public void onError(Throwable e) {
			
			}
			
			@Override
			public void onNext(Object o) {
				handleResult((BaseResultBean) o);
			}
			
			public void handleResult(BaseResultBean data) {
				YouzanSDK.userLogout(SettingActivity.this);
			}
		}));
	}
	
	/**
	 * The log bean goes under "AliyunLogBean", the same key that initView reads back.
	 */
	public static void start(Context context, AliyunLogBean aliyunLogBean) {
		Intent starter = new Intent(context, SettingActivity.class);
		starter.putExtra("AliyunLogBean", aliyunLogBean);
		context.startActivity(starter);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("个人中心--设置首页");
		// The page name passed to onPageStart must match the one passed to onPageEnd in onPause,
		// or the two analytics SDKs pair the visit wrongly.
		MobclickAgent.onResume(this);
		StatService.onPageStart(this, "个人中心--设置首页");
		// Hides any loading dialog that is still showing when the screen returns to the
		// foreground.
		hideLoading();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("个人中心--设置首页");
		MobclickAgent.onPause(this);
		StatService.onPageEnd(this, "个人中心--设置首页");
	}
	
	@Override
	protected void onBackClick() {
		// Back here only records a leave event through AliyunLogger.logLeave.
		AliyunLogger.logLeave(secondLogBean, logBean, "20190610|243",
				new AliParBean().setE_key("setting_cancel_btn"));
	}
	
	@Override
	public void setPromoterVisible(boolean show, String url) {
		if (show) {
			contentBinding.rlPromoter.setVisibility(View.VISIBLE);
			this.promoterUrl = url;
		} else {
			// When the row is hidden the old promoterUrl is kept, but the row cannot be clicked
			// while it is gone.
			contentBinding.rlPromoter.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onSubscribe(Subscription subscription) {
		// Lets the presenter register its subscription with this activity.
		addSubscription(subscription);
	}
	
	
	//修改api环境
	public void changeApi(View view) {
		DialogApiChangeBinding binding =
				DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.dialog_api_change, null, false);
		// The window width (300dp converted with ScreenUtils.dip2px), its centering and the
		// removed background are applied after show(), on the dialog's own window.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).setView(binding.getRoot()).create();
		alertDialog.show();
		Window mWindow = alertDialog.getWindow();
		WindowManager.LayoutParams layoutParams = mWindow.getAttributes();
		layoutParams.width = ScreenUtils.dip2px(this, 300);
		layoutParams.gravity = Gravity.CENTER;
		mWindow.setBackgroundDrawable(null);
		mWindow.setAttributes(layoutParams);
		// Each radio group covers one service: group 0 writes AppConstants.cox, group 1 coy and
		// group 2 coz.
		binding.radio0Button0.setText("开发环境http://pre-api.app.example/");
		binding.radio0Button1.setText("测试环境http://test-api.app.example/");
		binding.radio0Button2.setText("预发环境http://pre-api.app.example/");
		binding.radio0Button3.setText("正式环境https://api.app.example/");
		binding.radio1Button0.setText("开发和测试环境http://test-search.app.example:8082/");
		binding.radio1Button1.setText("预发环境http://pre-api.app.example:8082/");
		binding.radio1Button2.setText("正式环境https://search.app.example/");
		binding.radio2Button0.setText("开发、测试、预发环境http://log-dev.app.example/logstores/log/");
		binding.radio2Button1.setText("正式环境http://log-prod.app.example/logstores/app-log-event/");
		binding.radioGroup0.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each change is stored right away: a known id sets cox to 0–3, for example
				// radio0_button2 gives 2, and the value is then saved under "API_BASE_STATUS". An
				// id outside the switch saves the unchanged value again.
				switch (checkedId) {
					case R.id.radio0_button0://开发环境
						AppConstants.cox = 0;
						break;
					case R.id.radio0_button1://测试环境
						AppConstants.cox = 1;
						break;
					case R.id.radio0_button2://预发环境
						AppConstants.cox = 2;
						break;
					case R.id.radio0_button3://正式环境
						AppConstants.cox = 3;
						break;
				}
				SpUtils.putInt("API_BASE_STATUS", AppConstants.cox);
			}
		});
		binding.radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// radio1_button0–2 map to coy 0–2, saved under "API_SEARCH_STATUS".
				switch (checkedId) {
					case R.id.radio1_button0://开发和测试环境
						AppConstants.coy = 0;
						break;
					case R.id.radio1_button1://预发环境
						AppConstants.coy = 1;
						break;
					case R.id.radio1_button2://正式环境
						AppConstants.coy = 2;
						break;
				}
				SpUtils.putInt("API_SEARCH_STATUS", AppConstants.coy);
			}
		});
		binding.radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// radio2_button0 gives coz 0 and radio2_button1 gives 1, saved under
				// "API_ANALYZE_STATUS".
				switch (checkedId) {
					case R.id.radio2_button0://开发、测试、预发环境
						AppConstants.coz = 0;
						
						break;
					case R.id.radio2_button1://正式环境
						AppConstants.coz = 1;
						break;
				}
				SpUtils.putInt("API_ANALYZE_STATUS", AppConstants.coz);
			}
		});
		// The choices are already saved by the listeners, so confirm only clears the same local
		// session data as logout, without the server call, the "userSkinResults" removal or the
		// WEIXIN revoke. It then starts TransitionActivity and closes the dialog.
		binding.btnConfirm.setOnClickListener(new SafeClickListener() {
			@Override
			protected void onSafeClick(View v) {
				SpUtils.clearUserData();
				UserUtils.logoutUser();
				AnalyticsHelper.clearUser();
				SkinCacheUtils.clearCache();
				UserUtils.clearLoginState();
				TransitionActivity.start(SettingActivity.this, secondLogBean);
				alertDialog.dismiss();
			}
		});
	}
	
	
	//选择环境的radioButon
	private void selectRadio(int key, RadioButton b0, RadioButton b1, RadioButton b2, RadioButton b3) {
		// Checks the button that matches key 0–3; any other key leaves all four buttons as they
		// were.
		switch (key) {
			case 0:
				b0.setChecked(true);
				break;
			case 1:
				b1.setChecked(true);
				break;
			case 2:
				b2.setChecked(true);
				break;
			case 3:
				b3.setChecked(true);
				break;
		}
	}
	
	
}
