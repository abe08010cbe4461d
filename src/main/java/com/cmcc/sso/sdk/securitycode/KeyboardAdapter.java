/*
 * Supplies the twelve cells of the number keyboard grid from VirtualKeyboard.KEYS and picks a
 * layout for each position: a labelled digit key, the delete key at position 11, or an empty
 * filler at position 9. Recycled views are reused as given, and only digit labels are reset on
 * each bind.
 */
package com.cmcc.sso.sdk.securitycode;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.cmcc.sso.sdk.R;

class KeyboardAdapter extends BaseAdapter {
	final VirtualKeyboard keyboard;

	KeyboardAdapter(VirtualKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public int getCount() {
		return VirtualKeyboard.KEYS.length;
	}

	@Override
	public Object getItem(int position) {
		return VirtualKeyboard.KEYS[position];
	}

	@Override
	public long getItemId(int position) {
		return (long) position;
	}

	/**
	 * Three layouts: digit keys (1), the delete key (2) and the empty filler (3); types count from 0.
	 */
	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// Uses the id, which equals the position: position 11 gives 2, position 9 gives 3 and all
		// others give 1, so position 10 is a digit cell showing "0".
		return this.getItemId(position) == 11L ? 2 : (this.getItemId(position) == 9L ? 3 : 1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			if (this.getItemViewType(position) == 1) {
				convertView = LayoutInflater.from(this.keyboard.context).inflate(R.layout.sso_item_grid_keyboard_key, parent, false);
				// The holder stores itself as the view's tag, and the getTag cast below depends on
				// that.
				new VirtualKeyboard.KeyViewHolder(convertView);
			} else if (this.getItemViewType(position) == 2) {
				convertView = LayoutInflater.from(this.keyboard.context).inflate(R.layout.sso_item_grid_keyboard_delete, parent, false);
			} else if (this.getItemViewType(position) == 3) {
				convertView = new LinearLayout(this.keyboard.context);
			}
		}

		if (this.getItemViewType(position) == 1) {
			VirtualKeyboard.KeyViewHolder holder = (VirtualKeyboard.KeyViewHolder) convertView.getTag();
			holder.label.setText(VirtualKeyboard.KEYS[position]);
		}

		return convertView;
	}
}
