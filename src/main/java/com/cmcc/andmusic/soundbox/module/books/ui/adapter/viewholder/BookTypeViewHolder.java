/*
 * Binds a book category (TypeListItemInfo) into a cell. The name goes into a TextView, and the
 * cover comes from the item's picture URL, or from a local icon table when that URL is empty.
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
import com.cmcc.andmusic.soundbox.module.books.bean.TypeListItemInfo;
import com.cmcc.andmusic.text.StringUtil;

public final class BookTypeViewHolder extends BaseViewHolder<TypeListItemInfo> {

	public BookTypeViewHolder(View contentView) {
		super(contentView);
	}

	/**
	 * Ten local fallback icons, indexed by adapter position, so reordering them changes which icon
	 * each position shows.
	 */
	private int[] defaultIcons = {R.drawable.asset_speak_70_70_ico_normal,
								  R.drawable.asset_health_70_70_ico_normal,
								  R.drawable.asset_children_70_70_ico_normal,
								  R.drawable.asset_news_70_70_ico_normal,
								  R.drawable.asset_fan_70_70_ico_normal,
								  R.drawable.asset_human_70_70_ico_normal,
								  R.drawable.asset_english_70_70_ico_normal,
								  R.drawable.asset_law_70_70_ico_normal,
								  R.drawable.asset_speakshow_70_70_ico_normal,
								  R.drawable.asset_more_70_70_ico_normal_new};

	private ImageView typeImage;
	private TextView typeName;

	@Override
	public void initView(View contentView) {
		typeImage = (ImageView) contentView.findViewById(R.id.books_type_img_cover);
		typeName = (TextView) contentView.findViewById(R.id.books_type_tv_name);
	}

	@Override
	public <V extends BaseViewHolder<TypeListItemInfo>> void bind(PerfectRecyclerAdapter adapter, V holder, ItemModel<TypeListItemInfo> item, int position) {
		// Holders of any other type are left unbound without error, and item.data must not be null
		// since both branches read it.
		if (holder instanceof BookTypeViewHolder) {
			BookTypeViewHolder viewholder = (BookTypeViewHolder) holder;
			// An empty picture URL falls back to defaultIcons[position]; positions past the last
			// entry wrap around to the start of the array.
			if (StringUtil.isEmpty(item.data.getTypePic())) {
				// For example, position 12 gives 12 % 10 = 2, the third icon, and position 9 gives
				// the last one.
				ImageLoader.loadResource(viewholder.typeImage, defaultIcons[position % defaultIcons.length]);
			} else {
				ImageLoader.load(viewholder.typeImage, item.data.getTypePic());
			}
			viewholder.typeName.setText(item.data.getTypeName());
		}
	}

}
