/*
 * Shows a category title string in a list row, with a "more" button that opens
 * ListenBooksItemMoreActivity for that same string. Views are looked up once in initView and
 * filled in bind.
 */
package com.cmcc.andmusic.soundbox.module.books.ui.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.list.BaseViewHolder;
import com.cmcc.andmusic.common.list.ItemModel;
import com.cmcc.andmusic.common.list.PerfectRecyclerAdapter;
import com.cmcc.andmusic.soundbox.module.books.ui.ListenBooksItemMoreActivity;

public final class BookTypeDetailViewHolder extends BaseViewHolder<String> {

	public BookTypeDetailViewHolder(View contentView) {
		super(contentView);
	}

	private TextView typeName;
	private TextView moreButton;

	@Override
	public void initView(View contentView) {
		typeName = (TextView) contentView.findViewById(R.id.book_type_detail_typename);
		moreButton = (TextView) contentView.findViewById(R.id.book_type_detail_more);
	}

	@Override
	public <V extends BaseViewHolder<String>> void bind(PerfectRecyclerAdapter adapter, V holder,
														final ItemModel<String> item, int position) {
		// The cast throws ClassCastException if holder is any other type, so bind relies on being
		// given a BookTypeDetailViewHolder.
		BookTypeDetailViewHolder viewHolder = (BookTypeDetailViewHolder) holder;
		viewHolder.typeName.setText(item.data);
		// A new listener is set on every bind, so a recycled row launches with the title it
		// currently shows rather than one from an earlier bind.
		viewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Context context = BookTypeDetailViewHolder.this.itemView.getContext();
				ListenBooksItemMoreActivity.launch(context, item.data);
			}
		});
	}

}
