/*
 * Binds a caller-owned list of Sheet objects to rows of item_album_list. Which of the two public
 * listener fields is set decides how a row behaves. With sheetClickListener set, the end icon
 * shows the add image, a long press asks for the sheet menu, and the icon picks the sheet.
 * Otherwise the icon shows the delete image and taps go to listener. If both listeners are set,
 * each tap reaches both of them.
 */
package com.cmcc.andmusic.soundbox.module.music.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.soundbox.module.music.bean.Sheet;
import com.cmcc.andmusic.text.StringUtil;

import java.util.List;

/**
 * 歌单列表: one row per sheet with its cover, name and song count, and an icon at the end of the row.
 * The sheet list (listener) deletes a sheet with the icon; the add-songs list (sheetClickListener)
 * picks a sheet with it.
 */
public final class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {

    /**
     * Callbacks for the sheet list: a row tap fires both onItemClick variants in turn, the second
     * also receiving the cover image view, and the end icon fires onItemDelete.
     */
    public interface OnAlbumItemListener {
        void onItemClick(Sheet sheet);

        void onItemClick(Sheet sheet, ImageView imageView);

        void onItemDelete(Sheet sheet);
    }

    /**
     * Callbacks for picking a sheet: a row tap gives onSheetClick, a long press gives
     * onSheetMenuClick, and the end icon gives onSheetIconClick with that icon's view.
     */
    public interface SheetClickListener {
        void onSheetIconClick(Sheet sheet, ImageView add);

        void onSheetClick(Sheet sheet);

        void onSheetMenuClick(Sheet sheet);
    }

    private Context context;
    /**
     * The list is held by reference and not copied, so rows only change after the owner changes it
     * and calls a notify method.
     */
    private List<Sheet> sheets;
    /**
     * Both listener fields are public and read at click time, so setting one after binding still
     * takes effect for taps. The icon image, though, is chosen at bind time and stays as it was
     * until the row is bound again.
     */
    public OnAlbumItemListener listener;
    public SheetClickListener sheetClickListener;

    public AlbumAdapter(Context context, List<Sheet> sheets) {
        this.context = context;
        this.sheets = sheets;
    }

    /**
     * One span per sheet: the list's spacing goes under the last row only.
     */
    public int getSpanCount() {
        return sheets.size();
    }

    static final class AlbumViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView nameView;
        TextView countView;
        ImageView iconView;

        AlbumViewHolder(View view) {
            super(view);
            coverView = (ImageView) view.findViewById(R.id.my_album_pic);
            nameView = (TextView) view.findViewById(R.id.my_collection);
            countView = (TextView) view.findViewById(R.id.total);
            iconView = (ImageView) view.findViewById(R.id.menu);
        }
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(context).inflate(R.layout.item_album_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final AlbumViewHolder holder, int position) {
        final Sheet sheet = sheets.get(position);
        holder.nameView.setText(sheet.getSheetName());
        holder.countView.setText(context.getString(R.string.text_music_count, sheet.getMusicCount()));
        if (!StringUtil.isEmpty(sheet.getSheetPic())) {
            // The cover URL is rewritten through StringUtil before loading. An empty pic sets
            // music_default instead, which also replaces a cover left over from a recycled row.
            ImageLoader.loadLarge(holder.coverView, StringUtil.toHttpsUrl(StringUtil.replaceXWithM(sheet.getSheetPic())));
        } else {
            holder.coverView.setImageResource(R.drawable.music_default);
        }
        // Shows the add image when sheets are being picked, otherwise the delete image.
        holder.iconView.setImageResource(sheetClickListener != null ? R.drawable.ic_add_album : R.drawable.delete);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(sheet);
                    listener.onItemClick(sheet, holder.coverView);
                }
                if (sheetClickListener != null) {
                    sheetClickListener.onSheetClick(sheet);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (sheetClickListener != null) {
                    sheetClickListener.onSheetMenuClick(sheet);
                }
                // Returning false when no picker listener is set leaves the long press unconsumed.
                return sheetClickListener != null;
            }
        });
        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemDelete(sheet);
                }
                if (sheetClickListener != null) {
                    sheetClickListener.onSheetIconClick(sheet, holder.iconView);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return sheets.size();
    }
}
