/*
 * Profile screen that shows the user's nickname, phone number and avatar. It first fills them from
 * the launch extras, then refreshes them from the server through loadUserInfo, both at creation
 * and on every CloseEvent. Tapping the header opens the photo picker if storage and camera
 * permissions are held, otherwise the permission screen. A picked photo is then handed to
 * CropImageActivity. Tapping the nickname row opens CreateNameActivity with the name last returned
 * by the server. EventBus registration in onCreate is paired with unregistration in onDestroy.
 */
package com.cmcc.andmusic.soundbox.module.friends.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.PermissionActivity;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.bean.UserInfo;
import com.cmcc.andmusic.common.permission.PermissionChecker2;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.event.CloseEvent;
import com.cmcc.andmusic.httpmodule.CommonRetrofitImplObserver;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.soundbox.module.friends.bean.GetUserInfo;
import com.cmcc.andmusic.soundbox.module.friends.ui.photopicker.PhotoPickerActivity;
import com.cmcc.andmusic.soundbox.module.http.UserRequests;
import com.cmcc.andmusic.soundbox.module.music.ui.BaseMusicActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.CreateNameActivity;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.widget.RoundImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：个人资料界面
 */

public class PersonalDataActivity extends BaseMusicActivity implements RippleView.OnRippleCompleteListener {

    private RelativeLayout headView;
    private RippleView settingNameRipple;
    private RoundImageView iconView;
    private TextView nameView;
    private TextView phoneView;
    private TextView titleView;
    private TextView iconTextView;
    private String name; //昵称
    private String imgUrl;//头像链接
    private String memberPhone;//手机号码
    /**
     * Set only after a successful loadUserInfo, so it is null until the first response arrives.
     */
    private String memberName; //服务器最新昵称
    /**
     * All three permissions are checked together; lacking any one of them routes to
     * PermissionActivity.
     */
    static final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    PermissionChecker2 permissionChecker;

    public static void start(Activity context, String name, String imgUrl,String memberPhone) {
        Intent intent = new Intent(context,PersonalDataActivity.class);
        intent.putExtra("name",name);
        intent.putExtra("imgUrl",imgUrl);
        intent.putExtra("memberPhone",memberPhone);
        context.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        initTitleBar();
        // The isRegistered guard keeps a second register call from running on an already
        // registered subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        name = getIntent().getStringExtra("name");
        imgUrl = getIntent().getStringExtra("imgUrl");
        memberPhone = getIntent().getStringExtra("memberPhone");
        permissionChecker = new PermissionChecker2(this);
        lockBottomControl();
        titleView = (TextView) findViewById(R.id.title_tv);
        nameView = (TextView) findViewById(R.id.name);
        nameView.setText(name);
        phoneView = (TextView) findViewById(R.id.phone);
        phoneView.setText(memberPhone);
        iconView = (RoundImageView) findViewById(R.id.my_icon);
        iconTextView = (TextView) findViewById(R.id.my_icon_tv);
        headView = (RelativeLayout) findViewById(R.id.head_view);
        if(!StringUtil.isEmpty(imgUrl)){
            ImageLoader.loadHead(iconView,imgUrl);
        }
        titleView.setText(R.string.personal_data);
        settingNameRipple = (RippleView) findViewById(R.id.setting_name);
        settingNameRipple.setOnRippleCompleteListener(this);
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (permissionChecker.lacksPermissions(permissions)) {
                    PermissionActivity.start(PersonalDataActivity.this, permissions);
                } else {
                    Intent intent=new Intent(PersonalDataActivity.this, PhotoPickerActivity.class);
                    intent.putExtra("is_show_camera",true);
                    // Request code 1 and the is_show_camera flag pair with the requestCode == 1
                    // branch in onActivityResult.
                    startActivityForResult(intent,1);
                }
            }
        });
        loadUserInfo();
    }

    /**
     * 收到事件时重新获取用户资料
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPersonalData(CloseEvent event){
        loadUserInfo();
    }

    @Override
    public void onComplete(RippleView v) {
        //昵称设置
        CreateNameActivity.start(this , memberName);
    }

    /**
     * Fetches the user's profile and refreshes the name, phone and avatar.
     */
    private void loadUserInfo(){
        UserRequests.observeUserInfo(new CommonRetrofitImplObserver() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onResultCode(int code, Object t) {
                BaseAckMsg ack = (BaseAckMsg) t;
                // Only code 1 with non-null ack and data updates the views. Any other code shows
                // the server's message, and onFailure does nothing.
                if(code == 1) {
                    //响应成功
                    if(ack != null) {
                        GetUserInfo userInfo = (GetUserInfo) ack.getData();
                        if(userInfo != null) {
                            UserInfo userInfo1 = userInfo.getUserInfo();
                            memberName = userInfo1.getMemberName();
                            nameView.setText(userInfo1.getMemberName());
                            phoneView.setText(userInfo1.getMemberPhone());
                            iconView.setVisibility(View.VISIBLE) ;
                            if(!StringUtil.isEmpty(userInfo1.getMemberIcon())) {
                                // The icon URL goes through toHttpsUrl and then replaceXWithM
                                // before loading; an empty icon falls back to head_default.
                                ImageLoader.loadHead(iconView,StringUtil.replaceXWithM(StringUtil.toHttpsUrl(userInfo1.getMemberIcon())));
                            } else {
                                iconView.setImageResource(R.drawable.head_default);
                            }
                            // Persists the fresh profile locally and replaces the application-wide
                            // userInfo, so other screens read the same values.
                            userInfo1.update();
                            BaseApplication.getInstance().userInfo = userInfo1;
                        }
                    }
                } else {
                    //响应失败
                    showToast(ack.getMsg());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the permission screen reappears each time the user returns
        // without granting all three permissions.
        if (permissionChecker.lacksPermissions(permissions)) {
            PermissionActivity.start(this, permissions);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code -1 in the next branch is Activity.RESULT_OK. The picker's "file" extra, a
        // path, is then passed to the crop screen.
        if(requestCode == 0 && resultCode == 1){
           //占位
        }else if(requestCode == 1 && resultCode == -1){
            CropImageActivity.launch(this,data.getStringExtra("file"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the EventBus no longer holds this destroyed activity or delivers
        // CloseEvents to it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
