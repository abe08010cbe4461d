/*
 * Screen where the user enters a remark name and then either accepts a friend request or binds a
 * device, chosen by the inviteType extra passed through one of the two start methods. onCreate
 * reads the extras, limits the input to maxLength characters, and wires a text watcher that keeps
 * the character counter, the clear button and the colour of the done action in step with the text.
 * The done action sends the remark to one of three request calls and, on any outcome, shows a
 * result dialog, posts a FlagEvent carrying success or failure and closes the screen one second
 * later. Opening and closing both use the bottom slide animations.
 */
package com.cmcc.andmusic.soundbox.module.message.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.bean.UserInfo;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.event.FlagEvent;
import com.cmcc.andmusic.event.LogoutEvent;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.http.DeviceBindRequests;
import com.cmcc.andmusic.soundbox.module.http.FriendApi;
import com.cmcc.andmusic.text.StatusBarHelper;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.widget.TitleBar;

import okhttp3.Call;

public class FriendResponseRemarkActivity extends BaseActivity implements View.OnClickListener {
    TitleBar titleBar;
    EditText remarkInput;
    ImageView cleanButton;
    TextView lengthText;
    /**
     * Applied as an InputFilter and also shown as the limit in the counter, so both stay equal.
     */
    int maxLength = 16;// 备注名最大长度
    private UserInfo userInfo;
    private String fromUser;
    private String userName;
    private int inviteType;
    private String did;

    /**
     * Friend-request entry; "did" is not set, so it reads as null in onCreate.
     */
    public static void start(Activity activity, String fromUser, int inviteType, String userName) {
        Intent intent = new Intent(activity, FriendResponseRemarkActivity.class);
        intent.putExtra("fromUser", fromUser);
        intent.putExtra("inviteType", inviteType);
        intent.putExtra("userName", userName);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.pop_bottom_in,0);
    }
    /**
     * Device-binding entry; bindID travels under the same "fromUser" key and bindWay under
     * "inviteType", so the done action reads them as the member id and the request kind.
     */
    public static void start(Activity activity, String bindID, int bindWay, String did, String userName) {
        Intent intent = new Intent(activity, FriendResponseRemarkActivity.class);
        intent.putExtra("fromUser", bindID);
        intent.putExtra("inviteType", bindWay);
        intent.putExtra("did", did);
        intent.putExtra("userName", userName);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.pop_bottom_in,0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_resonse_remark);
        fromUser = getIntent().getStringExtra("fromUser");
        userName = getIntent().getStringExtra("userName");
        // Defaults to 0 when the extra is absent; 0 matches no case in the done action.
        inviteType = getIntent().getIntExtra("inviteType", 0);
        did = getIntent().getStringExtra("did");
        userInfo = BaseApplication.getInstance().getUserInfo();
        titleBar = (TitleBar) findViewById(R.id.my_friend_title);
        remarkInput = (EditText) findViewById(R.id.et_friend);
        lengthText = (TextView) findViewById(R.id.length_of_all);
        InputFilter[] filters = new InputFilter[1];
        InputFilter.LengthFilter filter = new InputFilter.LengthFilter(maxLength);
        filters[0] = filter;
        remarkInput.setFilters(filters);
        // The watcher fires on every text change, including the setText calls below, and it uses
        // cleanButton, so those setText calls must stay after cleanButton is looked up.
        remarkInput.addTextChangedListener(new TextWatcher() {
            private String text;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter uses the trimmed text, so leading and trailing spaces are not
                // counted, e.g. "  ab " shows a length of 2.
                text = remarkInput.getEditableText().toString().trim();
                lengthText.setText(getString(R.string.leght_of_32, text.length(), maxLength));
                // Both branches set the action colour first and then drop all actions and add one
                // fresh done action, so exactly one done action stays in the bar; empty text gets
                // the grey colour and a hidden clear button.
                if (StringUtil.isEmpty(text)) {
                    cleanButton.setVisibility(View.INVISIBLE);
                    titleBar.setActionTextColor(getResources().getColor(R.color.trans_gray_60));
                    titleBar.actionLayout.removeAllViews();
                    titleBar.addAction(createDoneAction());
                } else {
                    cleanButton.setVisibility(View.VISIBLE);
                    titleBar.setActionTextColor(Color.BLACK);
                    titleBar.actionLayout.removeAllViews();
                    titleBar.addAction(createDoneAction());
                }
            }
        });
        titleBar.setLeftTextColor(Color.BLACK);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Initial grey colour and done action, matching the empty-text state before any text is
        // set.
        titleBar.setActionTextColor(getResources().getColor(R.color.trans_gray_60));
        titleBar.setLeftText("\u53d6\u6d88");
        // Passes -1 as the resource id for the left image.
        titleBar.setLeftImageResource(-1);
        titleBar.addAction(createDoneAction());
        cleanButton = (ImageView) findViewById(R.id.et_friend_clean);
        // Types 1 and 5 prefill the passed userName, 2 and 4 start empty with the sound box hint,
        // and any other type starts empty with the general hint.
        if (inviteType == 1 || inviteType == 5) {
            remarkInput.setText(userName);
            remarkInput.setHint("\u8bf7\u8f93\u5165\u5907\u6ce8\u540d");
        } else if(inviteType==4||inviteType==2){
            remarkInput.setText("");
            remarkInput.setHint(R.string.remark_sound_box_tip);
        } else{
            remarkInput.setText("");
            remarkInput.setHint("\u8bf7\u8f93\u5165\u5907\u6ce8\u540d");
        }
        // Keeps the cursor index within maxLength, e.g. a 20-character userName is cut to 16 by
        // the length filter, so the cursor goes to 16 and not 20.
        int length = remarkInput.getText().length() >= maxLength ? maxLength : remarkInput.getText().length();// 光标置于最后
        remarkInput.setSelection(length);
        // Runs after the watcher has already reacted to the initial setText, so the clear button
        // ends up visible even when the field starts empty.
        cleanButton.setVisibility(View.VISIBLE);
        cleanButton.setOnClickListener(this);
    }

    /**
     * Builds the done action; it is called again on every text change, so each call must return a
     * new action object.
     */
    final TitleBar.TitleBarAction createDoneAction() {
        return new TitleBar.TitleBarAction("\u5b8c\u6210") {
            @Override
            public void performAction() {
                // Ignores taps that come too close to the previous one, so a double tap does not
                // send the request twice.
                if (StatusBarHelper.isFastDoubleClick()) {
                    return;
                }
                // Sends the raw text, not the trimmed text the counter measures.
                final String remark = remarkInput.getEditableText().toString();
                if (StringUtil.isEmpty(remark)) {
                    showToastById(R.string.friend_name_no);
                    return;
                }
                // The loading dialog appears before the switch, so an inviteType outside 1 to 5
                // sends nothing while the dialog stays up.
                showProgressDialogById(R.string.loading);
                switch (inviteType) {
                    // Types 1, 2 and 3 all accept a friend request, passing the type itself to the
                    // server.
                    case 1:
                    case 2:
                    case 3:
                        // 接受好友备注名
                        FriendApi.acceptFriend(FriendResponseRemarkActivity.this, fromUser, inviteType, remark, new MyCallback<BaseAckMsg<Object>>() {
                            @Override
                            public void onResult(int code, BaseAckMsg<Object> data, int userOperationSeq) {
                                // Only code 1 counts as success; this is the only path that also
                                // posts a LogoutEvent.
                                if (code == 1) {
                                    showProgressDialog("\u6210\u529f", false, R.drawable.icon_bind_success);
                                    new FlagEvent(true).post();
                                    new LogoutEvent().post();
                                    // The one-second delay keeps the result dialog visible before
                                    // the screen closes; the same delay closes the screen on
                                    // failure and on error.
                                    BaseApplication.getInstance().handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 1000);
                                } else {
                                    showProgressDialog("\u5931\u8d25", false, R.drawable.load_failed);
                                    new FlagEvent(false).post();
                                    BaseApplication.getInstance().handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 1000);
                                }
                            }

                            @Override
                            public void onErrors(Call call, Exception e, int id) {
                                showProgressDialog("\u5931\u8d25", false, R.drawable.load_failed);
                                new FlagEvent(false).post();
                                BaseApplication.getInstance().handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 1000);
                            }
                        });
                        break;
                    // Type 4 binds a device: the value passed as fromUser is used as the member id
                    // and did as the device serial.
                    case 4:
                        final String bindMemberId = fromUser;
                        final String sn = did;
                        if (TextUtils.isEmpty(remark)) {
                            ToastUtils.show("\u5907\u6ce8\u540d\u4e0d\u80fd\u4e3a\u7a7a");
                            return;
                        }
                        DeviceBindRequests.bindDevice(FriendResponseRemarkActivity.this, bindMemberId, sn, remark, new MyCallback<BaseAckMsg<Object>>() {
                            @Override
                            public void onResult(int code, BaseAckMsg<Object> data, int operationSeq) {
                                if (code == 1) {
                                    showProgressDialog("\u6210\u529f", false, R.drawable.icon_bind_success);
                                    new FlagEvent(true).post();
                                } else {
                                    showProgressDialog("\u5931\u8d25", false, R.drawable.load_failed);
                                    new FlagEvent(false).post();
                                }
                                BaseApplication.getInstance().handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 1000);
                            }

                            @Override
                            public void onErrors(Call call, Exception e, int operationSeq) {
                                showProgressDialog("\u5931\u8d25", false, R.drawable.load_failed);
                                new FlagEvent(false).post();
                                BaseApplication.getInstance().handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 1000);
                            }
                        });
                        break;
                    // Type 5 also binds a device but through FriendApi, whose argument order is
                    // member, remark, then device id.
                    case 5:
                        final String bindMember = fromUser;
                        final String scanDid = did;
                        if (TextUtils.isEmpty(remark)) {
                            ToastUtils.show("\u5907\u6ce8\u540d\u4e0d\u80fd\u4e3a\u7a7a");
                            return;
                        }
                        // The remark goes before the device id here, unlike the type 4 call, where
                        // the device serial comes first.
                        FriendApi.bindDevice(FriendResponseRemarkActivity.this, bindMember, remark, scanDid, new MyCallback<BaseAckMsg<Object>>() {
                            @Override
                            public void onResult(int code, BaseAckMsg<Object> data, int userOperationSeq) {
                                if (code == 1) {
                                    showProgressDialog("\u6210\u529f", false, R.drawable.icon_bind_success);
                                    new FlagEvent(true).post();
                                } else {
                                    showProgressDialog("\u5931\u8d25", false, R.drawable.load_failed);
                                    new FlagEvent(false).post();
                                }
                                BaseApplication.getInstance().handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 1000);
                            }

                            @Override
                            public void onErrors(Call call, Exception e, int id) {
                                showProgressDialog("\u5931\u8d25", false, R.drawable.load_failed);
                                new FlagEvent(false).post();
                                BaseApplication.getInstance().handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 1000);
                            }
                        });
                        break;
                }

            }
        };
    }

    @Override
    public void finish() {
        // The exit animation is applied on every close, including the cancel button and the
        // delayed closes after a request, and pairs with the entry animation set in start.
        super.finish();
        overridePendingTransition(0,R.anim.pop_bottom_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_friend_clean:
                // Clearing the text triggers the watcher, which hides this button and greys the
                // done action.
                remarkInput.setText(null);
                break;
            default:

                break;
        }


    }
}
