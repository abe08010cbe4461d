/*
 * Builds a non-cancelable send dialog for sharing either one song or an album, with one
 * constructor for each. Each constructor fills the title, message, description and cover, then
 * labels the buttons cancel and send. Both paths share loadCover and setDesc, which need
 * setContentView to have run first.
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

public final class ShareMusicDialog extends BaseDialog {

    private TextView desc;
    private ImageView cover;

    public ShareMusicDialog(Context context, String title, MusicModel musicModel) {
        super(context);

        setContentView(R.layout.layout_share_music_dialog);
        setCancelable(false);
        showTitle(title);
        // For a song, the song name is the message and the singer is the description.
        showMessage(musicModel.getMusicName());
        setDesc(musicModel.getSinger());
        loadCover(musicModel.getMusicPic());
        setLeftText(R.string.cancel);
        setRightText(R.string.btn_send);
        setLeftClickListener(null);
        setRightClickListener(null);

    }

    public ShareMusicDialog(Context context, String title, AlbumInfo albumInfo) {
        super(context);

        setContentView(R.layout.layout_share_music_dialog);
        setCancelable(false);
        showTitle(title);
        // An album whose type equals 4 gets a formatted message holding the logged-in member's
        // name instead of the album name. If no user info is available, showMessage is never
        // called on this path.
        if (4 == albumInfo.getAlbumType()) {
            UserInfo userInfo = BaseApplication.getInstance().getUserInfo();
            if (userInfo != null) {
                showMessage(context.getString(R.string.text_share_my_favorite_album, userInfo.getMemberName()));
            }
        } else {
            showMessage(albumInfo.getAlbumName());
        }
        // The description is the text_music_count string formatted with the album's sum. For
        // example, a sum of 12 fills 12 into that template.
        setDesc(context.getString(R.string.text_music_count, albumInfo.getSum()));
        setLeftText(R.string.cancel);
        loadCover(albumInfo.getAlbumPic());
        setRightText(R.string.btn_send);
        setLeftClickListener(null);
        setRightClickListener(null);

    }

    private void loadCover(String coverUrl) {
        cover = (ImageView) findViewById(R.id.dialog_album_cover);
        // A non-empty URL passes through replaceXWithR and then toHttpsUrl, and the result is what
        // the large-image loader receives. Empty input shows the default drawable.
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
