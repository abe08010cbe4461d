/*
 * Edits the signed-in user's display name, launched through start with the current name as an
 * extra. onCreate pre-fills the field, shows a count out of 12 and a clear button, and sends both
 * the title bar's save action and the keyboard's Done key through the same checks: non-blank after
 * trimming and at most 12 characters. A valid name goes to UserRequests.setUserInfo; on code 1 the
 * cached UserInfo in BaseApplication takes the new member name, a CloseEvent is posted and the
 * screen closes. The text watcher turns the counter red past 12 and hides the clear button while
 * the trimmed name is blank.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.bean.UserInfo;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.event.CloseEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.http.UserRequests;
import com.cmcc.andmusic.soundbox.module.music.utils.DialogHelper;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.widget.TitleBar;

import okhttp3.Call;

public class CreateNameActivity extends BaseActivity {
    private TitleBar titleBar;
    EditText nameEdit;
    TextView nameLength;
    /**
     * The name passed at launch; read once in onCreate to pre-fill the field.
     */
    private String userName;
    ImageView clearButton;
    // 0: show the loading dialog; any other message: dismiss it and close
    Handler handler4 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    DialogHelper.showLoadingDialog(CreateNameActivity.this);
                    break;
                default:
                    DialogHelper.dismissLoadingDialog();
                    finish();
                    overridePendingTransition(0, R.anim.pop_bottom_out);
                    break;
            }
        }
    };

    public static void start(final Context context, String userName) {
        Intent intent = new Intent(context, CreateNameActivity.class);
        intent.putExtra("userName", userName);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creat_name);
        userName = getIntent().getStringExtra("userName");
        // The layout reuses the edit_album id for the name field.
        nameEdit = findViewById(R.id.edit_album);
        nameLength = findViewById(R.id.name_length);
        clearButton = findViewById(R.id.edit_name_clean);
        nameEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        if (!StringUtil.isEmpty(userName)) {
            nameEdit.setText(userName);
            nameEdit.setSelection(userName.length());
            // Set by hand because the watcher is attached later; this uses the untrimmed length,
            // so "ab " starts at 3/12 and shows 2 after the first edit.
            nameLength.setText(userName.length() + "/12");
            clearButton.setVisibility(View.VISIBLE);
        } else {
            nameLength.setText("0/12");
            clearButton.setVisibility(View.INVISIBLE);
        }
        titleBar = findViewById(R.id.creat_album_title);
        titleBar.setActionTextColor(Color.BLACK);
        titleBar.setLeftTextColor(Color.BLACK);
        titleBar.setTitleColor(Color.BLACK);
        titleBar.setTitle(R.string.txt_creat_name);
        titleBar.setLeftText(R.string.cancel);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.pop_bottom_out);
            }
        });
        // No length filter is installed on the field, so text past 12 can be typed; this action
        // and the Done key reject it with the name_lenght toast.
        titleBar.addAction(new TitleBar.TitleBarAction(getResources().getString(R.string.kept)) {
            @Override
            public void performAction() {
                final String name = nameEdit.getText().toString().trim();
                if (StringUtil.isEmpty(name)) {
                    showToastById(R.string.name_null);
                } else if (name.length() > 12) {
                    showToastById(R.string.name_lenght);
                } else {
                    // Same trimmed text as name, captured for the callback.
                    final String updateName = nameEdit.getText().toString().trim();
                    showProgressDialogById(R.string.loading);
                    UserRequests.setUserInfo(CreateNameActivity.this, updateName, new MyCallback<BaseAckMsg<Object>>() {
                        @Override
                        public void onResult(int code, BaseAckMsg<Object> result, int requestId) {
                            BaseAckMsg ackMsg = (BaseAckMsg) result;
                            dismissProgressDialog();
                            // On code 1 the cached user gets the new member name, has update
                            // called on it and is reassigned to the application field.
                            if (code == 1) {
                                UserInfo userInfo = BaseApplication.getInstance().getUserInfo();
                                // With no cached user the cache step is skipped, but the
                                // CloseEvent and finish still happen.
                                if (userInfo != null) {
                                    userInfo.setMemberName(updateName);
                                    userInfo.update();
                                    BaseApplication.getInstance().userInfo = userInfo;
                                }
                                new CloseEvent().post();
                                finish();
                            } else {
                                // Non-success codes keep the screen open and show the server's
                                // message.
                                showToast(ackMsg.getMsg());
                            }
                        }

                        @Override
                        public void onErrors(Call call, Exception e, int id) {
                            // Network or parse failures show a fixed failure toast and leave the
                            // screen open.
                            dismissProgressDialog();
                            showToast("修改失败");
                        }
                    });
                }

            }
        });
        nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Hides the keyboard, then applies the same blank and 12-character checks and the
                // same request as the save action; returns true to consume Done.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    final String name = nameEdit.getText().toString().trim();
                    if (StringUtil.isEmpty(name)) {
                        showToastById(R.string.name_null);
                    } else if (name.length() > 12) {
                        showToastById(R.string.name_lenght);
                    } else {
                        final String updateName = nameEdit.getText().toString().trim();
                        showProgressDialogById(R.string.loading);
                        UserRequests.setUserInfo(CreateNameActivity.this, updateName, new MyCallback<BaseAckMsg<Object>>() {
                            @Override
                            public void onResult(int code, BaseAckMsg<Object> result, int requestId) {
                                BaseAckMsg ackMsg = (BaseAckMsg) result;
                                dismissProgressDialog();
                                if (code == 1) {
                                    UserInfo userInfo = BaseApplication.getInstance().getUserInfo();
                                    if (userInfo != null) {
                                        userInfo.setMemberName(updateName);
                                        userInfo.update();
                                        BaseApplication.getInstance().userInfo = userInfo;
                                    }
                                    new CloseEvent().post();
                                    finish();
                                } else {
                                    showToast(ackMsg.getMsg());
                                }
                            }

                            @Override
                            public void onErrors(Call call, Exception e, int id) {
                                dismissProgressDialog();
                                showToast("修改失败");
                            }
                        });
                    }

                    return true;
                }
                return false;
            }

        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires the watcher, which resets the counter to 0 and hides this button.
                nameEdit.setText(null);
            }
        });
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field and trims it, so "  abc" counts as 3; the count is formatted
                // into edit_text_sum as a string argument.
                final String name = nameEdit.getText().toString().trim();
                String lenght = String.format(getString(R.string.edit_text_sum), "" + name.length());
                nameLength.setText(lenght);
                // A trimmed length of 13 or more turns the counter red; 12 or fewer uses
                // text_color_unclick.
                if (name.length() > 12) {
                    nameLength.setTextColor(getResources().getColor(R.color.red));
                } else {
                    nameLength.setTextColor(getResources().getColor(R.color.text_color_unclick));
                }
                // The clear button shows only while the trimmed name is non-blank, so a name of
                // only spaces hides it.
                if (StringUtil.isEmpty(name)) {
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        AppUtil.showKeyboardDelayed(this, 100);
    }

    @Override
    public void onBackPressed() {
        // Same close and exit animation as the cancel button.
        finish();
        overridePendingTransition(0, R.anim.pop_bottom_out);
    }

    /**
     * Drops an insertion only when the whole inserted source is a single space or a single newline
     * by returning ""; returning null keeps the input as typed.
     */
    private InputFilter spaceFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (" ".equals(source)) {
                return "";
            } else if (source.toString().contentEquals("\n")) {
                return "";
            }
            return null;
        }
    };
}
