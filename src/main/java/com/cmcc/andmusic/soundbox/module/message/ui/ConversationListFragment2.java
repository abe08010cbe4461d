/*
 * Shows the chat sessions in one RecyclerView whose first row is the system conversation when
 * there is one. On every resume it asks ConversationPresenter for stored and server data, and the
 * presenter answers through the show callbacks. Each callback updates the conversations list or
 * systemConversation and then calls refresh. EventBus pushes for chats and for blocking friends
 * trigger partial or full reloads. refresh restores the sort order, redraws, and publishes the
 * unread total both to MessageBadgeManager and as an UnreadMesageNumBean event.
 */
package com.cmcc.andmusic.soundbox.module.message.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.base.MvpFragment;
import com.cmcc.andmusic.bean.UserInfo;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.soundbox.module.message.bean.BasicPushMessage;
import com.cmcc.andmusic.soundbox.module.message.bean.Conversation;
import com.cmcc.andmusic.soundbox.module.message.bean.PushBadFriend;
import com.cmcc.andmusic.soundbox.module.message.bean.SystemConversation;
import com.cmcc.andmusic.soundbox.module.message.bean.UnreadMesageNumBean;
import com.cmcc.andmusic.soundbox.module.message.manager.MessageBadgeManager;
import com.cmcc.andmusic.soundbox.module.message.ui.contract.ConversationView;
import com.cmcc.andmusic.soundbox.module.message.ui.presenter.ConversationPresenter;
import com.cmcc.andmusic.soundbox.module.message.util.TimeFormatter;
import com.cmcc.andmusic.text.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The messages tab of the home screen: the system notices row on top, then the chats, newest
 * first. Each time it shows, the stored lists appear at once and ConversationPresenter syncs them
 * with the server; a push for a chat refreshes that chat's row. The unread total goes to the tab
 * badge.
 */
public class ConversationListFragment2 extends MvpFragment<ConversationView, ConversationPresenter> implements ConversationView {

    /**
     * Chats without the system conversation; ConversationAdapter reads this list directly, so
     * every change must end with refresh to redraw.
     */
    private final List<Conversation> conversations = new ArrayList<>();
    /**
     * Null until the presenter supplies it; once set it occupies adapter position 0 and its msgNum
     * counts toward the unread total.
     */
    private SystemConversation systemConversation;
    private ConversationAdapter adapter;

    @Override
    protected ConversationPresenter createPresenter() {
        return new ConversationPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation_list, container, false);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.conversation_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Created here, so until the view exists refresh skips only the redraw.
        adapter = new ConversationAdapter();
        list.setAdapter(adapter);
        // Guarded because EventBus throws when the same subscriber registers twice, which a
        // recreated view would otherwise do.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each of the four calls answers through a show callback, and each callback ends in
        // refresh, so the rows may redraw several times per resume in whatever order the answers
        // arrive.
        ConversationPresenter presenter = presenterDelegate.getPresenter();
        presenter.loadConversations();
        presenter.loadSystemConversations();
        presenter.syncConversations();
        presenter.loadSystemSession();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered together with the view, so pushes that arrive while the view is gone do not
        // reach the presenter.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * A chat message pushed while the home screen is on top: its row is fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushMessage(BasicPushMessage message) {
        // Friend id "-1" with friendType 1 marks a system push, which reloads the system row
        // instead of a chat row.
        if ("-1".equals(message.getFriendId()) && message.getFriendType() == 1) {
            presenterDelegate.getPresenter().loadSystemSession();
        } else {
            // Any other push reloads only the one chat identified by its friend id and type.
            presenterDelegate.getPresenter().loadConversation(message.getFriendId(), message.getFriendType());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBadFriend(PushBadFriend badFriend) {
        // The whole stored list is reloaded, not just the blocker's row.
        presenterDelegate.getPresenter().loadConversations();
    }

    @Override
    public void showConversations(List<Conversation> list) {
        conversations.clear();
        // Rows with friend id "-1" are dropped as well as SystemConversation instances, so the
        // system row never appears twice.
        for (Conversation conversation : list) {
            // the system conversation has its own row
            if (!(conversation instanceof SystemConversation) && !"-1".equals(conversation.getFriendId())) {
                conversations.add(conversation);
            }
        }
        refresh();
    }

    @Override
    public void showConversation(Conversation conversation) {
        // A null answer leaves the list unchanged and skips the redraw.
        if (conversation == null) {
            return;
        }
        // Matching is by friend id only, so an older row for the same friend is removed before the
        // new one is added; the friend ids of stored rows must not be null here.
        for (int i = 0; i < conversations.size(); i++) {
            if (conversations.get(i).getFriendId().equals(conversation.getFriendId())) {
                conversations.remove(i);
                break;
            }
        }
        // Appended at the end; refresh then moves it into place by time.
        conversations.add(conversation);
        refresh();
    }

    @Override
    public void showSystemConversations(List<SystemConversation> list) {
        // Only the first element is used, and get(0) throws IndexOutOfBoundsException on an empty
        // list.
        systemConversation = list.get(0);
        refresh();
    }

    @Override
    public void showSystemConversation(SystemConversation conversation) {
        systemConversation = conversation;
        refresh();
    }

    @Override
    public void onSyncResult(boolean result) {
    }

    /**
     * Sorts the chats newest first, redraws and hands the unread total to the tab badge.
     */
    private void refresh() {
        Collections.sort(conversations, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation c1, Conversation c2) {
                // Times are compared as strings, newest first, and a missing time counts as empty,
                // which sorts last. "10:05" sorts before "09:30", but "9:30" would sort before
                // "10:05", so the order follows time only while every value has the same fixed
                // width.
                String t1 = c1.getCreateTime() == null ? "" : c1.getCreateTime();
                String t2 = c2.getCreateTime() == null ? "" : c2.getCreateTime();
                return t2.compareTo(t1);
            }
        });
        // The total includes the system row; for example, a system count of 2 plus chats with 1
        // and 3 gives 6.
        int unread = systemConversation == null ? 0 : systemConversation.getMsgNum();
        for (Conversation conversation : conversations) {
            unread += conversation.getMsgNum();
        }
        // The redraw is skipped when no adapter exists yet, but the count is still published.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The total is stored in the singleton and also posted on EventBus as text.
        MessageBadgeManager.getInstance().setUnreadCount(unread);
        UnreadMesageNumBean bean = new UnreadMesageNumBean();
        bean.setMsgNum(String.valueOf(unread));
        EventBus.getDefault().post(bean);
    }

    private void open(Conversation conversation) {
        // Identity check: only the exact systemConversation object opens the notice screen.
        if (conversation == systemConversation) {
            startActivity(new Intent(getActivity(), SystemNotificationActivity.class));
            return;
        }
        UserInfo me = BaseApplication.getInstance().getUserInfo();
        // Passes the signed-in user's icon to the chat, or null when no user info is loaded.
        ConversationActivity.start(getActivity(), conversation, me == null ? null : me.getMemberIcon());
    }

    final class ConversationAdapter extends RecyclerView.Adapter<ConversationHolder> {

        /**
         * Maps adapter positions to data: with a system row, position 0 is that row and position n
         * is conversations.get(n - 1); without one, positions match directly. For example,
         * position 3 with a system row gives conversations.get(2).
         */
        private Conversation get(int position) {
            if (systemConversation != null) {
                return position == 0 ? systemConversation : conversations.get(position - 1);
            }
            return conversations.get(position);
        }

        @Override
        public int getItemCount() {
            // Adds one row when systemConversation is set, matching the offset used by get.
            return conversations.size() + (systemConversation == null ? 0 : 1);
        }

        @Override
        public ConversationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ConversationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation, parent, false));
        }

        @Override
        public void onBindViewHolder(ConversationHolder holder, int position) {
            final Conversation conversation = get(position);
            // The system row uses a fixed icon and falls back to the notice title when it has no
            // name; chat rows prefer the remark over the friend name.
            if (conversation == systemConversation) {
                holder.head.setImageResource(R.drawable.msg_head_default_70_icon);
                holder.name.setText(StringUtil.isEmpty(conversation.getFriendName()) ? getString(R.string.system_notification) : conversation.getFriendName());
            } else {
                ImageLoader.loadUserIcon(holder.head, conversation.getFriendIcon());
                holder.name.setText(StringUtil.isEmpty(conversation.getFriendRemark()) ? conversation.getFriendName() : conversation.getFriendRemark());
            }
            holder.content.setText(conversation.getMsgContent());
            holder.time.setText(TimeFormatter.formatTime(conversation.getCreateTime()));
            // The unread mark is hidden for zero or negative counts, but its text is set either
            // way.
            holder.unread.setVisibility(conversation.getMsgNum() > 0 ? View.VISIBLE : View.GONE);
            holder.unread.setText(String.valueOf(conversation.getMsgNum()));
            // The listener is rebound on each bind, so a recycled holder opens the conversation it
            // now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(conversation);
                }
            });
        }
    }

    /**
     * Finds the five row views once per inflated row, so binding does no view lookups.
     */
    static final class ConversationHolder extends RecyclerView.ViewHolder {
        final ImageView head;
        final TextView name;
        final TextView content;
        final TextView time;
        final TextView unread;

        ConversationHolder(View itemView) {
            super(itemView);
            head = (ImageView) itemView.findViewById(R.id.conversation_head);
            name = (TextView) itemView.findViewById(R.id.conversation_name);
            content = (TextView) itemView.findViewById(R.id.conversation_content);
            time = (TextView) itemView.findViewById(R.id.conversation_time);
            unread = (TextView) itemView.findViewById(R.id.conversation_unread);
        }
    }
}
