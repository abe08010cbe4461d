/*
 * Builds a contact list: the user's own entry first, an optional nested list of star friends, then
 * all friends sorted by the first pinyin letter of their remark or name, with "#" last. The
 * adapter is its own Comparator and sorts the list in place in the constructor and in
 * updateFriends. onBindViewHolder maps each adapter position to a friend index by subtracting the
 * rows above it. bindFriend then uses the SectionIndexer methods, keyed by the sort letter's char
 * code, to show a letter header on the first friend of each group and hide the divider on the last
 * one. Row taps reach listener through the Friend stored in each view's tag.
 */
package com.cmcc.andmusic.soundbox.module.device.ui.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.common.pinyin.PinyinConverter;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.soundbox.module.message.bean.Friend;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.widget.RoundImageView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

public final class FriendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener, SectionIndexer, Comparator {

    private BaseActivity activity;
    private List<Friend> friends;
    /**
     * Must not be null: getItemCount, getItemViewType and onBindViewHolder all call isEmpty on it.
     */
    private List<Friend> starFriends;
    public OnFriendClickListener listener = null;
    private OnFriendLongClickListener longClickListener = null;
    private PinyinConverter pinyinConverter = PinyinConverter.getInstance();
    /**
     * Shown in row 0; until updateFriends supplies it, row 0 only has its online icon hidden.
     */
    private Friend selfFriend;
    /**
     * Passed on to the nested FriendListAdapter2.
     */
    private String title;

    public interface OnFriendClickListener {
        void onFriendClick(Friend friend);
    }

    public interface OnFriendLongClickListener {
    }

    public final static class FriendViewHolder extends RecyclerView.ViewHolder {

        private TextView catalogText;
        private TextView statusView;
        private LinearLayout indexLayout;
        private RoundImageView iconView;
        private TextView nameView;
        private TextView phoneView;
        private TextView divider;
        private LinearLayout friendLayout;
        private ImageView onlineIcon;

        public FriendViewHolder(View view) {
            super(view);
            catalogText = (TextView) view.findViewById(R.id.catalog);
            statusView = (TextView) view.findViewById(R.id.voicebox);
            indexLayout = (LinearLayout) view.findViewById(R.id.index);
            iconView = (RoundImageView) view.findViewById(R.id.item_friend_icon);
            nameView = (TextView) view.findViewById(R.id.item_friend_name);
            phoneView = (TextView) view.findViewById(R.id.item_friend_phone);
            divider = (TextView) view.findViewById(R.id.line);
            onlineIcon = (ImageView) view.findViewById(R.id.item_friend_online);
            friendLayout = (LinearLayout) view.findViewById(R.id.friend_ll);
        }
    }

    public final static class StarViewHolder extends RecyclerView.ViewHolder {

        /**
         * Nested list that shows the star friends.
         */
        private RecyclerView starList;

        public StarViewHolder(View view) {
            super(view);
            starList = (RecyclerView) view.findViewById(R.id.friend_star);
        }
    }

    // names without a letter initial ("#") sort last
    @Override
    public final int compare(Object lhs, Object rhs) {
        Friend one = (Friend) lhs;
        Friend other = (Friend) rhs;
        String oneKey = getSortKey(one);
        String otherKey = getSortKey(other);
        if ("#".equals(oneKey)) {
            return "#".equals(otherKey) ? 0 : 1;
        }
        if ("#".equals(otherKey)) {
            return -1;
        }
        // Both keys are single letters at this point, so this gives alphabetical order, e.g. "B"
        // before "L".
        return getSortKey(one).compareTo(getSortKey(other));
    }

    public FriendListAdapter(BaseActivity activity, List<Friend> friends, List<Friend> starFriends, String title) {
        this.activity = activity;
        this.friends = friends;
        this.starFriends = starFriends;
        this.title = title;
        // The caller's list is sorted in place.
        if (this.friends != null && !this.friends.isEmpty()) {
            Collections.sort(this.friends, this);
        }
    }

    public final void updateFriends(List<Friend> friends, List<Friend> starFriends, Friend self) {
        // Replaces all three lists and the self entry, re-sorts friends in place and redraws every
        // row.
        this.selfFriend = self;
        this.friends = friends;
        this.starFriends = starFriends;
        if (this.friends != null && !this.friends.isEmpty()) {
            Collections.sort(this.friends, this);
        }
        notifyDataSetChanged();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if ((viewHolder instanceof StarViewHolder)) {
            StarViewHolder holder = (StarViewHolder) viewHolder;
            // A new layout manager and FriendListAdapter2 are built on every bind; orientation 1
            // is LinearLayoutManager.VERTICAL.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity);
            layoutManager.setOrientation(1);
            holder.starList.setLayoutManager(layoutManager);
            FriendListAdapter2 starAdapter = new FriendListAdapter2(this.activity, this.starFriends, this.title);
            holder.starList.setAdapter(starAdapter);
            return;
        }
        FriendViewHolder friendHolder = (FriendViewHolder) viewHolder;
        // row 0 is the user's own entry; with star friends, row 1 holds the star list
        if (this.starFriends.isEmpty()) {
            if (position == 0) {
                bindSelfFriend(friendHolder);
            } else {
                bindFriend(friendHolder, position - 1);
            }
        } else if (position == 0) {
            bindSelfFriend(friendHolder);
        } else {
            bindFriend(friendHolder, position - 2);
        }
    }

    /**
     * Draws the user's own row in black and hint colors with no letter header; a non-null remark
     * wins over the name.
     */
    private void bindSelfFriend(FriendViewHolder holder) {
        if (this.selfFriend != null) {
            holder.itemView.setTag(this.selfFriend);
            holder.onlineIcon.setVisibility(View.INVISIBLE);
            holder.friendLayout.setVisibility(View.VISIBLE);
            holder.nameView.setTextColor(this.activity.getResources().getColor(R.color.text_color_black));
            holder.phoneView.setTextColor(this.activity.getResources().getColor(R.color.text_color_hint));
            holder.indexLayout.setVisibility(View.GONE);
            String remark = this.selfFriend.getFriendRemark();
            if (remark != null) {
                holder.nameView.setText(remark);
            } else {
                holder.nameView.setText(this.selfFriend.getFriendName());
            }
            holder.iconView.setVisibility(View.VISIBLE);
            holder.statusView.setVisibility(View.GONE);
            // The icon URL passes through replaceXWithM and then toHttpsUrl before it is loaded.
            ImageLoader.loadUserIcon(holder.iconView, StringUtil.toHttpsUrl(StringUtil.replaceXWithM(this.selfFriend.getFriendIcon())));
            holder.phoneView.setText(this.selfFriend.getFriendPhone());
        }
        // Runs even when selfFriend is null.
        holder.onlineIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * position here is an index into friends, already offset by onBindViewHolder.
     */
    private void bindFriend(FriendViewHolder holder, int position) {
        if (!this.friends.isEmpty()) {
            holder.friendLayout.setVisibility(View.VISIBLE);
        } else {
            holder.friendLayout.setVisibility(View.GONE);
        }
        Friend friend = this.friends.get(position);
        holder.itemView.setTag(friend);
        // A non-null remark, even an empty one, replaces the name here, whereas getSortKey treats
        // an empty remark as missing.
        if (friend.getFriendRemark() != null) {
            holder.nameView.setText(friend.getFriendRemark());
        } else {
            holder.nameView.setText(friend.getFriendName());
        }
        holder.iconView.setImageResource(R.drawable.me_user_icon);
        // Type 1 friends show a loaded photo and their phone; other types show a text badge, with
        // the friend name in the phone line.
        if (friend.getFriendType() == 1) {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.statusView.setVisibility(View.GONE);
            ImageLoader.loadUserIcon(holder.iconView, StringUtil.toHttpsUrl(StringUtil.replaceXWithM(friend.getFriendIcon())));
            holder.phoneView.setText(friend.getFriendPhone());
        } else {
            holder.iconView.setVisibility(View.INVISIBLE);
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setBackgroundResource(R.drawable.tidings_thespeakers_icon_online);
            holder.statusView.setText("");
            // Names shorter than two characters keep the default badge.
            if (!StringUtil.isEmpty(friend.getDidName()) && friend.getDidName().length() >= 2) {
                // a device whose name ends in two Chinese characters shows them as its avatar
                String one = friend.getDidName();
                // For a name like "Box客厅", oneChar is 客 and twoChar is 厅; for "客厅1", twoChar is
                // "1", so the default badge stays.
                String oneChar = one.substring(one.length() - 2, one.length() - 1);
                String twoChar = one.substring(one.length() - 1, one.length());
                boolean isOneChar = isChineseChar(oneChar);
                boolean isTwoChar = isChineseChar(twoChar);
                if (isOneChar && isTwoChar) {
                    holder.statusView.setBackgroundResource(R.drawable.round);
                    holder.statusView.setText(oneChar + twoChar);
                } else {
                    holder.statusView.setBackgroundResource(R.drawable.tidings_thespeakers_icon_online);
                }
            } else {
                holder.statusView.setBackgroundResource(R.drawable.tidings_thespeakers_icon_online);
            }
            holder.phoneView.setText(friend.getFriendName());
        }
        holder.onlineIcon.setVisibility(View.INVISIBLE);
        // A header shows only on the first friend of its section: with keys A, A, B, positions 0
        // and 2 get headers A and B.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.indexLayout.setVisibility(View.VISIBLE);
            holder.catalogText.setText(getSortKey(friend));
        } else {
            holder.indexLayout.setVisibility(View.GONE);
        }
        // For the last friend nextSection is 0, which equals no section key, so the last row never
        // shows a divider; elsewhere the divider is hidden before a change of letter.
        int nextSection = position != this.friends.size() + -1 ? getSectionForPosition(position + 1) : 0;
        if (section != nextSection) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    public static boolean isChineseChar(String str) {
        // find() succeeds if any character lies in the range 一 to 龥, so a longer string passes
        // with just one such character; callers here pass a single character.
        return Pattern.compile("[一-龥]").matcher(str).find();
    }

    private String getSortKey(Friend friend) {
        String name;
        // A null or empty remark falls back to the friend name.
        if (StringUtil.isEmpty(friend.getFriendRemark())) {
            name = friend.getFriendName();
        } else {
            name = friend.getFriendRemark();
        }
        // The first letter of the pinyin, upper-cased; anything that is not A–Z becomes "#", as
        // does an empty name.
        if (StringUtil.isEmpty(name)) {
            return "#";
        }
        // A name whose pinyin starts with "zhang" gives "Z"; a leading digit or symbol gives "#".
        String sortString = this.pinyinConverter.toPinyin(name).substring(0, 1).toUpperCase();
        if (sortString.matches("[A-Z]")) {
            return sortString.toUpperCase();
        }
        return "#";
    }

    @Override
    public final int getItemCount() {
        if (this.starFriends.isEmpty()) {
            // One extra row for the self entry, and two when the star list row is present.
            return this.friends.size() + 1;
        }
        return this.friends.size() + 2;
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 0, the star list, appears only at position 1 and only when star friends exist;
        // every other row is type 1.
        if (this.starFriends.isEmpty() || 1 != position) {
            return 1;
        }
        return 0;
    }

    @Override
    public final Object[] getSections() {
        return null;
    }

    @Override
    public final int getPositionForSection(int section) {
        // Linear scan that returns the first friend index whose section key equals section, or -1;
        // because friends is sorted, equal keys are adjacent and this is the start of the group.
        for (int i = 0; i < this.friends.size(); i++) {
            if (((char) getSectionKey(this.friends.get(i))) == section) {
                return i;
            }
        }
        return -1;
    }

    private int getSectionKey(Friend friend) {
        String sortChar = getSortKey(friend);
        // Letters map to their char code, e.g. "A" is 65; everything else maps to the code of "#",
        // which is 35.
        if (sortChar.matches("[A-Z]")) {
            return (int) sortChar.toUpperCase().charAt(0);
        }
        return (int) "#".charAt(0);
    }

    @Override
    public final int getSectionForPosition(int position) {
        // position is a friends index, not an adapter position.
        return getSectionKey(this.friends.get(position));
    }

    @Override
    public final void onClick(View v) {
        if (this.listener != null) {
            // The tag is the Friend stored by bindSelfFriend or bindFriend.
            this.listener.onFriendClick((Friend) v.getTag());
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (1 == viewType) {
            View view = LayoutInflater.from(this.activity).inflate(R.layout.lv_item_friends, parent, false);
            holder = new FriendViewHolder(view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        } else {
            View view = LayoutInflater.from(this.activity).inflate(R.layout.ry_friend_star, parent, false);
            holder = new StarViewHolder(view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }
        return holder;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Always returns true, so the long press is consumed and does not also fire a click.
        if (this.longClickListener == null) {
            return true;
        }
        v.getTag();
        return true;
    }

}
