/*
 * Holds the system conversation together with an integer contact count. sysMsg is null and the
 * count is 0 until set.
 */
package com.cmcc.andmusic.soundbox.module.http.bean;

import com.cmcc.andmusic.soundbox.module.message.bean.SystemConversation;

public class GetSystemSessonAck {

    private SystemConversation sysMsg;
    private int contactCount;

    public SystemConversation getSysMsg() {
        return sysMsg;
    }

    public void setSysMsg(SystemConversation sysMsg) {
        this.sysMsg = sysMsg;
    }

    public int getContactCount() {
        return contactCount;
    }

    public void setContactCount(int contactCount) {
        this.contactCount = contactCount;
    }

}
