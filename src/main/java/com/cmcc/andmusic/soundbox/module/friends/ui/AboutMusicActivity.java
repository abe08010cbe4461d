/*
 * Shows the About screen: a title, the app version label, and three rows that each open a web
 * page. onCreate sets the layout, binds the annotated views with ButterKnife, sets up the base
 * title bar and locks the bottom control, then fills in the title and version text. onViewClicked
 * maps each row's id to a page path under the H5 base URL and opens it in WebViewActivity.
 */
package com.cmcc.andmusic.soundbox.module.friends.ui;

import com.cmcc.andmusic.base.ApiUrls;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.util.NetworkUtils;
import com.cmcc.andmusic.jsbridge.WebViewActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.BaseMusicActivity;

/**
 * 关于音乐盒
 */

public  class AboutMusicActivity extends BaseMusicActivity {


    @Bind(R.id.feature_layout)
    RelativeLayout featureLayout;
    @Bind(R.id.agreement_layout)
    RelativeLayout agreementLayout;
    @Bind(R.id.privacy_layout)
    RelativeLayout privacyLayout;
    @Bind(R.id.build_version)
    TextView buildVersionTv;

    private TextView titleTv;


    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutMusicActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_music);
        // Binding must come after setContentView, because the views are found in the inflated
        // layout; buildVersionTv stays null until this runs.
        ButterKnife.bind(this);


        initTitleBar();

        lockBottomControl();

        // The title view is not one of the bound fields, so it is looked up by hand.
        titleTv = (TextView) this.findViewById(R.id.title_tv);
        titleTv.setText(R.string.about_music);

        String versionApp = getString(R.string.version_app);
        // The version name is appended with no separator, so a label "V" and a version name "1.0"
        // display as "V1.0".
        versionApp += NetworkUtils.getVersionName(this);
        buildVersionTv.setText(versionApp);


    }



    @OnClick({R.id.feature_layout, R.id.agreement_layout, R.id.privacy_layout})
    public void onViewClicked(View view) {
        // Ids other than the three rows fall through the switch and do nothing.
        switch (view.getId()) {
//            特色功能
            case R.id.feature_layout:
                WebViewActivity.start(this, ApiUrls.getH5Url() + "/musesh5/feature.html");
                break;
//          音乐盒协议
            case R.id.agreement_layout:
                WebViewActivity.start(this, ApiUrls.getH5Url() + "/musesh5/agreement.html");
                break;
//            隐私协议
            case R.id.privacy_layout:
                WebViewActivity.start(this, ApiUrls.getH5Url() + "/musesh5/privacy.html");
                break;

        }
    }
}
