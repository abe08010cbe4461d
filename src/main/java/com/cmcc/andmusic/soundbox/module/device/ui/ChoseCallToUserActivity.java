/*
 * Shows the signed-in user's friends as a list, and the user picks one as the call target for the
 * device given by the did and mDid extras. If a cached friend list exists, it is drawn at once.
 * loadFriends then fetches a fresh list, stores each friend in the local database and redraws
 * through showFriends, which sorts friends into self, starred and other groups for
 * FriendListAdapter. A later friend-state request writes each stored friend's did and on/off state
 * and redraws from the database. Tapping oneself binds the current user to the device directly,
 * tapping anyone else opens a verification screen, and the side bar jumps the list to a letter
 * section.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.bean.UserInfo;
import com.cmcc.andmusic.cache.ModelCache;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.event.PauseEvent;
import com.cmcc.andmusic.event.ResumeEvent;
import com.cmcc.andmusic.event.SettingsEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.device.ui.adapter.FriendListAdapter;
import com.cmcc.andmusic.soundbox.module.friends.ui.SearchFriendDirectoriesActivity;
import com.cmcc.andmusic.soundbox.module.http.DeviceBindRequests;
import com.cmcc.andmusic.soundbox.module.http.FriendApi;
import com.cmcc.andmusic.soundbox.module.http.bean.FriendsListAck;
import com.cmcc.andmusic.soundbox.module.http.bean.GetFriendStateListAck;
import com.cmcc.andmusic.soundbox.module.message.bean.Friend;
import com.cmcc.andmusic.soundbox.module.music.ui.FriendVerificationActivity;
import com.cmcc.andmusic.widget.SideBar;
import com.cmcc.andmusic.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class ChoseCallToUserActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so every instance shares it. When true, showFriends switches the share-empty layout
     * and the action layout instead of the side bar and the no-friends texts.
     */
    public static boolean shareMode = false;

    List<Friend> starredFriends;
    private List<Friend> otherFriends;

    private SideBar sideBar;
    private TextView dialogText;
    private FrameLayout friendActionLayout;
    private RelativeLayout shareMusicNull;
    private TextView noFriendsText;
    private TextView findFriendsText;
    RecyclerView friendRecyclerView;
    FriendListAdapter adapter;

    private RelativeLayout sectionLabel;
    private View divider;
    private TitleBar titleBar;

    int deviceType;
    String did;
    String mDid;
    LinearLayoutManager layoutManager;

    /**
     * The side bar listener sets these and the scroll listener reads them. targetPosition is the
     * adapter row to bring to the top, and scrollPending tells onScrolled to finish aligning that
     * row after a scrollToPosition that left it below the top.
     */
    int targetPosition;
    boolean scrollPending;

    /**
     * True when onCreate drew a cached friend list, in which case loadFriends skips the loading
     * dialog because the list is already on screen.
     */
    private boolean hasCachedData;

    /**
     * Starts the picker with the given device ids and type and slides it in from the bottom.
     * onCreate reads the same three extras back, and deviceType falls back to 2 when that extra is
     * absent.
     */
    public static void launch(Activity activity, String mDid, String did, int deviceType) {
        Intent intent = new Intent(activity, ChoseCallToUserActivity.class);
        intent.putExtra("mDid", mDid);
        intent.putExtra("did", did);
        intent.putExtra("deviceType", deviceType);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.pop_bottom_in, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose_call_to_user);
        did = getIntent().getStringExtra("did");
        mDid = getIntent().getStringExtra("mDid");
        deviceType = getIntent().getIntExtra("deviceType", 2);
        // The guard keeps the same instance from being registered twice. The subscribers below
        // close the screen on ResumeEvent and reload the list on SettingsEvent.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        friendActionLayout = (FrameLayout) findViewById(R.id.friend_action_layout);
        shareMusicNull = (RelativeLayout) findViewById(R.id.share_music_null);
        titleBar = (TitleBar) findViewById(R.id.my_friend_title);
        titleBar.setLeftText(R.string.cancel);
        titleBar.setTitle(R.string.add_call_object);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.pop_bottom_out);
            }
        });
        findFriendsText = (TextView) findViewById(R.id.find_friends);
        noFriendsText = (TextView) findViewById(R.id.no_friends_empty);
        sectionLabel = (RelativeLayout) findViewById(R.id.section_label);
        sectionLabel.setOnClickListener(this);
        friendRecyclerView = (RecyclerView) findViewById(R.id.friend_list);

        divider = findViewById(R.id.line);
        dialogText = (TextView) findViewById(R.id.dialog);
        sideBar = (SideBar) findViewById(R.id.friend_sider_bar);
        sideBar.setTextView(dialogText);
        otherFriends = new ArrayList<>();
        otherFriends.clear();
        starredFriends = new ArrayList<>();
        starredFriends.clear();
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        friendRecyclerView.setLayoutManager(layoutManager);
        // The adapter gets the same list objects that showFriends clears and refills and then
        // passes again to updateFriends.
        adapter = new FriendListAdapter(this, otherFriends, starredFriends, did);
        friendRecyclerView.setAdapter(adapter);
        adapter.listener = new FriendListAdapter.OnFriendClickListener() {
            @Override
            public void onFriendClick(Friend friend) {
                // Nothing happens without a signed-in user. The clicked friend counts as the user
                // when its friendId equals the user's memberId as text.
                if (BaseApplication.getInstance().getUserInfo() != null) {
                    if (friend.getFriendId().equals(String.valueOf(BaseApplication.getInstance().getUserInfo().getMemberId()))) {
                        // Binds the current user to the device, with an empty final argument. Code
                        // 1 shows a success toast, posts PauseEvent and closes the picker. Any
                        // other code shows the server message, through ToastUtils for -40001 and
                        // through showToast for the rest.
                        DeviceBindRequests.bindUser(ChoseCallToUserActivity.this, BaseApplication.getInstance().getUserInfo().getMemberId(), did, mDid, "", new MyCallback<BaseAckMsg>() {
                            @Override
                            public void onResult(int code, BaseAckMsg data, int requestId) {
                                BaseAckMsg baseAckMsg = (BaseAckMsg) data;
                                if (code == 1) {
                                    ToastUtils.show("发送成功");
                                    new PauseEvent().post();
                                    finish();
                                } else if (code == -40001) {
                                    ToastUtils.show(baseAckMsg.getMsg());
                                } else {
                                    showToast(baseAckMsg.getMsg());
                                }
                            }

                            @Override
                            public void onErrors(Call call, Exception e, int id) {

                            }
                        });
                    } else {
                        // Integer.parseInt requires friendId to be decimal digits within int
                        // range, otherwise it throws NumberFormatException. The picker closes
                        // right after the verification screen opens.
                        FriendVerificationActivity.startForDevice(ChoseCallToUserActivity.this, Integer.parseInt(friend.getFriendId()), deviceType, did, mDid);
                        finish();
                    }
                }
            }
        };

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onLetterChanged(String s) {
                // getPositionForSection returns the section's index among the alphabetical rows,
                // or -1 when no friend starts with that letter, in which case nothing scrolls.
                targetPosition = adapter.getPositionForSection(s.charAt(0));
                if (targetPosition != -1) {
                    // The self row, and the starred block when there is one, come ahead of the
                    // alphabetical section. For example, section index 4 becomes row 5, or 6.
                    targetPosition += starredFriends.isEmpty() ? 1 : 2;
                    final int position = targetPosition;
                    int firstItem = layoutManager.findFirstVisibleItemPosition();
                    int lastItem = layoutManager.findLastVisibleItemPosition();
                    // Take rows 3 to 9 as visible. Target 2 lies above, so scrollToPosition puts
                    // it at the top. Target 7 is on screen as child 7 - 3 = 4, and scrolling by
                    // that child's top lines it up with the top of the list. Target 12 lies below
                    // the visible range.
                    if (position <= firstItem) {
                        friendRecyclerView.scrollToPosition(position);
                    } else if (position <= lastItem) {
                        int top = friendRecyclerView.getChildAt(position - firstItem).getTop();
                        friendRecyclerView.scrollBy(0, top);
                    } else {
                        // target is below the visible range: bring it into view, then align it to the top in onScrolled
                        friendRecyclerView.scrollToPosition(position);
                        scrollPending = true;
                    }
                }
            }
        });

        friendRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollPending) {
                    scrollPending = false;
                    // Only the first scroll callback after the jump is used. The index is checked
                    // against the laid-out children because the target row may not be attached
                    // yet, and in that case no alignment happens.
                    int index = targetPosition - layoutManager.findFirstVisibleItemPosition();
                    if (index >= 0 && index < friendRecyclerView.getChildCount()) {
                        int top = friendRecyclerView.getChildAt(index).getTop();
                        friendRecyclerView.scrollBy(0, top);
                    }
                }
            }
        });

        setSwipeBackEnable(true);

        // 加载缓存数据
        FriendsListAck cachedFriends = ModelCache.loadModel (FriendsListAck.class);
        // A cached list is drawn before the network request so the screen is not empty while
        // loading.
        if (cachedFriends != null) {
            hasCachedData = true;
            handleFriendsAck(cachedFriends);
        } else {
            hasCachedData = false;
        }
        Intent intent = getIntent();
        loadFriends();
    }

    /**
     * Stores each friend of the response through LitePal's saveOrUpdate keyed on friendId, which
     * updates the matching row or inserts a new one, then draws the same list. The friend-state
     * update and the error path later read these stored rows back.
     */
    private void handleFriendsAck(FriendsListAck data) {
        List<Friend> allFriends = data.getFriendsList();
        for (Friend friend : allFriends) {
            friend.saveOrUpdate("friendId = ?", friend.getFriendId());
        }
        showFriends(allFriends);
    }

    /**
     * Only friends with friendType 1 are listed. The friend whose phone equals the user's phone
     * becomes the self row, and every other one goes to otherFriends. Starring is checked
     * separately, so a starred friend also lands in starredFriends, the self entry included.
     */
    private void showFriends(List<Friend> allFriends) {
        Friend selfFriendInfo = null;
        otherFriends.clear();
        starredFriends.clear();

        for (Friend friend : allFriends) {
            if (friend.getFriendType() == 1) {
                if (friend.getFriendPhone().equals(BaseApplication.getInstance().getUserInfo().getMemberPhone())) {
                    selfFriendInfo = friend;
                } else {
                    otherFriends.add(friend);
                }
                if (friend.getStarMark() == 1) {
                    starredFriends.add(friend);
                }
            }
        }

        // When the user is not among the friends, a self row is built from UserInfo with id, name,
        // icon and phone, so the adapter always receives one.
        if (selfFriendInfo == null) {
            { // handle current user
                UserInfo userInfo = BaseApplication.getInstance().getUserInfo();
                selfFriendInfo = new Friend();
                selfFriendInfo.setFriendId(String.valueOf(userInfo.getMemberId()));
                selfFriendInfo.setFriendName(userInfo.getMemberName());
                selfFriendInfo.setFriendIcon(userInfo.getMemberIcon());
                selfFriendInfo.setFriendPhone(userInfo.getMemberPhone());
            }
        }

        adapter.updateFriends(otherFriends, starredFriends, selfFriendInfo);

        // Emptiness is judged on otherFriends only, so the self row alone still counts as having
        // no friends.
        if (shareMode) {
            if (otherFriends.isEmpty()) {
                shareMusicNull.setVisibility(View.VISIBLE);
                friendActionLayout.setVisibility(View.GONE);
            } else {
                shareMusicNull.setVisibility(View.GONE);
                friendActionLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (otherFriends.isEmpty()) {
                sideBar.setVisibility(View.GONE);
                findFriendsText.setVisibility(View.VISIBLE);
                noFriendsText.setVisibility(View.VISIBLE);
            } else {
                sideBar.setVisibility(View.VISIBLE);
                findFriendsText.setVisibility(View.GONE);
                noFriendsText.setVisibility(View.GONE);
            }
        }
    }

    private void loadFriends() {
        // Both callbacks below dismiss this dialog.
        if (!hasCachedData) {
            showProgressDialogById(R.string.loading);
        }
        FriendApi.getFriendList2(this, new MyCallback<BaseAckMsg<FriendsListAck>>() {
            @Override
            public void onResult(int code, BaseAckMsg<FriendsListAck> result, int requestId) {
                BaseAckMsg baseAckMsg = (BaseAckMsg) result;
                dismissProgressDialog();
                if (code == 1) {
                    String msg = baseAckMsg.getMsg();
                    if (baseAckMsg != null) {
                        // Requests the friends' online states without waiting for the answer, and
                        // the block below stores and draws the fresh list right away.
                        FriendApi.getFriendStateList2(new MyCallback<BaseAckMsg<GetFriendStateListAck>>() {

                            @Override
                            public void onErrors(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResult(int code, BaseAckMsg<GetFriendStateListAck> data, int requestId) {
                                BaseAckMsg baseAckMsg = (BaseAckMsg) data;
                                if (code == 1) {

                                    GetFriendStateListAck list = (GetFriendStateListAck) baseAckMsg.getData();
                                    List<GetFriendStateListAck.FriendStateBean> friendlists = list.getList();
                                    // Each state entry's mDid selects the stored friends with that
                                    // did, and each one gets the did and on/off value saved again
                                    // under its friendId. An empty or null state list skips this
                                    // update, but the list is still redrawn from every stored
                                    // friend.
                                    if (friendlists != null && friendlists.size() > 0) {
                                        for (GetFriendStateListAck.FriendStateBean temp : friendlists) {
                                            if (temp != null) {
                                                List<Friend> fds = Friend.getFriendByDid(temp.getmDid());
                                                if (fds != null) {
                                                    for (Friend fd : fds) {
                                                        if (fd != null) {
                                                            fd.setDid(temp.getmDid());
                                                            fd.setOnOff(temp.getOnOff());
                                                            fd.saveOrUpdate("friendId = ?", fd.getFriendId());
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    showFriends(Friend.findAll(Friend.class));

                                }
                            }
                        });


                        { // save cached
                            // The response data is cached for the next launch before it is stored
                            // and drawn.
                            FriendsListAck data = (FriendsListAck) baseAckMsg.getData();
                            ModelCache.saveModel (data);
                            handleFriendsAck(data);
                        }
                    }
                } else {
                    showToast(baseAckMsg.getMsg());
                }
            }

            @Override
            public void onErrors(Call call, Exception e, int id) {
                dismissProgressDialog();
                ToastUtils.show("请求异常");
                // When the request fails, the list falls back to every friend stored in the local
                // database by earlier responses.
                List<Friend> allFriends = DataSupport.findAll(Friend.class);
                showFriends(allFriends);

            }
        });
    }


    /**
     * ResumeEvent closes the picker, and SettingsEvent below reloads the list so friend changes
     * made elsewhere show up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindSpeakerSuccess(ResumeEvent resumeEvent) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendsChanged(SettingsEvent resumeEvent) {
        loadFriends();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.section_label:
                // The section label opens friend search for the same device did.
                SearchFriendDirectoriesActivity.startWithDid(ChoseCallToUserActivity.this,did);
                break;
            default:
                break;
        }
    }
}
