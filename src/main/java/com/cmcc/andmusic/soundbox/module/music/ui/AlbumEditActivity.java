/*
 * Song-list editing screen: start packs the sheet id, name, type and song list into an Intent, and
 * onCreate reads them back into musicList and a parallel checkedStates array. Both are handed to
 * AlbumEditHeaderAdapter. The adapter carries out the rename, select-all, add and delete actions
 * triggered from the title bar and the bottom buttons. It reports selection changes back through
 * the OnAlbumEditListener callbacks, which update the select-all checkbox, its label and the
 * selected-count text.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.ui.adapter.AlbumEditHeaderAdapter;
import com.cmcc.andmusic.widget.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <h1> 描述 </h1> 歌单编辑页面
 */

public class AlbumEditActivity extends BaseActivity implements View.OnClickListener,
        AlbumEditHeaderAdapter.OnAlbumEditListener {

    private TitleBar titleBar;
    private RecyclerView recyclerView;
    /**
     * Copy of the songs passed in the Intent; this same list object is given to the adapter.
     */
    private List<MusicModel> musicList;
    LinearLayout checkAllLayout;
    private LinearLayout addLayout;
    private LinearLayout deleteLayout;

    private TextView addText;
    private TextView deleteText;
    private ImageView addIcon;
    private ImageView deleteIcon;
    private TextView allText;
    private TextView countText;
    private CheckBox allCheckBox;
    private String albumName;
    private String albumId;
    private int albumType;

    /**
     * One flag per song, index-aligned with musicList; for five songs it starts as boolean[5] with
     * every entry false. It stays null when the Intent carries no list.
     */
    private boolean[] checkedStates;

    AlbumEditHeaderAdapter adapter;

    /**
     * The list is cast to Serializable for the Intent extra, so a List implementation that is not
     * Serializable fails here with a ClassCastException.
     */
    public static void start(Activity activity, String albumId,String albumName, List<MusicModel> data,int type) {
        Intent intent = new Intent(activity, AlbumEditActivity.class);
        intent.putExtra("albumId", albumId);
        intent.putExtra("albumName", albumName);
        intent.putExtra("albumType", type);
        intent.putExtra("extra_play_list", (Serializable) data);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.pop_bottom_in, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(true);
        setContentView(R.layout.activity_album_edit);

        titleBar = findViewById(R.id.album_edit_title);
        // Back in the title bar closes with pop_bottom_out, the counterpart of the pop_bottom_in
        // used by start.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.pop_bottom_out);
            }
        });
        titleBar.setLeftTextColor(Color.BLACK);
        titleBar.setActionTextColor(Color.BLACK);
        titleBar.setLeftTextColor(Color.BLACK);
        // The completed action delegates to the adapter, which holds the edited sheet name;
        // adapter is assigned later in onCreate, before any tap can reach this action.
        titleBar.addAction(new TitleBar.TitleBarAction(getString(R.string.text_completed)) {
            @Override
            public void performAction() {
                adapter.amendSheetName();
            }
        });

        albumName = getIntent().getStringExtra("albumName");
        albumId = getIntent().getStringExtra("albumId");
        // -1 is the fallback when the caller set no type.
        albumType = getIntent().getIntExtra("albumType",-1);
        musicList = new ArrayList<>();
        // Unchecked cast: the extra is expected to be the List<MusicModel> written by start.
        List<MusicModel> data = (List<MusicModel>) getIntent().getSerializableExtra("extra_play_list");
        if (data != null) {
            musicList.clear();
            musicList.addAll(data);
            checkedStates = new boolean[data.size()];
        }
        checkAllLayout = (LinearLayout) findViewById(R.id.check_all_layout);
        addLayout = (LinearLayout) findViewById(R.id.album_edit_add_layout);
        deleteLayout = (LinearLayout) findViewById(R.id.album_edit_delete_layout);

        addText = (TextView) findViewById(R.id.album_edit_add_text);
        deleteText = (TextView) findViewById(R.id.album_edit_delte_txt);

        addIcon = (ImageView) findViewById(R.id.album_edit_add_icon);
        deleteIcon = (ImageView) findViewById(R.id.album_edit_delete_cion);

        allText = (TextView) findViewById(R.id.album_edit_all_text);
        countText = (TextView) findViewById(R.id.album_edit_all_count);

        allCheckBox = (CheckBox) findViewById(R.id.album_edit_all_checkbox);

        addLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        // Tapping the floating bar only toggles selection in the adapter; the checkbox and label
        // are updated afterwards through onCheckAllChanged.
        checkAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.toggleSelectAll();
            }
        });

        if (musicList.isEmpty()) {
            disableEditButtons();
        } else {
            enableEditButtons();
        }
        disableEditButtons();
        recyclerView = (RecyclerView) findViewById(R.id.album_edit_ry);
        // musicList and checkedStates are shared by reference between this activity and the
        // adapter.
        adapter = new AlbumEditHeaderAdapter(this, albumName, albumType, musicList, checkedStates, albumId);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setVisibility(View.VISIBLE);
        manager.setOrientation(LinearLayout.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // hide the floating "check all" bar while the list header row is still visible
                View childView = manager.findViewByPosition(1);
                if (childView != null && childView.getTop() >= 0) {
                    checkAllLayout.setVisibility(View.GONE);
                } else {
                    checkAllLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Starts the counter at zero; later values come from onCountChanged.
        countText.setText(getString(R.string.album_edit_have_choose, 0));
        // Adapter callbacks reach this activity only after this assignment.
        adapter.listener = this;
        // Dismisses a soft keyboard left open when some view currently holds focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Greys out both bottom buttons and disables them, so their clicks no longer reach onClick.
     */
    public void disableEditButtons() {
        addIcon.setImageResource(R.drawable.album_edit_add_disable);
        addText.setTextColor(getResources().getColor(R.color.text_color_hint));

        deleteIcon.setImageResource(R.drawable.album_edit_delete_disable);
        deleteText.setTextColor(getResources().getColor(R.color.text_color_hint));

        addLayout.setEnabled(false);
        deleteLayout.setEnabled(false);
    }

    public void enableEditButtons() {
        addIcon.setImageResource(R.drawable.album_edit_add_enable);
        addText.setTextColor(getResources().getColor(R.color.text_color_black));

        deleteIcon.setImageResource(R.drawable.album_edit_delete_enable);
        deleteText.setTextColor(getResources().getColor(R.color.text_color_black));

        addLayout.setEnabled(true);
        deleteLayout.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // Both buttons forward to the adapter, which owns the selection state that decides which
        // songs are added or deleted.
        switch (v.getId()) {
            case R.id.album_edit_add_layout:
                adapter.addMusic(); // 添加到
                break;
            case R.id.album_edit_delete_layout:
                adapter.deleteCheckedSong();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(0, R.anim.pop_bottom_out);
    }

    @Override
    public void onCheckAllChanged(boolean isChecked) {
        if (isChecked) {
            allCheckBox.setChecked(isChecked);
            allText.setText("取消");
        } else {
            allCheckBox.setChecked(isChecked);
            allText.setText("全选");
        }
    }

    @Override
    public void onCountChanged(int selectedCount) {
        countText.setText(getString(R.string.album_edit_have_choose, selectedCount));
    }
}
