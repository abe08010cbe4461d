/*
 * Runs the radio playback screen, which hosts a RoundImageFragment for the artwork and reflects
 * play state, collected state and prev/next clickability. onCreate reads two album ids from the
 * intent, disables prev/next and pokes the inherited handler. onPlayScreenReady then either adopts
 * a non-empty RADIO playlist already held by the music service or requests a list by the random
 * album id and starts radio playback with it. onMusicStateChanged is the common redraw step for
 * the current track. onPlaybackStarted enables prev/next again.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.input.ActionListener;
import com.cmcc.andmusic.soundbox.module.PlayBaseActivity;
import com.cmcc.andmusic.soundbox.module.http.SheetApi;
import com.cmcc.andmusic.soundbox.module.http.bean.JustListen;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.listener.MusicPlayerListener;
import com.cmcc.andmusic.soundbox.module.music.utils.MusicCategory;
import com.cmcc.andmusic.soundbox.module.music.view.RoundImageFragment;
import com.cmcc.andmusic.text.StringUtil;

import okhttp3.Call;

/**
 * 播放电台
 */
public class PlayRadioActivity extends PlayBaseActivity implements MusicPlayerListener {

    @Bind(R.id.iv_prev)
    ImageView mPrevIv;

    @Bind(R.id.iv_play_control)
    ImageView mPlayControlIv;

    @Bind(R.id.iv_next)
    ImageView mNextIv;

    @Bind(R.id.iv_love)
    ImageView mLoveIv;

    /**
     * This is the title bar's right icon, shown here as a "more" button that opens
     * showMoreActions.
     */
    @Bind(R.id.right_iv)
    ImageView mMoreIv;

    /**
     * Created in onCreate from currentMusic, then kept current through setPlayingMusic whenever
     * the track changes.
     */
    private RoundImageFragment playerFragment;

    /**
     * randomAlbumId is the id sent to the playlist request; albumId is only checked for emptiness
     * before that request.
     */
    private String randomAlbumId;
    private String albumId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);

       initTitleBar();
        // Binding must follow setContentView, because it looks views up in the inflated layout;
        // every m*Iv use below depends on it.
        ButterKnife.bind(this);

        // Both extras may be absent; onPlayScreenReady only fetches a radio playlist when
        // both are non-empty.
        randomAlbumId = getIntent().getStringExtra("randAlbumId");
        albumId  = getIntent().getStringExtra("albumId");

        (mNextIv).setClickable(false);
        (mPrevIv).setClickable(false);
        mMoreIv.setVisibility(View.VISIBLE);
        mMoreIv.setImageResource(R.drawable.play_icn_more);
        // currentMusic is inherited and may still be null at this point; the fragment is updated
        // later through setPlayingMusic.
        playerFragment = RoundImageFragment.newInstance(currentMusic);
        // When the fragment reports ready, mark the player ready and send message 0, the same
        // message sent at the end of onCreate.
        playerFragment.readyCallback = new ActionListener() {
            @Override
            public void onAction() {
                isPlayerReady = true;
                handler.sendEmptyMessage(0);
            }
        };
        // replace swaps out any fragment already in R.id.content, such as one restored by
        // super.onCreate after a configuration change, rather than stacking a second one.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content, playerFragment);
        transaction.commit();

        // Also poked immediately, so the refresh does not depend on the fragment's ready callback
        // firing. The radio has no song list to wait for.
        isViewAttached = true;
        isDataLoaded = true;
        handler.sendEmptyMessage(0);
    }

    /**
     * Reuses the service's playlist only when it is non-empty and its sourceType is RADIO. A null
     * service or any other list falls through to a network fetch, which runs only when both album
     * ids are non-empty.
     */
    @Override
    public final void onPlayScreenReady() {
        if (musicService != null) {
            if (!musicService.isPlayListEmpty() && MusicCategory.RADIO == musicService.sourceType) {
                playlist = musicService.player.getPlaylist();
                (mNextIv).setClickable(true);
                (mPrevIv).setClickable(true);
                currentMusic =  musicPlayer.getCurrentMusic();
                if (currentMusic != null) {
                    mLoveIv.setImageResource(currentMusic.isCollected() ?  R.drawable.love : R.drawable.love_default);
                    playerFragment.setPlayingMusic(currentMusic);
                    // Passing true keeps prev/next clickable, because a reused list is already
                    // loaded in the service.
                    onMusicStateChanged(currentMusic, true);
                }
                return;
            }
        }
        // Example: randAlbumId "12" with an absent albumId skips the request, so the screen stays
        // with prev/next unclickable.
        if (!StringUtil.isEmpty(randomAlbumId) && !StringUtil.isEmpty(albumId)) {
            SheetApi.getMusicListBySheetId2(this, randomAlbumId, new MyCallback<BaseAckMsg<JustListen>>() {
                // Request failures are ignored, so nothing is shown and prev/next stay disabled.
                @Override
                public void onErrors(Call call, Exception e, int id) {
                }

                @Override
                public void onResult(int code, BaseAckMsg<JustListen> data, int id) {
                    BaseAckMsg<JustListen> baseAckMsg = (BaseAckMsg<JustListen>) data;
                    if (baseAckMsg != null && baseAckMsg.getData() != null) {
                        JustListen randomAlbum = baseAckMsg.getData();
                        // The field is assigned before the post to the UI thread, and the runnable
                        // reads the field again, so it repeats the null check together with the
                        // service check.
                        playlist = randomAlbum.getList();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (playlist != null && musicService != null) {
                                    // Starts radio playback with the fetched list. The redraw then
                                    // passes false, so prev/next stay unclickable until
                                    // onPlaybackStarted, and the control is forced to the drawable
                                    // used for the playing state.
                                    musicService.startPlayback(MusicCategory.RADIO, "0", playlist, null, false);
                                    onMusicStateChanged(musicPlayer.getCurrentMusic(), false);
                                    mPlayControlIv.setImageResource( R.drawable.play);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * iv_next skips to the next track of the radio list.
     */
    @OnClick({R.id.iv_play_control, R.id.iv_next, R.id.iv_love, R.id.right_iv})
    public void onClicked(View view) {
        // Dispatches by view id. iv_next advances only when musicPlayer exists, and the other ids
        // go to inherited actions.
        switch (view.getId()) {
            case R.id.right_iv:
                showMoreActions();
                break;
            case R.id.iv_play_control:
                onPlayPauseClick();
                break;
            case R.id.iv_next:
                if (musicPlayer != null) {
                    musicPlayer.playNextTrack();
                }
                break;
            case R.id.iv_love:
                onCollectClick();
                break;
            default:
                break;
        }
    }

    @Override
    public final void showCollected(boolean isFavored) {
        mLoveIv.setImageResource(isFavored ? R.drawable.love : R.drawable.love_default);
    }

    /**
     * Undoes the prev/next lock set in onCreate and by onMusicStateChanged(…, false) once playback
     * actually begins.
     */
    @Override
    public final void onPlaybackStarted() {
        super.onPlaybackStarted();
        (mNextIv).setClickable(true);
        (mPrevIv).setClickable(true);
    }

    @Override
    public final void onPlayStateChanged(boolean playing) {
        super.onPlayStateChanged(playing);
        // In this screen R.drawable.play marks the playing state and R.drawable.stop the paused
        // one; onMusicStateChanged uses the same mapping.
        mPlayControlIv.setImageResource(playing ? R.drawable.play : R.drawable.stop);
    }

    @Override
    public final void onMusicStateChanged(final MusicModel currentMusic, boolean isPlaying) {
        // A null track is ignored. Otherwise prev/next follow the isPlaying argument, while the
        // control icon follows musicPlayer.isPlaying(), so the two can differ.
        if (currentMusic != null) {
            // The parameter shadows the inherited field, hence the qualified assignment.
            PlayRadioActivity.this.currentMusic = currentMusic;
            (mPrevIv).setClickable(isPlaying);
            (mNextIv).setClickable(isPlaying);

            boolean playing = musicPlayer.isPlaying();
            mPlayControlIv.setImageResource(playing ? R.drawable.play : R.drawable.stop);

            // 根据取值更新图标的状态是收藏还是未收藏
            mLoveIv.setImageResource(currentMusic.isCollected() ?  R.drawable.love : R.drawable.love_default);

            playerFragment.setPlayingMusic(currentMusic);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * onPageStart maps to the collect action and onFinish to the more-actions menu; onRetry does
     * nothing.
     */
    @Override
    public final void onPageStart() {
        onCollectClick();
    }

    @Override
    public final void onRetry() {
    }

    @Override
    public final void onFinish() {
        showMoreActions();
    }
}
