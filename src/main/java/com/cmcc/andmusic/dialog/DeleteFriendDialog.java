/*
 * Friend-deletion prompt that uses str as its title. The right button is looked up directly and
 * tinted red before the shared setup runs, so the layout must contain that id or the tint call
 * throws. The buttons only dismiss until callers rebind them.
 */
package com.cmcc.andmusic.dialog;

import android.content.Context;
import android.widget.Button;

import com.cmcc.andmusic.R;

/**
 * 删除朋友对话框
 */
public final class DeleteFriendDialog extends BaseDialog {

    public DeleteFriendDialog(Context context, String str) {
        super(context);
        setContentView(R.layout.layout_delete_friend_dialog);
        Button rightButton = (Button) findViewById(R.id.dialog_rightbutton);
        rightButton.setTextColor(getContext().getResources().getColor(R.color.red));
        showTitle(str);
        setCanceledOnTouchOutside(false);
        setLeftText(R.string.cancel);
        setRightText(R.string.delete);
        setLeftClickListener(null);
        setRightClickListener(null);
    }
}
