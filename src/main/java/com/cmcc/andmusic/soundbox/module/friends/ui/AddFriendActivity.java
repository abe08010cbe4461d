/*
 * Add Friend screen. A plain click on the section label opens friend search, and two ripple rows
 * act once their ripple animation ends: one opens AddFriendsActivity and the other starts the QR
 * scanner through CaptureActivity. onCreate finds each view by hand and registers this activity as
 * both the click listener and the ripple listener.
 */
package com.cmcc.andmusic.soundbox.module.friends.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.AddFriendsActivity;
import com.cmcc.andmusic.soundbox.module.friends.SearchFriendActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.BaseMusicActivity;
import com.cmcc.andmusic.soundbox.module.zxing.activity.CaptureActivity;

/**
 * 添加好友
 */

public  class AddFriendActivity extends BaseMusicActivity implements View.OnClickListener, RippleView.OnRippleCompleteListener {


    private TextView titleTv;
    private RelativeLayout phoneContacts,sectionLabel;

    private RippleView commonProblem, speaker;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);

        initTitleBar();

        // Unlike the settings screens, which lock the bottom control, this screen keeps it
        // visible.
        setBottomControlVisible(true);

        titleTv = (TextView) this.findViewById(R.id.title_tv);
        titleTv.setText(R.string.add_friend);

        phoneContacts  = (RelativeLayout)this.findViewById(R.id.phone_contacts);
        sectionLabel  = (RelativeLayout)this.findViewById(R.id.section_label);

        commonProblem = (RippleView) this.findViewById(R.id.common_problem);
        speaker = (RippleView) this.findViewById(R.id.speaker);

        // Plain click listeners go on the two layouts; the ripple rows use completion listeners
        // instead.
        sectionLabel.setOnClickListener(this);
        phoneContacts.setOnClickListener(this);
        commonProblem.setOnRippleCompleteListener(this);
        speaker.setOnRippleCompleteListener(this);

    }


    @Override
    public void onClick(View v) {
        // The base class handles every click first; only section_label then gets its own handling
        // here.
        super.onClick(v);
        switch(v.getId())
        {
            case R.id.section_label:
                //查询好友
                SearchFriendActivity.start(this);
                break;

            default:
                break;
        }
    }
    @Override
    public final void onComplete(RippleView rippleView) {
        switch (rippleView.getId()) {
            case R.id.common_problem:
                AddFriendsActivity.start(this);
                break;
//            扫一扫添加
            case R.id.speaker:
                // The scanner is started with the arguments 4 and null.
                CaptureActivity.startCaptureWithDid(this, 4, null);
                break;

        }
    }
}
