/*
 * Shows book categories as grid cells, each with a cover image and the category name. Each
 * position is given a fallback icon from a fixed set of drawables. A category with no picture URL
 * shows only its fallback icon. A category with a URL loads the remote picture rounded, and the
 * fallback icon is passed along with it. Calling updateItems swaps in a new list and redraws every
 * cell.
 */
package com.cmcc.andmusic.soundbox.module.books.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.list.HeaderFooterAdapter;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.soundbox.module.books.bean.TypeListItemInfo;
import com.cmcc.andmusic.text.StringUtil;

import java.util.List;

public final class BookTypesAdapter extends HeaderFooterAdapter
{
        /**
         * Caches the cover image and name views of one cell, looked up from the inflated cell
         * layout.
         */
        final class BookTypeItemHolder extends HeaderFooterViewHolder
        {
                public BookTypeItemHolder(View itemView)
                {
                        super(itemView);
                        coverImage = (ImageView) itemView.findViewById(R.id.books_type_img_cover);
                        typeName = (TextView) itemView.findViewById(R.id.books_type_tv_name);
                }


                private ImageView coverImage;
                private TextView typeName;
        }

        private Context       context;
        /**
         * Fallback icons indexed by position; positions past the ten entries wrap around
         * to the start.
         */
        private int[]         defaultIcons = {R.drawable.asset_speak_70_70_ico_normal, R.drawable.asset_health_70_70_ico_normal, R.drawable.asset_children_70_70_ico_normal, R.drawable.asset_news_70_70_ico_normal, R.drawable.asset_fan_70_70_ico_normal, R.drawable.asset_human_70_70_ico_normal, R.drawable.asset_english_70_70_ico_normal, R.drawable.asset_law_70_70_ico_normal, R.drawable.asset_speakshow_70_70_ico_normal, R.drawable.asset_more_70_70_ico_normal_new};


        @Override
        public void bindItem(RecyclerView.ViewHolder holder, int position, Object data)
        {
                TypeListItemInfo itemInfo=(TypeListItemInfo) data;
                BookTypeItemHolder itemHolder = (BookTypeItemHolder) holder;
                // The modulo keeps the index in range. For example, position 12 with ten icons
                // gives 12 % 10 = 2, the third icon.
                int defaultIcon = defaultIcons[position % defaultIcons.length];
                // An empty or missing picture URL, as judged by StringUtil.isEmpty, skips the
                // network load and shows the local drawable.
                if(StringUtil.isEmpty(itemInfo.getTypePic()))
                ImageLoader.loadResource(itemHolder.coverImage, defaultIcon);
                else{
                        itemInfo.getTypePic();
                        // The same fallback drawable is passed for both resource arguments of the
                        // rounded, sized load.
                        ImageLoader.loadRoundedSized(itemHolder.coverImage,itemInfo.getTypePic(),defaultIcon,defaultIcon);
                }
                itemHolder.typeName.setText(itemInfo.getTypeName());
        }

        public BookTypesAdapter(Context ctx, List<TypeListItemInfo> booksTypeList)
        {
                items = booksTypeList;
                context = ctx;
        }

        /**
         * Replaces the whole list and calls notifyDataSetChanged, so every visible cell is bound
         * again against the new data.
         */
        public void updateItems(List<TypeListItemInfo> datas)
        {
                items = datas;
                notifyDataSetChanged();
        }

        

        /**
         * Cells are inflated with the stored context and attachToRoot set to false, so the
         * RecyclerView can attach them itself.
         */
        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent)
        {
                View view = LayoutInflater.from(context).inflate(R.layout.item_grid_bookstype, parent, false);
                return new BookTypeItemHolder(view);
        }
        
}
