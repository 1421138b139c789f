package com.gallalia.expressway.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Display forms of "yyyy-MM-dd" dates as the weather service sends them.
 */
public class DateUtil {

    private static final String DAY_PATTERN = "yyyy-MM-dd";
    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * "2017-05-20" gives "05月20日". Text that does not parse is returned unchanged.
     */
    public static String formatDate(String date) {
        Date d = parseDay(date);
        if (d == null) {
            return date == null ? "" : date;
        }
        return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(d);
    }

    /**
     * "2017-05-20" gives "星期六". Text that does not parse gives "".
     */
    public static String getWeekday(String date) {
        Date d = parseDay(date);
        if (d == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        return WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    private static Date parseDay(String date) {
        if (StringUtils.isEmpty(date)) {
            return null;
        }
        try {
            return new SimpleDateFormat(DAY_PATTERN, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
