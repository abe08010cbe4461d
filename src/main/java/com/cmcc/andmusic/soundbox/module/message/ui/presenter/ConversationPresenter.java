/*
 * Drives the conversation list: it reads Conversation and SystemConversation rows stored with
 * LitePal, fetches session data from the server, writes it into those tables and pushes results to
 * the attached ConversationView. Database and network work runs on the IO scheduler, and view
 * calls run on the Android main thread. syncConversations chains two requests, first merging the
 * session list and then saving online states, and ends by calling loadConversations, so the view
 * is refreshed from the database rather than from the responses. Every callback checks that a view
 * is still attached before touching it, so results that arrive after detachment are dropped.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.presenter;

import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.base.BaseCallback;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.AndMusicFunction;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.soundbox.module.http.FriendApi;
import com.cmcc.andmusic.soundbox.module.http.bean.GetFriendStateListAck;
import com.cmcc.andmusic.soundbox.module.http.bean.GetSystemSessonAck;
import com.cmcc.andmusic.soundbox.module.http.bean.MessageListAck;
import com.cmcc.andmusic.soundbox.module.message.bean.Conversation;
import com.cmcc.andmusic.soundbox.module.message.bean.Friend;
import com.cmcc.andmusic.soundbox.module.message.bean.SystemConversation;
import com.cmcc.andmusic.soundbox.module.message.ui.contract.ConversationView;
import com.cmcc.andmusic.soundbox.module.message.ui.data.MessageRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public final class ConversationPresenter extends BasePresenter<ConversationView> {
    private MessageRepository repository;

    public ConversationPresenter() {
        this.repository = new MessageRepository();
    }

    /**
     * Reads every stored conversation on an IO thread and hands the list, possibly empty, to the
     * view on the main thread; the emitter sends one list and never signals completion.
     */
    public final void loadConversations() {
        Observable.create(new ObservableOnSubscribe<List<Conversation>>() {
            @Override
            public final void subscribe(final ObservableEmitter<List<Conversation>> observableEmitter) throws Exception {
                observableEmitter.onNext(DataSupport.findAll(Conversation.class));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<Conversation>>() {
            @Override
            public final void onSubscribe(final Disposable disposable) {
            }

            @Override
            public final void onNext(final List<Conversation> list) {
                // A view detached while the query ran gets nothing.
                if (ConversationPresenter.this.view != null) {
                    ((ConversationView) ConversationPresenter.this.view).showConversations(list);
                }
            }

            @Override
            public final void onError(final Throwable throwable) {
                // A failed query is only logged; the view is not told.
                throwable.printStackTrace();
            }

            @Override
            public final void onComplete() {
            }
        });
    }

    /**
     * Same read as loadConversations, but for system conversations.
     */
    public final void loadSystemConversations() {
        Observable.create(new ObservableOnSubscribe<List<SystemConversation>>() {
            @Override
            public final void subscribe(final ObservableEmitter<List<SystemConversation>> observableEmitter) throws Exception {
                observableEmitter.onNext(DataSupport.findAll(SystemConversation.class));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<SystemConversation>>() {
            @Override
            public final void onSubscribe(final Disposable disposable) {
            }

            @Override
            public final void onNext(final List<SystemConversation> list) {
                // An empty table is not forwarded, so the view keeps whatever system entries it
                // already shows.
                if (ConversationPresenter.this.view != null && !list.isEmpty()) {
                    ((ConversationView) ConversationPresenter.this.view).showSystemConversations(list);
                }
            }

            @Override
            public final void onError(final Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public final void onComplete() {
            }
        });
    }

    /**
     * Syncs with the server in two steps: the session list is merged into the stored
     * conversations, then the friend state list is fetched and its online flags are saved. Whether
     * this succeeds or fails, the view is told the outcome and reloads the list from the database.
     */
    public final void syncConversations() {
        MessageRepository.getMessageList().map(new AndMusicFunction<BaseAckMsg<MessageListAck>, List<Conversation>>() {
            @Override
            public final List<Conversation> change(final BaseAckMsg<MessageListAck> baseAckMsg) throws Exception {
                // Runs on the IO thread the repository subscribed on, so the database reads and
                // writes below stay off the main thread.
                List<Conversation> arrayList = new ArrayList<Conversation>();
                if (ConversationPresenter.this.view != null) {
                    // A recode of 1 means the server accepted the request; any other code shows
                    // the server's message as a toast and passes an empty list on.
                    if (baseAckMsg.getRecode() == 1) {
                        if (baseAckMsg != null) {
                            baseAckMsg.getData();
                            // merge the server list into the locally stored conversations
                            for (final Conversation conversation : baseAckMsg.getData().getList()) {
                                // Matching here is by friendId alone, while the insert below also
                                // keys on memberId.
                                final Conversation byFriendId = Conversation.findByFriendId(conversation.getFriendId());
                                if (byFriendId == null) {
                                    // A new row is stamped with the current member id, or with
                                    // member 1 when no user is signed in, the same fallback as
                                    // the saveOrUpdate condition below.
                                    conversation.setMemberId(BaseApplication.getInstance().getUserInfo() == null ? 1 : BaseApplication.getInstance().getUserInfo().getMemberId());
                                    arrayList.add(conversation);
                                    // LitePal's saveOrUpdate updates the rows that match the
                                    // condition, or inserts one if none match; with no user signed
                                    // in and friendId "42", the condition reads friendId = "42"
                                    // and memberId = "1".
                                    conversation.saveOrUpdate("friendId = ? and memberId = ?", conversation.getFriendId(), "" + (BaseApplication.getInstance().getUserInfo() == null ? 1 : BaseApplication.getInstance().getUserInfo().getMemberId()));
                                } else {
                                    // An existing row takes the server's fields; memberId and
                                    // onOff are not copied, so they keep their stored values.
                                    byFriendId.setMsgNum(conversation.getMsgNum());
                                    byFriendId.setFriendRemark(conversation.getFriendRemark());
                                    byFriendId.setCreateTime(conversation.getCreateTime());
                                    byFriendId.setDid(conversation.getDid());
                                    byFriendId.setFriendIcon(conversation.getFriendIcon());
                                    byFriendId.setMsgContent(conversation.getMsgContent());
                                    byFriendId.setFriendName(conversation.getFriendName());
                                    byFriendId.setFriendType(conversation.getFriendType());
                                    byFriendId.setMsgState(conversation.getMsgState());
                                    arrayList.add(byFriendId);
                                    byFriendId.save();
                                }
                            }
                        }
                    } else {
                        final String msg = baseAckMsg.getMsg();
                        ToastUtils.show(baseAckMsg.getMsg());
                    }
                } else {
                    // With no view attached, nothing is merged and null is passed on instead of a
                    // list.
                    arrayList = null;
                }
                return arrayList;
            }
        }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<List<Conversation>>() {
            @Override
            public final void accept(final List<Conversation> list) throws Exception {
            }
        }).subscribeOn(Schedulers.io()).flatMap(new Function<List<Conversation>, ObservableSource<BaseAckMsg<GetFriendStateListAck>>>() {
            @Override
            public final ObservableSource<BaseAckMsg<GetFriendStateListAck>> apply(final List<Conversation> list) throws Exception {
                // The merged list is not used; this step only makes the state request wait until
                // the merge has finished, and one request is made for each emitted list.
                return FriendApi.fetchFriendStateList(2).subscribeOn(Schedulers.io());
            }
        }).map(new AndMusicFunction<BaseAckMsg<GetFriendStateListAck>, List<Conversation>>() {
            @Override
            public final List<Conversation> change(final BaseAckMsg<GetFriendStateListAck> baseAckMsg) throws Exception {
                // The result is always an empty list, so the subscriber can treat it only as a
                // signal that the step finished.
                List<Conversation> arrayList = new ArrayList<Conversation>();
                // A recode other than 1 leaves every stored online state unchanged.
                if (baseAckMsg.getRecode() == 1) {
                    final List<GetFriendStateListAck.FriendStateBean> list = baseAckMsg.getData().getList();
                    if (list != null) {
                        if (list.size() > 0) {
                            // copy the online state onto both the conversation and the friend
                            for (final GetFriendStateListAck.FriendStateBean friendStateBean : list) {
                                // Entries without an mDid are skipped; the mDid is used as the
                                // friendId key for both tables.
                                if (friendStateBean != null && friendStateBean.getmDid() != null) {
                                    final Conversation byFriendId = Conversation.findByFriendId(friendStateBean.getmDid());
                                    // The conversation and the friend are updated independently,
                                    // so a state can be saved on one even when the other is not
                                    // stored.
                                    if (byFriendId != null) {
                                        byFriendId.setOnOff(friendStateBean.getOnOff());
                                        byFriendId.save();
                                    }
                                    final Friend friendById = Friend.getFriendById(friendStateBean.getmDid());
                                    // Friends not stored locally are left out; the conversation
                                    // update above has already been saved.
                                    if (friendById == null) {
                                        continue;
                                    }
                                    friendById.setDid(friendStateBean.getmDid());
                                    friendById.setOnOff(friendStateBean.getOnOff());
                                    friendById.save();
                                }
                            }
                        }
                    }
                }
                return arrayList;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseCallback<List<Conversation>>() {
            @Override
            public final void onSuccess(final List<Conversation> list) {
                // Both callbacks report the result and then reload from the database, so after a
                // failure the view still shows whatever rows the first step managed to save.
                if (ConversationPresenter.this.view != null) {
                    ConversationPresenter.this.view.onSyncResult(true);
                    ConversationPresenter.this.loadConversations();
                }
            }

            @Override
            public final void onError(final int n, final String s) {
                if (ConversationPresenter.this.view != null) {
                    ConversationPresenter.this.view.onSyncResult(false);
                    ConversationPresenter.this.loadConversations();
                }
            }
        });
    }

    /**
     * Fetches one friend's conversation, stamps it with the current member id (1 when nobody is
     * signed in), stores it and shows it.
     */
    public final void loadConversation(final String s, final int n) {
        MessageRepository.getConversation(s, n).map(new AndMusicFunction<BaseAckMsg<Conversation>, Conversation>() {
            @Override
            public final Conversation change(final BaseAckMsg<Conversation> baseAckMsg) throws Exception {
                Conversation conversation;
                // A recode other than 1, or missing data, gives null as the mapped value.
                if (baseAckMsg.getRecode() == 1 && baseAckMsg.getData() != null) {
                    conversation = baseAckMsg.getData();
                    if (conversation != null) {
                        if (BaseApplication.getInstance().getUserInfo() == null) {
                            conversation.setMemberId(1);
                        } else {
                            conversation.setMemberId(BaseApplication.getInstance().getUserInfo().getMemberId());
                        }
                        // the system conversation (friendId "-1", type 1) is not stored here
                        if (!"-1".equals(conversation.getFriendId()) || 1 != conversation.getFriendType()) {
                            // This is a plain save, unlike the conditional saveOrUpdate used in
                            // syncConversations.
                            conversation.save();
                        }
                    }
                } else {
                    conversation = null;
                }
                return conversation;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseCallback<Conversation>() {
            @Override
            public final void onSuccess(final Conversation conversation) {
                if (ConversationPresenter.this.view != null) {
                    ConversationPresenter.this.view.showConversation(conversation);
                }
            }

            @Override
            public final void onError(final int n, final String s) {
            }
        });
    }

    /**
     * Fetches the system session. SystemSessionFunction stores its sysMsg in the background and
     * passes the whole reply on, and the view receives the sysMsg on the main thread.
     */
    public final void loadSystemSession() {
        MessageRepository.getSystemConversation().map(new SystemSessionFunction(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<GetSystemSessonAck>() {
            @Override
            public final void accept(final GetSystemSessonAck getSystemSessonAck) throws Exception {
                if (ConversationPresenter.this.view != null) {
                    getSystemSessonAck.getContactCount();
                }
            }
        }).subscribe(new Observer<GetSystemSessonAck>() {
            @Override
            public final void onSubscribe(final Disposable disposable) {
            }

            @Override
            public final void onNext(final GetSystemSessonAck getSystemSessonAck) {
                // A reply without a sysMsg is not forwarded to the view.
                if (ConversationPresenter.this.view != null && getSystemSessonAck.getSysMsg() != null) {
                    ((ConversationView) ConversationPresenter.this.view).showSystemConversation(getSystemSessonAck.getSysMsg());
                }
            }

            @Override
            public final void onError(final Throwable throwable) {
                // Errors are only logged; the view is not told.
                throwable.printStackTrace();
            }

            @Override
            public final void onComplete() {
            }
        });
    }
}
