/*
 * Reformats the whole text in a TextWatcher after every change: it collects the first 11 digits,
 * puts spaces before the fourth and eighth, writes the result back when it differs, and puts the
 * cursor back by counting digits. The formatting flag stops the write-back from being formatted
 * again.
 */
package com.cmcc.andmusic.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * Phone number field: takes digits only, at most 11, and shows them grouped 3-4-4 with spaces
 * ("138 0013 8000"). Readers strip the spaces.
 */
public class TelEditText extends AppCompatEditText {
    private boolean formatting;

    public TelEditText(Context context) {
        super(context);
        init();
    }

    public TelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TelEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_PHONE);
        // 13 characters fit 11 digits plus two spaces; longer input is cut by the filter first,
        // and the watcher then keeps at most 11 digits.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The replace below fires this watcher again; the flag makes that nested call
                // return at once.
                if (formatting) {
                    return;
                }
                String text = s.toString();
                StringBuilder digits = new StringBuilder();
                // Everything but ASCII digits is dropped, including spaces and dashes the user
                // types or pastes, and digits past the eleventh are ignored.
                for (int i = 0; i < text.length() && digits.length() < 11; i++) {
                    char c = text.charAt(i);
                    if (c >= '0' && c <= '9') {
                        digits.append(c);
                    }
                }
                StringBuilder grouped = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    // Digits 13800138000 become "138 0013 8000", and 5 digits give "138 00".
                    if (i == 3 || i == 7) {
                        grouped.append(' ');
                    }
                    grouped.append(digits.charAt(i));
                }
                String formatted = grouped.toString();
                // When the text is already in form, the cursor stays exactly where the edit left
                // it.
                if (!formatted.equals(text)) {
                    // Keeps the cursor after the same number of digits as before.
                    int cursor = getSelectionEnd();
                    int digitsBeforeCursor = 0;
                    // Counts the digits left of the cursor in the text as edited, before the
                    // rewrite moves characters around.
                    for (int i = 0; i < Math.min(cursor, text.length()); i++) {
                        if (Character.isDigit(text.charAt(i))) {
                            digitsBeforeCursor++;
                        }
                    }
                    formatting = true;
                    s.replace(0, s.length(), formatted);
                    formatting = false;
                    // Deleting only a space gives back the same digits, so the text is restored
                    // with the cursor just before that space.
                    int position = 0;
                    int seen = 0;
                    // Walks the new text until that many digits have passed: typing 4 after "138"
                    // gives "1384" with 4 digits before the cursor, and in "138 4" the cursor
                    // lands at 5, after the inserted space and the 4.
                    while (position < formatted.length() && seen < digitsBeforeCursor) {
                        if (formatted.charAt(position) != ' ') {
                            seen++;
                        }
                        position++;
                    }
                    setSelection(Math.min(position, getText().length()));
                }
            }
        });
    }
}
