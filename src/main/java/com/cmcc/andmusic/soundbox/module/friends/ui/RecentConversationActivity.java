/*
 * Lists friends who have a local conversation record so the user can share a song, album, book or
 * book chapter with one of them. The static start methods pack the item and its flags into the
 * Intent, and onCreate reads them back. onCreate then fills the list from the local Friend and
 * Conversation tables and asks the FriendPresenter for a fresh list, which arrives through
 * showFriends or onLoadFailed. Tapping a friend opens a share dialog whose buttons send through
 * the presenter or ShareRequests, and onShareResult shows the outcome and finishes after a delay.
 * friendItems is shared by the adapter and every list-filling path.
 */
package com.cmcc.andmusic.soundbox.module.friends.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.adapter.SpacingItemDecoration;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.util.DensityUtil;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.dialog.ShareBookMusicDialog;
import com.cmcc.andmusic.dialog.ShareMusicOrDialog;
import com.cmcc.andmusic.event.CountEvent;
import com.cmcc.andmusic.event.SettingsEvent;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.soundbox.module.books.bean.BookInfo;
import com.cmcc.andmusic.soundbox.module.books.bean.ChapterInfo;
import com.cmcc.andmusic.soundbox.module.device.SoundBoxHelper;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.friends.FriendPresenter;
import com.cmcc.andmusic.soundbox.module.friends.FriendView;
import com.cmcc.andmusic.soundbox.module.friends.ui.adapter.FriendAdapter;
import com.cmcc.andmusic.soundbox.module.http.ShareRequests;
import com.cmcc.andmusic.soundbox.module.http.bean.AlbumInfo;
import com.cmcc.andmusic.soundbox.module.http.bean.ShareBookArg;
import com.cmcc.andmusic.soundbox.module.message.bean.Conversation;
import com.cmcc.andmusic.soundbox.module.message.bean.Friend;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.ui.BaseMusicActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.PlayShowActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 接近的对话列表
 */
public class RecentConversationActivity extends BaseMusicActivity<FriendView, FriendPresenter> implements View.OnClickListener, FriendView {
    private RelativeLayout shareMusicNullLayout;
    private LinearLayoutManager layoutManager;

    private FriendAdapter friendAdapter;
    /**
     * Backing list handed to FriendAdapter when it is built and passed again to updateData. It is
     * cleared and refilled in place rather than reassigned, so the adapter and this class keep
     * seeing the same list.
     */
    private List<Friend> friendItems;
    private RelativeLayout sectionLabelView;
    private FrameLayout friendActionLayout;

    private Button leftButton;
    private TextView titleText;
    private TextView rightText;
    private TextView leftText;

    private RelativeLayout accountContainer;
    private TextView accountNumText;
    private View contactDividerView;
    private TextView findFriendsButton;
    private TextView noFriendsView;

    private RecyclerView friendRecyclerView;
    private View exceptionNetView;
    private TextView searchView;

    private boolean isFromPlayPage;
    /**
     * Defaults to 2, which is also the value every start method puts in extra_friend_mode. The
     * adapter is built in onCreate before the Intent is read, so it receives the value held at
     * that moment.
     */
    public int friendMode = 2;
    private boolean isBook;
    /**
     * Page number passed to the presenter's loadFriendList; nothing in this class changes it from
     * 0.
     */
    private int pageIndex = 0;
    /**
     * Written by onPageState from a CountEvent and set to 7 by the scroll listener when scrolling
     * stops.
     */
    private int pageState;
    /**
     * musicId and albumId are filled in showShareDialog from the shared item; for an album share
     * both take the album id.
     */
    private String musicId;
    private String albumId;
    private boolean stateLoaded;
    MusicModel musicModel;
    AlbumInfo albumInfo;
    BookInfo bookInfo;
    ChapterInfo chapterInfo;
    private boolean isChapterShare;
    /**
     * Share kind taken from extra_share_type: 1 for a song or a whole book, 2 for an album or a
     * single chapter, following the start methods.
     */
    int shareType = 1;
    /**
     * One decoration instance is reused so applyItemSpacing can remove it and add it back, and it
     * is never attached twice.
     */
    private SpacingItemDecoration itemSpaceDecoration = new SpacingItemDecoration();
    /**
     * True once a non-empty list has been put on screen; loadFriendList checks it to skip the
     * loading dialog while content is already visible.
     */
    private boolean hasFriends = false;

    /**
     * The presenter is reached later only through presenterHolder.getPresenter(), and most callers
     * check that result for null before using it.
     */
    @Override
    public final FriendPresenter createPresenter() {
        return new FriendPresenter();
    }

    /**
     * Same extras as startForMusic plus extra_is_frm_play_page set to true, which makes back,
     * close and a successful share reopen PlayShowActivity.
     */
    public static void startFromPlayPage(Activity activity, MusicModel musicModel) {
        Intent intent = new Intent(activity, RecentConversationActivity.class);
        intent.putExtra("extra_share_type", 1);
        intent.putExtra("extra_share_music", musicModel);
        intent.putExtra("extra_friend_mode", 2);
        intent.putExtra("extra_is_frm_play_page", true);
        intent.putExtra("extra_is_book", false);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.pop_bottom_in, 0);
    }

    /**
     * Song share: type 1 with the MusicModel and no book flag. The screen slides in with
     * pop_bottom_in, matching the pop_bottom_out played in finish.
     */
    public static void startForMusic(Activity activity, MusicModel musicModel) {
        Intent intent = new Intent(activity, RecentConversationActivity.class);
        intent.putExtra("extra_share_type", 1);
        intent.putExtra("extra_share_music", musicModel);
        intent.putExtra("extra_friend_mode", 2);
        intent.putExtra("extra_is_book", false);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.pop_bottom_in, 0);
    }

    /**
     * Share type follows the chapter flag: isChapterShare true gives type 2 and
     * extra_share_ischapter true, false gives type 1. chapterInfo is passed either way, so it may
     * be null for a whole-book share.
     */
    public static void startForBook(Activity activity, BookInfo bookInfo, ChapterInfo chapterInfo, boolean isChapterShare) {
        Intent intent = new Intent(activity, RecentConversationActivity.class);
        if (isChapterShare) {
            intent.putExtra("extra_share_type", 2);
        } else {
            intent.putExtra("extra_share_type", 1);
        }
        intent.putExtra("extra_share_content", bookInfo);
        intent.putExtra("extra_share_chapter", chapterInfo);
        intent.putExtra("extra_share_ischapter", isChapterShare);
        intent.putExtra("extra_friend_mode", 2);
        intent.putExtra("extra_is_book", true);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.pop_bottom_in, 0);
    }

    /**
     * Album share uses type 2, which leads showShareDialog's music branch to read albumInfo
     * instead of musicModel.
     */
    public static void startForAlbum(Activity activity, AlbumInfo albumInfo) {
        Intent intent = new Intent(activity, RecentConversationActivity.class);
        intent.putExtra("extra_share_type", 2);
        intent.putExtra("extra_share_album", albumInfo);
        intent.putExtra("extra_friend_mode", 2);
        intent.putExtra("extra_is_book", false);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.pop_bottom_in, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_conversation);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initTitleBar();
        accountContainer = (RelativeLayout) findViewById(R.id.account_container);
        accountContainer.setOnClickListener(this);
        accountNumText = (TextView) findViewById(R.id.account_num);
        // The account count and the contact divider start hidden and are not shown again anywhere
        // in this class.
        accountNumText.setVisibility(View.GONE);
        contactDividerView = (View) findViewById(R.id.contact_divider);
        contactDividerView.setVisibility(View.GONE);
        exceptionNetView = (View) findViewById(R.id.exception_net);
        toolbarTitle.setText(R.string.contact);
        setBottomControlVisible(true);

        leftText = (TextView) findViewById(R.id.left_tv);
        leftText.setVisibility(View.INVISIBLE);

        titleText = (TextView) findViewById(R.id.title_friend);
        rightText = (TextView) findViewById(R.id.right_tv);
        // The right title text works as the close button; its clicks are handled under right_tv in
        // onClick.
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(R.string.text_close);
        rightText.setTextColor(Color.BLACK);
        rightText.setOnClickListener(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        sectionLabelView = (RelativeLayout) findViewById(R.id.section_label);
        searchView = (TextView) findViewById(R.id.search);

        sectionLabelView.setOnClickListener(this);
        // The screen's own add icon beside the search label (the tool bar's right_iv stays hidden).
        contentView.findViewById(R.id.right_iv).setOnClickListener(this);
        friendActionLayout = (FrameLayout) findViewById(R.id.friend_action_layout);
        shareMusicNullLayout = (RelativeLayout) findViewById(R.id.share_music_null);
        findFriendsButton = (TextView) findViewById(R.id.find_friends);
        noFriendsView = (TextView) findViewById(R.id.no_friends_empty);

        friendRecyclerView = (RecyclerView) findViewById(R.id.friend_list);
        // The list is created before the adapter so that the adapter wraps this same instance.
        friendItems = new ArrayList<>();
        friendItems.clear();
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        friendRecyclerView.setLayoutManager(layoutManager);
        friendAdapter = new FriendAdapter(this, friendItems, friendMode);
        // Keeps up to five off-screen item views bound so that short scrolls do not rebind them.
        friendRecyclerView.setItemViewCacheSize(5);
        friendRecyclerView.setAdapter(friendAdapter);

        // Extras are read after the adapter exists. Missing extras fall back to mode 2, type 1,
        // false flags and null content objects.
        if (getIntent() != null) {
            friendMode = getIntent().getIntExtra("extra_friend_mode", 2);
            shareType = getIntent().getIntExtra("extra_share_type", 1);
            albumInfo = (AlbumInfo) getIntent().getSerializableExtra("extra_share_album");
            musicModel = (MusicModel) getIntent().getSerializableExtra("extra_share_music");
            isFromPlayPage = getIntent().getBooleanExtra("extra_is_frm_play_page", false);

            bookInfo = (BookInfo) getIntent().getSerializableExtra("extra_share_content");
            chapterInfo = (ChapterInfo) getIntent().getSerializableExtra("extra_share_chapter");
            isChapterShare = getIntent().getBooleanExtra("extra_share_ischapter", false);
            isBook = getIntent().getBooleanExtra("extra_is_book", false);
        }

        exceptionNetView.setOnClickListener(this);

        // The cached list is drawn first so rows appear at once. The hasFriends value it sets then
        // decides whether the network load shows a loading dialog.
        showCachedFriends();
        loadFriendList();
        // Share-mode setup: the screen's own title replaces the toolbar title, and each row tap
        // opens the share dialog.
        if (friendMode == 2) {
            titleText.setVisibility(View.VISIBLE);
            toolbarTitle.setTextColor(ContextCompat.getColor(this, R.color.text_black1));
            toolbarTitle.setVisibility(View.GONE);
            titleText.setText(R.string.please_friend_hear);
            searchView.setText("搜索");
            leftText.setText("取消");
            leftText.setTextColor(ContextCompat.getColor(this, R.color.text_black1));
            leftText.setVisibility(View.INVISIBLE);
            findFriendsButton.setVisibility(View.GONE);
            friendAdapter.clickListener = new FriendAdapter.OnFriendClickListener() {
                @Override
                public void onItemClick(final Friend friend) {
                    // Tracing the cases: if friendType is not 1, onOff 0 toasts offline, onOff 1
                    // opens the dialog with isChat and isHasChat true, and any other value toasts
                    // do-not-disturb. If friendType is 1, a non-empty mDid gives isChat false and
                    // isHasChat true; otherwise both are false and only the right button stays.
                    if (friend.getFriendType() != 1) {
                        if (friend.getOnOff() == 0) { //移动端离线
                            ToastUtils.show(R.string.off);
                        } else if (friend.getOnOff() == 1) {  //移动端在线
                            showShareDialog(friend, true, true);
                        } else {
                            ToastUtils.show(R.string.disturb);
                        }
                    } else if (!StringUtil.isEmpty(friend.getmDid())) {
                        showShareDialog(friend, false, true);
                    } else {
                        showShareDialog(friend, false, false);
                    }
                }
            };
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from delivering events to a destroyed activity or
        // keeping a reference to it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onBackPressed() {
        // When opened from the play page, back goes to PlayShowActivity and closes this screen
        // instead of simply popping it.
        if (isFromPlayPage) {
            PlayShowActivity.start(this, swipeEnabled);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // Every exit, including the delayed one in showResultAndFinish, plays the slide-out
        // animation because it is applied here.
        super.finish();
        overridePendingTransition(0, R.anim.pop_bottom_out);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own view ids first; the switch below covers only this
        // screen's ids.
        super.onClick(v);
        switch (v.getId()) {
            // Opens friend search with the same share payload. The search label is hidden here,
            // and onResume shows it again when the user returns.
            case R.id.section_label:
                if (isBook) {
                    SearchFriendDirectoriesActivity.startForBookShare(this, isBook, bookInfo, chapterInfo, isChapterShare, true);
                } else {
                    SearchFriendDirectoriesActivity.startForShare(this, 1, shareType, albumInfo, musicModel, true);
                }
                //隐藏查询文字
                sectionLabelView.setVisibility(View.GONE);
                break;
            // The network error view doubles as a retry button.
            case R.id.exception_net:
                loadFriendList();
                break;

            // Opens the full friend list with the payload. A book goes to startWithBook, a song to
            // startWithMusicFromPlay along with the play-page flag, and an album to
            // startWithRecentAlbum.
            case R.id.account_container:
                if (isBook) {
                    MyFriendsActivity.startWithBook(this, bookInfo, chapterInfo, isChapterShare);
                } else {
                    if (shareType == 1) {
                        if (isFromPlayPage) {
                            MyFriendsActivity.startWithMusicFromPlay(this, musicModel, true);
                        } else {
                            MyFriendsActivity.startWithMusicFromPlay(this, musicModel, false);
                        }
                    } else {
                        MyFriendsActivity.startWithRecentAlbum(this, albumInfo);
                    }
                }
                break;
            case R.id.right_iv:
                // The add icon opens the add-friend screen without passing the share payload.
                startActivity(new Intent(this, AddFriendActivity.class));
                break;
            case R.id.right_tv:
                // Close does the same as back: it reopens the play page when the screen came from
                // there, then finishes.
                if (isFromPlayPage) {
                    PlayShowActivity.start(this, swipeEnabled);
                }
                finish();
                break;
        }
    }

    /**
     * 弹出分享给好友的对话框
     */
    public final void showShareDialog(final Friend friend, final boolean isChat, final boolean isHasChat) {
        // Books use ShareBookMusicDialog and send through ShareRequests; songs and albums use
        // ShareMusicOrDialog and send through the presenter's shareMusic. In both, the friend's
        // remark is used as the name when present, and the friend name otherwise.
        if (isBook) {
            String name;
            if (!StringUtil.isEmpty(friend.getFriendRemark())) {
                name = friend.getFriendRemark();
            } else {
                name = friend.getFriendName();
            }
            // Without a BookInfo there is nothing to share, so the screen reports failure and
            // closes two seconds later.
            if (bookInfo == null) {
                ToastUtils.show("信息有误，分享失败");
                showResultAndFinish("分享失败", R.drawable.load_failed);
            } else {
                final ShareBookMusicDialog dialog = new ShareBookMusicDialog(this, name, bookInfo, chapterInfo, isChapterShare);
                Button leftButton = (Button) dialog.findViewById(R.id.leftbutton);
                Button rightButton = (Button) dialog.findViewById(R.id.dialog_rightbutton);
                // 根据选中的逗伴判断按钮状态
                if (!isHasChat) {
                    // With isHasChat false only the right button remains, styled as the main
                    // action. With isChat true only the left button remains. A row with friendType
                    // other than 1 that is online therefore shows only the left button.
                    leftButton.setVisibility(View.GONE);
                    rightButton.setBackgroundResource(R.drawable.bg_semi_circle_rect_skyblue);
                    rightButton.setTextColor(getResources().getColor(R.color.white));
                }
                if (isChat) {
                    rightButton.setVisibility(View.GONE);
                }
                //如果分享对象和已绑定的逗伴，按钮状态只有一个发给朋友
                SoundBox soundBox = SoundBoxHelper.getCurrentSoundBox();
                // When the friend is the currently selected sound box, only the right button is
                // left, styled as the main action.
                if (isHasChat && soundBox != null) {
                    if (soundBox.getmDid().equals(friend.getmDid())) {
                        leftButton.setVisibility(View.GONE);
                        rightButton.setBackgroundResource(R.drawable.bg_semi_circle_rect_skyblue);
                        rightButton.setTextColor(getResources().getColor(R.color.white));
                    }
                }

                ImageView close = (ImageView) dialog.findViewById(R.id.close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // The left button looks active only when onOff is 1; offline (0) and every other
                // state get the hint style.
                if (friend.getOnOff() == 1) {
                    leftButton.setBackgroundResource(R.drawable.bg_semi_circle_rect_skyblue);
                } else {
                    if (friend.getOnOff() == 0) {
                        leftButton.setBackgroundResource(R.drawable.bg_semi_circle_rect_skyhint);
                    } else {
                        leftButton.setBackgroundResource(R.drawable.bg_semi_circle_rect_skyhint);
                    }
                }

                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only an online friend with a non-empty did gets a send. With an empty
                        // did nothing happens and the dialog stays open. The second ShareBookArg
                        // value is 2 when isChat, 4 when only isHasChat, and 1 otherwise.
                        if (friend.getOnOff() == 1) {
                            if (!StringUtil.isEmpty(friend.getDid())) {
                                if (isChat) {
                                    FriendPresenter presenter = presenterHolder.getPresenter();
                                    if (presenter != null) {
                                        // A chapter with no picture borrows the book cover. This
                                        // changes the shared chapterInfo field, so later shares
                                        // from this screen see the filled URL.
                                        if (chapterInfo != null && StringUtil.isEmpty(chapterInfo.getChapterPicUrl())) {
                                            chapterInfo.setContentPicUrl((bookInfo.getContentPicUrl()));
                                            chapterInfo.setChapterPicUrl((bookInfo.getContentPicUrl()));
                                        }
                                        ShareBookArg arg = new ShareBookArg(friend.getmDid(), 2, shareType, friend.getDid(), bookInfo, chapterInfo);
                                        ShareRequests.shareContent(RecentConversationActivity.this, arg, presenter.shareAlbumCallback(friend.getmDid()));
                                    }
                                } else {
                                    if (isHasChat) {
                                        FriendPresenter presenter = presenterHolder.getPresenter();
                                        if (presenter != null) {
                                            if (chapterInfo != null && StringUtil.isEmpty(chapterInfo.getChapterPicUrl())) {
                                                chapterInfo.setContentPicUrl((bookInfo.getContentPicUrl()));
                                                chapterInfo.setChapterPicUrl((bookInfo.getContentPicUrl()));
                                            }
                                            ShareBookArg arg = new ShareBookArg(friend.getmDid(), 4, shareType, friend.getDid(), bookInfo, chapterInfo);
                                            ShareRequests.shareContent(RecentConversationActivity.this, arg, presenter.shareAlbumCallback(friend.getmDid()));
                                        }
                                    } else {
                                        FriendPresenter presenter = presenterHolder.getPresenter();
                                        if (presenter != null) {
                                            if (chapterInfo != null && StringUtil.isEmpty(chapterInfo.getChapterPicUrl())) {
                                                chapterInfo.setContentPicUrl((bookInfo.getContentPicUrl()));
                                                chapterInfo.setChapterPicUrl((bookInfo.getContentPicUrl()));
                                            }
                                            ShareBookArg arg = new ShareBookArg(friend.getmDid(), 1, shareType, friend.getDid(), bookInfo, chapterInfo);
                                            ShareRequests.shareContent(RecentConversationActivity.this, arg, presenter.shareAlbumCallback(friend.getmDid()));
                                        }
                                    }
                                }
                                // The dialog closes after a send was attempted even when the
                                // presenter was null; the result arrives later through
                                // onShareResult.
                                dialog.dismiss();
                            }
                        } else {
                            // The toast tells offline (onOff 0) apart from every other non-online
                            // state.
                            if (friend.getOnOff() == 0) {
                                ToastUtils.show("无法给离线设备分享");
                            } else {
                                ToastUtils.show("无法给勿扰设备分享");
                            }
                        }
                    }
                });
                dialog.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FriendPresenter presenter = presenterHolder.getPresenter();
                        if (presenter != null) {
                            if (chapterInfo != null && StringUtil.isEmpty(chapterInfo.getChapterPicUrl())) {
                                chapterInfo.setContentPicUrl((bookInfo.getContentPicUrl()));
                                chapterInfo.setChapterPicUrl((bookInfo.getContentPicUrl()));
                            }
                            // The right button sends to friendId instead of mDid, with kind 2 when
                            // friendType is not 1 and 1 otherwise, and still passes the friend's
                            // did.
                            ShareBookArg arg = new ShareBookArg(friend.getFriendId(), friend.getFriendType() != 1 ? 2 : 1, shareType, friend.getDid(), bookInfo, chapterInfo);
                            ShareRequests.shareContent(RecentConversationActivity.this, arg, presenter.shareAlbumCallback(friend.getFriendId()));
                        }
                        dialog.dismiss();
                    }
                });
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                // Width is the screen width minus 40 dp. It is set through the window attributes
                // before show, so the dialog opens at that size.
                lp.width = DensityUtil.getScreenWidth() - DensityUtil.dipToPx(this, 40f);//设定宽度
                dialog.getWindow().setAttributes(lp);
                dialog.show();
            }
        } else {
            String name;
            if (!StringUtil.isEmpty(friend.getFriendRemark())) {
                name = friend.getFriendRemark();
            } else {
                name = friend.getFriendName();
            }
            final ShareMusicOrDialog dialog;
            // Type 1 reads musicModel and any other type reads albumInfo, so the matching extra
            // must be non-null; the non-book start methods pair them that way.
            if (shareType == 1) {
                musicId = musicModel.getMusicId();
                albumId = musicModel.getAlbumId();
                dialog = new ShareMusicOrDialog(this, name, musicModel);
            } else {
                musicId = albumInfo.getAlbumId();
                albumId = albumInfo.getAlbumId();
                dialog = new ShareMusicOrDialog(this, name, albumInfo);
            }
            // This branch keeps the button in the leftButton field, while the book branch uses a
            // local variable.
            leftButton = (Button) dialog.findViewById(R.id.leftbutton);
            Button rightButton = (Button) dialog.findViewById(R.id.dialog_rightbutton);

            // 根据选中的逗伴判断按钮状态
            if (!isHasChat) {
                leftButton.setVisibility(View.GONE);
                rightButton.setBackgroundResource(R.drawable.bg_semi_circle_rect_skyblue);
                rightButton.setTextColor(getResources().getColor(R.color.white));
            }
            if (isChat) {
                rightButton.setVisibility(View.GONE);
            }
            //如果分享对象和已绑定的逗伴，按钮状态只有一个发给朋友
            SoundBox soundBox = SoundBoxHelper.getCurrentSoundBox();
            if (isHasChat && soundBox != null) {
                if (soundBox.getmDid().equals(friend.getmDid())) {
                    leftButton.setVisibility(View.GONE);
                    rightButton.setBackgroundResource(R.drawable.bg_semi_circle_rect_skyblue);
                    rightButton.setTextColor(getResources().getColor(R.color.white));
                }
            }

            ImageView close = (ImageView) dialog.findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            if (friend.getOnOff() == 1) {
                leftButton.setBackgroundResource(R.drawable.bg_semi_circle_rect_skyblue);
            } else {
                if (friend.getOnOff() == 0) {
                    leftButton.setBackgroundResource(R.drawable.bg_semi_circle_rect_skyhint);
                } else {
                    leftButton.setBackgroundResource(R.drawable.bg_semi_circle_rect_skyhint);
                }
            }

            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (friend.getOnOff() == 1) {
                        // Same routing as the book branch: 2 for isChat, 4 for isHasChat alone, 1
                        // otherwise. Here the presenter's shareMusic sends the request, and an
                        // empty did leaves the dialog open.
                        if (!StringUtil.isEmpty(friend.getDid())) {
                            if (isChat) {
                                presenterHolder.getPresenter().shareMusic(RecentConversationActivity.this, friend.getmDid(), 2, friend.getDid(), shareType, musicModel, albumInfo);
                            } else {
                                if (isHasChat) {
                                    presenterHolder.getPresenter().shareMusic(RecentConversationActivity.this, friend.getmDid(), 4, friend.getDid(), shareType, musicModel, albumInfo);
                                } else {
                                    presenterHolder.getPresenter().shareMusic(RecentConversationActivity.this, friend.getmDid(), 1, friend.getDid(), shareType, musicModel, albumInfo);
                                }
                            }
                            dialog.dismiss();
                        }
                    } else {
                        if (friend.getOnOff() == 0) {
                            ToastUtils.show("无法给离线设备分享");
                        } else {
                            ToastUtils.show("无法给勿扰设备分享");
                        }
                    }
                }
            });
            dialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenterHolder.getPresenter() != null) {
                        // The right button sends to friendId with a null did. The kind is 2 when
                        // friendType is not 1, and 1 otherwise.
                        presenterHolder.getPresenter().shareMusic(RecentConversationActivity.this, friend.getFriendId(), friend.getFriendType() != 1 ? 2 : 1, null, shareType, musicModel, albumInfo);
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Runs on the main thread. It shows every stored Friend without the conversation filter used
     * by showCachedFriends, then reloads from the network.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendsChanged(SettingsEvent s) {
        showFriends2(Friend.findAll(Friend.class));
        loadFriendList();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageState(CountEvent s) {
        // Stores the event's count and marks the state loaded. Each event attaches a scroll
        // listener that sets pageState to 7 once scrolling goes idle.
        pageState = s.count;
        stateLoaded = true;
        friendRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    pageState = 7;
                }
            }
        });
    }

    // 加载好友列表
    private void loadFriendList() {

        // The loading dialog appears only when nothing is on screen yet. Both showFriends and
        // onLoadFailed dismiss it.
        if (!hasFriends) {
            showProgressDialogById(R.string.loading);
        }
        if (presenterHolder.getPresenter() != null) {
            presenterHolder.getPresenter().loadFriendList(pageIndex);
        }
    }

    //显示好友
    private void showFriends2(List<Friend> beans) {
        // A null list is ignored entirely. hasFriends is set from the raw size before the user's
        // own entries are filtered out, so it can stay true even if filtering empties the list.
        if (beans != null) {
            if (beans.size() > 0) {
                hasFriends = true;
                contentView.setVisibility(View.VISIBLE);
                noFriendsView.setVisibility(View.GONE);
                exceptionNetView.setVisibility(View.GONE);
            } else {
                hasFriends = false;
            }
            friendItems.clear();
            friendItems.addAll(beans);

            //将本人排除好友
            List<SoundBox> soundBoxes = BaseApplication.getInstance().getSoundBoxes();
            String phoneNum = BaseApplication.getInstance().getUserInfo().getMemberPhone();
            if (soundBoxes != null && !soundBoxes.isEmpty()) {
                for (int i = 0; i < beans.size(); i++) {
                    for (SoundBox sb : soundBoxes) {
                        Conversation conversation = Conversation.findByFriendId(beans.get(i).getFriendId());

                        if (conversation != null) {
                            if (sb.getmDid() != null && conversation.getFriendType() == 2 && conversation.getFriendId().equals(sb.getmDid())) {
                                friendItems.remove(beans.get(i));
                            }
                            //手机联系人去除本人
                            if (phoneNum.equals(beans.get(i).getFriendPhone())) {
                                friendItems.remove(beans.get(i));
                            }
                        }

                    }
                }
            }
            // The adapter gets the filtered list together with the share type and content, so rows
            // can reflect what is being shared.
            friendAdapter.updateData(friendItems, shareType, albumInfo, musicModel);
            // Spacing uses the adapter's count after the update, so it matches the rows now shown.
            applyItemSpacing(friendAdapter.getItemCount());
            if (friendItems.isEmpty()) {
                shareMusicNullLayout.setVisibility(View.GONE);
            } else {
                shareMusicNullLayout.setVisibility(View.GONE);
            }
            // The action area is shown whenever a non-null list arrives, even an empty one.
            friendActionLayout.setVisibility(View.VISIBLE);
        }
    }

    private void applyItemSpacing(int count) {
        // Passes an 80 dp spacing and the current item count to the decoration. Removing before
        // adding stays harmless when the decoration is not attached yet, and it keeps only one
        // copy attached.
        itemSpaceDecoration.setSpacingAndSpanCount(DensityUtil.dipToPx(this, 80f), count);
        friendRecyclerView.removeItemDecoration(itemSpaceDecoration);
        friendRecyclerView.addItemDecoration(itemSpaceDecoration);
    }

    // 从本地数据中取出有会话的好友并显示
    private void showCachedFriends() {
        // An empty table only sets hasFriends to false and leaves the current list and views as
        // they are.
        List<Friend> friendList = Friend.findAll(Friend.class);
        if (friendList.size() <= 0) {
            hasFriends = false;
        } else {
            hasFriends = true;
            contentView.setVisibility(View.VISIBLE);
            noFriendsView.setVisibility(View.GONE);
            exceptionNetView.setVisibility(View.GONE);
            friendItems.clear();
            List<Friend> friends = new ArrayList<Friend>();
            // First pass: keeps friends that have a conversation, copies the conversation's create
            // time into their update time, and writes each one back keyed by friendId.
            for (Friend bean : friendList) {
                Conversation conversation = Conversation.findByFriendId(bean.getFriendId());
                if (conversation != null) {
                    bean.setUpdataTime(conversation.getCreateTime());
                    bean.saveOrUpdate("friendId = ?", bean.getFriendId());
                    friends.add(bean);
                }
            }
            SoundBox soundBox = SoundBoxHelper.getCurrentSoundBox();
            String did = null;
            if (soundBox != null) {
                did = soundBox.getmDid();
            }
            // Second pass drops the current sound box itself: a type 2 conversation whose friendId
            // equals its did, or another type whose did equals it. If the box did is "a", a type 2
            // entry with friendId "a" is dropped, and a type 1 entry with a null did is kept. With
            // no current box every friend is kept.
            for (int i = 0; i < friends.size(); i++) {
                Conversation conversation = Conversation.findByFriendId(friends.get(i).getFriendId());
                if (conversation != null) {
                    if (did != null) {
                        if (conversation.getFriendType() == 2) {
                            if (!conversation.getFriendId().equals(did)) {
                                friendItems.add(friends.get(i));
                            }
                        } else {
                            if (conversation.getDid() != null) {
                                if (!conversation.getDid().equals(did)) {
                                    friendItems.add(friends.get(i));
                                }
                            } else {
                                friendItems.add(friends.get(i));
                            }
                        }
                    } else {
                        friendItems.add(friends.get(i));
                    }
                }
            }
            friendAdapter.updateData(friendItems, shareType, albumInfo, musicModel);
            applyItemSpacing(friendAdapter.getItemCount());
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the search label again after onClick hid it on the way to the search screen.
        sectionLabelView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onRetry() {
        super.onRetry();
        // The base retry runs first, then the friend list is requested again.
        loadFriendList();
    }

    @Override
    public final void onShareResult(boolean result) {
        if (result) {
            // On success from the play page, PlayShowActivity is started before this screen
            // closes, so the user lands there. Both outcomes go through showResultAndFinish.
            if (isFromPlayPage) {
                PlayShowActivity.start(this, swipeEnabled);
            }
            showResultAndFinish("已发送", R.drawable.icon_bind_success);
        } else {
            showResultAndFinish("分享失败", R.drawable.load_failed);
        }
    }

    private void showResultAndFinish(String result, int id) {
        showProgressDialog(result, false, id);
        // The close is posted to the application's handler after 2000 ms, which keeps the result
        // dialog visible for two seconds first. The Runnable holds this activity until it runs.
        BaseApplication.getInstance().handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                finish();
            }
        }, 2000L);
    }

    @Override
    public final void showFriends(List<Friend> beans) {
        // The presenter's callback can arrive after the activity is destroyed, and the check stops
        // it from touching views that are gone.
        if (isDestroyed()) return;
        dismissProgressDialog();
        showFriends2(beans);
    }

    @Override
    public final void onLoadFailed() {
        if (isDestroyed()) return;
        dismissProgressDialog();
        // On failure the locally stored friends are shown again in place of the network list.
        showCachedFriends();
    }
}
