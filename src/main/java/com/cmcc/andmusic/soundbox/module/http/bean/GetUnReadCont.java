/*
 * Holds a single unread count integer, which is 0 until set.
 */
package com.cmcc.andmusic.soundbox.module.http.bean;

public class GetUnReadCont {

    private int unReadCont;

    public int getUnReadCont() {
        return unReadCont;
    }

    public void setUnReadCont(int unReadCont) {
        this.unReadCont = unReadCont;
    }
}
