/*
 * Runs a chat screen with a single friend. onCreate builds or parses a Conversation from the
 * launch intent, marks it read and saves it. It shows the locally stored messages from a
 * background query while the first 30-message network page is pending, and pull-to-refresh pages
 * older history through the msgSeq cursor. A press-and-hold touch listener and a weakly
 * referencing handler drive voice recording, sending and the on-screen tip. EventBus subscribers
 * react to pushed messages, read receipts, device state, deletion and a friend chosen for sharing.
 * onDestroy writes the last shown message back to the stored conversation and clears the
 * recorder's static references.
 */
package com.cmcc.andmusic.soundbox.module.message.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.common.anim.AnimationUtils2;
import com.cmcc.andmusic.common.util.DateUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.event.PushReadStatusEvent;
import com.cmcc.andmusic.event.ReplyEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.http.MessageRequests;
import com.cmcc.andmusic.soundbox.module.http.bean.GetDeviceStateAck;
import com.cmcc.andmusic.soundbox.module.http.bean.GetMessageLogAck;
import com.cmcc.andmusic.soundbox.module.message.bean.BasicPushMessage;
import com.cmcc.andmusic.soundbox.module.message.bean.Conversation;
import com.cmcc.andmusic.soundbox.module.message.bean.Friend;
import com.cmcc.andmusic.soundbox.module.message.bean.Message;
import com.cmcc.andmusic.soundbox.module.message.bean.PushBadFriend;
import com.cmcc.andmusic.soundbox.module.message.manager.MessageBadgeManager;
import com.cmcc.andmusic.soundbox.module.message.manager.VoiceRecorder;
import com.cmcc.andmusic.soundbox.module.message.ui.actions.ForwardCallback;
import com.cmcc.andmusic.soundbox.module.message.ui.actions.MessageActionHandler;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.widget.TitleBar;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ConversationActivity extends BaseActivity {

    private TitleBar titleBar;
    private RecyclerView messageList;
    private LinearLayoutManager layoutManager;
    private MessageActionHandler adapter;
    private VoiceRecorder voiceRecorder;
    private RelativeLayout recordTipLayout;
    private ImageView voiceSoundIcon;
    private TextView cancelText;
    private TextView countDownText;
    private PowerManager.WakeLock wakeLock;
    private List<Message> messages;

    SuperSwipeRefreshLayout swipeRefresh;
    ImageView loadingHead;

    private String friendIcon;
    private String myIcon;

    String friendId;
    int friendType;
    int msgSeq = 0;
    int totalMessages = 0;
    public String friendName;
    private NotificationManager notificationManager;
    private Conversation conversation;

    /**
     * Serialises the conversation with Gson into the "conversation" extra. onCreate finds that
     * extra non-empty and takes every friend field from the parsed object, ignoring separate
     * friend extras.
     */
    public static void start(Context context, Conversation conversation,
                             String myIcon) {
        Intent starter = new Intent(context, ConversationActivity.class);
        Gson gson = new Gson();
        String conJson = gson.toJson(conversation);
        starter.putExtra("conversation", conJson);
        starter.putExtra("myIcon", myIcon);
        context.startActivity(starter);
    }

    /**
     * Starts the screen without a "conversation" extra, so onCreate reads these separate extras
     * and builds a fresh Conversation from them.
     */
    public static void startWithFriend(Context c, String friendName, String
            friendId, int friendType, String friendIcon, String myIcon) {
        Intent starter = new Intent(c, ConversationActivity.class);
        starter.putExtra("friendName", friendName);
        starter.putExtra("msgSeq", 0);
        starter.putExtra("friendId", friendId);
        starter.putExtra("friendType", friendType);
        starter.putExtra("friendIcon", friendIcon);
        starter.putExtra("myIcon", myIcon);
        c.startActivity(starter);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        setSwipeBackEnable(true);

        // Guarded so a second registration of the same instance cannot throw; onDestroy
        // unregisters with the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        handler2 = new WeakActivityHandler(this);
        notificationManager = (NotificationManager) getSystemService
                (Context.NOTIFICATION_SERVICE);

        String con = getIntent().getStringExtra("conversation");
        myIcon = getIntent().getStringExtra("myIcon");
        // An empty conversation extra means the launch came from startWithFriend. Here friendType
        // falls back to 1 when the extra is absent.
        if (StringUtil.isEmpty(con)) {
            //没有会话信息。只有朋友信息
            msgSeq = getIntent().getIntExtra("msgSeq", 0);
            friendIcon = getIntent().getStringExtra("friendIcon");
            friendId = getIntent().getStringExtra("friendId");
            friendType = getIntent().getIntExtra("friendType", 1);
            friendName = getIntent().getStringExtra("friendName");
        } else {
            Gson gson = new Gson();
            conversation = gson.fromJson(con, Conversation.class);
            // A non-empty remark wins for the title: remark "" with name "Ann" gives "Ann", and
            // remark "Mum" gives "Mum".
            friendName = StringUtil.isEmpty(conversation.getFriendRemark()) ?
                    conversation.getFriendName() : conversation
                    .getFriendRemark();
            friendIcon = conversation.getFriendIcon();
            friendId = conversation.getFriendId();
            friendType = conversation.getFriendType();
        }

        // Only reached on the friend-extras path. The new record gets memberId 0 when no user is
        // logged in, and the display name is stored as its remark.
        if (conversation == null) {
            conversation = new Conversation();
            conversation.setFriendId(friendId);
            conversation.setFriendIcon(friendIcon);
            conversation.setFriendType(friendType);
            conversation.setMemberId(BaseApplication.getInstance().getUserInfo() ==
                    null ? 0 :
                    BaseApplication.getInstance().getUserInfo().getMemberId());
            conversation.setFriendRemark(friendName);
        }
        // Always non-null here. Setting msgState 1 and saving marks the conversation read in local
        // storage before any message loads.
        if (conversation != null) {
            conversation.setMsgState(1);
            conversation.save();
        }
        // Resetting to 0 makes the first loadMessages request the newest page. The cancel uses the
        // conversation's msgSeq as the notification id, so only a notification posted under that
        // id is removed.
        msgSeq = 0;
        notificationManager.cancel(conversation.getMsgSeq());
        Resources r = getResources();
        // Four volume frames indexed by case 1 of VoiceRecordHandler.
        voiceIcons = new Drawable[]{r.getDrawable(R.drawable
                .asset_msgsend_1_img), r.getDrawable
                (R.drawable.asset_msgsend_2_img), r.getDrawable(R
                .drawable.asset_msgsend_3_img), r.getDrawable(R
                .drawable.asset_msgsend_4_img)};

        // voiceHandler is a field with an initialiser, so it already exists when the recorder is
        // built. The recorder reports volume, countdown and auto-stop through it.
        voiceRecorder = new VoiceRecorder(
                ConversationActivity.this, voiceHandler);
        // The 60 limit is compared with recordedSeconds in ACTION_MOVE to decide when the
        // countdown takes over the tip.
        voiceRecorder.maxDuration = 60;

        PowerManager pm = (PowerManager) getSystemService(Context
                .POWER_SERVICE);
        // Acquired on ACTION_DOWN and released when the finger lifts or recording stops by itself.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
        // The same list object is passed to the adapter below; every loader mutates it and then
        // notifies the adapter.
        messages = new ArrayList<>();
        messages.clear();

        loadingAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotating);
        // A linear interpolator keeps the rotation at constant speed instead of easing in and out
        // on each turn.
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnimation.setInterpolator(lin);

        titleBar = (TitleBar) findViewById(R.id.conversation_title_bar);
        if (friendName != null) {
            titleBar.setTitle(friendName);
        }
        // The menu action shows a dialog fragment under the tag "deleteThisConversation".
        titleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_all_menu_normal) {
            @Override
            public final void performAction() {
                new DeleteMessageFragment().show(
                        ConversationActivity.this
                                .getSupportFragmentManager(),
                        "deleteThisConversation");
            }
        });
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });

        swipeRefresh = (SuperSwipeRefreshLayout) findViewById(R.id
                .message_swipe_refresh);
        View header = LayoutInflater.from(swipeRefresh
                .getContext()).inflate(R.layout.conversation_loading_head, null);
        loadingHead = (ImageView) header.findViewById(R.id
                .message_loading_head);
        swipeRefresh.setHeaderView(header);
        swipeRefresh.setTargetScrollWithLayout(true);
        // Pull-to-refresh loads older history. It is ignored while any load is in flight. When
        // totalMessages is 0 (the server reported none, or no page has answered yet), it only
        // shows a toast and stops the spinner. Otherwise it asks for 30 messages starting at the
        // msgSeq cursor that the previous page left behind.
        swipeRefresh.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {

            @Override
            public final void onRefresh() {
                if (loadingHistory) return;
                if (totalMessages == 0) {
                    showToastById(R.string.no_more_message);
                    swipeRefresh.setRefreshing(false);
                    return;
                }
                AnimationUtils2.startAnimation(ConversationActivity.this, loadingHead);
                swipeRefresh.setRefreshing(true);

                loadMessages(msgSeq, 30, friendId, friendType, false);
            }

            @Override
            public final void onPullStateChanged(boolean b) {

            }
        });
        messageList = (RecyclerView) findViewById(R.id.message_recycler);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager
                .VERTICAL, false);
        messageList.setLayoutManager(layoutManager);
        // The adapter receives the shared list, the wake lock, the recorder and the friend's
        // details at construction.
        adapter = new MessageActionHandler(this, wakeLock, voiceRecorder,
                messages, friendIcon, myIcon, friendId, friendType,
                friendName);
        messageList.setAdapter(adapter);
        messageList.setHasFixedSize(true);

        voiceButton = (Button) findViewById(R.id.btn_voice_record);
        // The listener holds this activity only weakly and reads its fields on every touch.
        touchListener = new RecordTouchListener(this);
        voiceButton.setOnTouchListener(touchListener);
        recordTipLayout = (RelativeLayout) findViewById(R.id
                .record_tip_layout);
        voiceSoundIcon = (ImageView) findViewById(R.id.voice_sound_tip_icon);

        cancelText = (TextView) findViewById(R.id.im_send_cancel_text);
        countDownText = (TextView) findViewById(R.id
                .im_send_count_down_text);

        // Banner used by updateOnlineState for an offline device. The close button only hides it
        // until the next state update shows it again.
        tipLayout = (RelativeLayout) findViewById(R.id.message_tip_layout);
        tipText = (TextView) findViewById(R.id.message_tip_text);
        tipCloseButton = (ImageView) findViewById(R.id.message_tip_close);
        tipCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                tipLayout.setVisibility(View.INVISIBLE);
            }
        });

        // Emits friendId once. map runs the local query on the io scheduler, and the result is
        // delivered on the main thread.
        Observable<String> observable = Observable.create(new
                ObservableOnSubscribe<String>() {
                    @Override
                    public final void subscribe(ObservableEmitter<String>
                                                        e) throws
                            Exception {
                        e.onNext(friendId);
                        e.onComplete();
                    }
                });
        observable.map(new Function<String, List<Message>>() {
            @Override
            public final List<Message> apply(String s) throws
                    Exception {
                return Message.findConversationByUser(s);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Message>>() {
                    @Override
                    public final void accept(List<Message>
                                                     messages) throws Exception {
                        // Shown only while the first network load is still out; once it has
                        // answered, its page stands.
                        if (!loadingHistory) return;
                        // Replaces whatever the list holds with the stored copy and scrolls to its
                        // last row.
                        ConversationActivity.this.messages.clear();
                        ConversationActivity.this.messages.addAll(0,
                                messages);
                        ConversationActivity.this.adapter
                                .notifyDataSetChanged();
                        messageList.scrollToPosition(ConversationActivity.this
                                .adapter.getItemCount() - 1);
                    }
                });

        // loadMessages sets loadingHistory to true synchronously. The local query above therefore
        // sees true when its result arrives and shows the stored rows, unless this network page
        // has already answered.
        loadMessages(msgSeq, 30, friendId, friendType, false);

        // Only device friends (type 2) with an id query the device state. A code-1 reply with data
        // updates the title and send controls. Errors are ignored, which leaves sending enabled.
        if (friendType == 2 && !StringUtil.isEmpty
                (friendId)) {
            String did = friendId;
            MyCallback callback = new MyCallback<BaseAckMsg<GetDeviceStateAck>>() {
                @Override
                public final void onResult(int code, BaseAckMsg<GetDeviceStateAck> data, int it) {
                    BaseAckMsg ackMsg = (BaseAckMsg) data;
                    if (code == 1) {
                        if (ackMsg != null) {
                            int state = ((GetDeviceStateAck) ackMsg.getData()).getDevState();
                            updateOnlineState(state);
                        }
                    }
                }

                @Override
                public final void onErrors(okhttp3.Call call, Exception e, int
                        id) {
                }
            };
            HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
            params.put("did", did);
            OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/message/getDeviceState"))
                    .tag(this).params(params).build().execute(callback);
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Reads the stored record again rather than using the field, so a conversation removed by
        // the delete flow is not re-saved here.
        Conversation conversation = Conversation.findByFriendId(friendId);
        // The last row in the list becomes the conversation's latest seq and time. The global
        // unread badge drops by this conversation's count before that count is zeroed: badge 7
        // with msgNum 3 becomes 4, then msgNum 0.
        if (conversation != null && messages != null && messages.size() > 0) {
            Message m = messages.get(messages.size() - 1);
            conversation.setMsgSeq(m.getMsgSeq());
            conversation.setCreateTime(m.getCreateTime());
            conversation.setMsgState(1);
            MessageBadgeManager.getInstance().setUnreadCount(MessageBadgeManager.getInstance()
                    .unreadCount - conversation.getMsgNum());
            conversation.setMsgNum(0);
            conversation.save();
        }
        // Any running recording is cancelled before the shared MediaRecorder is released. The
        // recorder's static context, handler and recorder fields are cleared so they stop
        // referencing this screen after it closes.
        if (voiceRecorder != null) {
            if (voiceRecorder.recording) voiceRecorder.cancelRecording();
            if (VoiceRecorder.context != null) VoiceRecorder.context = null;
            if (VoiceRecorder.handler != null) VoiceRecorder.handler = null;
            if (VoiceRecorder.mediaRecorder != null) {
                VoiceRecorder.mediaRecorder.release();
                VoiceRecorder.mediaRecorder = null;
            }
            if (voiceRecorder.timerHandler != null) {
                voiceRecorder.timerHandler.removeCallbacksAndMessages(null);
                voiceRecorder.timerHandler = null;
            }
            // Detaching the listener stops touch events on the button from reaching a recorder
            // that has just been torn down.
            voiceButton.setOnTouchListener(null);
            touchListener = null;
            voiceButton = null;
        }
        // Pending voice and delayed focus tasks are dropped before both handlers are nulled. The
        // static icon frames are cleared as well.
        voiceHandler.removeCallbacksAndMessages(null);
        voiceHandler = null;
        handler2.removeCallbacksAndMessages(null);
        handler2 = null;
        voiceIcons = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (voiceRecorder.playing && voiceRecorder.player != null) {
            voiceRecorder.player.stop();
        }
        try {
            if (voiceRecorder.recording) {
                voiceRecorder.cancelRecording();
                recordTipLayout.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Set to true when the start of a recording paused the app's music player. ACTION_UP and the
     * auto-stop case read it and resume the player only when activeSession is null, then reset it
     * to false.
     */
    private boolean resumePlayback = false;

    /**
     * Static flag. While it is true, losing window focus neither stops playback nor cancels a
     * recording.
     */
    public static boolean ignoreFocusChange = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On focus loss, playback stops at once. A recording is cancelled 300 ms later through
        // handler2. runOnUiThread receives the Thread only as a Runnable, so its run executes on
        // the UI thread and no new thread is started.
        if (!hasFocus && !ignoreFocusChange && voiceRecorder != null) {

            if (voiceRecorder.playing && voiceRecorder.player != null) {

                voiceRecorder.player.stop();
            }
            try {
                if (voiceRecorder.recording) {
                    handler2.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            voiceRecorder.cancelRecording();
                            runOnUiThread(new Thread(new Runnable() {
                                @Override
                                public final void run() {
                                    recordTipLayout.setVisibility
                                            (View.INVISIBLE);
                                }
                            }));
                        }
                    }, 300);

                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Static flag set to 1 by the auto-stop path when a recording of positive length is sent.
     */
    public static int voiceRecordState;

    /**
     * Holds the activity weakly. handleMessage returns early for plain messages once the activity
     * is collected. Runnables posted through postDelayed are dispatched through their callback and
     * do not pass through handleMessage.
     */
    static final class WeakActivityHandler extends Handler {
        WeakReference<ConversationActivity> activityRef;

        public WeakActivityHandler(ConversationActivity activity) {
            this.activityRef = new
                    WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(android.os.Message msg) {
            if (activityRef.get() == null) {
                return;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Initialised with the instance, before onCreate runs, so the recorder can be given it
     * straight away.
     */
    private VoiceRecordHandler voiceHandler = new VoiceRecordHandler(this);

    /**
     * Reads msg.what as follows: 3 means recording stopped on its own, with length arg1; 1 means a
     * volume level in arg1; 2 means seconds left in arg1. It returns early once the activity has
     * been collected.
     */
    static final class VoiceRecordHandler extends Handler {

        WeakReference<ConversationActivity> activityRef;

        public VoiceRecordHandler(ConversationActivity activity) {
            this.activityRef = new
                    WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null) {
                return;
            }

            ConversationActivity activity = activityRef.get();
            switch (msg.what) {
                // Auto-stop path. It resumes music that recording paused, shows the over-length
                // icon and text, unpresses the button, saves and sends the clip, hides the tip and
                // releases the wake lock. Because the tip is hidden, the later ACTION_UP sees it
                // invisible and does not finish or send a second time.
                case 3:
                    try {
                        int length = msg.arg1;
                        if (length > 0) {
                            voiceRecordState = 1;

                            if (activity.resumePlayback) {
                                if (BaseApplication.getInstance().musicService != null &&
                                        BaseApplication.getInstance().musicService.player != null && BaseApplication.getInstance().activeSession == null) {
                                    BaseApplication.getInstance().musicService.player.resume();
                                }
                                activity.resumePlayback = false;
                            }

                            activity.voiceSoundIcon.setVisibility(View
                                    .VISIBLE);
                            activity.countDownText.setVisibility(View
                                    .INVISIBLE);
                            activity.voiceSoundIcon.setBackgroundDrawable
                                    (activity.getResources().getDrawable
                                            (R.drawable.asset_msgsend_6_img));
                            activity.cancelText.setText(activity
                                    .getString(R.string
                                            .msg_msg_voice_over_length_tip));
                            activity.voiceButton.setPressed(false);
                            String s = activity.voiceRecorder
                                    .saveRecording(length);
                            activity.sendVoiceMessage(s, length);

                            if (activity.recordTipLayout
                                    .getVisibility() == View.VISIBLE)
                                activity.recordTipLayout.setVisibility(View
                                        .INVISIBLE);
                            if (activity.wakeLock.isHeld())
                                activity.wakeLock.release();
                        } else {
                            // A zero-length stop only shows a toast. The tip and the wake lock
                            // remain for ACTION_UP to clear.
                            showToast("录音时间太短");
                        }
                    } catch (Exception e) {
                        showToast("发送失败，请检测服务器是否连接");
                    }

                    break;
                // The frame index is (arg1 - 1) / 2, with anything up to 1 using frame 0. For
                // example, arg1 2 gives frame 0, arg1 5 gives (5-1)/2 = 2, and arg1 7 gives 3.
                case 1:
                    int volume = msg.arg1;
                    if (msg.arg1 <= 1) {
                        activity.voiceSoundIcon.setBackgroundDrawable
                                (voiceIcons[0]);
                    } else {
                        activity.voiceSoundIcon.setBackgroundDrawable
                                (voiceIcons[(msg.arg1 - 1) / 2]);
                    }
                    break;
                // Swaps the volume icon for a number. arg1 5 shows "5". arg1 0 restores the icon
                // with the over-length picture and text.
                case 2:
                    int countDownValue = msg.arg1;
                    activity.voiceSoundIcon.setVisibility(View.INVISIBLE);
                    activity.countDownText.setVisibility(View.VISIBLE);

                    if (msg.arg1 != 0) {
                        activity.countDownText.setText(msg.arg1 + "");
                    } else {
                        activity.voiceSoundIcon.setVisibility(View.VISIBLE);
                        activity.countDownText.setVisibility(View
                                .INVISIBLE);
                        activity.voiceSoundIcon.setBackgroundDrawable
                                (activity.getResources().getDrawable
                                        (R.drawable
                                                .asset_msgsend_6_img));
                        activity.cancelText.setText(activity
                                .getString(R.string
                                        .msg_msg_voice_over_length_tip));
                    }
                    break;

            }

        }
    }

    /**
     * Builds a local voice message (type 3, status 4) whose duration is sec and whose remsgId is
     * the id returned by saveRecording. It appends the message through the adapter and scrolls to
     * it. The message is not saved locally here.
     */
    private void sendVoiceMessage(String remoteId, int sec) {
        Message message = new Message();
        message.setMsgTime(sec);
        message.setMsgType(3);
        message.setCreateTime(DateUtils.format(System.currentTimeMillis()));
        message.setMsgSendStatus(4);
        message.setMsgContent(getString(R.string.voice_message));
        // Unlike onCreate, this reads the member id without a null check on getUserInfo.
        message.setFromUser(BaseApplication.getInstance().getUserInfo().getMemberId
                () + "");
        message.setToUser(friendId);
        message.setRemsgId(remoteId);

        adapter.addMessage(message);
        messageList.scrollToPosition(adapter.getItemCount() - 1);
    }

    private Button voiceButton;
    private RecordTouchListener touchListener;
    private WeakActivityHandler handler2;

    /**
     * Static so the static handler class can index it without an activity reference. onCreate
     * fills it and onDestroy clears it.
     */
    public static Drawable[] voiceIcons;

    /**
     * Press-and-hold recording on the voice button. presstime and reCheckTask carry state from
     * ACTION_DOWN to ACTION_UP for the same gesture.
     */
    static final class RecordTouchListener implements View.OnTouchListener {
        Runnable reCheckTask;
        WeakReference<ConversationActivity> activityRef;
        ConversationActivity currentActivity;
        long presstime;


        public RecordTouchListener(ConversationActivity activity) {
            this.activityRef = new
                    WeakReference<>(activity);
        }

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            // Re-read on every event. Returning false once the activity is gone leaves the touch
            // unconsumed.
            currentActivity = this.activityRef.get();
            if (currentActivity == null) {
                return false;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    try {
                        currentActivity.messageList.scrollToPosition(currentActivity.adapter.getItemCount() - 1);
                        presstime = System.currentTimeMillis();
                        // Recording starts after a short delay so that a quick tap does not record
                        reCheckTask = new Runnable() {
                            @Override
                            public final void run() {
                                try {
                                    // If the app's music player is playing, it is paused and
                                    // resumePlayback is set so that the release can resume it. Any
                                    // failure to start recording cancels it inside the task.
                                    if (BaseApplication.getInstance().musicService != null && BaseApplication.getInstance().musicService.player != null &&
                                            BaseApplication.getInstance().musicService.player.isPlaying()) {
                                        BaseApplication.getInstance().musicService.player.setPlaying(false);
                                        BaseApplication.getInstance().musicService.player.pause();
                                        currentActivity.resumePlayback = true;
                                    }
                                    currentActivity.voiceRecorder.startRecording();
                                } catch (Exception e) {
                                    currentActivity.voiceRecorder.cancelRecording();
                                }
                            }
                        };
                        // The button looks pressed and the tip appears immediately, while
                        // recording itself starts only when reCheckTask runs.
                        v.setPressed(true);

                        // Acquired here before recording starts. Each exit (quick tap, release,
                        // failure, auto-stop) checks isHeld before releasing.
                        currentActivity.wakeLock.acquire();
                        currentActivity.voiceSoundIcon
                                .setVisibility(View.VISIBLE);
                        currentActivity.countDownText
                                .setVisibility(View.INVISIBLE);
                        // A voice message that is playing is stopped so that it is not recorded.
                        if (currentActivity.voiceRecorder.playing) {
                            currentActivity.voiceRecorder.player.stop();
                        }
                        currentActivity.recordTipLayout.setVisibility(View
                                .VISIBLE);
                        currentActivity.cancelText
                                .setText(currentActivity
                                        .getString(R.string
                                                .msg_msg_voice_do_cancel_send_1));
                        // The 200 ms delay matches the ACTION_UP threshold. A press of 200 ms or
                        // less removes the task before it runs.
                        currentActivity.handler2.postDelayed(reCheckTask, 200);
                        return true;
                    } catch (Exception e) {
                        v.setPressed(false);
                        if (currentActivity.wakeLock.isHeld()) {
                            currentActivity.wakeLock.release();
                        }
                        if (currentActivity.voiceRecorder != null) {
                            currentActivity.voiceRecorder.cancelRecording();
                        }
                        currentActivity.recordTipLayout
                                .setVisibility(View.INVISIBLE);
                        showToast("录音失败！");
                        return false;
                    }
                // Music paused by recording is resumed first, and only when no activeSession
                // exists.
                case MotionEvent.ACTION_UP:
                    v.setPressed(false);

                    if (currentActivity.resumePlayback && BaseApplication.getInstance().musicService != null
                            && BaseApplication.getInstance().musicService.player != null) {
                        if (BaseApplication.getInstance().activeSession == null) {
                            BaseApplication.getInstance().musicService.player.resume();
                        }
                        currentActivity.resumePlayback = false;
                    }

                    // A hidden tip means the recording has already ended through auto-stop,
                    // onPause or focus loss, so the release does nothing more.
                    if (currentActivity.recordTipLayout.getVisibility() ==
                            View.VISIBLE) {
                        currentActivity.recordTipLayout.setVisibility(View
                                .INVISIBLE);
                        // Example: a press at 1000 ms and a release at 1150 ms give 150, which is
                        // no more than 200. The lock is released and the start task is removed, so
                        // nothing is recorded.
                        if (System.currentTimeMillis() - presstime <= 200) {
                            if (currentActivity.wakeLock.isHeld()) {
                                currentActivity.wakeLock.release();
                            }
                            if (reCheckTask != null) {
                                currentActivity.handler2
                                        .removeCallbacks(reCheckTask);
                            }
                        } else {
                            if (currentActivity.wakeLock.isHeld()) {
                                currentActivity.wakeLock.release();
                            }
                            // A negative Y means the finger was lifted above the button's top
                            // edge, which cancels instead of sending.
                            if (event.getY() < 0) {
                                currentActivity.voiceRecorder.cancelRecording();
                            } else {//松开手指，发送消息
                                try {
                                    // finishRecording returns whole seconds. Only a positive count
                                    // is saved, sent and logged as an analytics event; an
                                    // exception shows a toast.
                                    int sec = currentActivity.voiceRecorder
                                            .finishRecording();
                                    if (sec > 0) {
                                        String s = currentActivity.voiceRecorder
                                                .saveRecording(sec);
                                        currentActivity.sendVoiceMessage(s, sec);
                                        MobclickAgent.onEvent
                                                (currentActivity, "click_35");
                                    } else {
                                        showToast("录音时间太短");
                                    }
                                } catch (Exception e) {
                                    showToast("发送失败，请检测服务器是否连接");
                                }
                            }
                        }
                    }
                    return true;
                // Cancel feedback updates only while more than 10 seconds remain. With maxDuration
                // 60 and recordedSeconds 45, 15 remain and the icon and text follow the finger. At
                // 52, only 8 remain, so the countdown shown by case 2 is not overwritten.
                case MotionEvent.ACTION_MOVE: {
                    v.setPressed(true);
                    if (currentActivity.voiceRecorder.maxDuration - currentActivity.voiceRecorder
                            .recordedSeconds > 10) {
                        if (event.getY() < 0) {
                            currentActivity.cancelText
                                    .setText(currentActivity
                                            .getString(R.string
                                                    .msg_msg_voice_do_cancel_send_2));
                            currentActivity.voiceSoundIcon
                                    .setBackgroundResource(R.drawable
                                            .asset_msgsend_5_img);
                        } else {
                            currentActivity.voiceSoundIcon
                                    .setBackgroundResource(R.drawable
                                            .asset_msgsend_1_img);
                            currentActivity.cancelText
                                    .setText(currentActivity
                                            .getString(R.string
                                                    .msg_msg_voice_do_cancel_send_1));
                        }
                    }
                    else
                    {
                        event.getY();
                    }
                    return true;
                }

                // Actions other than down, up and move are not consumed.
                default:
                    return false;
            }
        }
    }

    private TextView tipText;
    RelativeLayout tipLayout;
    private ImageView tipCloseButton;

    private RotateAnimation loadingAnimation;
    /**
     * True from a loadMessages call until its callback runs. It blocks overlapping pull-to-refresh
     * requests and decides whether the stored copy may be shown at startup.
     */
    boolean loadingHistory = false;

    /**
     * seq is the server cursor and count the page size. With push true, the returned messages are
     * appended through the adapter, and totalMessages and msgSeq are left unchanged.
     */
    final void loadMessages(int seq, int count, String userId,
                            int friendType, final boolean push) {
        loadingHistory = true;

        MessageRequests.getMessageLog(this, seq, count, userId, friendType,
                new MyCallback<BaseAckMsg<GetMessageLogAck>>() {
                    @Override
                    public final void onResult(int code, BaseAckMsg<GetMessageLogAck> data,
                                               int it) {
                        BaseAckMsg ackMsg = (BaseAckMsg) data;
                        // A reply arriving after the screen is destroyed is dropped before any
                        // view is touched.
                        if (isDestroyed())
                            return;
                        loadingHistory = false;
                        swipeRefresh.setRefreshing(false);
                        loadingHead.clearAnimation();
                        if (code == 1) {
                            if (ackMsg.getData() != null) {
                                GetMessageLogAck lodAck = (GetMessageLogAck) ackMsg.getData();

                                // The total reported by the server gates later pull-to-refresh
                                // requests; a push refresh leaves the history cursor alone.
                                if (!push) totalMessages = lodAck.getSum();

                                List<Message> msgs = lodAck.getList();
                                if (!msgs.isEmpty()) {
                                    List<Message> reversedItems = new
                                            ArrayList<>();
                                    reversedItems.clear();

                                    // The loop walks the reply from its last element to its first,
                                    // so reversedItems holds the reply reversed: [a, b, c] becomes
                                    // [c, b, a]. Each message is saved locally on the way.
                                    for (int i = 0; i < msgs.size(); i++) {
                                        Message m = msgs.get(msgs.size() -
                                                i - 1);
                                        m.save();
                                        reversedItems.add(m);
                                        if (push) {
                                            adapter.addMessage(msgs.get(msgs.size
                                                    () - i - 1));
                                        }

                                        // A page requested from seq 0 clears the list, so the
                                        // first network page replaces the stored copy shown at
                                        // startup.
                                        if (seq == 0) {
                                            messages.clear();
                                        }

                                        // The cursor becomes the seq of the reply's last element
                                        // minus one. For example, if that element has seq 71, the
                                        // next pull requests from 70.
                                        if (i == msgs.size() - 1 && !push) {
                                            msgSeq = msgs.get(i)
                                                    .getMsgSeq() - 1;
                                        }

                                    }

                                    // True when rows remain after the clearing above, meaning an
                                    // older page was added on top of existing rows.
                                    boolean previouslyEmpty = !messages
                                            .isEmpty();
                                    if (!push) {
                                        messages.addAll(0, reversedItems);
                                        adapter.notifyDataSetChanged();
                                    }
                                    // After prepending 30 older rows, the previous top row sits at
                                    // index 30, so scrolling there keeps the reader in place. A
                                    // first page or a push scrolls to the bottom instead.
                                    if (!push && previouslyEmpty) {
                                        messageList.scrollToPosition(msgs.size());
                                    } else {
                                        messageList.scrollToPosition
                                                (adapter.getItemCount() - 1);
                                    }
                                }
                            }
                        } else {
                            // A reply with a code other than 1 shows the server's message and
                            // leaves the list as it is.
                            showToast(ackMsg.getMsg());
                        }
                    }

                    @Override
                    public final void onErrors(okhttp3.Call call,
                                               Exception e, int id) {
                        // On a network failure the spinner stops. A non-push load then falls back
                        // to the full stored conversation and scrolls to its end.
                        loadingHead.clearAnimation();
                        swipeRefresh.setRefreshing(false);
                        loadingHistory = false;
                        if (!push) {
                            List<Message> list =
                                    Message.findConversationByUser
                                            (userId);
                            messages.clear();
                            messages.addAll(0, list);
                            ConversationActivity.this.adapter
                                    .notifyDataSetChanged();
                            messageList.scrollToPosition(ConversationActivity
                                    .this.adapter.getItemCount() - 1);
                        }
                    }
                });

    }

    // Sends the sheet or song waiting in the adapter to the chosen friend
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetFriend(Friend friend) {
        // A pending sheet takes precedence over pending music: shareType 2 for a sheet, 1 for
        // music. With neither pending, nothing is sent. Clearing the pending item stops a later
        // Friend event from sending it again. The "did" key is added only when the friend has one.
        MessageActionHandler adapter = this.adapter;
        if (friend != null) {
            JSONObject content = new JSONObject();
            int shareType = 0;
            if (adapter.pendingSheet != null) {
                try {
                    content.put("sheetId", adapter.pendingSheet.getAlbumId());
                    content.put("sheetPic", adapter.pendingSheet.getAlbumPic());
                    content.put("sheetName", adapter.pendingSheet.getAlbumName());
                    content.put("musicCount", adapter.pendingSheet.getSum());
                    content.put("sheetSource", adapter.pendingSheet.getSheetSource());
                    if (!StringUtil.isEmpty(friend.getDid())) {
                        content.put("did", friend.getDid());
                    }
                    shareType = 2;
                    adapter.pendingSheet = null;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                if (adapter.pendingMusic == null) {
                    return;
                }
                try {
                    content.put("musicId", adapter.pendingMusic.getMusicId());
                    content.put("musicSource", adapter.pendingMusic.getMusicSource());
                    if (!StringUtil.isEmpty(friend.getDid())) {
                        content.put("did", friend.getDid());
                    }
                    shareType = 1;
                    adapter.pendingMusic = null;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The share goes to the chosen friend, who may differ from this conversation's friend.
            // ForwardCallback receives the adapter and that friend.
            MessageRequests.pushVoice(adapter.context, content, shareType,
                    friend.getFriendId(), friend.getFriendType(),
                    new ForwardCallback(adapter, friend));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetPushMessage(BasicPushMessage message) {
        if (isDestroyed()) return;
        if (adapter != null && message.getFriendId().equals(friendId))
            loadMessages(message.getMsgSeq() + 1, 1, friendId, friendType,
                    true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBadFriend(PushBadFriend badFriend) {
        if (isDestroyed()) return;
        if (adapter != null && badFriend.getFriendId()
                .equals(friendId)) {
            Message message = new Message();
            message.setCreateTime(DateUtils.format(System.currentTimeMillis()));
            message.setMsgType(6);
            message.setMsgContent(getString(R.string
                    .bad_friend, friendName));
            adapter.addMessage(message);
            messageList.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteAllThisConverMessage(ReplyEvent replyEvent) {
        showProgressDialog("删除中", true, R.drawable.loading);
        final String friendId = this.friendId;
        MessageRequests.deleteMessage(this, friendId, this.friendType,
                new MyCallback<BaseAckMsg<Object>>() {
                    @Override
                    public final void onResult(int code, BaseAckMsg<Object> data,
                                               int it) {
                        BaseAckMsg ackMsg = (BaseAckMsg) data;
                        dismissProgressDialog();
                        if (code == 1) {
                            Conversation conversation = Conversation
                                    .findByFriendId(ConversationActivity.this.friendId);
                            if (conversation != null) {
                                conversation.delete();
                            }
                            showProgressDialog("删除成功", false,
                                    R.drawable
                                            .icon_bind_success);
                            Message.deleteConversationByUser(ConversationActivity.this
                                    .friendId);

                            BaseApplication.getInstance().handler.postDelayed(new
                                    Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgressDialog();
                                            finish();
                                        }
                                    }, 1000);

                        } else {
                            showToast(ackMsg.getMsg());
                        }
                    }

                    @Override
                    public void onErrors(Call call, Exception e, int id) {
                        dismissProgressDialog();
                    }
                });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceStateChange(SoundBox box) {
        if (friendType == 2 && friendId.equals(box
                .getmDid())) {
            updateOnlineState(box.getmDidState());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgReadStatusChange(PushReadStatusEvent event) {
        if (adapter != null) {
            if (event != null) {
                int seq = event.msgSeq;
                for (int i = adapter.messages.size() - 1; i >= 0; i--) {
                    Message message = adapter.messages.get(i);
                    if (message != null && seq == message.getMsgSeq()) {
                        message.setMsgState(1);
                        adapter.notifyItemRangeChanged(i, 1, message);
                        return;
                    }
                }
            }
        }
    }

    /**
     * State 2 uses the no_dis label, state 0 means offline, and any other value (for example 1)
     * means online. The label is appended to the friend's name in the title. Only device friends
     * with an id are affected.
     */
    public final void updateOnlineState(int state) {
        if (friendType == 2 && !StringUtil.isEmpty
                (friendId)) {
            String stateDesc;
            switch (state) {
                case 2:
                    stateDesc = getString(R.string.no_dis);
                    tipLayout.setVisibility(View.INVISIBLE);
                    tipText.setText("");
                    voiceButton.setEnabled(true);
                    adapter.sendEnabled = true;
                    break;
                case 0:
                    stateDesc = getString(R.string.state_offline);
                    tipLayout.setVisibility(View.VISIBLE);
                    tipText.setText(R.string.txt_offline_no_message);
                    // Going offline while recording ends the recording and sends it rather than
                    // discarding it, and hides its tip.
                    if (voiceRecorder.recording) {
                        int sec = voiceRecorder.finishRecording();
                        String s = voiceRecorder.saveRecording(sec);
                        sendVoiceMessage(s, sec);
                        if (recordTipLayout.getVisibility() == View
                                .VISIBLE)
                            recordTipLayout.setVisibility(View
                                    .INVISIBLE);
                    }
                    // Offline disables both the voice button and the adapter's sending until a
                    // later state update turns them back on.
                    voiceButton.setEnabled(false);
                    adapter.sendEnabled = false;
                    break;
                default:
                    stateDesc = getString(R.string.state_online);
                    tipLayout.setVisibility(View.INVISIBLE);
                    voiceButton.setEnabled(true);
                    adapter.sendEnabled = true;
                    break;
            }

            titleBar.setTitle(friendName + stateDesc);
        }
    }
}
