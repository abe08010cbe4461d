/*
 * Bottom dialog listing the actions for one song or audiobook chapter. onCreateView reads the
 * type, model and chapter from the arguments and builds option rows chosen by music source, type
 * and device OS. It also picks a PopListAdapter mode number that tells OptionClickHandler how row
 * indexes map to actions. Actions such as addToChannel and showSheetList swap the same
 * RecyclerView's adapter for channel or sheet lists, and the callbacks in this package write their
 * results straight into the package-private fields. heightRatio is shared state: each layout sets
 * it, and onStart and the callbacks turn it into a window height; onDestroy cancels requests
 * tagged with the fragment and clears queued handler messages.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.util.DensityUtil;
import com.cmcc.andmusic.common.util.NetworkUtils;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.soundbox.module.device.SoundBoxHelper;
import com.cmcc.andmusic.soundbox.module.device.bean.Channel;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.device.ui.adapter.ChooseChannelAdapter;
import com.cmcc.andmusic.soundbox.module.books.bean.BookInfo;
import com.cmcc.andmusic.soundbox.module.books.bean.ChapterInfo;
import com.cmcc.andmusic.soundbox.module.http.DeviceApi;
import com.cmcc.andmusic.soundbox.module.http.SheetApi;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.bean.Sheet;
import com.cmcc.andmusic.soundbox.module.music.ui.adapter.PopItem;
import com.cmcc.andmusic.soundbox.module.music.ui.adapter.PopListAdapter;
import com.cmcc.andmusic.soundbox.module.music.ui.adapter.SheetAdapter2;
import com.cmcc.andmusic.soundbox.module.music.utils.DialogHelper;
import com.cmcc.andmusic.soundbox.module.music.view.BaseDialogFragment;
import com.cmcc.andmusic.text.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public final class MusicActionDialog extends BaseDialogFragment {

    /**
     * Device channels, null until DeviceAlbumCallback fills the list for the channel picker.
     */
    List<Channel> channels;
    ChooseChannelAdapter channelAdapter;
    /**
     * Song the actions apply to; it may be null, in which case hasMusic is false and the rows that
     * need a song are disabled.
     */
    MusicModel mMusicModel;
    /**
     * Type code from the arguments ("1", "3" to "9", or empty) that chooses the row set and the
     * adapter mode.
     */
    String mType;
    private LinearLayoutManager layoutManager;
    RecyclerView listView;
    RelativeLayout listLayout;
    private RelativeLayout contentLayout;
    /**
     * Backs the sheet picker, whose row 0 is the create-sheet entry, so row n maps to sheetList[n
     * - 1].
     */
    List<Sheet> sheetList = new ArrayList<>();
    SheetAdapter2 sheetAdapter;
    private PopListAdapter optionAdapter;
    /**
     * Set by the host; playNext queues a song only when this is non-null.
     */
    public MusicSelectListener musicSelectListener;
    TextView addDeviceText;
    private TextView singerName;
    TextView closeText;
    TextView closeLine;
    ChapterInfo mChapterInfo;
    /**
     * Whether the chapter's book is among the stored BookInfo rows. It starts false,
     * isBookSubscribed sets it, and audiobook row 0 reads it to choose between unsubscribing and
     * subscribing.
     */
    boolean subscribed;
    /**
     * Favorites sheet id from the server's sheet list, read by AddSongCallback.
     */
    String favoritesSheetId;
    /**
     * Bound to the Looper of the thread that builds the fragment. Message 0 shows the loading
     * dialog, and any other message hides it and dismisses; AddSongCallback sends message 1 two
     * seconds after message 0.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 显示loading！
                    DialogHelper.showLoadingDialog(getActivity());
                    break;

                default:
                    //收藏成功
                    DialogHelper.dismissLoadingDialog();
                    dismiss();
                    break;
            }
        }
    };
    private TextView listTitle;
    private TextView titleText;
    /**
     * Device OS code of the current sound box, left at 0 when there is none. With 3 the channel
     * row is left out, so every later row moves up one index, and OptionClickHandler checks this
     * value to remap.
     */
    int deviceOs;


    /**
     * 根据歌曲对象 {@link MusicModel} 歌曲类型来判断 type 创建实例！
     * <p>如果 {@param musicModel} 为空，则使用无播放的Option Items</p>
     * <p>如果 {@param musicModel#getMusicSource} == 2，则使用处理听书的Ooption Items</p>
     *
     * @param musicModel 歌曲
     * @return 新的实例
     */
    public static MusicActionDialog newInstance(MusicModel musicModel, String type) {
        MusicActionDialog fragment = new MusicActionDialog();
        Bundle bundle = new Bundle();
        bundle.putString("extra_type", type);
        // onCreateView reads the type and model back with these same keys. This variant stores no
        // chapter, so for an audiobook model the subscribe row offers subscribing.
        bundle.putSerializable("extra_music_model", musicModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Adds the chapter, which the subscription check and the subscribe and unsubscribe requests
     * use.
     */
    public static MusicActionDialog newInstance(MusicModel musicModel, ChapterInfo chapterInfo, String type) {
        MusicActionDialog fragment = new MusicActionDialog();
        Bundle bundle = new Bundle();
        bundle.putString("extra_type", type);
        bundle.putSerializable("extra_chapter_model", chapterInfo);
        bundle.putSerializable("extra_music_model", musicModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Pins the dialog window to the bottom of the screen, centered horizontally.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE); // 无标题

        getDialog().getWindow().setAttributes(params);

        //提取数据
        Bundle bundle = getArguments();
        // Without arguments, the type, model and chapter all stay null.
        if (bundle != null) {
            mType = bundle.getString("extra_type");
            mMusicModel = (MusicModel) bundle.getSerializable("extra_music_model");
            mChapterInfo = (ChapterInfo) bundle.getSerializable("extra_chapter_model");
        }
        View view = inflate.inflate(R.layout.more_fragment, container);
        addDeviceText = (TextView) view.findViewById(R.id.add_device);
        titleText = (TextView) view.findViewById(R.id.pop_title);
        listTitle = (TextView) view.findViewById(R.id.pop_list_title);
        listLayout = (RelativeLayout) view.findViewById(R.id.pop_rl);
        singerName = (TextView) view.findViewById(R.id.singer_name);
        listView = (RecyclerView) view.findViewById(R.id.pop_list);
        closeLine = (TextView) view.findViewById(R.id.close_line);
        closeText = (TextView) view.findViewById(R.id.close_tv);
        contentLayout = (RelativeLayout) view.findViewById(R.id.ry_ll);
        layoutManager = new LinearLayoutManager(activity);
        listView.setHasFixedSize(true);
        listView.setLayoutManager(layoutManager);
        // The title uses a formatted string resource and is set only for a non-empty song name.
        if (mMusicModel != null) {
            if (!StringUtil.isEmpty(mMusicModel.getMusicName())) {
                listTitle.setText(getString(R.string.text_share_music_dialog_content, mMusicModel.getMusicName()));
            }
        }
        if (mMusicModel != null) {
            // Singer and album give "singer - album", and a singer alone gives just the singer. An
            // album alone gets the literal "未知 - " prefix, and with neither the layout's own text
            // stays.
            if (!StringUtil.isEmpty(mMusicModel.getSinger()) && !StringUtil.isEmpty(mMusicModel.getAlbumName())) {
                singerName.setText(mMusicModel.getSinger() + " - " + mMusicModel.getAlbumName());
            } else if (!StringUtil.isEmpty(mMusicModel.getSinger()) && StringUtil.isEmpty(mMusicModel.getAlbumName())) {
                singerName.setText(mMusicModel.getSinger());
            } else if (StringUtil.isEmpty(mMusicModel.getSinger()) && !StringUtil.isEmpty(mMusicModel.getAlbumName())) {
                singerName.setText("未知 - " + mMusicModel.getAlbumName());
            }

        }
        // Audiobook rows, adapter mode 8: row 0 subscribes or unsubscribes, and row 1 adds a sound
        // box when none is registered or opens the device page otherwise.
        if (mMusicModel != null && mMusicModel.getMusicSource() == 2) {
            titleText.setText("书籍：");
            // isBookSubscribed also sets the subscribed field that a tap on row 0 reads.
            if (mChapterInfo != null && isBookSubscribed(mChapterInfo.getContentId())) {
                addOption("已订阅，点击可取消订阅", R.drawable.asset_subscribe_ico, hasMusic());
            } else {
                addOption("订阅当前听书", R.drawable.asset_subscribeblack__ico_normal, hasMusic());
            }
            if (BaseApplication.getInstance().getSoundBoxes().isEmpty()) {
                addOption(getString(R.string.add_sound_box), R.drawable.song_soundbox_on, hasMusic());
            } else {
                addOption(getString(R.string.my_sound_box), R.drawable.song_soundbox_on, hasMusic());

            }

            heightRatio = 0.3;
            optionAdapter = new PopListAdapter(activity, items, 8);
        } else {
            // Every song layout below depends on deviceOs, so it is read before the rows are
            // built.
            SoundBox currentSoundBox = SoundBoxHelper.getCurrentSoundBox();
            if (currentSoundBox != null) {
                deviceOs = currentSoundBox.getDevOs();
            }
            // Type 1, mode 1: three rows (add to sheet, singer, album), all disabled without a
            // song.
            if ("1".equals(mType)) {

                addOption("添加到歌单", hasMusic() ? R.drawable.lay_icn_fav : R.drawable.lay_icn_fav_disable, hasMusic());
                // Without a model the singer and album rows are empty and disabled, like the first.
                addOption(getString(R.string.text_music_singer_content, hasMusic() ? mMusicModel.getSinger() : ""), R.drawable.lay_icn_artist, hasMusic());
                addOption(getString(R.string.text_music_album_content, hasMusic() ? mMusicModel.getAlbumName() : ""), R.drawable.lay_icn_alb, hasMusic());
                heightRatio = 0.35;
                optionAdapter = new PopListAdapter(activity, items, 1);
            } else if ("3".equals(mType)) {
                // Types 3 and 5 share mode 2: channel (left out when deviceOs is 3), add to sheet,
                // play next, delete. Three rows get 0.35 of the screen and four get 0.45.
                addToPlayQueueOptions();
                if (deviceOs == 3) {
                    heightRatio = 0.35;
                } else {
                    heightRatio = 0.45;
                }

                optionAdapter = new PopListAdapter(activity, items, 2);
            } else if ("4".equals(mType)) {
                if (deviceOs != 3) {
                    addOption("添加到音箱频道", R.drawable.asset_add_ico_normal, true);
                }
                addOption("添加到歌单", !hasMusic() ? R.drawable.lay_icn_fav_disable : R.drawable.lay_icn_fav, hasMusic());
                addOption("下一首播放", !hasMusic() ? R.drawable.icon_next_paly_disable : R.drawable.icon_next_play, hasMusic());
                if (deviceOs == 3) {
                    heightRatio = 0.25;
                } else {
                    heightRatio = 0.35;
                }

                optionAdapter = new PopListAdapter(activity, items, 4);
            } else if ("5".equals(mType)) {

                addToPlayQueueOptions();
                if (deviceOs == 3) {
                    heightRatio = 0.35;
                } else {
                    heightRatio = 0.45;
                }

                optionAdapter = new PopListAdapter(activity, items, 2);
            } else if ("6".equals(mType) || StringUtil.isEmpty(mType)) {
                // An empty type, which most song rows pass, gets the plain song rows of type 6.
                addOptionsNoDelete();
                if (deviceOs == 3) {
                    heightRatio = 0.25;
                } else {
                    heightRatio = 0.35;
                }

                // Modes 3, 4 and 6 share this row layout.
                optionAdapter = new PopListAdapter(activity, items, 3);
            } else if ("7".equals(mType)) {
                if (deviceOs != 3) {
                    addOption("添加到音箱频道", R.drawable.asset_add_ico_normal, true);
                }
                addOption("添加到歌单", !hasMusic() ? R.drawable.lay_icn_fav_disable : R.drawable.lay_icn_fav, hasMusic());
                addOption("下一首播放", !hasMusic() ? R.drawable.icon_next_paly_disable : R.drawable.icon_next_play, hasMusic());
                addOption("删除", R.drawable.delete, true);
                if (deviceOs == 3) {
                    heightRatio = 0.35;
                } else {
                    heightRatio = 0.45;
                }

                optionAdapter = new PopListAdapter(activity, items, 5);
            } else if ("8".equals(mType)) {
                addOptionsNoDelete();
                if (deviceOs == 3) {
                    heightRatio = 0.25;
                } else {
                    heightRatio = 0.35;
                }
                optionAdapter = new PopListAdapter(activity, items, 6);

            } else if ("9".equals(mType)) {
                if (deviceOs != 3) {
                    addOption("添加到音箱频道", R.drawable.asset_add_ico_normal, true);
                }
                addOption("添加到歌单", !hasMusic() ? R.drawable.lay_icn_fav_disable : R.drawable.lay_icn_fav, hasMusic());
                if (BaseApplication.getInstance().getSoundBoxes().isEmpty()) {
                    addOption(getString(R.string.add_sound_box), R.drawable.song_soundbox_on, hasMusic());
                } else {
                    if (deviceOs != 3) {
                        addOption(getString(R.string.my_sound_box), R.drawable.song_soundbox_on, hasMusic());
                    }
                }
                if (deviceOs == 3) {
                    heightRatio = 0.2;
                } else {
                    heightRatio = 0.35;
                }
                optionAdapter = new PopListAdapter(activity, items, 7);
            }

        }
        // If mType matches no branch, optionAdapter stays null and this line throws. Callers must
        // pass one of the handled types, an empty type or an audiobook model.
        optionAdapter.listener = new OptionClickHandler(this);


        // The channel and sheet pickers later put their own adapters on this same RecyclerView.
        listView.setAdapter(optionAdapter);
        return view;
    }

    /**
     * Row order must match the indexes of OptionClickHandler modes 2 and 5; the delete row stays
     * enabled even without a song.
     */
    private void addToPlayQueueOptions() {
        if (deviceOs != 3) {
            addOption("添加到音箱频道", R.drawable.asset_add_ico_normal, true);
        }
        addOption("添加到歌单", hasMusic() ? R.drawable.lay_icn_fav : R.drawable.lay_icn_fav_disable, hasMusic());
        addOption("下一首播放", hasMusic() ? R.drawable.icon_next_play : R.drawable.icon_next_paly_disable, hasMusic());
        addOption("删除", R.drawable.delete, true);
    }

    /**
     * Rows for modes 3, 4 and 6: the rows of addToPlayQueueOptions without the delete row.
     */
    private void addOptionsNoDelete() {
        if (deviceOs != 3) {
            addOption("添加到音箱频道", R.drawable.asset_add_ico_normal, true);
        }
        addOption("添加到歌单", hasMusic() ? R.drawable.lay_icn_fav : R.drawable.lay_icn_fav_disable, hasMusic());
        addOption("下一首播放", hasMusic() ? R.drawable.icon_next_play : R.drawable.icon_next_paly_disable, hasMusic());
    }

    // 对话框高度占屏幕高度的比例
    double heightRatio = 0.5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.CustomDatePickerDialog);
    }

    @Override
    public void onStart() {
        // Recomputes the height from the current heightRatio on each start, adding 0.1 when
        // DensityUtil.getScreenWidth() is below 721. For example, a ratio of 0.5 gives 768 px on a
        // narrow screen 1280 px tall and 960 px on a wide screen 1920 px tall.
        super.onStart();
        // 改变Dialog的布局大小
        int dialogHeight = DensityUtil.getScreenWidth() < 721 ?
                (int) ((activity.getResources().getDisplayMetrics().heightPixels * (heightRatio + 0.1))) :
                (int) ((activity.getResources().getDisplayMetrics().heightPixels * heightRatio));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only requests tagged with this fragment object, such as the subscribe post.
        OkHttpUtils.getInstance().cancelTag(this);
        // A pending message 1 means message 0 already showed the loading dialog, which would
        // otherwise stay on screen once the messages below are removed.
        if (handler.hasMessages(1)) {
            DialogHelper.dismissLoadingDialog();
        }
        // A null token removes every queued message and callback.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Row order matters, because OptionClickHandler maps the indexes 0 to 3 that it parses to
     * actions in this same order.
     */
    private List<PopItem> items = new ArrayList<>();
    private void addOption(String text, int iconRes, boolean enabled) {
        PopItem item = new PopItem();
        item.text = text;
        item.iconRes = iconRes;
        item.enabled = enabled;
        items.add(item);
    }


    private boolean hasMusic() {
        return mMusicModel != null;
    }


    /**
     * With no current sound box this only toasts and keeps the dialog open; otherwise
     * DeviceAlbumCallback replaces the rows with that box's channels.
     */
    final void addToChannel() {
        //添加到音箱频道
        SoundBox soundBox = SoundBoxHelper.getCurrentSoundBox();

        if (soundBox != null) {
            String mDid = soundBox.getmDid();
            DeviceApi.fetchDevSheet(mDid, new DeviceAlbumCallback(this, mDid));
        } else {
            ToastUtils.show("请先添加音箱");
        }
    }

    /**
     * Does nothing without a song, and the dialog stays open.
     */
    final void addToSheet() {
        //添加到歌单
        if (mMusicModel != null) {
            showSheetList();
        }
    }

    /**
     * Reads the playing track from the application's music service. It skips queueing while an
     * audiobook (music source 2) is playing or when the song equals the playing one, and dismisses
     * afterwards if the dialog is cancelable, even when nothing was queued.
     */
    final void playNext() {
        //下一首播放
        if (mMusicModel != null) {
            if (musicSelectListener != null) {

                // 正在播放听书时不加入播放列表
                MusicModel currentPlayingMusic = BaseApplication.getInstance().musicService.player.getCurrentMusic();
                if (currentPlayingMusic != null && currentPlayingMusic.getMusicSource() == 2) {
                    ToastUtils.show("正在播放听书内容，无法添加到播放列表");
                } else if (!mMusicModel.equals(currentPlayingMusic)) {
                    //如果不是同一首歌曲
                    musicSelectListener.onSelected(mMusicModel);
                }
            }

        }
        if (isCancelable()) {
            MusicActionDialog.this.dismiss();
        }
    }

    /**
     * Does nothing when the network is down. Sheets stored through LitePal are used when present,
     * sized at 0.35 or 0.5 of the screen; otherwise the list comes from the server through
     * AlbumListCallback. This local path leaves favoritesSheetId as it was.
     */
    final void showSheetList() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {

            List<Sheet> album = DataSupport.findAll(Sheet.class);
            if (album == null || album.isEmpty()) {
                SheetApi.getMySheets(this, new AlbumListCallback(this));
            } else {
                if (getDialog() != null && getDialog().getWindow() != null) {
                    if (album.size() < 2) {
                        heightRatio = 0.35;
                    } else {
                        heightRatio = 0.5;
                    }
                    int dialogHeight = (int) ((activity.getResources().getDisplayMetrics().heightPixels * heightRatio));
                    getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight);
                }

                sheetList.clear();
                sheetList.addAll(album);
                sheetAdapter = new SheetAdapter2(getActivity(), sheetList);
                sheetAdapter.itemClickListener = new SheetAdapter2.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Row 0 opens sheet creation with the song and closes the dialog.
                        if (position == 0) {
                            CreateAlbumActivity.startWithMusic(activity, mMusicModel);
                            dismiss();
                        } else {
                            //已存在的歌单
                            if ("7".equals(mType)) {


                                // For type 7 the chosen sheet is compared with the song's album
                                // id, and a match toasts that the song is already there and sends
                                // nothing. Row 3, for instance, checks sheetList.get(2).
                                if (sheetList.get(position - 1).getSheetId().equals(mMusicModel.getAlbumId())) {
                                    ToastUtils.show(getString(R.string.music_existence));
                                    dismiss();
                                } else {
                                    //添加音乐到歌单
                                    SheetApi.addMusicToSheet(MusicActionDialog.this, sheetList.get(position - 1).getSheetId(), mMusicModel, new AddSongCallback(MusicActionDialog.this, sheetList.get(position - 1).getSheetId()));
                                }
                            } else {
                                //添加音乐到歌单
                                SheetApi.addMusicToSheet(MusicActionDialog.this, sheetList.get(position - 1).getSheetId(), mMusicModel, new AddSongCallback(MusicActionDialog.this, sheetList.get(position - 1).getSheetId()));
                            }

                        }

                    }
                };

                listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                listLayout.setVisibility(View.GONE);
                addDeviceText.setVisibility(View.VISIBLE);
                addDeviceText.setText("添加到我的歌单");
                listView.setAdapter(sheetAdapter);


            }
        }
    }

    /**
     * Implemented by the host to receive the song that playNext queues.
     */
    public static interface MusicSelectListener {
        void onSelected(MusicModel musicModel);
    }

    /**
     * Scans every stored BookInfo for the content id. It only ever sets the field to true and then
     * returns the field, so a true from an earlier call stays.
     */
    private boolean isBookSubscribed(String contentId) {
        List<BookInfo> bookInfoList = DataSupport.findAll(BookInfo.class);
        if (bookInfoList != null) {
            int listSize = bookInfoList.size();
            for (int j = 0; j < listSize; j++) {
                if (bookInfoList.get(j).getContentId().equals(contentId)) {
                    subscribed = true;

                    break;
                }
            }
        }
        return subscribed;
    }

}
