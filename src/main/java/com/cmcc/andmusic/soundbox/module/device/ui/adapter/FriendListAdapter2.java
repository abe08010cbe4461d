/*
 * Renders a RecyclerView list of Friend entries from the list reference kept by the constructor,
 * which is read again on every bind. Each row shows the remark or name, the phone, and either an
 * avatar or a device badge built from the last two characters of the device name. A tap on the
 * signed-in user's own row sends a bindUser request and closes the activity on success. A tap on
 * anyone else opens FriendVerificationActivity and closes the activity at once. Holders are
 * recycled, so every bind sets each visibility it touches in both branches.
 */
package com.cmcc.andmusic.soundbox.module.device.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.event.PauseEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.soundbox.module.http.DeviceBindRequests;
import com.cmcc.andmusic.soundbox.module.message.bean.Friend;
import com.cmcc.andmusic.soundbox.module.music.ui.FriendVerificationActivity;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.widget.RoundImageView;

import java.util.List;

import okhttp3.Call;

public final class FriendListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Serves as the inflation context and is finished after a tap leads elsewhere.
     */
    BaseActivity activity;
    private List<Friend> friends;//好友列表
    /**
     * Passed twice, as two separate arguments, to both bindUser and startForUser.
     */
    String sourceTag;

    /**
     * Looks up each child view once per inflated row, so binding only sets values.
     */
    public static final class FriendViewHolder extends RecyclerView.ViewHolder {
        private TextView catalogView;//显示星标和索引字母的View
        private LinearLayout indexBar;//索引bar布局
        private RelativeLayout itemLayout;
        private RoundImageView iconView;//好友头像

        private TextView nameView;//好友名称
        private TextView phoneView;//好友电话
        private TextView voiceBoxView;
        private TextView divider;
        private ImageView onlineIcon;
        private ImageView starIcon;
        private LinearLayout friendLayout;

        public FriendViewHolder(View itemView) {
            super(itemView);
            catalogView = (TextView) itemView.findViewById(R.id.catalog);
            voiceBoxView = (TextView) itemView.findViewById(R.id.voicebox);
            indexBar = (LinearLayout) itemView.findViewById(R.id.index);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.ry_item);
            iconView = (RoundImageView) itemView.findViewById(R.id.item_friend_icon);
            nameView = (TextView) itemView.findViewById(R.id.item_friend_name);
            phoneView = (TextView) itemView.findViewById(R.id.item_friend_phone);
            divider = (TextView) itemView.findViewById(R.id.line);
            onlineIcon = (ImageView) itemView.findViewById(R.id.item_friend_online);
            starIcon = (ImageView) itemView.findViewById(R.id.star);
            friendLayout = (LinearLayout) itemView.findViewById(R.id.friend_ll);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent still
        // supplies the layout params.
        View view = LayoutInflater.from(activity).inflate(R.layout.lv_item_friends, parent, false);
        RecyclerView.ViewHolder holder = new FriendViewHolder(view);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FriendViewHolder friendHolder = (FriendViewHolder) holder;
        friendHolder.friendLayout.setVisibility(View.VISIBLE);
        //标题
        if (position == 0) {//第一项显示”星标“
            // Only position 0 gets the header bar with "星标" and the star icon; the else branch
            // hides them again on a holder recycled from position 0.
            friendHolder.indexBar.setVisibility(View.VISIBLE);
            friendHolder.catalogView.setText("星标");
            friendHolder.starIcon.setVisibility(View.VISIBLE);
        } else {

            friendHolder.indexBar.setVisibility(View.GONE);
            friendHolder.starIcon.setVisibility(View.GONE);
        }
        // With 5 friends, position 4 hides its divider and positions 0–3 show one.
        if (position == friends.size() - 1) {
            friendHolder.divider.setVisibility(View.GONE);
        } else {
            friendHolder.divider.setVisibility(View.VISIBLE);
        }
        Friend friend = friends.get(position);
        // Stores the bind-time position on the row view.
        friendHolder.itemView.setTag(position);

        //名字
        if (friend.getFriendRemark() != null) {
            friendHolder.nameView.setText(friend.getFriendRemark());
        } else {
            friendHolder.nameView.setText(friend.getFriendName());
        }
        //电话
        friendHolder.phoneView.setText(friend.getFriendPhone());
        // Type 1 gets the avatar; every other type gets the device badge instead.
        if (friend.getFriendType() == 1) {
            friendHolder.iconView.setVisibility(View.VISIBLE);
            friendHolder.voiceBoxView.setVisibility(View.GONE);
            //头像
            friendHolder.iconView.setImageResource(R.drawable.me_user_icon);
            // The default icon is set first, so the view never keeps a previous row's picture; a
            // non-empty URL goes through replaceXWithM, then toHttpsUrl, before loading.
            if (!StringUtil.isEmpty(friend.getFriendIcon())) {
                ImageLoader.loadUserIcon(friendHolder.iconView, StringUtil.toHttpsUrl(StringUtil.replaceXWithM(friend.getFriendIcon())));
            } else {
                friendHolder.iconView.setImageResource(R.drawable.me_user_icon);
            }
        } else {
            friendHolder.iconView.setVisibility(View.GONE);
            // Background and text are reset before the name checks, so a recycled badge starts
            // from the default icon with no text.
            friendHolder.voiceBoxView.setVisibility(View.VISIBLE);
            friendHolder.voiceBoxView.setBackgroundResource(R.drawable.tidings_thespeakers_icon_online);
            friendHolder.voiceBoxView.setText("");
            // Any non-empty device name works here, but the substrings below need at least two
            // characters; a one-character name keeps the default speaker icon.
            if (!StringUtil.isEmpty(friend.getDidName())) {
                if (friend.getDidName().length() >= 2) {
                    String str = friend.getDidName();
                    // For "ABC12", str1 is "1" and str2 is "2"; the badge shows these two only
                    // when FriendListAdapter.isChineseChar accepts both, otherwise the default
                    // icon stays.
                    String str1 = str.substring(str.length() - 2, str.length() - 1);
                    String str2 = str.substring(str.length() - 1, str.length());
                    boolean b1 = FriendListAdapter.isChineseChar(str1);
                    boolean b2 = FriendListAdapter.isChineseChar(str2);
                    if (b1 && b2) {
                        friendHolder.voiceBoxView.setBackgroundResource(R.drawable.round);
                        friendHolder.voiceBoxView.setText(str1 + str2);
                    } else {
                        friendHolder.voiceBoxView.setBackgroundResource(R.drawable.tidings_thespeakers_icon_online);
                    }

                } else {
                    friendHolder.voiceBoxView.setBackgroundResource(R.drawable.tidings_thespeakers_icon_online);
                }
            } else {
                friendHolder.voiceBoxView.setBackgroundResource(R.drawable.tidings_thespeakers_icon_online);
            }
        }
        //设置是否在线标识
        friendHolder.onlineIcon.setVisibility(View.INVISIBLE);
        // A new listener is set on each bind and captures this row's friend.
        friendHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The friend id must be non-null; it is compared with the signed-in member id
                // turned into a string, and equality means the row is the user.
                if (friend.getFriendId().equals(String.valueOf(BaseApplication.getInstance().getUserInfo().getMemberId()))) {//是自己
                    // The adapter is the request tag, and the last argument is an empty string.
                    DeviceBindRequests.bindUser(FriendListAdapter2.this, BaseApplication.getInstance().getUserInfo().getMemberId(), sourceTag, sourceTag, "", new MyCallback<BaseAckMsg>() {
                        @Override
                        public void onResult(int code, BaseAckMsg t, int count) {
                            BaseAckMsg ack = (BaseAckMsg) t;
                            // Code 1 shows a toast, posts a PauseEvent and closes the activity;
                            // any other code shows the server's message and keeps the activity
                            // open.
                            if (code == 1) {
                                ToastUtils.show("发送成功");
                                new PauseEvent().post();
                                activity.finish();
                            } else {
                                ToastUtils.show(ack.getMsg());
                            }
                        }

                        @Override
                        public void onErrors(Call call, Exception e, int id) {
                        }
                    });
                } else {
                    // Integer.parseInt needs a numeric friend id; a non-numeric one throws
                    // NumberFormatException before the activity starts.
                    FriendVerificationActivity.startForUser(activity, Integer.parseInt(friend.getFriendId()), sourceTag, sourceTag);
                    activity.finish();
                }
            }
        });
    }

    @Override
    public final int getItemCount() {
        // The list must be non-null; an empty list yields no rows, so onBindViewHolder never runs.
        return friends.size();
    }


    public FriendListAdapter2(BaseActivity activity, List<Friend> friends, String sourceTag) {
        super();
        this.activity = activity;
        this.friends = friends;
        this.sourceTag = sourceTag;
    }
}
