/*
 * Help screen for device network problems. Its single action button leads to
 * ChooseNetMethodActivity, and the title bar's back arrow just closes the screen.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.widget.TitleBar;

public class DeviceNetSolutionActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solution_device_net);
        titleBar = (TitleBar) findViewById(R.id.solution_device_net_title);
        titleBar.setTitle(R.string.resolution);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.goto_net_choose_btn).setOnClickListener(this);
    }

    /**
     * Only delegates to the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goto_net_choose_btn:
                //选择配网方式
                Intent intent = new Intent();
                intent.setClass(DeviceNetSolutionActivity.this,ChooseNetMethodActivity.class);
                startActivity(intent);
                // This screen closes after starting the chooser, so backing out of the chooser
                // skips past it.
                finish();
                break;
            default:
                break;
        }
    }
}
