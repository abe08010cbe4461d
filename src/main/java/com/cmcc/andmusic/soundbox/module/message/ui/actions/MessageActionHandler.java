/*
 * Turns each Message into a chat row. getItemViewType and onCreateViewHolder pick a holder from
 * msgType, and onBindViewHolder fills it, places it left or right by comparing fromUser with the
 * friend id, and wires click listeners from this package that call back into the static helpers
 * here. Voice sending is shared state: the sending set stops a rebind from starting a second
 * upload, and sendErrors keeps which step failed so that a resend repeats that step. Playback
 * keeps playingMessage and the wake lock in step, and each change redraws the whole list.
 * Forwarding sets pendingSheet or pendingMusic before the friend picker opens.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.actions;

import android.content.Context;
import android.os.PowerManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.dialog.NoticeDialog;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.books.bean.BookInfo;
import com.cmcc.andmusic.soundbox.module.friends.ui.RecentConversationActivity;
import com.cmcc.andmusic.soundbox.module.friends.ui.SearchFriendDirectoriesActivity;
import com.cmcc.andmusic.soundbox.module.http.BookRequests;
import com.cmcc.andmusic.soundbox.module.http.MessageRequests;
import com.cmcc.andmusic.soundbox.module.http.bean.AlbumInfo;
import com.cmcc.andmusic.soundbox.module.http.bean.PushVoiceAck;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.soundbox.module.message.bean.Message;
import com.cmcc.andmusic.soundbox.module.message.manager.VoiceRecorder;
import com.cmcc.andmusic.soundbox.module.message.ui.ConversationActivity;
import com.cmcc.andmusic.soundbox.module.message.ui.holder.BaseMessageViewHolder;
import com.cmcc.andmusic.soundbox.module.message.ui.holder.BookMessageHolder;
import com.cmcc.andmusic.soundbox.module.message.ui.holder.NotificationTimeViewHolder;
import com.cmcc.andmusic.soundbox.module.message.ui.holder.NotificationViewHolder;
import com.cmcc.andmusic.soundbox.module.message.ui.holder.SongMessageHolder;
import com.cmcc.andmusic.soundbox.module.message.ui.holder.SongMessageViewHolder;
import com.cmcc.andmusic.soundbox.module.message.ui.holder.VoiceMessageHolder;
import com.cmcc.andmusic.soundbox.module.message.util.TimeFormatter;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.ui.AlbumDetailActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

/**
 * List adapter of the chat screen. Message types: 1 a shared song (remsgId its musicId,
 * msgContent its name, picUrl its cover, musicSource), 2 a shared sheet (remsgId its sheetId,
 * msgContent its name, musicNum, picUrl, musicSource its sheetSource), 3 a voice message (remsgId
 * the local recording until it is uploaded, then its URL; msgTime its seconds), 4 a shared book
 * (remsgId its contentId, msgContent its name, picUrl its cover, musicUrl the chapter to start
 * from), 6 a notice shown only locally. Rows from the friend sit on the left, the member's own on
 * the right.
 * <p>
 * A new voice message (send status 4) is uploaded when its row is first bound, then sent with
 * /message/pushVoice; a failure sets status 3 and the row offers a resend. Opening a message from
 * the friend marks it read on the server (/message/readMessage), which sets its msgState to 1.
 */
public final class MessageActionHandler extends RecyclerView.Adapter<BaseMessageViewHolder> {

    /**
     * These values match msgType; getItemViewType maps any other msgType, such as 5, to
     * TYPE_UNKNOWN.
     */
    static final int TYPE_VOICE = 3;
    static final int TYPE_SONG = 1;
    static final int TYPE_SHEET = 2;
    static final int TYPE_BOOK = 4;
    static final int TYPE_NOTICE = 6;
    static final int TYPE_UNKNOWN = 0;

    /**
     * Recorded per message in sendErrors; showResendDialog falls back to ERROR_SEND_VOICE_FILE
     * when none is recorded.
     */
    public enum SendErrorType {
        /**
         * The recording could not be uploaded; a resend uploads it again.
         */
        ERROR_SEND_VOICE_FILE,
        /**
         * The uploaded voice could not be sent; a resend only sends it again.
         */
        ERROR_SEND_MESSAGE
    }

    /**
     * activity and context are the same object; context is used for inflating, for strings and as
     * the request tag.
     */
    public final ConversationActivity activity;
    public final Context context;
    /**
     * The list shown is held as passed in, not copied; addMessage appends to it.
     */
    public final List<Message> messages;
    /**
     * The friend of this chat.
     */
    public final String userId;
    /**
     * The member's own icon.
     */
    public final String userIcon;
    /**
     * friendIcon and userIcon pick the avatar by row side; friendType goes into every request
     * about this friend.
     */
    final String friendIcon;
    final int friendType;
    final String friendName;
    /**
     * Held only while a voice message plays: playVoice acquires it and voiceStopped releases it.
     */
    final PowerManager.WakeLock wakeLock;
    final VoiceRecorder voiceRecorder;
    /**
     * When false, a resend only shows the offline notice.
     */
    public boolean sendEnabled = true;
    /**
     * The sheet or song waiting for the friend picker; ConversationActivity.onGetFriend forwards it.
     */
    public AlbumInfo pendingSheet;
    public MusicModel pendingMusic;

    /**
     * Messages with an upload or send in flight; while a message is here, rebinding its status-4
     * row starts nothing. Both collections rely on Message equality and hashing.
     */
    private final Set<Message> sending = new HashSet<>();
    private final Map<Message, SendErrorType> sendErrors = new HashMap<>();
    /**
     * The message whose voice is playing, or null; bindVoice compares rows with it by reference to
     * choose the icon.
     */
    private Message playingMessage;

    public MessageActionHandler(ConversationActivity activity, PowerManager.WakeLock wakeLock,
                                VoiceRecorder voiceRecorder, List<Message> messages, String friendIcon,
                                String myIcon, String friendId, int friendType, String friendName) {
        this.activity = activity;
        this.context = activity;
        this.wakeLock = wakeLock;
        this.voiceRecorder = voiceRecorder;
        this.messages = messages;
        this.friendIcon = friendIcon;
        this.userIcon = myIcon;
        this.userId = friendId;
        this.friendType = friendType;
        this.friendName = friendName;
    }

    /**
     * Appends at the end and announces just that position, so existing rows are not rebound.
     */
    public void addMessage(Message message) {
        messages.add(message);
        notifyItemInserted(messages.size() - 1);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Unknown msgType values fall to TYPE_UNKNOWN, which shows a placeholder notice row.
        switch (messages.get(position).getMsgType()) {
            case TYPE_VOICE:
                return TYPE_VOICE;
            case TYPE_SONG:
                return TYPE_SONG;
            case TYPE_SHEET:
                return TYPE_SHEET;
            case TYPE_BOOK:
                return TYPE_BOOK;
            case TYPE_NOTICE:
                return TYPE_NOTICE;
            default:
                return TYPE_UNKNOWN;
        }
    }

    @Override
    public BaseMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Sheets use SongMessageHolder and songs use SongMessageViewHolder; onBindViewHolder tells
        // them apart by these classes, so the pairing matters.
        switch (viewType) {
            case TYPE_VOICE:
                return new VoiceMessageHolder(inflater.inflate(R.layout.item_message_voice, parent, false));
            case TYPE_SONG:
                return new SongMessageViewHolder(inflater.inflate(R.layout.item_message_song, parent, false));
            case TYPE_SHEET:
                return new SongMessageHolder(inflater.inflate(R.layout.item_message_sheet, parent, false));
            case TYPE_BOOK:
                return new BookMessageHolder(inflater.inflate(R.layout.item_message_book, parent, false));
            case TYPE_NOTICE:
                return new NotificationViewHolder(inflater.inflate(R.layout.item_message_notice, parent, false));
            default:
                // TYPE_UNKNOWN reuses the notice layout with a different holder class, which
                // onBindViewHolder fills with the unknown-message text.
                return new NotificationTimeViewHolder(inflater.inflate(R.layout.item_message_notice, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(BaseMessageViewHolder holder, int position) {
        final Message message = messages.get(position);
        // Without a friend id no row counts as the friend's, so every row sits on the right.
        boolean fromFriend = userId != null && userId.equals(message.getFromUser());
        // Notice rows return early, so they skip the avatar and the alignment.
        if (holder instanceof NotificationViewHolder) {
            NotificationViewHolder notice = (NotificationViewHolder) holder;
            notice.time.setText(TimeFormatter.formatTime(message.getCreateTime()));
            notice.notification.setText(message.getMsgContent());
            return;
        }
        if (holder instanceof NotificationTimeViewHolder) {
            NotificationTimeViewHolder notice = (NotificationTimeViewHolder) holder;
            notice.time.setText(TimeFormatter.formatTime(message.getCreateTime()));
            notice.notification.setText(R.string.unknown_message);
            return;
        }
        ((LinearLayout) holder.itemView).setGravity(fromFriend ? Gravity.START : Gravity.END);
        // Rows other than notices need a LinearLayout root for the alignment and a message_head
        // view for the avatar.
        ImageView head = (ImageView) holder.itemView.findViewById(R.id.message_head);
        ImageLoader.loadUserIcon(head, fromFriend ? friendIcon : userIcon);
        if (holder instanceof VoiceMessageHolder) {
            bindVoice((VoiceMessageHolder) holder, message, fromFriend);
        } else if (holder instanceof SongMessageViewHolder) {
            SongMessageViewHolder song = (SongMessageViewHolder) holder;
            song.time.setText(TimeFormatter.formatTime(message.getCreateTime()));
            song.songName.setText(message.getMsgContent());
            ImageLoader.load(song.albumPic, message.getPicUrl());
            // Each bind hides toDevice and sets new listeners, since a reused holder may still
            // carry those of another message.
            song.toDevice.setVisibility(View.GONE);
            bindReadState(song.readStatus, song.redDot, message, fromFriend);
            // Friend rows and own rows get different listener classes for the same tap.
            if (fromFriend) {
                song.songLayout.setOnClickListener(new ShareMusicClickListenerAlt(this, message, message.getMsgContent(), message.getPicUrl()));
            } else {
                song.songLayout.setOnClickListener(new ShareMusicClickListener(this, message, message.getMsgContent(), message.getPicUrl()));
            }
        } else if (holder instanceof SongMessageHolder) {
            SongMessageHolder sheet = (SongMessageHolder) holder;
            sheet.time.setText(TimeFormatter.formatTime(message.getCreateTime()));
            sheet.albumName.setText(message.getMsgContent());
            // A null musicNum shows as 0 songs.
            sheet.albumCount.setText(context.getString(R.string.text_music_count, message.getMusicNum() == null ? 0 : message.getMusicNum()));
            ImageLoader.load(sheet.albumPic, message.getPicUrl());
            sheet.toDevice.setVisibility(View.GONE);
            bindReadState(sheet.readStatus, sheet.redDot, message, fromFriend);
            if (fromFriend) {
                sheet.albumLayout.setOnClickListener(new SongSheetShareClickListener(this, message, sheet));
            } else {
                sheet.albumLayout.setOnClickListener(new SongSheetClickListener(this, message, sheet));
            }
            // A long press forwards the sheet whichever side it is on.
            sheet.albumLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    forwardSheet(message);
                    return true;
                }
            });
        } else if (holder instanceof BookMessageHolder) {
            BookMessageHolder book = (BookMessageHolder) holder;
            book.bookId = message.getRemsgId();
            book.time.setText(TimeFormatter.formatTime(message.getCreateTime()));
            book.bookName.setText(message.getMsgContent());
            ImageLoader.loadBookCover(book.bookPic, message.getPicUrl());
            // The book layout may lack toDevice, hence the null check.
            if (book.toDevice != null) {
                book.toDevice.setVisibility(View.GONE);
            }
            bindReadState(book.readStatus, book.redDot, message, fromFriend);
            // The row and the cover get separate listeners, chosen by side as for the other types.
            if (fromFriend) {
                book.bookLayout.setOnClickListener(new BookPlayClickListenerAlt(this, message, book));
                book.bookPic.setOnClickListener(new BookShareClickListenerAlt(this, message));
            } else {
                book.bookLayout.setOnClickListener(new BookPlayClickListener(this, message, book));
                book.bookPic.setOnClickListener(new BookShareClickListener(this, message));
            }
        }
    }

    private void bindVoice(final VoiceMessageHolder holder, final Message message, boolean fromFriend) {
        holder.time.setText(TimeFormatter.formatTime(message.getCreateTime()));
        // Seconds are shown with a trailing double quote: a msgTime of 12 shows as 12".
        holder.duration.setText(message.getMsgTime() + "\"");
        // Only the row of playingMessage shows the second icon; playVoice and voiceStopped redraw
        // all rows to move it.
        holder.soundImg.setImageResource(message == playingMessage ? R.drawable.asset_msgsend_2_img : R.drawable.asset_msgsend_1_img);
        bindReadState(holder.readStatus, holder.redDot, message, fromFriend);
        holder.voiceBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVoice(message);
            }
        });
        // Hidden first, because the holder may have shown a failed row before.
        holder.sendStatus.setVisibility(View.GONE);
        // The friend's voice rows have no send state.
        if (fromFriend) {
            return;
        }
        // Status 4 marks a voice not yet sent, and remsgId is still the local recording here. The
        // sending check keeps a rebind during the upload from starting another.
        if (message.getMsgSendStatus() == 4 && !sending.contains(message)) {
            sending.add(message);
            new VoiceUploadTask(this, message.getRemsgId(), message, holder).run();
        } else if (message.getMsgSendStatus() == 3) {
            holder.readStatus.setVisibility(View.GONE);
            holder.sendStatus.setVisibility(View.VISIBLE);
            holder.sendStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showResendDialog(holder, message);
                }
            });
        }
    }

    /**
     * Sent rows show whether the friend has read them; unread rows from the friend get the red dot,
     * which marks them read when tapped.
     */
    private void bindReadState(android.widget.TextView readStatus, ImageView redDot, Message message, boolean fromFriend) {
        // msgState 1 means read; any other value keeps the red dot.
        if (fromFriend) {
            readStatus.setVisibility(View.GONE);
            redDot.setVisibility(message.getMsgState() == 1 ? View.GONE : View.VISIBLE);
            redDot.setOnClickListener(new ReadMarkClickListener(this, message));
        } else {
            redDot.setVisibility(View.GONE);
            // Status 3 or 4 means the message is not sent, so no read state is shown.
            readStatus.setVisibility(message.getMsgSendStatus() == 3 || message.getMsgSendStatus() == 4 ? View.GONE : View.VISIBLE);
            readStatus.setText(message.getMsgState() == 1 ? R.string.msg_read : R.string.msg_unread);
        }
    }

    private void showResendDialog(final VoiceMessageHolder holder, final Message message) {
        // Set before either dialog shows; each dialog gets a dismiss listener attached below.
        ConversationActivity.ignoreFocusChange = true;
        if (!sendEnabled) {
            NoticeDialog offline = new NoticeDialog(activity, activity.getString(R.string.txt_offline_no_message), R.string.known, (byte) 0);
            offline.setRightClickListener(new DialogDismissClickListenerAlt(this, offline));
            offline.setOnDismissListener(new ActivityFlagResetListenerAlt(this));
            offline.show();
            return;
        }
        final NoticeDialog dialog = new NoticeDialog(activity, (byte) 0);
        dialog.setLeftClickListener(new DialogDismissClickListener(this, dialog));
        // With no recorded error, the resend takes the full path and uploads the file again.
        final ResendClickListener resend = new ResendClickListener(this, message, holder,
                sendErrors.containsKey(message) ? sendErrors.get(message) : SendErrorType.ERROR_SEND_VOICE_FILE);
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the resend runs.
                dialog.dismiss();
                resend.onClick(v);
            }
        });
        dialog.setOnDismissListener(new ActivityFlagResetListener(this));
        dialog.show();
    }

    private void playVoice(final Message message) {
        // Tapping the row that is playing stops it rather than restarting it.
        if (voiceRecorder.playing && message == playingMessage) {
            voiceRecorder.stopPlaying();
            voiceStopped();
            return;
        }
        // Only an unread message from the friend is reported as read.
        if (!isMessageHandled(this, message)) {
            markMessageHandled(this, message);
        }
        playingMessage = message;
        // Acquired once; tapping another row while one plays does not take it again.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        // Redraws all rows so the old and new playing icons swap.
        notifyDataSetChanged();
        // remsgId is handed to the player; the callback passed here calls voiceStopped.
        voiceRecorder.play(message.getRemsgId(), new Runnable() {
            @Override
            public void run() {
                voiceStopped();
            }
        });
    }

    private void voiceStopped() {
        playingMessage = null;
        // Released only when held, so a second stop does nothing.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        notifyDataSetChanged();
    }

    /**
     * Sends an uploaded voice message (remsgId now its URL) to the friend. The server's copy gives
     * it its msgSeq and time, and it is stored; a failure leaves it with send status 3.
     */
    public void addMessageView(final VoiceMessageHolder holder, final Message message, String toUser, String icon) {
        JSONObject content = new JSONObject();
        try {
            // The uploaded voice URL and its length in seconds form the message body.
            content.put("voiceUrl", message.getRemsgId());
            content.put("voiceTime", message.getMsgTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // picUrl takes the icon passed in; handleSendError passes userIcon.
        message.setPicUrl(icon);
        MessageRequests.pushVoice(context, content, TYPE_VOICE, toUser, friendType, new MyCallback<BaseAckMsg<PushVoiceAck>>() {
            @Override
            public void onResult(int code, BaseAckMsg<PushVoiceAck> ack, int id) {
                // Removed from sending on every outcome, so a later rebind or resend can start
                // again.
                sending.remove(message);
                // Success needs code 1 and the server's copy of the message; anything else counts
                // as a failed send.
                if (code == 1 && ack.getData() != null && ack.getData().getMsgInfo() != null) {
                    Message sent = ack.getData().getMsgInfo();
                    message.setMsgSeq(sent.getMsgSeq());
                    message.setCreateTime(sent.getCreateTime());
                    message.setMsgState(sent.getMsgState());
                    message.setMsgSendStatus(1);
                    sendErrors.remove(message);
                    // The message is stored only after the server's values are merged in.
                    message.save();
                    notifyDataSetChanged();
                    return;
                }
                // Set to 3 before handleSendError, so that call records ERROR_SEND_MESSAGE for a
                // later resend instead of retrying.
                message.setMsgSendStatus(3);
                handleSendError(MessageActionHandler.this, holder, message, SendErrorType.ERROR_SEND_MESSAGE);
            }

            @Override
            public void onErrors(Call call, Exception e, int id) {
                sending.remove(message);
                message.setMsgSendStatus(3);
                handleSendError(MessageActionHandler.this, holder, message, SendErrorType.ERROR_SEND_MESSAGE);
            }
        });
    }

    /**
     * With send status 4 (set by a resend) the failed step runs again; otherwise the row shows the
     * failure and keeps the error type for its resend.
     */
    static void handleSendError(MessageActionHandler handler, VoiceMessageHolder holder, Message message, SendErrorType errorType) {
        // The retry goes back into sending first, so a rebind while it runs starts nothing more.
        if (message.getMsgSendStatus() == 4) {
            handler.sending.add(message);
            if (errorType == SendErrorType.ERROR_SEND_VOICE_FILE) {
                new VoiceUploadTask(handler, message.getRemsgId(), message, holder).run();
            } else {
                // Only the send step is repeated, since remsgId already holds the uploaded URL.
                handler.addMessageView(holder, message, handler.userId, handler.userIcon);
            }
        } else {
            handler.sending.remove(message);
            handler.sendErrors.put(message, errorType);
        }
        handler.notifyDataSetChanged();
    }

    /**
     * Only the friend's messages are marked; the member's own are handled from the start.
     */
    static boolean isMessageHandled(MessageActionHandler handler, Message message) {
        // True when the message is read, when there is no friend id, or when the member sent it,
        // so markMessageHandled is reached only for an unread message from the friend.
        return message.getMsgState() == 1 || handler.userId == null || !handler.userId.equals(message.getFromUser());
    }

    static void markMessageHandled(MessageActionHandler handler, Message message) {
        // The session params, plus the message sequence, the friend id and the friend type,
        // identify the message on the server.
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
        params.put("msgSeq", String.valueOf(message.getMsgSeq()));
        params.put("friendId", handler.userId);
        params.put("type", String.valueOf(handler.friendType));
        // The request is tagged with the context, and MessageStatusCallback handles the reply.
        OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/message/readMessage"))
                .tag(handler.context).params(params).build()
                .execute(new MessageStatusCallback(handler, message));
    }

    /**
     * Starts the chapter list of a shared book from its chapter (musicUrl).
     */
    static void openBook(MessageActionHandler handler, Message message, String bookId) {
        // Asks for the first page of chapters. The callback gets the book id, an empty string, the
        // book name and the chapter to start from.
        BookRequests.getContentChapterList(handler.context, 1, "350", bookId, message.getMsgContent(),
                new ChapterListCallback(handler, bookId, "", message.getMsgContent(), message.getMusicUrl()));
    }

    /**
     * Opens a shared sheet; sheets of source 1 come from the catalogue.
     */
    static void openSongSheet(MessageActionHandler handler, int musicSource, String sheetId, String sheetName,
                              int musicNum, String picUrl, ImageView iconView) {
        // Source 1 opens the detail screen in mode 5; any other source opens it in mode 3.
        AlbumDetailActivity.start(handler.activity, sheetId, musicSource == 1 ? 5 : 3, musicNum, sheetName, picUrl, iconView);
    }

    /**
     * Shares a book from the chat with another friend.
     */
    static void shareBook(MessageActionHandler handler, Message message) {
        // Only the id, name and cover are copied from the message.
        BookInfo bookInfo = new BookInfo();
        bookInfo.setContentId(message.getRemsgId());
        bookInfo.setContentName(message.getMsgContent());
        bookInfo.setContentPicUrl(message.getPicUrl());
        RecentConversationActivity.startForBook(handler.activity, bookInfo, null, false);
    }

    /**
     * Forwards a song from the chat: it waits in pendingMusic while the friend picker is open.
     */
    static void shareMusic(MessageActionHandler handler, Message message, String musicName, String musicPic) {
        MusicModel music = new MusicModel();
        music.setMusicId(message.getRemsgId());
        music.setMusicSource(message.getMusicSource());
        music.setMusicName(musicName);
        music.setMusicPic(musicPic);
        // pendingSheet is cleared so only the song waits for the picker.
        handler.pendingSheet = null;
        handler.pendingMusic = music;
        SearchFriendDirectoriesActivity.startWithShow(handler.activity, false);
    }

    /**
     * Forwards a sheet from the chat: it waits in pendingSheet while the friend picker is open.
     */
    void forwardSheet(Message message) {
        // pendingMusic is cleared so only the sheet waits; a null musicNum becomes 0.
        pendingMusic = null;
        pendingSheet = new AlbumInfo(message.getRemsgId(), message.getMsgContent(), message.getPicUrl(),
                message.getMusicNum() == null ? 0 : message.getMusicNum(), message.getMusicSource());
        SearchFriendDirectoriesActivity.startWithShow(activity, false);
    }
}
