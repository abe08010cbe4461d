/*
 * Keeps the remark page's counter, clear button and done action in step with the edit text. Only
 * afterTextChanged does work: it reads the whole text back from remarkEdit and restyles controls
 * that the activity owns and exposes as package fields.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.text.StringUtil;

final class RemarkTextWatcher implements TextWatcher {
    RemarkTextWatcher(DeviceRemarkEditActivity activity) {
        this.activity = activity;
    }
    final DeviceRemarkEditActivity activity;
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The length counts every character, spaces included, e.g. "My box" gives 6/16, although
        // the done action trims before its own check.
        String lastString = activity.remarkEdit.getEditableText().toString();
        activity.lengthText.setText(String.format(activity.countFormat, lastString.length()));
        if (StringUtil.isEmpty(lastString)) {
            activity.cleanButton.setVisibility(View.GONE);
            activity.titleBar.setActionTextColor(activity.getResources().getColor(R.color.trans_gray_60));
            // Empty text grays the done action rather than removing it; tapping it then shows the
            // empty-name toast from performAction. In both branches the action is added again
            // after the new color is set.
            activity.titleBar.actionLayout.removeAllViews();
            activity.titleBar.addAction(activity.doneAction);
        } else {
            activity.cleanButton.setVisibility(View.VISIBLE);
            activity.titleBar.setActionTextColor(Color.BLACK);
            activity.titleBar.actionLayout.removeAllViews();
            activity.titleBar.addAction(activity.doneAction);
        }
    }
}
