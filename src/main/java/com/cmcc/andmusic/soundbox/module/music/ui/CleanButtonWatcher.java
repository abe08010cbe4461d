/*
 * Keeps FriendVerificationActivity's clear button in step with the message field: after every edit
 * it reads the field's full text and shows the button only when that text is non-empty.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.cmcc.andmusic.text.StringUtil;

final class CleanButtonWatcher
        implements TextWatcher
{
    final FriendVerificationActivity activity;
    private String lastText;

    CleanButtonWatcher(FriendVerificationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        // Reads messageInput itself rather than the Editable argument; lastText is overwritten on
        // each edit.
        this.lastText = this.activity.messageInput.getEditableText().toString();

        // INVISIBLE rather than GONE keeps the button's space in the layout, so the field does not
        // shift.
        if (!StringUtil.isEmpty(this.lastText))
            this.activity.cleanButton.setVisibility(View.VISIBLE);
        else
            this.activity.cleanButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count)
    {
    }
}
