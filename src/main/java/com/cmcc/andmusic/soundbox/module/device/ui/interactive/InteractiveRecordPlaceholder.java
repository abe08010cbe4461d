/*
 * Has no fields or behaviour; its only member is an empty no-argument constructor.
 */
package com.cmcc.andmusic.soundbox.module.device.ui.interactive;

public final class InteractiveRecordPlaceholder {

    public InteractiveRecordPlaceholder() {
    }
}
