/*
 * Lets the user add songs to one album, identified by albumId, from their other sheets or from
 * their recent play history. start() packs the album id, name, type and already-selected songs
 * into the intent, and onCreate reads them back and wires the views. onResume sends two
 * independent requests: one fills the sheet list, leaving out the target album, and one fills the
 * history list with a per-song added flag. The shared flags sheetsEmpty and historyEmpty together
 * decide whether the exception layout shows. selectedMusics records the songs already in the
 * album; it is handed to the search and choose screens and grows through the EventBus subscriber,
 * so the next onResume re-marks history rows.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.http.SheetApi;
import com.cmcc.andmusic.soundbox.module.http.bean.GetMyAlbumListAck;
import com.cmcc.andmusic.soundbox.module.music.bean.AddSongToAlbumBean;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.bean.PlayHistory;
import com.cmcc.andmusic.soundbox.module.music.bean.Sheet;
import com.cmcc.andmusic.soundbox.module.music.ui.adapter.AddSongAdapter;
import com.cmcc.andmusic.soundbox.module.music.ui.adapter.AlbumAdapter;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 从其他听单或最近播放中选择歌曲添加到听单的页面
 * <p>
 * LinearLayout实现搜索框
 * Toolbar实现导航栏
 * Recyclerview实现列表显示
 */
public class AlbumListToAddActivity extends BaseActivity {
    private LinearLayout searchTextLayout;
    RecyclerView createAlbumRecycler;
    RecyclerView playHistoryRecycler;
    TextView playHistoryTv;
    private TextView closeTv;
    private TextView loadTv;
    AddSongAdapter songAdapter;
    AlbumAdapter sheetAdapter;
    /**
     * Sheets shown in the upper list; rebuilt on every sheet response and never holds the sheet
     * whose id equals albumId.
     */
    List<Sheet> sheets;
    /**
     * Backing list of songAdapter, which gets this same instance in onCreate, so the list is
     * cleared and refilled in place rather than replaced, and notifyDataSetChanged then redraws
     * it.
     */
    List<AddSongToAlbumBean> songBeans;
    private FrameLayout contentFrame;
    private Toolbar toolbar;
    private RelativeLayout sectionLabelLayout;
    private String albumName;
    LinearLayout addSongExceptionLayout;  //异常界面
    /**
     * Both flags start false, so the exception layout can only appear after both responses have
     * reported empty; whichever response arrives second decides the final state.
     */
    boolean sheetsEmpty = false;           // 听单数量是否为空
    boolean historyEmpty = false;         // 歌曲数量是否为空(最近播放列表)
    List<MusicModel> selectedMusics;    //已选择的歌曲
    String albumId;              //听单id
    int albumType;               //听单类型

    /**
     * Packs the arguments into the extras that onCreate reads back; the song list is cast to
     * Serializable, so the caller's list must be serializable. The bottom-in animation pairs with
     * the bottom-out one used on close and back.
     */
    public static void start(Activity context, String albumId, String albumName, int albumType, List<MusicModel> selectedMusic) {
        Intent starter = new Intent(context, AlbumListToAddActivity.class);
        starter.putExtra("albumId", albumId);
        starter.putExtra("albumName", albumName);
        starter.putExtra("albumType", albumType);
        starter.putExtra("extra_play_list", (Serializable) selectedMusic);
        context.startActivity(starter);
        context.overridePendingTransition(R.anim.pop_bottom_in, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_music_to_album);

        // selectedMusics is owned by this activity; the intent's list is copied into it below, so
        // later additions do not go into the extra's list.
        selectedMusics = new ArrayList<>();
        sheets = new ArrayList<>();
        songBeans = new ArrayList<>();
        songBeans.clear();

        List<MusicModel> playList = (List<MusicModel>) getIntent().getSerializableExtra("extra_play_list");
        albumName = getIntent().getStringExtra("albumName");
        albumId = getIntent().getStringExtra("albumId");
        // albumType falls back to 2 when the extra is absent; it is only forwarded to the adapter
        // and to the child screens.
        albumType = getIntent().getIntExtra("albumType", 2);
        if (playList != null) {
            selectedMusics.clear();
            selectedMusics.addAll(playList);
        }
        searchTextLayout = (LinearLayout) findViewById(R.id.search_text_layout);
        addSongExceptionLayout = (LinearLayout) findViewById(R.id.add_song_exception);
        loadTv = (TextView) findViewById(R.id.album_list_loadtv);
        loadTv.setVisibility(View.GONE);
        toolbar = (Toolbar) findViewById(R.id.add_music_to_album_top);
        setupToolbar(R.id.add_music_to_album_top);
        setTitle(R.string.sheet_add_songs);
        closeTv = (TextView) toolbar.findViewById(R.id.close_tv);
        // Closing plays the bottom-out animation to mirror the entry animation of start().
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                AlbumListToAddActivity.this.overridePendingTransition(0, R.anim.pop_bottom_out);
            }
        });
        sectionLabelLayout = (RelativeLayout) findViewById(R.id.section_label);
        // Tapping the section label opens search for this album with the current albumId,
        // albumType and selectedMusics.
        sectionLabelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicSearchActivity.startWithAlbum(AlbumListToAddActivity.this, albumId, albumType, selectedMusics);
            }
        });

        contentFrame = (FrameLayout) findViewById(R.id.content_album_list);
        createAlbumRecycler = (RecyclerView) contentFrame.findViewById(R.id.me_create_album_recycler);
        createAlbumRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        createAlbumRecycler.setNestedScrollingEnabled(false);
        playHistoryRecycler = (RecyclerView) findViewById(R.id.play_history_recycler);
        playHistoryRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The song adapter is built once over songBeans and is given albumId and albumType.
        songAdapter = new AddSongAdapter(this, albumId, albumType, songBeans);
        playHistoryRecycler.setNestedScrollingEnabled(false);
        playHistoryRecycler.setAdapter(songAdapter);
        playHistoryTv = (TextView) findViewById(R.id.play_history_tv);
        // The guard is needed because EventBus throws if the same subscriber registers twice;
        // registration is what lets addSongSucess receive events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        // Both lists are fetched on every resume, so changes made in the search or choose screens
        // show up when the user returns here; the two callbacks may arrive in either order.
        super.onResume();
        /**
         * 获取我的听单列表
         */
        SheetApi.getMySheets(this, new MyCallback<BaseAckMsg<GetMyAlbumListAck>>() {
            @Override
            public void onResult(int taskType, BaseAckMsg<GetMyAlbumListAck> paramObject, int requestType) {
                BaseAckMsg ackMsg = (BaseAckMsg) paramObject;
                // Only taskType 1 is handled; other values, and onErrors, leave the current list
                // as it was.
                if (taskType == 1) {
                    GetMyAlbumListAck getMyAlbumListAck = (GetMyAlbumListAck) ackMsg.getData();
                    if (getMyAlbumListAck != null) {
                        // Clearing before refilling keeps repeated resumes from duplicating
                        // entries.
                        sheets.clear();
                        createAlbumRecycler.setVisibility(View.VISIBLE);
                        for (Sheet sheet : getMyAlbumListAck.getList()) {
                            // The target album is left out of the list. Example: sheets A, B and C
                            // with albumId equal to B's id yield A and C.
                            if (!albumId.equals(sheet.getSheetId())) {
                                sheets.add(sheet);
                            }
                        }
                        if (sheets.isEmpty()) {
                            // sheets为空时，隐藏听单列表
                            createAlbumRecycler.setVisibility(View.GONE);
                            sheetsEmpty = true;
                            // The exception layout shows only when both flags are true; for
                            // example, with sheets empty here but historyEmpty still false
                            // (history not loaded yet, or not empty), it stays hidden.
                            if (sheetsEmpty && historyEmpty) {
                                addSongExceptionLayout.setVisibility(View.VISIBLE); //展示异常界面
                            } else {
                                addSongExceptionLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // sheets不为空，展示听单列表
                            sheetsEmpty = false;
                            if (sheetsEmpty && historyEmpty) {
                                addSongExceptionLayout.setVisibility(View.VISIBLE);
                            } else {
                                addSongExceptionLayout.setVisibility(View.GONE);
                            }
                            // A new adapter is created on each non-empty response over the same
                            // sheets list; icon clicks and row clicks both open the choose screen
                            // for that source sheet, passing the target albumId, albumType and
                            // selectedMusics.
                            sheetAdapter = new AlbumAdapter(AlbumListToAddActivity.this, sheets);
                            createAlbumRecycler.setAdapter(sheetAdapter);
                            sheetAdapter.sheetClickListener = new AlbumAdapter.SheetClickListener() {
                                @Override
                                public void onSheetIconClick(Sheet sheet, ImageView add) {
                                    if (sheet != null) {
                                        ChooseSongAddToAlbumActivity.launch(AlbumListToAddActivity.this, albumId, sheet.getSheetId(), sheet.getSheetName(), albumType, selectedMusics);
                                    }
                                }

                                @Override
                                public void onSheetClick(Sheet sheet) {
                                    if (sheet != null) {
                                        ChooseSongAddToAlbumActivity.launch(AlbumListToAddActivity.this, albumId, sheet.getSheetId(), sheet.getSheetName(), albumType, selectedMusics);
                                    }
                                }

                                @Override
                                public void onSheetMenuClick(Sheet sheet) {

                                }
                            };
                        }
                    }
                }
            }

            @Override
            public void onErrors(Call call, Exception e, int requestType) {

            }
        });
        /**
         * 查询最近播放歌曲列表
         */
        SheetApi.getLatestPlayList(this, 0, 200, new MyCallback<BaseAckMsg<PlayHistory>>() {
            @Override
            public void onResult(int taskType, BaseAckMsg<PlayHistory> paramObject, int requestType) {
                BaseAckMsg ack = (BaseAckMsg) paramObject;
                if (taskType == 1 && ack != null) {
                    PlayHistory response = (PlayHistory) ack.getData();
                    if (response != null) {
                        // songBeans is cleared first so that each resume rebuilds the list from
                        // the latest history.
                        songBeans.clear();
                        // A null or empty list hides the history label and list and sets
                        // historyEmpty; a non-empty one clears the flag; either way the exception
                        // layout is recomputed from both flags.
                        if (response.getList() == null || response.getList().isEmpty()) {
                            playHistoryTv.setVisibility(View.GONE);
                            playHistoryRecycler.setVisibility(View.GONE);
                            historyEmpty = true;
                            if (sheetsEmpty && historyEmpty) {
                                addSongExceptionLayout.setVisibility(View.VISIBLE);
                            } else {
                                addSongExceptionLayout.setVisibility(View.GONE);
                            }
                        } else {
                            historyEmpty = false;
                            if (sheetsEmpty && historyEmpty) {
                                addSongExceptionLayout.setVisibility(View.VISIBLE);
                            } else {
                                addSongExceptionLayout.setVisibility(View.GONE);
                            }
                        }
                        if (response.getList() != null) {
                            for (MusicModel music : response.getList()) {
                                AddSongToAlbumBean addSongToAlbumBean = new AddSongToAlbumBean();
                                addSongToAlbumBean.setMusicModel(music);
                                // 判断music是否已经添加到听单
                                boolean isAdded = false;
                                // A history song counts as already added when its musicId equals
                                // that of any selected song. Example: with selected ids x and y,
                                // history songs x and z get added true and false.
                                for (MusicModel selectedMuc : selectedMusics) {
                                    if (selectedMuc.getMusicId().equals(music.getMusicId())) {
                                        isAdded = true;
                                    }
                                }
                                if (isAdded) {
                                    addSongToAlbumBean.setAdded(true);
                                } else {
                                    addSongToAlbumBean.setAdded(false);
                                }
                                songBeans.add(addSongToAlbumBean);
                                // Checked after each add, so the label and the list become visible
                                // as soon as the first entry is built.
                                if (songBeans.isEmpty()) {
                                    playHistoryTv.setVisibility(View.GONE);
                                    playHistoryRecycler.setVisibility(View.GONE);
                                } else {
                                    playHistoryTv.setVisibility(View.VISIBLE);
                                    playHistoryRecycler.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // A single notify after the rebuild redraws the list, including when it
                        // was emptied.
                        songAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onErrors(Call call, Exception e, int requestType) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending OkHttp calls tagged with this activity.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * 添加歌曲到听单成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addSongSucess(MusicModel music) {
        // Runs on the main thread when a MusicModel event is posted; the appended song is then
        // seen by the added check on the next history load and by screens opened later with
        // selectedMusics.
        selectedMusics.add(music);
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to the caller whenever the user backs out, and plays the same exit
        // animation as the close button.
        setResult(Activity.RESULT_OK);
        finish();
        overridePendingTransition(0, R.anim.pop_bottom_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
