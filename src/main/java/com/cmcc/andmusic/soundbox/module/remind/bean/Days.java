/*
 * Holds one calendar day for the reminder date picker: the yyyy-MM-dd date string, its weekday
 * name and number, a display label, and the year, month and day parsed from that date on demand.
 * It is Parcelable so it can travel in fragment arguments, and writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.cmcc.andmusic.soundbox.module.remind.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 星期
 */

public class Days implements Parcelable {

    /**
     * 周几信息
     */
    private String dayOfWeek;
    /**
     * 完整日期yyyy-MM-dd
     */
    private String date;
    /**
     * 显示的时间，例如今天
     */
    private String displayString;

    /**
     * The value -1 means not yet parsed, and getYear, getMonth and getDay call split() while their
     * field is still negative.
     */
    private int year = -1;
    private int month = -1;
    private int day = -1;
    private String dayOfWeekNumber;


    public Days() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering either side
     * shifts every later value.
     */
    protected Days(Parcel in) {
        this.dayOfWeek = in.readString();
        this.date = in.readString();
        this.displayString = in.readString();
        this.year = in.readInt();
        this.month = in.readInt();
        this.day = in.readInt();
        this.dayOfWeekNumber = in.readString();
    }

    public int getYear() {
        if (year < 0) {
            split();
        }
        return year;
    }


    public int getMonth() {
        if (month < 0) {
            split();
        }
        return month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * Splits date on dashes and fills year, month and day only when there are exactly three parts,
     * so a yyyy-MM string leaves all three unchanged. A non-numeric part makes Integer.valueOf
     * throw NumberFormatException.
     */
    private void split() {
        String temp[] = date.split("-");
        if (temp.length == 3) {
            year = Integer.valueOf(temp[0]);
            month = Integer.valueOf(temp[1]);
            day = Integer.valueOf(temp[2]);
        }
    }

    public int getDay() {
        if (day < 0) {
            split();
        }
        return day;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getDayOfWeekNumber() {
        return dayOfWeekNumber;
    }

    public void setDayOfWeekNumber(String dayOfWeekNumber) {
        this.dayOfWeekNumber = dayOfWeekNumber;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public String getDate() {
        return date;
    }

    /**
     * Parses the new date at once so the getters return its parts. A later setYear, setMonth or
     * setDay overrides a part without touching date.
     */
    public void setDate(String date) {
        this.date = date;
        split();
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getDisplayString() {
        return displayString;
    }

    public void setDisplayString(String displayString) {
        this.displayString = displayString;
    }

    @Override
    public String toString() {
        // Year, month and day are left out of this text.
        return "Days{" +
                "dayOfWeek='" + dayOfWeek + '\'' +
                ", date='" + date + '\'' +
                ", displayString='" + displayString + '\'' +
                ", dayOfWeekNumber='" + dayOfWeekNumber + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dayOfWeek);
        dest.writeString(this.date);
        dest.writeString(this.displayString);
        dest.writeInt(this.year);
        dest.writeInt(this.month);
        dest.writeInt(this.day);
        dest.writeString(this.dayOfWeekNumber);
    }

    public static final Parcelable.Creator<Days> CREATOR = new Parcelable.Creator<Days>() {
        @Override
        public Days createFromParcel(Parcel source) {
            return new Days(source);
        }

        @Override
        public Days[] newArray(int size) {
            return new Days[size];
        }
    };
}
