/*
 * Shows a friend list as rows of SortModel entries, grouped under a header letter, each with an
 * action button that depends on the entry's state. The constructor sorts the given list in place
 * using the adapter's own compare(). That order is what makes entries with the same sort letter
 * sit next to each other. onBindViewHolder then relies on getSectionForPosition and
 * getPositionForSection to decide where letter headers and dividers appear. For each row, the
 * button either invites the contact by a POST request, opens the friend verification screen, or
 * shows as already added and not clickable.
 */
package com.cmcc.andmusic.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.bean.SortModel;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.soundbox.module.message.bean.Contact;
import com.cmcc.andmusic.soundbox.module.music.ui.FriendVerificationActivity;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.widget.RoundImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 好友模块列表适配器
 */
public final class ContactAdapter extends RecyclerView.Adapter implements
        SectionIndexer, Comparator {
    /**
     * The same list object the caller passes in, reordered by the constructor. Every adapter
     * position is an index into it, so any change to it must keep the compare() order, or the
     * headers and dividers will be placed wrongly.
     */
    public List<SortModel> models = null;
    /**
     * Used to inflate rows, resolve colours, start screens and tag network requests.
     */
    Activity activity;

    /*创建ViewHolder*/
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ContactViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_friends, parent, false));
    }

    /*填充onCreateViewHolder方法返回的holder中的控件*/
    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ContactViewHolder viewHolder = (ContactViewHolder) holder;
        final SortModel model = models.get(position);

        // A null entry returns before anything is bound, so the recycled holder keeps showing
        // whatever it last displayed.
        if (model == null) {
            return;
        }

        // The section is the character code of the entry's sort letter. The header is shown only
        // on the first position holding that code. For the rows A, A, B, the header appears at
        // positions 0 and 2 only.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewHolder.catalogView.setVisibility(View.VISIBLE);
            viewHolder.catalogView.setText(model.getSortLetter());
        } else {
            viewHolder.catalogView.setVisibility(View.GONE);
        }

        // The divider shows only when the next row is in the same section. The last row is
        // compared against 0, so it gets no divider unless its sort code is 0. For rows A, A, B:
        // position 0 shows a divider, position 1 (next is B) hides it, and position 2 (last) hides
        // it.
        if (section != (position != models.size() - 1 ? getSectionForPosition(position + 1) : 0)) {
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }

        viewHolder.phoneView.setText(model.getPhone());
        String name;
        // The name is chosen in this order: remark first, then name, then the display name of a
        // contact found by phone, and otherwise "未知".
        if (StringUtil.isEmpty(model.getRemark())) {
            if (StringUtil.isEmpty(model.getName())) {
                Contact contact = Contact.findContactByPhone(model.getPhone());
                name = contact == null ? "未知" : contact.getDisplayName();
            } else {
                name = model.getName();
            }
        } else {
            name = model.getRemark();
        }
        if (null != model.getPhone()) {
            // A row whose phone equals the logged-in user's phone gets "(我)" added and its button
            // hidden. INVISIBLE keeps the button's space, so the row layout does not shift.
            if (BaseApplication.getInstance().getUserInfo() != null
                    && model.getPhone().equals(BaseApplication.getInstance().getUserInfo().getMemberPhone())) {
                viewHolder.actionButton.setVisibility(View.INVISIBLE);
                name += "(我)";
            } else {
                viewHolder.actionButton.setVisibility(View.VISIBLE);
            }
        }
        viewHolder.titleView.setText(name);
        // Resetting to the default head first stops a recycled row from briefly showing the
        // previous entry's avatar while the new one loads.
        viewHolder.avatarView.setImageResource(R.drawable.head_default);
        if (!StringUtil.isEmpty(model.getIcon())) {
            ImageLoader.loadHead(viewHolder.avatarView,
                    StringUtil.toHttpsUrl(StringUtil.replaceXWithM(model.getIcon())));
        }
        // State 0 means invite, 1 means add friend and 2 means already added. Any other value
        // leaves the button exactly as the recycled holder last had it.
        switch (model.getState()) {
            case 0: {
                /*邀请按钮*/
                viewHolder.actionButton.setText(R.string.invite);
                viewHolder.actionButton.setBackgroundResource(R.drawable.button_invitation_friend);
                viewHolder.actionButton.setTextColor(activity.getResources().getColor(
                        R.color.text_color_black));
                viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = ApiUrls.getUrl("/musesapp/user/inviteDownload");
                        // The session parameters come from AppUtil and the invited phone is added
                        // to them. String.valueOf turns a null phone into the text "null" rather
                        // than failing.
                        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
                        params.put("memberPhone", String.valueOf(model.getPhone()));
                        PostFormBuilder builder = OkHttpUtils.post().url(
                                url).params(params);
                        // Tags the request with the activity, so it can be handled together with
                        // other requests carrying that tag.
                        builder.tag(activity);
                        builder.build().execute(new MyCallback<BaseAckMsg<Object>>() {

                            @Override
                            public void onResult(int callbackType, BaseAckMsg<Object> result, int dataType) {
                                // callbackType 1 is the only case that reacts. The toast is
                                // skipped once the activity is destroyed, so nothing is shown for
                                // a screen that is gone.
                                switch (callbackType) {
                                    case 1:
                                        if (!activity.isDestroyed()) {
                                            ToastUtils.show("发送成功");
                                        }
                                        break;

                                    default:
                                        break;
                                }
                            }

                            @Override
                            public void onErrors(Call call, Exception e, int errorType) {

                            }

                        });
                    }
                });
            }
            break;
            case 1: {
                /*加好友按钮*/
                viewHolder.actionButton.setText(R.string.add);
                viewHolder.actionButton.setBackgroundResource(R.drawable.button_add_friend);
                viewHolder.actionButton.setTextColor(activity.getResources().getColor(R.color.white));
                viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        /*跳转至添加好友详情页面*/
                        Intent intent = new Intent(activity, FriendVerificationActivity.class);
                        // The receiving screen reads the target user's id from the "toUser" extra.
                        intent.putExtra("toUser", model.getId());
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.pop_bottom_in, 0);
                    }
                });
            }
            break;
            case 2: {
                /*已添加好友按钮*/
                viewHolder.actionButton.setText(R.string.added);
                // A colour of 0 makes the background fully transparent. setClickable(false)
                // disables the listener left over from an earlier binding. States 0 and 1 make the
                // button clickable again, because setOnClickListener does that.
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

    public ContactAdapter(Activity activity, List<SortModel> models) {
        this.activity = activity;
        this.models = models;
        // Collections.sort reorders the caller's list itself, not a copy.
        Collections.sort(this.models, this);
    }

    @Override
    public final int getItemCount() {
        return models.size();
    }

    @Override
    public final Object[] getSections() {
        // No section array is given. Sections here are character codes, not indexes into an array.
        return null;
    }

    /* 取得当前section的position*/
    @Override
    public final int getPositionForSection(int section) {
        // A linear scan for the first entry whose sort character equals the section. It returns -1
        // when no entry has it.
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
        // Returns the entry's sort character widened to int. getPositionForSection compares
        // against this same value.
        return models.get(position).getSortLetterChar();
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        int result;
        SortModel u0 = (SortModel) lhs;
        SortModel u1 = (SortModel) rhs;
        String sortLetter0 = u0.getSortLetter();
        String sortLetter1 = u1.getSortLetter();
        // An entry whose sort letter is "#" always sorts after lettered entries, and two "#"
        // entries tie. All other letters compare as plain strings.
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
        } else {
            result = sortLetter0.compareTo(sortLetter1);
        }
        // Ties are broken by state in descending order, even though the variables are named phone0
        // and phone1. Within the letter A, a state-2 entry comes before state 1, which comes
        // before state 0.
        if (result == 0) {
            int phone0 = u0.getState();
            int phone1 = u1.getState();
            result = ((Integer)phone1).compareTo(phone0);
        }
        return result;
    }

    /*
    ViewHolder
     */

    public final static class ContactViewHolder extends RecyclerView.ViewHolder {
        /*头像*/
        private RoundImageView avatarView;
        /*昵称*/
        private TextView titleView;
        /*分割线*/
        private TextView dividerView;
        /*分组的分割字母标题*/
        private TextView catalogView;
        /*电话号码*/
        private TextView phoneView;
        /*操作按钮，邀请/加好友/已添加*/
        private TextView actionButton;

        /**
         * These view ids belong to R.layout.item_friends. Each lookup happens once per holder, not
         * on every bind.
         */
        public ContactViewHolder(View itemView) {
            super(itemView);
            avatarView = (RoundImageView) itemView.findViewById(R.id.add_head);
            titleView = (TextView) itemView.findViewById(R.id.title);
            dividerView = (TextView) itemView.findViewById(R.id.line);
            catalogView = (TextView) itemView.findViewById(R.id.catalog);
            phoneView = (TextView) itemView.findViewById(R.id.phone);
            actionButton = (TextView) itemView.findViewById(R.id.add_action_button);
        }
    }
}
