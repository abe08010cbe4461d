/*
 * Custom layout holding a twelve-cell number keyboard grid. Its constructors inflate the keyboard
 * layout into the view, then attach a KeyboardAdapter to draw the cells and a KeyItemClickListener
 * to report taps to whatever KeyboardListener is set.
 */
package com.cmcc.sso.sdk.securitycode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.sso.sdk.R;

/**
 * 数字键盘
 */
public class VirtualKeyboard extends RelativeLayout {
	/**
	 * Grid order: positions 0 to 8 hold "1" to "9", 9 is a blank filler, 10 is "0" and 11 is the
	 * delete key. The adapter and the click listener both key off these positions.
	 */
	static final String[] KEYS;
	Context context;
	KeyboardListener listener;
	private GridView gridView;
	/**
	 * Created in the field initialiser, before the constructor body runs initView, which attaches
	 * it to the grid.
	 */
	private BaseAdapter adapter = new KeyboardAdapter(this);

	public VirtualKeyboard(Context context) {
		this(context, (AttributeSet) null);
	}

	public VirtualKeyboard(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VirtualKeyboard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.initView();
	}

	private void bindItemClick() {
		this.gridView.setOnItemClickListener(new KeyItemClickListener(this));
	}

	private void initView() {
		View view = View.inflate(this.context, R.layout.sso_layout_nums_keyboard, this);
		this.gridView = (GridView) view.findViewById(R.id.sso_gv_keyboard);
		this.gridView.setAdapter(this.adapter);
		this.bindItemClick();
	}

	/**
	 * 设置键盘输入回调监听
	 * @param listener 回调监听
	 */
	public void setOnClickKeyboardListener(KeyboardListener listener) {
		this.listener = listener;
	}

	/**
	 * 键盘输入回调监听
	 */
	public interface KeyboardListener {
		/**
		 * 输入数字
		 * @param key 数字
		 */
		void onKeyPress(String key);

		/**
		 * 删除字符
		 */
		void onDelete();
	}

	static {
		KEYS = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "<<"};
	}

	/**
	 * Caches the key's label view and stores itself as the view's tag so the adapter can reuse it.
	 */
	static class KeyViewHolder {
		TextView label;

		public KeyViewHolder(View view) {
			this.label = (TextView) view.findViewById(R.id.sso_tv_keyboard_keys);
			view.setTag(this);
		}
	}
}
