/*
 * Message decoded for the pushDevInfo type: Gson reads the JSON key data into a SoundBoxStateInfo
 * and leaves the field null if that key is missing.
 */
package com.cmcc.andmusic.tcpmodule.model.msgimpl;

import com.cmcc.andmusic.soundbox.module.device.bean.SoundBoxStateInfo;
import com.cmcc.andmusic.tcpmodule.model.basemodel.TcpNotifyMsg;

public class NotifyPushDevInfoMsg extends TcpNotifyMsg {

    private SoundBoxStateInfo data;

    public SoundBoxStateInfo getData() {
        return data;
    }

    public void setData(SoundBoxStateInfo data) {
        this.data = data;
    }
}
