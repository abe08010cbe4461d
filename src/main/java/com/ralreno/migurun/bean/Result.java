/*
 * Base class of the catalogue replies. Its fields are protected, so subclasses such as
 * QuerySheetMusicInfo carry them alongside their own data.
 */
package com.ralreno.migurun.bean;

import java.io.Serializable;

/**
 * Status of a catalogue reply: resCode "000000" means success, any other code comes with resMsg.
 */
public class Result implements Serializable {

    protected String resCode;

    protected String resMsg;

    public String getResCode() {
        return resCode;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public String getResMsg() {
        return resMsg;
    }

    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }
}
