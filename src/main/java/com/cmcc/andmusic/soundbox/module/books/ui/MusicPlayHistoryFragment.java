/*
 * Shows the recently played songs as a list with a header and a bottom action bar, and lets the
 * user play them all, delete them or add them to a song sheet. The presenter loads the history and
 * hands it to showPlayHistory or showHistoryError. An edit button swaps in a select-all header,
 * after which the adapter reports selections through onSelectionChanged and onCheckedCountChanged.
 * Deletions go to the server through SheetApi or the presenter's model; showMusicList and
 * decrementCount then update the shared musicList and songCount. reload returns everything to the
 * normal, non-edit state.
 */
package com.cmcc.andmusic.soundbox.module.books.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.dialog.DeleteConfirmDialog;
import com.cmcc.andmusic.event.MusicEvent;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.mvplibrary.view.BaseMvpFragment;
import com.cmcc.andmusic.soundbox.module.books.presenter.PlayHistoryDoneCallback;
import com.cmcc.andmusic.soundbox.module.books.presenter.PlayHistoryPresenter;
import com.cmcc.andmusic.soundbox.module.books.presenter.SilentCallback;
import com.cmcc.andmusic.soundbox.module.books.view.MusicHistoryView;
import com.cmcc.andmusic.soundbox.module.http.SheetApi;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.bean.PlayHistory;
import com.cmcc.andmusic.soundbox.module.music.ui.PlayNewAlbumActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.SelectAlbumDialogFragment;
import com.cmcc.andmusic.soundbox.module.music.ui.adapter.PlayHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicPlayHistoryFragment extends BaseMvpFragment<MusicHistoryView, PlayHistoryPresenter>
        implements View.OnClickListener, MusicHistoryView, PlayHistoryAdapter.SelectionListener {

    /**
     * Attaches an empty argument bundle; the fragment reads no arguments.
     */
    public static MusicPlayHistoryFragment newInstance() {
        MusicPlayHistoryFragment fragment = new MusicPlayHistoryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final PlayHistoryPresenter createPresenter() {
        return new PlayHistoryPresenter();
    }

    @Bind(R.id.recent_play_re)
    RecyclerView mRecentPlayRe;

    @Bind(R.id.history_delete)
    LinearLayout mHistoryDelete;

    @Bind(R.id.history_add_to_sheet)
    LinearLayout mHistoryAddToSheet;

    @Bind(R.id.bottom_lay)
    LinearLayout bottomLayout;

    /**
     * These header views are not bound to the layout. setupHeader or the edit-mode branch of
     * onClick looks them up again each time it inflates a fresh header, so they always point at
     * the header currently shown.
     */
    CheckBox checkAllBox;
    TextView checkCountText;
    LinearLayout checkLayout;
    LinearLayout playAllLayout;
    ImageView playAllImg;
    TextView playAllTxt;
    private TextView editText;
    private TextView completeText;
    TextView totalText;

    @Bind(R.id.delete_img)
    ImageView mDeleteImg;
    @Bind(R.id.delete_txt)
    TextView mDeleteTxt;

    @Bind(R.id.add_album_img)
    ImageView mAddAlbumImg;
    @Bind(R.id.add_album_txt)
    TextView mAddAlbumTxt;
    @Bind(R.id.music_his_header)
    LinearLayout headerLayout;
    @Bind(R.id.tv_dataloading)
    TextView mLoadingTv;

    List<MusicModel> musicList;    //歌曲数据集合
    /**
     * Parallel to the adapter's list by position, with true marking a selected row; the delete and
     * add-to-sheet handlers read it index by index.
     */
    private boolean[] selected;
    private List<MusicModel> historyItems = new ArrayList<>();
    PlayHistoryAdapter adapter;  //列表适配器
    /**
     * Kept separately from the list size: it is set on load and lowered by decrementCount, and the
     * header's total text is built from it.
     */
    private int songCount = 0;

    private boolean editMode = false;
    private ViewGroup rootView;
    /**
     * True while onCheckedCountChanged sets the select-all box itself, so that the box's listener
     * does not treat that change as a user tap and select or clear every row again.
     */
    boolean updatingChecks;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so its root is returned as is and not attached
        // here.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_music_play_history, null);
        ButterKnife.bind(this, rootView);
        // The check avoids registering twice for the same events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The adapter starts from the empty historyItems list; the real rows arrive later in
        // showPlayHistory.
        adapter = new PlayHistoryAdapter(getActivity(), historyItems);
        mRecentPlayRe.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecentPlayRe.setAdapter(adapter);
        mHistoryDelete.setOnClickListener(this);
        mHistoryAddToSheet.setOnClickListener(this);

        adapter.selectionListener = this;

        reload();

        // The header stays hidden until showPlayHistory has data to show in it.
        headerLayout.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unbinding and unregistering here stop later events from reaching views that no longer
        // exist.
        super.onDestroyView();

        ButterKnife.unbind(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Leaves edit mode. It rebuilds the normal header, redraws the list in mode 2 (the same mode
     * showPlayHistory uses, where editing uses mode 1), clears all checks, resizes selected to the
     * current row count and hides the action bar.
     */
    private void reload() {
        editMode = false;
        disableActions();

        setupHeader();
        //刷新列表
        adapter.setMusicList(adapter.musicList, 2);

        adapter.selectAll(false);
        selected = new boolean[adapter.getItemCount()];
        //隐藏列表底部的布局
        bottomLayout.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Inflates a new play-all header on every call and replaces whatever the header held before.
     * Play-all and edit taps are wired here only when the list has rows; otherwise showPlayHistory
     * wires them later.
     */
    private void setupHeader() {
        //设置头部信息
        View playAll = LayoutInflater.from(getActivity()).inflate(R.layout.layout_album_detail_play_all, headerLayout, false);
        playAllLayout = (LinearLayout) ButterKnife.findById(playAll, R.id.layout_play_all);
        playAllImg = (ImageView) ButterKnife.findById(playAll, R.id.layout_play_all_img);
        playAllTxt = (TextView) ButterKnife.findById(playAll, R.id.layout_play_all_txt);
        editText = (TextView) ButterKnife.findById(playAll, R.id.tv_edit);
        editText.setVisibility(View.VISIBLE);
        totalText = (TextView) ButterKnife.findById(playAll, R.id.tv_list_total);
        totalText.setText("（共" + songCount + "首)");
        headerLayout.removeAllViews();
        headerLayout.addView(playAll);
        if (adapter.getItemCount() > 0) {
            playAllLayout.setOnClickListener(this);
            editText.setOnClickListener(this);
        }
    }

    /**
     * Greys out the delete and add-to-sheet buttons and disables them. These buttons stay off in
     * edit mode until at least one row is checked.
     */
    final void disableActions() {
        mAddAlbumTxt.setTextColor(getResources().getColor(R.color.text_color_unclick));
        mDeleteTxt.setTextColor(getResources().getColor(R.color.text_color_unclick));
        mDeleteImg.setImageResource(R.drawable.delete_default);
        mHistoryDelete.setEnabled(false);
        mAddAlbumImg.setImageResource(R.drawable.add_default);
        mHistoryAddToSheet.setEnabled(false);
    }

    final void enableActions() {
        mAddAlbumTxt.setTextColor(getResources().getColor(R.color.text_color_black));
        mDeleteTxt.setTextColor(getResources().getColor(R.color.text_color_black));
        mDeleteImg.setImageResource(R.drawable.delete_click);
        mHistoryDelete.setEnabled(true);
        mAddAlbumImg.setImageResource(R.drawable.add_click);
        mHistoryAddToSheet.setEnabled(true);
    }

    /**
     * Handles a request to delete a single song on the main thread; an event without a song does
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteSong(MusicEvent event) {
        final MusicModel musicModel = event.music;
        if (musicModel != null) {//删除单个歌曲
            final DeleteConfirmDialog dialog = new DeleteConfirmDialog(getContext(), "确定删除当前歌曲吗？", R.string.btn_cancel, R.string.delete);
            dialog.setRightTextColor(Color.RED);
            dialog.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row and the count change locally first, and the server deletion (type 0,
                    // with the single song) runs afterwards with a callback that reports nothing
                    // back to this list.
                    adapter.removeMusic(musicModel);
                    decrementCount();
                    PlayHistoryPresenter historyPresenter = presenterHolder.getPresenter();
                    MusicModel callModel = musicModel;
                    List<MusicModel> callMusics = new ArrayList<>();
                    callMusics.add(callModel);
                    SheetApi.delLatestPlayMusics(0, callMusics, new SilentCallback(historyPresenter));
                }
            });
            dialog.show();

        }
    }

    /**
     * Calls reload right away, so edit mode ends while the sheet picker is still open.
     */
    private void showAddToSheet(List<MusicModel> musics) {
        SelectAlbumDialogFragment dialog = SelectAlbumDialogFragment.newInstance(musics, "");
        dialog.show(getChildFragmentManager(), "music");
        reload();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.history_delete:
                // Collects the rows flagged in selected, in list order.
                musicList = adapter.musicList;
                List<MusicModel> callMusics = new ArrayList<>();
                for (int i = 0; i < selected.length; i++) {
                    if (selected[i]) {
                        callMusics.add(musicList.get(i));
                    }
                }
                boolean checked = checkAllBox.isChecked();
                // Sends type 1 when the select-all box is checked, otherwise type 0; the callback
                // receives the same list of songs.
                int callType = checked ? 1 : 0;
                PlayHistoryPresenter historyPresenter = presenterHolder.getPresenter();
                historyPresenter.historyModel.deleteLatestPlayed(callType, callMusics, new PlayHistoryDoneCallback(historyPresenter, callMusics));
                break;
            case R.id.history_add_to_sheet:
                musicList = adapter.musicList;
                List<MusicModel> models = new ArrayList<>();
                for (int i = 0; i < selected.length; i++) {
                    if (selected[i]) {
                        models.add(musicList.get(i));
                    }
                }
                showAddToSheet(models);
                break;
            case R.id.layout_play_all:  //播放全部（文字、图标）
                // Plays the musicList from the last load, which may be shorter after deletions.
                PlayNewAlbumActivity.start(getActivity(), "", musicList, null);
                break;
            case R.id.tv_edit:
                // Has an effect only outside edit mode; the tap on complete (or reload) switches
                // back.
                if (!editMode) {
                    if (adapter.getItemCount() > 0) {
                        adapter.setMusicList(adapter.musicList, 1);
                        View selectAll = LayoutInflater.from(getActivity()).inflate(R.layout.layout_check_all, headerLayout, false);
                        checkAllBox = (CheckBox) ButterKnife.findById(selectAll, R.id.check_all);
                        checkCountText = (TextView) ButterKnife.findById(selectAll, R.id.check_count);
                        checkLayout = (LinearLayout) ButterKnife.findById(selectAll, R.id.check_ll);
                        completeText = (TextView) ButterKnife.findById(selectAll, R.id.tv_complete);
                        // Reacts only to taps by the user: when onCheckedCountChanged sets the
                        // box, updatingChecks is true and this listener does nothing.
                        checkAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (!updatingChecks) {
                                    adapter.selectAll(isChecked);//点击全选状态
                                    if (isChecked) { //全选状态
                                        enableActions();
                                        checkCountText.setText(getString(R.string.album_edit_have_choose, adapter.getCheckedCount()));
                                    } else {
                                        disableActions();
                                        checkCountText.setText(getString(R.string.album_edit_have_choose, 0));
                                    }
                                }
                            }
                        });
                        headerLayout.removeAllViews();
                        headerLayout.addView(selectAll);
                        completeText.setOnClickListener(this);
                        bottomLayout.setVisibility(View.VISIBLE);

                        // The buttons start disabled because no row is checked yet.
                        disableActions();
                        adapter.notifyDataSetChanged();
                    } else {//没有数据，灰掉删除和添加至歌单
                        disableActions();
                    }
                    editMode = true;
                }
                break;
            case R.id.tv_complete:
                reload();
                break;
        }
    }

    /**
     * Receives the adapter's checked count and keeps the select-all box, the buttons and the count
     * text in step with it. It needs checkAllBox, which only exists once edit mode has been
     * entered. For example, with 3 rows, a count of 3 checks the box and enables the buttons; a
     * count of 0 clears the box and disables them.
     */
    @Override
    public final void onCheckedCountChanged(int count) {
        updatingChecks = true;
        if (count != adapter.getItemCount()) {
            checkAllBox.setChecked(false);
        } else {
            checkAllBox.setChecked(true);
        }
        //刷新之后，数目在1----n 变成0
        if (count == 0) {
            disableActions();
            checkAllBox.setChecked(false);
        }
        //刷新之后，数目在0----n 变成1
        else {
            enableActions();
        }
        checkCountText.setText(getString(R.string.album_edit_have_choose, count));
        updatingChecks = false;
    }

    @Override
    public final void onSelectionChanged(boolean[] selection) {
        selected = selection;
    }

    @Override
    public final void showPlayHistory(PlayHistory history) {
        // musicList, songCount and selected are all reset from the same loaded list, so they agree
        // with each other afterwards.
        adapter.setMusicList(history.getList(), 2);
        musicList = history.getList();
        songCount = history.getList().size();
        totalText.setText("（共" + songCount + "首)");
        selected = new boolean[songCount];
        //有数据时启用播放全部
        playAllLayout.setEnabled(songCount > 0);
        playAllImg.setEnabled(songCount > 0);
        playAllTxt.setTextColor(songCount > 0 ? getResources().getColor(R.color.text_black1) : getResources().getColor(R.color.text_color_3));

        // The loading text is removed only the first time and then set to null, so later error
        // reports find no view and do nothing.
        if (mLoadingTv != null) {
            mLoadingTv.setOnClickListener(null);
            rootView.removeView(mLoadingTv);
            mLoadingTv = null;
        }

        headerLayout.setVisibility(View.VISIBLE);
        playAllLayout.setOnClickListener(this);
        editText.setOnClickListener(this);
    }

    @Override
    public final void showHistoryError(int code, String msg) {
        // Code -127 turns the loading text into a retry prompt that reloads through the presenter
        // when tapped; any other code shows the message with no tap action.
        if (code == -127) {
            if (mLoadingTv != null) {
                mLoadingTv.setText("网络出了点问题\n点击重新加载");
                mLoadingTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLoadingTv.setText("正在加载...");
                        presenterHolder.getPresenter().loadHistory();
                    }
                });
            }
        } else {
            if (mLoadingTv != null) {
                mLoadingTv.setText(msg);
                mLoadingTv.setOnClickListener(null);
            }
        }
    }

    /**
     * Removes each deleted song from musicList, matching on music id and removing only the first
     * match. For example, with musicList [A, B, C] and deleted songs [B, X], B is found at index 1
     * and removed, and the count drops from 3 to 2; X is not found and is skipped. Null entries
     * are skipped. Afterwards the list is redrawn and edit mode is left.
     */
    @Override
    public final void showMusicList(final List<MusicModel> modelList) {
        for (MusicModel deleted : modelList) {
            if (deleted == null) {
                continue;
            }
            // models and src both refer to musicList itself, so the removal changes the list that
            // the adapter is given afterwards.
            List<MusicModel> models = musicList;
            presenterHolder.getPresenter();
            List<MusicModel> src = musicList;
            // Stays -1 for a song that is not in the list, and then nothing is removed.
            int deletedIndex = -1;
            for (int i = 0; i < src.size(); i++) {
                if (deleted.getMusicId().equals(src.get(i).getMusicId())) {
                    deletedIndex = i;
                    break;
                }
            }
            if (deletedIndex < 0) {
                continue;
            }
            models.remove(deletedIndex);
            decrementCount();
        }

        adapter.setMusicList(musicList, 2);

        reload();
    }

    /**
     * Lowers the count by one but never below zero; for example, a count of 0 stays 0. It then
     * rewrites the header total.
     */
    private void decrementCount() {
        songCount -= 1;
        if (songCount < 0) {
            songCount = 0;
        }
        totalText.setText("（共" + songCount + "首)");
    }
}
