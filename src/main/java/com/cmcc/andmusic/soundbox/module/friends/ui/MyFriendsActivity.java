/*
 * Shows the friend list from the LitePal Friend table at once, then replaces that table with the
 * server's list. Rows are split into starFriends and friends by starMark for FriendListAdapter.
 * The mode read in onCreate decides what a tap and a long press do, and it is mirrored into the
 * static friendMode. Star, rename and delete changes post a SettingsEvent, which this screen
 * receives in order to reload. Shares go through the presenter or ShareRequests, and onShareResult
 * closes the screen when they succeed.
 */
package com.cmcc.andmusic.soundbox.module.friends.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.dialog.BaseDialog;
import com.cmcc.andmusic.dialog.DeleteFriendDialog;
import com.cmcc.andmusic.dialog.ShareBookMusicDialog;
import com.cmcc.andmusic.dialog.ShareMusicOrDialog;
import com.cmcc.andmusic.event.SettingsEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.books.bean.BookInfo;
import com.cmcc.andmusic.soundbox.module.books.bean.ChapterInfo;
import com.cmcc.andmusic.soundbox.module.friends.FriendPresenter;
import com.cmcc.andmusic.soundbox.module.friends.FriendView;
import com.cmcc.andmusic.soundbox.module.friends.ui.adapter.FriendListAdapter;
import com.cmcc.andmusic.soundbox.module.http.FriendApi;
import com.cmcc.andmusic.soundbox.module.http.ShareRequests;
import com.cmcc.andmusic.soundbox.module.http.bean.AlbumInfo;
import com.cmcc.andmusic.soundbox.module.http.bean.FriendsListAck;
import com.cmcc.andmusic.soundbox.module.http.bean.ShareBookArg;
import com.cmcc.andmusic.soundbox.module.message.bean.Conversation;
import com.cmcc.andmusic.soundbox.module.message.bean.Friend;
import com.cmcc.andmusic.soundbox.module.message.ui.ConversationActivity;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.ui.BaseMusicActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.PlayShowActivity;
import com.cmcc.andmusic.text.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * All friends of the member, starred ones (starMark 1) in their own row on top. friendMode 1
 * (start) manages them: a tap opens the chat, a long press stars (a starred friend: unstars),
 * renames or deletes it. friendMode 2 (the startWith* share starters) sends the song, album or book
 * of the intent to the tapped friend.
 */
public class MyFriendsActivity extends BaseMusicActivity<FriendView, FriendPresenter> implements FriendView {

    /**
     * Static, so it is shared by every instance and readable without one; each instance writes its
     * own mode here in onCreate and onResume.
     */
    public static int friendMode = 1;
    public static boolean noviceGuideDone;

    /**
     * Non-starred friends; together with starFriends, it is refilled from the table by
     * showStoredFriends and handed to the adapter.
     */
    private final List<Friend> friends = new ArrayList<>();
    private final List<Friend> starFriends = new ArrayList<>();
    private FriendListAdapter friendAdapter;
    /**
     * 1 is a song and 2 an album; the book starter uses 2 for a chapter and 1 for the whole book.
     */
    private int shareType = 1;
    /**
     * This instance's own mode, used by the click handlers; unlike friendMode, no other instance
     * can change it.
     */
    private int mode = 1;
    private boolean isBook;
    private boolean isFromPlayPage;
    private boolean isChapterShare;
    private MusicModel musicModel;
    private AlbumInfo albumInfo;
    private BookInfo bookInfo;
    private ChapterInfo chapterInfo;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyFriendsActivity.class);
        intent.putExtra("extra_friend_mode", 1);
        activity.startActivity(intent);
    }

    /**
     * A chapter share sets share type 2 and a whole-book share sets 1; the book and the chapter
     * are both passed on to the share dialog.
     */
    public static void startWithBook(Activity activity, BookInfo bookInfo, ChapterInfo chapterInfo, boolean isChapterShare) {
        Intent intent = new Intent(activity, MyFriendsActivity.class);
        intent.putExtra("extra_friend_mode", 2);
        intent.putExtra("extra_is_book", true);
        intent.putExtra("extra_share_type", isChapterShare ? 2 : 1);
        intent.putExtra("extra_share_content", bookInfo);
        intent.putExtra("extra_share_chapter", chapterInfo);
        intent.putExtra("extra_share_ischapter", isChapterShare);
        activity.startActivity(intent);
    }

    /**
     * Marks the share as a song; isFromPlayPage makes a successful share reopen the play screen.
     */
    public static void startWithMusicFromPlay(Activity activity, MusicModel musicModel, boolean isFromPlayPage) {
        Intent intent = new Intent(activity, MyFriendsActivity.class);
        intent.putExtra("extra_friend_mode", 2);
        intent.putExtra("extra_share_type", 1);
        intent.putExtra("extra_share_music", musicModel);
        intent.putExtra("extra_is_frm_play_page", isFromPlayPage);
        activity.startActivity(intent);
    }

    /**
     * Shares an album with share type 2, which makes showShareDialog pick the album dialog.
     */
    public static void startWithRecentAlbum(Activity activity, AlbumInfo albumInfo) {
        Intent intent = new Intent(activity, MyFriendsActivity.class);
        intent.putExtra("extra_friend_mode", 2);
        intent.putExtra("extra_share_type", 2);
        intent.putExtra("extra_share_album", albumInfo);
        activity.startActivity(intent);
    }

    @Override
    public final FriendPresenter createPresenter() {
        return new FriendPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_friends);
        // The guard avoids a second register, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = getIntent();
        // The new key wins; without it, the older isChooseMode flag is read, with true giving 2
        // and absent or false giving 1.
        mode = intent.getIntExtra("extra_friend_mode", intent.getBooleanExtra("isChooseMode", false) ? 2 : 1);
        friendMode = mode;
        // The share type uses the same fallback: extra_share_type, then shareType, then 1.
        shareType = intent.getIntExtra("extra_share_type", intent.getIntExtra("shareType", 1));
        musicModel = (MusicModel) intent.getSerializableExtra("extra_share_music");
        // A legacy shareId builds a MusicModel holding only the song id.
        if (musicModel == null && intent.getStringExtra("shareId") != null) {
            musicModel = new MusicModel();
            musicModel.setMusicId(intent.getStringExtra("shareId"));
        }
        albumInfo = (AlbumInfo) intent.getSerializableExtra("extra_share_album");
        bookInfo = (BookInfo) intent.getSerializableExtra("extra_share_content");
        chapterInfo = (ChapterInfo) intent.getSerializableExtra("extra_share_chapter");
        isChapterShare = intent.getBooleanExtra("extra_share_ischapter", false);
        isBook = intent.getBooleanExtra("extra_is_book", false);
        isFromPlayPage = intent.getBooleanExtra("extra_is_frm_play_page", false);

        toolbarTitle.setText(friendMode == 2 ? R.string.please_friend_hear : R.string.contact);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView friendList = (RecyclerView) findViewById(R.id.friend_list);
        friendList.setLayoutManager(new LinearLayoutManager(this));
        // The last argument tells the adapter it is in share mode.
        friendAdapter = new FriendListAdapter(this, friends, starFriends, friendMode == 2);
        friendAdapter.onFriendClickListener = new FriendListAdapter.OnFriendClickListener() {
            @Override
            public void onFriendClick(Friend friend) {
                if (friend == null) return; // the star row itself, outside its friends
                if (mode == 2) {
                    // isHasChat is true when the friend has a non-empty mDid.
                    showShareDialog(friend, false, !StringUtil.isEmpty(friend.getmDid()));
                } else {
                    // Here only a null remark falls back to the name, while showShareDialog also
                    // falls back on an empty one.
                    String name = friend.getFriendRemark() == null ? friend.getFriendName() : friend.getFriendRemark();
                    // Precondition: the logged-in user is cached in BaseApplication, since its
                    // icon is read without a null check.
                    ConversationActivity.startWithFriend(MyFriendsActivity.this, name, friend.getFriendId(),
                            friend.getFriendType(), friend.getFriendIcon(), BaseApplication.getInstance().getUserInfo().getMemberIcon());
                }
            }
        };
        // Chat mode: a long press on a friend offers to star, rename or delete it (FriendsAdapter's
        // rows of starred friends offer to unstar).
        friendAdapter.onFriendLongClickListener = friend -> {
            // Long presses do nothing in share mode or on the star row itself.
            if (mode != 1 || friend == null) return;
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            View view = View.inflate(this, R.layout.friend_item_dialog, null);
            // Zero spacing lets the inflated layout fill the dialog edge to edge.
            dialog.setView(view, 0, 0, 0, 0);
            String name = friend.getFriendRemark() == null ? friend.getFriendName() : friend.getFriendRemark();
            view.findViewById(R.id.star_friends).setOnClickListener(v -> {
                dialog.dismiss();
                // Marks the friend as starred (value 1); on success, the SettingsEvent makes this
                // screen reload, which moves the friend to the star row.
                FriendApi.setStarFriend(this, friend.getFriendId(), friend.getFriendType(), 1, new MyCallback<BaseAckMsg<Object>>() {
                    @Override
                    public void onResult(int code, BaseAckMsg<Object> ack, int id) {
                        if (code == 1) {
                            new SettingsEvent().post();
                        } else {
                            showToast(ack.getMsg());
                        }
                    }

                    @Override
                    public void onErrors(Call call, Exception e, int id) {
                        showToast(e.getLocalizedMessage());
                    }
                });
            });
            view.findViewById(R.id.edit_name).setOnClickListener(v -> {
                dialog.dismiss();
                // Renaming happens in EditMemoName, with the current display name as the starting
                // text.
                EditMemoName.startForFriend(this, friend.getFriendId(), friend.getFriendType(), name);
            });
            view.findViewById(R.id.delete_message).setOnClickListener(v -> {
                dialog.dismiss();
                DeleteFriendDialog confirm = new DeleteFriendDialog(this, getString(R.string.delelte_friend, name));
                // The delete request is sent only after the confirm dialog's right button is
                // pressed.
                confirm.setRightClickListener(b -> FriendApi.deleteFriend(this, friend.getFriendType(), friend.getFriendId(),
                        new MyCallback<BaseAckMsg<Object>>() {
                            @Override
                            public void onResult(int code, BaseAckMsg<Object> ack, int id) {
                                if (code == 1) {
                                    showToastById(R.string.delete_success);
                                    // On success the local conversation with the friend is removed
                                    // too, then the list reloads through the event.
                                    Conversation.deleteByFriendId(friend.getFriendId());
                                    new SettingsEvent().post();
                                }
                            }

                            @Override
                            public void onErrors(Call call, Exception e, int id) {
                                showToast("删除失败");
                            }
                        }));
                confirm.show();
            });
            view.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
            dialog.show();
        };
        friendList.setAdapter(friendAdapter);
        // The stored rows appear at once, and the network answer replaces them later.
        showStoredFriends();
        loadFriends();
    }

    /**
     * A share-mode list opened on top sets the shared friendMode; it is set back to this screen's
     * mode whenever this screen shows again.
     */
    @Override
    public void onResume() {
        super.onResume();
        friendMode = mode;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus no longer holds this destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * A friend was starred, unstarred, renamed or deleted: the list is fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendsChanged(SettingsEvent event) {
        loadFriends();
    }

    /**
     * Fetches the list from the server and makes it the new content of the Friend table.
     */
    private void loadFriends() {
        FriendApi.getFriendList2(this, new MyCallback<BaseAckMsg<FriendsListAck>>() {
            @Override
            public void onResult(int code, BaseAckMsg<FriendsListAck> ack, int id) {
                if (isDestroyed()) return;
                if (code == 1 && ack.getData() != null && ack.getData().getFriendsList() != null) {
                    // The table is emptied before saving, so friends the server no longer returns
                    // vanish locally as well.
                    Friend.deleteAll(Friend.class);
                    for (Friend friend : ack.getData().getFriendsList()) {
                        friend.save();
                    }
                    // The screen redraws from the table rather than from the reply, so both paths
                    // share one splitting rule.
                    showStoredFriends();
                } else {
                    showToast(ack.getMsg());
                }
            }

            @Override
            public void onErrors(Call call, Exception e, int id) {
            }
        });
    }

    private void showStoredFriends() {
        friends.clear();
        starFriends.clear();
        // Each row goes to exactly one list: starMark 1 to starFriends, any other value to
        // friends.
        for (Friend friend : Friend.findAll(Friend.class)) {
            if (friend.getStarMark() == 1) {
                starFriends.add(friend);
            } else {
                friends.add(friend);
            }
        }
        // The adapter receives both lists, the mode and the share targets; the last two arguments
        // are null.
        friendAdapter.refreshData(friends, starFriends, mode, albumInfo, musicModel, null, null);
    }

    /**
     * Share mode: asks to send the intent's song, album or book to friend.
     */
    public final void showShareDialog(final Friend friend, boolean isChat, boolean isHasChat) {
        String name = StringUtil.isEmpty(friend.getFriendRemark()) ? friend.getFriendName() : friend.getFriendRemark();
        final BaseDialog dialog;
        // A book share wins over shareType; otherwise share type 1 builds the song dialog and any
        // other value the album dialog.
        if (isBook) {
            dialog = new ShareBookMusicDialog(this, name, bookInfo, chapterInfo, isChapterShare);
        } else if (shareType == 1) {
            dialog = new ShareMusicOrDialog(this, name, musicModel);
        } else {
            dialog = new ShareMusicOrDialog(this, name, albumInfo);
        }
        // Only the close icon and the right button remain, to leave or to confirm.
        dialog.findViewById(R.id.leftbutton).setVisibility(View.GONE);
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FriendPresenter presenter = presenterHolder.getPresenter();
                // Friend type 1 stays 1 and every other type becomes 2, so type 0 and type 3 both
                // give 2.
                int toUserType = friend.getFriendType() != 1 ? 2 : 1;
                if (isBook) {
                    // Book shares go through ShareRequests with the presenter's callback; the
                    // share type picks whole book (1) or chapter (2).
                    ShareRequests.shareContent(MyFriendsActivity.this, new ShareBookArg(friend.getFriendId(), toUserType,
                            shareType, friend.getDid(), bookInfo, chapterInfo), presenter.shareAlbumCallback(friend.getFriendId()));
                } else {
                    // Song and album are both passed, and the presenter receives shareType to tell
                    // which one is sent.
                    presenter.shareMusic(MyFriendsActivity.this, friend.getFriendId(), toUserType, null, shareType, musicModel, albumInfo);
                }
                // The dialog closes at once; the outcome arrives later in onShareResult.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The presenter's list callbacks do nothing here, since the list comes from loadFriends and
     * the table.
     */
    @Override
    public void showFriends(List<Friend> lst) {
    }

    @Override
    public void onLoadFailed() {
    }

    @Override
    public void onShareResult(boolean isSuccess) {
        // On success, a share started from the play page reopens PlayShowActivity before this
        // screen closes; a failure keeps the screen open for another try.
        if (isSuccess) {
            showToast("已发送");
            if (isFromPlayPage) {
                PlayShowActivity.start(this, swipeEnabled);
            }
            finish();
        } else {
            showToast("分享失败");
        }
    }
}
