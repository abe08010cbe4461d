/*
 * Central push handling: each transmitted payload is turned into an RxJava chain that ends in
 * PushCallback, and BaseApplication's sound box state, the local player and EventBus listeners are
 * kept in step with what the device reports. Pushed device states and fetched playing lists end in
 * syncPlayer, which stores the state, sets the play mode and syncs the player's playlist, while
 * pushed track details are merged into the cached state and the player's matching entry.
 * updateMusicInfo and the follow-up of fetchPlayingList queue their state edits on one
 * single-thread executor, so those edits run one after another; handleStateInfo runs on its
 * caller's thread. Chat notifications for PushCallback are built by showNotification.
 */
package com.cmcc.andmusic.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.event.DismissEvent;
import com.cmcc.andmusic.event.EnabledEvent;
import com.cmcc.andmusic.event.MusicModelEvent;
import com.cmcc.andmusic.event.SoundBoxInfoEvent;
import com.cmcc.andmusic.event.SoundBoxStateChangedEvent;
import com.cmcc.andmusic.event.SoundBoxUpdateEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.MusicService;
import com.cmcc.andmusic.soundbox.module.books.bean.ChapterInfo;
import com.cmcc.andmusic.soundbox.module.books.bean.GetContentChapterListAck;
import com.cmcc.andmusic.soundbox.module.books.bean.GetContentDetailAck;
import com.cmcc.andmusic.soundbox.module.device.SoundBoxHelper;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBoxStateInfo;
import com.cmcc.andmusic.soundbox.module.http.BookRequests;
import com.cmcc.andmusic.soundbox.module.http.DeviceApi;
import com.cmcc.andmusic.soundbox.module.message.manager.MessageBadgeManager;
import com.cmcc.andmusic.soundbox.module.message.bean.Conversation;
import com.cmcc.andmusic.soundbox.module.message.ui.ConversationActivity;
import com.cmcc.andmusic.soundbox.module.message.ui.SystemNotificationActivity;
import com.cmcc.andmusic.soundbox.module.music.bean.CollectMusicModel;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.utils.MusicConverter;
import com.cmcc.andmusic.soundbox.module.music.utils.PlayLogReporter;
import com.cmcc.andmusic.soundbox.module.music.utils.PlayMode;
import com.cmcc.andmusic.tcpmodule.TcpNotifyMessageManager;
import com.cmcc.andmusic.text.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.RequestCall;
import com.igexin.sdk.message.GTTransmitMessage;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

/**
 * <li>Class description: 推送管理器
 */

public class PushManager {
    /**
     * Single worker thread: tasks from updateMusicInfo and fetchPlayingList run one at a time in
     * the order they are submitted, so their edits to the cached state never interleave with each
     * other.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static PushManager instance;

    /**
     * Created lazily on the first call with double-checked locking; every caller then shares the
     * same instance and its executor.
     */
    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    /**
     * A transmitted payload is read on an io thread, parsed into a PushMessageInfo and handed to
     * PushCallback, which applies it by its msgType.
     */
    public final void onReceiveMessage(Context context, GTTransmitMessage message) {
        // Each message gets its own chain; a null payload completes the source without an item, so
        // the parser never runs for it.
        Observable.create(new TransmitPayloadSource(this, message))
                .map(new PushMessageParser(this))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new PushCallback(this, context));
    }

    /**
     * Merges a pushed track's details on the executor, and only when a box is selected and the
     * cached state has a music list. Cached copies take the pushed picture, singer and album name
     * only where those are non-empty; the player's matching entry keeps its own album fields,
     * collect flag, member id and play-log id, and fills picture or singer from the old entry only
     * where the push left them empty.
     */
    public final void updateMusicInfo(final MusicModel musicModel) {
        if (musicModel != null)
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // With no selected box the push is dropped and no event is posted.
                    if (BaseApplication.getInstance().currentSoundBox == null) {
                        return;
                    }
                    //更新应用内缓存
                    SoundBoxStateInfo stateInfo = BaseApplication.getInstance().soundBoxStateInfo;
                    if (stateInfo != null && stateInfo.getMusicList() != null) {
                        //正在播放
                        MusicModel nowPlaying = stateInfo.getNowPlaying();
                        // Matched by musicId, so the cached nowPlaying needs a non-null id.
                        // Example: nowPlaying id X, push for X with an empty singer → picture and
                        // album are replaced, the old singer is kept.
                        if (nowPlaying != null && nowPlaying.getMusicId().equals(musicModel.getMusicId())) {
                            if (!StringUtil.isEmpty(musicModel.getMusicPic()))
                                nowPlaying.setMusicPic(musicModel.getMusicPic());
                            if (!StringUtil.isEmpty(musicModel.getSinger()))
                                nowPlaying.setSinger(musicModel.getSinger());
                            if (!StringUtil.isEmpty(musicModel.getAlbumName()))
                                nowPlaying.setAlbumName(musicModel.getAlbumName());
                            stateInfo.setNowPlaying(nowPlaying);
                            stateInfo.setPlayid(nowPlaying.getMusicId());
                        }
                        //更新播放列表中的
                        List<MusicModel> list = stateInfo.getMusicList();
                        if (list != null && !list.isEmpty()) {
                            int length = list.size();
                            for (int i = 0; i < length; i++) {
                                // Only the first list entry with the same musicId is updated,
                                // after which the state is stored again and the loop stops.
                                if (list.get(i).getMusicId().equals(musicModel.getMusicId())) {
                                    MusicModel model = list.get(i);
                                    if (!StringUtil.isEmpty(musicModel.getMusicPic()))
                                        model.setMusicPic(musicModel.getMusicPic());
                                    if (!StringUtil.isEmpty(musicModel.getSinger()))
                                        model.setSinger(musicModel.getSinger());
                                    if (!StringUtil.isEmpty(musicModel.getAlbumName()))
                                        model.setAlbumName(musicModel.getAlbumName());
                                    BaseApplication.getInstance().setSoundBoxStateInfo(stateInfo);
                                    break;
                                }
                            }
                        }
                        //更新播放器
                        MusicService musicService = BaseApplication.getInstance().musicService;
                        if (musicService != null) {
                            List<MusicModel> playlist = musicService.player.getPlaylist();
                            if (playlist != null) {
                                MusicModel model;
                                int length = playlist.size();
                                for (int i = 0; i < length; i++) {
                                    model = playlist.get(i);
                                    if (model != null) {
                                        // MusicModel.equals decides this match, not musicId
                                        // directly; the pushed model is what goes into
                                        // updateMusic, after it has taken over the old entry's
                                        // album name, ids and collect flag.
                                        if (musicModel.equals(model)) {
                                            musicModel.setAlbumName(model.getAlbumName());
                                            musicModel.setAlbumId(model.getAlbumId());
                                            musicModel.setAlbumType(model.getAlbumType());
                                            musicModel.setCollectFlag(model.getCollectFlag());
                                            musicModel.setMemberId(model.getMemberId());
                                            musicModel.setPlayLogId(model.getPlayLogId());
                                            if (StringUtil.isEmpty(musicModel.getMusicPic())) {
                                                musicModel.setMusicPic(model.getMusicPic());
                                            }
                                            if (StringUtil.isEmpty(musicModel.getSinger())) {
                                                musicModel.setSinger(model.getSinger());
                                            }
                                            musicService.player.updateMusic(musicModel);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // Posted whenever the cached state had a music list, even when neither the
                        // list nor the player held a matching track.
                        new MusicModelEvent(musicModel).post();
                    }
                }
            });
    }

    /**
     * Called after PushCallback's msgIndex check. With no selected box the state is used only
     * while TcpNotifyMessageManager.isFirst is set and boxes exist: SoundBoxHelper chooses the
     * current box, the state is applied and a DismissEvent is posted; in every other case the
     * state is dropped.
     */
    public final void handleStateInfo(final SoundBoxStateInfo stateInfo) {
        if (stateInfo != null) {
            if (BaseApplication.getInstance().currentSoundBox == null) {
                if (TcpNotifyMessageManager.isFirst) {
                    if (BaseApplication.getInstance().getSoundBoxes().size() > 0) {
                        SoundBox currentSoundBox = SoundBoxHelper.getCurrentSoundBox();
                        BaseApplication.getInstance().setCurrentSoundBox(currentSoundBox);
                        applyStateInfo(stateInfo);
                        new DismissEvent().post();
                    }
                }
            } else {
                applyStateInfo(stateInfo);
            }
        }
    }

    /**
     * Merges a pushed state into the cached one, or takes a state when none is cached, then syncs
     * the player and notifies listeners.
     */
    private void applyStateInfo(SoundBoxStateInfo stateInfo) {
        SoundBoxStateInfo currentState = BaseApplication.getInstance().soundBoxStateInfo;
        if (currentState != null) {
            // Computed before the copies below overwrite the cached playid; it needs a cached
            // nowPlaying, and the pushed playid must be non-null because equals is called on it.
            boolean isSame = currentState.getNowPlaying() != null && stateInfo.getPlayid().equals(currentState.getPlayid());
            // Only scalar fields are overwritten; the cached musicList is kept, so the track list
            // is not replaced on this branch.
            currentState.setPlaying(stateInfo.getPlaying());
            currentState.setCurrent(stateInfo.getCurrent());
            currentState.setTotal(stateInfo.getTotal());
            currentState.setVolume(stateInfo.getVolume());
            currentState.setContentId(stateInfo.getContentId());
            currentState.setOpUser(stateInfo.getOpUser());
            currentState.setOwner(stateInfo.getOwner());
            currentState.setPlayid(stateInfo.getPlayid());
            currentState.setPlayMode(stateInfo.getPlayMode());
            currentState.setSourceType(stateInfo.getSourceType());
            currentState.setMsgIndex(stateInfo.getMsgIndex());
            if (!isSame) {
                //在我的音箱音乐列表中找不到playid key时  解绑 当前音箱
                MusicModel m = findMusicById(currentState.getMusicList(), stateInfo.getPlayid());
                if (m == null) {
                    unbindDevice();
                } else {
                    currentState.setNowPlaying(m);
                    syncPlayer(BaseApplication.getInstance().musicService, currentState);
                    updatePlayLog(currentState);
                    new SoundBoxStateChangedEvent(currentState).post();
                    new SoundBoxUpdateEvent(currentState).post();
                    new MusicModelEvent(currentState.getNowPlaying()).post();
                }
            } else if (currentState.getNowPlaying() != null) {
                // Same track: progress, volume and mode changes reach the player and listeners,
                // with no play-log report.
                BaseApplication.getInstance().setSoundBoxStateInfo(currentState);
                MusicService musicService = BaseApplication.getInstance().musicService;
                if (musicService != null) {
                    syncPlayer(musicService, currentState);
                }
                new SoundBoxUpdateEvent(currentState).post();
                new MusicModelEvent(currentState.getNowPlaying()).post();
            }
        } else {
            // No cached state and no pushed nowPlaying: the push is filled from the local player
            // only when the player's current music has an album id equal to the pushed contentId,
            // and the player's playlist becomes the state's list.
            if (stateInfo.getNowPlaying() == null) {
                MusicService musicService = BaseApplication.getInstance().musicService;
                if (musicService != null && musicService.player.getCurrentMusic() != null && stateInfo.getContentId() != null && stateInfo.getContentId().equals(musicService.player.getCurrentMusic().getAlbumId())) {
                    stateInfo.setNowPlaying(musicService.player.getCurrentMusic());
                    stateInfo.setPlayid(musicService.player.getCurrentMusic().getMusicId());
                    stateInfo.setMusicList(musicService.player.getPlaylist());
                    syncPlayer(musicService, stateInfo);
                    updatePlayLog(stateInfo);
                    currentState = stateInfo;
                    new SoundBoxStateChangedEvent(currentState).post();
                } else {
                    //没有当前播放列表时，设置当前为无音箱
                    unbindDevice();
                }
            }
            // Stores and broadcasts whichever state ended up in currentState, provided it has a
            // track playing.
            if (currentState != null && currentState.getNowPlaying() != null) {
                BaseApplication.getInstance().setSoundBoxStateInfo(currentState);
                MusicService musicService = BaseApplication.getInstance().musicService;
                if (musicService != null) {
                    syncPlayer(musicService, currentState);
                }
                new SoundBoxUpdateEvent(currentState).post();
                new MusicModelEvent(currentState.getNowPlaying()).post();
            }
        }
    }

    /**
     * Reports the player's current music rather than the state's nowPlaying, both to the play log
     * and to the sheet ranking; nothing is sent when either is absent.
     */
    private static void updatePlayLog(SoundBoxStateInfo stateInfo) {
        if (stateInfo != null && stateInfo.getNowPlaying() != null) {
            MusicService musicService = BaseApplication.getInstance().musicService;
            if (musicService != null && musicService.player != null && musicService.player.getCurrentMusic() != null) {
                MusicModel musicModel = musicService.player.getCurrentMusic();
                PlayLogReporter.getInstance().reportPlayLog(musicModel, 0); //上报播放记录
                PlayLogReporter.getInstance().reportSheetPlay(musicModel);  //上报播放排行
            }
        }
    }

    /**
     * Package-private and static so PushCallback can call it from its request threads. A non-empty
     * remark is preferred over the friend's name as the title.
     */
    static void showNotification(Context context, Conversation friend) {
        new EnabledEvent().post();
        String friendName;
        if (StringUtil.isEmpty(friend.getFriendRemark())) {
            friendName = friend.getFriendName();
        } else {
            friendName = friend.getFriendRemark();
        }
        Intent intent;
        // friendId "-1" with type 1 is the system conversation, which opens its own screen and
        // carries no extras.
        if ("-1".equals(friend.getFriendId()) && friend.getFriendType() == 1) {
            intent = new Intent(context, SystemNotificationActivity.class);
        } else {
            intent = new Intent(context, ConversationActivity.class);
            intent.putExtra("friendName", friendName);
            intent.putExtra("msgSeq", friend.getMsgSeq());
            intent.putExtra("friendId", friend.getFriendId());
            intent.putExtra("friendType", friend.getFriendType());
            intent.putExtra("friendIcon", friend.getFriendIcon());
            if (BaseApplication.getInstance().getUserInfo() != null) {
                intent.putExtra("myIcon", BaseApplication.getInstance().getUserInfo().getMemberIcon());
            }
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means all chat notifications share one
        // PendingIntent whose extras are replaced by the latest call; FLAG_ONE_SHOT lets it fire
        // only once.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        String content = friend.getMsgContent();
        int msgSeq = friend.getMsgSeq();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes the app's earlier notifications first, so at most one chat
        // notification from here is visible at a time.
        manager.cancelAll();
        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle(friendName)
                .setContentText(content)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setPriority(Notification.PRIORITY_HIGH)
                .setSmallIcon(R.mipmap.ic_launcher_logo)
                .setContentIntent(contentIntent);
        // Android O and later requires a channel; createNotificationChannel with an id that
        // already exists creates no second channel, so calling it on every notification is
        // harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "com.cmcc.andmusic";
            String channel = "andmusic";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel;
            if (manager != null) {
                notificationChannel = new NotificationChannel(id, channel, importance);
                manager.createNotificationChannel(notificationChannel);
            }
            builder.setChannelId(id);
        }

        Notification notification = builder.build();
        // FLAG_AUTO_CANCEL removes the notification once the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        // The launcher badge shows MessageBadgeManager's unread count; for one manufacturer string
        // ShortcutBadger attaches the count to the notification, for all others it sets the count
        // directly.
        String deviceBrand = Build.MANUFACTURER;
        int badgeCount = MessageBadgeManager.getInstance().unreadCount;
        if (deviceBrand.equalsIgnoreCase("Xiaomi")) {
            ShortcutBadger.applyNotification(BaseApplication.getInstance().getApplicationContext(), notification, badgeCount);
        } else {
            ShortcutBadger.applyCount(BaseApplication.getInstance(), badgeCount);
        }

        // The conversation's msgSeq serves as the notification id.
        manager.notify(msgSeq, notification);
    }

    /**
     * Starts progress updates, stores the state as BaseApplication's current one, changes the play
     * mode only when it differs, then syncs the player's playlist to the state's list and
     * nowPlaying. A null service or state does nothing, not even the store.
     */
    private static void syncPlayer(MusicService musicService, SoundBoxStateInfo stateInfo) {
        if (musicService != null && stateInfo != null) {
            musicService.startProgressUpdates();
            PlayMode playMode;
            // Device codes: 21 → REPEAT_ONE, 22 → RANDOM, 20 or any other value → REPEAT_ALL; for
            // example 23 also gives REPEAT_ALL.
            switch (stateInfo.getPlayMode()) {
                case 21:
                    playMode = PlayMode.REPEAT_ONE;
                    break;
                case 22:
                    playMode = PlayMode.RANDOM;
                    break;
                case 20:
                default:
                    playMode = PlayMode.REPEAT_ALL;
                    break;
            }
            BaseApplication.getInstance().setSoundBoxStateInfo(stateInfo);
            if (musicService.player.getPlayMode() != playMode) {
                musicService.player.setPlayMode(playMode);
            }
            musicService.player.syncPlayList(stateInfo.getMusicList(), stateInfo.getNowPlaying());
        }
    }

    /**
     * Only with a selected box, sends DeviceApi.queryDevInfo for its did; both callbacks are
     * empty, so neither the reply nor an error changes anything here.
     */
    private void unbindDevice() {
        SoundBox soundBox = BaseApplication.getInstance().currentSoundBox;
        if (soundBox != null) {
            DeviceApi.queryDevInfo(soundBox.getmDid(), new MyCallback<BaseAckMsg<Object>>() {
                @Override
                public void onResult(int what, BaseAckMsg<Object> object, int id) {

                }

                @Override
                public void onErrors(Call call, Exception e, int id) {

                }
            });
        }
    }

    /**
     * Linear search returning the first entry with an equal musicId, or null for a null list or no
     * match; every entry's musicId must be non-null.
     */
    private static MusicModel findMusicById(List<MusicModel> list, String musicId) {
        if (list != null) {
            for (MusicModel next : list) {
                if (next.getMusicId().equals(musicId)) {
                    return next;
                }
            }
        }
        return null;
    }

    /**
     * Requests the device's current playing list by did and, on what == 1, finishes on the
     * executor. Source type 2 builds the list from a book's chapter list and content detail; any
     * other type uses the reply, marking tracks found among stored CollectMusicModel rows as
     * collected. Both paths set msgIndex to 1, sync the player and post SoundBoxInfoEvent and
     * SoundBoxStateChangedEvent.
     */
    public final void fetchPlayingList(String did) {
        MyCallback callback = new MyCallback<BaseAckMsg<SoundBoxStateInfo>>() {
            @Override
            public void onResult(int what, BaseAckMsg<SoundBoxStateInfo> data, int id) {
                BaseAckMsg<SoundBoxStateInfo> msg = (BaseAckMsg<SoundBoxStateInfo>) data;
                if (what == 1) {
                    msg.getData().getSourceType();
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            //有声书源类型是2
                            if (msg.getData().getSourceType() == 2) {
                                // Without a contentId there is no book to look up, so the fetch
                                // ends with no state change.
                                if (msg.getData().getContentId() == null) {
                                    return;
                                }
                                //有声书请求vui列表
                                final SoundBoxStateInfo info = msg.getData();
                                info.setMsgIndex(1);
                                // Chapter list first, then content detail; the chapter list is
                                // captured for the innermost callback.
                                BookRequests.getContentChapterList(PushManager.this, 1, "350", msg.getData().getContentId(), "", new MyCallback<BaseAckMsg<GetContentChapterListAck>>() {
                                    @Override
                                    public void onResult(int what, BaseAckMsg<GetContentChapterListAck> data, int id) {
                                        final BaseAckMsg<GetContentChapterListAck> msg = (BaseAckMsg<GetContentChapterListAck>) data;
                                        if (what == 1) {
                                            List<ChapterInfo> list = msg.getData().getChapterList();
                                            //请求有声书内容详情
                                            BookRequests.getContentDetail(this, info.getContentId(), "", new MyCallback<BaseAckMsg<GetContentDetailAck>>() {
                                                @Override
                                                public void onResult(int what, BaseAckMsg<GetContentDetailAck> data, int id) {
                                                    BaseAckMsg<GetContentDetailAck> msg = (BaseAckMsg<GetContentDetailAck>) data;
                                                    String readerName = "";
                                                    String coverUri = "";
                                                    // If the detail reply has another what, reader name
                                                    // and cover stay empty and the list is still built;
                                                    // if the detail request fails through onErrors, no
                                                    // list is built.
                                                    if (what == 1) {
                                                        readerName = msg.getData().getReaderName();
                                                        coverUri = msg.getData().getContentPicUrl();
                                                    }
                                                    final String finalReaderName = readerName;
                                                    final String finalCoverUrl = coverUri;
                                                    // Back on the executor so the list build and the
                                                    // player sync run in order with other queued state
                                                    // edits.
                                                    executor.execute(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            info.setMusicList(MusicConverter.chaptersToMusics(info.getContentId(), finalReaderName, finalCoverUrl, list));
                                                            syncPlayer(BaseApplication.getInstance().musicService, info);
                                                            new SoundBoxInfoEvent(info).post();
                                                            new SoundBoxStateChangedEvent(info).post();
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onErrors(Call call, Exception e, int id) {

                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onErrors(Call call, Exception e, int id) {
                                    }
                                });
                            } else {
                                // With no collected tracks stored, the reply state is used as it
                                // came, keeping its contentId and sourceType.
                                List<CollectMusicModel> collectList = DataSupport.findAll(CollectMusicModel.class);
                                SoundBoxStateInfo infoAck = msg.getData();
                                if (collectList != null && !collectList.isEmpty()) {
                                    if (infoAck != null) {
                                        // The copy leaves out contentId, sourceType and msgIndex;
                                        // msgIndex is set to 1 below.
                                        SoundBoxStateInfo newStateInfo = new SoundBoxStateInfo();
                                        newStateInfo.setCurrent(infoAck.getCurrent());
                                        newStateInfo.setNowPlaying(infoAck.getNowPlaying());
                                        newStateInfo.setOpUser(infoAck.getOpUser());
                                        newStateInfo.setOwner(infoAck.getOwner());
                                        newStateInfo.setPlayid(infoAck.getPlayid());
                                        newStateInfo.setPlaying(infoAck.getPlaying());
                                        newStateInfo.setPlayListSize(infoAck.getPlayListSize());
                                        newStateInfo.setPlayMode(infoAck.getPlayMode());
                                        newStateInfo.setTotal(infoAck.getTotal());
                                        newStateInfo.setVolume(infoAck.getVolume());
                                        List<MusicModel> musics = infoAck.getMusicList();
                                        int length = musics.size();
                                        // Example: collected ids {m2}, reply list [m1, m2] → m2
                                        // gets collectFlag true, m1 is left as is. Each collected
                                        // row's musicId must be non-null.
                                        for (int i = 0; i < length; i++) {
                                            MusicModel model = musics.get(i);
                                            for (CollectMusicModel collect : collectList) {
                                                if (collect.getMusicId().equals(model.getMusicId())) {
                                                    model.setCollectFlag(true);
                                                    musics.set(i, model);
                                                    break;
                                                }
                                            }
                                        }
                                        newStateInfo.setMusicList(musics);
                                        infoAck = newStateInfo;
                                    } else {
                                        infoAck = null;
                                    }
                                }

                                SoundBoxStateInfo stateInfo = infoAck;
                                // A low index, so any later pushed state with msgIndex 1 or more
                                // passes PushCallback's order check.
                                stateInfo.setMsgIndex(1);
                                MusicService musicService = BaseApplication.getInstance().musicService;
                                syncPlayer(musicService, stateInfo);
                                new SoundBoxInfoEvent(stateInfo).post();
                                new SoundBoxStateChangedEvent(stateInfo).post();
                            }
                        }
                    });
                }
            }

            @Override
            public void onErrors(Call call, Exception e, int id) {

            }
        };
        // Session parameters plus the did are posted as form fields; the callback above handles
        // the reply.
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
        params.put("did", did);
        PostFormBuilder builder = OkHttpUtils.post()
                .url(ApiUrls.getUrl("/musesapp/mdevice/getPushPlayingList"))
                .params(params);
        RequestCall call = builder.build();
        call.execute(callback);

    }
}
