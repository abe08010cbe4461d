/*
 * Supplies the four fixed rows of a RecyclerView page: a header that either offers to add a sound
 * box or shows the current one with its status and shortcuts, a play-history entry, the user's
 * song sheets and the user's audio books. getItemViewType maps each position to a view type,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills it from
 * the adapter's public lists and from app-wide state in BaseApplication, SoundBoxHelper and
 * PreferenceUtil. Holders share a base that looks up views by id and then calls bindContent; the
 * two list holders host nested adapters fed through setData. A static compactLayout flag, set by
 * the constructor, makes holder constructors resize or shift header views.
 */
package com.cmcc.andmusic.soundbox.module.music.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.bean.UserInfo;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.cache.PreferenceUtil;
import com.cmcc.andmusic.common.util.DensityUtil;
import com.cmcc.andmusic.common.util.NetworkUtils;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.soundbox.module.books.bean.BookInfo;
import com.cmcc.andmusic.soundbox.module.books.ui.PlayRecordActivity;
import com.cmcc.andmusic.soundbox.module.device.SoundBoxHelper;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.device.ui.AddDeviceSelectActivity;
import com.cmcc.andmusic.soundbox.module.device.ui.CallToSettingActivity;
import com.cmcc.andmusic.soundbox.module.device.ui.DisturbSettingActivity;
import com.cmcc.andmusic.soundbox.module.device.ui.InteractiveRecordAvtivity;
import com.cmcc.andmusic.soundbox.module.device.ui.SoundBoxChannelActivity;
import com.cmcc.andmusic.soundbox.module.device.ui.SoundBoxMoreSettingActivity;
import com.cmcc.andmusic.soundbox.module.friends.ui.AccountSettingActivity;
import com.cmcc.andmusic.soundbox.module.friends.ui.PersonalDataActivity;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.bean.Sheet;
import com.cmcc.andmusic.soundbox.module.music.ui.CreateAlbumActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.MoreSoundBoxActivity;
import com.cmcc.andmusic.soundbox.module.remind.AlarmActivity;
import com.cmcc.andmusic.soundbox.module.remind.RemindingActivity;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.widget.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Callers change sheets, books or emptyReason directly through the public fields; nothing in this
 * class notifies the RecyclerView, so a rebind must be requested after changing them.
 */
public final class MusicMineAdapter extends RecyclerView.Adapter {
    /**
     * Used as the context for inflating, reading resources and colors, and starting every screen
     * the click listeners open.
     */
    Activity activity;

    /**
     * Holds the same list reference the constructor received; it is read on each bind of the song
     * row, and an empty list shows the empty-song text.
     */
    public List<Sheet> sheets;
    /**
     * Starts empty, so the book row shows an emptyReason message until a caller fills it.
     */
    public List<BookInfo> books = new ArrayList<>();

    /**
     * 听书列表为空时的原因：
     * "1" 网络差；
     * "2" 显示获取提示；
     * 其他为尚未订阅
     */
    public String emptyReason;
    public boolean loaded;
    public boolean loading = false;

    private List<MusicModel> musicModels;
    private LayoutInflater inflater;
    /**
     * Static, so one value is shared by every instance; each constructor sets it to true and only
     * holder constructors read it, so any holder built after the first adapter exists uses the
     * compact sizes.
     */
    static boolean compactLayout;

    public MusicMineAdapter(Activity activity, List<Sheet> sheets, List<MusicModel> musicModels) {
        this.activity = activity;
        this.sheets = sheets;
        this.musicModels = musicModels;
        // Set before any holder exists, because holders are only created later in
        // onCreateViewHolder, which reads this flag.
        MusicMineAdapter.compactLayout = true;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Position 0 depends on the app's sound box list: with none it is the add-device row (6),
     * otherwise the sound box row (0); position 1 is play history (5), 2 the song sheets (1), and
     * 3 the books (4). The header type is re-evaluated on each call, so binding or removing a box
     * changes which holder position 0 receives.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;

        if (position == 0) {
            List<SoundBox> soundBoxes = BaseApplication.getInstance().getSoundBoxes();
            if (soundBoxes.isEmpty() || soundBoxes.size() <= 0) {
                viewType = 6; // 添加音响
            } else {
                viewType = 0; // 绑定音响界面
            }
        } else if (1 == position) {
            viewType = 5;    // 播放历史
        } else if (2 == position) {
            viewType = 1;    // 歌单
        } else {
            viewType = 4; // 有声书
        }

        return viewType;
    }

    /**
     * Dispatches on the holder's class rather than on the position, so each branch relies on
     * getItemViewType and onCreateViewHolder having paired the position with the right holder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SongViewHolder) { // 歌单
            SongViewHolder songViewHolder = (SongViewHolder) holder;

            // Hidden first because holders are reused; without this reset, a holder that once
            // showed the empty text would keep showing it after sheets are filled.
            songViewHolder.songEmptyView.setVisibility(View.GONE);
            if (sheets.isEmpty()) {
                songViewHolder.songEmptyView.setVisibility(View.VISIBLE);
                songViewHolder.songEmptyView.setText(R.string.my_song_empty_text);
            }
            // Hands the current list reference to the nested adapter on every bind.
            songViewHolder.setData(sheets);

            songViewHolder.moreSongs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a network the tap does nothing and no message is shown.
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        activity.startActivity(new Intent(activity, CreateAlbumActivity.class));
                        // The new screen slides in from the bottom; 0 means no exit animation for
                        // the current screen.
                        activity.overridePendingTransition(R.anim.pop_bottom_in, 0);
                    }
                }
            });
        } else if (holder instanceof BookViewHolder) { // 有声书
            BookViewHolder bookViewHolder = (BookViewHolder) holder;

            // A null emptyReason falls to the last branch, because "1".equals(null) and
            // "2".equals(null) are false, so the not-subscribed text is shown.
            if (books.isEmpty()) {
                if ("1".equals(emptyReason)) {
                    bookViewHolder.bookEmptyView.setVisibility(View.VISIBLE);
                    bookViewHolder.bookEmptyView.setText(R.string.network_poor);
                } else if ("2".equals(emptyReason)) {
                    bookViewHolder.bookEmptyView.setVisibility(View.VISIBLE);
                    bookViewHolder.bookEmptyView.setText(R.string.obtain);
                } else {
                    bookViewHolder.bookEmptyView.setVisibility(View.VISIBLE);
                    bookViewHolder.bookEmptyView.setText("你还没订阅任何听书");
                }
            } else {
                // Every branch sets visibility explicitly, so a reused holder never keeps a stale
                // empty message once books arrive.
                bookViewHolder.bookEmptyView.setVisibility(View.GONE);
            }

            bookViewHolder.songTitle.setText("我的听书");
            bookViewHolder.setData(books);
        } else if (holder instanceof SoundBoxViewHolder) {
            final SoundBoxViewHolder soundBoxHolder = (SoundBoxViewHolder) holder;

            // User name, avatar and their listeners are bound first, in both the bound and unbound
            // cases.
            bindUserHolder(soundBoxHolder);

            final SoundBox box = SoundBoxHelper.getCurrentSoundBox();
            // With no box, only the name text and the grey text colors change; the visibility of
            // the shortcut layouts is left as the layout or an earlier bind set it.
            if (null == box) {
                // 没有绑定音响时
                soundBoxHolder.speakerName.setText(R.string.add_sound_box);
                soundBoxHolder.callSettingText.setTextColor(activity.getResources().getColor(R.color.gray0));
                soundBoxHolder.phoneBookText.setTextColor(activity.getResources().getColor(R.color.gray0));
                soundBoxHolder.moreSettingText.setTextColor(activity.getResources().getColor(R.color.gray0));
            } else {
                // 已绑定音响时
                String name = box.getmDidRemark() == null ? box.getmDidName() : box.getmDidRemark();
                soundBoxHolder.speakerName.setText(name);
                soundBoxHolder.moreSettingText.setTextColor(activity.getResources().getColor(R.color.gray0));
                soundBoxHolder.callSettingText.setTextColor(activity.getResources().getColor(R.color.gray0));
                soundBoxHolder.phoneBookText.setTextColor(activity.getResources().getColor(R.color.gray0));

                // The preference defaults to true, so the tips text shows until switch_tips is
                // stored as false.
                Boolean isOpenTips = (Boolean) PreferenceUtil.getPreference(activity, "switch_tips", true);
                soundBoxHolder.tipsText.setVisibility(isOpenTips ? View.VISIBLE : View.GONE);

                // Visibilities are first reset to the layout used for devOs 1 and 2; the branch
                // below overrides them for any other devOs value.
                soundBoxHolder.moreSettingLayout.setVisibility(View.VISIBLE);
                soundBoxHolder.phoneBookLayout.setVisibility(View.VISIBLE);
                soundBoxHolder.inIcon.setVisibility(View.VISIBLE);
                soundBoxHolder.clockHallLayout.setVisibility(View.GONE);
                soundBoxHolder.scheduleRemindLayout.setVisibility(View.GONE);
                soundBoxHolder.recordLayout.setVisibility(View.GONE);

                // devOs 2 and 1 differ only in their icon; any other value, such as 3, swaps the
                // settings, call and disturb shortcuts for the alarm hall, schedule reminder and
                // record shortcuts.
                if (box.getDevOs() == 2) {
                    soundBoxHolder.speakerIcon.setImageResource(R.drawable.has_06_img);
                    soundBoxHolder.callSettingLayout.setVisibility(View.VISIBLE);
                } else if (box.getDevOs() == 1) {
                    soundBoxHolder.speakerIcon.setImageResource(R.drawable.has_07_img);
                    soundBoxHolder.callSettingLayout.setVisibility(View.VISIBLE);
                } else {
                    soundBoxHolder.clockHallLayout.setVisibility(View.VISIBLE);
                    soundBoxHolder.scheduleRemindLayout.setVisibility(View.VISIBLE);
                    soundBoxHolder.recordLayout.setVisibility(View.VISIBLE);
                    soundBoxHolder.moreSettingLayout.setVisibility(View.GONE);
                    soundBoxHolder.speakerIcon.setImageResource(R.drawable.lotus_soundbox);
                    soundBoxHolder.callSettingLayout.setVisibility(View.GONE);
                    soundBoxHolder.phoneBookLayout.setVisibility(View.GONE);
                }

                int deviceState = box.getmDidState();// mDidState:0离线 1在线 2免打扰
                StringBuilder sb = new StringBuilder();

                // Example: state 1 on devOs 3 with network 0 gives the WIFI text followed by the
                // online text; the same state on devOs 1 gives only the online text. A state other
                // than 0, 1 or 2 leaves sb empty, so speakerType shows blank.
                if (0 == deviceState) {
                    sb.append(activity.getResources().getString(R.string.offline));
                } else if (1 == deviceState) {
                    if (box.getDevOs() == 3) {
                        if (0 == box.getNetwork()) {
                            sb.append(activity.getResources().getString(R.string.WIFI));
                        } else {
                            sb.append(activity.getResources().getString(R.string.g_4));
                        }
                    }

                    sb.append(activity.getResources().getString(R.string.online));
                } else if (2 == deviceState) {
                    if (box.getDevOs() == 3) {
                        if (0 == box.getNetwork()) {
                            sb.append(activity.getResources().getString(R.string.WIFI));
                        } else {
                            sb.append(activity.getResources().getString(R.string.g_4));
                        }
                    }
                    sb.append(activity.getResources().getString(R.string.state_no_dis));
                }

                // 在线的 devOs 为 3 的音响显示电量
                if (box.getDevOs() == 3 && deviceState != 0) {
                    soundBoxHolder.volumeIcon.setVisibility(View.VISIBLE);

                    // Ranges: 75 to 100 gives volume_1, 50 to 74 volume_4, 25 to 49 volume_3, and
                    // anything else, including values below 25, above 100 or negative, volume_2.
                    // For example, power 60 gives volume_4, while 101 fails the upper bound of the
                    // first test and ends at volume_2.
                    if (box.getPower() <= 100 && box.getPower() >= 75) {
                        soundBoxHolder.volumeIcon.setImageResource(R.drawable.volume_1);
                    } else if (box.getPower() < 75 && box.getPower() >= 50) {
                        soundBoxHolder.volumeIcon.setImageResource(R.drawable.volume_4);
                    } else if (box.getPower() < 50 && box.getPower() >= 25) {
                        soundBoxHolder.volumeIcon.setImageResource(R.drawable.volume_3);
                    } else {
                        soundBoxHolder.volumeIcon.setImageResource(R.drawable.volume_2);
                    }

                    RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) soundBoxHolder.speakerType.getLayoutParams();
                    // When the battery icon is shown, the status text gets no left margin;
                    // otherwise it is offset 16dp from the left.
                    relativeLayoutParams.setMargins(0, DensityUtil.dipToPx(activity, 2.0F), 0, 0);
                    soundBoxHolder.speakerType.setText(sb.toString());
                } else {
                    RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) soundBoxHolder.speakerType.getLayoutParams();
                    relativeLayoutParams.setMargins(DensityUtil.dipToPx(activity, 16.0F), DensityUtil.dipToPx(activity, 2.0F), 0, 0);
                    soundBoxHolder.volumeIcon.setVisibility(View.GONE);
                    soundBoxHolder.speakerType.setText(sb.toString());
                }

                // Attached only when a box exists; opens the settings screen for that box's id.
                soundBoxHolder.speakerBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SoundBoxMoreSettingActivity.start(activity, box.getmDid());
                    }
                });
            }

            // 闹钟大厅
            soundBoxHolder.clockHallLayout.setOnClickListener(new View.OnClickListener() {
                // This listener and the ones below are attached whether or not a box is bound;
                // which of them the user can reach depends on the visibility set above.
                @Override
                public void onClick(View view) {
                    AlarmActivity.launch(activity);
                }
            });

            // 行程提醒
            soundBoxHolder.scheduleRemindLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RemindingActivity.launch(activity);
                }
            });

            // 交互记录
            soundBoxHolder.recordLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InteractiveRecordAvtivity.start(activity);
                }
            });

            // 打电话设置
            soundBoxHolder.callSettingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, SoundBoxChannelActivity.class));
                    // The analytics event "click_39" is sent after the channel screen is started.
                    MobclickAgent.onEvent(activity, "click_39");
                }
            });

            // 通话设置
            soundBoxHolder.moreSettingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // box is the value captured at bind time; the null guard is needed because
                    // this listener is also attached when no box is bound.
                    if (null == box) {
                        return;
                    }
                    CallToSettingActivity.start2(activity, box.getmDid());
                }
            });

            // 音响管理
            soundBoxHolder.inIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MoreSoundBoxActivity.start(activity, false);
                }
            });

            // 免打扰设置
            soundBoxHolder.phoneBookLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same guard as the call-setting listener: box may be null here because the
                    // listener is attached in both cases.
                    if (null == box) {
                        return;
                    }
                    DisturbSettingActivity.start(activity, box.getmDid());
                }
            });

        } else if (holder instanceof PlayHistoryViewHolder) {
            // 播放历史
            ((PlayHistoryViewHolder) holder).historyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlayRecordActivity.start(activity);
                }
            });
        } else if (holder instanceof AddDeviceViewHolder) {
            // 添加设备
            final AddDeviceViewHolder addDeviceHolder = (AddDeviceViewHolder) holder;

            // User info is bound before the early return, so the header shows the user even when
            // the box list is no longer empty.
            bindUserHolder(addDeviceHolder);
            List<SoundBox> soundBoxes = BaseApplication.getInstance().getSoundBoxes();
            // Returns when boxes exist, so the add listener is attached only for an empty list;
            // position 0's type came from an earlier read of the same list, which may have changed
            // since.
            if (!(soundBoxes.isEmpty() || soundBoxes.size() <= 0)) {
                return;
            }

            addDeviceHolder.addLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddDeviceSelectActivity.launch(activity);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A fixed count matching the four positions in getItemViewType; sheets and books appear
        // inside nested lists rather than as rows of this adapter.
        return 4;
    }

    /**
     * Inflates each layout without attaching it to parent, as RecyclerView requires, and builds
     * the holder class that onBindViewHolder later tests for.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder viewHolder;
        if (6 == viewType) {// 添加音响
            View holderView = inflater.inflate(R.layout.item_my_add_device, parent, false);
            viewHolder = new AddDeviceViewHolder(activity, holderView);
        } else if (1 == viewType) {// 歌单
            View holderView = inflater.inflate(R.layout.item_my_song, parent, false);
            viewHolder = new SongViewHolder(activity, holderView);
        } else if (0 == viewType) {// 绑定音响界面
            View holderView = inflater.inflate(R.layout.item_my_music_user, parent, false);
            viewHolder = new SoundBoxViewHolder(activity, holderView);
        } else if (4 == viewType) {// 有声书
            View holderView = inflater.inflate(R.layout.item_my_book, parent, false);
            viewHolder = new BookViewHolder(activity, holderView);
        } else if (5 == viewType) {// 播放历史
            View holderView = inflater.inflate(R.layout.item_play_history_item, parent, false);
            viewHolder = new PlayHistoryViewHolder(activity, holderView);
        } else if (2 == viewType) {// 用户信息
            View holderView = inflater.inflate(R.layout.item_my_user, parent, false);
            viewHolder = new UserViewHolder(activity, holderView);
        } else {// 其他
            View holderView = inflater.inflate(R.layout.item_my_guanzhong, parent, false);
            viewHolder = new FollowerViewHolder(activity, holderView);
        }

        return viewHolder;
    }

    /**
     * Takes a UserViewHolder so it serves both header holders. Name and avatar are set only when
     * user info exists; otherwise the previous contents stay. The click listeners read the user
     * info again at tap time, so they reflect the current login, and do nothing when there is
     * none.
     */
    private void bindUserHolder(UserViewHolder holder) {
        UserInfo userInfo = BaseApplication.getInstance().getUserInfo();
        if (null != userInfo) {
            holder.userName.setText(userInfo.getMemberName());
            holder.avatar.setVisibility(View.VISIBLE);
            // The displayed icon URL applies replaceXWithM first and toHttpsUrl second; the click
            // listeners below apply the two in the opposite order.
            ImageLoader.loadUserIcon(holder.avatar, StringUtil.toHttpsUrl(StringUtil.replaceXWithM(userInfo.getMemberIcon())));
        }

        holder.userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfo userInfo = BaseApplication.getInstance().getUserInfo();
                if (null != userInfo) {
                    PersonalDataActivity.start(activity, userInfo.getMemberName(),
                            StringUtil.replaceXWithM(StringUtil.toHttpsUrl(userInfo.getMemberIcon())), userInfo.getMemberPhone());
                }
            }
        });

        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfo userInfo = BaseApplication.getInstance().getUserInfo();
                if (null != userInfo) {
                    PersonalDataActivity.start(activity, userInfo.getMemberName(),
                            StringUtil.replaceXWithM(StringUtil.toHttpsUrl(userInfo.getMemberIcon())), userInfo.getMemberPhone());
                }
            }
        });

        // Opens account settings whether or not user info is present.
        holder.settingsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccountSettingActivity.start(activity);
            }
        });
    }

    /**
     * Looks up every view any row might use; findViewById returns null for ids absent from a
     * layout, so each subclass only touches the fields its own layout contains.
     */
    abstract static class BaseViewHolder extends RecyclerView.ViewHolder {
        Activity activity;
        RoundImageView icon;
        TextView iconText, nameView;
        TextView moreSongs, songTitle;
        RecyclerView songList, bookList;
        TextView songEmptyView, bookEmptyView;

        BaseViewHolder(Activity activity, View view) {
            super(view);
            this.activity = activity;
            icon = (RoundImageView) view.findViewById(R.id.my_icon);
            iconText = (TextView) view.findViewById(R.id.my_icon_tv);
            nameView = (TextView) view.findViewById(R.id.my_name);
            moreSongs = (TextView) view.findViewById(R.id.my_song_more);
            songTitle = (TextView) view.findViewById(R.id.my_song_tv);
            songList = (RecyclerView) view.findViewById(R.id.my_song_ry);
            bookList = (RecyclerView) view.findViewById(R.id.my_book_ry);
            songEmptyView = (TextView) view.findViewById(R.id.obtain);
            bookEmptyView = (TextView) view.findViewById(R.id.obtain2);

            // Called from this constructor, before subclass field initializers and constructor
            // bodies run, so bindContent sees subclass fields at their default values.
            bindContent();
        }

        abstract void bindContent();
    }

    /**
     * 顶部用户信息
     */
    static class UserViewHolder extends BaseViewHolder {
        private ImageView avatar;
        private TextView userName;
        private ConstraintLayout settingsLayout;
        private ImageView settingsIcon;

        /**
         * The base constructor has already run bindContent, which is empty here, before these
         * lookups.
         */
        UserViewHolder(Activity activity, View view) {
            super(activity, view);
            avatar = (ImageView) view.findViewById(R.id.my_user_icon);
            userName = (TextView) view.findViewById(R.id.my_user_name);
            settingsLayout = (ConstraintLayout) view.findViewById(R.id.association_setting);
            settingsIcon = (ImageView) view.findViewById(R.id.my_setting_iv);

            // In compact mode the settings area is set to 210dp tall with 25dp of top padding;
            // setLayoutParams is called so the new height is applied.
            if (compactLayout) {
                ViewGroup.LayoutParams settingLP = settingsLayout.getLayoutParams();
                settingLP.height = DensityUtil.dipToPx(activity, 210.0f);
                settingsLayout.setPadding(0, DensityUtil.dipToPx(activity, 25.0f), 0, 0);
                settingsLayout.setLayoutParams(settingLP);
            }
        }

        @Override
        void bindContent() {
        }
    }

    static class FollowerViewHolder extends BaseViewHolder {

        FollowerViewHolder(Activity activity, View view) {
            super(activity, view);
        }

        @Override
        void bindContent() {
        }
    }

    /**
     * Inherits the user views so bindUserHolder can fill the header above the add-device area.
     */
    static final class AddDeviceViewHolder extends UserViewHolder {
        LinearLayout addLayout;
        ImageView addShadow;

        AddDeviceViewHolder(Activity activity, View view) {
            super(activity, view);
            addLayout = (LinearLayout) view.findViewById(R.id.item_my_add_layout);
            addShadow = (ImageView) view.findViewById(R.id.item_add_device_shadow);

            if (compactLayout) {
                FrameLayout.LayoutParams shadowLP = (FrameLayout.LayoutParams) addShadow.getLayoutParams();
                // Places the shadow 145dp from the top with 5dp on each side.
                shadowLP.setMargins(DensityUtil.dipToPx(activity, 5f), DensityUtil.dipToPx(activity, 145f), DensityUtil.dipToPx(activity, 5f), 0);
                addShadow.setLayoutParams(shadowLP);
            }
        }

        @Override
        void bindContent() {
        }
    }

    static final class SoundBoxViewHolder extends UserViewHolder {
        ImageView speakerIcon;
        TextView speakerName, speakerType;
        ImageView volumeIcon;
        LinearLayout callSettingLayout;
        ImageView callSettingIcon;
        TextView callSettingText;
        RelativeLayout speakerBox;
        LinearLayout phoneBookLayout;
        ImageView phoneBookIcon;
        TextView phoneBookText;

        LinearLayout moreSettingLayout;
        ImageView moreSettingIcon;
        TextView moreSettingText;

        LinearLayout clockHallLayout;
        ImageView inIcon;
        TextView tipsText;
        ImageView addDeviceShadow;
        LinearLayout scheduleRemindLayout;
        LinearLayout recordLayout;

        SoundBoxViewHolder(Activity activity, View view) {
            super(activity, view);

            speakerIcon = (ImageView) view.findViewById(R.id.my_loudspeaker_box);
            speakerName = (TextView) view.findViewById(R.id.loudspeaker_box_name);
            speakerType = (TextView) view.findViewById(R.id.loudspeaker_box_type);
            volumeIcon = (ImageView) view.findViewById(R.id.volume);

            callSettingLayout = (LinearLayout) view.findViewById(R.id.call_setting_ll);
            callSettingIcon = (ImageView) view.findViewById(R.id.call_setting_iv);
            callSettingText = (TextView) view.findViewById(R.id.call_setting_tv);

            speakerBox = (RelativeLayout) view.findViewById(R.id.loudspeaker_box);

            phoneBookLayout = (LinearLayout) view.findViewById(R.id.music_telephone_book_ll);
            phoneBookIcon = (ImageView) view.findViewById(R.id.music_telephone_book_iv);
            phoneBookText = (TextView) view.findViewById(R.id.music_telephone_book_tv);

            moreSettingLayout = (LinearLayout) view.findViewById(R.id.more_setting_ll);
            moreSettingIcon = (ImageView) view.findViewById(R.id.more_setting_iv);
            moreSettingText = (TextView) view.findViewById(R.id.more_setting_tv);

            clockHallLayout = (LinearLayout) view.findViewById(R.id.clock_hall_ll);
            inIcon = (ImageView) view.findViewById(R.id.in);
            tipsText = (TextView) view.findViewById(R.id.tv_tips);
            addDeviceShadow = (ImageView) view.findViewById(R.id.item_add_device_shadow);

            scheduleRemindLayout = (LinearLayout) view.findViewById(R.id.schedule_remind_ll);
            recordLayout = (LinearLayout) view.findViewById(R.id.dialog_record_ll);

            // Same shadow adjustment as the add-device holder but 165dp from the top, 20dp lower;
            // the tips text is placed 140dp down and 8dp from the right edge.
            if (compactLayout) {
                FrameLayout.LayoutParams shadowLP = (FrameLayout.LayoutParams) addDeviceShadow.getLayoutParams();
                shadowLP.setMargins(DensityUtil.dipToPx(activity, 5f), DensityUtil.dipToPx(activity, 165f), DensityUtil.dipToPx(activity, 5f), 0);
                addDeviceShadow.setLayoutParams(shadowLP);

                FrameLayout.LayoutParams tipLP = (FrameLayout.LayoutParams) tipsText.getLayoutParams();
                tipLP.setMargins(0, DensityUtil.dipToPx(activity, 140f), DensityUtil.dipToPx(activity, 8f), 0);
                tipsText.setLayoutParams(tipLP);
            }

            // Opaque white background for the whole sound box row.
            view.setBackgroundColor(0xFFFFFFFF);
        }

        @Override
        void bindContent() {
        }
    }

    static final class SongViewHolder extends BaseViewHolder {
        /**
         * This initializer runs after bindContent, replacing the null that bindContent saw;
         * songAdapter has no initializer, so the adapter created in bindContent is kept.
         */
        List<Sheet> sheets = new ArrayList<>();
        SheetAdapter songAdapter;

        SongViewHolder(Activity activity, View view) {
            super(activity, view);
        }

        /**
         * Called on every bind; stores the list reference and passes it to the nested adapter.
         */
        void setData(List<Sheet> sheets) {
            this.sheets = sheets;
            songAdapter.setData(sheets);
        }

        @Override
        void bindContent() {
            // The nested list is vertical and is marked non-focusable.
            songList.setLayoutManager(new LinearLayoutManager(activity));
            songList.setFocusable(false);
            // sheets is still null at this point because the field initializer has not run yet, so
            // the adapter only receives a list through setData.
            songAdapter = new SheetAdapter(activity, sheets);
            songList.setAdapter(songAdapter);
        }
    }

    static final class PlayHistoryViewHolder extends BaseViewHolder {
        ConstraintLayout historyLayout;

        PlayHistoryViewHolder(Activity activity, View view) {
            super(activity, view);
            historyLayout = (ConstraintLayout) view.findViewById(R.id.play_history);
        }

        @Override
        void bindContent() {
        }
    }

    static final class BookViewHolder extends BaseViewHolder {
        /**
         * As with the songs holder, this initializer runs after bindContent, while the bookAdapter
         * built there survives because it has no initializer.
         */
        List<BookInfo> books = new ArrayList<>();
        BookListAdapter2 bookAdapter;

        BookViewHolder(Activity activity, View view) {
            super(activity, view);
        }

        /**
         * Called on every bind of the book row with the adapter's books list.
         */
        void setData(List<BookInfo> books) {
            this.books = books;
            bookAdapter.setData(books);
        }

        @Override
        void bindContent() {
            bookList.setLayoutManager(new LinearLayoutManager(activity));
            bookList.setFocusable(false);
            // books is still null here for the same ordering reason, so the nested adapter only
            // gets a list through setData.
            bookAdapter = new BookListAdapter2(activity, books);
            bookList.setAdapter(bookAdapter);
        }
    }
}
