/*
 * Backs a RecyclerView of friends sorted by the pinyin initial of each friend's remark or name,
 * with '#' entries placed after every letter. Rows run as an optional header friend at position 0,
 * then one row holding a nested list of soundbox friends when that list is non-empty, then the
 * sorted friends. getItemCount, getItemViewType and onBindViewHolder must agree on this layout, so
 * each offsets the friend index by the rows in front. The adapter is its own Comparator and
 * SectionIndexer, and it derives letter headings and dividers by comparing each friend's section
 * code with its neighbours'. Clicks on any row are forwarded with the Friend stored in that row's
 * tag.
 */
package com.cmcc.andmusic.soundbox.module.friends.ui.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.cache.PreferenceUtil;
import com.cmcc.andmusic.common.pinyin.PinyinConverter;
import com.cmcc.andmusic.soundbox.module.friends.ui.MyFriendsActivity;
import com.cmcc.andmusic.soundbox.module.http.bean.AlbumInfo;
import com.cmcc.andmusic.soundbox.module.message.bean.Friend;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.utils.TextBadgeHelper;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.widget.RoundImageView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 好友列表
 */
public final class FriendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener, View.OnLongClickListener, android.widget.SectionIndexer,
        Comparator {

    private MyFriendsActivity activity;

    /**
     * friends is sorted in place by this adapter; soundboxFriends only feeds the nested star row,
     * and it must be non-null because several methods call isEmpty on it.
     */
    private List<Friend> friends, soundboxFriends;
    private MusicModel musicModel;
    /**
     * When non-null, headerFriend takes position 0 and shifts every later row down by one; only
     * refreshData sets it, so it starts null.
     */
    private Friend headerFriend;
    private AlbumInfo albumInfo;
    private String searchKey;
    private int mode;

    private FriendViewHolder lastBoundHolder;
    public int itemCount;

    private boolean showSoundboxState; //是否显示声音盒子状态

    // 用于接收点击事件
    public OnFriendClickListener onFriendClickListener = null;
    public OnFriendLongClickListener onFriendLongClickListener = null;
    /**
     * Supplies the pinyin text whose first letter becomes each friend's sort key and section.
     */
    private PinyinConverter pinyinConverter;

    public FriendListAdapter(MyFriendsActivity activity, List<Friend> friends, List<Friend> soundboxFriends, boolean

            showSoundboxState) {
        pinyinConverter = PinyinConverter.getInstance();
        this.activity = activity;
        this.friends = friends;
        this.soundboxFriends = soundboxFriends;
        this.showSoundboxState = showSoundboxState;
        // Collections.sort reorders the caller's list in place and is stable, so friends sharing
        // an initial keep their incoming order; compare only ranks initials.
        Collections.sort(this.friends, this);
    }

    /**
     * Replaces all bound data at once; headerFriend and soundboxFriends together decide how many
     * rows precede the friends, so both are swapped before notifyDataSetChanged asks for counts
     * again.
     */
    public void refreshData(List<Friend> friends, List<Friend> soundboxFriends, int mode, AlbumInfo albumInfo,
            MusicModel musicModel, String searchKey, Friend headerFriend) {
        this.musicModel = musicModel;
        this.albumInfo = albumInfo;
        this.mode = mode;
        this.friends = friends;
        this.soundboxFriends = soundboxFriends;
        this.searchKey = searchKey;
        this.headerFriend = headerFriend;
        // Sorting must happen before notifying, because binding indexes friends by position and
        // the heading and divider logic assumes neighbours with the same initial are adjacent.
        Collections.sort(this.friends, this);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // View type 1 is a header or friend row; 0 is the single row hosting the nested soundbox
        // list, as decided in getItemViewType.
        if (1 == viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.lv_item_friends, parent, false);
            viewHolder = new FriendViewHolder(view);
            // 把点击事件传递给外部使用者
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.ry_friend_star, parent, false);
            viewHolder = new StarViewHolder(view);
            // 把点击事件传递给外部使用者
            view.setOnClickListener(this);
            // The star row is never given a tag in onBindViewHolder, so a click or long press on
            // the row itself reaches the listeners with a null Friend.
            view.setOnLongClickListener(this);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StarViewHolder) {
            StarViewHolder starViewHolder = (StarViewHolder) holder;
            // A fresh layout manager and nested adapter are built on every bind, so the nested
            // list always uses the current soundboxFriends reference.
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            starViewHolder.starList.setLayoutManager(layoutManager);

            FriendsAdapter friendsAdapter = new FriendsAdapter(activity, soundboxFriends, showSoundboxState);
            starViewHolder.starList.setAdapter(friendsAdapter);
            return;
        }
        FriendViewHolder friendViewHolder = (FriendViewHolder) holder;

        // Maps adapter position to an index in friends by subtracting the rows in front. Example
        // with a header and soundbox friends: 0 is the header, 1 the star row, and 2 becomes
        // friends[0]; with soundbox friends but no header, position 1 becomes friends[0].
        if (soundboxFriends.isEmpty()) {
            if (position == 0 && headerFriend != null) {
                bindHeaderItem(friendViewHolder);
                return;
            }
            if (headerFriend == null) {
                bindFriendItem(friendViewHolder, position);
                return;
            }
        } else {
            if (position == 0 && headerFriend != null) {
                bindHeaderItem(friendViewHolder);
                return;
            }
            if (headerFriend != null) {
                bindFriendItem(friendViewHolder, position - 2);
                return;
            }
        }

        // Reached when exactly one row precedes the friends: a header with no soundbox friends, or
        // the star row with no header.
        bindFriendItem(friendViewHolder, position - 1);
    }

    /**
     * Binds the header friend into a regular friend row, so it hides the heading, online marker,
     * soundbox state and novice guide that a recycled friend row may still show.
     */
    private void bindHeaderItem(FriendViewHolder friendViewHolder) {
        if (headerFriend != null) {
            friendViewHolder.onlineView.setVisibility(View.INVISIBLE);
            friendViewHolder.friendLayout.setVisibility(View.VISIBLE);

            friendViewHolder.itemView.setTag(headerFriend);

            // Colours are reset because a recycled holder may carry the gray3 text given to
            // offline friends.
            friendViewHolder.nameView.setTextColor(activity.getResources().getColor(R.color.text_color_black));
            friendViewHolder.phoneView.setTextColor(activity.getResources().getColor(R.color.text_color_hint));

            // With this flag fixed at false, the letter heading is always hidden for the header
            // row.
            boolean isCurrentSign = false;
            friendViewHolder.indexLayout.setVisibility(isCurrentSign ? View.VISIBLE : View.GONE);

            // A null remark falls back to the name; an empty remark is shown as is, whereas
            // getSortKey falls back to the name when StringUtil.isEmpty reports the remark empty.
            if (headerFriend.getFriendRemark() != null) {
                friendViewHolder.nameView.setText(headerFriend.getFriendRemark());
            } else {
                friendViewHolder.nameView.setText(headerFriend.getFriendName());
            }

            friendViewHolder.iconView.setVisibility(View.VISIBLE);
            friendViewHolder.voiceBoxView.setVisibility(View.GONE);

            ImageLoader.loadUserIcon(friendViewHolder.iconView, StringUtil.toHttpsUrl(StringUtil.replaceXWithM(
                    headerFriend.getFriendIcon())));

            friendViewHolder.soundboxStateView.setVisibility(View.GONE);
            friendViewHolder.phoneView.setText(headerFriend.getFriendPhone());
            friendViewHolder.noviceGuideView.setVisibility(View.GONE);//新手指南

            friendViewHolder.contactUserView.setVisibility(View.GONE);
            // The contact-user badge appears only in friendMode 1.
            if (headerFriend.getContactUser() == 1 && MyFriendsActivity.friendMode == 1) {
                friendViewHolder.contactUserView.setVisibility(View.VISIBLE);
            } else {
                friendViewHolder.contactUserView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * position here is already an index into friends, not an adapter position.
     */
    private void bindFriendItem(FriendViewHolder friendViewHolder, int position) {
        if (!friends.isEmpty()) {
            friendViewHolder.friendLayout.setVisibility(View.VISIBLE);
        } else {
            friendViewHolder.friendLayout.setVisibility(View.GONE);
        }

        lastBoundHolder = friendViewHolder;
        Friend friend = friends.get(position);
        // The tag is what onClick and onLongClick hand to the listeners.
        friendViewHolder.itemView.setTag(friend);

        // Reset for recycled holders, since the offline and do-not-disturb branches below may have
        // set gray3 text on an earlier binding.
        friendViewHolder.nameView.setTextColor(activity.getResources().getColor(R.color.text_color_black));
        friendViewHolder.phoneView.setTextColor(activity.getResources().getColor(R.color.text_color_hint));
        if (MyFriendsActivity.friendMode == 1) {
            // The guide shows on the first sorted friend only while the novice_guide preference is
            // false; binding it sets the activity's static noviceGuideDone flag, and the
            // preference itself is not written here.
            boolean noviceGuide = (boolean) PreferenceUtil.getPreference(activity, "novice_guide", false);
            if (!noviceGuide && position == 0) { //第一个人显示新手指南
                MyFriendsActivity.noviceGuideDone = true;
                friendViewHolder.noviceGuideView.setVisibility(View.VISIBLE);
            } else {
                friendViewHolder.noviceGuideView.setVisibility(View.GONE);
            }
        } else {
            friendViewHolder.noviceGuideView.setVisibility(View.GONE);
        }

        if (friend.getFriendRemark() != null) {
            friendViewHolder.nameView.setText(friend.getFriendRemark());
        } else {
            friendViewHolder.nameView.setText(friend.getFriendName());
        }
        // Resets to the default drawable first, so a recycled row starts from the default picture
        // rather than the previous friend's.
        friendViewHolder.iconView.setImageResource(R.drawable.me_user_icon);
        // Hidden by default; only type 1 friends, with showSoundboxState on and a non-empty mDid,
        // turn it back on.
        friendViewHolder.soundboxStateView.setVisibility(View.GONE);
        if (friend.getFriendType() == 1) { // 好友
            friendViewHolder.iconView.setVisibility(View.VISIBLE);
            friendViewHolder.voiceBoxView.setVisibility(View.GONE);
            //加载联系人头像
            ImageLoader.loadUserIcon(friendViewHolder.iconView, StringUtil.toHttpsUrl(StringUtil.replaceXWithM(friend
                    .getFriendIcon())));

            friendViewHolder.phoneView.setText(friend.getFriendPhone());


            // When showSoundboxState is false, soundboxStateView stays hidden as set above.
            if (showSoundboxState) {
                // onOff 1 picks the on image; every other value shows the off image.
                if (!StringUtil.isEmpty(friend.getmDid())) { // 显示声音盒子状态
                    friendViewHolder.soundboxStateView.setVisibility(View.VISIBLE);
                    if (friend.getOnOff() == 1) {
                        friendViewHolder.soundboxStateView.setImageResource(R.drawable.song_soundbox_on);
                    } else {
                        friendViewHolder.soundboxStateView.setImageResource(R.drawable.song_soundbox_off);
                    }
                } else {
                    friendViewHolder.soundboxStateView.setVisibility(View.GONE);
                }
            }

        } else if (friend.getFriendType() == 2) {
            // Device rows swap the round avatar for a text view whose background is a speaker
            // icon; INVISIBLE rather than GONE keeps the avatar's space in the layout.
            friendViewHolder.iconView.setVisibility(View.INVISIBLE);
            friendViewHolder.voiceBoxView.setVisibility(View.VISIBLE);

            friendViewHolder.voiceBoxView.setBackgroundResource(R.drawable.tidings_thespeakers_icon_online);

            // onOff 0 uses the offline icon with a gray badge; any other value uses the online
            // icon with a round badge. With an empty didName the text is cleared and only the icon
            // is set.
            if (friend.getOnOff() == 0) {
                if (!StringUtil.isEmpty(friend.getDidName())) {
                    TextBadgeHelper.setTextBadge(friend.getDidName(), friendViewHolder.voiceBoxView, R.drawable
                            .tidings_thespeakers_icon_offline, R.drawable.gray_round);
                } else {
                    friendViewHolder.voiceBoxView.setText("");
                    friendViewHolder.voiceBoxView.setBackgroundResource(R.drawable.tidings_thespeakers_icon_offline);
                }
            } else {
                if (!StringUtil.isEmpty(friend.getDidName())) {
                    TextBadgeHelper.setTextBadge(friend.getDidName(), friendViewHolder.voiceBoxView, R.drawable
                            .tidings_thespeakers_icon_online, R.drawable.round);
                } else {
                    friendViewHolder.voiceBoxView.setText("");
                    friendViewHolder.voiceBoxView.setBackgroundResource(R.drawable.tidings_thespeakers_icon_online);
                }
            }

            // For devices the second line shows the friend name instead of a phone number.
            friendViewHolder.phoneView.setText(friend.getFriendName());
        } else {
            // Any other type uses the megaphone icon; unlike type 2, only onOff 1 counts as active
            // here, so 0, 2 and any other value take the disabled icon.
            friendViewHolder.iconView.setVisibility(View.INVISIBLE);
            friendViewHolder.voiceBoxView.setVisibility(View.VISIBLE);
            friendViewHolder.voiceBoxView.setBackgroundResource(R.drawable.asset_megaphone_70_70_ico_normal);
            // Text is cleared up front, so the empty-didName branches below only need to set the
            // background.
            friendViewHolder.voiceBoxView.setText("");

            if (friend.getOnOff() == 1) {
                if (!StringUtil.isEmpty(friend.getDidName())) {
                    TextBadgeHelper.setTextBadge(friend.getDidName(), friendViewHolder.voiceBoxView, R.drawable
                            .asset_megaphone_70_70_ico_normal, R.drawable.round);
                } else {
                    friendViewHolder.voiceBoxView.setBackgroundResource(R.drawable.asset_megaphone_70_70_ico_normal);
                }
            } else {
                if (!StringUtil.isEmpty(friend.getDidName())) {
                    TextBadgeHelper.setTextBadge(friend.getDidName(), friendViewHolder.voiceBoxView, R.drawable
                            .asset_megaphone_70_70_ico_disabled, R.drawable.gray_round);
                } else {
                    friendViewHolder.voiceBoxView.setBackgroundResource(R.drawable.asset_megaphone_70_70_ico_disabled);
                }
            }
            friendViewHolder.phoneView.setText(friend.getFriendName());
        }

        // Hidden for type 1; for other types onOff 1, 0 and 2 pick the online, offline and
        // do-not-disturb images, and in friendMode 2 the last two also gray out both text lines.
        if (friend.getFriendType() == 1) {
            friendViewHolder.onlineView.setVisibility(View.INVISIBLE);
        } else {
            if (friend.getOnOff() == 1) {
                friendViewHolder.onlineView.setVisibility(View.VISIBLE);
                friendViewHolder.onlineView.setImageResource(R.drawable.contacts_online_img); //在线
            } else if (friend.getOnOff() == 0) {
                friendViewHolder.onlineView.setVisibility(View.VISIBLE);
                if (MyFriendsActivity.friendMode == 2) { //离线则显示灰色样式
                    friendViewHolder.onlineView.setImageResource(R.drawable.sharemusic_offline_img); //离线
                    friendViewHolder.nameView.setTextColor(activity.getResources().getColor(R.color.gray3));
                    friendViewHolder.phoneView.setTextColor(activity.getResources().getColor(R.color.gray3));
                } else {
                    friendViewHolder.onlineView.setImageResource(R.drawable.contacts_offline_img); //离线
                }
            } else if (friend.getOnOff() == 2) {
                friendViewHolder.onlineView.setVisibility(View.VISIBLE);
                if (MyFriendsActivity.friendMode == 2) {
                    friendViewHolder.onlineView.setImageResource(R.drawable.sharemusic_donotdisturb_img); //请勿打扰
                    friendViewHolder.nameView.setTextColor(activity.getResources().getColor(R.color.gray3));
                    friendViewHolder.phoneView.setTextColor(activity.getResources().getColor(R.color.gray3));
                } else {
                    friendViewHolder.onlineView.setImageResource(R.drawable.contacts_donotdisturb_img); //请勿打扰
                }
            }
        }
        // A letter heading appears only on the first friend of each section, since
        // getPositionForSection returns the first index with that code. Example: sorted initials
        // A, A, B give headings at indexes 0 and 2.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            friendViewHolder.indexLayout.setVisibility(View.VISIBLE);
            friendViewHolder.catalogView.setText(getSortKey(friend));
        } else {
            friendViewHolder.indexLayout.setVisibility(View.GONE);
        }

        /**
         * 当前分类下的最后一行的分割线不显示
         */
        int nextSection = position != friends.size() - 1 ? getSectionForPosition(position + 1) : 0; // 如果是最后一行，则最后一行的分割线不显示，否则就显示
        if (section != nextSection) {
            friendViewHolder.dividerView.setVisibility(View.GONE);
        } else {
            friendViewHolder.dividerView.setVisibility(View.VISIBLE);
        }

        // The contact-user badge appears only in friendMode 1.
        if (friend.getContactUser() == 1 && MyFriendsActivity.friendMode == 1) {
            friendViewHolder.contactUserView.setVisibility(View.VISIBLE);
        } else {
            friendViewHolder.contactUserView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取用于排序的首字母，非字母时为"#"
     */
    private String getSortKey(Friend sortKeyBean) {
        // The remark wins unless StringUtil.isEmpty reports it empty, in which case the name is
        // used.
        String sortKey = StringUtil.isEmpty(sortKeyBean.getFriendRemark()) ? sortKeyBean.getFriendName() :
                sortKeyBean.getFriendRemark();

        String sortString = pinyinConverter.toPinyin(sortKey);
        String sortLetter;
        if (TextUtils.isEmpty(sortString)) {
            sortLetter = "#";
        } else {
            // Only the first pinyin character counts; anything outside A to Z after upper-casing
            // becomes '#'. Example: "zhang" gives "Z", while "3abc" gives "#".
            sortLetter = sortString.substring(0, 1).toUpperCase();
            if (sortLetter.matches("[A-Z]")) {
                sortLetter = sortLetter.toUpperCase();
            } else {
                sortLetter = "#";
            }
        }
        return sortLetter;
    }

    /**
     * Adds one row for the header and one for the nested soundbox list on top of friends, matching
     * the offsets in onBindViewHolder. Example: 5 friends, a header and soundbox friends give 7
     * rows.
     */
    @Override
    public int getItemCount() {
        if (!soundboxFriends.isEmpty()) {
            if (headerFriend != null) {
                return friends.size() + 2;
            } else {
                return friends.size() + 1;
            }
        } else {
            if (headerFriend != null) {
                return friends.size() + 1;
            } else {
                return friends.size();
            }
        }
    }

    /**
     * Type 0 marks the nested soundbox row, which sits just after the header when there is one;
     * every other row, header included, is type 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (!soundboxFriends.isEmpty()) {
            if (headerFriend != null) {
                if (1 == position) {
                    return 0;
                }
            } else {
                if (0 == position) {
                    return 0;
                }
            }
        }
        return 1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * A linear scan that recomputes pinyin for each friend it checks; it returns the first index
     * whose section code equals sectionIndex, or -1 when no friend has that initial. Because
     * friends is sorted by initial, the first match starts that letter's run.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < friends.size(); i++) {
            int sectionCode = getSectionCode(friends.get(i));
            if ((char) sectionCode == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the character code of the letter, for example 65 for 'A', or 35 for '#'.
     */
    private int getSectionCode(Friend friend) {
        String sortKey = getSortKey(friend);
        return sortKey.matches("[A-Z]") ? (int) sortKey.toUpperCase().charAt(0) : (int) "#".charAt(0);
    }

    @Override
    public int getSectionForPosition(int position) {
        // position is an index into friends, not an adapter position; callers in this class pass
        // the already offset index.
        return getSectionCode(friends.get(position));
    }

    @Override
    public void onClick(View v) {
        //接收传递过去的点击事件
        if (onFriendClickListener != null) {
            // The Friend comes from the tag set when the row was bound.
            onFriendClickListener.onFriendClick((Friend) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        //接收传递过去的点击事件
        if (onFriendLongClickListener != null) {
            onFriendLongClickListener.onFriendLongClick((Friend) v.getTag());
        }
        // Returning true consumes the long press, so the same gesture does not also fire onClick,
        // even when no listener is set.
        return true;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Orders by initial letter only, with '#' after every letter; friends sharing an initial
        // compare equal, so the stable sort keeps their previous order.
        Friend bean1 = (Friend) o1;
        Friend bean2 = (Friend) o2;

        String firstString = getSortKey(bean1);
        String secondString = getSortKey(bean2);
        if ("#".equals(firstString)) {
            return "#".equals(secondString) ? 0 : 1;
        } else if ("#".equals(secondString)) {
            return -1;
        }

        return getSortKey(bean1).compareTo(getSortKey(bean2));
    }

    /**
     * Caches the sub-views of one friend row; the header row is bound through this holder too.
     */
    public static final class FriendViewHolder extends RecyclerView.ViewHolder {

        private TextView catalogView;
        private TextView voiceBoxView;
        private LinearLayout indexLayout, friendLayout;
        private RoundImageView iconView;
        private TextView nameView;
        private TextView phoneView;
        private TextView dividerView;
        private ImageView onlineView;
        private ImageView noviceGuideView; //新手指导
        private ImageView contactUserView;
        private ImageView soundboxStateView; //声音盒子状态

        public FriendViewHolder(View itemView) {
            super(itemView);
            catalogView = (TextView) itemView.findViewById(R.id.catalog);
            voiceBoxView = (TextView) itemView.findViewById(R.id.voicebox);
            indexLayout = (LinearLayout) itemView.findViewById(R.id.index);
            friendLayout = (LinearLayout) itemView.findViewById(R.id.friend_ll);
            iconView = (RoundImageView) itemView.findViewById(R.id.item_friend_icon);
            nameView = (TextView) itemView.findViewById(R.id.item_friend_name);
            phoneView = (TextView) itemView.findViewById(R.id.item_friend_phone);
            dividerView = (TextView) itemView.findViewById(R.id.line);
            onlineView = (ImageView) itemView.findViewById(R.id.item_friend_online);
            noviceGuideView = (ImageView) itemView.findViewById(R.id.novice_guide);
            contactUserView = (ImageView) itemView.findViewById(R.id.contact_user);
            soundboxStateView = (ImageView) itemView.findViewById(R.id.soundbox_state);
        }
    }

    /**
     * Holds the nested RecyclerView that shows soundboxFriends inside a single adapter row.
     */
    public static final class StarViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView starList;

        public StarViewHolder(View itemView) {
            super(itemView);
            starList = (RecyclerView) itemView.findViewById(R.id.friend_star);
        }
    }

    /**
     * Receives the Friend from the clicked row's tag, which is null for the star row.
     */
    public interface OnFriendClickListener {
        void onFriendClick(Friend friend);
    }

    /**
     * Receives the Friend from the long-pressed row's tag, which is null for the star row.
     */
    public interface OnFriendLongClickListener {
        void onFriendLongClick(Friend friend);
    }

}
