/*
 * Lets the user enter a name, counted against 16 characters, for a sound box, speaker or friend.
 * On done it either renames an existing entry on the server or starts a bind or
 * friend-verification flow. Callers open it through one of the two static starters, whose extras
 * onCreate copies into fields. The done action, the text watcher and the reply callbacks in this
 * package then read those package-visible fields and views directly, so onCreate must have run
 * before any of them fire. addType picks the request, and isUpdate picks between renaming and
 * adding.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.soundbox.module.device.DeviceBindFlow;
import com.cmcc.andmusic.soundbox.module.device.SoundBoxHelper;
import com.cmcc.andmusic.soundbox.module.http.DeviceApi;
import com.cmcc.andmusic.soundbox.module.http.DeviceBindRequests;
import com.cmcc.andmusic.soundbox.module.http.FriendApi;
import com.cmcc.andmusic.soundbox.module.music.ui.FriendVerificationActivity;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.widget.TitleBar;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

public class DeviceRemarkEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 音箱id
     */
    String mDid;
    /**
     * 好友id
     */
    String toUser;
    /**
     * 用户名称
     */
    private String name;
    /**
     * 所用类型，1：音箱 2：音响
     */
    int addType;
    /**
     * 是否跳转网络配置界面
     */
    boolean toNet = true;
    /**
     * Views shared with RemarkTextWatcher, which reads them on every text change; all are assigned
     * in onCreate.
     */
    TitleBar titleBar;
    EditText remarkEdit;
    ImageView cleanButton;
    TextView lengthText;
    /**
     * Counter template filled with the current text length, e.g. a 7-character name shows 7/16.
     */
    String countFormat = "%d/16";
    /**
     * 不是新添加的音箱，之前已经完成配网
     */
    private boolean isUpdate = false;
    /***
     * 普通音箱提醒显示
     */
    private TextView reminderText;
    /**
     * 是否主设备，如智能音箱
     */
    private boolean isMainEquipment = false;
    /**
     * Speaker id, also read by DeviceNameUpdateCallback and FriendAddCallback for the RemarkEvent
     * they post.
     */
    String sDid;
    /**
     * Read only when addType is neither 1 nor 2: to pick the input hint and as an argument to
     * updateToUserName.
     */
    private int toType;
    private String devos;

    /**
     * 跳转备注输入页面
     *
     * @param context     上下文
     * @param addType     添加类型 1:音箱，2：音响
     * @param mDid        智能音箱id
     * @param sDid        音响id
     * @param toUser      好友id
     * @param name        备注名称
     * @param toType      跳转类型
     * @param isUpdate    是否之前已经配网音箱
     * @param isMainEquip 是否主设备，如智能音箱
     */
    public static void startRemarkEdit(Activity context, int addType, String mDid, String sDid, String toUser, String name, int toType, boolean isUpdate, boolean isMainEquip, String devos) {
        // Each key here matches one read in onCreate; toNet is not put, so it defaults to true
        // there.
        Intent intent = new Intent(context, DeviceRemarkEditActivity.class);
        intent.putExtra("mDid", mDid);
        intent.putExtra("sDid", sDid);
        intent.putExtra("addType", addType);
        intent.putExtra("toUser", toUser);
        intent.putExtra("name", name);
        intent.putExtra("toType", toType);
        intent.putExtra("isUpdate", isUpdate);
        intent.putExtra("isMainEquipment", isMainEquip);
        intent.putExtra("devos", devos);
        context.startActivity(intent);
        // Slides the page in from the bottom; the closing paths reverse it with pop_bottom_out.
        context.overridePendingTransition(R.anim.pop_bottom_in, 0);
    }


    /**
     * 更新音箱名称跳转
     */
    public static void startRemarkEditUpdate(Activity context, int addType, String mDid, String sDid, String name) {
        // Rename-only entry: toUser, isMainEquipment and devos are not put, so onCreate gets null,
        // false and null. With no toUser, an addType 3 rename goes through the sound-box branch of
        // doneAction rather than updateToUserName.
        Intent intent = new Intent(context, DeviceRemarkEditActivity.class);
        intent.putExtra("mDid", mDid);
        intent.putExtra("sDid", sDid);
        intent.putExtra("addType", addType);
        // false makes the success callbacks close the page instead of opening
        // ChooseNetMethodActivity.
        intent.putExtra("toNet", false);
        intent.putExtra("name", name);
        intent.putExtra("toType", 1);
        intent.putExtra("isUpdate", true);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.pop_bottom_in, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_remar_edit);
        mDid = getIntent().getStringExtra("mDid");
        sDid = getIntent().getStringExtra("sDid");
        toUser = getIntent().getStringExtra("toUser");
        name = getIntent().getStringExtra("name");
        devos = getIntent().getStringExtra("devos");
        isUpdate = getIntent().getBooleanExtra("isUpdate", false);
        isMainEquipment = getIntent().getBooleanExtra("isMainEquipment", false);
        // A passed name longer than 16 characters is cut, e.g. a 20-character name keeps its first
        // 16; null or empty names skip this.
        if (!StringUtil.isEmpty(name) && name.length() > 16)
            name = name.substring(0, 16);
        // Missing extras fall back to toType 1, addType 1 and toNet true.
        toType = getIntent().getIntExtra("toType", 1);
        addType = getIntent().getIntExtra("addType", 1);
        toNet = getIntent().getBooleanExtra("toNet", true);

        lengthText = findViewById(R.id.length_of_all);
        remarkEdit = findViewById(R.id.edit_album);
        titleBar = findViewById(R.id.creat_album_title);
        reminderText = findViewById(R.id.reminder);
        cleanButton = findViewById(R.id.edit_album_clean);
        // The watcher is attached before the prefilled text is set below, so setText runs
        // afterTextChanged and styles the clear button and done action for a non-empty name. With
        // no name it never runs, and the gray action color set next stays.
        remarkEdit.addTextChangedListener(new RemarkTextWatcher(this));
        titleBar.setActionTextColor(getResources().getColor(R.color.trans_gray_60));
        titleBar.setLeftTextColor(Color.BLACK);
        titleBar.setTitleColor(Color.BLACK);
        titleBar.setTitle(R.string.edit_memo_name);
        titleBar.setLeftText(R.string.cancel);
        // The reminder shows only for main devices; startRemarkEditUpdate never sets that flag, so
        // the reminder stays hidden there.
        if (isMainEquipment)
            reminderText.setVisibility(View.VISIBLE);
        else
            reminderText.setVisibility(View.GONE);
        titleBar.setLeftClickListener(new BackClickListener(this));
        titleBar.addAction(doneAction);
        cleanButton.setOnClickListener(this);
        if (!StringUtil.isEmpty(name)) {
            remarkEdit.setText(name);
            remarkEdit.setSelection(name.length());
            remarkEdit.requestFocus();
            lengthText.setText(String.format(countFormat, name.length()));
        } else {
            lengthText.setText(String.format(countFormat, 0));
        }
        // addType decides the hint first; only for other values does toType choose, and a toType
        // other than 2 or 3 leaves no hint set.
        if (addType == 2) {
            remarkEdit.setHint(R.string.remark_speaker_tip);
        } else if (addType == 1) {
            remarkEdit.setHint(R.string.remark_sound_box_tip);
        } else {
            if (toType == 2) {
                remarkEdit.setHint(R.string.remark_sound_box_tip);
            } else if (toType == 3) {
                remarkEdit.setHint(R.string.remark_speaker_tip);
            }
        }
        AppUtil.showKeyboardDelayed(this, 200);
    }

    @Override
    public void onBackPressed() {
        // Back closes the page the same way as the cancel button, with the same exit animation,
        // and does not call the default back handling.
        finish();
        overridePendingTransition(0, R.anim.pop_bottom_out);
    }

    /**
     * Created along with the activity instance, but it reads remarkEdit only when tapped, which is
     * after onCreate.
     */
    TitleBar.OnActionClickListener doneAction = new TitleBar.TitleBarAction("完成") {
        @Override
        public final void performAction() {
            // Trimmed before the empty check, so a name of only spaces is refused with the
            // friend_name_no toast.
            final String remark = remarkEdit.getEditableText().toString().trim();
            if (!StringUtil.isEmpty(remark)) {
                // Rename mode: addType 1 renames a sound box by mDid, 4 edits a friend remark with
                // type 2, and 3 renames a speaker; addType 2 and any other value send nothing.
                if (isUpdate) {
                    switch (addType) {
                        case 1:
                            DeviceApi.updateDeviceName(DeviceRemarkEditActivity.this, mDid, remark, new SoundBoxRemarkCallback(DeviceRemarkEditActivity.this, remark));
                            break;
                        case 4:
                            FriendApi.editRemark(DeviceRemarkEditActivity.this, toUser, 2, remark, new FriendRemarkCallback(DeviceRemarkEditActivity.this, remark));
                            break;
                        case 3:
                            // Without a friend id, the speaker is renamed directly; if no sound
                            // boxes are cached, nothing is sent and the page stays open.
                            if (StringUtil.isEmpty(toUser)) {
                                if (BaseApplication.getInstance().getSoundBoxes().size() > 0) {
                                    // When sDid is the current sound box's id, that box is renamed
                                    // by mDid with the silent callback; otherwise the speaker is
                                    // renamed by sDid through updateDevice.
                                    if (sDid.equals(SoundBoxHelper.getCurrentSoundBox().getmDid())) {
                                        DeviceApi.updateDeviceName(DeviceRemarkEditActivity.this, mDid, remark, new SoundBoxRemarkSilentCallback(DeviceRemarkEditActivity.this, remark));
                                    } else
                                        updateDevice(sDid, remark);
                                }
                            } else {
                                DeviceBindRequests.updateToUserName(DeviceRemarkEditActivity.this, sDid, toUser, remark, toType, new FriendAddCallback(DeviceRemarkEditActivity.this, remark));
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    // Add mode: a progress dialog is shown, then the remark is handed to the bind
                    // flow or to friend verification, chosen by addType.
                    showProgressDialogWithText("正在绑定。");
                    switch (addType) {
                        case 1:
                            // Only the sound-box bind also passes devos from the intent.
                            DeviceBindFlow.checkDeviceOwner(DeviceRemarkEditActivity.this, mDid, devos, remark);
                            break;
                        case 2:
                            DeviceBindFlow.addDevice(DeviceRemarkEditActivity.this, mDid, sDid, remark);
                            break;
                        case 3:
                            FriendVerificationActivity.startWithRemarkAndDid(DeviceRemarkEditActivity.this, sDid, toUser, remark);
                            break;
                        case 4:
                            FriendVerificationActivity.startWithRemark(DeviceRemarkEditActivity.this, toUser, remark);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                showToastById(R.string.friend_name_no);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_album_clean:
                // Clearing fires the watcher, which hides this button and grays the done action.
                remarkEdit.setText(null);
                break;
        }
    }


    /**
     * 修改音响名称
     *
     * @param sDid   音响id
     * @param remark 新名称
     */
    private void updateDevice(final String sDid, final String remark) {
        DeviceNameUpdateCallback callback = new DeviceNameUpdateCallback(this, remark);
        // Starts from the app's session parameters and adds the speaker id and new name on top.
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
        // The id is upper-cased before sending, e.g. ab12cd becomes AB12CD.
        params.put("sDid", sDid.toUpperCase());
        params.put("sDidName", remark);
        // The activity is used as the request tag; the reply goes to DeviceNameUpdateCallback.
        OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/sdevice/updateDeviceName")).tag(this)
                .params(params)
                .build()
                .execute(callback);
    }

}
