/*
 * Shows friend-search results in a RecyclerView, one row per entry in friends. onBindViewHolder
 * highlights searchKeyword in each name and phone number, loads the avatar from the icon URL after
 * StringUtil.replaceXWithM and toHttpsUrl, and styles the status view according to whether
 * getIsFriend() is 0. Tapping that status view on a row whose getIsFriend() is 0 opens
 * FriendVerificationActivity with the user's id as the "toUser" extra. searchKeyword is read only
 * at bind time, so rows show a new keyword only after the adapter is refreshed.
 */
package com.cmcc.andmusic.soundbox.module.music.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.utils.HighlightTextUtils;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.soundbox.module.friends.bean.SearchFriendInfo;
import com.cmcc.andmusic.soundbox.module.music.ui.FriendVerificationActivity;
import com.cmcc.andmusic.text.StatusBarHelper;
import com.cmcc.andmusic.text.StringUtil;

import java.util.List;

public final class FriendSearchAdapter extends RecyclerView.Adapter {

    private FriendViewHolder currentHolder;
    Activity activity;
    /**
     * Held by reference, so getItemCount and onBindViewHolder read the caller's list directly; the
     * caller's changes appear only after a notify call, and the list must not be null.
     */
    public List<SearchFriendInfo.ListBean> friends;
    /**
     * Highlighted in both name and phone on every bind; set it before binding, or refresh after
     * changing it.
     */
    public String searchKeyword;

    public FriendSearchAdapter(Activity activity, List<SearchFriendInfo.ListBean> friends) {
        this.activity = activity;
        this.friends = friends;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move whenever rows are inserted or removed.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // With a null root, the layout_* attributes on the row layout's root element are not
        // applied.
        View view = LayoutInflater.from(activity).inflate(R.layout.search_friends, null,
                false);
        currentHolder = new FriendViewHolder(view);
        return currentHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder t, int position) {
        final FriendViewHolder holder = (FriendViewHolder) t;
        // The position indexes friends directly; a null entry skips all binding, so a recycled
        // holder keeps the previous row's content.
        final SearchFriendInfo.ListBean bean = friends.get(position);
        if (bean != null) {
            HighlightTextUtils.highlight(holder.nameView, bean.getName(), searchKeyword);
            HighlightTextUtils.highlight(holder.phoneView, bean.getPhone(), searchKeyword);
            ImageLoader.loadUserIcon(holder.iconView, StringUtil.toHttpsUrl(StringUtil.replaceXWithM(bean.getIcon())));
            // 0 gets the add-friend button background with white text; any other value gets a
            // transparent background and the hint text color.
            if (bean.getIsFriend() == 0) {
                holder.onlineView.setBackgroundResource(R.drawable.button_add_friend);
                holder.onlineView.setTextColor(activity.getResources().getColor(R.color.white));
                holder.onlineView.setText("");
            } else {
                holder.onlineView.setBackgroundColor(Color.TRANSPARENT);
                holder.onlineView.setTextColor(activity.getResources().getColor(R.color.text_color_hint));
                holder.onlineView.setText("");
            }
            // The listener is set again on every bind, so a recycled holder never keeps the
            // previous row's bean.
            holder.onlineView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks for which isFastDoubleClick returns true are ignored.
                    if (!StatusBarHelper.isFastDoubleClick()) {
                        if (bean.getIsFriend() == 0) {
                            Intent intent = new Intent(activity, FriendVerificationActivity.class);
                            intent.putExtra("toUser", bean.getId());
                            activity.startActivity(intent);
                            // An exit animation of 0 means the current screen leaves without an
                            // animation while the verification screen slides in with
                            // pop_bottom_in.
                            activity.overridePendingTransition(R.anim.pop_bottom_in, 0);
                        }
                    }
                }
            });
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bean.getIsFriend() == 0) {

                    } else {

                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    /**
     * Looks up the row's five views once by id from the search_friends layout, so binding never
     * repeats findViewById.
     */
    public static final class FriendViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        TextView nameView;
        TextView phoneView;
        ImageView iconView;
        private TextView onlineView;

        public FriendViewHolder(View view) {
            super(view);
            itemLayout = (RelativeLayout) view.findViewById(R.id.layout);
            nameView = (TextView) view.findViewById(R.id.item_friend_name);
            phoneView = (TextView) view.findViewById(R.id.item_friend_phone);
            iconView = (ImageView) view.findViewById(R.id.item_friend_icon);
            onlineView = (TextView) view.findViewById(R.id.item_friend_online);
        }
    }
}
