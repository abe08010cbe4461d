/*
 * Lets the user edit a remark name of at most 16 characters, either for a friend or for a contact
 * tied to a device. The two static launchers put different extras, and onCreate reads them back,
 * cutting the starting name to 16 characters. A text watcher runs on every edit: it updates the
 * counter, shows or hides the clear button, and rebuilds the title bar's "completed" action. That
 * action trims the text and then picks a route. With no did, FriendApi.editRemark is called, and
 * on success the local Friend record is updated and a SettingsEvent is posted. With a did,
 * DeviceBindRequests.updateToUserName is called and a RemarkEvent is posted.
 */
package com.cmcc.andmusic.soundbox.module.friends.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.event.RemarkEvent;
import com.cmcc.andmusic.event.SettingsEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.http.DeviceBindRequests;
import com.cmcc.andmusic.soundbox.module.http.FriendApi;
import com.cmcc.andmusic.soundbox.module.message.bean.Friend;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.widget.TitleBar;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

/**
 * 修改备注名界面
 */
public class EditMemoName extends BaseActivity implements View.OnClickListener {


    EditText editText;
    TextView lengthCounter;
    ImageView clearButton;

    /**
     * Set only by startForFriend; an empty or null value here, together with friendType, decides
     * the friend route.
     */
    String friendId;
    /**
     * Defaults to -1 when the extra is absent, and -1 blocks the friend request entirely.
     */
    int friendType;
    /**
     * Set only by startForContact; a non-empty value sends the save through the device request
     * instead of the friend request.
     */
    String did;
    String toUser;
    private String name;
    int toType;
    TitleBar titleBar;

    /**
     * Filled with the current character count, so 5 characters show as "5/16".
     */
    String countFormat = "%d/16";
    private int addType;

    /**
     * Leaves did unset, so the completed action takes the friend-remark route.
     */
    public static void startForFriend(Context context, String friendId, int friendType, String name) {
        Intent intent = new Intent(context, EditMemoName.class);
        intent.putExtra("friendId", friendId);
        intent.putExtra("friendType", friendType);
        intent.putExtra("name",name);
        context.startActivity(intent);
    }

    /**
     * Supplies did, so the completed action takes the device-contact route whatever friendType is.
     */
    public static void startForContact(Context context, String did, String toUser, String name, int toType) {
        Intent intent = new Intent(context, EditMemoName.class);
        intent.putExtra("did", did);
        intent.putExtra("addType",3);
        intent.putExtra("toUser", toUser);
        intent.putExtra("name", name);
        intent.putExtra("toType", toType);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_memo_name);

        friendId = getIntent().getStringExtra("friendId");
        friendType = getIntent().getIntExtra("friendType", -1);
        did = getIntent().getStringExtra("did");
        toUser = getIntent().getStringExtra("toUser");
        name = getIntent().getStringExtra("name");
        // Cuts a long incoming name to the 16-character limit. For example, a 20-character name
        // keeps only its first 16 characters before it is shown or counted.
        if(!StringUtil.isEmpty(name)&&name.length()>16){
            name=name.substring(0,16);
        }
        // toType defaults to 1 and is passed unchanged to updateToUserName.
        toType = getIntent().getIntExtra("toType", 1);
        addType = getIntent().getIntExtra("addType", 1);

        lengthCounter = findViewById(R.id.length_of_all);
//        edittext
        editText = findViewById(R.id.edit_album);
        titleBar = findViewById(R.id.creat_album_title);
//        button
        clearButton = findViewById(R.id.edit_album_clean);

//        input
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                String str= editText.getEditableText().toString();
                // Counts the raw length including spaces, while the save uses the trimmed text. So
                // "  ab " shows 5/16 but submits "ab".
                lengthCounter.setText(String.format(countFormat,str.length()));
                if (StringUtil.isEmpty(str)) {
                    clearButton.setVisibility(View.GONE);
                    // Empty text only greys the action; the action is still installed and answers
                    // a press with the please_edit_name toast.
                    titleBar.setActionTextColor(getResources().getColor(R.color.trans_gray_60));

                    // Clears the old action first because this runs on every keystroke; without
                    // it, the completed actions would pile up in the bar.
                    titleBar.actionLayout.removeAllViews();
                    titleBar.addAction(new TitleBar.TitleBarAction(getResources().getString(R.string.text_completed)) {
                        @Override
                        public void performAction() {
                            // Whitespace-only input trims to empty and falls through to the prompt
                            // toast, so no request is sent.
                            if (!StringUtil.isEmpty(editText.getEditableText().toString().trim())) {
                                final String text = editText.getEditableText().toString().trim();
                                // An empty did selects the friend route. There, a friendType of
                                // -1, which is the default when no extra was passed, makes the
                                // press do nothing.
                                if(StringUtil.isEmpty(did)){
                                    if(friendType!=-1) {
                                        FriendApi.editRemark(EditMemoName.this, friendId, friendType, text, new MyCallback<BaseAckMsg<Object>>() {
                                            @Override
                                            public void onResult(int code, BaseAckMsg<Object> result, int reqId) {
                                                BaseAckMsg ack = (BaseAckMsg) result;
                                                // Code 1 is the success value; any other code shows
                                                // the server's message and keeps the screen open.
                                                if (code == 1) {
                                                    //                                去修改好友列表
                                                    Friend entity = Friend.getFriendById( friendId);
                                                    if (entity != null) {
                                                        entity.setFriendRemark(text);
                                                        entity.save();
                                                    }
                                                    new SettingsEvent().post();
                                                    finish();
                                                } else {
                                                    ToastUtils.show(ack.getMsg());
                                                }
                                            }

                                            @Override
                                            public void onErrors(Call call, Exception e, int reqId) {
                                                // Transport failures show a fixed message instead of
                                                // a server reply.
                                                ToastUtils.show("修改昵称失败");
                                            }
                                        });
                                    }
                                }else{
                                    // The device route sends did, toUser, the trimmed text and
                                    // toType, ignoring friendId and friendType.
                                    DeviceBindRequests.updateToUserName(EditMemoName.this, did, toUser, text, toType, new MyCallback<BaseAckMsg<Object>>() {
                                        @Override
                                        public void onResult(int code, BaseAckMsg<Object> result, int reqId) {
                                            BaseAckMsg ack = (BaseAckMsg) result;
                                            if (code == 1) {
                                                // Carries the new text, did and toUser, plus the
                                                // constant 3, to subscribers before the screen
                                                // closes.
                                                new RemarkEvent(text, did, toUser, 3).post();
                                                finish();
                                            } else {
                                                showToast(ack.getMsg());
                                            }
                                        }
                                        @Override
                                        public void onErrors(Call call, Exception e, int reqId) {
                                            ToastUtils.show("修改昵称失败");
                                        }
                                    });
                                }
                            } else {
                                showToastById(R.string.please_edit_name);
                            }
                        }
                    });

                } else {
                    // Non-empty text takes the same save logic as the empty branch; only the clear
                    // button visibility and the action color differ.
                    clearButton.setVisibility(View.VISIBLE);
                    titleBar.setActionTextColor(getResources().getColor(R.color.text_black1));
                    titleBar.actionLayout.removeAllViews();
                    titleBar.addAction(new TitleBar.TitleBarAction(getResources().getString(R.string.text_completed)) {
                        @Override
                        public void performAction() {
                            if (!StringUtil.isEmpty(editText.getEditableText().toString().trim())) {
                                final String text = editText.getEditableText().toString().trim();
                                if(StringUtil.isEmpty(did)){
                                    if(friendType!=-1) {
                                        FriendApi.editRemark(EditMemoName.this, friendId, friendType, text, new MyCallback<BaseAckMsg<Object>>() {
                                            @Override
                                            public void onResult(int code, BaseAckMsg<Object> result, int reqId) {
                                                BaseAckMsg ack = (BaseAckMsg) result;
                                                if (code == 1) {
                                                //                                去修改好友列表
                                                    Friend entity = Friend.getFriendById( friendId);
                                                    if (entity != null) {
                                                        entity.setFriendRemark(text);
                                                        entity.save();
                                                    }
                                                    new SettingsEvent().post();
                                                    finish();
                                                } else {
                                                    ToastUtils.show(ack.getMsg());
                                                }
                                            }

                                            @Override
                                            public void onErrors(Call call, Exception e, int reqId) {
                                                ToastUtils.show("修改昵称失败");
                                            }
                                        });
                                    }
                                }else{
                                    DeviceBindRequests.updateToUserName(EditMemoName.this, did, toUser, text, toType, new MyCallback<BaseAckMsg<Object>>() {
                                        @Override
                                        public void onResult(int code, BaseAckMsg<Object> result, int reqId) {
                                            BaseAckMsg ack = (BaseAckMsg) result;
                                            if (code == 1) {
                                                new RemarkEvent(text, did, toUser, 3).post();
                                                finish();
                                            } else {
                                                showToast(ack.getMsg());
                                            }
                                        }
                                        @Override
                                        public void onErrors(Call call, Exception e, int reqId) {
                                            ToastUtils.show("修改昵称失败");
                                        }
                                    });
                                }
                            } else {
                                showToastById(R.string.please_edit_name);
                            }
                        }
                    });
                }
            }
        });

        // Setting the text triggers the watcher, and the cursor is then placed at the end. When
        // name is empty, no text change occurs, so no completed action exists until the user first
        // types.
        if(!StringUtil.isEmpty(name)){
            editText.setText(name);
            editText.setSelection(name.length());
            lengthCounter.setText(String.format(countFormat,name.length()));
        }else{
            // Covers an empty or missing name, so the counter starts at "0/16".
            lengthCounter.setText(String.format(countFormat,0));
        }
        titleBar.setLeftTextColor(0xFF000000);
        titleBar.setTitleColor(0xFF000000);

        titleBar.setTitle(R.string.edit_memo_name);
        titleBar.setLeftText(R.string.cancel);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditMemoName.this.finish();
                // Replaces the default close animation with a slide-out at the bottom and no enter
                // animation.
                EditMemoName.this.overridePendingTransition(0,R.anim.pop_bottom_out);
            }
        });
        clearButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_album_clean:
                // Setting null empties the field, which fires the watcher: the clear button hides,
                // the counter shows 0/16 and the action turns grey.
                editText.setText(null);
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels OkHttp calls tagged with this activity, so their callbacks do not run against a
        // finished screen.
        OkHttpUtils.getInstance().cancelTag(this);
    }

}
