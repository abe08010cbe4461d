/*
 * Renders category names as grid cells. Each MoreTypeInfo becomes one padded text cell whose tap
 * opens the more-items screen for that category name. Styling is applied once in the holder
 * constructor, and bindItem only sets the text and the click.
 */
package com.cmcc.andmusic.soundbox.module.books.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.util.DensityUtil;
import com.cmcc.andmusic.common.list.HeaderFooterAdapter;
import com.cmcc.andmusic.soundbox.module.books.bean.MoreTypeInfo;
import com.cmcc.andmusic.soundbox.module.books.ui.ListenBooksItemMoreActivity;

import java.util.List;

public final class MoreTypeAdapter extends HeaderFooterAdapter {
    Context context;

    public MoreTypeAdapter(Context context, List<MoreTypeInfo> moreTypeInfos) {
        this.items = moreTypeInfos;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).
                inflate(R.layout.item_grid_bookdetail_allchapter, parent, false);
        return new MoreTypeViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, Object item) {
        final MoreTypeInfo info = (MoreTypeInfo) item;
        // Unlike the other adapters here, no instanceof or null check guards these casts, so item
        // must be a non-null MoreTypeInfo bound to a MoreTypeViewHolder.
        MoreTypeViewHolder viewHolder = (MoreTypeViewHolder) holder;
        viewHolder.indexText.setText(info.getTypeName());
        viewHolder.indexText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The category is handed over by its name, with no id.
                ListenBooksItemMoreActivity.launch(context,info.getTypeName());
            }
        });

    }

    /**
     * Not static, so the constructor can use the adapter's context for colors, sizes and
     * drawables.
     */
    final class MoreTypeViewHolder extends HeaderFooterViewHolder {
        TextView indexText;

        public MoreTypeViewHolder(View view) {
            super(view);
            indexText = (TextView) view.findViewById(R.id.item_chapter_index);
            indexText.setTextColor(context.getResources().getColor(R.color.text_color_1));
            // Vertical padding is half the horizontal padding and rounds down. A 30px side padding
            // gives 15px top and bottom; 25px would give 12px.
            int padding = DensityUtil.dipToPx(context, 10.0F);
            indexText.setPadding(padding, padding / 2, padding, padding / 2);
            indexText.setBackground(context.getResources().getDrawable(R.drawable.bg_call_cell));

        }
    }
}
