/*
 * Builds custom toasts from the sso_layout_toast layout, each with an ok, error or warning icon
 * and a message, optionally pinned near the top of the window at fixed offsets. A Builder carries
 * the icon resources and offsets into the helper, and the three make methods differ only in which
 * icon they load.
 */
package com.cmcc.sso.sdk.securitycode;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.sso.sdk.R;

/**
 * 弹框辅助类
 */
public class ToastHelper {
	private int okIconRes = R.mipmap.sso_toast_ok_icon;
	private int errIconRes = R.mipmap.sso_toast_err_icon;
	private int warnIconRes = R.mipmap.sso_toast_warn_icon;
	private int offsetX = 0;
	private int offsetY = 0;

	private ToastHelper(Builder builder) {
		this.okIconRes = builder.okIconRes;
		this.errIconRes = builder.errIconRes;
		this.warnIconRes = builder.warnIconRes;
		this.offsetX = builder.offsetX;
		this.offsetY = builder.offsetY;
	}

	public Toast makeToast(Context context, Drawable icon, String msg) {
		Toast toast = new Toast(context);
		View view = View.inflate(context, R.layout.sso_layout_toast, null);
		ImageView iconIV = (ImageView) view.findViewById(R.id.iv_sso_toast);
		TextView msgTV = (TextView) view.findViewById(R.id.tv_sso_toast);
		// A missing icon view or icon leaves the layout's own background, and an empty message
		// leaves the layout's own text.
		if (iconIV != null && icon != null) {
			setBackground(iconIV, icon);
		}

		if (!TextUtils.isEmpty(msg)) {
			msgTV.setText(msg);
		}

		// Duration 0 is Toast.LENGTH_SHORT.
		toast.setDuration(0);
		toast.setView(view);
		// Only a non-zero offset pins the toast: gravity 48 is Gravity.TOP, placed offsetX to the
		// right and offsetY down. With both offsets zero, the system default position applies. The
		// builder exposes only setOffsetY, so offsetX stays 0.
		if (this.offsetX != 0 || this.offsetY != 0) {
			toast.setGravity(48, this.offsetX, this.offsetY);
		}

		return toast;
	}

	/**
	 * 失败弹框
	 * @param context Context
	 * @param msg 提示信息
	 * @return Toast
	 */
	public Toast makeErrorToast(Context context, String msg) {
		return this.makeToast(context, loadDrawable(context, this.errIconRes), msg);
	}

	/**
	 * 警告弹框
	 * @param context Context
	 * @param msg 提示信息
	 * @return Toast
	 */
	public Toast makeWarnToast(Context context, String msg) {
		return this.makeToast(context, loadDrawable(context, this.warnIconRes), msg);
	}

	/**
	 * 成功弹框
	 * @param context Context
	 * @param msg 提示信息
	 * @return Toast
	 */
	public Toast makeOkToast(Context context, String msg) {
		return this.makeToast(context, loadDrawable(context, this.okIconRes), msg);
	}

	static Drawable loadDrawable(Context context, int id) {
		// API 21 and up use Context.getDrawable; older levels fall back to Resources.getDrawable.
		return Build.VERSION.SDK_INT >= 21 ? context.getDrawable(id) : context.getResources().getDrawable(id);
	}

	static void setBackground(View view, Drawable background) {
		// setBackground exists from API 16; earlier levels use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16) {
			view.setBackground(background);
		} else {
			view.setBackgroundDrawable(background);
		}
	}

	/**
	 * Starts with the default icons and zero offsets; only the vertical offset can be changed
	 * before build.
	 */
	public static class Builder {
		private int okIconRes = R.mipmap.sso_toast_ok_icon;
		private int errIconRes = R.mipmap.sso_toast_err_icon;
		private int warnIconRes = R.mipmap.sso_toast_warn_icon;
		private int offsetX = 0;
		private int offsetY = 0;

		public Builder() {
		}

		public ToastHelper build() {
			return new ToastHelper(this);
		}

		public Builder setOffsetY(int offsetY) {
			this.offsetY = offsetY;
			return this;
		}

	}
}
