/*
 * Shows search results as a flat list of SortModel rows, each with a name, phone, avatar and a
 * state-driven action button. The constructor sorts the list in place with compare(), but only
 * when it holds more than one entry. There are no letter headers, and only the last row hides its
 * divider. Inviting opens the phone's SMS composer with preset text, instead of making a network
 * request.
 */
package com.cmcc.andmusic.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.bean.SortModel;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.soundbox.module.message.bean.Contact;
import com.cmcc.andmusic.soundbox.module.music.ui.FriendVerificationActivity;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.widget.RoundImageView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class SearchResultAdapter extends RecyclerView.Adapter implements
        SectionIndexer, Comparator {
    /**
     * The caller's own list, reordered in place when it has at least two entries. Positions index
     * straight into it.
     */
    public List<SortModel> models = null;
    /**
     * Used to inflate rows, resolve colours and strings, and start screens.
     */
    Activity activity;

    /*创建Viewholder*/
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new SearchViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_friends_search, parent, false));
    }

    /*填充onCreateViewHolder方法返回的viewholder中的控件*/
    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        SearchViewHolder viewHolder = (SearchViewHolder) holder;
        final SortModel model = models.get(position);

        // A null entry skips binding, so the recycled holder keeps its old content.
        if (model == null) {
            return;
        }

        getSectionForPosition(position);

        // 最后一项不显示分割线
        if (position != models.size() - 1) {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dividerView.setVisibility(View.GONE);
        }
        viewHolder.phoneView.setText(model.getPhone());
        // The title is chosen in this order: remark, then name, then the display name of a contact
        // found by phone, and otherwise "未知".
        if (StringUtil.isEmpty(model.getRemark())) {
            if (StringUtil.isEmpty(model.getName())) {
                Contact contact = Contact.findContactByPhone(model.getPhone());
                String name = contact == null ? "未知" : contact.getDisplayName();
                viewHolder.titleView.setText(name);
            } else {
                viewHolder.titleView.setText(model.getName());
            }
        } else {
            viewHolder.titleView.setText(model.getRemark());
        }
        // The default head is set before loading, so a recycled row does not show the previous
        // avatar.
        viewHolder.avatarView.setImageResource(R.drawable.head_default);
        if (!StringUtil.isEmpty(model.getIcon())) {
            ImageLoader.loadHead(viewHolder.avatarView,
                    StringUtil.toHttpsUrl(StringUtil.replaceXWithM(model.getIcon())));
        }

        // State 0 means invite, 1 means add and 2 means already added. Other values leave the
        // button as the recycled holder had it.
        switch (model.getState()) {
            case 0: {
                // 邀请
                viewHolder.actionButton.setText(R.string.invite);
                viewHolder.actionButton.setBackgroundResource(R.drawable.button_invitation_friend);
                viewHolder.actionButton.setTextColor(activity.getResources().getColor(
                        R.color.text_color_black));
                viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens an SMS composer addressed to the entry's phone through a smsto:
                        // URI, with the body taken from R.string.send_sms.
                        Uri mSmsto = Uri.parse("smsto:" + model.getPhone());
                        Intent intent = new Intent(Intent.ACTION_SENDTO, mSmsto);
                        intent.putExtra("sms_body", activity.getResources().getString(R.string.send_sms));
                        activity.startActivity(intent);
                    }
                });
            }
            break;
            case 1: {
                // 加好友
                viewHolder.actionButton.setText(R.string.add);
                viewHolder.actionButton.setBackgroundResource(R.drawable.button_add_friend);
                viewHolder.actionButton.setTextColor(activity.getResources().getColor(R.color.white));
                viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, FriendVerificationActivity.class);
                        // FriendVerificationActivity reads the target user's id from "toUser".
                        intent.putExtra("toUser", model.getId());
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.pop_bottom_in, 0);
                    }
                });
            }
            break;
            case 2: {
                // 已添加
                viewHolder.actionButton.setText(R.string.added);
                // The background becomes transparent, and the button is disabled until a later
                // bind to state 0 or 1 sets a listener and makes it clickable again.
                viewHolder.actionButton.setBackgroundColor(0);
                viewHolder.actionButton.setTextColor(activity.getResources().getColor(
                        R.color.text_color_unclick));
                viewHolder.actionButton.setClickable(false);
            }
            break;
            default:
                break;
        }
    }

    public SearchResultAdapter(Activity activity, List<SortModel> models) {
        this.activity = activity;
        this.models = models;
        // A list with zero or one entry is already ordered, so sorting is skipped.
        if (this.models != null && this.models.size() > 1) {
            Collections.sort(this.models, this);
        }
    }

    @Override
    public final int getItemCount() {
        return models.size();
    }

    @Override
    public final Object[] getSections() {
        // No section array is given. Sections are character codes.
        return null;
    }

    /* 取得当前section的position*/
    @Override
    public final int getPositionForSection(int section) {
        // Returns the first index whose sort character equals the section, or -1 when there is
        // none.
        for (int i = 0; i < models.size(); i++) {
            if ((char)models.get(i).getSortLetterChar() == section) {
                return i;
            }
        }
        return -1;
    }

    /* 根据position取得section*/
    @Override
    public final int getSectionForPosition(int position) {
        // The entry's sort character as an int, the same value getPositionForSection matches
        // against.
        return models.get(position).getSortLetterChar();
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        int result;
        SortModel u0 = (SortModel) lhs;
        SortModel u1 = (SortModel) rhs;
        String sortLetter0 = u0.getSortLetter();
        String sortLetter1 = u1.getSortLetter();
        // "#" always sorts after other letters. When either letter is null and neither is "#", the
        // pair counts as equal.
        if ("#".equals(sortLetter0) || "#".equals(sortLetter1)) {
            if ("#".equals(sortLetter0) && "#".equals(sortLetter1)) {
                result = 0;
            } else if ("#".equals(sortLetter0)) {
                result = 1;
            } else if ("#".equals(sortLetter1)) {
                result = -1;
            } else {
                result = 0;
            }
        } else if (sortLetter0 != null && sortLetter1 != null) {
            result = sortLetter0.compareTo(sortLetter1);
        } else {
            result = 0;
        }
        // Ties between non-null letters are broken by state in descending order, so for the same
        // letter, state 2 comes before 1, which comes before 0. Pairs with a null letter get no
        // tie-break.
        if (sortLetter0 != null && sortLetter1 != null && result == 0) {
            int phone0 = u0.getState();
            int phone1 = u1.getState();
            result = ((Integer)phone1).compareTo(phone0);
        }
        return result;
    }

    /*
    搜索Viewholder
     */

    public final static class SearchViewHolder extends RecyclerView.ViewHolder {
        /*头像*/
        private RoundImageView avatarView;
        /*昵称*/
        private TextView titleView;
        /*分割线*/
        private TextView dividerView;
        /*电话号码*/
        private TextView phoneView;
        /*操作按钮，邀请/加好友/已添加*/
        private TextView actionButton;

        /**
         * These view ids belong to R.layout.item_friends_search.
         */
        public SearchViewHolder(View itemView) {
            super(itemView);
            avatarView = (RoundImageView) itemView.findViewById(R.id.add_head);
            titleView = (TextView) itemView.findViewById(R.id.title);
            dividerView = (TextView) itemView.findViewById(R.id.line);
            phoneView = (TextView) itemView.findViewById(R.id.phone);
            actionButton = (TextView) itemView.findViewById(R.id.add_action_button);
        }
    }
}
