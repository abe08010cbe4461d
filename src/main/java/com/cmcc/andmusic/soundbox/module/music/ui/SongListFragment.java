/*
 * Shows the play queue of PlayBaseAlbumActivity and lets the user pick a song or sync the queue
 * with the current sound box. The host pushes data in through setPlayList, selectModel and
 * updateModel, each of which marks the playing row and calls onSyncFinished. A tapped row comes
 * back through onValueSelected and is played locally or sent toward the sound box, depending on
 * whether one is connected. A tap on the sync bar runs startSync, which animates a GIF, posts a
 * 12-second timeout and queries the device; the sync ends at the next playlist update, on a
 * SyncCallback error, or when the timeout fires.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.util.NetworkUtils;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.base.MvpFragment;
import com.cmcc.andmusic.input.ActionListener;
import com.cmcc.andmusic.input.ValueListener;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBoxStateInfo;
import com.cmcc.andmusic.soundbox.module.http.DeviceApi;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.ui.adapter.MusicListAdapter;
import com.cmcc.andmusic.text.StatusBarHelper;

import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public final class SongListFragment extends MvpFragment implements ValueListener {
    /**
     * When set before the view is created, onAction is called once from onCreateView.
     */
    ActionListener presenter;
    private LinearLayout syncLayout;
    GifDrawable syncDrawable;
    GifImageView syncIcon;
    TextView syncText;
    private RecyclerView albumRecycler;
    private MusicListAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * True from startSync until the sync finishes, fails or times out; onSyncFinished acts only
     * while it is true, so the success toast shows once per sync.
     */
    boolean syncing;
    Context appContext;
    /**
     * Set to null after each finish, error or timeout; startSync creates a new one when needed.
     */
    protected Handler syncHandler = new Handler();
    // 同步超时后恢复同步栏并提示失败
    Runnable timeoutTask = new Runnable() {
        // Posted by startSync 12 seconds ahead and removed by onSyncFinished or
        // SyncCallback.onErrors; it does not check syncing before reporting failure.
        @Override
        public final void run() {
            syncing = false;
            syncText.setText("和音箱同步");
            ToastUtils.show("同步失败");
            syncHandler = null;
            resetSyncIcon();

        }
    };

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The application context outlives this fragment and is used for the network check in
        // startSync.
        appContext = getContext().getApplicationContext();
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_music_song_list, null);
        syncLayout = (LinearLayout) rootView.findViewById(R.id.layout_sync_play_list);
        syncIcon = (GifImageView) rootView.findViewById(R.id.iv_sync_pic);
        syncText = (TextView) rootView.findViewById(R.id.tv_sync_text);
        updateSyncVisibility();
        syncLayout.setOnClickListener(new SyncClickListener(this));
        albumRecycler = (RecyclerView) rootView.findViewById(R.id.album_detail_recycler);
        layoutManager = new LinearLayoutManager(this.getActivity());
        albumRecycler.setLayoutManager(layoutManager);
        adapter = new MusicListAdapter(this.getActivity());
        // Row taps in the adapter come back to onValueSelected.
        adapter.clickListener = this;
        albumRecycler.setAdapter(adapter);
        if (presenter != null) {
            presenter.onAction();
        }
        return rootView;
    }

    /**
     * 滚动到当前的位置
     */
    private void scrollToCurrent() {
        // Scrolls only when the playing row is off screen: with rows 3 to 9 visible, position 12
        // scrolls and position 5 does not.
        int position = adapter.selectedPosition;
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (position < first || position > last) {
            layoutManager.scrollToPosition(position);
        }
    }

    /**
     * 根据是否连接音箱更新同步栏的显示或隐藏
     */
    private void updateSyncVisibility() {
        SoundBox currentBox = BaseApplication.getInstance().currentSoundBox;
        // isAdded guards the view calls while the fragment is detached from its activity.
        if (isAdded()) {
            if (currentBox == null) {
                syncLayout.setVisibility(View.GONE);
            } else {
                syncLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 隐藏同步栏
     */
    public final void hideSyncLayout() {
        syncLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onValueSelected(int position) {
        // Ignores a fast double tap, a position outside the adapter, and a tap on the row that is
        // already selected.
        if (!StatusBarHelper.isFastDoubleClick() && position < adapter.getItemCount() && position >= 0 && position != adapter.selectedPosition) {
            MusicModel model;
            if (position >= 0 && position <= adapter.musicList.size()) {
                model = adapter.musicList.get(position);
            } else {
                model = null;
            }
            //如果没有连接音箱
            if (BaseApplication.getInstance().currentSoundBox == null) {
                PlayBaseAlbumActivity activity = (PlayBaseAlbumActivity) getActivity();
                if (activity.musicPlayer != null) {
                    activity.musicPlayer.setPlaying(true);
                    activity.musicPlayer.playSelected(model);
                    activity.mViewPager.setCurrentItem(0);
                }
                selectModel(model);
            } else {
                //歌曲来源为2时切换歌曲进行单独处理
                if (model.getMusicSource() == 2) {
                    PlayBaseAlbumActivity activity = (PlayBaseAlbumActivity) getActivity();
                    if (activity.chapterView != null) {
                        SoundBox currentBox = BaseApplication.getInstance().currentSoundBox;
                        activity.chapterView.switchDevice(
                                currentBox,
                                model,
                                activity.musicPlayer.getPlayMode().getCode(),
                                0);
                    }
                } else {
                    PlayBaseAlbumActivity activity = (PlayBaseAlbumActivity) getActivity();
                    // Other songs are sent to the sound box through the activity with the device
                    // id, the whole playlist and the play mode; the row is not marked here and
                    // changes on the next playlist update.
                    activity.requestMusicAction(
                            BaseApplication.getInstance().currentSoundBox.getmDid(),
                            model,
                            activity.musicPlayer.getPlaylist(),
                            activity.musicPlayer.getPlayMode());
                }
            }
        }
    }

    @Override
    public final void onValueChanged(int position) {
    }

    /**
     * 同步完成
     */
    private void onSyncFinished() {
        // Called after every playlist update; it acts only while a sync is in progress.
        if (syncing) {
            syncing = false;
            syncText.setText("和音箱同步");
            ToastUtils.show("同步成功");
            if (syncHandler != null) {
                syncHandler.removeCallbacks(timeoutTask);
                syncHandler = null;
            }
            resetSyncIcon();
        }
    }

    public final void setPlayList(List<MusicModel> musicModels, MusicModel current, boolean forceNotify) {
        if (isAdded() && adapter != null) {
            if (musicModels != null) {
                // The two-way containsAll test treats the lists as equal when they hold the same
                // elements in any order: for [A,B,C] against [C,A,B] the rows are refilled in
                // place and the new order is saved to soundBoxStateInfo.
                if (adapter.musicList.containsAll(musicModels) && musicModels.containsAll(adapter.musicList)) {
                    adapter.musicList.clear();
                    adapter.musicList.addAll(musicModels);
                    SoundBoxStateInfo stateInfo = BaseApplication.getInstance().soundBoxStateInfo;
                    if (stateInfo != null) {
                        stateInfo.setMusicList(musicModels);
                        BaseApplication.getInstance().setSoundBoxStateInfo(stateInfo);
                    }
                } else {
                    // Otherwise, for [A,B,C] against [A,B], all old rows are removed with one
                    // notification and the new ones appended; the count is read before clear so
                    // the notification covers the rows that were there.
                    if (!adapter.musicList.isEmpty()) {
                        int count = adapter.getItemCount();
                        adapter.musicList.clear();
                        adapter.notifyItemRangeRemoved(0, count);
                    }
                    adapter.musicList.addAll(musicModels);
                }
                adapter.setPlayingModel(current, forceNotify);
            }
            // These steps run even when musicModels is null, so visibility, scroll position and
            // sync state still update.
            updateSyncVisibility();
            scrollToCurrent();
            onSyncFinished();
        }
    }

    /**
     * 选择当前的节目并刷新播放单
     */
    public final void selectModel(MusicModel currentModel) {
        if (currentModel != null && adapter != null) {
            adapter.setPlayingModel(currentModel, false);
            scrollToCurrent();
            onSyncFinished();
        }
    }

    public final void updateModel(MusicModel currentModel, boolean isPlaying) {
        // isPlaying is passed as the second argument of setPlayingModel, the same slot setPlayList
        // fills with forceNotify.
        if (currentModel != null && adapter != null) {
            updateSyncVisibility();
            adapter.setPlayingModel(currentModel, isPlaying);
            onSyncFinished();
        }
    }

    final void resetSyncIcon() {
        // Stops the sync GIF if it is running and restores the static sync icon.
        if (syncDrawable != null && syncDrawable.isRunning()) {
            syncDrawable.stop();
        }

        syncIcon.setImageResource(R.drawable.ic_sync_play_list);
    }

    /**
     * 开始和音箱同步
     */
    void startSync() {
        // Does nothing without a network connection.
        if (NetworkUtils.isNetworkAvailable(appContext)) {
            syncText.setText("正在同步中");
            syncing = true;

            if (syncHandler == null) {
                syncHandler = new Handler();
            }
            // 12000 ms, so a sync with no playlist update within 12 seconds is reported as failed.
            syncHandler.postDelayed(timeoutTask, 12000);

            try {
                syncDrawable = new GifDrawable(this.getResources(), R.drawable.gif_sync_refresh_icon);
                syncIcon.setImageDrawable(syncDrawable);
            } catch (IOException e) {
                // If the GIF cannot be loaded the static icon is kept and the sync goes on without
                // animation.
                syncIcon.setImageResource(R.drawable.ic_sync_play_list);
            }

            final SoundBox currentBox = BaseApplication.getInstance().currentSoundBox;

            // With no current box no query is sent, so only the timeout or a playlist update ends
            // this sync.
            if (currentBox != null) {
                DeviceApi.queryDevInfo(currentBox.getmDid(), new SyncCallback(this));
            }
        }
    }

}
