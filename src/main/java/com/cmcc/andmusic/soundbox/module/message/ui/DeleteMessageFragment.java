/*
 * A full-width bottom-sheet dialog with two buttons. Delete posts a ReplyEvent and then closes the
 * sheet; cancel only closes it, and so does touching outside it.
 */
package com.cmcc.andmusic.soundbox.module.message.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.event.ReplyEvent;

/**
 * Bottom sheet of the chat's title menu. "Delete" posts a ReplyEvent, on which the open
 * ConversationActivity deletes the chat; "cancel" only closes the sheet.
 */
public class DeleteMessageFragment extends DialogFragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no frame, so the AttachDialogFragment style alone sets the sheet's look.
        setStyle(STYLE_NO_FRAME, R.style.AttachDialogFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature is requested before the view is returned, while the dialog has no
        // content yet.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        View view = inflater.inflate(R.layout.fragment_delete_message, container, false);
        view.findViewById(R.id.delete_message).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs after super.onStart, so the full width and content height apply to the window
        // of the dialog being shown.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        // Both buttons end in dismiss; only delete posts the event first.
        if (v.getId() == R.id.delete_message) {
            new ReplyEvent().post();
        }
        dismiss();
    }
}
