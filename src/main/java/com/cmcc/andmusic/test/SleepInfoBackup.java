/*
 * Keeps a sleep record as a LitePal model with the same fields and code constants as SleepInfo: a
 * user key, start and end times as ints and as strings, a duration, a collection day, a daily
 * target, deep, light and awake totals, and three detail arrays. The constructor sets only the
 * scalar fields and leaves every array null. Setters store what they are given, with no range
 * checks, and no value is derived from another.
 */
package com.cmcc.andmusic.test;

import java.io.Serializable;
import java.util.Arrays;

import org.litepal.crud.DataSupport;

public class SleepInfoBackup extends DataSupport implements Serializable{
	/**
	 * This ID is the same number SleepInfo and SleepInfoUT use; Java serialization compares it
	 * together with the class name, so the shared value does not let one class read another's
	 * stream.
	 */
	private static final long serialVersionUID = -134776691854745164L;
	//记录规则 分别代表
	public static final int SLEEP_DEEP = 1;
	/**
	 * Codes 1 to 4 are used, so an int left at its default of 0 equals none of the four constants.
	 */
	public static final int SLEEP_LIGHT = 2;
	public static final int SLEEP_WAKEUP = 3;
	public static final int AWAKE = 4;

	private String encodeuserphone;
	
	private int starttime;
	private String starttimeString;
	/**
	 * endtime and endtimeString are stored independently, so updating one with its setter leaves
	 * the other as it was.
	 */
	private int endtime;
	private String endtimeString;
	/**
	 * Taken as given; the code never compares it with endtime minus starttime.
	 */
	private int duration;//持续时间
	private String collectday;
	
	//详细数据
	private int detail[];//code
	/**
	 * Set only through its setter, never by the constructor, so it is null until
	 * setDetailtimeStrings runs.
	 */
	private String detailtimeStrings[];//时间戳表示
	private int detaildesc[];//duration

	// 每天的目标深度睡眠持续时间
	private int daysleeptarget;
	// 深睡持续持续时间
	private int deepsleepDuration;
	// 浅睡持续持续时间
	private int lightsleepDuration;
	// 当前醒的时间
	private int awakeduration;
	
	
	
	
	public int getAwakeduration() {
		return awakeduration;
	}
	public void setAwakeduration(int awakeduration) {
		this.awakeduration = awakeduration;
	}
	public String[] getDetailtimeStrings() {
		return detailtimeStrings;
	}
	public void setDetailtimeStrings(String[] detailtimeStrings) {
		this.detailtimeStrings = detailtimeStrings;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public int getStarttime() {
		return starttime;
	}
	public void setStarttime(int starttime) {
		this.starttime = starttime;
	}
	public int getEndtime() {
		return endtime;
	}
	public void setEndtime(int endtime) {
		this.endtime = endtime;
	}
	public String getCollectday() {
		return collectday;
	}
	public void setCollectday(String collectday) {
		this.collectday = collectday;
	}
	/**
	 * The array returned is the field itself, not a copy, so writes to its elements show up in
	 * this record.
	 */
	public int[] getDetail() {
		return detail;
	}
	/**
	 * Stores the reference passed in; detail, detailtimeStrings and detaildesc are set one at a
	 * time, and their lengths are never checked against one another.
	 */
	public void setDetail(int[] detail) {
		this.detail = detail;
	}
	
	
	public int getDaysleeptarget() {
		return daysleeptarget;
	}
	public void setDaysleeptarget(int daysleeptarget) {
		this.daysleeptarget = daysleeptarget;
	}
	public int getDeepsleepDuration() {
		return deepsleepDuration;
	}
	public void setDeepsleepDuration(int deepsleepDuration) {
		this.deepsleepDuration = deepsleepDuration;
	}
	public int getLightsleepDuration() {
		return lightsleepDuration;
	}
	public void setLightsleepDuration(int lightsleepDuration) {
		this.lightsleepDuration = lightsleepDuration;
	}
	
	
	
	public int[] getDetaildesc() {
		return detaildesc;
	}
	public void setDetaildesc(int[] detaildesc) {
		this.detaildesc = detaildesc;
	}
	
	public String getStarttimeString() {
		return starttimeString;
	}
	public void setStarttimeString(String starttimeString) {
		this.starttimeString = starttimeString;
	}
	public String getEndtimeString() {
		return endtimeString;
	}
	public void setEndtimeString(String endtimeString) {
		this.endtimeString = endtimeString;
	}
	
	
	public String getEncodeduserphone() {
		return encodeuserphone;
	}
	public void setEncodeduserphone(String encodeuserphone) {
		this.encodeuserphone = encodeuserphone;
	}
	/**
	 * Of the eleven arguments, seven are ints in the fixed order starttime, endtime, duration,
	 * daysleeptarget, deepsleepDuration, lightsleepDuration, awakeduration, and the compiler
	 * accepts any two of them swapped.
	 */
	public SleepInfoBackup(String encodeuserphone, int starttime,
						   String starttimeString, int endtime, String endtimeString,
						   int duration, String collectday, int daysleeptarget,
						   int deepsleepDuration, int lightsleepDuration, int awakeduration) {
		this.encodeuserphone = encodeuserphone;
		this.starttime = starttime;
		this.starttimeString = starttimeString;
		this.endtime = endtime;
		this.endtimeString = endtimeString;
		this.duration = duration;
		this.collectday = collectday;
		this.daysleeptarget = daysleeptarget;
		this.deepsleepDuration = deepsleepDuration;
		this.lightsleepDuration = lightsleepDuration;
		this.awakeduration = awakeduration;
	}
	/**
	 * The text starts with the label SleepEntity, and Arrays.toString writes any array that was
	 * never set as null.
	 */
	@Override
	public String toString() {
		return "SleepEntity [starttime=" + starttime + ", starttimeString="
				+ starttimeString + ", endtime=" + endtime + ", endtimeString="
				+ endtimeString + ", collectday=" + collectday + ", detail="
				+ Arrays.toString(detail) + ", detailtimeStrings="
				+ Arrays.toString(detailtimeStrings) + ", detaildesc="
				+ Arrays.toString(detaildesc) + ", daysleeptarget="
				+ daysleeptarget + ", deepsleepDuration=" + deepsleepDuration
				+ ", lightsleepDuration=" + lightsleepDuration
				+ ", awakeduration=" + awakeduration + ", duration=" + duration
				+ ", decodeuserphone=" +encodeuserphone +"]";
	}

}
