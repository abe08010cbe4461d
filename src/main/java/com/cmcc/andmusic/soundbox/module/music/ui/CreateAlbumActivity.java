/*
 * Lets the user name a new song sheet and sends it, with any songs handed over by the launching
 * screen, to the createSheet endpoint. Callers use startWithMusic or startWithMusics, which put
 * the song list and an optional starting name in the Intent; onCreate reads them back, pre-fills
 * the edit box and wires the title bar's done action and the keyboard's Done key to the same
 * validation and request steps. The text watcher keeps the length counter current and rebuilds the
 * done action when the name turns blank or comes back. On success it posts search and visibility
 * events, then either closes at once or, when a song list was given, shows a loading dialog
 * through handler3 and closes two seconds later.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.event.OnlineEvent;
import com.cmcc.andmusic.event.SearchEvent;
import com.cmcc.andmusic.event.VisibilityEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.utils.DialogHelper;
import com.cmcc.andmusic.soundbox.module.music.utils.MusicConverter;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.widget.TitleBar;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;

public class CreateAlbumActivity extends BaseActivity {
    // 0: show the loading dialog and notify; any other message: dismiss it and close
    Handler handler3 = new Handler() {
        // The no-argument Handler binds to the looper of the thread that builds the activity, the
        // UI thread, so these dialog and finish calls run there.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    DialogHelper.showLoadingDialog(CreateAlbumActivity.this);
                    // The success path sends message 0 and then message 1 after 2000 ms, so this
                    // dialog and the OnlineEvent(true) stay up about two seconds before the
                    // default branch closes the screen.
                    new OnlineEvent(true).post();
                    break;
                default:
                    DialogHelper.dismissLoadingDialog();
                    finish();
                    // Closes with no enter animation and the pop_bottom_out exit, the same pair
                    // used by cancel, back and the success path.
                    overridePendingTransition(0, R.anim.pop_bottom_out);
                    break;
            }

        }
    };
    EditText editAlbum;
    private TextView lengthText;
    /**
     * True while the trimmed name is blank; the watcher uses it to rebuild the done action once
     * when the name goes from blank to non-blank, not on every keystroke.
     */
    private boolean nameEmpty = false;
    private String albumName;
    private TitleBar titleBar;
    List<MusicModel> musicList;
    /**
     * Drives the LengthFilter set in onCreate, which counts raw characters, so leading and
     * trailing spaces use up the 22 even though the counter shows the trimmed length.
     */
    private int maxLength = 22;

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field itself rather than s and trims it, so typing "  ab " shows a length
            // of 2.
            String editTxt = editAlbum.getEditableText().toString().trim();
            lengthText.setText(getString(R.string.leght_of_all, editTxt.length()));
            // Each edit that leaves the name blank clears the title bar's action area and adds
            // doneAction back in black.
            if (StringUtil.isEmpty(editTxt)) {
                nameEmpty = true;
                //清空所有的View
                titleBar.actionLayout.removeAllViews();
                titleBar.setActionTextColor(getResources().getColor(R.color.black));
                titleBar.addAction(doneAction);
            } else if (nameEmpty) {
                nameEmpty = false;
                titleBar.actionLayout.removeAllViews();
                titleBar.setActionTextColor(Color.BLACK);
                titleBar.addAction(doneAction);
            }

        }
    };

    /**
     * Wraps the single song in a one-element ArrayList, which is Serializable, so the cast below
     * holds.
     */
    public static void startWithMusic(final Context context, final MusicModel music) {
        final List<MusicModel> musicList = new ArrayList<>(1);
        musicList.add(music);
        Intent intent = new Intent(context, CreateAlbumActivity.class);
        intent.putExtra("extra_music_ids", (Serializable) musicList);
        context.startActivity(intent);
    }

    /**
     * The list must be a Serializable implementation or the cast throws ClassCastException;
     * passing null leaves musicList null in onCreate, which makes a successful create close at
     * once with a toast.
     */
    public static void startWithMusics(final Context context, String album, final List<MusicModel> musicList) {
        Intent intent = new Intent(context, CreateAlbumActivity.class);
        intent.putExtra("extra_music_ids", (Serializable) musicList);
        intent.putExtra("extra_album_name", album);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creat_album);
        // Unchecked cast; yields null when the extra is absent.
        musicList = (List<MusicModel>) getIntent().getSerializableExtra("extra_music_ids");
        albumName = getIntent().getStringExtra("extra_album_name");
        lengthText = (TextView) findViewById(R.id.length_of_all);
        editAlbum = (EditText) findViewById(R.id.edit_album);
        editAlbum.setImeOptions(EditorInfo.IME_ACTION_DONE);
        if (!StringUtil.isEmpty(albumName)) {
            editAlbum.setText(albumName);
            // setText runs before the length filter and the watcher are installed, so a preset
            // name longer than 22 keeps every character, the caret lands after the 22nd, and
            // lengthText is not updated by this call.
            editAlbum.setSelection(albumName.length() >= 22 ? 22 : albumName.length());
            nameEmpty = false;
        } else {
            // A blank start lets the first typed character take the non-blank rebuild branch in
            // the watcher.
            nameEmpty = true;
        }
        titleBar = (TitleBar) findViewById(R.id.creat_album_title);
        titleBar.setActionTextColor(Color.BLACK);
        titleBar.setLeftTextColor(Color.BLACK);
        titleBar.setTitleColor(Color.BLACK);
        titleBar.setTitle(R.string.txt_creat_album);
        titleBar.setLeftText(R.string.cancel);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.pop_bottom_out);
            }
        });
        // Initial done action; the watcher replaces it later as the name empties and refills.
        titleBar.addAction(doneAction);
        //edit text max length
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
        editAlbum.setFilters(filters);
        // Added after the preset text is placed, so only user edits reach the watcher.
        editAlbum.addTextChangedListener(textWatcher);
        editAlbum.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Hides the keyboard first, then runs the same checks and request as doneAction;
                // returning true consumes Done, and any other action returns false for default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    if (StringUtil.isEmpty(editAlbum.getText().toString().trim())) {
                        showToast("歌单名称不能为空");
                    } else {
                        final String sheetName = editAlbum.getText().toString().trim();
                        showProgressDialogById(R.string.loading);
                        List<MusicModel> musicList = CreateAlbumActivity.this.musicList;
                        // Starts from the session parameters and adds sheetName; musicList is
                        // added only for a non-empty list, so an empty list sends just the name.
                        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
                        params.put("sheetName", sheetName);
                        if (musicList != null && !musicList.isEmpty()) {
                            JSONArray jsonArray = new JSONArray();
                            for (MusicModel musicModel : musicList) {
                                // Each song becomes one JSON element via MusicConverter, and the
                                // whole array is sent as one string parameter.
                                jsonArray.put(MusicConverter.musicToJson(musicModel));
                            }
                            params.put("musicList", jsonArray.toString());
                        }
                        // The request is tagged with this activity so OkHttpUtils can cancel it by
                        // that tag.
                        OkHttpUtils.post()
                                .url(ApiUrls.getUrl("/musesapp/sheet/createSheet"))
                                .params(params)
                                .tag(CreateAlbumActivity.this)
                                .build()
                                .execute(new MyCallback<BaseAckMsg<Object>>() {
                                    @Override
                                    public void onResult(int code, BaseAckMsg<Object> result, int requestId) {
                                        BaseAckMsg ackMsg = (BaseAckMsg) result;
                                        dismissProgressDialog();
                                        // Code 1 means created; any other code shows the server's
                                        // message and keeps the screen open for another try.
                                        if (code == 1) {
                                            new SearchEvent().post();
                                            new VisibilityEvent(false).post();
                                            // A null list closes at once; a non-null list, even an
                                            // empty one, goes through handler3, e.g. one song
                                            // gives the dialog at 0 ms and the close at about 2000
                                            // ms.
                                            if (CreateAlbumActivity.this.musicList == null) {
                                                showToast("创建成功");
                                                finish();
                                            } else {
                                                handler3.sendEmptyMessage(0);
                                                handler3.sendEmptyMessageDelayed(1, 2000);
                                            }
                                            overridePendingTransition(0, R.anim.pop_bottom_out);
                                        } else {
                                            showToast(ackMsg.getMsg());
                                        }
                                    }

                                    @Override
                                    public void onErrors(Call call, Exception e, int id) {
                                        // Only the progress dialog is removed; no toast is shown
                                        // and the screen stays open.
                                        dismissProgressDialog();
                                    }
                                });
                    }

                    return true;
                }
                return false;
            }

        });
        AppUtil.showKeyboardDelayed(this, 100);
    }

    /**
     * Field initializers run at construction, before onCreate, so this action already exists when
     * onCreate and the watcher add it.
     */
    private TitleBar.TitleBarAction doneAction = new TitleBar.TitleBarAction("完成") {
        @Override
        public void performAction() {
            if (StringUtil.isEmpty(editAlbum.getText().toString().trim())) {
                showToast("歌单名称不能为空");
            } else {
                final String sheetName = editAlbum.getText().toString().trim();
                showProgressDialogById(R.string.loading);
                List<MusicModel> musicList = CreateAlbumActivity.this.musicList;
                HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
                params.put("sheetName", sheetName);
                if (musicList != null && !musicList.isEmpty()) {
                    JSONArray jsonArray = new JSONArray();
                    for (MusicModel musicModel : musicList) {
                        jsonArray.put(MusicConverter.musicToJson(musicModel));
                    }
                    params.put("musicList", jsonArray.toString());
                }
                OkHttpUtils.post()
                        .url(ApiUrls.getUrl("/musesapp/sheet/createSheet"))
                        .params(params)
                        .tag(CreateAlbumActivity.this)
                        .build()
                        .execute(new MyCallback<BaseAckMsg<Object>>() {
                            @Override
                            public void onResult(int code, BaseAckMsg<Object> result, int requestId) {
                                // Same outcome handling as the Done-key callback: code 1 posts the
                                // events and closes, other codes toast ackMsg's message.
                                BaseAckMsg ackMsg = (BaseAckMsg) result;
                                dismissProgressDialog();
                                if (code == 1) {
                                    new SearchEvent().post();
                                    new VisibilityEvent(false).post();
                                    if (CreateAlbumActivity.this.musicList == null) {
                                        showToast("创建成功");
                                        finish();
                                    } else {
                                        handler3.sendEmptyMessage(0);
                                        handler3.sendEmptyMessageDelayed(1, 2000);
                                    }
                                    overridePendingTransition(0, R.anim.pop_bottom_out);
                                } else {
                                    showToast(ackMsg.getMsg());
                                }
                            }

                            @Override
                            public void onErrors(Call call, Exception e, int id) {
                                dismissProgressDialog();
                            }
                        });

            }
        }
    };

    @Override
    public void onBackPressed() {
        // Overrides the default back handling so leaving also uses the pop_bottom_out exit.
        finish();
        overridePendingTransition(0, R.anim.pop_bottom_out);
    }
}
