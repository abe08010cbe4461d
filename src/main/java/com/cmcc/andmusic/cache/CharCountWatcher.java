/*
 * A TextWatcher that rewrites a counter label after every edit of one input field.
 */
package com.cmcc.andmusic.cache;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.cmcc.andmusic.R;

/**
 * Shows the length of an input's trimmed text in a counter view as the user types.
 */
public final class CharCountWatcher implements TextWatcher {
    private final TextView countView;
    private final EditText input;

    public CharCountWatcher(TextView countView, EditText input) {
        this.countView = countView;
        this.input = input;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field itself rather than s and trims it, so surrounding spaces are not
        // counted: "  ab " shows 2.
        String text = input.getEditableText().toString().trim();
        // The length is passed as the format argument of the leght_of_all string.
        countView.setText(countView.getContext().getString(R.string.leght_of_all, text.length()));
    }
}
