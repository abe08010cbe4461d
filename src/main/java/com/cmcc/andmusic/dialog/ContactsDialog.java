/*
 * Contacts prompt on its own layout. Touching outside does not close it, and its buttons only
 * dismiss it until callers rebind them.
 */
package com.cmcc.andmusic.dialog;

import android.content.Context;

import com.cmcc.andmusic.R;

public final class ContactsDialog extends BaseDialog {

    public ContactsDialog(Context context) {
        super(context);
        setContentView(R.layout.layout_public_contacts_dialog);
        setCanceledOnTouchOutside(false);
        setLeftClickListener(null);
        setRightClickListener(null);
    }
}
