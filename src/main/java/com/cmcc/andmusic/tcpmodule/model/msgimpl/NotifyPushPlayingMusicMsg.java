/*
 * Message decoded for the pushPlayingMusic type: Gson reads the JSON key data into a MusicModel
 * and leaves the field null if that key is missing.
 */
package com.cmcc.andmusic.tcpmodule.model.msgimpl;

import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.tcpmodule.model.basemodel.TcpNotifyMsg;

/**
 * <p>description：切换歌曲后主推内容
 */
public class NotifyPushPlayingMusicMsg extends TcpNotifyMsg {

    private MusicModel data;

    public MusicModel getData() {
        return data;
    }

    public void setData(MusicModel data) {
        this.data = data;
    }

}
