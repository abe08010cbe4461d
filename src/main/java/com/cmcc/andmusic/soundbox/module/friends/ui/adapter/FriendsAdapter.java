/*
 * Binds a list of Friend records into RecyclerView rows for MyFriendsActivity. For each row it
 * picks an avatar or a device badge, online-state images and text colours from the friend's type,
 * its on/off value and the activity's static friendMode. A tap then does one of three things by
 * friendMode: opens the activity's share dialog, opens a conversation, or posts the friend on
 * EventBus and finishes the activity. In mode 1 a long press opens an action dialog to unstar,
 * rename or delete the friend through FriendApi, and a successful reply posts a SettingsEvent.
 * Holders are recycled, so each bind first resets the visibility and colours a previous row may
 * have changed.
 */
package com.cmcc.andmusic.soundbox.module.friends.ui.adapter;

import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.PreferenceUtil;
import com.cmcc.andmusic.common.util.DensityUtil;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.dialog.DeleteFriendDialog;
import com.cmcc.andmusic.event.SettingsEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.soundbox.module.friends.ui.EditMemoName;
import com.cmcc.andmusic.soundbox.module.friends.ui.MyFriendsActivity;
import com.cmcc.andmusic.soundbox.module.http.FriendApi;
import com.cmcc.andmusic.soundbox.module.message.bean.Conversation;
import com.cmcc.andmusic.soundbox.module.message.bean.Friend;
import com.cmcc.andmusic.soundbox.module.message.ui.ConversationActivity;
import com.cmcc.andmusic.soundbox.module.music.utils.TextBadgeHelper;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.widget.RoundImageView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import okhttp3.Call;

/**
 * The list is used in order: position 0 gets the header block, and the last position loses its
 * divider.
 */
public final class FriendsAdapter extends RecyclerView.Adapter {
    /**
     * Holds the caller's list reference, not a copy, so changes the activity makes to it are seen
     * on the next bind or getItemCount call.
     */
    List<Friend> friends;
    /**
     * Written on each long press in mode 1 and read later by that dialog's rename and delete
     * listeners, so the most recent long press decides which name they use.
     */
    String selectedName, selectedRemark;
    MyFriendsActivity activity;
    /**
     * When true, type-1 friends that have a non-empty mDid also show an on/off soundbox icon.
     */
    private boolean showSoundboxState;

    public FriendsAdapter(MyFriendsActivity context, List<Friend> friends, boolean showSoundboxState) {
        this.activity = context;
        this.friends = friends;
        this.showSoundboxState = showSoundboxState;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(activity).inflate(R.layout.lv_item_friends, parent, false);
        return new FriendViewHolder(v);
    }

    /**
     * Everything set here must be set on every path, because a recycled holder keeps whatever the
     * previous friend left on it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, final int position) {
        FriendViewHolder myHolder = (FriendViewHolder) viewholder;
        myHolder.friendLayout.setVisibility(View.VISIBLE);
        // Only position 0 gives selection -1, so only the first row shows the index header with
        // its fixed label and the star icon. Every other row hides both.
        int selection = position - 1;
        if (selection == -1) {
            myHolder.indexLayout.setVisibility(View.VISIBLE);
            myHolder.catalogText.setText("星标");
            myHolder.starIcon.setVisibility(View.VISIBLE);
        } else {
            myHolder.indexLayout.setVisibility(View.GONE);
            myHolder.starIcon.setVisibility(View.GONE);
        }

        // Hides the divider under the last row only. With 5 friends, position 4 hides it and
        // positions 0 to 3 show it.
        if (position == friends.size() - 1) {
            myHolder.divider.setVisibility(View.GONE);
        } else {
            myHolder.divider.setVisibility(View.VISIBLE);
        }
        final Friend friend = friends.get(position);
        myHolder.itemLayout.setTag(position);
        // A non-null remark wins over the name, even an empty one. For types other than 1 the
        // phone line is overwritten further down.
        if (friend.getFriendRemark() != null) {
            myHolder.friendNameText.setText(friend.getFriendRemark());
        } else {
            myHolder.friendNameText.setText(friend.getFriendName());
        }
        myHolder.friendPhoneText.setText(friend.getFriendPhone());
        // Restores the default colours captured when the holder was built. Without this, a row
        // greyed out in mode 2 would stay grey when reused for an online friend.
        myHolder.friendNameText.setTextColor(myHolder.nameTextColors);
        myHolder.friendPhoneText.setTextColor(myHolder.phoneTextColors);
        // Clears the soundbox icon and badge text left by a previously bound friend before the
        // type-specific branches decide what to show.
        myHolder.soundboxStateIcon.setVisibility(View.GONE);
        myHolder.voiceBoxIcon.setText("");
        // Type 1 shows a round avatar. The placeholder drawable is set first, so a reused row
        // never shows another friend's picture while ImageLoader fetches the URL built from
        // getFriendIcon.
        if (friend.getFriendType() == 1) {
            myHolder.friendIcon.setVisibility(View.VISIBLE);
            myHolder.voiceBoxIcon.setVisibility(View.GONE);
            myHolder.friendIcon.setImageResource(R.drawable.me_user_icon);
            String httpIconUrl = StringUtil.toHttpsUrl(StringUtil.replaceXWithM(friend
                    .getFriendIcon()));
            ImageLoader.loadUserIcon(myHolder.friendIcon, httpIconUrl);
            // The soundbox icon appears only when the adapter flag is on and the friend has an
            // mDid. onOff 1 picks the on image and any other value the off image.
            if (showSoundboxState) {
                if (!StringUtil.isEmpty(friend.getmDid())) {
                    myHolder.soundboxStateIcon.setVisibility(View.VISIBLE);
                    if (friend.getOnOff() == 1) {
                        myHolder.soundboxStateIcon.setImageResource(R.drawable.song_soundbox_on);
                    } else {
                        myHolder.soundboxStateIcon.setImageResource(R.drawable.song_soundbox_off);
                    }
                } else {
                    myHolder.soundboxStateIcon.setVisibility(View.GONE);
                }
            }
        } else if (friend.getFriendType() == 2) {
            myHolder.friendIcon.setVisibility(View.INVISIBLE);
            myHolder.voiceBoxIcon.setVisibility(View.VISIBLE);
            myHolder.voiceBoxIcon.setBackgroundResource(R.drawable.tidings_thespeakers_icon_online);
            if (friend.getOnOff() != 0) {
                // With a didName, TextBadgeHelper draws it over the device image using the round
                // or gray_round background. Without one, only the plain device image is set.
                if (!StringUtil.isEmpty(friend.getDidName())) {
                    TextBadgeHelper.setTextBadge(friend.getDidName(), myHolder.voiceBoxIcon, R.drawable.tidings_thespeakers_icon_online, R.drawable.round);
                } else {
                    myHolder.voiceBoxIcon.setBackgroundResource(R.drawable.tidings_thespeakers_icon_online);
                }
            } else {
                if (!StringUtil.isEmpty(friend.getDidName())) {
                    TextBadgeHelper.setTextBadge(friend.getDidName(), myHolder.voiceBoxIcon, R.drawable.tidings_thespeakers_icon_offline, R.drawable.gray_round);
                } else {
                    myHolder.voiceBoxIcon.setBackgroundResource(R.drawable.tidings_thespeakers_icon_offline);
                }
            }
            // For device rows the second text line shows the friend name in place of the phone
            // number.
            myHolder.friendPhoneText.setText(friend.getFriendName());
        } else {
            myHolder.friendIcon.setVisibility(View.INVISIBLE);
            myHolder.voiceBoxIcon.setVisibility(View.VISIBLE);
            myHolder.voiceBoxIcon.setBackgroundResource(R.drawable.asset_megaphone_70_70_ico_normal);
            if (friend.getOnOff() == 1) {
                if (!StringUtil.isEmpty(friend.getDidName())) {
                    TextBadgeHelper.setTextBadge(friend.getDidName(), myHolder.voiceBoxIcon, R.drawable.asset_megaphone_70_70_ico_normal, R.drawable.round);
                } else {
                    myHolder.voiceBoxIcon.setBackgroundResource(R.drawable.asset_megaphone_70_70_ico_normal);
                }
            } else {
                if (!StringUtil.isEmpty(friend.getDidName())) {
                    TextBadgeHelper.setTextBadge(friend.getDidName(), myHolder.voiceBoxIcon, R.drawable.asset_megaphone_70_70_ico_disabled, R.drawable.gray_round);
                } else {
                    myHolder.voiceBoxIcon.setBackgroundResource(R.drawable.asset_megaphone_70_70_ico_disabled);
                }
            }
            myHolder.friendPhoneText.setText(friend.getFriendName());
        }

        // Status images apply only to types other than 1. onOff 1 shows online. onOff 0 and 2 show
        // offline or donotdisturb images, and in mode 2 they also grey out both texts. Any other
        // onOff value leaves onlineIcon as it was.
        if (friend.getFriendType() == 1) {
            myHolder.onlineIcon.setVisibility(View.INVISIBLE);
        } else {
            if (friend.getOnOff() == 1) {
                myHolder.onlineIcon.setVisibility(View.VISIBLE);
                myHolder.onlineIcon.setImageResource(R.drawable.contacts_online_img);
            } else if (friend.getOnOff() == 0) {
                myHolder.onlineIcon.setVisibility(View.VISIBLE);
                if (MyFriendsActivity.friendMode == 2) {
                    myHolder.onlineIcon.setImageResource(R.drawable.sharemusic_offline_img);
                    myHolder.friendNameText.setTextColor(activity.getResources().getColor(R
                            .color.gray3));
                    myHolder.friendPhoneText.setTextColor(activity.getResources().getColor(R
                            .color.gray3));
                } else {
                    myHolder.onlineIcon.setImageResource(R.drawable.contacts_offline_img);
                }
            } else if (friend.getOnOff() == 2) {
                myHolder.onlineIcon.setVisibility(View.VISIBLE);
                if (MyFriendsActivity.friendMode == 2) {
                    myHolder.onlineIcon.setImageResource(R.drawable.sharemusic_donotdisturb_img);
                    myHolder.friendNameText.setTextColor(activity.getResources().getColor(R
                            .color.gray3));
                    myHolder.friendPhoneText.setTextColor(activity.getResources().getColor(R
                            .color.gray3));
                } else {
                    myHolder.onlineIcon.setImageResource(R.drawable.contacts_donotdisturb_img);
                }
            }
        }

        // The listener is rebuilt on every bind and captures this bind's friend and position. It
        // reads the static friendMode when tapped, not when bound.
        myHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In mode 2, a type-1 friend always opens the share dialog, passing whether it has
                // an mDid. Other types are gated by onOff: 0 and values other than 1 only show a
                // toast, and 1 opens the dialog with both flags true.
                if (MyFriendsActivity.friendMode == 2) {
                    //跳到音乐分享
                    if (friend.getFriendType() != 1) {
                        if (friend.getOnOff() == 0) {//不在线
                            ToastUtils.show(R.string.off);
                        } else if (friend.getOnOff() == 1) {//在线进入分享音乐流程
                            activity.showShareDialog(friend, true, true);
                        } else {//免打扰不能接收消息
                            ToastUtils.show(R.string.disturb);
                        }
                    } else {
                        activity.showShareDialog(friend, false, !StringUtil.isEmpty(friend.getmDid()));
                    }
                } else if (MyFriendsActivity.friendMode == 1) {
                    //跳到消息
                    boolean noviceDone = (boolean) PreferenceUtil.getPreference(activity, "novice_guide", false);
                    // If the stored novice_guide flag is false but the activity reports the guide
                    // as done, this tap only posts SettingsEvent and stores the flag as true. No
                    // conversation opens, so the next tap takes the else branch.
                    if (!noviceDone && MyFriendsActivity.noviceGuideDone) {//新手引导最后走到这里设置一下标识不再引导
                        new SettingsEvent().post();
                        PreferenceUtil.putPreference(activity, "novice_guide", true);
                    } else {
                        // Looks the friend up again by the position captured at bind time. The
                        // conversation gets the remark when it is non-null, otherwise the name,
                        // plus the current user's own icon.
                        Friend friend = friends.get(position);
                        String myIcon = BaseApplication.getInstance().getUserInfo().getMemberIcon();
                        String name = friend.getFriendRemark() == null ? friend.getFriendName() : friend.getFriendRemark();
                        ConversationActivity.startWithFriend(activity, name, friend.getFriendId(), friend.getFriendType(), friend.getFriendIcon(), myIcon);
                    }
                } else {
                    // In any mode other than 1 or 2, the tapped Friend is handed to EventBus
                    // subscribers and the activity closes.
                    EventBus.getDefault().post(friend);
                    activity.finish();
                }
            }
        });
        // Returning true consumes the long press in every mode, so no tap follows it, even though
        // the dialog is only built in mode 1.
        myHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (MyFriendsActivity.friendMode == 1) {
                    //添加一个dialog给操作联系人使用
                    final String friendId = friend.getFriendId();
                    selectedRemark = friend.getFriendRemark();
                    selectedName = friend.getFriendName();
                    // friendId and friendType are copied into finals here so the nested dialog and
                    // callback listeners can use them after onLongClick returns.
                    final int friendType = friend.getFriendType();
                    //  创建dialog临时工具
                    final AlertDialog dialog = new AlertDialog.Builder(activity).create();
                    // 加载dialog布局
                    View view = View.inflate(activity, R.layout.friend_item_dialog, null);
                    // Zero spacing makes the custom layout fill the dialog without the default
                    // padding.
                    dialog.setView(view, 0, 0, 0, 0);
                    // 找到dialog布局中的控件并操作
                    LinearLayout editName = (LinearLayout) view.findViewById(R.id.edit_name);
                    LinearLayout deleteContacts = (LinearLayout) view.findViewById(R.id.delete_message);
                    LinearLayout cancel = (LinearLayout) view.findViewById(R.id.cancel);
                    final LinearLayout star = (LinearLayout) view.findViewById(R.id.star_friends);
                    TextView isStar = (TextView) view.findViewById(R.id.is_star);
                    // The star row's label is always set to the same fixed text, and its handler
                    // always sends star value 0.
                    isStar.setText("取消置顶");
                    star.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The star row dismisses the dialog before the request. On a reply
                            // with what == 1 it clears starMark, saves the Friend locally keyed by
                            // friendId, and posts SettingsEvent. Other replies toast the server
                            // message, and transport errors toast the exception text.
                            FriendApi.setStarFriend(activity, friend.getFriendId(), friend.getFriendType(), 0, new MyCallback<BaseAckMsg<Object>>() {
                                @Override
                                public void onResult(final int what, BaseAckMsg<Object> obj, int userTag) {
                                    final BaseAckMsg msg = (BaseAckMsg) obj;
                                    if (what == 1) {
                                        friend.setStarMark(0);
                                        friend.saveOrUpdate("friendId = ?", friend.getFriendId());
                                        new SettingsEvent().post();
                                    } else {
                                        ToastUtils.show(msg.getMsg());
                                    }
                                }

                                @Override
                                public void onErrors(Call call, Exception e, int id) {
                                    ToastUtils.show(e.getLocalizedMessage());
                                }
                            });
                        }
                    });
                    //设置监听   修改名字
                    editName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // 修改
                            if (friend.getFriendPhone().equals(BaseApplication.getInstance().getUserInfo().getMemberPhone())) {
                                ToastUtils.show("不能修改自己！");
                            } else {
                                // EditMemoName starts from the remark captured at long press, or
                                // the name when the remark is null.
                                String remark = selectedRemark == null ? selectedName : selectedRemark;
                                EditMemoName.startForFriend(activity, friendId, friendType, remark);
                            }
                        }
                    });
                    // 设置监听  删除
                    deleteContacts.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The same self-check as rename. Deleting oneself shows a toast and
                            // never opens the confirmation dialog.
                            if (friend.getFriendPhone().equals(BaseApplication.getInstance().getUserInfo().getMemberPhone())) {
                                ToastUtils.show("不能删除自己！");
                            } else {
                                // The confirmation text fills the delelte_friend format string
                                // with the remark, or the name when the remark is null.
                                final DeleteFriendDialog deleteFriendDialog = new DeleteFriendDialog(activity, String.format(activity.getString(R.string.delelte_friend), selectedRemark == null ? selectedName : selectedRemark));

                                deleteFriendDialog.setLeftClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        deleteFriendDialog.dismiss();
                                    }
                                });
                                deleteFriendDialog.setRightClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The right button sends the delete request. On what == 1
                                        // it toasts success, removes stored conversations for that
                                        // friendId, and posts SettingsEvent. Other result codes
                                        // show nothing, and transport errors show a fixed failure
                                        // toast.
                                        FriendApi.deleteFriend(activity, friendType, friendId, new MyCallback<BaseAckMsg<Object>>() {
                                            @Override
                                            public void onResult(final int what, BaseAckMsg<Object> obj, int userTag) {
                                                if (what == 1) {
                                                    ToastUtils.show(R.string.delete_success);
                                                    Conversation.deleteByFriendId(friendId);
                                                    new SettingsEvent().post();
                                                }
                                            }

                                            @Override
                                            public void onErrors(Call call, Exception e, int id) {
                                                ToastUtils.show("删除失败");
                                            }
                                        });
                                    }
                                });

                                // Not cancelable, so the confirmation closes only through its own
                                // buttons or the code.
                                deleteFriendDialog.setCancelable(false);
                                deleteFriendDialog.show();
                                // The width is applied after show(), overriding the dialog
                                // window's default width with 290dp converted to pixels for the
                                // device density.
                                WindowManager.LayoutParams params = deleteFriendDialog.getWindow().getAttributes();
                                params.width = DensityUtil.dipToPx(activity, 290.0F);
                                deleteFriendDialog.getWindow().setAttributes(params);
                            }
                        }
                    });
                    // 设置监听   取消
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                return true;
            }
        });
        // The contact-user icon shows only when contactUser is 1 and friendMode is 1. It is reset
        // to GONE otherwise, so recycled rows do not keep it.
        if (friend.getContactUser() == 1 && MyFriendsActivity.friendMode == 1) {
            myHolder.contactUserIcon.setVisibility(View.VISIBLE);
        } else {
            myHolder.contactUserIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the shared list directly, including the first item, which also carries the
        // header.
        return friends.size();
    }

    /**
     * Looks up every row view once per inflated layout, so binding does not repeat findViewById
     * calls.
     */
    public static final class FriendViewHolder extends RecyclerView.ViewHolder {
        private TextView catalogText, voiceBoxIcon, friendNameText, friendPhoneText, divider;
        private LinearLayout friendLayout, indexLayout;
        private RoundImageView friendIcon;
        private RelativeLayout itemLayout;
        private ImageView onlineIcon, starIcon, contactUserIcon, soundboxStateIcon;
        private ColorStateList nameTextColors, phoneTextColors;

        public FriendViewHolder(View itemView) {
            super(itemView);
            catalogText = (TextView) itemView.findViewById(R.id.catalog);
            voiceBoxIcon = (TextView) itemView.findViewById(R.id.voicebox);
            indexLayout = (LinearLayout) itemView.findViewById(R.id.index);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.ry_item);
            friendIcon = (RoundImageView) itemView.findViewById(R.id.item_friend_icon);
            friendNameText = (TextView) itemView.findViewById(R.id.item_friend_name);
            friendPhoneText = (TextView) itemView.findViewById(R.id.item_friend_phone);
            divider = (TextView) itemView.findViewById(R.id.line);
            onlineIcon = (ImageView) itemView.findViewById(R.id.item_friend_online);
            starIcon = (ImageView) itemView.findViewById(R.id.star);
            friendLayout = (LinearLayout) itemView.findViewById(R.id.friend_ll);
            contactUserIcon = (ImageView) itemView.findViewById(R.id.contact_user);
            soundboxStateIcon = (ImageView) itemView.findViewById(R.id.soundbox_state);
            // Saves the layout's original colour lists before any bind changes them.
            // onBindViewHolder restores them on each reuse.
            nameTextColors = friendNameText.getTextColors();
            phoneTextColors = friendPhoneText.getTextColors();
        }
    }
}
