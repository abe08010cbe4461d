/*
 * Shows the user's recently played songs in a list with two modes. Normal mode has a play-all
 * header with the song count and an "编辑" title action. Edit mode has a select-all header with a
 * checked count, plus a bottom bar with delete and add-to-sheet. onResume requests page 0 of the
 * history, and showHistory loads the result into the adapter and sizes checkedFlags. The adapter
 * reports selection back through onSelectionChanged and onCheckedCountChanged, which keep the
 * flags, the select-all box and the bottom buttons in step. A DeleteSongEvent on the EventBus
 * opens a confirm dialog for removing a single song.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.dialog.DeleteConfirmDialog;
import com.cmcc.andmusic.event.DeleteSongEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.soundbox.module.http.SheetApi;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.bean.PlayHistory;
import com.cmcc.andmusic.soundbox.module.music.presenter.HistoryCallback;
import com.cmcc.andmusic.soundbox.module.music.presenter.MusicListPresenter;
import com.cmcc.andmusic.soundbox.module.music.ui.adapter.PlayHistoryAdapter;
import com.cmcc.andmusic.soundbox.module.music.view2.MusicListView;
import com.cmcc.andmusic.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicPlayHistoryActivity extends BaseActivity implements View.OnClickListener, MusicListView,
        PlayHistoryAdapter.SelectionListener {

    @Bind(R.id.share_code_title)
    TitleBar mShareCodeTitle;
    @Bind(R.id.recent_play_re)
    RecyclerView mRecentPlayRe;
    @Bind(R.id.history_delete)
    LinearLayout mHistoryDelete;
    @Bind(R.id.history_add_to_sheet)
    LinearLayout mHistoryAddToSheet;
    @Bind(R.id.bottom_lay)
    LinearLayout bottomLayout;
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

    /**
     * Holds the list last given by showHistory, or adapter.musicList read just before a delete or
     * add. showMusic removes songs from it in place and hands it back to the adapter.
     */
    List<MusicModel> historyList;
    /**
     * One flag per list item, indexed like the adapter positions. onClick walks its length and
     * indexes historyList with it, so both must have the same size. showHistory and
     * setupPlayAllHeader reset it to all false.
     */
    private boolean[] checkedFlags;
    PlayHistoryAdapter adapter;

    /**
     * The empty starting list handed to the adapter in onCreate, before any history has arrived.
     */
    private List<MusicModel> historyItems = new ArrayList<>();
    /**
     * Reset to 0 on every onResume, so the first page is always the one requested.
     */
    private int pageIndex = 0;
    /**
     * Size of the last loaded list, shown as the count in the play-all header.
     */
    private int totalCount = 0;

    /**
     * These three are created only when editAction inflates the select-all header, and they stay
     * null until edit mode is first entered.
     */
    CheckBox checkAllBox;
    /**
     * True only while onCheckedCountChanged sets checkAllBox itself. This stops the box's listener
     * from calling adapter.selectAll in turn.
     */
    private boolean syncingCheckAll;
    TextView checkCountTxt;
    LinearLayout checkLayout;

    /**
     * Recreated on every setupPlayAllHeader call. showHistory writes to them, so that call must
     * have run first, as it does at the end of onCreate.
     */
    TextView totalCountTxt;
    LinearLayout playAllLayout;
    ImageView playAllImg;
    TextView playAllTxt;

    /**
     * onResume and onClick cast the held presenter to MusicListPresenter, so it must be this type.
     */
    @Override
    public BasePresenter createPresenter() {
        return new MusicListPresenter();
    }

    /**
     * Opens this screen from the given activity with an empty intent.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MusicPlayHistoryActivity.class);
        activity.startActivity(intent);
    }

    //最近播放
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_play_history);
        // The check avoids registering twice, which EventBus rejects, since the activity may
        // already be registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must run before any @Bind field is touched below.
        ButterKnife.bind(this);
        setSwipeBackEnable(true);
        mShareCodeTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter is created before setupPlayAllHeader, which reads adapter.musicList and
        // getItemCount.
        adapter = new PlayHistoryAdapter(this, historyItems);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecentPlayRe.setLayoutManager(layoutManager);
        mRecentPlayRe.setAdapter(adapter);
        mHistoryDelete.setOnClickListener(this);
        mHistoryAddToSheet.setOnClickListener(this);
        //选中的音乐
        adapter.selectionListener = this;

        // Enters normal mode and creates the header views that showHistory later fills in.
        setupPlayAllHeader();
    }

    /**
     * "完成" leaves edit mode by rebuilding the normal header, which also clears the selection.
     */
    private TitleBar.TitleBarAction doneAction = new TitleBar.TitleBarAction("完成") {
        @Override
        public void performAction() {
            setupPlayAllHeader();
        }
    };
    private TitleBar.TitleBarAction editAction = new TitleBar.TitleBarAction("编辑") {
        @Override
        public void performAction() {
            // Edit mode is entered only when there are items. With an empty list the bottom
            // actions just stay disabled.
            if (adapter.getItemCount() > 0) {
                mShareCodeTitle.actionLayout.removeAllViews();
                //右边完成
                mShareCodeTitle.addAction(doneAction);
                // Switches the adapter to mode 1. Normal mode uses mode 2.
                adapter.setMusicList(adapter.musicList, 1);

                // Inflated without attaching, so it is added to headerLayout exactly once, below,
                // after the old header is removed.
                final View checkReplaceView = LayoutInflater.from(MusicPlayHistoryActivity.this).inflate(R.layout.layout_check_all,
                        headerLayout, false);
                checkAllBox = (CheckBox) ButterKnife.findById(checkReplaceView, R.id.check_all);
                checkCountTxt = (TextView) ButterKnife.findById(checkReplaceView, R.id.check_count);
                checkLayout = (LinearLayout) ButterKnife.findById(checkReplaceView, R.id.check_ll);
                //全选
                checkAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        if (syncingCheckAll) {
                            return;
                        }
                        adapter.selectAll(checked);
                        if (checked) {
                            setActionsEnabled();
                            // After selectAll, the adapter's own count gives the number shown.
                            // Unchecking shows 0 directly.
                            checkCountTxt.setText(getString(R.string.album_edit_have_choose, adapter.getCheckedCount()));
                        } else {
                            setActionsDisabled();
                            checkCountTxt.setText(getString(R.string.album_edit_have_choose, 0));
                        }
                    }
                });
                headerLayout.removeAllViews();
                headerLayout.addView(checkReplaceView);
                bottomLayout.setVisibility(View.VISIBLE);
                // The bottom buttons start disabled until onCheckedCountChanged reports at least
                // one checked item.
                setActionsDisabled();
                adapter.notifyDataSetChanged();

            } else {
                setActionsDisabled();
            }
        }
    };

    /**
     * Runs on the main thread because it builds a dialog. An event without a song is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteSong(DeleteSongEvent event) {
        final MusicModel music = event.music;
        if (music != null) {
            final DeleteConfirmDialog dialog = new DeleteConfirmDialog(this, "确定删除当前歌曲吗？", R.string.btn_cancel, R.string.delete);
            dialog.setRightTextColor(Color.RED);
            dialog.setLeftClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
            dialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The song leaves the local list at once. The server request below does not
                    // change the UI on either its result or its error.
                    adapter.removeMusic(music);
                    List<MusicModel> musics = new ArrayList<MusicModel>();
                    musics.add(music);
                    SheetApi.delLatestPlayMusics(0, musics, new MyCallback<BaseAckMsg<Object>>() {
                        @Override
                        public void onResult(int code, BaseAckMsg<Object> o, int httpId) {

                        }

                        @Override
                        public void onErrors(Call call, Exception e, int httpId) {

                        }
                    });
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        // Reloads every time the screen returns to the foreground, starting over at the first
        // page.
        super.onResume();
        pageIndex = 0;
        MusicListPresenter presenter = (MusicListPresenter) presenterHolder.getPresenter();
        presenter.musicRepo.requestPlayHistory(this, pageIndex, new HistoryCallback(presenter));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.history_delete:
                //删除点击事件
                historyList = adapter.musicList;
                // Collects the songs whose flag is set. For example, flags [true, false, true]
                // pick items 0 and 2.
                List<MusicModel> pathList = new ArrayList<>();
                for (int i = 0; i < checkedFlags.length; i++) {
                    if (checkedFlags[i]) {
                        pathList.add(historyList.get(i));
                    }
                }
                boolean selectedAll=checkAllBox.isChecked();
                int delAll = 0;
                // delAll is 1 only when the select-all box is checked. It goes to loadMusic
                // together with the chosen list.
                if (selectedAll) {
                    delAll = 1;
                }
                // showMusic dismisses this progress dialog when the result arrives.
                showProgressDialogById(R.string.loading);
                ((MusicListPresenter) presenterHolder.getPresenter()).loadMusic(delAll, pathList);
                break;
            case R.id.history_add_to_sheet:
                //添加歌单
                historyList = adapter.musicList;
                List<MusicModel> selectedMusics = new ArrayList<>();
                for (int i = 0; i < checkedFlags.length; i++) {
                    if (checkedFlags[i]) {
                        selectedMusics.add(historyList.get(i));
                    }
                }
                // The dialog receives its own new list of the chosen songs, so clearing the
                // selection just after does not empty it.
                SelectAlbumDialogFragment dialog = SelectAlbumDialogFragment.newInstance(selectedMusics, "");
                dialog.show(getSupportFragmentManager(), "music");
                // Returns to normal mode right after the dialog opens, which resets all checks.
                setupPlayAllHeader();
                break;
            // Click on the play-all row that setupPlayAllHeader wires to this listener. It plays
            // historyList as loaded by showHistory.
            case R.id.layout_play_all:
                PlayNewAlbumActivity.start(this, "", historyList, null);
                break;

        }
    }


    @Override
    public void showMusic(List<MusicModel> models) {
        dismissProgressDialog();
        for (MusicModel m : models) {
            if (m != null) {
                // 未找到时不移除
                int index = -1;
                for (int i = 0, n = historyList.size(); i < n; i++) {
                    if (m.getMusicId().equals(historyList.get(i).getMusicId())) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    historyList.remove(index);
                }
            }
        }
        adapter.setMusicList(historyList, 2);
        setupPlayAllHeader();
    }

    /**
     * 显示首页
     * @param playHistory
     */
    @Override
    public void showHistory(PlayHistory playHistory) {
        // A visible bottom bar means edit mode, which is left before the data is replaced.
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            setupPlayAllHeader();
        }
        // The adapter and historyList get the same list object.
        adapter.setMusicList(playHistory.getList(), 2);
        historyList = playHistory.getList();
        totalCount = playHistory.getList().size();
        // For example, 12 songs give "（共12首)".
        totalCountTxt.setText("（共" + totalCount + "首)");
        //当前选中标志
        checkedFlags = new boolean[totalCount];
        // Play-all is enabled only for a non-empty list. Otherwise its text turns the grey colour.
        boolean selectable = totalCount > 0;
        playAllLayout.setEnabled(selectable);
        playAllImg.setEnabled(selectable);
        playAllTxt.setTextColor(selectable ? getResources().getColor(R.color.text_black1) : getResources().getColor(R.color.text_color_3));
    }

    //显示播放和编辑
    private void setupPlayAllHeader() {
        setActionsDisabled();
        mShareCodeTitle.actionLayout.removeAllViews();
        //添加右边编辑
        mShareCodeTitle.addAction(editAction);
        //播放
        View playAll = LayoutInflater.from(MusicPlayHistoryActivity.this).inflate(R.layout.layout_album_detail_play_all,
                headerLayout, false);
        playAllLayout = (LinearLayout) ButterKnife.findById(playAll, R.id.layout_play_all);
        playAllImg = (ImageView) ButterKnife.findById(playAll, R.id.layout_play_all_img);
        playAllTxt = (TextView) ButterKnife.findById(playAll, R.id.layout_play_all_txt);
        totalCountTxt = (TextView) ButterKnife.findById(playAll, R.id.tv_list_total);
        totalCountTxt.setText("（共" + totalCount + "首)");
        headerLayout.removeAllViews();
        headerLayout.addView(playAll);
        playAllLayout.setOnClickListener(this);

        adapter.setMusicList(adapter.musicList, 2);
        adapter.selectAll(false);
        // Matches the cleared selection: one false flag per current item.
        checkedFlags = new boolean[adapter.getItemCount()];
        bottomLayout.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onCheckedCountChanged(int count) {
        // Changing checkAllBox's state here is kept from reaching adapter.selectAll through the
        // listener set in editAction.
        syncingCheckAll = true;
        // The box is checked only when every item is checked.
        if (count != adapter.getItemCount()) {
            checkAllBox.setChecked(false);
        } else {
            checkAllBox.setChecked(true);
        }
        syncingCheckAll = false;
        if (count == 0) {
            setActionsDisabled();
            checkAllBox.setChecked(false);
        } else {
            setActionsEnabled();
        }
        checkCountTxt.setText(getString(R.string.album_edit_have_choose, count));
    }


    @Override
    public void onSelectionChanged(boolean[] checkedFlags) {
        this.checkedFlags = checkedFlags;
    }

    /**
     * Greys the bottom bar and disables both buttons, so their clicks never reach onClick while
     * nothing is chosen.
     */
    void setActionsDisabled() {
        mAddAlbumTxt.setTextColor( getResources().getColor(R.color.text_color_unclick));
        mDeleteTxt.setTextColor( getResources().getColor(R.color.text_color_unclick));
        mDeleteImg.setImageResource(R.drawable.delete_default);
        mHistoryDelete.setEnabled(false);
        mAddAlbumImg.setImageResource(R.drawable.add_default);
        mHistoryAddToSheet.setEnabled(false);
    }

    /**
     * Counterpart of setActionsDisabled. It restores the dark text and clickable icons and
     * re-enables both buttons.
     */
    void setActionsEnabled() {
        mAddAlbumTxt.setTextColor( getResources().getColor(R.color.text_color_black));
        mDeleteTxt.setTextColor( getResources().getColor(R.color.text_color_black));
        mDeleteImg.setImageResource(R.drawable.delete_click);
        mHistoryDelete.setEnabled(true);
        mAddAlbumImg.setImageResource(R.drawable.add_click);
        mHistoryAddToSheet.setEnabled(true);
    }


}
