/*
 * Binds a BookInfo into a row. initView finds the cover image and name views once, and bind loads
 * the cover through ImageLoader.loadBookCover and sets the name.
 */
package com.cmcc.andmusic.soundbox.module.books.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.list.BaseViewHolder;
import com.cmcc.andmusic.common.list.ItemModel;
import com.cmcc.andmusic.common.list.PerfectRecyclerAdapter;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.soundbox.module.books.bean.BookInfo;

public final class BookViewHolder extends BaseViewHolder<BookInfo> {

	public BookViewHolder(View contentView) {
		super(contentView);
	}

	private ImageView bookIcon;
	private TextView bookName;

	@Override
	public void initView(View contentView) {
		bookIcon = (ImageView) contentView.findViewById(R.id.book_icon);
		bookName = (TextView) contentView.findViewById(R.id.book_name);
	}

	@Override
	public <V extends BaseViewHolder<BookInfo>> void bind(PerfectRecyclerAdapter adapter, V holder,
														  ItemModel<BookInfo> item, int position) {
		// The cast assumes holder is a BookViewHolder and throws ClassCastException otherwise, and
		// item.data must be non-null.
		BookViewHolder viewHolder = (BookViewHolder) holder;
		ImageLoader.loadBookCover(viewHolder.bookIcon, item.data.getContentPicUrl());
		viewHolder.bookName.setText(item.data.getContentName());
	}

}
