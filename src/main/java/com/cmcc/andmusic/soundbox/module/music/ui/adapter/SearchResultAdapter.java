/*
 * Lists songs in one of two modes, fixed by the constructor that was used. In search mode
 * (listType 2) each row highlights the keyword, opens PlaySearchResultActivity on tap, opens
 * RecentConversationActivity from the share button, and shows MusicActionDialog from the more
 * button. Choosing a song in that dialog queues it next: first through SheetApi.pushMusic when a
 * current SoundBox is set, otherwise straight into the player. In add mode (listType 1) each row
 * has an Add button that posts its song to sheet sheetId and then marks the row added. The row
 * count always comes from musicModels, while add mode reads each row's data from addSongBeans at
 * the same index, so that list must be at least as long.
 */
package com.cmcc.andmusic.soundbox.module.music.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.utils.HighlightTextUtils;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.MusicService;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.friends.ui.RecentConversationActivity;
import com.cmcc.andmusic.soundbox.module.http.SheetApi;
import com.cmcc.andmusic.soundbox.module.music.bean.AddSongToAlbumBean;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicActionDialog;
import com.cmcc.andmusic.soundbox.module.music.ui.PlaySearchResultActivity;
import com.cmcc.andmusic.soundbox.module.music.utils.DialogHelper;
import com.cmcc.andmusic.text.StringUtil;

import java.util.List;

import okhttp3.Call;

/**
 * 搜索结果适配器
 */
public final class SearchResultAdapter extends RecyclerView.Adapter {

    /**
     * Drives getItemCount in both modes, even though add-mode rows take their content from
     * addSongBeans.
     */
    public List<MusicModel> musicModels;
    BaseActivity activity;
    public String searchKeyword;
    /**
     * Used only in add mode: after a successful add, 4 also marks the song collected and refreshes
     * it in the player.
     */
    int sourceType;
    /**
     * The sheet that add-mode songs are posted to; it is only set by the add-mode constructor.
     */
    String sheetId;
    /**
     * Matched to musicModels by index; each bean's added flag decides whether its row shows an
     * enabled Add button or a disabled Added one.
     */
    public List<AddSongToAlbumBean> addSongBeans;
    private int listType;//1:添加歌曲，2：搜索音乐

    /**
     * Search mode: sheetId and addSongBeans stay null, so only search rows are ever created.
     */
    public SearchResultAdapter(BaseActivity activity, int sourceType, List<MusicModel> musicModels) {
        this.activity = activity;
        this.musicModels = musicModels;
        this.sourceType = sourceType;
        listType = 2;
    }

    /**
     * Add mode: every row uses the item_add_song layout and is backed by addSongToAlbumBeens.
     */
    public SearchResultAdapter(BaseActivity activity, List<MusicModel> musicModels, String sheetId, int sourceType,List<AddSongToAlbumBean> addSongToAlbumBeens) {
        this.activity = activity;
        this.musicModels = musicModels;
        this.sheetId = sheetId;
        this.sourceType = sourceType;
        listType = 1;
        addSongBeans = addSongToAlbumBeens;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so one adapter never mixes the two layouts.
        return listType==1?1:2;
    }

    /**
     * Caches the views of an item_search_result row; shareButton is reachable only from this
     * class.
     */
    public static final class SearchResultViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout resultLayout;
        TextView musicNameView;
        TextView singerAlbumView;
        ImageView moreButton;
        private ImageView shareButton;

        public SearchResultViewHolder(View view) {
            super(view);
            resultLayout = (RelativeLayout) view.findViewById(R.id.search_result_layout);
            musicNameView = (TextView) view.findViewById(R.id.search_result_music_name);
            singerAlbumView = (TextView) view.findViewById(R.id.search_result_singer_album);
            moreButton = (ImageView) view.findViewById(R.id.search_result_more_action);
            shareButton = (ImageView) view.findViewById(R.id.search_result_share);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType==1){
            // Both branches pass parent with attachToParent false, so the row's layout_*
            // attributes resolve against the RecyclerView and the RecyclerView attaches the view
            // itself.
            View view = LayoutInflater.from(activity).inflate(R.layout.item_add_song, parent, false);
            holder = new AddSongAdapter.AddSongViewHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_search_result, parent, false);
            holder = new SearchResultViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder t, final int position) {
        // Branches on the holder's class; this matches the view type chosen in onCreateViewHolder.
        if (t instanceof SearchResultViewHolder) {
            final MusicModel music = musicModels.get(position);
            if (music != null) {
                final SearchResultViewHolder holder = (SearchResultViewHolder) t;
                HighlightTextUtils.highlight(holder.musicNameView, music.getMusicName(), searchKeyword);

                // Missing parts become empty, so singer "A" with no album shows "A-", and neither
                // shows just "-".
                String singerAlbum;
                String singer = music.getSinger();
                String albumName = music.getAlbumName();
                if (StringUtil.isEmpty(singer)) {
                    singer = "";
                }
                if (StringUtil.isEmpty(albumName)) {
                    albumName = "";
                }
                singerAlbum = singer + "-" + albumName;
                HighlightTextUtils.highlight(holder.singerAlbumView, singerAlbum, searchKeyword);
                // A new dialog is created on each tap; its listener is assigned right after
                // show(), before the user can pick anything from it.
                holder.moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MusicActionDialog dialog = MusicActionDialog.newInstance(music, "");
                        dialog.show(activity.getSupportFragmentManager(), music.getMusicName());
                        dialog.musicSelectListener = new MusicActionDialog.MusicSelectListener() {
                            @Override
                            public void onSelected(final MusicModel musicModel) {
                                // Without a MusicService the selection is dropped silently.
                                final MusicService musicService = BaseApplication.getInstance().musicService;
                                if (musicService != null) {
                                    final SoundBox soundBox = BaseApplication.getInstance().currentSoundBox;
                                    if (soundBox != null) {
                                        // With a sound box, the song is pushed to the device
                                        // first; the local queue is updated and success shown only
                                        // when the code is 1, and otherwise the server's message
                                        // is shown.
                                        SheetApi.pushMusic(soundBox.getmDid(), musicModel, new MyCallback<BaseAckMsg<Object>>() {
                                            @Override
                                            public void onResult(int code, BaseAckMsg<Object> t, int tag) {
                                                if (code != 1) {
                                                    ToastUtils.show(t.getMsg());
                                                } else if (musicService != null) {
                                                    musicService.player.addMusic(musicModel);
                                                    DialogHelper.showMessageDialog(activity, R.drawable.binding_success, activity.getResources().getString(R.string.text_add_song_to_next));
                                                }
                                            }

                                            @Override
                                            public void onErrors(Call call, Exception e, int tag) {
                                                ToastUtils.show("");
                                            }
                                        });
                                    } else {
                                        // With no sound box, the song is queued locally and
                                        // confirmed without any server call.
                                        musicService.player.addMusic(musicModel);
                                        DialogHelper.showMessageDialog(activity, R.drawable.binding_success, activity.getResources().getString(R.string.text_add_song_to_next));
                                    }
                                }
                            }
                        };
                    }
                });

                holder.resultLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlaySearchResultActivity.start(activity, music);
                    }
                });

                holder.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        RecentConversationActivity.startForMusic(activity, music);
                    }
                });
            }
        }else if (t instanceof AddSongAdapter.AddSongViewHolder) {
            // Add mode uses the same position in addSongBeans, so an index past its end throws
            // while musicModels is longer.
            final AddSongToAlbumBean songBean = addSongBeans.get(position);
            if (songBean != null) {
                final AddSongAdapter.AddSongViewHolder holder = (AddSongAdapter.AddSongViewHolder) t;
                HighlightTextUtils.highlight(holder.nameText, songBean.getMusicModel().getMusicName(), searchKeyword);
                String singer = songBean.getMusicModel().getSinger();
                String album = songBean.getMusicModel().getAlbumName();
                if (StringUtil.isEmpty(singer)) {
                    singer = "";
                }
                if (StringUtil.isEmpty(album)) {
                    album = "";
                }
                singer = singer + "-" + album;
                HighlightTextUtils.highlight(holder.singerText, singer, searchKeyword);

                // Only a non-empty picture is loaded; an empty one leaves whatever image the
                // recycled holder already showed.
                if (!StringUtil.isEmpty(songBean.getMusicModel().getMusicPic())) {
                    ImageLoader.loadLarge(holder.coverImage, StringUtil.toHttpsUrl(StringUtil.replaceXWithM(songBean.getMusicModel().getMusicPic())));
                }
                // Added rows get a disabled button, and a disabled view does not deliver clicks,
                // so any earlier listener on a recycled holder does nothing.
                if (songBean.isAdded()) {
                    holder.addButton.setEnabled(false);
                    holder.addButton.setText(R.string.added);
                    holder.addButton.setTextColor(activity.getResources().getColor(R.color.text_color_unclick));
                } else {
                    holder.addButton.setEnabled(true);
                    holder.addButton.setText(R.string.add);
                    holder.addButton.setTextColor(activity.getResources().getColor(R.color.white));
                    holder.addButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // sourceType is read at click time and captured for the asynchronous
                            // callback.
                            final int type = sourceType;
                            final MusicModel musicModel = songBean.getMusicModel();
                            SheetApi.addMusicToSheet(activity, sheetId, musicModel, new MyCallback<BaseAckMsg<Object>>() {
                                @Override
                                public void onResult(int tag, BaseAckMsg<Object> t, int code) {
                                    BaseAckMsg ack = (BaseAckMsg) t;
                                    if (tag == 1) {
                                        if (type == 4) {
                                            musicModel.setCollectFlag(true);
                                            if (BaseApplication.getInstance().musicService != null)
                                                BaseApplication.getInstance().musicService.player.updateMusic(musicModel);
                                        }
                                        // Uses the position captured at bind time; setting the
                                        // flag and then calling notifyDataSetChanged rebinds the
                                        // row into its disabled Added state, which stops a second
                                        // add.
                                        AddSongToAlbumBean bean = addSongBeans.get(position);
                                        bean.setAdded(true);
                                        addSongBeans.set(position, bean);
                                        notifyDataSetChanged();
                                    } else {
                                        ToastUtils.show(ack.getMsg());
                                    }
                                }

                                @Override
                                public void onErrors(Call call, Exception e, int tag) {

                                }
                            });
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return musicModels.size();
    }

}
