/*
 * Drives a RecyclerView of friends that is sorted A–Z by the first letter of each friend's display
 * name, with every name that has no A–Z first letter grouped under "#" at the end. The same
 * sortKey feeds both the sort order and the SectionIndexer methods, so section lookups match the
 * row order. Binding picks an icon by friend type and an online-state image by onOff, and
 * highlights the current keyword. Each row's click hands the Friend stored in the item view's tag
 * to the registered listener.
 */
package com.cmcc.andmusic.adapter;

import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.pinyin.PinyinConverter;
import com.cmcc.andmusic.common.utils.HighlightTextUtils;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.soundbox.module.friends.ui.SearchFriendDirectoriesActivity;
import com.cmcc.andmusic.soundbox.module.message.bean.Friend;
import com.cmcc.andmusic.soundbox.module.music.utils.TextBadgeHelper;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.widget.RoundImageView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 好友RecyclerView adapter
 */

public final class FriendListAdapter extends RecyclerView.Adapter implements View.OnClickListener, SectionIndexer, Comparator {

    /**
     * Used as the inflation context and for colour lookups; the static sourceType on its class
     * switches the offline and do-not-disturb styling.
     */
    private SearchFriendDirectoriesActivity activity;
    public List<Friend> friends = null;
    /**
     * When null, row clicks are silently ignored.
     */
    public OnFriendClickListener listener = null;

    @Override
    public final void onClick(View v) {
        // The tag is set to the bound Friend in onBindViewHolder, so the click always reports the
        // row's current friend even after recycling.
        if (listener != null)
            listener.onFriendClick((Friend) v.getTag());
    }

    public FriendListAdapter(SearchFriendDirectoriesActivity activity, List<Friend> friends, boolean enabled) {
        this.activity = activity;
        this.friends = friends;
        this.enabled = enabled;
        // Sorts the caller's list in place, so the caller sees the new order. Field initializers,
        // including pinyin, run before this body, so compare can use the converter here.
        Collections.sort(this.friends, this);
    }

    /**
     * Text to highlight in the name and second line; it is read at bind time, so a change shows
     * only after rows are rebound.
     */
    public String keyword;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.lv_item_friends, parent, false);
        FriendListViewHolder viewHolder = new FriendListViewHolder(itemView);
        // Set after the holder's constructor registers its own empty listener, so this adapter's
        // listener replaces it and handles the click.
        itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FriendListViewHolder viewHolder = (FriendListViewHolder) holder;
        // Every property is set on every bind because holders are reused; a property left unset
        // would keep the previous friend's state.
        viewHolder.friendLayout.setVisibility(View.VISIBLE);
        Friend friend = friends.get(position);
        viewHolder.itemView.setTag(friend);
        // Restores the colours captured when the holder was built, undoing any gray3 applied for
        // an offline or do-not-disturb friend in an earlier bind.
        viewHolder.nameView.setTextColor(viewHolder.nameColors);
        viewHolder.phoneView.setTextColor(viewHolder.phoneColors);
        // A non-null remark is shown in place of the friend's name.
        if (friend.getFriendRemark() != null) {
            HighlightTextUtils.highlight(viewHolder.nameView, friend.getFriendRemark(), keyword);
        } else {
            HighlightTextUtils.highlight(viewHolder.nameView, friend.getFriendName(), keyword);
        }
        viewHolder.iconView.setImageResource(R.drawable.me_user_icon);
        // Type 1 shows the user's avatar, loaded from the icon URL after StringUtil rewrites it,
        // plus the phone number. Other types hide the avatar, show a device badge view, and put
        // the friend's name on the second line.
        if (friend.getFriendType() == 1) {
            viewHolder.iconView.setVisibility(View.VISIBLE);
            viewHolder.voiceBoxView.setVisibility(View.GONE);
            String urlString = StringUtil.replaceXWithM(friend.getFriendIcon());
            ImageLoader.loadUserIcon(viewHolder.iconView, StringUtil.toHttpsUrl(urlString));
            HighlightTextUtils.highlight(viewHolder.phoneView, friend.getFriendPhone(), keyword);
        } else if (friend.getFriendType() == 2) {
            viewHolder.iconView.setVisibility(View.INVISIBLE);
            viewHolder.voiceBoxView.setVisibility(View.VISIBLE);
            viewHolder.voiceBoxView.setBackgroundResource(R.drawable.tidings_thespeakers_icon_online);
            // onOff 1 selects the online speaker image. When a device name is present it is drawn
            // as a text badge with a coloured or gray round background.
            if (friend.getOnOff() == 1) {
                if (!StringUtil.isEmpty(friend.getDidName())) {
                    TextBadgeHelper.setTextBadge(friend.getDidName(), viewHolder.voiceBoxView, R.drawable.tidings_thespeakers_icon_online, R.drawable.round);
                } else {
                    viewHolder.voiceBoxView.setBackgroundResource(R.drawable.tidings_thespeakers_icon_online);
                }
            } else {
                if (!StringUtil.isEmpty(friend.getDidName())) {
                    TextBadgeHelper.setTextBadge(friend.getDidName(), viewHolder.voiceBoxView, R.drawable.tidings_thespeakers_icon_offline, R.drawable.gray_round);
                } else {
                    viewHolder.voiceBoxView.setBackgroundResource(R.drawable.tidings_thespeakers_icon_offline);
                }
            }
            HighlightTextUtils.highlight(viewHolder.phoneView, friend.getFriendName(), keyword);

        } else {
            // Any type other than 1 or 2 uses the megaphone images, picking the normal or disabled
            // one by the same onOff test.
            viewHolder.iconView.setVisibility(View.INVISIBLE);
            viewHolder.voiceBoxView.setVisibility(View.VISIBLE);
            viewHolder.voiceBoxView.setBackgroundResource(R.drawable.asset_megaphone_70_70_ico_normal);
            if (friend.getOnOff() == 1) {//在线
                if (!StringUtil.isEmpty(friend.getDidName())) {
                    TextBadgeHelper.setTextBadge(friend.getDidName(), viewHolder.voiceBoxView, R.drawable.asset_megaphone_70_70_ico_normal, R.drawable.round);
                } else {
                    viewHolder.voiceBoxView.setBackgroundResource(R.drawable.asset_megaphone_70_70_ico_normal);
                }
            } else {
                if (!StringUtil.isEmpty(friend.getDidName())) {
                    TextBadgeHelper.setTextBadge(friend.getDidName(), viewHolder.voiceBoxView, R.drawable.asset_megaphone_70_70_ico_disabled, R.drawable.gray_round);
                } else {
                    viewHolder.voiceBoxView.setBackgroundResource(R.drawable.asset_megaphone_70_70_ico_disabled);
                }
            }

            HighlightTextUtils.highlight(viewHolder.phoneView, friend.getFriendName(), keyword);
        }
        // The online indicator applies only to non-user friends. onOff 0 and 2 pick offline and
        // do-not-disturb images, and when sourceType is 1 those cases also gray out both text
        // lines.
        if (friend.getFriendType() != 1) {
            if (friend.getOnOff() == 1) {
                viewHolder.onlineView.setVisibility(View.VISIBLE);
                viewHolder.onlineView.setImageResource(R.drawable.contacts_online_img);
            } else if (friend.getOnOff() == 0) {
                viewHolder.onlineView.setVisibility(View.VISIBLE);
                if (SearchFriendDirectoriesActivity.sourceType == 1) {
                    viewHolder.onlineView.setImageResource(R.drawable.sharemusic_offline_img);
                    viewHolder.nameView.setTextColor(activity.getResources().getColor(R.color.gray3));
                    viewHolder.phoneView.setTextColor(activity.getResources().getColor(R.color.gray3));
                } else {
                    viewHolder.onlineView.setImageResource(R.drawable.contacts_offline_img);
                }
            } else if (friend.getOnOff() == 2) {
                viewHolder.onlineView.setVisibility(View.VISIBLE);
                if (SearchFriendDirectoriesActivity.sourceType == 1) {
                    viewHolder.onlineView.setImageResource(R.drawable.sharemusic_donotdisturb_img);
                    viewHolder.nameView.setTextColor(activity.getResources().getColor(R.color.gray3));
                    viewHolder.phoneView.setTextColor(activity.getResources().getColor(R.color.gray3));
                } else {
                    viewHolder.onlineView.setImageResource(R.drawable.contacts_donotdisturb_img);
                }
            }
        } else {
            viewHolder.onlineView.setVisibility(View.INVISIBLE);
        }

        // The section header inside the row is always hidden in this adapter.
        viewHolder.indexView.setVisibility(View.GONE);

        // Only the final row hides its divider line.
        if (position == friends.size() - 1) {
            viewHolder.lineView.setVisibility(View.GONE);
        } else {
            viewHolder.lineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final int getItemCount() {
        return friends.size();
    }

    public interface OnFriendClickListener {
        void onFriendClick(Friend friend);
    }

    @Override
    public final int getSectionForPosition(int position) {
        // Returns a character code, not an index into getSections.
        return sectionOf(friends.get(position));
    }

    private int sectionOf(Friend mContact) {
        String name = sortKey(mContact);
        // name is already one upper-case letter or "#", so the result is that letter's code or the
        // code of '#'; for example key "B" gives 66 and "#" gives 35.
        return name.matches("[A-Z]") ? (int) name.toUpperCase().charAt(0) : (int) "#".charAt(0);
    }

    private String sortKey(Friend friend) {
        String name;
        // A remark that StringUtil.isEmpty accepts as present wins over the friend's name for
        // sorting and sectioning.
        if (StringUtil.isEmpty(friend.getFriendRemark())) {
            name = friend.getFriendName();
        } else {
            name = friend.getFriendRemark();
        }
        if (StringUtil.isEmpty(name)) {
            return "#";
        }
        // Only the first character of the pinyin form is kept and upper-cased. Anything outside
        // A–Z, such as a digit, collapses to "#".
        String n = pinyin.toPinyin(name).substring(0, 1).toUpperCase();
        return n.matches("[A-Z]") ? n.toUpperCase() : "#";
    }
    private PinyinConverter pinyin = PinyinConverter.getInstance();

    @Override
    public final Object[] getSections() {
        // No section labels are offered; callers use only the position and section mappings.
        return new Object[0];
    }

    @Override
    public final int getPositionForSection(int section) {
        // Linear scan that returns the first row of the wanted section; because the list is sorted
        // by the same key, that row starts the block. If no friend has that letter, -1 is
        // returned.
        for (int i = 0; i < friends.size(); i++) {
            Friend contact = friends.get(i);

            // The char cast keeps the value unchanged, since sectionOf only returns codes of A–Z
            // or '#'.
            if ((char) sectionOf(contact) == section)
                return i;
        }
        return -1;
    }

    private boolean enabled;

    @Override
    public final int compare(Object o1, Object o2) {
        Friend left = (Friend) o1;
        Friend right = (Friend) o2;
        String left_key = sortKey(left);
        String right_key = sortKey(right);
        // "#" sorts after every letter and ties with another "#", so ungrouped names end up at the
        // bottom; for example "B" versus "#" gives -1.
        if ("#".equals(left_key))
            return "#".equals(right_key) ? 0 : 1;
        if ("#".equals(right_key))
            return -1;
        // Keys are single letters, so friends sharing an initial compare equal, and the stable
        // Collections.sort keeps their incoming relative order.
        return sortKey(left).compareTo(sortKey(right));
    }

    /**
     * Holds the row's views plus the text colours found at inflation, which onBindViewHolder
     * restores on every bind.
     */
    public static final class FriendListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RoundImageView iconView;
        private TextView nameView;
        private TextView phoneView;
        private LinearLayout indexView;
        private ImageView onlineView;
        private TextView lineView;
        private LinearLayout friendLayout;
        private TextView voiceBoxView;
        private ColorStateList nameColors;
        private ColorStateList phoneColors;

        public FriendListViewHolder(View itemView) {
            super(itemView);
            voiceBoxView = (TextView) itemView.findViewById(R.id.voicebox);
            indexView = (LinearLayout) itemView.findViewById(R.id.index);
            friendLayout = (LinearLayout) itemView.findViewById(R.id.friend_ll);
            iconView = (RoundImageView) itemView.findViewById(R.id.item_friend_icon);
            nameView = (TextView) itemView.findViewById(R.id.item_friend_name);
            phoneView = (TextView) itemView.findViewById(R.id.item_friend_phone);
            lineView = (TextView) itemView.findViewById(R.id.line);
            onlineView = (ImageView) itemView.findViewById(R.id.item_friend_online);
            nameColors = nameView.getTextColors();
            phoneColors = phoneView.getTextColors();
            itemView.setOnClickListener(this);
        }

        /**
         * Empty; the adapter's listener, registered on the same item view afterwards, is the one
         * that handles clicks.
         */
        @Override
        public final void onClick(View v) {
        }
    }
}
