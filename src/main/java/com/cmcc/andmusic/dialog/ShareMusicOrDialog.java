/*
 * Builds a non-cancelable dialog for sharing either a song or an album. It does not set button
 * labels in code. Each constructor inflates the layout before filling the title, message,
 * description and cover through the shared helpers.
 */
package com.cmcc.andmusic.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.bean.UserInfo;
import com.cmcc.andmusic.soundbox.module.http.bean.AlbumInfo;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.text.StringUtil;

public final class ShareMusicOrDialog extends BaseDialog {

    private TextView desc;
    private ImageView cover;

    public ShareMusicOrDialog(Context context, String title, MusicModel musicModel) {
        super(context);

        setContentView(R.layout.layout_share_music_or_dialog);
        setCancelable(false);
        showTitle(title);
        // For a song, the song name is the message and the singer is the description.
        showMessage(musicModel.getMusicName());
        setDesc(musicModel.getSinger());
        loadCover(musicModel.getMusicPic());
        setLeftClickListener(null);
        setRightClickListener(null);

    }

    public ShareMusicOrDialog(Context context, String title, AlbumInfo albumInfo) {
        super(context);

        setContentView(R.layout.layout_share_music_or_dialog);
        setCancelable(false);
        showTitle(title);
        // An album whose type equals 4 is titled with the member-name template. When user info is
        // null, no message is set at all.
        if (4 == albumInfo.getAlbumType()) {
            UserInfo userInfo = BaseApplication.getInstance().getUserInfo();
            if (userInfo != null) {
                showMessage(context.getString(R.string.text_share_my_favorite_album, userInfo.getMemberName()));
            }
        } else {
            showMessage(albumInfo.getAlbumName());
        }
        // The description is the text_music_count template filled with the album's sum.
        setDesc(context.getString(R.string.text_music_count, albumInfo.getSum()));
        loadCover(albumInfo.getAlbumPic());
        setLeftClickListener(null);
        setRightClickListener(null);

    }

    private void loadCover(String coverUrl) {
        cover = (ImageView) findViewById(R.id.dialog_album_cover);
        // Non-empty URLs are rewritten by replaceXWithR, then toHttpsUrl, before loadLarge. Empty
        // ones get the default drawable.
        if (!StringUtil.isEmpty(coverUrl)) {
            coverUrl = StringUtil.replaceXWithR(coverUrl);
            coverUrl = StringUtil.toHttpsUrl(coverUrl);
            ImageLoader.loadLarge(cover, coverUrl);
        } else {
            cover.setImageResource(R.drawable.music_default);
        }
    }


    private void setDesc(String totalChapter) {
        desc = (TextView) findViewById(R.id.dialog_desc);
        desc.setText(totalChapter);
    }

}
