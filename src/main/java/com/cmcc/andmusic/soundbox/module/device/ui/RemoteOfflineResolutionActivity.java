/*
 * Shows a static screen titled with the resolution string. Its single button opens
 * ChooseNetMethodActivity, and pressing back returns here. The standard toolbar title is hidden,
 * the title_friend text view is shown in its place, and the bottom controls are turned off.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.music.ui.BaseMusicActivity;

public class RemoteOfflineResolutionActivity extends BaseMusicActivity {
    @Bind(R.id.goto_net_config)
    Button gotoNetConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_offline_resalution);
        setToolBarVisible(true);
        // Binding must follow setContentView so the button exists, and must precede the listener
        // setup, because gotoNetConfig is null until bind runs.
        ButterKnife.bind(this);
        gotoNetConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RemoteOfflineResolutionActivity.this, ChooseNetMethodActivity.class));
            }
        });
        updateBottomControlVisibility(false);
        initTitleBar();
        // The inherited toolbarTitle is hidden, and the title_friend view shows the resolution
        // text instead.
        toolbarTitle.setVisibility(View.GONE);
        TextView textView = (TextView) findViewById(R.id.title_friend);
        textView.setVisibility(View.VISIBLE);
        textView.setText(R.string.resolution);
    }

}
