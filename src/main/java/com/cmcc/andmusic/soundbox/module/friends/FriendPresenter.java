/*
 * Presenter for the friend screens that loads the friend list from three server replies and sends
 * music or album shares. loadFriendList zips the session list, the friend list and the friend
 * state list. The zip combiner syncs conversations and friends into the local tables and builds
 * the list, which reaches the view on the main thread; a null list is reported as a load failure
 * instead. A successful share refreshes the matching conversation's time, so the next list load
 * carries it. Every callback checks the view for null before using it.
 */
package com.cmcc.andmusic.soundbox.module.friends;

import android.content.Context;

import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.util.DateUtils;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.CommonRetrofitImplObserver;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.soundbox.module.http.FriendApi;
import com.cmcc.andmusic.soundbox.module.http.MessageRequests;
import com.cmcc.andmusic.soundbox.module.http.ShareRequests;
import com.cmcc.andmusic.soundbox.module.http.bean.AlbumInfo;
import com.cmcc.andmusic.soundbox.module.http.bean.FriendsListAck;
import com.cmcc.andmusic.soundbox.module.http.bean.GetFriendStateListAck;
import com.cmcc.andmusic.soundbox.module.http.bean.MessageListAck;
import com.cmcc.andmusic.soundbox.module.http.bean.ShareMusicArg;
import com.cmcc.andmusic.soundbox.module.message.bean.Conversation;
import com.cmcc.andmusic.soundbox.module.message.bean.Friend;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.bean.Sheet;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

public final class FriendPresenter extends BasePresenter<FriendView> {


    /**
     * friendType is passed through to the friend list request, while the state list is always
     * requested with 0. zip waits for one reply from each source, then calls the combiner once
     * with them in order: sessions, friends, states.
     */
    public final void loadFriendList(int friendType) {
        // The combiner runs upstream of observeOn, so only the subscriber below is moved to the
        // main thread.
        Observable.zip(MessageRequests.getSessionList2(
                ).subscribeOn(Schedulers.io()),
                FriendApi.fetchFriendList(friendType),
                FriendApi.fetchFriendStateList(0), new Function3<BaseAckMsg,BaseAckMsg,BaseAckMsg, List<Friend>>() {
                    @Override
                    public final List<Friend> apply(BaseAckMsg t1, BaseAckMsg t2, BaseAckMsg t3) throws Exception {
                        List<Friend> lst = null;
                        // The session reply gates everything: on any code other than 1, no
                        // conversations, friends or states are processed and null is returned.
                        if (t1.getRecode() == 1){
                            if(t1 != null) {
                                MessageListAck messageListAck = (MessageListAck)t1.getData();

                                Iterator<Conversation> conversationIterator = messageListAck.getList().iterator();

                                // Each server conversation is merged into the local table. A
                                // friend id with no stored row is inserted under the current
                                // member id, and a known one has its stored row updated from the
                                // server copy.
                                while(conversationIterator.hasNext()) {
                                    Conversation conversation = (Conversation)conversationIterator.next();
                                    Conversation conversatio = Conversation.findByFriendId(conversation.getFriendId());
                                    if(conversatio == null) {
                                        // Stamped with member id 1 when no user info is set, the
                                        // same fallback as the condition below.
                                        conversation.setMemberId(BaseApplication.getInstance().getUserInfo() == null ? 1 : BaseApplication.getInstance().getUserInfo().getMemberId());
                                        // falls back to member id 1 when no user is logged in
                                        String memberId = new StringBuilder()
                                                .append(BaseApplication.getInstance().getUserInfo() == null ? 1
                                                        : BaseApplication.getInstance().getUserInfo().getMemberId())
                                                .toString();
                                        conversation.saveOrUpdate("friendId = ? and memberId = ?", conversation.getFriendId(), memberId);
                                    } else {
                                        // The stored row is kept and only these fields are copied
                                        // in from the server, so any field not listed here keeps
                                        // its stored value.
                                        conversatio.setMsgNum(conversation.getMsgNum());
                                        conversatio.setFriendRemark(conversation.getFriendRemark());
                                        conversatio.setCreateTime(conversation.getCreateTime());
                                        conversatio.setDid(conversation.getDid());
                                        conversatio.setFriendIcon(conversation.getFriendIcon());
                                        conversatio.setMsgContent(conversation.getMsgContent());
                                        conversatio.setFriendName(conversation.getFriendName());
                                        conversatio.setFriendType(conversation.getFriendType());
                                        conversatio.setMsgState(conversation.getMsgState());
                                        conversatio.save();
                                    }
                                }
                            }
                            // Only friends that already have a conversation end up in this list,
                            // and it is what the view gets when the states cannot be used.
                            List<Friend> resultDatas = new ArrayList<Friend>();
                            if (t2.getRecode() == 1){
                                // Stored friends are wiped first, so anyone missing from the
                                // server list disappears locally; each returned friend is then
                                // written back.
                                Friend.deleteAll(Friend.class);
                                if (t2 != null){
                                    FriendsListAck resultFriendsListAck = (FriendsListAck)t2.getData();

                                    Iterator friendIterator = resultFriendsListAck.getFriendsList().iterator();

                                    while(friendIterator.hasNext()) {
                                        Friend friend = (Friend)friendIterator.next();
                                        Conversation conversation = Conversation.findByFriendId(friend.getFriendId());
                                        // A friend with a conversation takes its create time as
                                        // its update time and is returned. A friend without one is
                                        // only stored and is left out of this load's list.
                                        if (conversation != null) {
                                            friend.setUpdataTime(conversation.getCreateTime());
                                            friend.saveOrUpdate("friendId = ?", friend.getFriendId());
                                            Friend.getFriendById(friend.getFriendId());
                                            resultDatas.add(friend);
                                        } else {
                                            friend.save();
                                        }
                                    }
                                }
                            }else{
                                // A failed friend reply leaves the stored friends untouched and
                                // resultDatas empty, but the state step still runs, so an empty
                                // list is returned rather than null.
                                ToastUtils.show(t2.getMsg());
                            }
                            if (t3.getRecode() == 1){
                                GetFriendStateListAck data = (GetFriendStateListAck)t3.getData();
                                List<GetFriendStateListAck.FriendStateBean> bean = data.getList();
                                List<Friend> resultData = new ArrayList();
                                // If there are no states, resultDatas is returned as it is.
                                if (bean != null && bean.size() > 0 && !resultDatas.isEmpty()) {
                                    Iterator resultIterator = resultDatas.iterator();

                                    // A friend with no device id is kept as it is. A friend with a
                                    // device id is kept only when a state has the same id; it then
                                    // takes that state's on/off value and is stored again. For
                                    // example, friends A (no id), B (d1) and C (d2) with a single
                                    // state for d1 give A then B, and C is dropped. A friend is
                                    // added once per matching state, so two states with the same
                                    // id list it twice.
                                    while(resultIterator.hasNext()) {
                                        Friend b = (Friend)resultIterator.next();
                                        if (b.getmDid() == null){
                                            resultData.add(b);
                                            continue;
                                        }
                                        Iterator stateIterator = bean.iterator();

                                        while(stateIterator.hasNext()) {
                                            GetFriendStateListAck.FriendStateBean friendState = (GetFriendStateListAck.FriendStateBean)stateIterator.next();
                                            if (friendState != null
                                                    && friendState.getmDid() != null
                                                    && b.getmDid().equals(friendState.getmDid())) {
                                                b.setOnOff(friendState.getOnOff());
                                                b.setDid(friendState.getmDid());
                                                b.saveOrUpdate("friendId = ?", b.getFriendId());
                                                resultData.add(b);
                                            }
                                        }
                                    }
                                }
                                // With a non-empty state list the filtered list is returned even
                                // when it is empty, which is the case whenever resultDatas was
                                // empty.
                                return (bean != null && bean.size() > 0) ? resultData : resultDatas;
                            }else {
                                // A failed state reply shows its message and returns the friends
                                // without filtering.
                                ToastUtils.show(t3.getMsg());
                                return resultDatas;
                            }
                        }else{
                            t1.getMsg();
                        }
                        return lst;
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRetrofitImplObserver() {
                    @Override
                    public void onResultCode(int code, Object obj) {
                        List<Friend> lst = (List<Friend>) obj;
                        if (view != null) {
                            // A null list comes only from a failed session reply and is shown as a
                            // load failure; an empty list still goes to showFriends.
                            if (lst != null){
                                view.showFriends(lst);
                            }else{
                                view.onLoadFailed();
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (view != null) {
                            view.onLoadFailed();
                        }

                    }
                });


    }

    /**
     * Callback for a content share to friendId; it reports the result to the view.
     */
    public final MyCallback shareAlbumCallback(String friendId) {
        return new FriendPresenter$4(this, friendId);
    }

    /**
     * shareType 2 marks an album share: albumInfo must then be non-null and is copied into a
     * Sheet, with the album name filling the name, description and tag. For any other type the
     * sheet argument is null.
     */
    public final void shareMusic(Context context, String friendId, int receiver, String remark,
                                 int shareType, MusicModel musicModel, AlbumInfo albumInfo) {
        Sheet singleSheet = null;
        if (shareType == 2) {
            singleSheet = new Sheet();
            singleSheet.setSheetId(albumInfo.getAlbumId());
            singleSheet.setSheetName(albumInfo.getAlbumName());
            singleSheet.setMusicCount(albumInfo.getSum());
            singleSheet.setSheetPic(albumInfo.getAlbumPic());
            singleSheet.setSheetType(albumInfo.getAlbumType());
            singleSheet.setSheetSource(albumInfo.getSheetSource());
            singleSheet.setSheetDesc(albumInfo.getAlbumName());
            singleSheet.setSheetTag(albumInfo.getAlbumName());
        }
        ShareMusicArg shareMusicArg = new ShareMusicArg(friendId, receiver, shareType, remark, musicModel, singleSheet);

        // A server reply is handled as in FriendPresenter$4, except that a transport error only
        // shows a toast and the view gets no onShareResult call.
        ShareRequests.shareMusic(context,shareMusicArg,new MyCallback<BaseAckMsg<Object>>() {
            @Override
            public void onResult(int code, BaseAckMsg<Object> ob, int requestId) {
                BaseAckMsg baseAckMsg = (BaseAckMsg)ob;
                baseAckMsg.getMsg();
                if (code == 1) {
                    if (view != null) {
                        view.onShareResult(true);
                    }
                    // Refreshing this time changes the friend's update time on the next
                    // loadFriendList, which copies it across.
                    Conversation conversation = Conversation.findByFriendId(friendId);
                    if (conversation != null) {
                        conversation.setCreateTime(DateUtils.format(System.currentTimeMillis()));
                        conversation.saveOrUpdate("friendId = ?", friendId);
                    }
                } else {
                    ToastUtils.show(baseAckMsg.getMsg());
                    if (view != null) {
                        view.onShareResult(false);
                    }

                }
            }

            @Override
            public void onErrors(Call call, Exception e, int tag) {
                ToastUtils.show("分享音乐失败");
            }
        });
    }
}
