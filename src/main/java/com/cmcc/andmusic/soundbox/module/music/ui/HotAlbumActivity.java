/*
 * Shows a three-column grid of music sheets read from the cached QueryMusicSheetInfo model and
 * leaves out any sheet whose title contains "热门歌单". onCreate binds the views and attaches a
 * SheetListAdapter built over the musicSheets list. It then fills that list from the cache and
 * installs a span lookup that depends on the list's size. If nothing is cached, the grid stays
 * empty and no span lookup is installed. onDestroy resets a static pull-up flag on
 * PullableRecyclerView.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.cache.ModelCache;
import com.cmcc.andmusic.soundbox.module.music.ui.adapter.SheetListAdapter;
import com.cmcc.andmusic.soundbox.module.music.view.PullableRecyclerView;
import com.ralreno.migurun.bean.MusicSheetInfo;
import com.ralreno.migurun.bean.QueryMusicSheetInfo;
import com.ralreno.migurun.request.MusicApi;

import java.util.ArrayList;
import java.util.List;

/**
 *@describe 热门专辑
 */

public class HotAlbumActivity extends BaseMusicActivity {

    private TextView titleView;
    private TextView emptyTextView;
    private RecyclerView recyclerView;

    /**
     * The adapter is built over this list and the span lookup reads its size at layout time, so
     * filtering must finish before updateData is called.
     */
    List<MusicSheetInfo> musicSheets = new ArrayList<>();
    private GridLayoutManager layoutManager;
    private SheetListAdapter adapter;

    private MusicApi sheetQuery;
    private QueryMusicSheetInfo musicSheetInfo;


    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, HotAlbumActivity.class));
    }

    public HotAlbumActivity() {
        sheetQuery = new MusicApi(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_album);

        initTitleBar();
        lockBottomControl();
        titleView = (TextView) findViewById(R.id.title_tv);
        recyclerView = (RecyclerView) findViewById(R.id.pull_RecyclerView);
        emptyTextView = (TextView) findViewById(R.id.recyclerView_tv);

        titleView.setText(R.string.hot_album);
        toolbarRightIcon.setVisibility(View.INVISIBLE);

        // The column count of 3 must match the full-row span returned by the span lookup below.
        layoutManager = new GridLayoutManager(this, 3);
        adapter = new SheetListAdapter(this, musicSheets);

        recyclerView.setLayoutManager(layoutManager);
		recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);

        // A null model or a null sheet list skips the whole fill, so the grid has no items.
        musicSheetInfo = ModelCache.loadModel(QueryMusicSheetInfo.class);

        if (musicSheetInfo != null && musicSheetInfo.getMusicSheetInfos() != null) {
            musicSheets.clear();
            //过滤掉名字类似于“热门歌单”的专辑
            for (MusicSheetInfo info:musicSheetInfo.getMusicSheetInfos()){
                // Matching is by substring, so a title such as "热门歌单推荐" is dropped as well.
                if (!info.getTitle().contains("热门歌单")){
                    musicSheets.add(info);
                }
            }
            // With 7 kept sheets, positions 0 to 6 each take one column, giving rows of 3, 3 and
            // 1. Position 7 takes all 3 columns.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public final int getSpanSize(int position) {
					// the item after the last sheet spans the whole row
					return position == musicSheets.size()?3:1;
				}
			});
            adapter.updateData(musicSheets,true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is static, so clearing it here affects every PullableRecyclerView, not just the
        // one in this screen.
        PullableRecyclerView.globalPullUpEnabled = false;
    }

}
