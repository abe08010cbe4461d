/*
 * Loads a channel's songs from SheetApi by sheet id into musicList, which ChannelDetailAdapter
 * shows; the adapter reports taps and delete presses through the ValueListener methods. A tap
 * pushes the whole list and the tapped position to the current speaker, then marks the song as
 * playing once the server accepts. A delete asks DeviceApi to drop the song and removes it locally
 * on success. Every callback first checks isDestroyed, since replies can arrive after the screen
 * has gone.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.input.ValueListener;
import com.cmcc.andmusic.soundbox.module.device.SoundBoxHelper;
import com.cmcc.andmusic.soundbox.module.device.bean.Channel;
import com.cmcc.andmusic.soundbox.module.device.bean.UpdateChannelNameAck;
import com.cmcc.andmusic.soundbox.module.device.ui.adapter.ChannelDetailAdapter;
import com.cmcc.andmusic.soundbox.module.http.DeviceApi;
import com.cmcc.andmusic.soundbox.module.http.SheetApi;
import com.cmcc.andmusic.soundbox.module.http.bean.SheetInfo;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The songs of one speaker channel. Tapping a song plays the channel on the current speaker from
 * that song; the delete button takes the song out of the channel.
 */
public class ChannelDetailActivity extends BaseActivity implements ValueListener {

    /**
     * Set once in onCreate from the Intent; its sheet id keys the load and delete requests.
     */
    private Channel channel;
    /**
     * The same list object the adapter was given, so it is changed in place (clear, addAll,
     * remove) and followed by a notify call rather than replaced.
     */
    private final List<MusicModel> musicList = new ArrayList<>();
    private ChannelDetailAdapter adapter;

    /**
     * Puts the channel under the key "channel", which onCreate reads back with
     * getSerializableExtra.
     */
    public static void start(Context context, Channel channel) {
        Intent intent = new Intent(context, ChannelDetailActivity.class);
        intent.putExtra("channel", channel);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_detail);
        // Precondition: the screen is opened through start(), because channel is used right after
        // this line with no null check.
        channel = (Channel) getIntent().getSerializableExtra("channel");
        TitleBar titleBar = (TitleBar) findViewById(R.id.channel_detail_title);
        titleBar.setTitle(channel.getSheetName());
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.channel_detail_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChannelDetailAdapter(this, musicList);
        // The activity itself is the ValueListener, so the adapter's delete and tap events arrive
        // in onValueChanged and onValueSelected.
        adapter.setSongActionListener(this);
        recyclerView.setAdapter(adapter);
        // Loading runs after the adapter is attached, so the first answer fills a list that is
        // already on screen.
        loadSongs();
    }

    /**
     * Fetches the channel's songs and replaces musicList with them; calling it again does not
     * duplicate rows because the list is cleared first.
     */
    private void loadSongs() {
        SheetApi.getMusicListBySheetId2(this, channel.getSheetId(), new MyCallback<BaseAckMsg<SheetInfo>>() {
            @Override
            public void onResult(int code, BaseAckMsg<SheetInfo> msg, int id) {
                // The reply may arrive after the activity has finished; returning here avoids
                // touching its adapter and views.
                if (isDestroyed()) {
                    return;
                }
                // Success needs code 1 with both the data and its list present; anything else
                // keeps the old rows and shows the server message.
                if (code == 1 && msg.getData() != null && msg.getData().getList() != null) {
                    musicList.clear();
                    musicList.addAll(msg.getData().getList());
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(msg.getMsg());
                }
            }

            @Override
            public void onErrors(Call call, Exception e, int id) {
                // A network failure only shows a toast; the list keeps whatever it held.
                ToastUtils.show("网络异常");
            }
        });
    }

    /** The delete button of the row at position. */
    @Override
    public void onValueChanged(final int position) {
        // Reads the row through the adapter; a null result ends the handler without sending a
        // request.
        final MusicModel music = adapter.getMusicAt(position);
        if (music == null) {
            return;
        }
        // The request names the channel, the song by id and source, and the current speaker.
        DeviceApi.deleteSheetMusic(this, channel.getSheetId(), music.getMusicId(), music.getMusicSource(),
                SoundBoxHelper.getCurrentDid(), new MyCallback<BaseAckMsg<UpdateChannelNameAck>>() {
                    @Override
                    public void onResult(int code, BaseAckMsg<UpdateChannelNameAck> msg, int id) {
                        if (isDestroyed()) {
                            return;
                        }
                        // The song captured before the request is removed as an object rather than
                        // by its old position, so rows that moved while the request was in flight
                        // do not shift which one goes.
                        if (code == 1) {
                            musicList.remove(music);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.show(msg.getMsg());
                        }
                    }

                    @Override
                    public void onErrors(Call call, Exception e, int id) {
                        ToastUtils.show("网络异常");
                    }
                });
    }

    /** A tap on the row at position. */
    @Override
    public void onValueSelected(int position) {
        final MusicModel music = adapter.getMusicAt(position);
        if (music == null) {
            return;
        }
        // Sends the full musicList with the tapped position and song id, so the speaker plays the
        // channel from that song; tapping the third row, for example, sends position 2 together
        // with all the songs.
        SheetApi.pushMusics(this, SoundBoxHelper.getCurrentDid(), music.getMusicId(), -1, position, musicList,
                new MyCallback<BaseAckMsg>() {
                    @Override
                    public void onResult(int code, BaseAckMsg msg, int id) {
                        if (isDestroyed()) {
                            return;
                        }
                        if (code == 1) {
                            // The playing mark moves only after the server accepts the push, so a
                            // failed push leaves the previous song marked.
                            adapter.setPlayingMusic(music);
                        } else {
                            ToastUtils.show(msg.getMsg());
                        }
                    }

                    @Override
                    public void onErrors(Call call, Exception e, int id) {
                        ToastUtils.show("网络异常");
                    }
                });
    }
}
