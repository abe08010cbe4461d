/*
 * Event carrying a SoundBoxStateInfo in its public stateInfo field, given at construction.
 */
package com.cmcc.andmusic.event;

import com.cmcc.andmusic.soundbox.module.device.bean.SoundBoxStateInfo;

public final class SoundBoxStateChangedEvent extends BaseEvent {

    public SoundBoxStateInfo stateInfo;

    public SoundBoxStateChangedEvent(SoundBoxStateInfo soundBoxStateInfo) {
        this.stateInfo = soundBoxStateInfo;
    }

}
