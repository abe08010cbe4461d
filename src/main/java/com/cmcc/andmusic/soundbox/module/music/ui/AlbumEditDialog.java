/*
 * Shows a bottom-anchored, full-width action sheet for one song sheet, offering add songs, edit,
 * delete and cancel. newInstance packs the sheet id, name, type and song list into the arguments,
 * and onCreateView reads them back into fields. The type decides whether the delete button is
 * shown. Each action dismisses the sheet first, then opens the matching activity or a delete
 * confirmation, and logs an analytics event through MobclickAgent. Confirming deletion calls
 * SheetApi.deleteSheet, and on success it posts OpenEvent and SearchEvent so other screens can
 * refresh.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.dialog.DeleteConfirmDialog;
import com.cmcc.andmusic.event.OpenEvent;
import com.cmcc.andmusic.event.SearchEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.http.SheetApi;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.view.BaseDialogFragment;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

import okhttp3.Call;

/**
 * 编辑专辑弹框
 */
public final class AlbumEditDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Filled only from the arguments in onCreateView and stays null if the dialog was built
     * without them; it is the id sent to deleteSheet and to both activities.
     */
    String albumId;
    private TextView editButton, deleteButton,
            cancelButton, addSongButton;
    private String albumName;
    /**
     * Only the value 2 makes the delete button visible.
     */
    private int albumType;
    private List<MusicModel> playList;

    /**
     * The list is cast to Serializable, so callers must pass a Serializable List such as ArrayList
     * or the cast throws ClassCastException. The bundle keys must match the ones read in
     * onCreateView.
     */
    public static AlbumEditDialog newInstance(String albumId, String albumName, int sheetType, List<MusicModel> playList) {
        AlbumEditDialog dialog = new AlbumEditDialog();
        Bundle bundle = new Bundle();
        bundle.putString("albumId", albumId);// 传来歌单id做删除操作
        bundle.putString("albumName", albumName);// 歌单名字
        bundle.putInt("albumType", sheetType);// 这个歌单是不是系统默认歌单
        bundle.putSerializable("extra_play_list", (Serializable) playList);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉dialog标题栏
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // Anchors the dialog window to the bottom edge, horizontally centred.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setAttributes(layoutParams);
        // Without arguments every field keeps its default, so albumType is 0 and delete stays
        // hidden.
        if (getArguments() != null) {
            albumId = getArguments().getString("albumId");
            albumName = getArguments().getString("albumName");
            albumType = getArguments().getInt("albumType");
            playList = (List<MusicModel>) getArguments().getSerializable("extra_play_list");
        }
        // Assigned to contentView and returned at the end, so this becomes the dialog's view.
        contentView = inflater.inflate(R.layout.fragment_album_edit, container);
        editButton = (TextView) contentView.findViewById(R.id.edit_fragment_edit);
        deleteButton = (TextView) contentView.findViewById(R.id.edit_fragment_delete);
        cancelButton = (TextView) contentView.findViewById(R.id.cancel);
        addSongButton = (TextView) contentView.findViewById(R.id.edit_fragment_add_song);

        addSongButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // Any type other than 2, including the default 0, hides delete.
        if (albumType == 2) {// 后台数据不是默认的歌单可以可以删除
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before the dialog is built, so the frameless style and theme set here are
        // in place when it is created.
        setStyle(STYLE_NO_FRAME, R.style.AttachDialogFragment);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Called in onStart because the dialog window exists by then. It makes the sheet span the
        // full width and wrap its content height.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.getAttributes().windowAnimations = R.style.AttachDialogFragment;
        // Tapping outside the sheet closes it.
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        // All four buttons share this listener, so the branch is chosen by the clicked view's id.
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.edit_fragment_add_song:
                dismiss();
                try {
                    // Pauses the calling thread for 50 ms between dismissing the sheet and
                    // starting the next screen.
                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The argument order differs from AlbumEditActivity.start below: type comes before
                // the list here.
                AlbumListToAddActivity.start(activity, albumId, albumName, albumType, playList);
                MobclickAgent.onEvent(activity, "click_17");
                break;
            case R.id.edit_fragment_edit:
                dismiss();
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                AlbumEditActivity.start(activity, albumId, albumName, playList, albumType);
                MobclickAgent.onEvent(activity, "click_18");
                break;
            case R.id.edit_fragment_delete:
                dismiss();
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Built on getActivity() so it can still be shown after this sheet has been
                // dismissed above.
                final DeleteConfirmDialog dialog = new DeleteConfirmDialog(getActivity(), R.string.delete,
                        "确定删除当前歌单吗？", R.string.dialog_moment_confirm);
                dialog.setLeftText("取消");
                dialog.setRightText("删除");
                dialog.setRightTextColor(Color.RED);
                dialog.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the confirm button sends the delete request; the cancel button just
                        // closes the confirmation.
                        SheetApi.deleteSheet(activity, albumId, new MyCallback<BaseAckMsg>() {
                            @Override
                            public void onErrors(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResult(int what, BaseAckMsg result, int position) {
                                // A code of 1 means success. Any other code shows the server's own
                                // message from the result.
                                if (what == 1) {
                                    ToastUtils.show("删除成功");
                                    new OpenEvent().post();
                                    // Both events are posted so listeners on other screens can
                                    // reload their sheet lists.
                                    new SearchEvent().post();//刷新我的歌单页面
                                    AlbumEditDialog.this.dismiss();
                                } else {
                                    ToastUtils.show(result.getMsg());
                                }
                            }
                        });
                    }
                });
                dialog.show();
                MobclickAgent.onEvent(activity, "click_19");
                break;
        }
    }
}
