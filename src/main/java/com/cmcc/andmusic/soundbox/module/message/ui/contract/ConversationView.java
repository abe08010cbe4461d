/*
 * Screen-side contract the conversation presenter calls: full lists and single entries for friend
 * and system conversations, plus a flag saying whether syncing with the server succeeded.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.contract;

import com.cmcc.andmusic.mvplibrary.view.MvpView;
import com.cmcc.andmusic.soundbox.module.message.bean.Conversation;
import com.cmcc.andmusic.soundbox.module.message.bean.SystemConversation;

import java.util.List;

public interface ConversationView extends MvpView {
    void showConversations(List<Conversation> conversations);

    void showConversation(Conversation conversation);

    void showSystemConversations(List<SystemConversation> conversations);

    void showSystemConversation(SystemConversation conversation);

    void onSyncResult(boolean result);
}
