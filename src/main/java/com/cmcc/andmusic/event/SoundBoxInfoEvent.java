/*
 * Event carrying a SoundBoxStateInfo that is given at construction.
 */
package com.cmcc.andmusic.event;

import com.cmcc.andmusic.soundbox.module.device.bean.SoundBoxStateInfo;

public final class SoundBoxInfoEvent extends BaseEvent {

    public SoundBoxStateInfo stateInfo;

    public SoundBoxInfoEvent(SoundBoxStateInfo info) {
        stateInfo = info;
    }

}
