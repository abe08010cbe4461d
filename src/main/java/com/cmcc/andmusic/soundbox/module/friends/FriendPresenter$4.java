/*
 * Handles the server reply to a share sent to one friend, holding the presenter and that friend's
 * id. A reply code of 1 reports success to the attached view and stamps the friend's stored
 * conversation with the current time. Any other code shows the server message and reports failure,
 * and a transport error reports failure with no message.
 */
package com.cmcc.andmusic.soundbox.module.friends;

import com.cmcc.andmusic.common.util.DateUtils;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.message.bean.Conversation;

import okhttp3.Call;

public final class FriendPresenter$4 extends MyCallback<BaseAckMsg<Object>> {
   final FriendPresenter presenter;
   final String friendId;

   public FriendPresenter$4(FriendPresenter presenter, String friendId) {
      this.presenter = presenter;
      this.friendId = friendId;
   }

   @Override
   public void onResult(int code, BaseAckMsg<Object> ob, int requestId) {
      BaseAckMsg baseAckMsg = (BaseAckMsg)ob;
      if(code == 1) {
         if(this.presenter.view != null) {
            ((FriendView)this.presenter.view).onShareResult(true);
         }

         // The conversation's create time is what loadFriendList copies into the friend's update
         // time, so a successful share moves that friend's time forward on the next load.
         Conversation conversation = Conversation.findByFriendId(this.friendId);
         if(conversation != null) {
            conversation.setCreateTime(DateUtils.format(System.currentTimeMillis()));
            conversation.saveOrUpdate("friendId = ?", this.friendId);
         }
      } else {
         ToastUtils.show(baseAckMsg.getMsg());
         if(this.presenter.view != null) {
            ((FriendView)this.presenter.view).onShareResult(false);
         }
      }

   }

   @Override
   public void onErrors(Call call, Exception e, int i) {
      if(this.presenter.view != null) {
         ((FriendView)this.presenter.view).onShareResult(false);
      }

   }
}
