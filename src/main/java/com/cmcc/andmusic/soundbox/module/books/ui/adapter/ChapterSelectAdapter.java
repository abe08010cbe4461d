/*
 * Shows a grid of chapter labels. A chapter whose isClick flag is set is highlighted with the
 * main-color background and white text; the others get a light background and hint-colored text. A
 * tap on a label goes to itemClickListener with the chapter and its position, but only when the
 * network is available and a listener is set. The adapter keeps the list in its own chapters field
 * and also hands it to the base class through setItems. Binding reads chapters by position and the
 * count comes from chapters.size(), so both lookups depend on this one list.
 */
package com.cmcc.andmusic.soundbox.module.books.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.util.NetworkUtils;
import com.cmcc.andmusic.common.list.HeaderFooterAdapter;
import com.cmcc.andmusic.soundbox.module.books.bean.ChapterAllGridItem;

import java.util.List;

public final class ChapterSelectAdapter extends HeaderFooterAdapter
{
        /**
         * The context is used to inflate cells, resolve text colors and check the network.
         */
        Context           context;
        /**
         * The row data is read from this list, not from the data argument passed to bindItem.
         */
        private List<ChapterAllGridItem> chapters;
        /**
         * Public so the owner can assign it at any time; it is checked for null when a tap occurs.
         */
        public OnItemClickListener itemClickListener;

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent)
        {
                return new  ChapterItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_grid_bookdetail_allchapter, parent,
                false));
        }

        public static final class ChapterItemViewHolder extends HeaderFooterAdapter.HeaderFooterViewHolder
        {
                public ChapterItemViewHolder(View itemView)
                {
                        super(itemView);
                        chapterLayout=(LinearLayout) itemView.findViewById(R.id.chapter_layout);
                        indexText=(TextView) itemView.findViewById(R.id.item_chapter_index);
                        // This sets the unselected background as a starting look; bindItem sets
                        // the background again on every bind.
                        indexText.setBackgroundResource(R.drawable.bg_round_all_10_color_f2f2f2);
                }
                LinearLayout chapterLayout;
                TextView indexText;

        }

        @Override
        public void bindItem(RecyclerView.ViewHolder holder, int position, Object data)
        {
                // Holders of any other type, such as base-class headers or footers, are left
                // untouched.
                if (holder instanceof ChapterItemViewHolder)
                {
                        final ChapterAllGridItem item = chapters.get(position);
                        // A null chapter entry leaves the row's views and click listener as they
                        // were.
                        if (item != null)
                        {
                                // Both background and text color are set in each branch. This
                                // matters because a recycled holder may still carry the other
                                // state's styling.
                                if (item.isClick())
                                {
                                        ((ChapterItemViewHolder) holder).indexText.setBackgroundResource(R.drawable.bg_round_all_10_color_main);
                                        ((ChapterItemViewHolder) holder).indexText.setTextColor(context.getResources().getColor(R.color.white));
                                }
                                else
                                {
                                        ((ChapterItemViewHolder) holder).indexText.setBackgroundResource(R.drawable.bg_round_all_10_color_f2f2f2);
                                        ((ChapterItemViewHolder) holder).indexText.setTextColor(context.getResources().getColor(R.color.text_color_hint));
                                }
                                ((ChapterItemViewHolder) holder).indexText.setText(item.getName());
                                ((ChapterItemViewHolder) holder).indexText.setOnClickListener(new View.OnClickListener()
                                {
                                        @Override
                                        public void onClick(View view)
                                        {
                                                // The position passed on is the one captured when
                                                // this row was bound.
                                                if (NetworkUtils.isNetworkAvailable(context))
                                                        if (itemClickListener != null)
                                                                itemClickListener.onItemClick(item, position);

                                        }
                                });
                        }
                }

        }
        
        public ChapterSelectAdapter(Context ctx, List<ChapterAllGridItem> chapterAllGridItems)
        {
                context = ctx;
                chapters = chapterAllGridItems;
                // The list is also handed to the base adapter, so it sees the same chapters this
                // class reads directly.
                setItems(chapters);
        }

        public interface OnItemClickListener
        {
                public void onItemClick(ChapterAllGridItem item, int position);
        }

        @Override
        public int getItemCount()
        {
                return chapters.size();
        }

        @Override
        public long getItemId(int position)
        {
                return position;
        }
}
