/*
 * Shows a sheet's songs as checkable rows and keeps a boolean flag per song in checkedStates,
 * where index i belongs to musicList.get(i). Tapping a row flips its flag and the checkbox. If a
 * listener is attached, the adapter then reports the new checked count and the flag array itself.
 * selectAll sets every flag at once and redraws the list.
 */
package com.cmcc.andmusic.soundbox.module.music.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;

import java.util.List;

/**
 * 歌单编辑列表适配器
 */
public final class AlbumEditAdapter extends RecyclerView.Adapter {
    /**
     * The listener receives this same array reference, so it sees later flag changes without
     * another callback.
     */
    boolean[] checkedStates;//保存选中情况
    OnSelectionListener selectionListener;//界面回调
    private List<MusicModel> musicList;
    private Context context;

    public AlbumEditAdapter(Context context, List<MusicModel> musicList) {
        this.context = context;
        this.musicList = musicList;
        // The array is sized once from the list, and every flag starts false.
        checkedStates = new boolean[this.musicList.size()];
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.lv_item_album_edit, parent, false));
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        final MusicModel musicModel = musicList.get(position);
        // Null entries are skipped, so their rows get no click listener and no text.
        if (musicModel != null) {
            itemViewHolder.editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is read before flipping it, so the checkbox and the array both take
                    // the opposite value; a false flag becomes checked and true.
                    boolean checked = checkedStates[position];
                    itemViewHolder.checkBox.setChecked(!checked);
                    checkedStates[position] = !checked;
                    if (selectionListener != null) {
                        // The count is rebuilt by scanning every flag rather than tracked step by
                        // step; flags {true, false, true} give 2.
                        int count = 0;
                        for (boolean bl : checkedStates) {
                            if (bl) {
                                count++;
                            }
                        }
                        // The count is reported first and the array second, so a listener that
                        // reacts to the count has not yet received the newest array reference.
                        selectionListener.onSelectedCountChanged(count);
                        selectionListener.onSelectionChanged(checkedStates);
                    }
                }
            });

            itemViewHolder.checkBox.setTag(position);
            // The stored flag is reapplied on each bind, because a recycled row may still show
            // another song's checked state.
            itemViewHolder.checkBox.setChecked(checkedStates[position]);
            itemViewHolder.musicNameText.setText(musicModel.getMusicName());
            itemViewHolder.musicNameText.setTextColor(context.getResources().getColor(R.color.text_black1));
            itemViewHolder.singerAlbumText.setText(musicModel.getSinger() + "-" + musicModel.getAlbumName());
        }
    }

    @Override
    public final int getItemCount() {
        return musicList.size();
    }

    /**
     * 全选
     */
    public final void selectAll(boolean checked) {
        // selectAll reports only onSelectionChanged, never onSelectedCountChanged, so the caller
        // must update any count display itself.
        for (int i = 0; i < checkedStates.length; i++) {
            checkedStates[i] = checked;
        }
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(checkedStates);
        }

        // Redrawing every row makes each checkbox pick up its new flag in onBindViewHolder.
        notifyDataSetChanged();
    }

    public interface OnSelectionListener {
        /**
         * 选中情况改变时回调
         */
        void onSelectionChanged(boolean[] checkedStates);

        /**
         * 当选择的歌曲个数改变时回调
         */
        void onSelectedCountChanged(int count);
    }

    /**
     * ViewHolder
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Package-private while the other widgets are private; only this field is reachable from
         * the rest of the package.
         */
        CheckBox checkBox;
        private LinearLayout editLayout;
        private TextView musicNameText;
        private TextView singerAlbumText;

        public ItemViewHolder(View view) {
            super(view);
            editLayout = (LinearLayout) view.findViewById(R.id.item_album_edit_layout);
            checkBox = (CheckBox) view.findViewById(R.id.item_album_edit_all_checkbox);
            musicNameText = (TextView) view.findViewById(R.id.item_edit_music_name);
            singerAlbumText = (TextView) view.findViewById(R.id.item_singer_and_album);
        }
    }

}
