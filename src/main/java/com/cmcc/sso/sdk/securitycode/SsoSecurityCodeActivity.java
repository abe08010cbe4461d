/*
 * Screen where the user either sets or enters a security code, depending on the MODE_SET extra.
 * Digits from the on-screen keyboard fill the code view. Once the view reports a finished code,
 * the request goes through AuthnHelper and its reply is mapped to a handler message. The handler
 * then shows a toast and either clears the input or reports back through the static callback and
 * closes. Fields are package-private so the listener classes can read and drive them.
 */
package com.cmcc.sso.sdk.securitycode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmcc.sso.sdk.R;
import com.cmcc.sso.sdk.auth.AuthnHelper;
import com.cmcc.sso.sdk.auth.TokenListener;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全码设置与校验页面
 *
 */
public class SsoSecurityCodeActivity extends Activity {
	boolean modeSet;
	String appId;
	String appKey;
	Context context;
	String userName;
	TokenListener tokenListener;
	AuthnHelper authnHelper;
	ToastHelper toastHelper;
	ActivityHandler handler = new ActivityHandler(this);
	private Dialog loadingDialog;
	/**
	 * Static and shared across instances; onDestroy clears it, and every use here checks it for
	 * null.
	 */
	public static TokenListener callback;
	/**
	 * JSON text from the CARRYINFO extra, handed to the callback by returnResult after a code
	 * 102000 reply.
	 */
	private String carryInfo;
	private VirtualKeyboard keyboard;
	private ImageView closeIcon;
	private TextView userView;
	private TextView tipsView;
	private TextView forgetView;
	PayEditText inputView;
	private TextView titleView;
	String descUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run first because initViews reads userName and modeSet, and bindListeners
		// needs the views that initViews finds.
		initData();
		initViews();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		callback = null;
		super.onDestroy();
	}
	
	private void initData() {
		this.context = this;
		this.authnHelper = new AuthnHelper(context);
		this.appId = getIntent().getStringExtra("appid");
		this.appKey = getIntent().getStringExtra("appkey");
		this.userName = getIntent().getStringExtra("username");
		this.descUrl = getIntent().getStringExtra("descurl");
		this.carryInfo = getIntent().getStringExtra("CARRYINFO");
		this.modeSet = getIntent().getBooleanExtra("MODE_SET", false);
		this.tokenListener = new ActivityTokenListener(this);
	}

	private void initViews() {
		setContentView(R.layout.sso_layout_sec_code_manager);
		//状态栏颜色透明度设置
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(Color.TRANSPARENT);
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		//输入密码
		this.inputView = (PayEditText) findViewById(R.id.sso_edt_seccode_input);
		//键盘
		this.keyboard = (VirtualKeyboard) findViewById(R.id.sso_nums_keyboard);
		this.closeIcon = (ImageView) findViewById(R.id.sso_iv_seccode_close_icon);
		this.forgetView = (TextView) findViewById(R.id.sso_tv_forget_pwd);
		this.userView = (TextView) findViewById(R.id.sso_tv_safecode_login_user);
		this.tipsView = (TextView) findViewById(R.id.sso_tv_set_securitycode_tips);
		this.titleView = (TextView) findViewById(R.id.sso_tv_secur_code_title);

		//手机号码中间四位设置*号
		if (!TextUtils.isEmpty(userName)) {
			// Masks the four characters that start eight from the end: "12345678901" has
			// substring(3, 7) "4567" and shows "123****8901". Names with "@" or with fewer than
			// eight characters appear unchanged. Note that replace swaps every occurrence of that
			// substring.
			if (userName.length() >= 8 && !userName.contains("@")) {
				this.userView.setText(userName.replace(userName.substring(userName.length() - 8, userName.length() - 4), "****"));
			} else {
				this.userView.setText(userName);
			}
		}

		//模式切换
		if (modeSet) {
			//设置密码
			this.tipsView.setVisibility(View.VISIBLE);
			this.forgetView.setVisibility(View.GONE);
			this.titleView.setText(R.string.sso_string_set_seccode_title);
		} else {
			//校验密码
			this.tipsView.setVisibility(View.GONE);
			this.forgetView.setVisibility(View.VISIBLE);
			this.titleView.setText(R.string.sso_string_input_seccode_title);
		}
	}

	private void bindListeners() {
		this.keyboard.setOnClickKeyboardListener(new KeyboardInputListener(this));
		this.closeIcon.setOnClickListener(new CloseClickListener(this));
		this.inputView.setOnInputFinishedListener(new InputFinishedListener(this));
		this.forgetView.setOnClickListener(new ForgetPwdClickListener(this));
	}

	/**
	 * 获取提示文字相对可见区域顶部的纵向偏移量
	 * @return 偏移量
	 */
	final int getKeyboardOffset() {
		// Subtracts the visible frame's top from the window y of the tips view in set mode, or of
		// the forget view otherwise; for example, top 72 and y 500 give 428.
		Rect outRect = new Rect();
		((Activity) this.context).getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
		int topOffset = outRect.top;
		int[] location = new int[2];
		if (modeSet) {
			this.tipsView.getLocationInWindow(location);
		} else {
			this.forgetView.getLocationInWindow(location);
		}

		int y = location[1];

		return (y - topOffset);
	}

	/**
	 * 显示loading框
	 * @param context Context
	 */
	final void showLoading(Context context) {
		// The dialog is built once and reused until dismissLoading drops it; the back key can
		// cancel it, but a touch outside cannot.
		if (this.loadingDialog == null) {
			this.loadingDialog = new Dialog(context, R.style.sso_style_dialog);
			this.loadingDialog.setContentView(new ProgressBar(this.context));
			this.loadingDialog.setCanceledOnTouchOutside(false);
			this.loadingDialog.setCancelable(true);
		}

		if (this.loadingDialog != null && !this.loadingDialog.isShowing()) {
			this.loadingDialog.show();
		}
	}

	/**
	 * 消失loading框
	 */
	private void dismissLoading() {
		if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
			this.loadingDialog.dismiss();
			// Dropping the reference makes the next showLoading build a fresh dialog.
			this.loadingDialog = null;
		}
	}

	private void returnResult() {
		try {
			// With carry info and a callback, the callback gets the parsed carry info; otherwise
			// it gets a new object with resultCode 102299, if there is a callback at all. A JSON
			// parse error is printed, and the activity still finishes.
			if (this.carryInfo != null && SsoSecurityCodeActivity.callback != null) {
				JSONObject result = new JSONObject(this.carryInfo);
				SsoSecurityCodeActivity.callback.onGetTokenComplete(result);
			} else {
				JSONObject result = new JSONObject();
				result.put("resultCode", 102299);
				if (SsoSecurityCodeActivity.callback != null) {
					SsoSecurityCodeActivity.callback.onGetTokenComplete(result);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.finish();
	}

	/**
	 * Runs reply messages on the thread whose looper it was created on. The weak reference lets a
	 * finished activity be collected, and messages for a missing or finishing activity are
	 * dropped.
	 */
	static class ActivityHandler extends Handler {
		private WeakReference<SsoSecurityCodeActivity> activityRef;

		public ActivityHandler(SsoSecurityCodeActivity activity) {
			this.activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			SsoSecurityCodeActivity activity = this.activityRef.get();
				if ((activity != null) && (!activity.isFinishing())) {
				activity.dismissLoading();
				String text = msg.obj != null ? msg.obj.toString() : "";
				// what 1 shows an error toast and what 2 a warning toast, and both clear the input
				// for another try. What 0 shows an OK toast and returns the result, while other
				// values only dismiss the loading dialog.
				switch (msg.what) {
				case 1:
					activity.toastHelper.makeErrorToast(activity, text).show();
					activity.inputView.clearInput();
					break;
				case 2:
					activity.toastHelper.makeWarnToast(activity, text).show();
					activity.inputView.clearInput();
					break;
				case 0:
					activity.toastHelper.makeOkToast(activity, text).show();
					activity.returnResult();
				}
			}
		}
	}
}
