/*
 * A full-width, focusable popup that shows the given adapter's items in a four-column RecyclerView
 * grid inflated from a dialog layout. Its height depends on how many items the adapter holds.
 */
package com.cmcc.andmusic.widget;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.util.DensityUtil;
import com.cmcc.andmusic.common.list.HeaderFooterAdapter;

public final class GridPopupWindow extends PopupWindow {
	private Activity activity;
	private HeaderFooterAdapter adapter;
	private View contentView;

	private RecyclerView recyclerView;
	public PopupCallback callback;

	public interface PopupCallback {
	}

	@Override
	public final void dismiss() {
		super.dismiss();

	}

	/**
	 * The adapter and its getItems() list must be non-null, because the constructor reads the item
	 * count to choose the height.
	 */
	public GridPopupWindow(Activity activity, HeaderFooterAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
		contentView = View.inflate(activity, R.layout.dialog_grid_layout, null);
		recyclerView = (RecyclerView) contentView.findViewById(R.id.dialog_grid_recyclerView);
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(contentView);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		// More than 20 items (beyond five full rows of four) caps the height at 230 dp converted
		// to pixels so the grid scrolls inside it; 20 or fewer wrap to their content.
		if (this.adapter.getItems().size() > 20) {
			setHeight(DensityUtil.dipToPx(activity, 230.0F));
		} else {
			setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		}
		recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
		recyclerView.setAdapter(this.adapter);

	}

}
