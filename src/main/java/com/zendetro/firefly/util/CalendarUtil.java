package com.zendetro.firefly.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Date arithmetic in whole Calendar units.
 */
public class CalendarUtil {

    /**
     * How many whole units of calendarField lie from one date to the other, e.g. 2010-05-01 to
     * 2110-05-01 in Calendar.YEAR is 100 and to 2110-04-30 is 99. Negative when to is before from.
     */
    public static int compare(Date from, Date to, int calendarField) {
        if (from.after(to)) {
            return -compare(to, from, calendarField);
        }
        int count = 0;
        while (!after(from, calendarField, count + 1).after(to)) {
            count++;
        }
        return count;
    }

    /**
     * The date amount units of calendarField after date (before it for a negative amount).
     */
    public static Date after(Date date, int calendarField, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(calendarField, amount);
        return calendar.getTime();
    }
}
