package com.cmcc.andmusic.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.bean.UserInfo;
import com.cmcc.andmusic.cache.PreferenceUtil;
import com.cmcc.andmusic.common.permission.PermissionChecker2;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.event.CloseEvent;
import com.cmcc.andmusic.httpmodule.CommonRetrofitImplObserver;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.login.AutoLoginActivity;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.soundbox.module.friends.bean.GetUserInfo;
import com.cmcc.andmusic.soundbox.module.friends.ui.CropImageActivity;
import com.cmcc.andmusic.soundbox.module.friends.ui.photopicker.PhotoPickerActivity;
import com.cmcc.andmusic.soundbox.module.http.UserRequests;
import com.cmcc.andmusic.soundbox.module.music.ui.BaseMusicActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicHomeActivity;
import com.cmcc.andmusic.text.StringUtil;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Lets a user set a nickname and a profile picture. The nickname is trimmed and must be 1 to 12
 * characters. A successful save updates the stored user info, posts a CloseEvent, opens
 * MusicHomeActivity and clears the rest of the activity stack. Tapping the icon opens a photo
 * picker, whose result is sent to CropImageActivity; PermissionActivity is shown first whenever
 * storage or camera permission is missing. Leaving through the back arrow or the back key does not
 * just close the screen: it logs the user out and returns to AutoLoginActivity.
 */
public class SettingBasicDataActivity extends BaseMusicActivity implements TextView.OnEditorActionListener {

    private TextView titleView;
    EditText albumEditText;
    TextView nameLengthView;
    TextView errorView;
    TextView experienceButton;
    ImageView clearNameView;
    ImageView iconView;
    /**
     * Used both when the icon is tapped and on every resume, so the permission screen reappears
     * until all three permissions are granted.
     */
    PermissionChecker2 permissionChecker;

    /**
     * The photo picker is opened only when none of these is missing.
     */
    static final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingBasicDataActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_basic_data);
        initTitleBar();
        lockBottomControl();
        // The check avoids registering twice; onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        permissionChecker = new PermissionChecker2(this);
        //init title
        titleView = (TextView) findViewById(R.id.title_tv);
        ImageView back_icon = (ImageView) findViewById(R.id.left_iv);
        titleView.setText(R.string.setting_data);
        back_icon.setVisibility(View.VISIBLE);
        albumEditText = (EditText) findViewById(R.id.edit_album);
        nameLengthView = (TextView) findViewById(R.id.name_length);
        errorView = (TextView) findViewById(R.id.edit_error);
        experienceButton = (TextView) findViewById(R.id.experience);
        clearNameView = (ImageView) findViewById(R.id.edit_name_clean);
        iconView = (ImageView) findViewById(R.id.my_icon);
        // Matches the empty field; after the first edit the text watcher replaces it using the
        // edit_text_sum format.
        nameLengthView.setText("0/12");
        clearNameView.setVisibility(View.INVISIBLE);
        albumEditText.setOnEditorActionListener(this);
        // Drops typed spaces and line breaks; see blankFilter.
        albumEditText.setFilters(new InputFilter[]{blankFilter});
        experienceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name is ignored here without a message, whereas the keyboard's done
                // action shows name_null. A 13-character name shows the length error and sends
                // nothing.
                String nickName = albumEditText.getText().toString().trim();
                if (!StringUtil.isEmpty(nickName)) {
                    if (nickName.length() > 12) {
                        errorView.setVisibility(View.VISIBLE);
                        errorView.setText(getString(R.string.name_lenght));
                    } else {
                        updateName(nickName);
                    }
                }
            }
        });

        clearNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                albumEditText.setText(null);
            }
        });

        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 ties the picker result to the branch in onActivityResult that
                // starts cropping.
                if (permissionChecker.lacksPermissions(permissions)) {
                    PermissionActivity.start(SettingBasicDataActivity.this, permissions);
                } else {
                    final Intent intent = new Intent(SettingBasicDataActivity.this, PhotoPickerActivity.class);
                    intent.putExtra("is_show_camera", true);
                    startActivityForResult(intent, 1);
                }
            }
        });
        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow signs the user out instead of returning to the previous screen.
                logout();
            }
        });
        final InputMethodManager finalImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard request is posted 300 ms later rather than made during onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finalImm.showSoftInput(albumEditText, 0);
            }
        }, 300);
        albumEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the trimmed text, and any old error is hidden on each edit. For example,
                // 13 characters show "13" in heart_rate_color, while 12 or fewer use
                // text_color_unclick.
                String nickName = albumEditText.getText().toString().trim();
                errorView.setVisibility(View.GONE);
                String sb = String.format(getString(R.string.edit_text_sum), nickName.length() + "");
                nameLengthView.setText(sb);
                if (nickName.length() > 12) {
                    nameLengthView.setTextColor(getResources().getColor(R.color.heart_rate_color));
                } else {
                    nameLengthView.setTextColor(getResources().getColor(R.color.text_color_unclick));
                }
                // With no text, the clear icon is hidden and the submit button gets its grey
                // background; it stays clickable, but its handler ignores empty input.
                if (StringUtil.isEmpty(nickName)) {
                    clearNameView.setVisibility(View.INVISIBLE);
                    experienceButton.setBackgroundResource(R.drawable.button_experience_hui);
                } else {
                    clearNameView.setVisibility(View.VISIBLE);
                    experienceButton.setBackgroundResource(R.drawable.button_experience);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Error code 1 means success; the avatar URL is passed through toHttpsUrl and then
        // replaceXWithM before loading. Any other code shows the server message as a toast.
        UserRequests.observeUserInfo(new CommonRetrofitImplObserver() {
            @Override
            public void onResultCode(int errorCode, Object result) {
                BaseAckMsg data = (BaseAckMsg) result;
                if (errorCode == 1) {
                    if (data != null) {
                        GetUserInfo info = (GetUserInfo) data.getData();
                        if (info != null && !StringUtil.isEmpty(info.getUserInfo().getMemberIcon())) {
                            ImageLoader.loadHead(iconView, StringUtil.replaceXWithM(StringUtil.toHttpsUrl(info.getUserInfo().getMemberIcon())));
                        }
                    }
                } else {
                    showToast(data.getMsg());
                }
            }

            @Override
            public void onFailure() {

            }
        });

    }

    private InputFilter blankFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            // Rejects input only when the inserted text is exactly one space or exactly a newline;
            // returning null keeps the input as typed. Typing a space is dropped, but pasting "a
            // b" is kept because the source is not exactly " ".
            if (" ".equals(source)) {
                return "";
            }
            if (source.toString().contentEquals("\n")) {
                return "";
            }
            return null;
        }

    };

    /**
     * 清除登录信息并返回自动登录页
     */
    final void logout() {
        // Clears the session and the stored user info, and resets disturb_setting to false.
        PreferenceUtil.putPreference(this, "session_id", "");
        UserInfo userInfo = BaseApplication.getInstance().getUserInfo();
        if (userInfo != null) {
            userInfo.delete();
            BaseApplication.getInstance().userInfo = null;
        }
        PreferenceUtil.putPreference(this, "disturb_setting", false);
        BaseApplication.getInstance().userInfo = null;
        // finishOthers finishes every other stacked activity and leaves this one as the only
        // entry. The finish() below then closes it after AutoLoginActivity has been started.
        ActivityStack.getInstance().finishOthers(SettingBasicDataActivity.this);
        Intent i = new Intent();
        i.setClass(this, AutoLoginActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // The key event is still passed to super after logout.
            logout();
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean nameUpdated = false;

    /**
     * 设置名字
     */
    private void updateName(final String name) {
        // The progress dialog is dismissed in both the result and the error callback.
        showProgressDialogById(R.string.loading);
        UserRequests.setUserInfo(this, name, new MyCallback<BaseAckMsg<Object>>() {
            @Override
            public void onResult(int errorCode, BaseAckMsg<Object> result, int resultId) {
                BaseAckMsg data = (BaseAckMsg) result;
                dismissProgressDialog();
                // On success, the stored UserInfo record gets the new name and is set as the
                // app-wide user info before CloseEvent is posted.
                if (errorCode == 1) {
                    UserInfo userInfo = BaseApplication.getInstance().getUserInfo();
                    userInfo.setMemberName(name);
                    userInfo.update();
                    BaseApplication.getInstance().userInfo = userInfo;
                    new CloseEvent().post();
                    nameUpdated = true;
                    MusicHomeActivity.start(SettingBasicDataActivity.this);
                    // Keeps only the last MusicHomeActivity in the stack and moves it to the top;
                    // every other stacked activity, this one included, is finished.
                    ActivityStack.getInstance().finishOthersExceptMusicHome(MusicHomeActivity.class);
                    finish();
                } else {
                    showToast(data.getMsg());
                }
            }

            @Override
            public void onErrors(Call call, Exception e, int id) {
                dismissProgressDialog();
                showToast("修改失败");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The icon is reloaded from the app-wide user info on every resume, so any icon change
        // made there shows up when the user returns.
        if (!StringUtil.isEmpty(BaseApplication.getInstance().getUserInfo().getMemberIcon())) {
            ImageLoader.loadHead(iconView, StringUtil.replaceXWithM(StringUtil.toHttpsUrl(BaseApplication.getInstance().getUserInfo().getMemberIcon())));
        }
        if (permissionChecker.lacksPermissions(permissions)) {
            PermissionActivity.start(SettingBasicDataActivity.this, permissions);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == 1) {
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The picker returns the chosen file path in the "file" extra, which is passed to the
            // crop screen.
            CropImageActivity.launch(SettingBasicDataActivity.this, data.getStringExtra("file"));
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the done action is handled, so other editor actions get their default behaviour.
        // The keyboard is hidden first, then the same trimmed-name rules as the submit button
        // apply, except that an empty name shows name_null.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            handled = true;
            InputMethodManager imm = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            String nickName = albumEditText.getText().toString().trim();
            if (StringUtil.isEmpty(nickName)) {
                errorView.setVisibility(View.VISIBLE);
                errorView.setText(getString(R.string.name_null));
            } else if (nickName.length() > 12) {
                errorView.setVisibility(View.VISIBLE);
                errorView.setText(getString(R.string.name_lenght));
            } else {
                updateName(albumEditText.getText().toString().trim());
            }
        }
        return handled;
    }
}
