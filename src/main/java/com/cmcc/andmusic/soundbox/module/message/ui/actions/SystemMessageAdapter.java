/*
 * Binds the system message list to RecyclerView rows of three kinds, chosen by each message's
 * sysMsgType: invites, upgrade notices and plain notifications. Tapping accept on an invite
 * records it as pending and then either opens the remark screen or asks the server through
 * FriendApi; the FlagEvent that the request callbacks post later comes back through EventBus to
 * friendResponseEvent, which marks that invite accepted. Tapping upgrade starts a version check,
 * and its dialog, download call and progress dialog are all held in fields here that the helper
 * classes in this package read and write.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.actions;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.util.NetworkUtils;
import com.cmcc.andmusic.common.widget.StartCustomTextView;
import com.cmcc.andmusic.dialog.NoticeDialog;
import com.cmcc.andmusic.dialog.ProgressDialog2;
import com.cmcc.andmusic.event.FlagEvent;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.soundbox.module.http.AppVersionApi;
import com.cmcc.andmusic.soundbox.module.http.FriendApi;
import com.cmcc.andmusic.soundbox.module.http.bean.SystemMessageAck;
import com.cmcc.andmusic.soundbox.module.message.util.TimeFormatter;
import com.cmcc.andmusic.soundbox.module.message.ui.FriendResponseRemarkActivity;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.widget.RoundImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SystemMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids equal the sysMsgType values they stand for, so getItemViewType can return the
     * message type itself.
     */
    public static final int VIEW_TYPE_INVITE = 0x01;
    public static final int VIEW_TYPE_UPGRADE = 0x02;
    public static final int VIEW_TYPE_SYS_NOTIFY = 0x03;
    /**
     * Created by UpgradeCheckObserver on first use and dismissed by the download and exit buttons;
     * null until a version check finds a newer version.
     */
    NoticeDialog upgradeDialog;
    Activity activity;
    /**
     * Held by reference: the caller's list is read and written in place, and friendResponseEvent's
     * set call changes it too.
     */
    private List<SystemMessageAck.ListBean> messages;
    /**
     * Row index of the invite whose accept was tapped; -1 when friendResponseEvent cannot find it
     * again.
     */
    int pendingPosition;
    /**
     * Invite body whose accept was tapped; null until the first tap, and the event handler
     * requires it.
     */
    SystemMessageAck.ListBean.InviteMessage pendingInvite;
    /**
     * msgSeq of that invite's message, used to find its row again.
     */
    int pendingMsgSeq;

    /**
     * The running APK download, cancelled when the loading dialog is cancelled.
     */
    Call downloadCall;
    /**
     * Single progress dialog reused for download preparation and progress, created lazily by
     * showProgressDialog and dismissed by ApkDownloadListener.
     */
    ProgressDialog2 loadingDialog;

    public SystemMessageAdapter(Activity activity, List<SystemMessageAck.ListBean> messages) {
        this.activity = activity;
        this.messages = messages;
        // Registers for FlagEvent delivery to friendResponseEvent; the check skips registering
        // when this adapter is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder t;
        // Upgrade rows reuse InviteViewHolder with their own layout, so that layout must supply
        // the ids the upgrade binding uses: message_time, sys_msg_content and sys_msg_action.
        switch (viewType) {
            case VIEW_TYPE_INVITE:
                t = new InviteViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_invite_system_message, parent, false));
                break;
            case VIEW_TYPE_UPGRADE:
                t = new InviteViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_upgrade_system_message, parent, false));
                break;
            case VIEW_TYPE_SYS_NOTIFY:
                t = new NotifyViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_system_message, parent, false));
                break;
            // The -99 that getItemViewType returns for unknown sysMsgType values lands here and
            // gets a notification row, which onBindViewHolder fills with the unknown-message text.
            default:
                t = new NotifyViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_system_message, parent, false));
                break;
        }
        return t;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A null entry leaves the holder's views unchanged.
        SystemMessageAck.ListBean listBean = messages.get(position);
        if (listBean == null) {
            return;
        }
        if (holder instanceof InviteViewHolder) {
            ((InviteViewHolder) holder).messageTime.setText(TimeFormatter.formatTime(listBean.getCreateTime()));
            // Only invite and upgrade messages get an InviteViewHolder, so these two cases cover
            // every row of this holder.
            switch (listBean.getSysMsgType()) {
                case VIEW_TYPE_INVITE:
                    final SystemMessageAck.ListBean.InviteMessage inviteMessage = (SystemMessageAck.ListBean.InviteMessage) listBean.getMsgBody();
                    // A null invite body stops binding after only the time is set.
                    if (inviteMessage == null) {
                        return;
                    }
                    InviteViewHolder viewHolder = ((InviteViewHolder) holder);
                    // Reset to the default head before the type branches, since the holder may
                    // last have shown another message; types 0x02 and 0x03 then use a fixed
                    // speaker icon.
                    viewHolder.headImage.setImageResource(R.drawable.msg_head_default_70_icon);
                    if (inviteMessage.getInviteType() == 0x01) {
                        // The icon path is made absolute and then turned into an image URL before
                        // loading.
                        ImageLoader.load(viewHolder.headImage, StringUtil.toImageUrl(StringUtil.toAbsoluteUrl(inviteMessage.getUserIcon())));
                        viewHolder.phone.setText(inviteMessage.getUserPhone());
                        viewHolder.friendName.setText("好友请求：" + inviteMessage.getUserName());
                    } else if (inviteMessage.getInviteType() == 0x02) {
                        viewHolder.headImage.setImageResource(R.drawable.msg_tidings_thespeckers_70_ico);
                        viewHolder.friendName.setText("通话请求：音箱");
                        viewHolder.phone.setText(inviteMessage.getUserPhone());
                    } else if (inviteMessage.getInviteType() == 0x03) {
                        viewHolder.headImage.setImageResource(R.drawable.msg_tidings_thespeckers_70_ico);
                        viewHolder.friendName.setText("通话请求：喊话器");
                        viewHolder.phone.setText(inviteMessage.getUserPhone());
                    } else if (inviteMessage.getInviteType() == 0x04) {
                        ImageLoader.load(viewHolder.headImage, StringUtil.toImageUrl(StringUtil.toAbsoluteUrl(inviteMessage.getUserIcon())));
                        viewHolder.phone.setText(inviteMessage.getUserPhone());
                        viewHolder.friendName.setText("设置请求：" + inviteMessage.getUserName());
                    } else if (inviteMessage.getInviteType() == 0x05) {
                        ImageLoader.load(viewHolder.headImage, StringUtil.toImageUrl(StringUtil.toAbsoluteUrl(inviteMessage.getUserIcon())));
                        viewHolder.phone.setText(inviteMessage.getUserPhone());
                        viewHolder.friendName.setText("设置请求：" + inviteMessage.getUserName());
                    }
                    viewHolder.content.setText(inviteMessage.getInviteContent());
                    // inviteState 0 is pending and gets an enabled accept button; 1 shows a
                    // disabled added label and 3 a disabled expired one.
                    if (inviteMessage.getInviteState() == 0) {
                        viewHolder.actionButton.setText(R.string.accept);
                        viewHolder.actionButton.setEnabled(true);
                        viewHolder.actionButton.setTextColor(activity.getResources().getColor(R.color.main_color));
                        viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // position is the bind-time index. The event handler finds the
                                // invite's current row again by its msgSeq, in case the list has
                                // shifted or been reloaded.
                                pendingPosition = position;
                                // The stored invite is the same object this row's message holds,
                                // so setting its state later changes the list entry itself.
                                pendingInvite = inviteMessage;
                                pendingMsgSeq = listBean.getMsgSeq();
                                String sourceDid = inviteMessage.getFromUser();
                                int inviteType = inviteMessage.getInviteType();
                                String userName = inviteMessage.getUserName();
                                // Types 0x01 to 0x03 go straight to the remark screen; types 0x04
                                // and 0x05 first ask the server through acceptFriend, whose answer
                                // FriendResponseCallback handles. Any other type only records the
                                // pending state.
                                switch (inviteMessage.getInviteType()) {
                                    //好友请求 通话请求
                                    case 0x01:
                                    case 0x02:
                                    case 0x03:
                                        FriendResponseRemarkActivity.start(activity, sourceDid, inviteType,userName);
                                        break;
                                    //设置请求
                                    case 0x04:
                                    case 0x05:
                                        FriendApi.acceptFriend(SystemMessageAdapter.this,sourceDid,inviteType,userName,new FriendResponseCallback(SystemMessageAdapter.this,inviteType,userName));
                                        break;
                                }
                            }
                        });
                    } else if (inviteMessage.getInviteState() == 1) {
                        viewHolder.actionButton.setText(R.string.added);
                        viewHolder.actionButton.setEnabled(false);
                        viewHolder.actionButton.setTextColor(activity.getResources().getColor(R.color.text_color_3));
                    } else if (inviteMessage.getInviteState() == 3) {//过期
                        viewHolder.actionButton.setText(R.string.expired);
                        viewHolder.actionButton.setEnabled(false);
                        viewHolder.actionButton.setTextColor(activity.getResources().getColor(R.color.text_color_3));
                    }

                    break;
                case VIEW_TYPE_UPGRADE:
                    SystemMessageAck.ListBean.UpgradeMessage upgradeMessage = (SystemMessageAck.ListBean.UpgradeMessage) listBean.getMsgBody();
                    ((InviteViewHolder) holder).content.setText(upgradeMessage.getUpgradeNotice());
                    // upgradeState 0 offers the upgrade button; 1 shows a disabled complete label.
                    if (upgradeMessage.getUpgradeState() == 0) {
                        ((InviteViewHolder) holder).actionButton.setText(R.string.upgrade_now);
                        ((InviteViewHolder) holder).actionButton.setEnabled(true);
                        ((InviteViewHolder) holder).actionButton.setTextColor(activity.getResources().getColor(R.color.main_color));
                        ((InviteViewHolder) holder).actionButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The installed version name is read here and handed to the
                                // observer, which compares it with the server version.
                                String local = NetworkUtils.getVersionName(activity);
                                // observeOn moves the result to the main thread, where
                                // UpgradeCheckObserver shows dialogs and toasts.
                                AppVersionApi.checkAppVersion2(local)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new UpgradeCheckObserver(SystemMessageAdapter.this,local));
                            }
                        });
                    } else if (upgradeMessage.getUpgradeState() == 1) {
                        ((InviteViewHolder) holder).actionButton.setText(R.string.upgrade_complete);
                        ((InviteViewHolder) holder).actionButton.setEnabled(false);
                        ((InviteViewHolder) holder).actionButton.setTextColor(activity.getResources().getColor(R.color.text_color_3));
                    }
                    break;
            }
        } else if (holder instanceof NotifyViewHolder) {
            ((NotifyViewHolder) holder).messageTime.setText(TimeFormatter.formatTime(listBean.getCreateTime()));
            NotifyViewHolder viewHolder = ((NotifyViewHolder) holder);
            // Content text is always set to opaque grey 0x999999.
            viewHolder.content.setTextColor(Color.argb(255, 0x99, 0x99, 0x99));
            // Only sysMsgType 0x03 has a known body; every other value, the rows typed -99 by
            // getItemViewType, gets a fixed fallback title and text asking the user to upgrade.
            if (listBean.getSysMsgType() == 0x03) {//系统通知
                viewHolder.title.setText("系统通知");
                SystemMessageAck.ListBean.SystemNotifyMessage notifyMessage = (SystemMessageAck.ListBean.SystemNotifyMessage) listBean.getMsgBody();
                viewHolder.content.setMText(notifyMessage.getTextInfo());
            } else {
                viewHolder.title.setText("未知系统消息");
                viewHolder.content.setMText("未知系统消息，请升级到最新版本查看");
            }
        }
    }

    //好友请求处理结果事件监听，在需要处理好友请求的地方发送事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void friendResponseEvent(FlagEvent event) {
        // Finds the pending invite's row again by scanning for an invite-type message with the
        // stored msgSeq; e.g. if a reload moved it from row 2 to row 5, pendingPosition becomes 5,
        // and if it is gone it stays -1.
        if (pendingInvite != null) {
            pendingPosition = -1;
            for (int i = 0; i < messages.size(); i++) {
                SystemMessageAck.ListBean bean = messages.get(i);
                if (bean != null && bean.getSysMsgType() == VIEW_TYPE_INVITE && bean.getMsgSeq() == pendingMsgSeq) {
                    pendingPosition = i;
                    break;
                }
            }
        }
        // Only a successful event changes anything. pendingPosition is -1 when the tapped invite
        // is no longer listed, and the pendingInvite null check blocks stray events.
        if (event.enabled && pendingPosition >= 0 && pendingPosition < messages.size() && pendingInvite != null) {
            SystemMessageAck.ListBean listBean = messages.get(pendingPosition);
            // State 0x01 makes the next bind show the disabled added label instead of accept.
            pendingInvite.setInviteState(0x01);
            listBean.setMsgBody(pendingInvite);
            messages.set(pendingPosition, listBean);
            // The entry was written back into the shared list above; notifyDataSetChanged rebinds
            // every visible row so the new state shows.
            notifyDataSetChanged();
        }
    }

    /**
     * Shows the shared loading dialog with tips, creating it on the first call and only changing
     * its message on later ones; DownloadClickListener calls this once before the download, and
     * ApkDownloadListener calls it on every progress update.
     */
    void showProgressDialog(String tips) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog2(activity, tips, (byte) 0);
        } else {
            loadingDialog.showProgressMessage(tips);
        }
        // show is skipped when the dialog is already visible, so repeated progress updates don't
        // reopen it.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // The cancel listener is set again on each call; cancelling the dialog cancels
        // downloadCall when one exists.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (downloadCall != null) {
                    downloadCall.cancel();
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Message types 0x01 to 0x03 map to the view type of the same value; anything else returns
        // -99, which onCreateViewHolder turns into a notification row.
        SystemMessageAck.ListBean listBean = messages.get(position);
        if (VIEW_TYPE_INVITE == listBean.getSysMsgType())
            return VIEW_TYPE_INVITE;
        else if (VIEW_TYPE_UPGRADE == listBean.getSysMsgType())
            return VIEW_TYPE_UPGRADE;
        else if (VIEW_TYPE_SYS_NOTIFY == listBean.getSysMsgType()) {
            return VIEW_TYPE_SYS_NOTIFY;
        }
        return -99;//用于处于容错 防止非法数据引起
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Shared by invite and upgrade rows, and upgrade rows use only messageTime, content and
     * actionButton; its private fields are still reachable from the enclosing adapter.
     */
    public static final class InviteViewHolder extends RecyclerView.ViewHolder {
        private TextView messageTime;
        private RoundImageView headImage;
        private TextView friendName;
        private TextView phone;
        private TextView content;
        private TextView actionButton;

        public InviteViewHolder(View itemView) {
            super(itemView);
            messageTime = ((TextView) itemView.findViewById(R.id.message_time));
            headImage = ((RoundImageView) itemView.findViewById(R.id.sys_msg_head));
            friendName = ((TextView) itemView.findViewById(R.id.sys_msg_friend_name));
            phone = ((TextView) itemView.findViewById(R.id.sys_msg_phone));
            content = (TextView) itemView.findViewById(R.id.sys_msg_content);
            actionButton = ((TextView) itemView.findViewById(R.id.sys_msg_action));
        }
    }

    /**
     * Row for notifications and unknown messages; content is a StartCustomTextView filled through
     * setMText.
     */
    public static final class NotifyViewHolder extends RecyclerView.ViewHolder {
        private TextView messageTime;
        private StartCustomTextView content;
        private TextView title;

        public NotifyViewHolder(View itemView) {
            super(itemView);
            messageTime = ((TextView) itemView.findViewById(R.id.message_time));
            content = ((StartCustomTextView) itemView.findViewById(R.id.sys_msg_content));
            title = (TextView) itemView.findViewById(R.id.sys_msg_title);
        }
    }

}
