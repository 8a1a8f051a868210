/*
 * Login screen. onCreate shows the intro when it is due, shows or hides the platform-settings
 * icon, and shows the head photo for the last saved user guid; focusing the password field swaps
 * in the photo for the typed id. The login button or the keyboard's Go action calls login, which
 * checks the fields, clears the MQTT instance, shows loading and runs LoginTask through
 * checkLogin. LoginRefresh hides loading and lets ResponseHandler choose among the success,
 * timeout and failure callbacks; on success it saves the login, opens the main screen and closes
 * this one.
 */
package com.quaralia.mobileoa.actys;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.mqtt.MqttManager;
import com.quaralia.frame.R;
import com.quaralia.frame.common.ImageOptions;
import com.quaralia.frame.common.ResponseHandler;
import com.quaralia.frame.common.SecurityConfig;
import com.quaralia.frame.core.config.prefs.PrefsStore;
import com.quaralia.WMH.actys.MainActivity;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.utils.DeviceUtil;
import com.quaralia.frame.core.utils.ToastUtil;
import com.quaralia.mobileoa.action.IntroAction;
import com.quaralia.mobileoa.action.LoginAction;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.action.MOAUserAction;
import com.quaralia.mobileoa.task.LoginTask;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;
import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MOALoginActivity extends MOABaseActivity {
	ImageLoader imageLoader;
	@InjectView(R.id.headImageView) RoundedImageView headImageView;
	@InjectView(R.id.etLoginId) EditText etLoginId;
	@InjectView(R.id.etPsw) EditText etPassword;
	@InjectView(R.id.ivSetPlatform) ImageView ivSetPlatform;

	@OnClick(R.id.btnLogin)
	public void login() {
		// The id must be non-empty after trimming, while the password only needs to be non-empty
		// as typed, so an id of "  " is rejected but a password of "  " passes.
		if (!TextUtils.isEmpty(etLoginId.getText().toString().trim()) && !TextUtils.isEmpty(etPassword.getText())) {
			// 清空mqtt的实体
			MqttManager.clearInstance();
			showLoading();
			checkLogin();
		}
		else {
			ToastUtil.show(getContext(), "请输入用户名和密码");
		}
	}

	void checkLogin() {
		LoginTask data_Login = new LoginTask();
		// The id is trimmed and lowercased before sending, while the password goes exactly as
		// typed.
		data_Login.loginId = etLoginId.getText().toString().trim().toLowerCase();
		data_Login.password = etPassword.getText().toString();
		data_Login.refreshHandler = new LoginRefresh();
		data_Login.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.moa_login);
		loadIntroPage();
		// Must be set before displayPhoto below, which uses the field; moving the photo call above
		// this line would dereference a null loader.
		imageLoader = ImageLoader.getInstance();
		getNbBar().hide();
		displaySetIcon();
		displayPhoto(PrefsStore.getValue("MOAConfigKeys_LoginPageUserGuid"));
		etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Looks up the guid for the typed id each time the password field gains focus;
					// an empty guid leaves the current photo in place.
					String usergUID = new MOAUserAction(MOALoginActivity.this).getUserGuid(etLoginId.getText().toString().trim());
					displayPhoto(usergUID);
				}
			}
		});
		etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
				if (actionId == EditorInfo.IME_ACTION_GO) {
					login();
				}
				// Returning false lets the editor's default handling run after login has been
				// started.
				return false;
			}
		});

		// Tapping the head photo shows the device id with a button that copies it to the
		// clipboard.
		headImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
				dialog.setTitle("设备ID信息");
				dialog.setMessage(DeviceUtil.getDeviceId(getApplication()));
				dialog.setPositiveButton("复制", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						// 将文本内容放到系统剪贴板里。
						cm.setPrimaryClip(ClipData.newPlainText("text", DeviceUtil.getDeviceId(getApplication())));
						ToastUtil.show(getActivity(), "复制成功");
					}
				});
				dialog.create().show();
			}
		});
	}

	public void displayPhoto(String usergUid) {
		// A null or empty guid leaves the head view as it is, with no request made.
		if (!TextUtils.isEmpty(usergUid)) {
			imageLoader.displayImage(MOACommonAction.getHeadImageUrl(usergUid),
					headImageView,
					ImageOptions.getOptions(
							R.drawable.img_man_head_bg,
							R.drawable.img_man_head_bg,
							false,
							true));
		}
	}

	public void displaySetIcon() {
		if (MOABaseInfo.isDisplaySetConfigIcon()) {
			ivSetPlatform.setVisibility(View.VISIBLE);
		}
		else {
			ivSetPlatform.setVisibility(View.GONE);
		}
	}

	/**
	 * 打开平台设置页
	 */
	@OnClick(R.id.ivSetPlatform)
	public void go2platformSet() {
		startActivity(new Intent(this, MOASetPlatform.class));
	}

	public void loadIntroPage() {
		// The intro is marked as shown right after it is launched, so it appears only until
		// markIntroShown takes effect.
		if (IntroAction.needShowIntro()) {
			IntroAction.showIntro(getActivity());
			IntroAction.markIntroShown();
		}
	}

	class LoginRefresh implements BaseTask.RefreshHandler {
		@Override
		public void refresh(final Object obj) {
			hideLoading();
			// The response is cast to JsonObject before ResponseHandler sees it, and the callback
			// slot after success is passed as null.
			new ResponseHandler(getBaseActivity(), (JsonObject) obj, new ResponseHandler.SuccessCallback() {
				@Override
				public void deal() {
					// Re-reads both fields when the response arrives, so it saves what they hold
					// then, with the id trimmed and lowercased as in checkLogin.
					LoginAction.saveLoginInfo(obj, etLoginId.getText().toString().trim().toLowerCase(), etPassword.getText().toString());
					// 去主页
					Intent intent = new Intent(getContext(), MainActivity.class);
					startActivity(intent);
					finish();
					// These still run after finish, because finish only schedules the close and
					// does not end this method.
					SecurityConfig.onLoginSuccess();
					DeviceUtil.recordLogin(getContext());
				}
			}, null, new ResponseHandler.TimeoutCallback() {

				@Override
				public void deal() {
					ToastUtil.show(getContext(), "网络请求超时");
				}

			}, new ResponseHandler.FailCallback() {

				@Override
				public void deal() {
					ToastUtil.show(getContext(), "服务器请求失败");
				}

			}).handle();

		}
	}
}
