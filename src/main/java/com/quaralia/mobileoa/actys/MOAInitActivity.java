/*
 * Splash screen that shows a banner slideshow fetched from the server and a circular countdown,
 * then sends the user on. onCreate binds the three views, checks the OS level and the storage
 * permission, and calls initProcess only when both pass; onRequestPermissionsResult calls it after
 * a later grant. A delayed post runs getPicture, whose callback fills the banner or shows the
 * fallback image and then restarts the countdown. A tap on the countdown or its end goes through
 * the same gesture-lock check into intentPage, and onActivityResult handles what the lock screen
 * returns.
 */
package com.quaralia.mobileoa.actys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.quaralia.WMH.action.CommonAction;
import com.quaralia.WMH.actys.MainActivity;
import com.quaralia.frame.R;
import com.quaralia.frame.common.SecurityConfig;
import com.quaralia.frame.core.config.prefs.PrefsStore;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.utils.DeviceUtil;
import com.quaralia.frame.core.utils.DialogUtil;
import com.quaralia.frame.core.utils.ToastUtil;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.webloader.BaseWebLoader;
import com.quaralia.xc.model.XC_ListModel;
import com.quaralia.xc.task.GetInfoList_Task;
import com.quaralia.xc.util.CircleTextProgressbar;
import com.quaralia.xc.util.BannerImageLoader;
import com.quaralia.xc.util.PermissionUtil;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import haibison.android.lockpattern.LockPatternActivity;

import java.util.ArrayList;
import java.util.List;

public class MOAInitActivity extends MOABaseActivity {
	ImageView ivBg;
	Banner banner;
	CircleTextProgressbar mTvDefault;
	/**
	 * Guards the first-login branch of intentPage so the web page is started at most once per
	 * instance, even if intentPage is reached twice, for example by the countdown and by a gesture
	 * result.
	 */
	boolean isgoto = true;

	public MOAInitActivity() {
	}

	/**
	 * Sends the screen size as decimal strings (a 1080-pixel-wide screen sends "1080") so the
	 * server can size the images.
	 */
	public void getPicture() {
		GetInfoList_Task task = new GetInfoList_Task();
		task.width = "" + DeviceUtil.getScreenWidth(this);
		task.height = "" + DeviceUtil.getScreenHeight(this);
		task.refreshHandler = new BaseTask.RefreshHandler() {
			@Override
			public void refresh(Object obj) {
				hideLoading();
				// On a failed response nothing below runs, so the views keep their layout state
				// and the countdown is not restarted here.
				if (MOACommonAction.checkResponse(obj, true, getContext())) {
					List<XC_ListModel> list = CommonAction.getListDataFromJson(obj, XC_ListModel.class, "infoList",
							"");
					// banner轮播图
					if (list.size() > 0) {
						ivBg.setVisibility(View.GONE);
						banner.setVisibility(View.VISIBLE);
						List<String> imageUrls = new ArrayList<>();//放置展示的图片路径，URL或者drawable
						for (int i = 0; i < list.size(); i++) {
							// Takes only the first URL of each item, so every item must carry at
							// least one image URL or get(0) throws.
							imageUrls.add(list.get(i).imgUrlList.get(0));
						}
						//设置轮播样式
						banner.setBannerStyle(0);
						//设置图片加载器

						banner.setImageLoader(new BannerImageLoader());
						//设置图片资源，参数为数据源
						banner.setImages(imageUrls);
						//设置图片动画效果
						banner.setBannerAnimation(Transformer.DepthPage);
						//isAutoPlay(true):设置为true自动轮播，设置为false不会轮播(只展示第一张)
						banner.isAutoPlay(true);
						//设置轮播间隔时间
						banner.setDelayTime(2500);
						//设置指示器位置
						banner.setIndicatorGravity(6);
						//banner设置方法全部调用完毕时最后调用
						banner.start();
						ivBg.setVisibility(View.GONE);
					}
					else {
						ivBg.setVisibility(View.VISIBLE);
						banner.setVisibility(View.GONE);
					}
					// Runs after either branch, so the countdown starts over from the full time
					// once the banner or the fallback image is chosen.
					mTvDefault.reStart();
				}
			}
		};
		task.start();

	}

	/**
	 * Sets the countdown to 6000 ms, its colours and width, and wires the two routes: the progress
	 * listener under id 1 and the tap handler.
	 */
	public void initProcess() {
		//进度时间为毫秒
		mTvDefault.setTimeMillis(6000);
		//设置轮廓颜色，空心圆外圈颜色
		mTvDefault.setOutLineColor(Color.TRANSPARENT);
		//设置填充圆颜色，中心部分
		mTvDefault.setInCircleColor(Color.parseColor("#AAC6C6C6"));
		//设置进度圆条颜色
		mTvDefault.setProgressColor(Color.DKGRAY);
		//设置进度圆条宽度
		mTvDefault.setProgressLineWidth(3);
		//设置倒计时进度监听
		mTvDefault.setCountdownProgressListener(
				1, progressListener);
		//设置跳转监听
		mTvDefault.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tap routes now, so the countdown that goes on must not route again.
				mTvDefault.setCountdownProgressListener(1, null);
				// The lock screen opens only when a gesture is stored and gesture unlock is turned
				// on; request code 1002 is the one onActivityResult checks.
				if (SecurityConfig.isGestureSet() && MOACommonAction.isGestureEnabled()) {
					Intent intent = LockPatternActivity.newIntentToComparePattern(getContext(),
							SecurityConfig.getGesturePassword().toCharArray());
					startActivityForResult(intent, 1002);
				}
				else {
					intentPage();
				}
			}
		});

	}

	private CircleTextProgressbar.OnCountdownProgressListener progressListener = new CircleTextProgressbar
			.OnCountdownProgressListener() {
		public void onProgress(int what, int progress) {
			// Routing happens only when the countdown reaches zero; a tap before then removes this
			// listener, so only one of the two routes.
			if (progress == 0) {
				if (SecurityConfig.isGestureSet() && MOACommonAction.isGestureEnabled()) {
					Intent intent = LockPatternActivity.newIntentToComparePattern(getContext(),
							SecurityConfig.getGesturePassword().toCharArray());
					startActivityForResult(intent, 1002);
				}
				else {
					intentPage();
				}
			}
		}
	};

	/**
	 * Picks the next screen from the stored isFirstLogin flag. When it is "1" the main screen
	 * opens; otherwise the bundled position page opens in the web loader with no back button. On a
	 * first run the flag is not "1", so the web page opens and the flag is set, and on the next
	 * launch the main screen opens instead.
	 */
	void intentPage() {
		if (PrefsStore.getValue("isFirstLogin").equals("1")) {
			startActivity(new Intent(getActivity(), MainActivity.class));
			finish();
		}
		else if (isgoto) {
			isgoto = false;
			// The flag is written before the page starts, so later launches take the main-screen
			// branch even if this page is closed at once.
			PrefsStore.putValue("isFirstLogin", "1");

			Intent intent = new Intent(getActivity(), BaseWebLoader.class);
			intent.putExtra("PAGE_URL", "file:///android_asset/ejs.m7.gatewayxc/pages/homepage/position.html");
			intent.putExtra("PAGE_TITLE", "");
			intent.putExtra("showBackButton", false);
			startActivity(intent);
			finish();

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is tied to request 1002. Result 2 offers a relogin whatever the request,
		// and RESULT_CANCELED closes the splash.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1002) {
				intentPage();
			}
		}
		else if (resultCode == 2) {

			// Offers a relogin on confirm; the other button only closes the splash.
			DialogUtil.showConfirmDialog(getActivity(), "是否忘记密码?", "重新登录", false, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					MOACommonAction.relogin(getActivity());
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});

		}
		else if (resultCode == Activity.RESULT_CANCELED) {

			finish();

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getNbBar().hide();
		setLayout(R.layout.moa_init);
		// Written on every launch, before any version or permission check.
		PrefsStore.putValue("MOA_KEY_ZhengCeShi", "1");

		// The runnable runs on this thread's looper only after onCreate returns, so banner, ivBg
		// and mTvDefault are already assigned when getPicture uses them. The fetch starts 1000 ms
		// later, whatever the version and permission checks below decide.
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				getPicture();
			}
		}, 1000);
		banner = (Banner) findViewById(R.id.banner);
		ivBg = (ImageView) findViewById(R.id.ivBg);
		mTvDefault = (CircleTextProgressbar) findViewById(R.id.tv_default);
		// 设置图片加载器
		banner.setImageLoader(new BannerImageLoader());
		// On systems below Jelly Bean only an exit dialog is shown; initProcess never runs, so
		// neither the tap nor the countdown can route.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
			b.setMessage("当前系统不支持移动办公要求最低版本");
			b.setTitle("兼容性提示");
			b.setPositiveButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			b.create().show();
		}
		else if (!PermissionUtil.checkPermissionAllGranted(getContext(), PermissionUtil.PERMISSION_STORAGE)) {
			PermissionUtil.startRequestPermissions(getContext(), PermissionUtil.PERMISSION_STORAGE, PermissionUtil
					.REQUESTCODE_PERMISSION_STORAGE);
		}
		else {
			initProcess();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == PermissionUtil.REQUESTCODE_PERMISSION_STORAGE) {
			try {
				// If the grant is refused, the splash shows a toast and closes; an
				// IllegalArgumentException is only printed, which leaves the splash open with no
				// countdown armed.
				if (PermissionUtil.checkPermissionAllGranted(getContext(), PermissionUtil.PERMISSION_STORAGE)) {
					initProcess();// 初始化
				}
				else {
					ToastUtil.show(getActivity(), "未开启权限！");
					finish();
				}
			}
			catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

}
