/*
 * Parses and formats date strings, mostly "yyyy-MM-dd HH:mm:ss", into short Chinese labels
 * relative to now. getYTD and getFormatDate share daysFromToday, which counts calendar days
 * between a date and today. The label methods return their input unchanged when it cannot be
 * parsed, instead of throwing.
 */
package cmp.com.common.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期处理
 */
public class DateCommonMethod {

    private static final String FULL_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** 当前时间 */
    public static Date getToday() {
        return new Date();
    }

    public static String getSimpleDateFormat(Date date, String pattern) {
        // Creates a new SimpleDateFormat in the default locale on each call.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** "yyyy-MM-dd HH:mm:ss"转Date */
    public static Date ConverToDate(String strDate) throws ParseException {
        // Throws ParseException for any other layout; callers here catch it and fall back to the
        // raw string.
        return new SimpleDateFormat(FULL_PATTERN, Locale.getDefault()).parse(strDate);
    }

    /**
     * 日期("yyyyMMdd"或"yyyy-MM-dd")相对今天的叫法：昨天、今天、明天、后天，其他日期为"MM月dd日"
     */
    public static String getYTD(String strDate) {
        Date date;
        try {
            // Removing "-" lets one yyyyMMdd pattern read both input forms.
            date = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(strDate.replace("-", ""));
        } catch (ParseException e) {
            return strDate;
        }
        // Only offsets from -1 to 2 get a word; any other day shows its month and day.
        switch (daysFromToday(date)) {
            case -1:
                return "昨天";
            case 0:
                return "今天";
            case 1:
                return "明天";
            case 2:
                return "后天";
            default:
                return getSimpleDateFormat(date, "MM月dd日");
        }
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"的显示：一分钟内为"刚刚"，一小时内为"N分钟前"，其他为"HH:mm"
     */
    public static String getTimeShow(String strTime) {
        Date date;
        try {
            date = ConverToDate(strTime);
        } catch (ParseException e) {
            return strTime;
        }
        // A future time gives a negative diff and skips both short forms. Something 150 seconds
        // old divides to 2 and shows "2分钟前".
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff >= 0 && diff < 60 * 1000) {
            return "刚刚";
        } else if (diff >= 0 && diff < 60 * 60 * 1000) {
            return diff / (60 * 1000) + "分钟前";
        }
        // Anything older than an hour shows only the time, without the day.
        return getSimpleDateFormat(date, "HH:mm");
    }

    /** "yyyy-MM-dd HH:mm:ss"显示为"今天 HH:mm"、"明天 HH:mm"或"MM月dd日 HH:mm" */
    public static String getFormatDate(String strTime) {
        try {
            Date date = ConverToDate(strTime);
            // Reformats to yyyyMMdd so getYTD can label the day, then appends the time, for
            // example "昨天 09:30" or "后天 18:00".
            return getYTD(getSimpleDateFormat(date, "yyyyMMdd")) + " " + getSimpleDateFormat(date, "HH:mm");
        } catch (ParseException e) {
            return strTime;
        }
    }

    /** "yyyy-MM-dd HH:mm:ss"显示为"MM-dd HH:mm" */
    public static String getFormatDates(String strTime) {
        try {
            return getSimpleDateFormat(ConverToDate(strTime), "MM-dd HH:mm");
        } catch (ParseException e) {
            return strTime;
        }
    }

    /** 毫秒时间戳转"yyyy-MM-dd HH:mm:ss" */
    public static String convertTimestampToDate(String timestamp) {
        try {
            // Expects milliseconds. Surrounding spaces are trimmed, and non-numeric text is
            // returned as is.
            return getSimpleDateFormat(new Date(Long.parseLong(timestamp.trim())), FULL_PATTERN);
        } catch (NumberFormatException e) {
            return timestamp;
        }
    }

    /** 叫车计时：秒数显示为"mm:ss" */
    public static String getCallCarInterval(int seconds) {
        // Minutes are not capped at 59: 125 gives "02:05" and 3600 gives "60:00".
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** 某年某月(1-12)的天数 */
    public static int getMonthDaysNum(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Clearing the calendar and pinning the day to 1 stops today's day of month from rolling a
        // short month over, as setting February from day 31 would. February of a leap year gives
        // 29.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static int daysFromToday(Date date) {
        Calendar today = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        // Setting both calendars to noon keeps a daylight-saving hour or leftover minutes from
        // tipping the count, and rounding absorbs the rest. Yesterday gives -1.
        today.set(Calendar.HOUR_OF_DAY, 12);
        day.set(Calendar.HOUR_OF_DAY, 12);
        long diff = day.getTimeInMillis() - today.getTimeInMillis();
        return (int) Math.round(diff / (24.0 * 60 * 60 * 1000));
    }
}
