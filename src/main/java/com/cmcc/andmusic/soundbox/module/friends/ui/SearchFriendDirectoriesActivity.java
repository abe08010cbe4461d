/*
 * Lets the user search their friends, or a list of contacts, by typed text, and then act on the
 * friend they tap: open a conversation, pick a friend for another screen, or share a book,
 * chapter, track or album with them. The static start methods put extras into an Intent, and
 * onCreate reads them into fields. onCreate then picks one of three modes from the static
 * sourceType (2, 1, or anything else) and wires the matching adapter and tap handling. Two network
 * calls fill the shared friends list through local storage. Each text edit re-posts
 * searchRunnable, which filters that list and hands the result to the adapter. A successful share
 * shows a status dialog through shareBook, which then closes the screen.
 */
package com.cmcc.andmusic.soundbox.module.friends.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.adapter.FriendListAdapter;
import com.cmcc.andmusic.adapter.SearchResultAdapter;
import com.cmcc.andmusic.adapter.SpacingItemDecoration;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.base.BaseCallback;
import com.cmcc.andmusic.bean.SortModel;
import com.cmcc.andmusic.common.cache.JsonUtil;
import com.cmcc.andmusic.common.pinyin.PinyinConverter;
import com.cmcc.andmusic.common.util.DensityUtil;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.dialog.ShareBookDialog;
import com.cmcc.andmusic.dialog.ShareMusicDialog;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.soundbox.module.books.bean.BookInfo;
import com.cmcc.andmusic.soundbox.module.books.bean.ChapterInfo;
import com.cmcc.andmusic.soundbox.module.device.SoundBoxHelper;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.http.FriendApi;
import com.cmcc.andmusic.soundbox.module.http.ShareRequests;
import com.cmcc.andmusic.soundbox.module.http.bean.AlbumInfo;
import com.cmcc.andmusic.soundbox.module.http.bean.FriendsListAck;
import com.cmcc.andmusic.soundbox.module.http.bean.GetFriendStateListAck;
import com.cmcc.andmusic.soundbox.module.http.bean.ShareBookArg;
import com.cmcc.andmusic.soundbox.module.http.bean.ShareMusicArg;
import com.cmcc.andmusic.soundbox.module.message.bean.Contact;
import com.cmcc.andmusic.soundbox.module.message.bean.Friend;
import com.cmcc.andmusic.soundbox.module.message.ui.ConversationActivity;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.bean.Sheet;
import com.cmcc.andmusic.soundbox.module.music.ui.BaseMusicActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.FriendVerificationActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import okhttp3.Call;

/**
 * The activity's own onClick receives clicks from the back text and the clear icon, because both
 * are registered with this activity as their listener in onCreate.
 */
public class SearchFriendDirectoriesActivity extends BaseMusicActivity {

    /**
     * Adapter for the contact-search mode only, used when sourceType is neither 1 nor 2; its
     * models list is swapped on every filter pass.
     */
    private SearchResultAdapter sortAdapter;
    /**
     * Adapter for modes 1 and 2. It starts out holding the friends list, and each filter pass
     * replaces its friends field with a new filtered list.
     */
    private FriendListAdapter friendAdapter;
    /**
     * Read from the "SortModel" extra, which none of the start methods in this class put; the
     * contact-search filter iterates it.
     */
    private List<SortModel> sortModels;
    private PinyinConverter characterParser;
    /**
     * The complete friend list. Both network callbacks clear it and refill it; filtering only
     * reads it.
     */
    private List<Friend> friends;
    private TextView backButton;
    EditText searchInput;
    private ImageView clearButton;
    private RecyclerView friendList;
    private RelativeLayout emptyView;
    private LinearLayout mainLayout;
    private View divider;
    /**
     * Text of the latest filter pass in modes 1 and 2, handed to the adapter as its keyword.
     */
    private String lastKeyword = null;
    /**
     * Static, so the value from the most recent onCreate is what every instance's filter and
     * callbacks see. 2 is the friend-list mode, 1 is the share or select mode, and any other value
     * (the default is -1) is contact search.
     */
    public static int sourceType;
    boolean isBook;
    boolean isSelector;
    String did;
    private boolean isShow;
    /**
     * Result of the latest friend filter pass; the adapter holds the same list object after each
     * pass.
     */
    List<Friend> filteredFriends;
    /**
     * In the music-share branch, 1 means a single track taken from musicModel, and any other value
     * means an album taken from albumInfo. The value is also passed unchanged into ShareBookArg.
     */
    int shareType = 1;
    MusicModel musicModel;
    AlbumInfo albumInfo;
    BookInfo bookInfo;
    ChapterInfo chapterInfo;
    /**
     * One decoration instance reused by applyItemSpacing, which removes it before adding it again.
     */
    private SpacingItemDecoration itemDecoration = new SpacingItemDecoration();
    boolean isShareChapter;
    /**
     * Filled in the music-share branch just before the dialog opens: the track id for shareType 1,
     * otherwise the album id.
     */
    String shareSourceId;
    /**
     * Set together with shareSourceId: the track's album id for shareType 1, otherwise the album
     * id again.
     */
    String shareAlbumId;

    /**
     * Opens mode 2 as a selector for device did. Tapping a friend then opens
     * FriendVerificationActivity for that friend and closes this screen.
     */
    public static void startWithDid(Context context, String did) {
        Intent intent = new Intent(context, SearchFriendDirectoriesActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("isSelector", true);
        intent.putExtra("did", did);
        context.startActivity(intent);
    }

    /**
     * Opens mode 1 as a selector. With isBook left false, tapping a friend posts that Friend on
     * the default EventBus and closes this screen.
     */
    public static void startWithShow(Context context, boolean isShow) {
        Intent intent = new Intent(context, SearchFriendDirectoriesActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("isSelector", true);
        intent.putExtra("isShow", isShow);
        context.startActivity(intent);
    }

    /**
     * isSelector is not set here, so it reads as false. When type is 1 and isBook is false,
     * tapping a friend opens the music-share dialog for musicModel (shareType 1) or albumInfo
     * (other values).
     */
    public static void startForShare(Context context, int type,int shareType, AlbumInfo albumInfo, MusicModel musicModel,boolean isShow) {
        Intent intent = new Intent(context, SearchFriendDirectoriesActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("shareType", shareType);
        intent.putExtra("shareAlbum", albumInfo);
        intent.putExtra("shareMusic", musicModel);
        intent.putExtra("isShow", isShow);
        context.startActivity(intent);
    }

    /**
     * Always opens mode 1. The isBook extra routes taps to the book-share dialog for bookInfo and
     * the optional chapterInfo.
     */
    public static void startForBookShare(Context context, boolean isBook, BookInfo bookInfo, ChapterInfo chapterInfo,boolean isShareChapter,boolean isShow) {
        Intent intent = new Intent(context, SearchFriendDirectoriesActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("isBook", isBook);
        intent.putExtra("bookInfo", bookInfo);
        intent.putExtra("chapterInfo", chapterInfo);
        intent.putExtra("isShareChapter", isShareChapter);
        intent.putExtra("isShow", isShow);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_friend_directories);
        // The search row with its cancel text is this screen's title bar.
        setToolBarVisible(false);

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 (M), so older devices keep the
        // default status bar icons.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // Keeps the base activity's bottom playback control visible on this screen.
        setBottomControlVisible(true);
        // Read before the getIntent() null check below. Only the contact-search mode uses this
        // list.
        sortModels = (List<SortModel>) getIntent().getSerializableExtra("SortModel");
        // Each extra falls back to a default when absent. A missing "type" gives -1, which selects
        // contact search, and a missing "shareType" gives 1.
        if (getIntent() != null) {
            sourceType = getIntent().getIntExtra("type", -1);
            shareType = getIntent().getIntExtra("shareType", 1);
            albumInfo = (AlbumInfo) getIntent().getSerializableExtra("shareAlbum");
            musicModel = (MusicModel) getIntent().getSerializableExtra("shareMusic");
            bookInfo = (BookInfo) getIntent().getSerializableExtra("bookInfo");
            chapterInfo = (ChapterInfo) getIntent().getSerializableExtra("chapterInfo");
            isBook = getIntent().getBooleanExtra("isBook", false);
            isSelector = getIntent().getBooleanExtra("isSelector", false);
            isShow = getIntent().getBooleanExtra("isShow", false);
            isShareChapter = getIntent().getBooleanExtra("isShareChapter", false);
            did = getIntent().getStringExtra("did");
        }
        initTitleBar();

        characterParser = PinyinConverter.getInstance();
        friendList = (RecyclerView) findViewById(R.id.friend_lv);
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        // The list stays hidden until a filter pass with non-empty text makes it visible.
        friendList.setVisibility(View.GONE);

        backButton = (TextView) findViewById(R.id.search_btn_back);
        searchInput = (EditText) findViewById(R.id.search_et_input);
        clearButton = (ImageView) findViewById(R.id.search_iv_delete);
        emptyView = (RelativeLayout) findViewById(R.id.not_friend);
        divider = findViewById(R.id.line);

        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        // Captured as a final local so the delayed Runnable below can use it.
        final InputMethodManager systemService = (InputMethodManager) SearchFriendDirectoriesActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is requested 300 ms after creation through a Handler on the main thread,
        // not immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                systemService.showSoftInput(searchInput, 0);
            }
        }, 300);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                        e.onNext(1);
                    }
                }).debounce(600L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseCallback() {
                            @Override
                            public void onSuccess(Object result) {

                            }

                            @Override
                            public void onError(int code, String msg) {

                            }
                        });
                // Debounce: any pending pass is removed and a new one is posted 600 ms out. For
                // example, typing "a" and then "b" 200 ms later cancels the first pass, so only
                // one pass runs, on "ab", 600 ms after the last key.
                if (searchRunnable != null) {
                    handler.removeCallbacks(searchRunnable);
                }
                handler.postDelayed(searchRunnable, 600);
            }
        });
        // The keyboard's search action only hides the keyboard; filtering is driven by the text
        // watcher. Returning false leaves the default editor handling in place.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(SearchFriendDirectoriesActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });

        // Every mode shows a vertical list, so the layout manager is set before choosing an
        // adapter.
        friendList.setLayoutManager(new LinearLayoutManager(this));

        // Starts empty, so the contact-search adapter shows nothing until the first filter pass.
        List<SortModel> filteredDateList = new ArrayList<>();
        filteredDateList.clear();

        // Mode 2: a browsable friend list with a white background, used for chatting or for
        // picking a friend for a device.
        if (SearchFriendDirectoriesActivity.sourceType == 2) {

            mainLayout.setBackgroundResource(R.color.white);
            // Both requests write into friends only from their callbacks; the list and adapter
            // below are created in the same call.
            loadFriends();
            loadFriendStates();
            friends = new ArrayList<>();
            friends.clear();
            // isShow is passed through to the adapter unchanged.
            friendAdapter = new FriendListAdapter(this, friends, isShow);
            friendList.setAdapter(friendAdapter);
            friendAdapter.listener = new FriendListAdapter.OnFriendClickListener() {
                @Override
                public void onFriendClick(Friend friend) {
                    // In selector mode the friend id is parsed with Integer.parseInt, which throws
                    // NumberFormatException for a non-numeric id. did is passed in both device
                    // arguments.
                    if (isSelector) {
                        FriendVerificationActivity.startForUser(SearchFriendDirectoriesActivity.this,
                                Integer.parseInt(friend.getFriendId()), did, did);
                        finish();
                    } else {
                        // The conversation uses the remark whenever it is non-null, even if empty.
                        // Only a null remark falls back to the friend's name.
                        String selfIcon = BaseApplication.getInstance().getUserInfo().getMemberIcon();
                        String name = friend.getFriendRemark() == null? friend.getFriendName() : friend.getFriendRemark();
                        ConversationActivity.startWithFriend(SearchFriendDirectoriesActivity.this, name,
                                friend.getFriendId(), friend.getFriendType(), friend.getFriendIcon(), selfIcon);
                    }
                }
            };

        } else if (SearchFriendDirectoriesActivity.sourceType == 1) {
            // Mode 1: friends are loaded the same way as in mode 2, but taps lead to sharing or
            // selecting.
            loadFriends();
            loadFriendStates();
            friends = new ArrayList<>();
            friends.clear();
            friendAdapter = new FriendListAdapter(this, friends, isShow);
            friendList.setAdapter(friendAdapter);
            friendAdapter.listener = new FriendListAdapter.OnFriendClickListener() {
                @Override
                public void onFriendClick(Friend friend) {
                    if (isBook) {
                        // Friends of type 1 skip the device on/off check. Any other type reaches
                        // the dialog only when getOnOff() is 1: 0 shows the "off" toast and any
                        // other value shows the "disturb" toast.
                        if (friend.getFriendType() == 1) {
                            String name;
                            // The display name is the remark when it is non-empty, otherwise the
                            // friend's name.
                            if (!StringUtil.isEmpty(friend.getFriendRemark())) {
                                name = friend.getFriendRemark();
                            } else {
                                name = friend.getFriendName();
                            }
                            // Without bookInfo no dialog opens. The failure status is shown
                            // instead, and shareBook closes the screen about 2 seconds later.
                            if(null == bookInfo){
                                ToastUtils.show("信息有误，分享失败");
                                shareBook("分享失败",R.drawable.load_failed);
                            }else {
                                // The confirm dialog gets the friend's display name, the book, the
                                // optional chapter and whether a chapter is being shared.
                                final ShareBookDialog shareBookDialog = new ShareBookDialog(SearchFriendDirectoriesActivity.this, name, bookInfo, chapterInfo, isShareChapter);
                                shareBookDialog.setLeftClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        shareBookDialog.dismiss();
                                    }
                                });
                                shareBookDialog.setRightClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        boolean testShare = false;
                                        // 章节没有封面时使用书籍封面
                                        if (chapterInfo != null && StringUtil.isEmpty(chapterInfo.getChapterPicUrl())) {
                                            chapterInfo.setContentPicUrl(bookInfo.getContentPicUrl());
                                            chapterInfo.setChapterPicUrl(bookInfo.getContentPicUrl());
                                        }
                                        // An empty friend device id sends null as the device in
                                        // ShareBookArg; otherwise the friend's own device id goes
                                        // along. The target id is the friend id, with target type
                                        // 1 for friend type 1 and 2 for any other type.
                                        if (StringUtil.isEmpty(friend.getDid())) {
                                            int targetType;
                                            String targetId;
                                            if (testShare) {
                                                targetId = friend.getmDid();
                                                targetType = 4;
                                            } else {
                                                targetId = friend.getFriendId();
                                                targetType = (friend.getFriendType() == 1 ?
                                                        1 : 2);
                                            }
                                            ShareRequests.shareContent(SearchFriendDirectoriesActivity.this, new ShareBookArg(targetId,
                                                    targetType, shareType, null, bookInfo, chapterInfo), new MyCallback<BaseAckMsg<Object>>() {
                                                @Override
                                                public void onResult(int code, BaseAckMsg<Object> obj, int taskid) {
                                                    // Only result code 1 triggers finish() and the
                                                    // success status. shareBook's delayed dismissal
                                                    // still runs after finish().
                                                    if (code == 1) {
                                                        finish();
                                                        shareBook("分享成功",R.drawable.icon_bind_success);
                                                    }
                                                }

                                                @Override
                                                public void onErrors(Call call, Exception e, int taskid) {
                                                }
                                            });
                                        } else {
                                            int targetType;
                                            String targetId;
                                            if (testShare) {
                                                targetId = friend.getmDid();
                                                targetType = 4;
                                            } else {
                                                targetId = friend.getFriendId();
                                                targetType = (friend.getFriendType() == 1 ?
                                                        1 : 2);
                                            }
                                            ShareRequests.shareContent(SearchFriendDirectoriesActivity.this,
                                                    new ShareBookArg(targetId, targetType,
                                                            shareType, friend.getDid(), bookInfo, chapterInfo),
                                                    new MyCallback<BaseAckMsg<Object>>() {
                                                        @Override
                                                        public void onResult(int code, BaseAckMsg<Object> obj, int taskid) {
                                                            if (code == 1) {
                                                                finish();
                                                                shareBook("分享成功",R.drawable.icon_bind_success);
                                                            }
                                                        }

                                                        @Override
                                                        public void onErrors(Call call, Exception e, int taskid) {
                                                        }
                                                    });
                                        }
                                        // The dialog closes as soon as the request is sent,
                                        // without waiting for the result.
                                        shareBookDialog.dismiss();
                                    }
                                });

                                Window window = shareBookDialog.getWindow();
                                WindowManager.LayoutParams params = window.getAttributes();
                                // The dialog width is the screen width minus 40 dp. For example,
                                // on a 1080 px wide screen at density 3, 1080 − 120 = 960 px.
                                params.width = DensityUtil.getScreenWidth() - DensityUtil.dipToPx(SearchFriendDirectoriesActivity.this, 40.0F);
                                shareBookDialog.getWindow().setAttributes(params);
                                shareBookDialog.show();

                            }
                        } else {
                            // Same on/off rule as in the music branch: 1 means online and allowed,
                            // 0 means off, and any other value means do not disturb.
                            if (friend.getOnOff() == 0) {
                                ToastUtils.show(R.string.off);
                            } else if (friend.getOnOff() == 1) {
                                String name;
                                if (!StringUtil.isEmpty(friend.getFriendRemark())) {
                                    name = friend.getFriendRemark();
                                } else {
                                    name = friend.getFriendName();
                                }

                                if(null == bookInfo){
                                    ToastUtils.show("信息有误，分享失败");
                                    shareBook("分享失败",R.drawable.load_failed);
                                }else {
                                    final ShareBookDialog shareBookDialog = new ShareBookDialog(SearchFriendDirectoriesActivity.this, name, bookInfo, chapterInfo, isShareChapter);
                                    shareBookDialog.setLeftClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            shareBookDialog.dismiss();
                                        }
                                    });
                                    shareBookDialog.setRightClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            boolean testShare = false;
                                            // 章节没有封面时使用书籍封面
                                            if (chapterInfo != null && StringUtil.isEmpty(chapterInfo.getChapterPicUrl())) {
                                                chapterInfo.setContentPicUrl(bookInfo.getContentPicUrl());
                                                chapterInfo.setChapterPicUrl(bookInfo.getContentPicUrl());
                                            }
                                            // Same target rule as the type-1 branch: the friend id
                                            // as target, type 1 or 2 from the friend type, and the
                                            // device id only when non-empty.
                                            if (StringUtil.isEmpty(friend.getDid())) {
                                                int targetType;
                                                String targetId;
                                                if (testShare) {
                                                    targetId = friend.getmDid();
                                                    targetType = 4;
                                                } else {
                                                    targetId = friend.getFriendId();
                                                    targetType = (friend.getFriendType() == 1 ?
                                                            1 : 2);
                                                }
                                                ShareRequests.shareContent(SearchFriendDirectoriesActivity.this, new ShareBookArg(targetId,
                                                        targetType, shareType, null, bookInfo, chapterInfo), new MyCallback<BaseAckMsg<Object>>() {
                                                    @Override
                                                    public void onResult(int code, BaseAckMsg<Object> obj, int taskid) {
                                                        if (code == 1) {
                                                            finish();
                                                            shareBook("分享成功",R.drawable.icon_bind_success);
                                                        }
                                                    }

                                                    @Override
                                                    public void onErrors(Call call, Exception e, int taskid) {
                                                    }
                                                });
                                            } else {
                                                int targetType;
                                                String targetId;
                                                if (testShare) {
                                                    targetId = friend.getmDid();
                                                    targetType = 4;
                                                } else {
                                                    targetId = friend.getFriendId();
                                                    targetType = (friend.getFriendType() == 1 ?
                                                            1 : 2);
                                                }
                                                ShareRequests.shareContent(SearchFriendDirectoriesActivity.this,
                                                        new ShareBookArg(targetId, targetType,
                                                                shareType, friend.getDid(), bookInfo, chapterInfo),
                                                        new MyCallback<BaseAckMsg<Object>>() {
                                                            @Override
                                                            public void onResult(int code, BaseAckMsg<Object> obj, int taskid) {
                                                                if (code == 1) {
                                                                    finish();
                                                                    shareBook("分享成功",R.drawable.icon_bind_success);
                                                                }
                                                            }

                                                            @Override
                                                            public void onErrors(Call call, Exception e, int taskid) {
                                                            }
                                                        });
                                            }
                                            shareBookDialog.dismiss();
                                        }
                                    });

                                    Window window = shareBookDialog.getWindow();
                                    WindowManager.LayoutParams params = window.getAttributes();
                                    params.width = DensityUtil.getScreenWidth() - DensityUtil.dipToPx(SearchFriendDirectoriesActivity.this, 40.0F);
                                    shareBookDialog.getWindow().setAttributes(params);
                                    shareBookDialog.show();
                                }
                            } else {
                                // Reached when getOnOff() is neither 0 nor 1.
                                ToastUtils.show(R.string.disturb);
                            }
                        }
                    } else {
                        // Selector mode hands the tapped Friend to whoever is subscribed on the
                        // default EventBus, then closes without sharing.
                        if (isSelector) {
                            EventBus.getDefault().post(friend);
                            finish();
                        } else {
                            // For music, type-1 friends go straight to the dialog. Other friends
                            // need getOnOff() == 1, and the early returns stop before any dialog
                            // is built.
                            if (friend.getFriendType() == 1) {
                                // 好友类型为 1 时不判断音响状态
                            } else {
                                if (friend.getOnOff() == 0) {
                                    ToastUtils.show(R.string.off);
                                    return;
                                } else if (friend.getOnOff() == 1) {
                                    // 在线，啥都不用干
                                } else {
                                    ToastUtils.show(R.string.disturb);
                                    return;
                                }
                            }

                            String name;
                            if (!StringUtil.isEmpty(friend.getFriendRemark())) {
                                name = friend.getFriendRemark();
                            } else {
                                name = friend.getFriendName();
                            }
                            ShareMusicDialog shareMusicDialog;
                            // shareType 1 shares the track, so both ids come from musicModel. Any
                            // other value shares the album and uses its id for both fields.
                            if (shareType == 1) {
                                shareSourceId = musicModel.getMusicId();
                                shareAlbumId = musicModel.getAlbumId();
                                shareMusicDialog = new ShareMusicDialog(SearchFriendDirectoriesActivity.this, name, musicModel);
                            } else {
                                shareSourceId = albumInfo.getAlbumId();
                                shareAlbumId = albumInfo.getAlbumId();
                                shareMusicDialog = new ShareMusicDialog(SearchFriendDirectoriesActivity.this, name, albumInfo);
                            }
                            shareMusicDialog.setLeftClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    shareMusicDialog.dismiss();
                                }
                            });
                            // The 40 dp-narrower width is applied before show(); the book branches
                            // do the same.
                            Window window = shareMusicDialog.getWindow();
                            WindowManager.LayoutParams params = window.getAttributes();
                            params.width = DensityUtil.getScreenWidth() - DensityUtil.dipToPx(SearchFriendDirectoriesActivity.this, 40.0F);
                            shareMusicDialog.getWindow().setAttributes(params);
                            shareMusicDialog.setRightClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    boolean testShare = false;
                                    // The target rule matches the book share: an empty friend
                                    // device id passes null as did, otherwise the friend's device
                                    // id.
                                    if (StringUtil.isEmpty(friend.getDid())) {
                                        int targetType;
                                        String targetId;
                                        if (testShare) {
                                            targetId = friend.getmDid();
                                            targetType = 4;
                                        } else {
                                            targetId = friend.getFriendId();
                                            targetType = (friend.getFriendType() == 1 ?
                                                    1 : 2);
                                        }
                                        // Goes through shareMusic, which turns albumInfo into a
                                        // Sheet when shareType is 2.
                                        shareMusic(targetId, targetType, null, shareType, musicModel, albumInfo);
                                    } else {
                                        int targetType;
                                        String targetId;
                                        if (testShare) {
                                            targetId = friend.getmDid();
                                            targetType = 4;
                                        } else {
                                            targetId = friend.getFriendId();
                                            targetType = (friend.getFriendType() == 1 ?
                                                    1 : 2);
                                        }
                                        shareMusic(targetId, targetType, friend.getDid(), shareType, musicModel, albumInfo);
                                    }
                                    // Dismissed right after the request is sent; the response is
                                    // handled in shareMusic.
                                    shareMusicDialog.dismiss();
                                }
                            });
                            shareMusicDialog.show();
                        }
                    }
                }
            };

        } else {
            // Contact-search mode gets SearchResultAdapter and no tap handling here.
            sortAdapter = new SearchResultAdapter(this, filteredDateList);
            friendList.setAdapter(sortAdapter);
        }
    }

    /**
     * Shows the prompt both as a toast and as a progress dialog with icon resId. About 2 seconds
     * later, through the application-wide handler, it dismisses the dialog and finishes the
     * activity. Callers sometimes call finish() first; the delayed Runnable still runs after that.
     */
    public void shareBook(String prompt,int resId) {
        ToastUtils.show(prompt);
        showProgressDialog(prompt, false, resId);
        BaseApplication.getInstance().handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                finish();
            }
        }, 2000);
    }

    /**
     * Shows a loading dialog and requests the friend list. On success, each friend is stored with
     * the current member id and friends is refilled from everything stored, not from the response
     * alone. On error, friends is filled from a cached copy instead. In mode 2 selector use, an
     * entry for the user themself is added after the stored friends.
     */
    private void loadFriends() {
        showProgressDialogById(R.string.loading);
        FriendApi.getFriendList2(this, new MyCallback<BaseAckMsg<FriendsListAck>>() {
            @Override
            public void onResult(int code, BaseAckMsg<FriendsListAck> obj, int taskid) {
                BaseAckMsg ack = (BaseAckMsg) obj;
                dismissProgressDialog();
                // Code 1 is success; any other code shows the server message.
                if (code == 1) {
                    String msg = ack.getMsg();
                    if (ack != null) {
                        Object data = ack.getData();
                        FriendsListAck friendsListAck = (FriendsListAck) ack.getData();
                        List<Friend> friendList = friendsListAck.getFriendsList();
                        friends.clear();
                        // Each friend is saved before findAll, so the re-read below includes this
                        // response's friends along with any other Friend rows already stored.
                        for (Friend friend : friendList) {
                            friend.setMemberId(BaseApplication.getInstance().getUserInfo().getMemberId());
                            friend.save();
                        }
                        friends.addAll(Friend.findAll(Friend.class));

                        // Only the device-selector start (mode 2 with isSelector) adds the user as
                        // a pickable entry. It has type 1 and the member id turned into a string
                        // as its friend id, so the Integer.parseInt in the mode-2 tap handler
                        // accepts it.
                        if (sourceType == 2 && isSelector) {
                            Friend self = new Friend();
                            self.setFriendType(1);
                            self.setFriendName(BaseApplication.getInstance().getUserInfo().getMemberName());
                            self.setFriendPhone(BaseApplication.getInstance().getUserInfo().getMemberPhone());
                            self.setFriendIcon(BaseApplication.getInstance().getUserInfo().getMemberIcon());
                            self.setFriendId(BaseApplication.getInstance().getUserInfo().getMemberId() + "");
                            self.setMemberId(BaseApplication.getInstance().getUserInfo().getMemberId());
                            // When there is a current sound box, its device id and name go on the
                            // self entry; otherwise they stay unset.
                            SoundBox soundBox = SoundBoxHelper.getCurrentSoundBox();
                            if (soundBox != null) {
                                self.setDid(soundBox.getmDid());
                                self.setDidName(soundBox.getmDidName());
                            }
                            friends.add(self);
                        }
                    }
                } else {
                    showToast(ack.getMsg());
                }
            }

            @Override
            public void onErrors(Call call, Exception e, int taskid) {
                // The error path closes the loading dialog first, then tries the cached response.
                dismissProgressDialog();
                byte[] bytes = null;
                if (BaseApplication.getInstance().getUserInfo() != null) {
                    // The cache key is "friendsListAck" followed by the member id, and it is only
                    // read when user info exists.
                    bytes = BaseApplication.getInstance().getCache().getBytes("friendsListAck" + BaseApplication.getInstance().getUserInfo().getMemberId());
                }
                // A null or zero-length cache entry leaves friends as it was.
                if (bytes != null && bytes.length != 0) {
                    FriendsListAck ack = (FriendsListAck) JsonUtil.fromBytes(bytes);
                    // Only a non-empty cached list replaces friends. These entries get the member
                    // id but are not saved, unlike in the success path.
                    if (ack != null && ack.getFriendsList() != null && !ack.getFriendsList().isEmpty()) {
                        friends.clear();
                        List<Friend> lists = ack.getFriendsList();
                        for (Friend friend : lists) {
                            friend.setMemberId(BaseApplication.getInstance().getUserInfo().getMemberId());
                            friends.add(friend);
                        }
                    }
                }
            }
        });
    }

    /**
     * Requests device online states and writes each one into the stored friend found by that
     * state's device id: did and onOff, saved with friendId as the match key. friends is then
     * refilled from storage. It runs alongside loadFriends, and each callback clears and refills
     * friends, so whichever finishes last decides what the list holds.
     */
    private void loadFriendStates() {
        FriendApi.getFriendStateList2(new MyCallback<BaseAckMsg<GetFriendStateListAck>>() {
            @Override
            public void onResult(int resultCode, BaseAckMsg<GetFriendStateListAck> obj, int tag) {
                BaseAckMsg ack = (BaseAckMsg) obj;
                if (resultCode == 1) {
                    GetFriendStateListAck friendStateAck = (GetFriendStateListAck) ack.getData();
                    List<GetFriendStateListAck.FriendStateBean> states = friendStateAck.getList();
                    // A null or empty state list skips the updates but still refills friends from
                    // storage below.
                    if (states != null && states.size() > 0) {
                        for (GetFriendStateListAck.FriendStateBean friendState : states) {
                            if (friendState != null) {
                                // Each state is matched to a stored friend by the device id and
                                // written before the re-read of all friends below.
                                Friend friend = Friend.getFriendById(friendState.getmDid());
                                if (friend != null) {
                                    friend.setDid(friendState.getmDid());
                                    friend.setOnOff(friendState.getOnOff());
                                    friend.saveOrUpdate("friendId = ?", friend.getFriendId());
                                }
                            }
                        }
                    }
                    // The re-read happens after every update so the on/off values used by the tap
                    // checks come from storage.
                    friends.clear();
                    friends.addAll(Friend.findAll(Friend.class));
                }
            }

            @Override
            public void onErrors(Call call, Exception e, int taskid) {
            }
        });
    }

    /**
     * Sends a music share to targetId and targetType, with did as the optional device. For type 2
     * the album is converted into a Sheet. For any other type the sheet stays null and the request
     * carries model. Code 1 closes the screen and shows the success status; another code shows the
     * server message; a request error shows a fixed failure toast.
     */
    public void shareMusic(String targetId, int targetType, String did, int type, MusicModel model, AlbumInfo albumInfo) {
        Sheet sheet = null;
        // Only type 2 builds a Sheet, so albumInfo must be non-null on that path.
        if (type == 2) {
            sheet = new Sheet();
            sheet.setSheetId(albumInfo.getAlbumId());
            sheet.setSheetName(albumInfo.getAlbumName());
            sheet.setMusicCount(albumInfo.getSum());
            sheet.setSheetPic(albumInfo.getAlbumPic());
            sheet.setSheetType(albumInfo.getAlbumType());
            sheet.setSheetSource(albumInfo.getSheetSource());
            // The album name fills the description and the tag as well as the name.
            sheet.setSheetDesc(albumInfo.getAlbumName());
            sheet.setSheetTag(albumInfo.getAlbumName());
        }
        ShareRequests.shareMusic(this, new ShareMusicArg(targetId, targetType, type, did, model, sheet), new MyCallback<BaseAckMsg<Object>>() {
            @Override
            public void onResult(int code, BaseAckMsg<Object> obj, int taskid) {
                BaseAckMsg ack = (BaseAckMsg) obj;
                String msg = ack.getMsg();
                // finish() comes before shareBook, whose delayed Runnable closes the dialog
                // afterwards.
                if (code == 1) {
                    finish();
                    shareBook("分享成功",R.drawable.icon_bind_success);
                } else {
                    showToast(ack.getMsg());
                }
            }

            @Override
            public void onErrors(Call call, Exception e, int taskid) {
                showToast("分享音乐失败");
            }
        });
    }

    // 筛选
    Handler handler = new Handler();
    /**
     * Runs the filter on the main thread through handler. afterTextChanged removes any pending
     * copy and re-posts it 600 ms later, so a burst of typing produces a single filter pass over
     * the last text. Each pass rebuilds filteredFriends and replaces the adapter's friends rather
     * than editing the full friends list.
     */
    Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // Uses the current text when the pass runs, not the text from when it was posted.
            String s = searchInput.getEditableText().toString();
            // Every pass hides both the list and the empty view first, then shows exactly one of
            // them, or neither when the text is empty.
            divider.setVisibility(View.VISIBLE);
            friendList.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            // Empty text hides the clear icon and the list without touching any adapter, so the
            // old filtered list stays in the adapter until the next non-empty pass.
            if (!StringUtil.isEmpty(s)) {
                clearButton.setVisibility(View.VISIBLE);
                // Mode 2 friend filter. The mode-1 branch below is the same.
                if (sourceType == 2) {
                    lastKeyword = searchInput.getEditableText().toString();
                    friendList.setVisibility(View.VISIBLE);
                    filteredFriends = new ArrayList<>();
                    if (TextUtils.isEmpty(s)) {
                        filteredFriends = friends;
                    } else {
                        filteredFriends.clear();
                        // A friend matches when the remark, phone or name contains the text, or
                        // when that field's pinyin starts with it. indexOf is case-sensitive: "om"
                        // matches "Tom", but "tom" does not match through indexOf.
                        for (Friend friend : friends) {
                            String name = friend.getFriendName();
                            String remark = friend.getFriendRemark();
                            String phone = friend.getFriendPhone();

                            if (!StringUtil.isEmpty(remark)) {
                                if (remark.indexOf(s.toString()) != -1 ||
                                        characterParser.toPinyin(remark).startsWith(s.toString())) {
                                    filteredFriends.add(friend);
                                }
                            }
                            if (!StringUtil.isEmpty(phone)) {
                                if (phone.indexOf(s.toString()) != -1 ||
                                        characterParser.toPinyin(phone).startsWith(s.toString())) {
                                    filteredFriends.add(friend);
                                }
                            }
                            if (!StringUtil.isEmpty(name)) {
                                if (name.indexOf(s.toString()) != -1 ||
                                        characterParser.toPinyin(name).startsWith(s.toString())) {
                                    filteredFriends.add(friend);
                                }
                            }
                        }
                    }
                    // A friend that matches on two or three fields is added once per field. The
                    // HashSet collapses duplicates as Friend's equals and hashCode define them,
                    // but it drops the order, so the sort below sets it again.
                    HashSet<Friend> set = new HashSet<>(filteredFriends);
                    filteredFriends.clear();
                    filteredFriends.addAll(set);
                    // No matches shows the empty view instead of the list.
                    if (filteredFriends.isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        friendList.setVisibility(View.VISIBLE);
                    }

                    mainLayout.setBackgroundResource(R.color.white);
                    // The adapter gets the new list while friends stays complete, so deleting text
                    // and typing again filters from the full set.
                    friendAdapter.friends = filteredFriends;
                    friendAdapter.keyword = lastKeyword;
                    // The adapter is also the Comparator, so its own rule sets the display order.
                    Collections.sort(friendAdapter.friends, friendAdapter);
                    friendAdapter.notifyDataSetChanged();
                    // The spacing is refreshed with the new item count after every pass.
                    applyItemSpacing(friendAdapter.getItemCount());
                } else if (sourceType == 1) {
                    lastKeyword = searchInput.getEditableText().toString();
                    friendList.setVisibility(View.VISIBLE);
                    filteredFriends = new ArrayList<>();
                    if (TextUtils.isEmpty(s)) {
                        filteredFriends = friends;
                    } else {
                        filteredFriends.clear();
                        for (Friend friend : friends) {
                            String name = friend.getFriendName();
                            String remark = friend.getFriendRemark();
                            String phone = friend.getFriendPhone();

                            // Same matching on remark, phone and name as in mode 2, with
                            // duplicates collapsed afterwards.
                            if (!StringUtil.isEmpty(remark)) {
                                if (remark.indexOf(s.toString()) != -1 ||
                                        characterParser.toPinyin(remark).startsWith(s.toString())) {
                                    filteredFriends.add(friend);
                                }
                            }
                            if (!StringUtil.isEmpty(phone)) {
                                if (phone.indexOf(s.toString()) != -1 ||
                                        characterParser.toPinyin(phone).startsWith(s.toString())) {
                                    filteredFriends.add(friend);
                                }
                            }
                            if (!StringUtil.isEmpty(name)) {
                                if (name.indexOf(s.toString()) != -1 ||
                                        characterParser.toPinyin(name).startsWith(s.toString())) {
                                    filteredFriends.add(friend);
                                }
                            }
                        }
                    }
                    HashSet<Friend> set = new HashSet<>(filteredFriends);
                    filteredFriends.clear();
                    filteredFriends.addAll(set);
                    if (filteredFriends.isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        friendList.setVisibility(View.VISIBLE);
                    }

                    mainLayout.setBackgroundResource(R.color.white);
                    friendAdapter.friends = filteredFriends;
                    friendAdapter.keyword = lastKeyword;
                    Collections.sort(friendAdapter.friends, friendAdapter);
                    friendAdapter.notifyDataSetChanged();
                    applyItemSpacing(friendAdapter.getItemCount());
                } else {
                    // Contact search: each SortModel's name comes from the stored contact for its
                    // phone, and the contact's name and phone are matched with the same
                    // contains-or-pinyin-prefix rule.
                    friendList.setVisibility(View.VISIBLE);
                    List<SortModel> filteredDateList = new ArrayList<>();
                    if (TextUtils.isEmpty(s)) {
                        filteredDateList = sortModels;
                    } else {
                        filteredDateList.clear();
                        for (SortModel sortModel : sortModels) {
                            // 从数据库中取联系人的显示名称
                            String name = Contact.findContactByPhone(sortModel.getPhone()).getDisplayName();
                            String number = sortModel.getPhone();
                            if (!StringUtil.isEmpty(name)) {
                                if (name.indexOf(s.toString()) != -1 ||
                                        characterParser.toPinyin(name).startsWith(s.toString())) {
                                    filteredDateList.add(sortModel);
                                }
                            }
                            // A contact matching on both name and number is added twice until the
                            // HashSet below collapses it.
                            if (!StringUtil.isEmpty(number)) {
                                if (number.indexOf(s.toString()) != -1 ||
                                        characterParser.toPinyin(number).startsWith(s.toString())) {
                                    filteredDateList.add(sortModel);
                                }
                            }
                        }
                    }
                    // Duplicates are collapsed as SortModel's equals and hashCode define them; the
                    // order is lost until the sort.
                    HashSet<SortModel> set = new HashSet<>(filteredDateList);
                    filteredDateList.clear();
                    filteredDateList.addAll(set);
                    if (filteredDateList.isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        friendList.setVisibility(View.VISIBLE);
                    }

                    mainLayout.setBackgroundResource(R.color.white);
                    sortAdapter.models = filteredDateList;
                    // Sorting is skipped for empty lists and for lists with a single element.
                    if (sortAdapter.models != null && sortAdapter.models.size() > 1) {
                        Collections.sort(sortAdapter.models, sortAdapter);
                    }
                    sortAdapter.notifyDataSetChanged();
                    // Spacing follows the contact result count.
                    applyItemSpacing(sortAdapter.getItemCount());
                }
            } else {
                clearButton.setVisibility(View.INVISIBLE);
                // Both branches set the same background and hide the list whatever the mode.
                if (sourceType == 2
                        || sourceType == 1) {
                    mainLayout.setBackgroundResource(R.color.white);
                    friendList.setVisibility(View.GONE);
                } else {
                    mainLayout.setBackgroundResource(R.color.white);
                    friendList.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Sets an 80 dp spacing together with the current item count on the shared decoration, for
     * example 160 px at density 2. Removing the decoration before adding it means the list holds
     * it only once, however many passes run.
     */
    private void applyItemSpacing(int listCount) {
        itemDecoration.setSpacingAndSpanCount(DensityUtil.dipToPx(this, 80.0F), listCount);
        friendList.removeItemDecoration(itemDecoration);
        friendList.addItemDecoration(itemDecoration);
    }

    /**
     * Back finishes the activity. Clear sets the text to null, which fires afterTextChanged, so a
     * pass 600 ms later hides the list and the clear icon.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn_back:
                finish();
                break;
            case R.id.search_iv_delete:
                searchInput.setText(null);
                break;
        }
    }
}
