/*
 * Shows a song's singer, name and album, taken from intent extras, and offers share, add-to-album,
 * next-play and delete rows. All four rows route to onClick, which acts only on the share row: it
 * opens MyFriendsActivity in choose mode with share type 1 and the song id, then closes itself.
 * Back closes the screen with the bottom-out animation.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.soundbox.module.friends.ui.MyFriendsActivity;
import com.cmcc.andmusic.text.StringUtil;

/**
 * 听歌选项：分享、添加到专辑、下一首播放、删除
 */
public class AlbumSongActionActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout shareLayout,addToAlbumLayout,nextPlayLayout,deleteLayout;
    private TextView singerNameTxt,songNameTxt,albumNameTxt;
    private String singerName,albumName,musicName;
    /**
     * Read with a default of -1 when the extra is missing, and forwarded unchanged as shareId.
     */
    private int songId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_song_action);
        songId = getIntent().getIntExtra("songId",-1);
        singerName = getIntent().getStringExtra("singerName");
        albumName = getIntent().getStringExtra("albumName");
        musicName = getIntent().getStringExtra("musicName");
        shareLayout = (LinearLayout)findViewById(R.id.song_action_share);
        addToAlbumLayout = (LinearLayout)findViewById(R.id.song_action_add_to_album);
        nextPlayLayout = (LinearLayout)findViewById(R.id.song_action_next_play);
        deleteLayout = (LinearLayout)findViewById(R.id.song_action_delete);
        singerNameTxt = (TextView)findViewById(R.id.song_singer_name_txt);
        songNameTxt = (TextView)findViewById(R.id.song_action_song_name);
        albumNameTxt = (TextView)findViewById(R.id.song_album_name_txt);
        shareLayout.setOnClickListener(this);
        addToAlbumLayout.setOnClickListener(this);
        nextPlayLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        // When StringUtil.isEmpty reports a value empty or absent, a fixed placeholder follows the
        // label, so no row is left without a value.
        singerNameTxt.setText("歌手:"+(StringUtil.isEmpty(singerName)?"空":singerName));
        songNameTxt.setText("歌曲:"+(StringUtil.isEmpty(musicName)?"空":musicName));
        albumNameTxt.setText("专辑:"+(StringUtil.isEmpty(albumName)?"空":albumName));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.song_action_share:
                // The friends screen opens in choose mode, carrying share type 1 and this song's
                // id; finish() then removes this menu, so going back from the friends screen skips
                // it.
                Intent it = new Intent(AlbumSongActionActivity.this, MyFriendsActivity.class);
                it.putExtra("isChooseMode",true);
                it.putExtra("shareType",1);
                it.putExtra("shareId",songId);
                startActivity(it);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the same bottom-out exit animation as the album screen instead of the default
        // transition.
        finish();
        overridePendingTransition(0, R.anim.pop_bottom_out);
    }
}
