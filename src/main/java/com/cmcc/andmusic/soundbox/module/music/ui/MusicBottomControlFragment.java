/*
 * Drives the bottom playback bar: a play/pause button, a button that moves playback between the
 * phone player and a connected sound box, and a ViewPager whose side pages let the user swipe to
 * the previous or next track. The pager is kept centred on index 1. A swipe away from it sends a
 * skip, snaps back to 1 without animation and rebuilds the list as [previous, current, next] from
 * the service's playlist. Whether the box or the phone owns playback is read from
 * BaseApplication.currentSoundBox on each call. EventBus events, registered in onCreateView and
 * unregistered in onDestroyView, toggle the loading spinner, rebuild the pages and resync the UI.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.util.NetworkUtils;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.event.DismissEvent;
import com.cmcc.andmusic.event.RefreshEvent;
import com.cmcc.andmusic.event.SwitchEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.input.ActionListener;
import com.cmcc.andmusic.soundbox.module.MusicService;
import com.cmcc.andmusic.soundbox.module.device.SoundBoxHelper;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBoxStateInfo;
import com.cmcc.andmusic.soundbox.module.http.DeviceControlRequests;
import com.cmcc.andmusic.soundbox.module.http.SheetApi;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.ui.adapter.MusicPagerAdapter2;
import com.cmcc.andmusic.soundbox.module.music.ui.widget.DiskRotationView;
import com.cmcc.andmusic.soundbox.module.music.view.CircularProgressView;
import com.cmcc.andmusic.tcpmodule.TcpNotifyMessageManager;
import com.cmcc.andmusic.text.StatusBarHelper;
import com.cmcc.andmusic.text.StringUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Bottom transport controls: play/pause, skip prev/next, switch output device.
 */
public class MusicBottomControlFragment extends Fragment {

    @Bind(R.id.base_control_play_layout)
    FrameLayout mControlPlayLayout;
    @Bind(R.id.base_control_play)
    ImageView mControlPlayIv;
    DiskRotationView progressWidget;
    @Bind(R.id.tab_gestures_viewpage)
    ViewPager mViewPage;
    @Bind(R.id.base_control_play_switch_layout)
    LinearLayout mSwitchDeviceLayout;
    @Bind(R.id.base_control_play_switch)
    ImageView mSwitchDeviceIv;
    @Bind(R.id.circularProgressView)
    CircularProgressView circularProgressView;

    MusicPagerAdapter2 pagerAdapter;
    /**
     * Pager index last seen by onPageSelected; a new index above it means a forward swipe and one
     * below it means a backward swipe.
     */
    int currentPage = 1;
    /**
     * Set on every page selection and cleared only by replacePlaylist; while it is true,
     * refreshPlayback and syncWithPlayer do not call ensurePlaylistFor.
     */
    boolean ignorePageChange = false;

    /**
     * Called once at the end of onCreateView, and only if it was set before the view was created.
     */
    ActionListener playbackListener;
    /**
     * Read from the application when the fragment is constructed, so it is null if the service
     * does not yet exist then; buildPlaylistAround reads it again in that case.
     */
    MusicService musicService = BaseApplication.getInstance().musicService;
    /**
     * The application context stays valid after the fragment detaches; it is used for the network
     * check and the analytics event in onViewClicked.
     */
    private Context appContext;

    public static MusicBottomControlFragment newInstance() {
        return new MusicBottomControlFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getContext().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_music_bottom_control, container, false);
        // Binding has to come first, because mViewPage and the other fields are assigned by the
        // generated binder.
        ButterKnife.bind(this, rootView);
        // EventBus rejects a second registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        pagerAdapter = new MusicPagerAdapter2(this);
        mViewPage.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one, more than the three-entry list
        // needs, so no page view is destroyed while swiping.
        mViewPage.setOffscreenPageLimit(3);

        List<MusicModel> defaultPlaylist = new ArrayList<>();
        // The list starts empty; ensurePlaylistFor treats an empty list as needing a rebuild, so
        // the first refresh fills it.
        pagerAdapter.setMusicList(defaultPlaylist);

        // Index 1 is the middle of the [previous, current, next] list that buildPlaylistAround
        // produces.
        mViewPage.setCurrentItem(1);

        mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // replacePlaylist clears this flag again once the pages have been rebuilt.
                ignorePageChange = true;

                // Index 1 is reached by the snap-back from setCurrentItem(1, false) below or by a
                // return to the centre, so no skip is sent.
                if (position == 1) {
                    currentPage = 1;
                    return;
                }

                SoundBox activeDevice = BaseApplication.getInstance().currentSoundBox;

                // Example: with currentPage 1, position 2 gives +1, a forward skip, and position 0
                // gives -1, a backward skip.
                if (position - currentPage > 0) {
                    // User swiped to next
                    if (activeDevice != null) {
                        // With a box connected, control code 13 goes to that box and its response
                        // is ignored; the local player then calls moveToNext, while phone-only
                        // playback uses playNextTrack instead.
                        DeviceControlRequests.controlDevice(13, activeDevice.getmDid(), new MyCallback<BaseAckMsg<Object>>() {
                            @Override
                            public void onResult(int responseCode, BaseAckMsg<Object> responseBody, int requestCode) {}

                            @Override
                            public void onErrors(Call call, Exception e, int requestCode) {}
                        });
                        musicService.player.moveToNext();
                    } else {
                        musicService.player.playNextTrack();
                    }
                    if (pagerAdapter != null) {
                        pagerAdapter.reloadPages();
                    }
                } else if (position - currentPage < 0) {
                    // User swiped to prev
                    if (activeDevice != null) {
                        // The backward case mirrors the forward one, with control code 14,
                        // moveToPrevious, and playPreviousTrack when no box is connected.
                        DeviceControlRequests.controlDevice(14, activeDevice.getmDid(), new MyCallback<BaseAckMsg<Object>>() {
                            @Override
                            public void onResult(int responseCode, BaseAckMsg<Object> responseBody, int requestCode) {}

                            @Override
                            public void onErrors(Call call, Exception e, int requestCode) {}
                        });
                        musicService.player.moveToPrevious();
                    } else {
                        musicService.player.playPreviousTrack();
                    }
                    if (pagerAdapter != null) {
                        pagerAdapter.reloadPages();
                    }
                }

                // currentPage is stored before the snap-back. The jump to 1 without animation then
                // fires onPageSelected(1), which sets currentPage back to 1.
                currentPage = position;
                mViewPage.setCurrentItem(1, false);

                // The player's track after the skip decides which neighbours the rebuilt list
                // holds.
                MusicModel currentPlaying = musicService.player.getCurrentMusic();
                ensurePlaylistFor(currentPlaying);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        if (playbackListener != null) {
            playbackListener.onAction();
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        // Cancels in-flight OkHttp requests tagged with this fragment.
        OkHttpUtils.getInstance().cancelTag(this);

        // Detaches the adapter's listener, disk view and callback and drops the adapter, so
        // pauseProgressUpdates and startProgressUpdates find no adapter disk until the view is
        // created again.
        if (pagerAdapter != null) {
            MusicPagerAdapter2 adapter = pagerAdapter;
            if (adapter.listener != null) {
                adapter.listener = null;
            }
            if (adapter.diskView != null) {
                // The disk animation is reset before the reference to it is dropped.
                adapter.diskView.reset();
                adapter.diskView = null;
            }
            if (adapter.callback != null) {
                adapter.callback = null;
            }
            pagerAdapter = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops disk rotation while the fragment is not visible.
        pauseProgressUpdates();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (musicService != null && musicService.player != null) {
            musicService.player.isPlaying();
        }

        // Show loading spinner until player is ready
        if (circularProgressView != null) {
            // The spinner is hidden both when there is no player and when the player is prepared;
            // it shows only for a player that exists but is not yet prepared.
            if (musicService == null || musicService.player == null || musicService.player.isPrepared()) {
                circularProgressView.setVisibility(View.GONE);
            } else {
                circularProgressView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Syncs the UI with the current playback state.
     *
     * @param activeMusic the currently playing track
     */
    public final void refreshPlayback(MusicModel activeMusic) {
        // Update device indicator icon
        if (BaseApplication.getInstance().currentSoundBox == null) {
            // Device icon rule: the phone icon when currentSoundBox is null, the device icon
            // otherwise.
            mSwitchDeviceIv.setImageResource(R.drawable.base_control_switch_phone);
        } else {
            mSwitchDeviceIv.setImageResource(R.drawable.base_control_switch_device);
        }

        // Check if playlist needs updating
        if (musicService != null && musicService.player.getCurrentMusic() != null && pagerAdapter != null) {
            // A track id different from the adapter's current one means the pages are out of date;
            // the rebuild is skipped while ignorePageChange is set by a swipe.
            if (!activeMusic.getMusicId().equals(pagerAdapter.getCurrentMusicId())) {
                if (!ignorePageChange) {
                    ensurePlaylistFor(activeMusic);
                }
            } else {
                // For the same track, a rebuild happens only when the list has more than two
                // entries and its centre entry's cover is empty or differs from the active track's
                // cover.
                if (pagerAdapter.musicList != null
                        && pagerAdapter.musicList.size() > 2
                        && (StringUtil.isEmpty(pagerAdapter.musicList.get(1).getMusicPic())
                            || !pagerAdapter.musicList.get(1).getMusicPic().equals(activeMusic.getMusicPic()))
                        && !ignorePageChange) {
                    ensurePlaylistFor(activeMusic);
                }
                if (musicService != null && musicService.player.isPlaying()) {
                    // Nothing to reload
                }
            }
        } else if (!ignorePageChange) {
            // Reached when the service, its current track or the adapter is missing.
            ensurePlaylistFor(activeMusic);
        }

        // The play icon is refreshed on every call, whichever playlist branch ran.
        updatePlayButton();
    }

    public final void updatePlayButton() {
        // Phone playback reads the local player, while sound-box playback reads the cached
        // SoundBoxStateInfo and leaves the icon unchanged when that state is null. In both cases a
        // paused state also stops disk rotation.
        if (BaseApplication.getInstance().currentSoundBox == null) {
            // Playing on phone
            if (musicService != null) {
                if (musicService.player.isPlaying()) {
                    mControlPlayIv.setImageResource(R.drawable.ic_music_bottom_pause);
                } else {
                    mControlPlayIv.setImageResource(R.drawable.ic_music_bottom_play);
                    pauseProgressUpdates();
                }
            }
        } else {
            // Playing on soundbox
            SoundBoxStateInfo deviceState = BaseApplication.getInstance().soundBoxStateInfo;
            if (deviceState != null) {
                if (deviceState.isPlaying()) {
                    mControlPlayIv.setImageResource(R.drawable.ic_music_bottom_pause);
                } else {
                    mControlPlayIv.setImageResource(R.drawable.ic_music_bottom_play);
                    pauseProgressUpdates();
                }
            }
        }
    }

    public final void pauseProgressUpdates() {
        // The fragment's own disk and the adapter's disk are each paused, and only if present.
        if (progressWidget != null) {
            progressWidget.pause();
        }
        if (pagerAdapter != null && pagerAdapter.diskView != null) {
            pagerAdapter.diskView.pause();
        }
    }

    @OnClick({R.id.base_control_play_layout, R.id.layout_bottom_control_view, R.id.base_control_play_switch_layout})
    public void onViewClicked(View view) {
        // These three ids are the ones the generated binder wires to this method.
        switch (view.getId()) {
            case R.id.base_control_play_switch_layout:
                // Without a network the switch button does nothing, not even the analytics event
                // below.
                if (!NetworkUtils.isNetworkAvailable(appContext)) return;

                // A null currentSoundBox means the phone is playing, so this branch hands playback
                // to the box returned by SoundBoxHelper.getCurrentSoundBox().
                if (BaseApplication.getInstance().currentSoundBox == null) {
                    // Let the user pick a device to use as output
                    SoundBox target = SoundBoxHelper.getCurrentSoundBox();
                    if (target != null) {
                        final SoundBox targetBox = target;
                        if (targetBox != null) {
                            if (musicService != null) {
                                // The button stays disabled until the push request answers; both
                                // branches of onResult and onErrors enable it again.
                                mSwitchDeviceLayout.setEnabled(false);
                                MusicModel currentMusic = musicService.player.getCurrentMusic();
                                // A missing track is sent as an empty id and a missing play mode
                                // as -1; a player position of -1 is sent as 0.
                                String musicId = currentMusic != null ? currentMusic.getMusicId() : "";
                                int status = musicService.player.getPlayMode() != null
                                        ? musicService.player.getPlayMode().getCode() : -1;
                                int position = musicService.player.getPlayerPosition();
                                if (position == -1) position = 0;

                                // Sends the track id, play-mode code, position and the whole local
                                // playlist to the box.
                                SheetApi.pushMusics(this, targetBox.getmDid(), musicId, status, position,
                                        musicService.player.getPlaylist(),
                                        new MyCallback<BaseAckMsg<Object>>() {
                                            @Override
                                            public void onResult(int responseCode, BaseAckMsg<Object> responseBody, int requestCode) {
                                                BaseAckMsg response = (BaseAckMsg) responseBody;
                                                // Only responseCode 1 completes the switch: the box
                                                // becomes current and the local player is paused.
                                                if (responseCode == 1) {
                                                    BaseApplication.getInstance().setCurrentSoundBox(targetBox);
                                                    if (musicService != null) {
                                                        musicService.player.pause();
                                                    }
                                                    if (getActivity() != null) {
                                                        // View updates are posted to the UI thread and are
                                                        // skipped when the fragment has no activity.
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (progressWidget != null) {
                                                                    progressWidget.reset();
                                                                }
                                                                if (pagerAdapter != null && pagerAdapter.diskView != null) {
                                                                    pagerAdapter.diskView.reset();
                                                                }
                                                                getContext().getString(R.string.text_sound_box_playing);
                                                                targetBox.getmDidName();
                                                                // showDeviceConnected sets the device icon and the
                                                                // pause icon.
                                                                showDeviceConnected();
                                                                mSwitchDeviceIv.setImageResource(R.drawable.base_control_switch_device);
                                                            }
                                                        });
                                                    }
                                                } else {
                                                    // Any other response code shows the server's
                                                    // message.
                                                    ToastUtils.show(response.getMsg());
                                                }
                                                mSwitchDeviceLayout.setEnabled(true);
                                            }

                                            @Override
                                            public void onErrors(Call call, Exception e, int requestCode) {
                                                ToastUtils.show("切换设备失败");
                                                mSwitchDeviceLayout.setEnabled(true);
                                            }
                                        });
                            }
                        } else {
                            ToastUtils.show("请先添加音箱");
                        }
                    } else {
                        ToastUtils.show("请先添加音箱");
                    }
                } else {
                    // Switch back to phone from device
                    mSwitchDeviceLayout.setEnabled(false);
                    if (musicService != null) {
                        musicService.player.setPlaying(true);
                    }

                    SoundBox device = BaseApplication.getInstance().currentSoundBox;
                    final SoundBoxStateInfo dState = BaseApplication.getInstance().soundBoxStateInfo;
                    // The local player is marked as playing and moved to the box's reported
                    // position before the request, so the resume in onResult continues from that
                    // point.
                    if (dState != null && musicService != null) {
                        musicService.player.seekTo(dState.getCurrent());
                    }

                    // Asks the server to hand playback back to the app; only on success does the
                    // local player resume.
                    SheetApi.playOnApp(this, device.getmDid(), new MyCallback<BaseAckMsg<Object>>() {
                        @Override
                        public void onResult(int responseCode, BaseAckMsg<Object> responseBody, int requestCode) {
                            if (musicService != null) {
                                musicService.player.resume();
                                mSwitchDeviceLayout.setEnabled(true);
                            }
                        }

                        @Override
                        public void onErrors(Call call, Exception e, int requestCode) {
                            Toast.makeText(getContext(), "切换设备失败", Toast.LENGTH_SHORT).show();
                            mSwitchDeviceLayout.setEnabled(true);
                        }
                    });

                    // The box is cleared right away, without waiting for playOnApp's response, so
                    // the UI switches to phone mode even if that request fails.
                    BaseApplication.getInstance().setCurrentSoundBox((SoundBox) null);
                    TcpNotifyMessageManager.isFirst = false;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            switchToPhonePlayback();
                        }
                    });
                    BaseApplication.getInstance().usePhonePlayback = true;
                }
                // The click is counted for both directions of the switch, but not when the network
                // check returned early.
                MobclickAgent.onEvent(appContext, "click_10");
                break;

            case R.id.base_control_play_layout:
                // With a box connected, the toggle request goes to the server; without one, the
                // local player toggles directly.
                SoundBox activeDevice = BaseApplication.getInstance().currentSoundBox;
                if (activeDevice != null) {
                    // isFastDoubleClick adds a second guard on top of the binder's debouncing.
                    if (!StatusBarHelper.isFastDoubleClick()) {
                        getActivity();
                        BaseMusicActivity.sendDeviceRequest(activeDevice.getmDid(), new MyCallback<BaseAckMsg<Object>>() {
                            @Override
                            public void onResult(int responseCode, BaseAckMsg<Object> responseBody, int requestCode) {
                                BaseAckMsg response = (BaseAckMsg) responseBody;
                                if (responseCode == 1) {
                                    response.getMsg();
                                    SoundBoxStateInfo devState = BaseApplication.getInstance().soundBoxStateInfo;
                                    // The cached box state is flipped locally only after a
                                    // successful response; the icon is chosen from the state
                                    // before the flip, and a failure changes nothing.
                                    if (devState != null) {
                                        // Flip the local play state
                                        if (devState.isPlaying()) {
                                            mControlPlayIv.setImageResource(R.drawable.ic_music_bottom_play);
                                            pauseProgressUpdates();
                                        } else {
                                            mControlPlayIv.setImageResource(R.drawable.ic_music_bottom_pause);
                                        }

                                        // setPlaying takes an int: 0 when the state was playing, 1
                                        // when it was paused.
                                        devState.setPlaying(devState.isPlaying() ? 0 : 1);
                                    }
                                }
                            }

                            @Override
                            public void onErrors(Call call, Exception e, int requestCode) {}
                        });
                    }
                } else if (musicService != null) {
                    if (musicService.player.isPlaying()) {
                        musicService.player.pause();
                    } else {
                        musicService.player.resume();
                    }
                }
                break;

            case R.id.layout_bottom_control_view:
                if (musicService != null && getActivity() != null) {
                    // Opens the full player screen and passes whether the phone player is playing.
                    PlayShowActivity.start(getActivity(), musicService.player.isPlaying());
                }
                break;

            default:
                break;
        }
    }

    public final void startProgressUpdates() {
        // Covers both possible disks. Null disks are skipped, a stopped disk gets start and any
        // other disk gets resume.
        for (DiskRotationView disk : new DiskRotationView[]{progressWidget,
                pagerAdapter != null ? pagerAdapter.diskView : null}) {
            if (disk != null) {
                if (disk.isStopped()) {
                    disk.start();
                } else {
                    disk.resume();
                }
            }
        }
    }

    public final void showDeviceConnected() {
        mSwitchDeviceIv.setImageResource(R.drawable.base_control_switch_device);
        mControlPlayIv.setImageResource(R.drawable.ic_music_bottom_pause);
    }

    public final void switchToPhonePlayback() {
        if (musicService != null) {
            musicService.player.isPlaying();
            syncWithPlayer();
            mSwitchDeviceIv.setImageResource(R.drawable.base_control_switch_phone);
        }
    }

    /**
     * Syncs UI with player state: updates playlist, switches play buttons, etc.
     */
    public final void syncWithPlayer() {
        // Uses the same icon rule as refreshPlayback. It then rebuilds the pages around the
        // current track unless a swipe is pending, and refreshes the play icon.
        if (BaseApplication.getInstance().currentSoundBox == null) {
            mSwitchDeviceIv.setImageResource(R.drawable.base_control_switch_phone);
        } else {
            mSwitchDeviceIv.setImageResource(R.drawable.base_control_switch_device);
        }

        if (musicService != null) {
            MusicModel current = musicService.player.getCurrentMusic();
            if (current != null && !ignorePageChange) {
                ensurePlaylistFor(current);
            }
            updatePlayButton();
        }
    }

    final void ensurePlaylistFor(MusicModel track) {
        // Rebuild if the playlist is empty, doesn't match the current track, or its cover changed
        if (pagerAdapter.musicList.isEmpty()) {
            replacePlaylist(track);
        } else if (!pagerAdapter.musicList.get(1).equals(track)) {
            replacePlaylist(track);
        } else if (StringUtil.isEmpty(pagerAdapter.musicList.get(1).getMusicPic())
                || !pagerAdapter.musicList.get(1).getMusicPic().equals(track.getMusicPic())) {
            replacePlaylist(track);
        }
    }

    private void replacePlaylist(MusicModel currentTrack) {
        // A null track leaves the old pages in place and leaves ignorePageChange unchanged.
        if (currentTrack == null) return;

        // Build a 3-item playlist: [prev, current, next] so user can swipe both ways
        List<MusicModel> playlist = buildPlaylistAround(currentTrack);
        pagerAdapter.setMusicList(playlist);
        mViewPage.setCurrentItem(1);
        // The flag is cleared after recentring because setCurrentItem fires onPageSelected right
        // away when the index changes, and that handler sets the flag to true.
        ignorePageChange = false;
    }

    private List<MusicModel> buildPlaylistAround(MusicModel current) {
        // Falls back to the application's service when the field was null at construction.
        if (musicService == null) {
            musicService = BaseApplication.getInstance().musicService;
        }

        List<MusicModel> source = musicService.player.getPlaylist();
        List<MusicModel> result = new ArrayList<>();
        // An empty source gives an empty list, which leaves the adapter with no pages.
        if (source.isEmpty()) return result;

        // If the track is not in the playlist, pos stays 0, so the neighbours become the last
        // entry and the second entry.
        int pos = 0;
        for (int i = 0; i < source.size(); i++) {
            if (current.equals(source.get(i))) {
                pos = i;
                break;
            }
        }

        // Neighbours wrap around: with five tracks and pos 4, prev is index 3 and next is index 0.
        // With one track, all three entries are that same track.
        MusicModel prevTrack = (pos == 0) ? source.get(source.size() - 1) : source.get(pos - 1);
        MusicModel nextTrack = (pos == source.size() - 1) ? source.get(0) : source.get(pos + 1);

        result.add(prevTrack);
        result.add(current);
        result.add(nextTrack);
        return result;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void musicLoadingOrFinish(SwitchEvent event) {
        // A false event.checked shows the spinner and a true one hides it; delivery happens on the
        // main thread.
        if (!event.checked) {
            if (circularProgressView != null) {
                circularProgressView.setVisibility(View.VISIBLE);
            }
        } else {
            if (circularProgressView != null) {
                circularProgressView.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playingListChanged(RefreshEvent event) {
        // Unlike ensurePlaylistFor, this rebuilds from the current track even when the centre page
        // already matches it, and it ignores ignorePageChange.
        if (musicService != null) {
            MusicModel current = musicService.player.getCurrentMusic();
            replacePlaylist(current);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDismissSyncWithPlayer(DismissEvent event) {
        syncWithPlayer();
    }
}
