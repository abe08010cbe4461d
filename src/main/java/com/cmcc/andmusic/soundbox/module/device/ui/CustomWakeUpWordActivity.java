/*
 * Lets the user set a custom wake-up word for the current sound box. Each edit checks the text
 * again and enables the submit button only for three to five characters from the CJK unified
 * ideograph range with no character repeated. Submitting posts the word, the session parameters
 * and the sound box's mDid to the addAwaken endpoint, and on success posts StopEvent and closes.
 * Requests are tagged with the activity and cancelled in onDestroy.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.event.StopEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.device.SoundBoxHelper;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.widget.TitleBar;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class CustomWakeUpWordActivity extends BaseActivity {

    private TitleBar titleBar;

    public static void launch(Activity activity, String did) {
        Intent intent = new Intent(activity, CustomWakeUpWordActivity.class);
        intent.putExtra("name",did);
        activity.startActivity(intent);
    }

    @Bind(R.id.edit_album)
    EditText editAlbum;
    @Bind(R.id.btn_fetch_identify_code)
    Button btnFetchIdentifyCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_wake_up_word);
        // ButterKnife.bind fills editAlbum and btnFetchIdentifyCode, which the listeners below
        // use, so it has to run before they are attached.
        ButterKnife.bind(this);
        titleBar = (TitleBar) findViewById(R.id.creat_album_title);
        titleBar.setLeftTextColor(Color.BLACK);
        titleBar.setTitleColor(Color.BLACK);
        titleBar.setTitle(R.string.custom_wake_up_word);
        titleBar.setLeftText(R.string.cancel);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.pop_bottom_out);
            }
        });
        editAlbum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String name = editAlbum.getText().toString();
                String regEx = "[\u4e00-\u9fa5]{1,5}$";
                Pattern patt = Pattern.compile(regEx);
                Matcher matchName = patt.matcher(name);
                boolean result = ((matchName.matches() && (name.length()) >= 3 && !hasRepeatedChar(name)));
                if (result) {
                    btnFetchIdentifyCode.setEnabled(true);
                } else {
                    btnFetchIdentifyCode.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnFetchIdentifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = editAlbum.getText().toString();
                // The click repeats only the repeated-character check, not the length and range
                // checks. Without a current sound box the click does nothing.
                if (!hasRepeatedChar(s)) {
                    SoundBox sb = SoundBoxHelper.getCurrentSoundBox();
                    if (sb == null) {
                        return;
                    }
                    String mdId = sb.getmDid();
                    HashMap<String, String> map = AppUtil.getSessionParams(BaseApplication.getInstance());
                    map.put("mdid", mdId);
                    map.put("awakenName", s);

                    // The request carries the session parameters plus mdid and awakenName and is
                    // tagged with this activity. Code 1 shows a success toast, posts StopEvent and
                    // closes. Any other code shows the server message, and a failed request shows
                    // a failure toast.
                    OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/options/addAwaken")).tag(CustomWakeUpWordActivity.this).params(map).build().execute(new MyCallback<BaseAckMsg>() {
                        @Override
                        public void onResult(int code, BaseAckMsg result, int requestId) {
                            BaseAckMsg baseAckMsg = (BaseAckMsg) result;
                            if (code == 1) {
                                ToastUtils.show("修改成功");
                                new StopEvent().post();
                                finish();
                            } else {
                                ToastUtils.show(baseAckMsg.getMsg());
                            }
                        }

                        @Override
                        public void onErrors(Call call, Exception e, int id) {
                            ToastUtils.show("修改失败！");
                        }
                    });
                }

            }
        });
    }


    // true if any character occurs more than once in the name
    public static boolean hasRepeatedChar(String name) {
        // Null or empty text gives false. Otherwise a character repeats exactly when its first and
        // last index differ. For "abca", 'a' is found at 0 and 3, so the loop returns true at the
        // first character.
        if (name != null && !name.isEmpty()) {
            for (char c : name.toCharArray()) {
                if (name.indexOf(c) != name.lastIndexOf(c)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still tagged with this activity, such as a pending addAwaken post.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
