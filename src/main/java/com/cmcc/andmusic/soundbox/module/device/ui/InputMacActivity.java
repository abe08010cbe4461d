/*
 * Collects one text entry and hands it to DeviceBindFlow.dispatchRequest, placing it in a
 * different argument slot depending on addType. start launches the page for a result with request
 * code 1 and a slide-in animation, passing addType and the ids it reuses. The page closes when a
 * PauseEvent arrives on the default EventBus, or with result 0 when the left title button is
 * pressed.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.event.PauseEvent;
import com.cmcc.andmusic.soundbox.module.device.DeviceBindFlow;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.widget.ClearEditText;
import com.cmcc.andmusic.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InputMacActivity extends BaseActivity {
    ClearEditText inputEdit;
    private TitleBar titleBar;
    /**
     * addType defaults to 1 when the extra is missing. A value other than 1 to 4 makes the done
     * action do nothing.
     */
    int addType;
    String mDid;
    String sDid;
    String devos;

    public static void start(Activity pactivity, int addType, String mDid, String sDid, String devos) {
        Intent intent = new Intent(pactivity, InputMacActivity.class);
        intent.putExtra("addType", addType);
        intent.putExtra("mDid", mDid);
        intent.putExtra("sDid", sDid);
        intent.putExtra("devos", devos);
        pactivity.startActivityForResult(intent, 1);
        pactivity.overridePendingTransition(R.anim.pop_bottom_in, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before the layout is set so onFinishAllCap can close this page. The guard
        // avoids a second register call, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.activity_input_mac);
        addType = getIntent().getIntExtra("addType", 1);
        mDid = getIntent().getStringExtra("mDid");
        sDid = getIntent().getStringExtra("sDid");
        devos = getIntent().getStringExtra("devos");
        inputEdit = (ClearEditText) findViewById(R.id.input_edit);
        titleBar = (TitleBar) findViewById(R.id.input_title);
        titleBar.setActionTextColor(getResources().getColor(R.color.default_color));
        titleBar.setTitle(R.string.input_mac);
        titleBar.addAction(new TitleBar.TitleBarAction(getString(R.string.text_completed)) {
            @Override
            public void performAction() {
                if (StringUtil.isEmpty(inputEdit.getText().toString().trim())) {
                    ToastUtils.show("不能为空");
                }
                else {
                    // Only type 1 shows a progress dialog and passes devos; it puts the entry in
                    // the first slot. Type 2 sends mDid with the entry second, type 3 sends mDid,
                    // sDid and then the entry, and type 4 sends the entry alone in the third slot.
                    if (addType == 1) {
                        showProgressDialogById(R.string.loading);
                        DeviceBindFlow.dispatchRequest(InputMacActivity.this, addType, inputEdit.getText().toString().trim(), null,null, devos);
                    }
                    else if (addType == 2) {
                        DeviceBindFlow.dispatchRequest(InputMacActivity.this, addType, mDid, inputEdit.getText().toString().trim(), null, null);
                    }
                    else if (addType == 3) {
                        DeviceBindFlow.dispatchRequest(InputMacActivity.this, addType, mDid, sDid, inputEdit.getText().toString().trim(), null);
                    }
                    else if (addType == 4) {
                        DeviceBindFlow.dispatchRequest(InputMacActivity.this, addType, null, null, inputEdit.getText().toString().trim(), null);
                    }
                }
            }
        });
        titleBar.setLeftTextColor(getResources().getColor(R.color.default_color));
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result 0 is Activity.RESULT_CANCELED, which tells the caller of start that
                // nothing was submitted.
                setResult(0);
                finish();
                overridePendingTransition(0, R.anim.pop_bottom_out);
            }
        });
        AppUtil.showKeyboardDelayed(this, 200);
    }

    /**
     * Called on the main thread for every PauseEvent. The isDestroyed check skips finish for a
     * page that is already destroyed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishAllCap(PauseEvent event) {
        if (!isDestroyed()) {
            finish();
        }
    }
}
