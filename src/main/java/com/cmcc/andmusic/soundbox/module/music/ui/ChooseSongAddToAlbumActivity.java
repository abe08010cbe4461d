/*
 * Lists the songs of one sheet, flags those already in a passed-in chosen list, and hands them
 * with an album id and type to AddSongAdapter. launch packs the ids, album name, type and chosen
 * songs into the Intent. onCreate reads them back and fetches the sheet's music with SheetApi. It
 * wraps each song in an AddSongToAlbumBean whose added flag is set when its music id matches a
 * chosen song. Both the back button and the close action finish with the same exit animation.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.http.SheetApi;
import com.cmcc.andmusic.soundbox.module.http.bean.SheetInfo;
import com.cmcc.andmusic.soundbox.module.music.bean.AddSongToAlbumBean;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.ui.adapter.AddSongAdapter;
import com.cmcc.andmusic.widget.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ChooseSongAddToAlbumActivity extends BaseActivity {

    private TitleBar titleBar;
    private String albumName;
    /**
     * Read from the "albumId" extra, which launch fills from chosenType; it goes to the adapter,
     * not to the request.
     */
    String albumId;
    int albumType;
    /**
     * Id of the sheet whose songs are fetched and listed.
     */
    private String chosenAlbumId;

    RecyclerView recyclerView;
    AddSongAdapter adapter;

    SheetInfo sheetInfo;
    /**
     * One bean per sheet song, in sheet order, each marked whether it is already chosen.
     */
    List<AddSongToAlbumBean> albumSongs;
    List<MusicModel> musicList;

    /**
     * chosenType is stored under the "albumId" key. chosen is cast to Serializable before
     * putExtra, so a non-null list that is not Serializable throws ClassCastException here.
     */
    public static void launch(Activity actvity, String chosenType, String chosenAlbumId, String
            albumName, final int albumType, final List<MusicModel> chosen) {
        Intent intent = new Intent(actvity, ChooseSongAddToAlbumActivity.class);
        intent.putExtra("albumId", chosenType);
        intent.putExtra("chosenAlbumId", chosenAlbumId);
        intent.putExtra("albumName", albumName);
        intent.putExtra("albumType", albumType);
        intent.putExtra("extra_play_list", (Serializable) chosen);
        actvity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_song_add_to_album);
        final List<MusicModel> chosen = (List<MusicModel>) getIntent().getSerializableExtra
                ("extra_play_list");

        albumName = getIntent().getStringExtra("albumName");
        albumId = getIntent().getStringExtra("albumId");
        chosenAlbumId = getIntent().getStringExtra("chosenAlbumId");
        // Defaults to 2 when the extra is absent; launch always puts it, so the default applies
        // only to other callers.
        albumType = getIntent().getIntExtra("albumType", 2);
        // musicList is never null after this, even without the extra, so the match loop below
        // needs no null check.
        musicList = new ArrayList<>();
        if (chosen != null) {
            musicList.clear();
            musicList.addAll(chosen);
        }
        albumSongs = new ArrayList<>();

        titleBar = (TitleBar) findViewById(R.id.choose_song_add_to_album_title);
        // Back and close both finish with pop_bottom_out as the exit animation and no enter
        // animation.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.pop_bottom_out);
            }
        });
        titleBar.setActionTextColor(Color.BLACK);
        final TitleBar.TitleBarAction closeAction = new TitleBar
                .TitleBarAction(getString(R.string.text_close)) {
            @Override
            public void performAction() {
                finish();
                overridePendingTransition(0, R.anim.pop_bottom_out);
            }
        };
        titleBar.addAction(closeAction);
        titleBar.setTitle(albumName);

        recyclerView = (RecyclerView) findViewById(R.id.add_song_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
        recyclerView.setNestedScrollingEnabled(false);
        // Fetches the sheet named by chosenAlbumId, not albumId; only mode 1 is handled, and other
        // modes and errors leave the list empty.
        SheetApi.getMusicListBySheetId2(this, chosenAlbumId, new MyCallback<BaseAckMsg<SheetInfo>>() {
            @Override
            public void onResult(int mode, BaseAckMsg<SheetInfo> object, int result) {
                BaseAckMsg msg = (BaseAckMsg) object;
                if (mode == 1) {
                    sheetInfo = (SheetInfo) msg.getData();
                    if (sheetInfo != null) {
                        List<MusicModel> list = sheetInfo.getList();
                        // A missing or empty song list sets no adapter, so the RecyclerView stays
                        // blank.
                        if (list != null && !list.isEmpty()) {
                            albumSongs.clear();
                            for (MusicModel model : list) {
                                AddSongToAlbumBean addbean = new AddSongToAlbumBean();
                                addbean.setMusicModel(model);
                                boolean isAdd = false;
                                // Linear scan for each song, so n sheet songs against m chosen
                                // ones take up to n×m comparisons; e.g. chosen ids {a, c} over
                                // sheet a, b, c give added flags true, false, true.
                                for (MusicModel chooseModel : musicList) {
                                    if (chooseModel.getMusicId().equals(model.getMusicId())) {
                                        isAdd = true;
                                        break;
                                    }
                                }
                                if (isAdd) {
                                    addbean.setAdded(true);
                                } else {
                                    addbean.setAdded(false);
                                }
                                albumSongs.add(addbean);
                            }

                            // The adapter gets the target albumId and albumType along with the
                            // flagged beans.
                            adapter = new AddSongAdapter(ChooseSongAddToAlbumActivity.this, albumId,
                                    albumType, albumSongs);
                            recyclerView.setAdapter(adapter);
                        }
                    }
                }
            }

            @Override
            public void onErrors(Call call, Exception e, int id) {

            }
        });
    }
}
