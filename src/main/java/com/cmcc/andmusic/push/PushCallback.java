/*
 * Applies one parsed push message to app state, choosing the work by its msgType string. Most
 * types start an RxJava chain of their own on io threads: the message's data JSON is read, usually
 * through Gson into a bean; a map or subscriber step updates LitePal rows, the shared PushManager
 * or the EventBus; and an empty error consumer absorbs any failure. Chat messages are routed to an
 * in-app EventBus post, a system notification, or both, depending on which activity is on top.
 * Device and playback types hand the work to PushManager, whose methods share BaseApplication's
 * current sound box and cached playback state.
 */
package com.cmcc.andmusic.push;

import android.content.Context;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.ActivityStack;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.base.BaseCallback;
import com.cmcc.andmusic.bean.PushMessageInfo;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.event.LoadingEvent;
import com.cmcc.andmusic.event.MessageEvent;
import com.cmcc.andmusic.event.PushReadStatusEvent;
import com.cmcc.andmusic.event.TitleEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.MusicService;
import com.cmcc.andmusic.soundbox.module.device.SoundBoxHelper;
import com.cmcc.andmusic.soundbox.module.device.bean.PushOperate;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBoxInfo;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBoxStateInfo;
import com.cmcc.andmusic.soundbox.module.http.DeviceInfoRequests;
import com.cmcc.andmusic.soundbox.module.http.MessageRequests;
import com.cmcc.andmusic.soundbox.module.http.bean.QueryDeviceInfoAck;
import com.cmcc.andmusic.soundbox.module.message.bean.BasicPushMessage;
import com.cmcc.andmusic.soundbox.module.message.bean.Conversation;
import com.cmcc.andmusic.soundbox.module.message.bean.Message;
import com.cmcc.andmusic.soundbox.module.message.bean.PushBadFriend;
import com.cmcc.andmusic.soundbox.module.message.bean.SystemConversation;
import com.cmcc.andmusic.soundbox.module.message.ui.ConversationActivity;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicHomeActivity;
import com.cmcc.andmusic.text.StringUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

/**
 * <li>Class description: 接收到透传数据后的回调
 */

final class PushCallback extends BaseCallback {

    /**
     * Used for the foreground check, chat notifications, the device-operate tip string and the
     * session request; it is kept exactly as PushManager passed it.
     */
    final Context context;
    /**
     * Receives the playback work of three message types: track details go to updateMusicInfo,
     * device states to handleStateInfo and playing-list changes to fetchPlayingList.
     */
    private final PushManager manager;

    /**
     * PushManager.onReceiveMessage builds a new instance for every transmitted message, so nothing
     * stored here carries over from one message to the next.
     */
    PushCallback(PushManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    /**
     * Receives the PushMessageInfo built by PushMessageParser. The switch needs a non-null
     * msgType, and the parser reads it with optString, so a payload without msgType lands in
     * default and is ignored. Most cases only build and subscribe an io chain, so their work may
     * still be running after this method has returned.
     */
    @Override
    public void onSuccess(Object o) {

        // A null argument skips every case; an argument of any other type would fail this cast
        // with ClassCastException.
        final PushMessageInfo info = (PushMessageInfo) o;
        if (info != null) {
            switch (info.getMsgType()) {
                case "pushMessage"://聊天收到消息通知
                {
                    // If data is absent, getData() is null and toString throws inside subscribe;
                    // RxJava's create routes that to the empty error consumer below, so the chat
                    // message is dropped without a trace.
                    Observable.create(new ObservableOnSubscribe<BasicPushMessage>() {
                        @Override
                        public void subscribe(ObservableEmitter<BasicPushMessage> emitter) throws Exception {
                            BasicPushMessage message = new Gson().fromJson(info.getData().toString(), BasicPushMessage.class);
                            emitter.onNext(message);
                            emitter.onComplete();
                        }
                    })
                            .map(new Function<BasicPushMessage, BasicPushMessage>() {
                                @Override
                                public BasicPushMessage apply(BasicPushMessage message) throws Exception {

                                    // The push's top-level desc becomes the message text, and
                                    // every notification built below shows it through
                                    // setMsgContent.
                                    message.setDesc(info.getDesc());

                                    // Routing: app on top with no tracked activity, or with an
                                    // activity other than MusicHomeActivity, notifies here and
                                    // returns; ConversationActivity on top only gets an EventBus
                                    // post; MusicHomeActivity gets a post and then falls through
                                    // to the shared block at the end, as does an app that is in
                                    // the background.
                                    if (AppUtil.isAppOnTop(context)) {
                                        if (ActivityStack.getInstance().getTopActivity() == null) {

                                            /**
                                             * 应用在前台，但是MainActivity不在 ，通知
                                             */

                                            if (message != null) {

                                                if ("-1".equals(message.getFriendId())) {
                                                    message.getFriendType();
                                                }

                                                // A null result means there is no conversation to
                                                // reuse, so the session is requested from the server
                                                // on a new thread and the notification waits for
                                                // that reply.
                                                Conversation conversation = Conversation.findByFriendId(message.getFriendId());
                                                if (conversation == null) {
                                                    new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Only a reply with what == 1 and non-null data is
                                                            // acted on; onErrors is empty, so a failed request
                                                            // raises no notification and stores nothing.
                                                            MessageRequests.getSession(context, message.getFriendId(), message.getFriendType(), new MyCallback<BaseAckMsg<Conversation>>() {
                                                                @Override
                                                                public void onResult(int what, BaseAckMsg<Conversation> data, int id) {
                                                                    BaseAckMsg<Conversation> msg = (BaseAckMsg<Conversation>) data;
                                                                    if (what == 1 && msg.getData() != null) {
                                                                        Conversation conversation = msg.getData();
                                                                        // friendId "-1" with friendType 1 marks the system
                                                                        // conversation: its fields are copied into a
                                                                        // SystemConversation so showNotification opens
                                                                        // SystemNotificationActivity, and saveOrUpdate keyed
                                                                        // by friendId updates an existing row for that id or
                                                                        // inserts one.
                                                                        if ("-1".equals(message.getFriendId()) && 1 == message.getFriendType()) {
                                                                            SystemConversation systemConversation = new SystemConversation();
                                                                            systemConversation.setFriendName(conversation.getFriendName());
                                                                            systemConversation.setCreateTime(conversation.getCreateTime());
                                                                            systemConversation.setFriendType(conversation.getFriendType());
                                                                            systemConversation.setFriendId(conversation.getFriendId());
                                                                            // memberId is left unset when no user is logged in;
                                                                            // the rest of the row is still saved.
                                                                            if (BaseApplication.getInstance().getUserInfo() != null) {
                                                                                systemConversation.setMemberId(BaseApplication.getInstance().getUserInfo().getMemberId());
                                                                            }
                                                                            systemConversation.setMsgContent(message.getDesc());
                                                                            PushManager.showNotification(context, systemConversation);
                                                                            systemConversation.saveOrUpdate("friendId = ?", systemConversation.getFriendId());
                                                                        } else {
                                                                            if (conversation != null) {
                                                                                if (BaseApplication.getInstance().getUserInfo() != null) {
                                                                                    conversation.setMemberId(BaseApplication.getInstance().getUserInfo().getMemberId());
                                                                                }
                                                                                conversation.setMsgContent(message.getDesc());
                                                                                PushManager.showNotification(context, conversation);
                                                                                conversation.saveOrUpdate("friendId = ?", conversation.getFriendId());
                                                                            }
                                                                        }
                                                                    }
                                                                }

                                                                @Override
                                                                public void onErrors(Call call, Exception e, int id) {

                                                                }
                                                            });
                                                        }
                                                    }).start();
                                                } else {
                                                    // A found conversation only gets the new text in
                                                    // memory so the notification can show it; this path
                                                    // performs no save.
                                                    conversation.setMsgContent(message.getDesc());
                                                    PushManager.showNotification(context, conversation);
                                                }
                                            }
                                            // Returning here skips the shared block at the end of
                                            // this method, which would otherwise notify for the
                                            // same message again.
                                            return message;
                                        } else if (!(ActivityStack.getInstance().getTopActivity() instanceof MusicHomeActivity)) {
                                            /**
                                             * 应用在前台，但是MainActivity不在 ，通知
                                             */
                                            if (ActivityStack.getInstance().getTopActivity() instanceof ConversationActivity) {
                                                // With ConversationActivity open the message is
                                                // handed to it over EventBus and no system
                                                // notification is raised.
                                                EventBus.getDefault().post(message);
                                                return message;
                                            }
                                            // Same steps as the branch for a missing top activity:
                                            // reuse a found conversation, or fetch the session and
                                            // notify from its reply.
                                            if (message != null) {
                                                if ("-1".equals(message.getFriendId())) {
                                                    message.getFriendType();
                                                }
                                                Conversation conversation = Conversation.findByFriendId(message.getFriendId());
                                                if (conversation == null) {
                                                    new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            MessageRequests.getSession(context, message.getFriendId(), message.getFriendType(), new MyCallback<BaseAckMsg<Conversation>>() {
                                                                @Override
                                                                public void onResult(int what, BaseAckMsg<Conversation> data, int id) {
                                                                    BaseAckMsg<Conversation> msg = (BaseAckMsg<Conversation>) data;
                                                                    if (what == 1 && msg.getData() != null) {
                                                                        Conversation conversation = msg.getData();
                                                                        // This system-conversation test is repeated in all
                                                                        // three copies of the reply handling; a change to
                                                                        // the rule must be made in each of them.
                                                                        if ("-1".equals(message.getFriendId()) && 1 == message.getFriendType()) {
                                                                            SystemConversation systemConversation = new SystemConversation();
                                                                            systemConversation.setFriendName(conversation.getFriendName());
                                                                            systemConversation.setCreateTime(conversation.getCreateTime());
                                                                            systemConversation.setFriendType(conversation.getFriendType());
                                                                            systemConversation.setFriendId(conversation.getFriendId());
                                                                            if (BaseApplication.getInstance().getUserInfo() != null) {
                                                                                systemConversation.setMemberId(BaseApplication.getInstance().getUserInfo().getMemberId());
                                                                            }
                                                                            systemConversation.setMsgContent(message.getDesc());
                                                                            PushManager.showNotification(context, systemConversation);
                                                                            systemConversation.saveOrUpdate("friendId = ?", systemConversation.getFriendId());
                                                                        } else {
                                                                            if (conversation != null) {
                                                                                if (BaseApplication.getInstance().getUserInfo() != null) {
                                                                                    conversation.setMemberId(BaseApplication.getInstance().getUserInfo().getMemberId());
                                                                                }
                                                                                conversation.setMsgContent(message.getDesc());
                                                                                PushManager.showNotification(context, conversation);
                                                                                conversation.saveOrUpdate("friendId = ?", conversation.getFriendId());
                                                                            }
                                                                        }
                                                                    }
                                                                }

                                                                @Override
                                                                public void onErrors(Call call, Exception e, int id) {

                                                                }
                                                            });
                                                        }
                                                    }).start();
                                                } else {
                                                    // As above, only the notification sees the new text;
                                                    // the stored conversation is not saved on this path.
                                                    conversation.setMsgContent(message.getDesc());
                                                    PushManager.showNotification(context, conversation);
                                                }
                                            }
                                            // Without this return the shared block below would run
                                            // as well and raise a second notification.
                                            return message;
                                        } else {
                                            /**
                                             * MainActivity在前，发通知
                                             */
                                            EventBus.getDefault().post(message);
                                        }
                                    }

                                    // Reached when the app is in the background or
                                    // MusicHomeActivity is on top; in the latter case the message
                                    // was already posted on EventBus above and is notified here as
                                    // well.
                                    if (message != null) {
                                        if ("-1".equals(message.getFriendId())) {
                                            message.getFriendType();
                                        }
                                        // Same lookup as in the foreground branches: a hit
                                        // notifies at once, a miss waits for the session request
                                        // below.
                                        Conversation conversation = Conversation.findByFriendId(message.getFriendId());
                                        if (conversation == null) {
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    MessageRequests.getSession(context, message.getFriendId(), message.getFriendType(), new MyCallback<BaseAckMsg<Conversation>>() {
                                                        @Override
                                                        public void onResult(int what, BaseAckMsg<Conversation> data, int id) {
                                                            BaseAckMsg<Conversation> msg = (BaseAckMsg<Conversation>) data;
                                                            if (what == 1 && msg.getData() != null) {
                                                                final Conversation conversation = msg.getData();
                                                                // Third copy of the session reply handling; it must
                                                                // stay in step with the two copies above when any of
                                                                // them is edited.
                                                                if ("-1".equals(message.getFriendId()) && 1 == message.getFriendType()) {
                                                                    SystemConversation systemConversation = new SystemConversation();
                                                                    systemConversation.setFriendName(conversation.getFriendName());
                                                                    systemConversation.setCreateTime(conversation.getCreateTime());
                                                                    systemConversation.setFriendType(conversation.getFriendType());
                                                                    systemConversation.setFriendId(conversation.getFriendId());
                                                                    if (BaseApplication.getInstance().getUserInfo() != null) {
                                                                        systemConversation.setMemberId(BaseApplication.getInstance().getUserInfo().getMemberId());
                                                                    }
                                                                    systemConversation.setMsgContent(message.getDesc());
                                                                    PushManager.showNotification(context, systemConversation);
                                                                    systemConversation.saveOrUpdate("friendId = ?", systemConversation.getFriendId());
                                                                } else {
                                                                    if (conversation != null) {
                                                                        if (BaseApplication.getInstance().getUserInfo() != null) {
                                                                            conversation.setMemberId(BaseApplication.getInstance().getUserInfo().getMemberId());
                                                                        }
                                                                        conversation.setMsgContent(message.getDesc());
                                                                        PushManager.showNotification(context, conversation);
                                                                        conversation.saveOrUpdate("friendId = ?", conversation.getFriendId());
                                                                    }
                                                                }
                                                            }
                                                        }

                                                        @Override
                                                        public void onErrors(Call call, Exception e, int id) {

                                                        }
                                                    });
                                                }
                                            }).start();
                                        } else {
                                            // Notification is shown with the pushed text; no save
                                            // follows on this path.
                                            conversation.setMsgContent(message.getDesc());
                                            PushManager.showNotification(context, conversation);
                                        }
                                    }
                                    // The returned message only reaches the empty onNext consumer;
                                    // the lookups, requests and notifications above are the whole
                                    // effect.
                                    return message;
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(new Consumer<BasicPushMessage>() {
                                // Nothing is done per item because the work already happened
                                // inside map.
                                @Override
                                public void accept(BasicPushMessage o) throws Exception {
                                }
                            }, new Consumer<Throwable>() {
                                // Swallows every error of this chain, including Gson parse
                                // failures and exceptions thrown in map, so RxJava does not report
                                // them as unhandled.
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                }
                            });
                }
                break;
                // Data is decoded into a MusicModel and merged by PushManager into the cached
                // state and the player's playlist.
                case "pushPlayingMusic"://音乐详情推送
                {
                    Observable.create(new ObservableOnSubscribe<MusicModel>() {
                        @Override
                        public void subscribe(ObservableEmitter<MusicModel> emitter) throws Exception {
                            MusicModel musicModel = new Gson().fromJson(info.getData().toString(), MusicModel.class);
                            emitter.onNext(musicModel);
                            emitter.onComplete();
                        }
                    })
                            .map(new Function<MusicModel, MusicModel>() {
                                @Override
                                public MusicModel apply(MusicModel musicModel) throws Exception {
                                    // updateMusicInfo only queues the merge on PushManager's
                                    // single-thread executor, so this step returns before the
                                    // merge has run.
                                    manager.updateMusicInfo(musicModel);
                                    return musicModel;
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(new Consumer<MusicModel>() {
                                @Override
                                public void accept(MusicModel musicModel) throws Exception {
                                }
                            }, new Consumer<Throwable>() {
                                // Parse failures of the track details end here with no effect.
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                }
                            });
                }
                break;
                case "friendInvite"://好友邀请
                    // Invitations are accepted but change nothing.
                    break;
                // Online state of one device, keyed by mDid in data; the LitePal row is updated
                // and the box is broadcast.
                case "pushDevState": //音箱状态推送
                {
                    Observable.create(new ObservableOnSubscribe<SoundBox>() {
                        @Override
                        public void subscribe(ObservableEmitter<SoundBox> emitter) throws Exception {
                            // optString and optInt return defaults instead of throwing when a key
                            // is missing, so a partial payload still reaches the lookup below.
                            String did = info.getData().optString("mDid");
                            int isOnline = info.getData().optInt("isOnline");
                            SoundBox SoundBox = null;
                            // Only the first matching row is taken, so if several rows share one
                            // did, the others keep their old state.
                            List<SoundBox> boxes = DataSupport.where("mDid = ?", did).find(SoundBox.class);
                            if (boxes.size() > 0) {
                                SoundBox = boxes.get(0);
                            } else {
                                // An unknown did gets a new row with a placeholder name; once
                                // saved below, later pushes for this did find and update it.
                                SoundBox = new SoundBox();
                                SoundBox.setmDid(did);
                                SoundBox.setmDidName("未知");
                                SoundBox.setmDidState(isOnline);
                            }
                            // Applied on both paths; for a newly created box it repeats the value
                            // set just above.
                            SoundBox.setmDidState(isOnline);

                            // LitePal's save inserts the new row or updates the one that was
                            // loaded.
                            SoundBox.save();
                            emitter.onNext(SoundBox); // 转换完成后将数据传入下游.
                            emitter.onComplete();  //结束.
                        }
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(new Consumer<SoundBox>() {
                                @Override
                                public void accept(SoundBox SoundBox) throws Exception {
                                    // The SoundBox is posted from an io thread; each subscriber's
                                    // own thread mode decides where it is handled.
                                    EventBus.getDefault().post(SoundBox);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                }
                            });
                }
                break;
                case "pushDevInfo": //音箱操作信息推送
                    // Data is decoded into a SoundBoxStateInfo and applied through
                    // PushManager.handleStateInfo only when it is not older than the cached state.
                    Observable.create(new ObservableOnSubscribe<SoundBoxStateInfo>() {
                        @Override
                        public void subscribe(ObservableEmitter<SoundBoxStateInfo> emitter) throws Exception {
                            SoundBoxStateInfo stateInfo = new Gson().fromJson(info.getData().toString(), SoundBoxStateInfo.class);
                            emitter.onNext(stateInfo); // 转换完成后将数据传入下游.
                            emitter.onComplete();  //结束.
                        }
                    })
                            .map(new Function<SoundBoxStateInfo, SoundBoxStateInfo>() {
                                @Override
                                public SoundBoxStateInfo apply(SoundBoxStateInfo stateInfo) throws Exception {
                                    if (stateInfo == null) {
                                        return stateInfo;
                                    }
                                    //仅当当前没有播放状态或传过来包的msgIndex不小于当前包的msgIndex时，才更新信息.
                                    if (BaseApplication.getInstance().soundBoxStateInfo == null
                                            || BaseApplication.getInstance().soundBoxStateInfo.getMsgIndex() <= stateInfo.getMsgIndex()) {
                                        // Example: cached msgIndex 7 and pushed 5 → skipped as
                                        // older; pushed 7 or 8 → applied. States stored by
                                        // fetchPlayingList carry msgIndex 1, so after a fetch any
                                        // push with index 1 or more passes.
                                        manager.handleStateInfo(stateInfo);
                                    }
                                    return stateInfo;
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(new Consumer<SoundBoxStateInfo>() {
                                @Override
                                public void accept(SoundBoxStateInfo stateInfo) throws Exception {
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                }
                            });
                    break;
                case "badFriend"://拉黑好友推送
                    // Data is decoded into a PushBadFriend; listeners are told first, then the
                    // conversation with that friend is removed.
                    Observable.create(new ObservableOnSubscribe<PushBadFriend>() {
                        @Override
                        public void subscribe(ObservableEmitter<PushBadFriend> emitter) throws Exception {
                            PushBadFriend pushBadFriend = new Gson().fromJson(info.getData().toString(), PushBadFriend.class);
                            emitter.onNext(pushBadFriend); // 转换完成后将数据传入下游.
                            emitter.onComplete();  //结束.
                        }
                    })
                            .map(new Function<PushBadFriend, PushBadFriend>() {
                                @Override
                                public PushBadFriend apply(PushBadFriend pushBadFriend) throws Exception {
                                    if (pushBadFriend != null) {
                                        // Posted before the lookup, so listeners get the event
                                        // even when no conversation exists for the friend.
                                        EventBus.getDefault().post(pushBadFriend);
                                        Conversation conversation = Conversation.findByFriendId(pushBadFriend.getFriendId());
                                        if (conversation != null) {
                                            // Only the one conversation returned by findByFriendId
                                            // is deleted.
                                            conversation.delete();
                                        }
                                    }
                                    return pushBadFriend;
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(new Consumer<PushBadFriend>() {
                                @Override
                                public void accept(PushBadFriend pushBadFriend) throws Exception {
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                }
                            });
                    break;
                case "deviceOperate"://音箱操作信息推送
                    // Another user operated a device: a tip is shown, local playback is stopped
                    // and the current box is cleared before the event is posted.
                    Observable.create(new ObservableOnSubscribe<PushOperate>() {
                        @Override
                        public void subscribe(ObservableEmitter<PushOperate> emitter) throws Exception {
                            PushOperate pushOperate = new Gson().fromJson(info.getData().toString(), PushOperate.class);
                            emitter.onNext(pushOperate); // 转换完成后将数据传入下游.
                            emitter.onComplete();  //结束.
                        }
                    })
                            .map(new Function<PushOperate, PushOperate>() {
                                @Override
                                public PushOperate apply(PushOperate pushOperate) throws Exception {
                                    if (pushOperate != null) {
                                        // The display name falls back from didName to didSn; when
                                        // no SoundBoxInfo matches the did, name stays null.
                                        SoundBoxInfo currentSoundBoxInfo = SoundBoxInfo.getSoundBoxInfoByDid(pushOperate.getDid());
                                        String name = null;
                                        if (currentSoundBoxInfo != null) {
                                            name = currentSoundBoxInfo.getDidName() == null ? currentSoundBoxInfo.getDidSn() : currentSoundBoxInfo.getDidName();
                                        }
                                        // The tip is formatted from the device name and the
                                        // operator's name taken from the push.
                                        ToastUtils.show(context.getString(R.string.device_operate_tip, name, pushOperate.getOperateUserName()));
                                    }
                                    return pushOperate;
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(new Consumer<PushOperate>() {
                                @Override
                                public void accept(PushOperate pushOperate) throws Exception {
                                    // Stops local playback and clears BaseApplication's current
                                    // box; with no box, handleStateInfo ignores later state pushes
                                    // unless TcpNotifyMessageManager.isFirst is set.
                                    MusicService musicService = BaseApplication.getInstance().musicService;
                                    if (musicService != null) {
                                        musicService.player.setPlaying(false);
                                        musicService.player.pause();
                                    }
                                    BaseApplication.getInstance().setCurrentSoundBox((SoundBox) null);
                                    // Listeners receive the PushOperate only after local playback
                                    // and the selected box have already been reset.
                                    EventBus.getDefault().post(pushOperate);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                }
                            });
                    break;
                case "pushPlayingList":
                    // A device's playing list changed; only the did is read from data, and the
                    // list itself is fetched again.
                    Observable.create(new ObservableOnSubscribe<PushMessageInfo>() {
                        @Override
                        public void subscribe(ObservableEmitter<PushMessageInfo> emitter) throws Exception {
                            emitter.onNext(info); // 转换完成后将数据传入下游.
                            emitter.onComplete();  //结束.
                        }
                    })
                            .map(new Function<PushMessageInfo, String>() {
                                @Override
                                public String apply(PushMessageInfo pushMessageInfo) throws Exception {
                                    // A missing did gives an empty result that the check below
                                    // rejects; a null data object throws here and ends in the
                                    // empty error consumer.
                                    return pushMessageInfo.getData().optString("did");
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String did) throws Exception {
                                    SoundBox currentSoundBox = BaseApplication.getInstance().currentSoundBox;
                                    // Fetch only for the selected box: with current did A, a push
                                    // for did B is ignored, and with no selected box every such
                                    // push is ignored.
                                    if (currentSoundBox != null && !StringUtil.isEmpty(did) && currentSoundBox.getmDid().equals(did)) {
                                        //获取当前播放列表
                                        manager.fetchPlayingList(did);
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                }
                            });
                    break;
                case "addDeviceByHJQ":
                    // Runs only while the app holds no sound boxes; with at least one box this
                    // push is ignored.
                    if (BaseApplication.getInstance().getSoundBoxes().isEmpty()) {
                        DeviceInfoRequests.queryDeviceInfo(new DeviceInfoRequests.DeviceInfoCallback() {
                            @Override
                            public void onSuccess(BaseAckMsg<QueryDeviceInfoAck> queryDeviceInfoAckBaseAckMsg) {
                                // recode 1 and -10001 are both treated as success; any other code,
                                // and onFailure, leave the stored boxes as they are.
                                if (1 == queryDeviceInfoAckBaseAckMsg.getRecode() || queryDeviceInfoAckBaseAckMsg.getRecode() == -10001) {
                                    // Rows are cleared before the reply's data is read, so
                                    // afterwards the table holds exactly the reply's list, or
                                    // nothing when the reply carries none.
                                    DataSupport.deleteAll(SoundBox.class);
                                    if (queryDeviceInfoAckBaseAckMsg.getData() != null) {
                                        QueryDeviceInfoAck ack = queryDeviceInfoAckBaseAckMsg.getData();
                                        if (ack.getList() != null && !ack.getList().isEmpty()) {
                                            for (SoundBox SoundBox : ack.getList()) {
                                                SoundBox.save();
                                                // present == 1 marks the selected device;
                                                // saveCurrentDid runs for each marked box, so if
                                                // several are marked the last one in the list wins.
                                                if (SoundBox.getPresent() == 1) {//当前设备
                                                    SoundBoxHelper.saveCurrentDid(SoundBox.getmDid());
                                                }
                                            }
                                            // LoadingEvent is posted only when the reply listed at
                                            // least one box.
                                            new LoadingEvent().post();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure() {
                            }
                        });
                    }
                    break;
                case "delDeviceByOther":
                    //被解绑音箱推送
                    break;
                case "pushReadMsg":
                    // Data is decoded into a PushReadStatusEvent whose msgSeq picks the stored
                    // message to update.
                    Observable.create(new ObservableOnSubscribe<PushReadStatusEvent>() {
                        @Override
                        public void subscribe(ObservableEmitter<PushReadStatusEvent> emitter) throws Exception {
                            PushReadStatusEvent pushReadStatusEvent = new Gson().fromJson(info.getData().toString(), PushReadStatusEvent.class);
                            emitter.onNext(pushReadStatusEvent); // 转换完成后将数据传入下游.
                            emitter.onComplete();  //结束.
                        }
                    })
                            .map(new Function<PushReadStatusEvent, PushReadStatusEvent>() {
                                @Override
                                public PushReadStatusEvent apply(PushReadStatusEvent pushReadStatusEvent) throws Exception {
                                    if (pushReadStatusEvent != null) {
                                        Message message = Message.findMessageBySeq(pushReadStatusEvent.msgSeq);
                                        if (message != null) {
                                            // msgState 1 is written and saved for the matching
                                            // message; the event below is posted even when no
                                            // message matches the msgSeq.
                                            message.setMsgState(1);
                                            message.save();
                                        }
                                        pushReadStatusEvent.post();
                                    }
                                    return pushReadStatusEvent;
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(new Consumer<PushReadStatusEvent>() {
                                @Override
                                public void accept(PushReadStatusEvent pushReadStatusEvent) throws Exception {
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                }
                            });
                    break;
                case "delDeviceByCms":
                    // Data is decoded into a MessageEvent and posted unchanged; no local rows are
                    // touched on this path.
                    Observable.create(new ObservableOnSubscribe<MessageEvent>() {
                        @Override
                        public void subscribe(ObservableEmitter<MessageEvent> emitter) throws Exception {
                            MessageEvent messageEvent = new Gson().fromJson(info.getData().toString(), MessageEvent.class);
                            emitter.onNext(messageEvent); // 转换完成后将数据传入下游.
                            emitter.onComplete();  //结束.
                        }
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(new Consumer<MessageEvent>() {
                                @Override
                                public void accept(MessageEvent messageEvent) throws Exception {
                                    if (messageEvent != null) {
                                        messageEvent.post();
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                }
                            });
                    break;
                case "delDeviceByMaster":
                    //删除音箱广播
                    Observable.create(new ObservableOnSubscribe<TitleEvent>() {
                        @Override
                        public void subscribe(ObservableEmitter<TitleEvent> emitter) throws Exception {
                            TitleEvent event = new Gson().fromJson(info.getData().toString(), TitleEvent.class);
                            emitter.onNext(event); // 转换完成后将数据传入下游.
                            emitter.onComplete();  //结束.
                        }
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(new Consumer<TitleEvent>() {
                                @Override
                                public void accept(TitleEvent event) throws Exception {
                                    if (event != null) {
                                        event.post();
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                }
                            });
                    break;
                case "delDeviceByHJQ":
                    // Accepted without any action, like friendInvite and delDeviceByOther.
                    break;
                default:
                    // Unknown types, including a payload that had no msgType at all, are ignored.
                    break;
            }
        }
    }

    /**
     * Failures reported through BaseCallback are ignored, and the push is not requested again.
     */
    @Override
    public void onError(int what, String error) {
    }
}
