/*
 * Read-only holder for one alarm entry. It has getters only and no constructor sets its fields, so
 * the values come from whatever fills the object. It is Serializable, so it can travel in an
 * Intent or Bundle as one object.
 */
package com.cmcc.andmusic.soundbox.module.remind.bean;

import java.io.Serializable;

/**
 * One alarm of /musesapp/alarmClock/getAlarmClockList. repeatType 1 once, 2 daily, 3 weekly
 * (weekCfg, Monday first), 4 monthly (monthCfg, the day), 5 yearly (yearCfg, "MM-dd");
 * alarmTime and alarmDate are "yyyy-M-d HH:mm:ss".
 */
public class AlarmInfo implements Serializable {
    private int seq;
    private int repeatType;
    /**
     * Both time strings are kept as raw text; nothing here parses them or checks them against the
     * format above.
     */
    private String alarmTime;
    private String alarmDate;
    private String weekCfg;
    private String monthCfg;
    /**
     * Only the cfg field that matches repeatType is meaningful for a given alarm.
     */
    private String yearCfg;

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
}
