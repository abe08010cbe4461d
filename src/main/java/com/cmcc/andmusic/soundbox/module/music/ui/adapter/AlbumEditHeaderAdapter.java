/*
 * Drives the sheet edit screen as a two-row list: row 0 holds the sheet name editor, and row 1
 * holds a nested song list with a select-all bar and a checked count. Binding row 1 creates an
 * AlbumEditAdapter and registers this class as its selection listener. Every song tap then comes
 * back here to update the count, the select-all box and label, the activity's edit buttons and the
 * optional OnAlbumEditListener. The newest flags arrive through onSelectionChanged, and addMusic
 * and ConfirmRemoveClickListener read them with musicList to collect the songs to act on. Several
 * paths cast the context to AlbumEditActivity, and addMusic casts it to FragmentActivity.
 */
package com.cmcc.andmusic.soundbox.module.music.ui.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.cache.CharCountWatcher;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.dialog.DeleteConfirmDialog;
import com.cmcc.andmusic.soundbox.module.http.DeviceApi;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.ui.AlbumEditActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.SelectAlbumDialogFragment;
import com.cmcc.andmusic.text.StringUtil;


import java.util.ArrayList;
import java.util.List;

/**
 * 歌单编辑adapter
 */
public final class AlbumEditHeaderAdapter extends RecyclerView.Adapter implements AlbumEditAdapter.OnSelectionListener {
    /**
     * Holds the array passed to the constructor until the nested adapter first reports a
     * selection. After that it is the nested adapter's own array, and index i still matches
     * musicList index i.
     */
    public boolean[] checkedStates;//所有歌曲选中情况
    public List<MusicModel> musicList;//歌曲列表
    public OnAlbumEditListener listener = null;//界面回调接口
    public Context context;
    public String albumName; //歌单名称
    public String albumId;//歌单ID
    /**
     * Assigned when row 0 is bound; until then amendSheetName returns without sending anything.
     */
    public NameHolder nameHolder;
    int editMode;//编辑模式
    private LayoutInflater inflater;
    private AlbumEditAdapter selectAdapter;

    /**
     * Assigned when row 1 is bound; toggleSelectAll does nothing while it is null.
     */
    private MusicHolder musicHolder;

    public AlbumEditHeaderAdapter(Context context, String albumName, int editMode, List<MusicModel> musicList, boolean[] checkedStates, String albumId) {
        this.context = context;
        this.albumName = albumName;
        this.editMode = editMode;
        this.musicList = musicList;
        this.checkedStates = checkedStates;
        this.albumId = albumId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 gets the name layout and every other type the song layout; both use the
        // shared EditHolder widget lookup.
        EditHolder holder;
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.album_edit_name, parent, false);
            holder = new NameHolder(context, view);
        } else {
            View view = inflater.inflate(R.layout.album_edit_music, parent, false);
            holder = new MusicHolder(context, view);
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NameHolder) {
            nameHolder = (NameHolder) holder;
            // Limits the name to 22 characters, and CharCountWatcher receives the length label to
            // go with the edit text.
            InputFilter[] filter = {new InputFilter.LengthFilter(22)};
            nameHolder.albumNameEdit.setFilters(filter);
            nameHolder.albumNameEdit.addTextChangedListener(new CharCountWatcher(nameHolder.lengthText, nameHolder.albumNameEdit));
            nameHolder.albumNameEdit.setText(albumName);
            // Puts the cursor after the name; for "Rock" it lands at 4, and an empty name puts it
            // at 0.
            nameHolder.albumNameEdit.setSelection(StringUtil.isEmpty(albumName) ? 0 : albumName.length());
            // 只有模式2允许修改歌单名
            if (editMode != 2) {
                nameHolder.albumNameEdit.setEnabled(false);
            } else {
                nameHolder.albumNameEdit.setEnabled(true);
            }
        } else {
            musicHolder = ((MusicHolder) holder);
            // The count text restarts at zero on each bind, matching a new nested adapter whose
            // flags are all false.
            musicHolder.countText.setText(context.getString(R.string.album_edit_have_choose, 0));
            // With no songs the select-all box cannot be clicked and the empty view shows; no
            // nested adapter is created, so selectAdapter stays null.
            if (musicList.isEmpty()) {
                musicHolder.allCheckBox.setClickable(false);
                musicHolder.emptyLayout.setVisibility(View.VISIBLE);
            } else {
                musicHolder.emptyLayout.setVisibility(View.GONE);
                // The nested adapter makes its own all-false flag array, so the flags passed to
                // this constructor do not preset any checkbox.
                selectAdapter = new AlbumEditAdapter(context, musicList);
                LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                musicHolder.musicRecycler.setLayoutManager(manager);
                musicHolder.musicRecycler.setAdapter(selectAdapter);
                musicHolder.checkAllLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlbumEditHeaderAdapter.this.toggleSelectAll();
                    }
                });
                // Links taps in the nested list back to onSelectedCountChanged and
                // onSelectionChanged here.
                selectAdapter.selectionListener = this;
                ((AlbumEditActivity) context).disableEditButtons();
            }
        }
    }

    @Override
    public final int getItemCount() {
        // The list always has exactly two rows, the name row and the song row.
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    /**
     * Branches on the checkbox state before it changes, and flips the box only at the end. Example
     * with 5 songs and the box unchecked: all five flags become true, the label becomes 取消 and the
     * count shows 5. The listener gets onCountChanged(5) and then onCheckAllChanged(true), and the
     * box ends checked.
     */
    public final void toggleSelectAll() {
        if (musicHolder != null) {
            // selectAll sends the array back through onSelectionChanged, which refreshes
            // checkedStates here. It does not call onSelectedCountChanged, so the count and the
            // buttons are updated by hand below.
            selectAdapter.selectAll(!musicHolder.allCheckBox.isChecked());
            if (!musicHolder.allCheckBox.isChecked()) {
                musicHolder.allText.setText("取消");
                musicHolder.countText.setText(context.getString(R.string.album_edit_have_choose, musicList.size()));
                if (listener != null) {
                    listener.onCountChanged(musicList.size());
                }
                ((AlbumEditActivity) context).enableEditButtons();
                if (listener != null) {
                    listener.onCheckAllChanged(true);
                }
            } else {
                musicHolder.allText.setText("全选");
                musicHolder.countText.setText(context.getString(R.string.album_edit_have_choose, 0));
                if (listener != null) {
                    listener.onCountChanged(0);
                }
                ((AlbumEditActivity) context).disableEditButtons();
                if (listener != null) {
                    listener.onCheckAllChanged(false);
                }
            }
            // Inverting the box last keeps the tests above working on the state from before the
            // tap.
            musicHolder.allCheckBox.setChecked(musicHolder.allCheckBox.isChecked() ? false : true);
        }
    }

    /**
     * Saves the edited name; only an own sheet (mode 2) can be renamed, and an empty name is refused.
     * On success DeleteAlbumCallback refreshes the sheet lists and closes the editor.
     */
    public final void amendSheetName() {
        // Also returns when the name row has never been bound.
        if (editMode != 2 || nameHolder == null) {
            return;
        }
        // The name is trimmed, so a name of only spaces is refused as empty.
        String name = nameHolder.albumNameEdit.getText().toString().trim();
        if (StringUtil.isEmpty(name)) {
            ToastUtils.show("歌单名称不能为空");
            return;
        }
        DeviceApi.updateSheetById(context, albumId, name, "", new DeleteAlbumCallback(this));
    }

    /**
     * Adds the checked songs to another sheet, picked in the sheet dialog.
     */
    public final void addMusic() {
        List<MusicModel> selected = new ArrayList<>();
        // A null array gives an empty selection; songs are picked in list order, so flags {false,
        // true, true} pick songs 1 and 2.
        for (int i = 0; checkedStates != null && i < checkedStates.length; i++) {
            if (checkedStates[i]) {
                selected.add(musicList.get(i));
            }
        }
        SelectAlbumDialogFragment dialog = SelectAlbumDialogFragment.newInstance(selected, albumId);
        // The dialog receives the picked songs and this sheet's id, and it is shown with the
        // host's support fragment manager.
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "music");
    }

    /**
     * Asks before removing the checked songs from this sheet.
     */
    public final void deleteCheckedSong() {
        DeleteConfirmDialog dialog = new DeleteConfirmDialog(context, "确定删除选中的歌曲吗？", R.string.btn_cancel, R.string.delete);
        // Both listeners keep this adapter and the dialog; confirming hands the removal to
        // ConfirmRemoveClickListener.
        dialog.setLeftClickListener(new CancelClickListener(this, dialog));
        dialog.setRightClickListener(new ConfirmRemoveClickListener(this, dialog));
        dialog.show();
    }

    @Override
    public final void onSelectedCountChanged(int count) {
        // Compares the count with the full list to sync the select-all box: 3 of 3 checks it and
        // shows 取消, while 2 of 3 clears it and shows 全选.
        musicHolder.countText.setText(context.getString(R.string.album_edit_have_choose, count));
        if (listener != null) {
            listener.onCountChanged(count);
        }
        if (count != musicList.size()) {
            musicHolder.allCheckBox.setChecked(false);
            musicHolder.allText.setText("全选");
            if (listener != null) {
                listener.onCheckAllChanged(false);
            }
        } else {
            musicHolder.allCheckBox.setChecked(true);
            musicHolder.allText.setText("取消");
            if (listener != null) {
                listener.onCheckAllChanged(true);
            }
        }

        // The edit buttons are enabled only while at least one song is checked.
        if (count == 0) {
            ((AlbumEditActivity) context).disableEditButtons();
        } else {
            ((AlbumEditActivity) context).enableEditButtons();
        }
    }

    @Override
    public final void onSelectionChanged(boolean[] checkedStates) {
        // Keeps the reference, not a copy, so later flips in the nested adapter show up here too.
        this.checkedStates = checkedStates;
    }


    /**
     * For a change in selection, onCountChanged is always called before onCheckAllChanged.
     */
    public interface OnAlbumEditListener {
        void onCountChanged(int count);

        void onCheckAllChanged(boolean checkAll);
    }

    /**
     * 歌单名字holder
     */
    public static final class NameHolder extends EditHolder {

        NameHolder(Context context, View view) {
            super(context, view);
        }
    }

    /**
     * 歌曲列表holder
     */
    static final class MusicHolder extends EditHolder {
        MusicHolder(Context context, View view) {
            super(context, view);
        }
    }

    /**
     * 歌单编辑holder
     */
    public static abstract class EditHolder extends RecyclerView.ViewHolder {
        public EditText albumNameEdit;
        TextView lengthText;
        CheckBox allCheckBox;
        TextView allText;
        TextView countText;
        RecyclerView musicRecycler;
        FrameLayout emptyLayout;
        LinearLayout checkAllLayout;
        Context context;

        /**
         * Looks up the widgets of both row types in one place. The name row uses the name editor
         * and length label, and the song row uses the rest. findViewById gives null for an id that
         * is not in the inflated layout.
         */
        EditHolder(Context context, View view) {
            super(view);
            this.context = context;
            albumNameEdit = (EditText) view.findViewById(R.id.album_edit_album_name);
            allCheckBox = (CheckBox) view.findViewById(R.id.album_edit_all_checkbox);
            allText = (TextView) view.findViewById(R.id.album_edit_all_text);
            countText = (TextView) view.findViewById(R.id.album_edit_all_count);
            emptyLayout = (FrameLayout) view.findViewById(R.id.music_null);
            musicRecycler = (RecyclerView) view.findViewById(R.id.album_edit_recycler);
            checkAllLayout = (LinearLayout) view.findViewById(R.id.check_all_layout);
            lengthText = (TextView) view.findViewById(R.id.length_of_all);
        }
    }

}
