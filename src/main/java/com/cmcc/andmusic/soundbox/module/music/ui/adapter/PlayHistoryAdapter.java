/*
 * Lists recently played songs in a RecyclerView and switches each row between two layouts
 * according to mode. Edit mode (1) shows a checkbox per row and records selections in the parallel
 * checked array; any other mode shows share and more buttons and plays or queues the song. The
 * checked array is indexed by row position, so it must be reallocated whenever the list is
 * replaced, which setMusicList does. Row click handlers capture the position they were bound at,
 * so a removal also refreshes every following row to rebind it. Selection changes are pushed to
 * the optional SelectionListener, both as a count and as the whole array.
 */
package com.cmcc.andmusic.soundbox.module.music.ui.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.common.util.NetworkUtils;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.MusicService;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.friends.ui.RecentConversationActivity;
import com.cmcc.andmusic.soundbox.module.http.SheetApi;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicActionDialog;
import com.cmcc.andmusic.soundbox.module.music.ui.PlayAddAlbumActivity;
import com.cmcc.andmusic.soundbox.module.music.utils.DialogHelper;
import com.cmcc.andmusic.text.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 播放历史的适配器
 */
public final class PlayHistoryAdapter extends RecyclerView.Adapter {


    /**
     * Inflates rows, supplies resources, and hosts the share screen, the action dialog (through
     * its fragment manager) and the confirmation dialog.
     */
    FragmentActivity activity;
    public List<MusicModel> musicList;
    /**
     * One flag per row, at the same index as musicList; it stays null when the constructor gets a
     * null or empty list, until setMusicList allocates it.
     */
    boolean[] checked;
    public SelectionListener selectionListener;
    /**
     * 1 selects edit mode in onBindViewHolder; every other value, including the default 2, selects
     * the normal play and share layout.
     */
    private int mode;

    public PlayHistoryAdapter(FragmentActivity activity, List<MusicModel> musicList) {
        this.activity = activity;
        this.musicList = musicList;
        mode = 2;//非编辑模式
        if (this.musicList != null && !this.musicList.isEmpty()) {
            checked = new boolean[this.musicList.size()];
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; onBindViewHolder shows or hides the checkbox and action
        // buttons according to mode.
        View view = LayoutInflater.from(activity).inflate(R.layout.play_history_edit_item, parent, false);
        PlayHistoryViewHolder holder = new PlayHistoryViewHolder(view);
        return holder;
    }

    /**
     * Removes the entries whose music id equals the given song's id, so a different object for the
     * same song still matches.
     */
    public void removeMusic(MusicModel music) {
        if (music != null) {
            if (musicList != null && !musicList.isEmpty()) {
                for (int i = 0; i < musicList.size(); i++) {
                    MusicModel m = musicList.get(i);
                    if (music.getMusicId().equals(m.getMusicId())) {
                        musicList.remove(i);
                        // Listeners bound in onBindViewHolder capture their position, so rows
                        // after i must rebind or a later tap would act on the wrong song.
                        notifyItemRemoved(i);//自带刷新
                        // 之后把当前位置一下所有列表项刷新
                        notifyItemRangeChanged(i, getItemCount());
                    }
                }
            }
        }
    }

    /**
     * Replaces the list and the mode together and allocates a fresh all-false checked array of the
     * new size, so any earlier selection is discarded; the list must not be null here.
     */
    public void setMusicList(final List<MusicModel> musicList, int mode) {
        this.musicList = musicList;
        this.mode = mode;
        checked = new boolean[musicList.size()];
        notifyDataSetChanged();

    }

    /**
     * Moves a song to the top of the history. Example: with ids [A, B, C] and C passed in, a move
     * from index 2 to 0 is announced and the list becomes [C, A, B]; with D passed in, it becomes
     * [D, A, B, C] and an insertion at 0 is announced.
     */
    public void addToHistoryTop(MusicModel model) {
        boolean isInHistory = false;
        if (model != null) {
            for (MusicModel m : musicList) {
                if (m != null && m.getMusicId().equals(model.getMusicId())) {
                    isInHistory = true;
                    break;
                }
            }
        }

        if (isInHistory) {

            // The move is announced before the list changes, so both this call and the removal
            // below look up the same old index.
            notifyItemMoved(indexOfMusic(model), 0);
            musicList.remove(indexOfMusic(model));
            // The passed object, not the old entry, is stored at the top, so the row shows the
            // data of the song that was just played.
            musicList.add(0,model);

        } else {
            musicList.add(0, model);
            notifyItemInserted(0);
        }
    }

    /**
     * Linear search by music id; it returns 0 when nothing matches, and addToHistoryTop calls it
     * only after finding a match.
     */
    private int indexOfMusic(MusicModel model) {
        for (int i = 0; i < musicList.size(); i++) {
            if (musicList.get(i).getMusicId().equals(model.getMusicId())) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PlayHistoryViewHolder) {
            final PlayHistoryViewHolder holder1 = (PlayHistoryViewHolder) holder;
            final MusicModel model = musicList.get(position);
            if (model != null) {

                // Edit mode: only the checkbox is visible, and tapping anywhere on the row toggles
                // it.
                if (mode == 1) {//编辑模式
                    holder1.checkBox.setVisibility(View.VISIBLE);
                    holder1.moreAction.setVisibility(View.GONE);
                    holder1.shareAction.setVisibility(View.GONE);
                    holder1.songLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Flips the flag for the position captured at bind time and mirrors it
                            // on the checkbox, so the view and the array stay in step.
                            boolean checked = PlayHistoryAdapter.this.checked[position];
                            holder1.checkBox.setChecked(!checked);
                            PlayHistoryAdapter.this.checked[position] = !checked;
                            if (selectionListener != null) {
                                selectionListener.onCheckedCountChanged(getCheckedCount());//更新编辑模式 已选项的数量
                                selectionListener.onSelectionChanged(PlayHistoryAdapter.this.checked);
                            }

                        }
                    });

                    // Restores this position's flag on every bind because the holder may have been
                    // reused from another row.
                    holder1.checkBox.setTag(position);
                    holder1.checkBox.setChecked(checked[position]);

                } else {
                    holder1.checkBox.setVisibility(View.GONE);
                    holder1.moreAction.setVisibility(View.VISIBLE);
                    holder1.shareAction.setVisibility(View.VISIBLE);

                    // The share and more actions do nothing when NetworkUtils reports no network.
                    holder1.shareAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (NetworkUtils.isNetworkAvailable(activity)) {
                                RecentConversationActivity.startForMusic(activity,model);
                                MobclickAgent.onEvent(activity, "click_9");
                            }
                        }
                    });

                    holder1.moreAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (NetworkUtils.isNetworkAvailable(activity)) {
                                MusicActionDialog dia = MusicActionDialog.newInstance(model, "");
                                dia.show(activity.getSupportFragmentManager(), "music");
                                dia.musicSelectListener = new MusicActionDialog.MusicSelectListener() {
                                    @Override
                                    public void onSelected(final MusicModel model) {
                                        // Queuing a song as next needs the music service; when
                                        // none is set, the dialog choice has no effect.
                                        final MusicService service = BaseApplication.getInstance().musicService;
                                        if (service != null) {
                                            SoundBox soundBox = BaseApplication.getInstance().currentSoundBox;
                                            if (soundBox != null) {
                                                // With a sound box selected, the song is first
                                                // pushed to that device. The local player queue is
                                                // updated and the confirmation shown only when the
                                                // server replies with status 1; otherwise the server
                                                // message is toasted.
                                                SheetApi.pushMusic(soundBox.getmDid(),model, new MyCallback<BaseAckMsg<Object>>() {
                                                    @Override
                                                    public void onResult(int status, BaseAckMsg<Object> obj, int tag) {
                                                        String msg = ((BaseAckMsg)obj).getMsg();
                                                        if (status != 1) {
                                                            ToastUtils.show(msg);
                                                        } else if (service != null) {
                                                            service.player.addMusic(model);
                                                            DialogHelper.showMessageDialog(activity, R.drawable.binding_success, activity.getResources().getString(R.string.text_add_song_to_next));
                                                        }
                                                    }

                                                    @Override
                                                    public void onErrors(Call call, Exception e, int tag) {
                                                        ToastUtils.show("");
                                                    }
                                                });
                                            } else {
                                                // Without a sound box, the song goes straight into
                                                // the local player queue.
                                                service.player.addMusic(model);
                                                DialogHelper.showMessageDialog(activity, R.drawable.binding_success, activity.getResources().getString(R.string.text_add_song_to_next));
                                            }
                                        }
                                    }
                                };
                            }
                        }
                    });

                    // Normal mode: tapping the row opens PlayAddAlbumActivity with a one-song list
                    // and the song's album id, passing true as the last argument when no sound box
                    // is selected, and then moves the song to the top of the history.
                    holder1.songLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (NetworkUtils.isNetworkAvailable(activity)) {
                                List<MusicModel> musicList = new ArrayList<>();
                                musicList.add(model);
                                PlayAddAlbumActivity.start(activity, model.getAlbumId(), musicList, model, BaseApplication.getInstance().currentSoundBox == null);
                                addToHistoryTop(model);
                            }
                        }
                    });

                }

                // Resets the cover to the default first, so a recycled row does not keep the
                // previous song's picture while the new one loads.
                holder1.songIcon.setImageResource(R.drawable.music_default);
                if (!StringUtil.isEmpty(model.getMusicPic())) {
                    ImageLoader.loadSmall(holder1.songIcon, StringUtil.toHttpsUrl(StringUtil.replaceXWithM(model.getMusicPic())));
                } else {
                    holder1.songIcon.setImageResource(R.drawable.music_default);
                }
                holder1.songName.setText(model.getMusicName());
                // Example: singer X with album Y shows "X-Y"; with an empty album name only "X" is
                // shown.
                holder1.singerInfo.setText(model.getSinger() + (StringUtil.isEmpty(model.getAlbumName()) ? "" : "-" + model.getAlbumName()));
                //设置字体颜色
                holder1.songName.setTextColor(activity.getResources().getColor(R.color.text_black1));
                holder1.shareIcon.setImageResource(R.drawable.icon_share);
                holder1.singerInfo.setTextColor(activity.getResources().getColor(R.color.text_color_hint));
            }
        }
    }

    /**
     * Sets every flag to the given value and rebinds all rows. The listener gets only
     * onSelectionChanged here, not onCheckedCountChanged, so a caller showing a count reads
     * getCheckedCount itself; checked must already be allocated.
     */
    public void selectAll(boolean b) {
        for (int i = 0; i < checked.length; i++) {//只改变boolean值 不需要重新请求网络
            checked[i] = b;
        }
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(checked);
        }
        notifyDataSetChanged();
    }


    /**
     * Counts the true flags; for example, [true, false, true] gives 2.
     */
    public int getCheckedCount() {

        int count = 0;
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                count = count + 1;
            }
        }

        return count;
    }

    @Override
    public int getItemCount() {
        return musicList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    /**
     * Looks up the row's views once per inflated layout, so binding does not search the view
     * hierarchy again.
     */
    public static final class PlayHistoryViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout songLayout;
        private CheckBox checkBox;
        private ImageView songIcon;
        private RelativeLayout moreAction;
        private RelativeLayout shareAction;
        private TextView songName;
        private TextView singerInfo;
        private ImageView shareIcon;

        public PlayHistoryViewHolder(View view) {
            super(view);
            songLayout = (RelativeLayout) view.findViewById(R.id.song_layout);
            checkBox = (CheckBox) view.findViewById(R.id.history_music_check);
            songIcon = (ImageView) view.findViewById(R.id.item_song_icon);
            moreAction = (RelativeLayout) view.findViewById(R.id.item_song_more_action);
            shareAction = (RelativeLayout) view.findViewById(R.id.item_song_share_action);
            songName = (TextView) view.findViewById(R.id.item_song_name);
            singerInfo = (TextView) view.findViewById(R.id.item_song_singer_info);
            shareIcon = (ImageView) view.findViewById(R.id.item_song_share_action_img);
        }
    }

    /**
     * Receives selection updates from edit mode; onSelectionChanged is passed the adapter's own
     * array, so later toggles also show up in the array the listener holds.
     */
    public interface SelectionListener {

        void onSelectionChanged(boolean[] checked);

        void onCheckedCountChanged(int count);

    }
}
