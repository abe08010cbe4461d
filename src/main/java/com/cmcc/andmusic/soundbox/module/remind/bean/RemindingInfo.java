/*
 * Read-only holder for one memo entry with the same alarm fields as AlarmInfo plus a message. It
 * has getters only and is Serializable, so it can be passed whole between screens.
 */
package com.cmcc.andmusic.soundbox.module.remind.bean;

import java.io.Serializable;

/**
 * One memo of /musesapp/alarmMemo/getAlarmMemoList: the fields of an alarm (see AlarmInfo)
 * and the text the speaker reads out.
 */
public class RemindingInfo implements Serializable {
    private int seq;
    private int repeatType;
    private String alarmTime;
    private String alarmDate;
    private String weekCfg;
    private String monthCfg;
    private String yearCfg;
    /**
     * The spoken text, kept as given; nothing here checks for null or empty.
     */
    private String msg;

    public int getSeq() {
        return seq;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public String getAlarmDate() {
        return alarmDate;
    }

    public String getWeekCfg() {
        return weekCfg;
    }

    public String getMonthCfg() {
        return monthCfg;
    }

    public String getYearCfg() {
        return yearCfg;
    }

    public String getMsg() {
        return msg;
    }
}
