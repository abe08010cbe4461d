/*
 * Builds the day entries for the reminder date picker and turns repeat settings into display
 * labels. buildDays delegates to buildDayList, which creates two Days objects from a yyyy-MM-dd
 * date. describeWeekPattern reads a seven-character flag string, and repeatTypeName maps a repeat
 * type index to its label.
 */
package com.cmcc.andmusic.soundbox.module.remind.date;

import com.cmcc.andmusic.common.util.DateUtils;
import com.cmcc.andmusic.soundbox.module.remind.bean.Days;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class RemindDateUtils {
    /**
     * 构建天数
     */
    public static List<Days> buildDays(String originalDate) {
        return buildDayList(originalDate);
    }

    public static List<Days> buildDayList(String originalDate) {
        List<Days> tempDays = new ArrayList<>(1);
        // i runs from -1 to 0, so the list holds the day before originalDate followed by
        // originalDate itself.
        for (int i = -1; i <= 0; i++) {
            Days d = new Days();

            Calendar cl = Calendar.getInstance();
            // Dropping the dashes gives yyyyMMdd, which is read at offsets 0-4, 4-6 and 6-8. The
            // month is reduced by one because Calendar months start at zero.
            String temp = originalDate.replace("-", "");
            cl.set(DateUtils.substringToInt(temp, 0, 4), DateUtils.substringToInt(temp, 4, 6) - 1, DateUtils.substringToInt(temp, 6, 8));
            // Calendar.add rolls across month and year ends, so a first-of-month input gives the
            // last day of the previous month as the first entry.
            cl.add(Calendar.DATE, i);
            Date dr = cl.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String date = sdf.format(dr);
            String dayOfWeek = DateUtils.getDayOfWeek(date);
            String dayOfWeekNumber = DateUtils.getDayOfWeekNumber(date);
            d.setDate(date);
            d.setDayOfWeek(dayOfWeek);
            d.setDayOfWeekNumber(dayOfWeekNumber);

            // Only a date equal to DateUtils.getToday() gets 今天, and other dates show the date
            // without the year plus the weekday name.
            String displayString = DateUtils.getToday().equals(date)
                    ? "今天"
                    : (DateUtils.formatWithoutYear(date) + " " + dayOfWeek);
            d.setDisplayString(displayString);
            tempDays.add(d);
        }
        return tempDays;
    }

    public static String describeWeekPattern(String weekPattern) {
        String temp;
        // A null pattern yields 周一. A non-null pattern must have at least seven characters or
        // substring throws, and only the exact character 1 counts as set.
        if (weekPattern == null) {
            temp = "周一";
        } else {
            String week1 = weekPattern.substring(0, 1);
            String week2 = weekPattern.substring(1, 2);
            String week3 = weekPattern.substring(2, 3);
            String week4 = weekPattern.substring(3, 4);
            String week5 = weekPattern.substring(4, 5);
            String week6 = weekPattern.substring(5, 6);
            String week7 = weekPattern.substring(6, 7);

            String week1Strt = "1".equals(week1) ? "周一、" : "";
            String week2Strt = "1".equals(week2) ? "周二、" : "";
            String week3Strt = "1".equals(week3) ? "周三、" : "";
            String week4Strt = "1".equals(week4) ? "周四、" : "";
            String week5Strt = "1".equals(week5) ? "周五、" : "";
            String week6Strt = "1".equals(week6) ? "周六、" : "";
            // Sunday's label has no trailing 、, so only patterns without Sunday end in the
            // separator that the last branch trims.
            String week7Strt = "1".equals(week7) ? "周日" : "";
            if ("1".equals(week1) && "1".equals(week2) && "1".equals(week3) && "1".equals(week4) && "1".equals(week5)
                    && !"1".equals(week6) && !"1".equals(week7)) {
                temp = "工作日";
            } else if (!"1".equals(week1) && !"1".equals(week2) && !"1".equals(week3) && !"1".equals(week4)
                    && !"1".equals(week5) && "1".equals(week6) && "1".equals(week7)) {
                temp = "周末";
            } else if ("1".equals(week1) && "1".equals(week2) && "1".equals(week3) && "1".equals(week4) && "1".equals(week5) && "1".equals(week6) && "1".equals(week7)) {
                temp = "每天";
            } else {
                // For example, 1010000 gives 每周一、周三、, which is trimmed to 每周一、周三, while 0000000
                // gives just 每.
                temp = "每" + week1Strt + week2Strt + week3Strt + week4Strt + week5Strt + week6Strt + week7Strt;
                if ("、".equals(temp.substring(temp.length() - 1, temp.length()))) {
                    temp = temp.substring(0, temp.length() - 1);
                }
            }
        }
        return temp;
    }

    public static String repeatTypeName(int index) {
        switch (index) {
            case 1:
                return "单次";
            case 2:
                return "每天";
            case 3:
                return "每周";
            case 4:
                return "每月";
            case 5:
                return "每年";
            // Any index other than 2 to 5, including 0 and negatives, falls back to the same label
            // as 1.
            default:
                return "单次";
        }
    }

}
