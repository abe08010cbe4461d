/*
 * Clears the static ConversationActivity.ignoreFocusChange flag when the dialog it is attached to
 * closes, whichever way it closes.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.actions;

import android.content.DialogInterface;

import com.cmcc.andmusic.soundbox.module.message.ui.ConversationActivity;

final class ActivityFlagResetListenerAlt implements DialogInterface.OnDismissListener {
    final MessageActionHandler actionHandler;

    ActivityFlagResetListenerAlt(MessageActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    public final void onDismiss(DialogInterface dialog) {
        // The flag is static, so this resets it for every ConversationActivity, not only the one
        // behind actionHandler.
        ConversationActivity.ignoreFocusChange = false;
    }
}
