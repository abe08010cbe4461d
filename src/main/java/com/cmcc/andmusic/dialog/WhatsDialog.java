/*
 * Shows a fixed layout whose rightbutton view dismisses the dialog on click. Touches outside the
 * dialog are set not to close it.
 */
package com.cmcc.andmusic.dialog;

import android.content.Context;
import android.view.View;

import com.cmcc.andmusic.R;

public final class WhatsDialog extends BaseDialog {


    public WhatsDialog(Context context) {
        super(context);
        setContentView(R.layout.whats_and_dialog);
        findViewById(R.id.rightbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setCanceledOnTouchOutside(false);
    }
}
