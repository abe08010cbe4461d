/*
 * Dialog with a transparent theme that shows a status image and a line of text. Touching outside
 * does not close it.
 */
package com.cmcc.andmusic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.andmusic.R;

public class SuccessDialog extends Dialog {

    private ImageView imageView;
    private TextView textView;

    /**
     * Shows the layout as it is, and the view fields stay null.
     */
    public SuccessDialog(Context context) {
        super(context, R.style.Theme_dialog_transparent);
        setContentView(R.layout.add_song_success);
        setCanceledOnTouchOutside(false);
    }

    /**
     * status is a drawable resource id for the image, and content is the text shown below it.
     */
    public SuccessDialog(Context context, int status, String content) {
        super(context, R.style.Theme_dialog_transparent);
        setContentView(R.layout.add_song_success);
        setCanceledOnTouchOutside(false);
        imageView = (ImageView) findViewById(R.id.binding_success);
        imageView.setImageResource(status);
        textView = (TextView) findViewById(R.id.binding_text);
        textView.setText(content);
    }
}
