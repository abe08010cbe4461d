/*
 * Lists song sheets behind a fixed header row: position 0 is the header, and position p for p ≥ 1
 * shows sheets[p - 1], so the count is always one more than the list size. Both the header and
 * each row's goToAlbumLayout report taps to itemClickListener with the adapter position, so the
 * header reports 0 and sheet i reports i + 1. When no listener is set, taps do nothing.
 */
package com.cmcc.andmusic.soundbox.module.music.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.soundbox.module.music.bean.Sheet;
import com.cmcc.andmusic.text.StringUtil;

import java.util.List;

/**
 * 歌单列表适配器
 */
public final class SheetAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Sheet> sheets;

    private Context context;

    public SheetAdapter2(Context context, List<Sheet> sheets) {
        this.context = context;
        this.sheets = sheets;
    }

    /**
     * Receives the adapter position including the header offset, so a caller subtracts 1 to index
     * the sheet list.
     */
    public interface OnItemClickListener {
        void onItemClick(int postion);
    }

    /**
     * Assigned by the caller; it may stay null, and every click handler checks for that.
     */
    public OnItemClickListener itemClickListener = null;

    public static final class HeadViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout headView;

        public HeadViewHolder(View itemView) {
            super(itemView);
            headView = (LinearLayout) itemView.findViewById(R.id.head_view);
        }
    }

    public static final class SheetViewHolder extends RecyclerView.ViewHolder {
        TextView collectionView;
        TextView totalView;
        ImageView albumPicView;
        TextView dividerView;
        RelativeLayout goToAlbumLayout;
        RelativeLayout musicPicLayout;

        public SheetViewHolder(View view) {
            super(view);
            goToAlbumLayout = (RelativeLayout) view.findViewById(R.id.go_to_album_detail);
            musicPicLayout = (RelativeLayout) view.findViewById(R.id.music_pic);
            albumPicView = (ImageView) view.findViewById(R.id.my_album_pic);
            collectionView = (TextView) view.findViewById(R.id.my_collection);
            totalView = (TextView) view.findViewById(R.id.total);
            dividerView = (TextView) view.findViewById(R.id.line);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header type; every later position is a sheet row.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        //因为getItemViewType的不同，所以有了这种布局区别的判断

        RecyclerView.ViewHolder holder = null;
        if (type == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.song_listview_head, parent, false);
            holder = new HeadViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_my_album_add, parent, false);

            holder = new SheetViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder t, final int p) {
        //如果是头部，那么就按照头部来初始化，如果是内容，那么就按照内容初始化
        if (t instanceof HeadViewHolder) {
            HeadViewHolder holder = (HeadViewHolder) t;
            holder.headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(p);
                    }
                }
            });
        } else {
            SheetViewHolder holder = (SheetViewHolder) t;
            // Subtracting 1 skips the header: with 3 sheets, positions 1–3 show sheets 0–2.
            final Sheet sheet = sheets.get(p - 1);
            // p equals the list size only on the last sheet row, e.g. position 3 of 3, so the
            // final row hides its divider and every other row shows it.
            if (p == sheets.size()) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
            if (sheet != null) {
                // Resetting to the default image first means a recycled view starts from the
                // default picture before any new image is requested.
                holder.albumPicView.setImageResource(R.drawable.music_default);
                if (!StringUtil.isEmpty(sheet.getSheetPic())) {
                    ImageLoader.loadLarge(holder.albumPicView, StringUtil.toHttpsUrl(StringUtil.replaceXWithM(sheet.getSheetPic())));
                } else {
                    holder.albumPicView.setImageResource(R.drawable.music_default);
                }
                holder.collectionView.setText(sheet.getSheetName());
                // Appending "" turns the count into text; an int passed straight to setText would
                // be read as a string resource id.
                holder.totalView.setText(sheet.getMusicCount() + "");
                // Reports the adapter position p, not the sheet index p - 1.
                holder.goToAlbumLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(p);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return sheets.size() + 1;
    }
}
