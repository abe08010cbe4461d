/*
 * Lets the user edit a name for the item identified by sheetId and send it to the server. onCreate
 * reads the id, the initial name and did from the extras set by start. It prefills the text box
 * with the name cut below 16 characters, and keeps an "n/16" counter and a clear button in step
 * with the text. The done action sends the trimmed text through DeviceApi.updateSheetById; on code
 * 1 it posts the reply's data on the default EventBus and closes, and otherwise it shows the
 * server's message.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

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
import com.cmcc.andmusic.base.BaseToolBarActivity;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.device.bean.UpdateChannelNameAck;
import com.cmcc.andmusic.soundbox.module.http.DeviceApi;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.widget.TitleBar;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class EditChannelNameActivity extends BaseToolBarActivity implements View.OnClickListener {
    EditText editText;
    ImageView cleanButton;
    TextView lengthLabel;
    private TitleBar titleBar;
    /**
     * Names of this length or longer are cut to maxLength - 1 characters. lengthFormat hard-codes
     * the same 16 in its label, so the two must change together.
     */
    private int maxLength = 16;
    String lengthFormat = "%d/16";
    String sheetId;
    private String defaultName;
    String did;

    /**
     * 开启编辑页面
     *
     * @param mContext          开启页面的Activity
     */
    public static void start(Context mContext, String sheetId, String defealtSheetsName, String did) {
        // The extra key is spelled "defealtName" both here and in onCreate; the two must match for
        // the name to arrive.
        Intent intent = new Intent(mContext, EditChannelNameActivity.class);
        intent.putExtra("sheetId", sheetId);
        intent.putExtra("defealtName", defealtSheetsName);
        intent.putExtra("did", did);
        mContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_channel_name);
        setToolBarVisible(false);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sheetId = bundle.getString("sheetId");
            defaultName = bundle.getString("defealtName");
            did = bundle.getString("did");
        }
        initTitleBar();
        titleBar = (TitleBar) findViewById(R.id.edit_channel_name_title);
        titleBar.setTitle(R.string.edit_channel_name);
        lengthLabel = (TextView) findViewById(R.id.length_of_all);
        editText = (EditText) findViewById(R.id.edit_album);
        if (!StringUtil.isEmpty(defaultName)) {
            // For example, a 20-character name, or one of exactly 16, is cut to its first 15
            // characters, so the counter shows "15/16".
            if (defaultName.length() >= maxLength) {
                defaultName = defaultName.substring(0, maxLength - 1);
            }
            editText.setText(defaultName);
            // Places the cursor after the prefilled text.
            editText.setSelection(defaultName.length());
            lengthLabel.setText(String.format(lengthFormat, defaultName.length()));
        }
        else {
            lengthLabel.setText(String.format(lengthFormat, 0));
        }
        titleBar.addAction(new TitleBar.TitleBarAction(getString(R.string.text_completed)) {
            @Override
            public void performAction() {
                // Text that is blank or only whitespace is rejected with a toast. Only a trim is
                // applied before sending; the length is not checked here.
                if (!StringUtil.isEmpty(editText.getEditableText().toString().trim())) {
                    // className is passed through as given, and the callback's id argument is not
                    // used.
                    DeviceApi.updateSheetById(className, sheetId, editText.getEditableText().toString().trim(), did, new MyCallback<BaseAckMsg<UpdateChannelNameAck>>() {
                        @Override
                        public void onErrors(Call call, Exception e, int id) {
                            // A network failure only shows a toast, leaving the page open for
                            // another attempt.
                            ToastUtils.show("网络异常");
                        }

                        @Override
                        public void onResult(int code, BaseAckMsg<UpdateChannelNameAck> response, int id) {
                            BaseAckMsg msg = (BaseAckMsg) response;
                            // The reply can arrive after the page closed; posting and finishing
                            // are skipped then. A refused rename shows the server's message and
                            // keeps the page open.
                            if (code != 1) {
                                ToastUtils.show(msg.getMsg());
                            } else if (!isDestroyed()) {
                                // Posts the response data when there is any.
                                if (msg.getData() != null) {
                                    EventBus.getDefault().post(msg.getData());
                                }
                                finish();
                            }
                        }
                    });
                }
                else {
                    ToastUtils.show("频道名称不能为空");
                }
            }
        });
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without sending and plays the slide-out animation.
                finish();
                overridePendingTransition(0, R.anim.pop_bottom_out);
            }
        });
        cleanButton = (ImageView) findViewById(R.id.edit_album_clean);
        cleanButton.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the whole current text, so the counter counts untrimmed characters; for
                // example "ab " shows "3/16".
                String input = editText.getEditableText().toString();
                lengthLabel.setText(String.format(lengthFormat, input.length()));
                // The clear button is hidden only when the box is empty.
                if (StringUtil.isEmpty(input)) {
                    cleanButton.setVisibility(View.GONE);
                }
                else {
                    cleanButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edit_album_clean) {
            // Clearing the text fires afterTextChanged, which resets the counter and updates the
            // clear button.
            editText.setText(null);
        }
    }
}
