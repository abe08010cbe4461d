/*
 * Event carrying a SoundBoxStateInfo in stateInfo, which is set at construction.
 */
package com.cmcc.andmusic.event;

import com.cmcc.andmusic.soundbox.module.device.bean.SoundBoxStateInfo;

public final class SoundBoxUpdateEvent extends BaseEvent {

    public SoundBoxStateInfo stateInfo;

    public SoundBoxUpdateEvent(SoundBoxStateInfo stateInfo) {
        this.stateInfo = stateInfo;
    }

}
