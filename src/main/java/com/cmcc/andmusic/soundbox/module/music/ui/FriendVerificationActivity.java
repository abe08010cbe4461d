/*
 * Screen for writing the verification message that goes with a friend request or a user or device
 * bind request. The static start methods put an addType and the ids into the Intent, and onCreate
 * reads them back, fills in a default message for that type, and wires a 32-character limit, a
 * live length counter and a clear button. Tapping Send runs SendAction, which reads messageInput
 * and the fields set here to choose the request. On success AddFriendCallback or
 * DeviceBindCallback closes the screen. Opening and closing both use a bottom slide animation.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.bean.UserInfo;
import com.cmcc.andmusic.widget.TitleBar;

public class FriendVerificationActivity extends BaseActivity implements
		View.OnClickListener {

    private TitleBar titleBar;
    /**
     * Left package-private so that SendAction and CleanButtonWatcher can reach it.
     */
    EditText messageInput;
    ImageView cleanButton;
    /**
     * Holds -1 when the Intent has no toUser extra, as with startWithRemark and
     * startWithRemarkAndDid.
     */
    int toUserId;
    /**
     * sourceDid and targetDid are read from the sDid and mDid extras only when addType is 2, 3 or
     * 4; otherwise they stay null.
     */
    String sourceDid;
    String targetDid;
    // 1：好友请求，3、4：设备绑定请求，其他：用户绑定请求
    int addType = 1;
    /**
     * Sets the input filter length and the counter's maximum, and is also used to clamp the
     * cursor.
     */
    private int maxLength = 32;
    private TextView lengthCounter;
    /**
     * Only set for addType 3 and 4.
     */
    String remark;
    //绑定设备类型
    private int deviceType;

    private UserInfo userInfo;


    /**
     * Uses addType 2, which SendAction sends through DeviceBindRequests.bindUser; onCreate gives
     * it the userdevice_bind_user_vertification default text.
     */
    public static void startForUser(Activity activity, int touserId, String sDid, String mDid) {
        Intent intent = new Intent(activity, FriendVerificationActivity.class);
        intent.putExtra("toUser", touserId);
        intent.putExtra("addType", 2);
        intent.putExtra("sDid", sDid);
        intent.putExtra("mDid", mDid);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.pop_bottom_in,
                0);
    }

    /**
     * Same as startForUser with an added deviceType extra; addType is still 2, so it follows the
     * same send path.
     */
    public static void startForDevice(Activity activity, int touserId, int deviceType, String sDid, String mDid) {
        Intent intent = new Intent(activity, FriendVerificationActivity.class);
        intent.putExtra("toUser", touserId);
        intent.putExtra("addType", 2);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("sDid", sDid);
        intent.putExtra("mDid", mDid);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.pop_bottom_in,
                0);
    }

    /**
     * addType 3 carries sDid and remark but no mDid or toUser, so onCreate leaves targetDid null
     * and toUserId at -1.
     */
    public static void startWithRemark(Activity activity, String sDid, String remark) {
        Intent intent = new Intent(activity, FriendVerificationActivity.class);
        intent.putExtra("addType", 3);
        intent.putExtra("sDid", sDid);
        intent.putExtra("remark", remark);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.pop_bottom_in,
                0);
    }

    /**
     * addType 4 also carries mDid, which SendAction passes to DeviceBindFlow.sendDeviceRequest as
     * targetDid.
     */
    public static void startWithRemarkAndDid(Activity activity, String mDid, String sDid, String remark) {
        Intent intent = new Intent(activity, FriendVerificationActivity.class);
        intent.putExtra("addType", 4);
        intent.putExtra("sDid", sDid);
        intent.putExtra("remark", remark);
        intent.putExtra("mDid", mDid);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.pop_bottom_in,
                0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to a default: toUser is -1, addType is 1 (a plain friend
        // request) and deviceType is 2.
        toUserId = getIntent().getIntExtra("toUser", -1);
        addType = getIntent().getIntExtra("addType", 1);
        deviceType = getIntent().getIntExtra("deviceType", 2);
        // For addType 1, none of the did or remark fields are read.
        if (addType == 2) {
            sourceDid = getIntent().getStringExtra("sDid");
            targetDid = getIntent().getStringExtra("mDid");
        } else if (addType == 3 || addType == 4) {
            remark = getIntent().getStringExtra("remark");
            sourceDid = getIntent().getStringExtra("sDid");
            targetDid = getIntent().getStringExtra("mDid");
        }
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.activity_friend_verification);
        userInfo = BaseApplication.getInstance().getUserInfo();

        titleBar = (TitleBar) findViewById(R.id.my_friend_title);
        titleBar.setLeftTextColor(Color.BLACK);
        titleBar.setActionTextColor(Color.BLACK);
        titleBar.setLeftClickListener(new CloseClickListener(this));
        titleBar.addAction(new SendAction(this, "发送"));
        titleBar.setLeftText("取消");
        titleBar.setLeftImageResource(-1);
        titleBar.setTitle(R.string.verification);
        messageInput = (EditText) findViewById(R.id.et_friend);
        lengthCounter = (TextView) findViewById(R.id.length_of_all);
        InputFilter[] filters = new InputFilter[1];
        // The LengthFilter also cuts text passed to setText below, so the default message never
        // goes over maxLength.
        filters[0] = new InputFilter.LengthFilter(maxLength);
        messageInput.setFilters(filters);
        // Added before setText, so the counter is already filled in for the default message.
        messageInput.addTextChangedListener(textWatcher);
        cleanButton = (ImageView) findViewById(R.id.et_friend_clean);
        if (addType == 1) {
            messageInput.setText("您好，我是" + userInfo.getMemberName());
        } else if (addType == 3) {
            String s = userInfo.getMemberName();
            messageInput.setText(getString(R.string.user_bind_device_vertification,s));
        } else {
            String s = userInfo.getMemberName();
            messageInput.setText(getString(R.string.userdevice_bind_user_vertification,s));
        }
        // Places the cursor at the end, capped at maxLength; for example, a 40-character default
        // is cut to 32 and the cursor goes to 32.
        messageInput.setSelection(messageInput.getText().length() >= maxLength ? maxLength : messageInput.getText().length());
        // Shown directly because CleanButtonWatcher is added after setText and has not run for the
        // default text.
        cleanButton.setVisibility(View.VISIBLE);
        cleanButton.setOnClickListener(this);
        messageInput.addTextChangedListener(new CleanButtonWatcher(this));
    }

    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counts the trimmed text, so leading and trailing spaces are left out of the shown
            // total even though the filter counts them; for example, "  hi " shows 2.
            String background = messageInput.getEditableText().toString().trim();
            lengthCounter.setText(getString(R.string.leght_of_32, background.length(), maxLength));
        }
    };

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.pop_bottom_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_friend_clean:
                // Clearing fires both watchers, which hide the clear button and set the counter
                // back to 0.
                messageInput.setText(null);
                break;
            default:
                break;
        }
    }
}
