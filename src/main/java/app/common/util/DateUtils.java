/*
 * Converts between epoch timestamps, Date objects and display strings, and builds relative labels
 * such as 刚刚 and N分钟前. Each formatting and parsing method builds a new SimpleDateFormat on every
 * call, mostly with Locale.CHINA, so no formatter instance is shared between calls. The
 * relative-time methods accept seconds or milliseconds, treating any value with fewer than 13
 * digits as seconds, and they pin zero, negative and future values to the current time. The
 * parsers swallow failures and return the current time. The String wrappers of the relative
 * formatters return their input unchanged when it is not a number.
 */
package app.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Millisecond spans used by the relative-time thresholds. For example, MILLIS_PER_HOUR is
     * 3,600,000 and MILLIS_PER_DAY is 86,400,000.
     */
    public static final long MILLIS_PER_SECOND = 1000L;
    public static final long MILLIS_PER_MINUTE = 1000L * 60;
    public static final long MILLIS_PER_HOUR = 1000L * 60 * 60;
    public static final long MILLIS_PER_DAY = 1000L * 60 * 60 * 24;

    /**
     * 格式化日期和时间 精确到秒
     */
    public static String formatDateTimeSeconds(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return sdf.format(date);
    }

    public static String formatDateTimeMinutes(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        return sdf.format(date);
    }

    public static String formatTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
        return sdf.format(date);
    }

    public static String formatSlashDate(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        return sdf.format(date);
    }

    public static String formatChineseDate(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        return sdf.format(date);
    }

    public static String formatDate(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return sdf.format(date);
    }

    public static String formatDotDate(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        return sdf.format(date);
    }

    /**
     * Delegates to formatDate(Date), which uses the same yyyy-MM-dd pattern, so the result matches
     * formatDate(long) for the same input.
     */
    public static String formatDateOnly(long time) {
        return formatDate(new Date(time));
    }

    public static String formatDate(Date date) {
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return sdf.format(date);
    }

    /**
     * 根据格式化模式格式化date
     */
    public static String formatWithPattern(Date date, String pattern) {
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        return sdf.format(date);
    }

    /**
     * Gives the same yyyy年MM月dd日 output as formatChineseDate; only the statement order differs.
     */
    public static String formatChineseDateMillis(long time) {
        SimpleDateFormat simpleDateFormat;
        simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        Date date = new Date(time);
        return simpleDateFormat.format(date);
    }

    /**
     * 将字符串解析为日期型，解析失败时返回当前时间
     */
    public static Date parseDateTime(String date) {
        SimpleDateFormat simpleDateFormat;
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // Any parse failure is caught, including a malformed string or a null that the parser
        // rejects, and the current time is returned instead. A caller therefore cannot tell a
        // failure from a string that parsed to the present moment.
        try {
            return simpleDateFormat.parse(date);
        } catch (Exception e) {
        }
        return new Date();
    }

    /**
     * Expects slashes and minute precision, unlike the dashes and seconds of parseDateTime. A
     * failure falls back to the current time in the same way.
     */
    public static Date parseDateMinutes(String date) {
        SimpleDateFormat simpleDateFormat;
        simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);
        try {
            return simpleDateFormat.parse(date);
        } catch (Exception e) {
        }
        return new Date();
    }

    /**
     * 将当前时间按某种时间格式格式化
     */
    public static String formatNow(String format) {
        Date date = new Date();
        // Unlike the other formatters, formatNow and getRightNowDateTime use the default locale,
        // so any month or day names in the pattern follow the device setting.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(date);
    }

    /**
     * 获取当前时间按照MM.dd HH:mm形式的时间
     */
    public static String getRightNowDateTime() {
        String dateTimeStr = "MM.dd HH:mm";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateTimeStr);
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 格式化字符串形式的时间戳，无法解析时原样返回
     *
     * @param timeSec 传进来的时间戳，单位秒或毫秒
     */
    public static String formatFriendlyTimeSeconds(String timeSec) {
        try {
            long time = Long.parseLong(timeSec);
            return formatFriendlyTime(time);
        } catch (Exception e) {
        }
        return timeSec;
    }


    /**
     * 格式化指定时间，返回友好的时间字符串
     */
    public static String formatFriendlyTime(long time) {
        // A value with fewer than 13 digits is taken as seconds. A 10-digit seconds value becomes
        // a 13-digit millisecond value after the multiplication by 1000.
        if (time > 0 && String.valueOf(time).length() < 13) {
            time = time * 1000;
        }
        long tomm = System.currentTimeMillis();
        // Zero, negative and future times are replaced by now, which makes diff 0 and so the label
        // is 刚刚.
        if (time <= 0 || time > tomm) {
            time = tomm;
        }

        Date d = new Date(time);
        // The no-argument constructor starts from a default pattern of the locale, but every
        // return path below calls applyPattern before formatting.
        SimpleDateFormat df = new SimpleDateFormat();
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        int y = cal.get(Calendar.YEAR);
        // Only the target's year and day of month are read. The today test further down pairs this
        // day-of-month match with the check that the time is under 24 hours ago.
        int dd = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTime(new Date());
        int ty = cal.get(Calendar.YEAR);
        int tdd = cal.get(Calendar.DAY_OF_MONTH);
        int th = cal.get(Calendar.HOUR_OF_DAY);
        int tm = cal.get(Calendar.MINUTE);
        int ts = cal.get(Calendar.SECOND);
        long diff = tomm - time;
        // Worked thresholds: a diff of 45,000 ms gives 刚刚. A diff of 150,000 ms gives 150,000 /
        // 60,000 = 2 by integer division, so 2分钟前. A diff of exactly 3,600,000 ms still gives
        // 60分钟前.
        if (diff <= DateUtils.MILLIS_PER_MINUTE) {
            return "刚刚";
        } else if (diff <= DateUtils.MILLIS_PER_HOUR) {
            return (diff / DateUtils.MILLIS_PER_MINUTE) + "分钟前";
        } else if (dd == tdd && diff < DateUtils.MILLIS_PER_DAY) {
            df.applyPattern("HH:mm");
            return df.format(d);
        } else if (diff <= DateUtils.MILLIS_PER_DAY + th * DateUtils.MILLIS_PER_HOUR + tm * DateUtils.MILLIS_PER_MINUTE + ts * DateUtils.MILLIS_PER_SECOND) {
            df.applyPattern("昨天 HH:mm");
            return df.format(d);
        } else {
            // Older times show month and day when they fall in the current year, and the full date
            // otherwise.
            if (ty == y) {
                df.applyPattern("MM-dd HH:mm");
                return df.format(d);
            } else {
                df.applyPattern("yyyy-MM-dd HH:mm");
                return df.format(d);
            }
        }
    }

    /**
     * 格式化字符串形式的时间戳，无法解析时原样返回
     *
     * @param timeSec 传进来的时间戳，单位秒或毫秒
     */
    public static String formatFriendlyTimeShort(String timeSec) {
        try {
            long time = Long.parseLong(timeSec);
            // Wraps formatRelativeTime rather than formatFriendlyTime, so anything older than an
            // hour prints as yyyy-MM-dd HH:mm, with no today or yesterday label.
            return formatRelativeTime(time);
        } catch (Exception e) {
        }
        return timeSec;
    }

    /**
     * 格式化指定时间，返回友好的时间字符串
     */
    public static String formatRelativeTime(long time) {

        // Applies the same seconds-to-milliseconds rule and the same clamping as
        // formatFriendlyTime. Beyond one hour it skips the day-based labels entirely.
        if (time > 0 && String.valueOf(time).length() < 13) {
            time = time * 1000;
        }

        long tomm = System.currentTimeMillis();
        if (time <= 0 || time > tomm) {
            time = tomm;
        }
        long diff = tomm - time;
        if (diff <= DateUtils.MILLIS_PER_MINUTE) {
            return "刚刚";
        } else if (diff <= DateUtils.MILLIS_PER_HOUR) {
            return (diff / DateUtils.MILLIS_PER_MINUTE) + "分钟前";
        }else {

            Date d = new Date(time);
            SimpleDateFormat df = new SimpleDateFormat();
            df.applyPattern("yyyy-MM-dd HH:mm");
            return df.format(d);
        }
    }

    /**
     * 格式化字符串形式的时间戳，无法解析时原样返回
     *
     * @param time 传进来的时间戳，单位秒或毫秒
     */
    public static String formatRelativeTimeString(String time) {

        try {
            long timeLong = Long.parseLong(time);
            // Delegates to formatRelativeMonthDay, which leaves out the year for anything older
            // than an hour.
            return formatRelativeMonthDay(timeLong);
        } catch (Exception e) {
        }
        return time;
    }

    /**
     * 格式化指定时间，返回友好的时间字符串（MM.dd HH:mm）
     */
    public static String formatRelativeMonthDay(long time) {

        if (time > 0 && String.valueOf(time).length() < 13) {
            time = time * 1000;
        }

        long tomm = System.currentTimeMillis();
        if (time <= 0 || time > tomm) {
            time = tomm;
        }
        long diff = tomm - time;
        if (diff <= DateUtils.MILLIS_PER_MINUTE) {
            return "刚刚";
        } else if (diff <= DateUtils.MILLIS_PER_HOUR) {
            return (diff / DateUtils.MILLIS_PER_MINUTE) + "分钟前";
        }else {
            Date d = new Date(time);
            SimpleDateFormat df = new SimpleDateFormat();
            // MM.dd HH:mm carries no year, so a time from an earlier year prints the same way as
            // one from this year.
            df.applyPattern("MM.dd HH:mm");
            return df.format(d);
        }
    }

    /**
     * Unlike the String wrappers of the relative formatters, this does not catch parse errors. A
     * null or non-numeric string throws NumberFormatException to the caller.
     */
    public static long getRemainingMillis(String time) {
        long futureTimestamp = Long.parseLong(time);
        return getRemainingMillisFromNow(futureTimestamp);
    }

    /**
     * Normalizes the timestamp with toMillis and returns how far it lies in the future, or 0 once
     * it has passed. For example, a target 5,000 ms ahead returns 5,000.
     */
    public static long getRemainingMillisFromNow(long futureTimestamp) {
        long now = System.currentTimeMillis();
        if (toMillis(futureTimestamp) > now) {
            return toMillis(futureTimestamp) - now;
        }
        return 0;
    }

    /**
     * 少于13位的时间戳视为秒，转换为毫秒
     */
    public static long toMillis(long timestamp) {
        // This method has no positive check, unlike the formatters. Zero and negative inputs also
        // have fewer than 13 characters and are multiplied by 1000, so 0 stays 0.
        if (String.valueOf(timestamp).length() < 13) {
            return timestamp * 1000;
        }
        return timestamp;
    }

    /**
     * Throws NumberFormatException for a null or non-numeric string, the same as
     * getRemainingMillis.
     */
    public static long toMillisFromString(String time){
        long timestamp = Long.parseLong(time);
        return toMillis(timestamp);
    }

    /**
     * 将字符串解析为日期型，解析失败时返回当前时间
     *
     * @param date 如 2016-06-08
     */
    public static Date parseDate(String date) {
        SimpleDateFormat simpleDateFormat;
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // A failure yields the current time. getAgeString therefore treats an unparsable birthday
        // as born today, which gives ym = 0 and yd = 0 and the result 0个月.
        try {
            return simpleDateFormat.parse(date);
        } catch (Exception e) {
        }
        return new Date();
    }
    /**
     * 根据生日获取宝宝年龄描述(例如：5个月、2年、2年5个月)
     *
     * @param birthday 生日
     * @return 宝宝年龄描述(例如：5个月、2年、2年5个月)
     */
    public static String getAgeString(String birthday) {
        // 年月差
        int ym;
        int yd;

        String age;

        // calendar1 holds today and calendar2 holds the birthday, and both use the default time
        // zone.
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();

        Date date = new Date();
        calendar1.setTime(date);

        Date birthdayDate = parseDate(birthday);
        calendar2.setTime(birthdayDate);

        int y1 = calendar1.get(Calendar.YEAR);
        int y2 = calendar2.get(Calendar.YEAR);

        int m1 = calendar1.get(Calendar.MONTH);
        int m2 = calendar2.get(Calendar.MONTH);

        int d1 = calendar1.get(Calendar.DATE);
        int d2 = calendar2.get(Calendar.DATE);

        // Whole years are the year difference, less one when this year's birthday month and day
        // have not yet arrived. With y1 - y2 = 3, m1 = 2 and m2 = 7, the test m1 < m2 holds, so ym
        // becomes 2. The month comment below continues this example.
        ym = y1 - y2;

        if ((m1 < m2) || ((m1 == m2) && (d1 < d2))) {
            ym = ym - 1;
        }

        // Months are zero-based. Using the same example, (2 + 12 - 7) - 1 = 6, and 6 % 12 = 6, so
        // the result is "2年6个月".
        yd = (((m1 + 12) - m2) - (d1 < d2 ? 1 : 0)) % 12;

        // Only positive parts are shown. When ym and yd are both positive, both appear. When ym >
        // 0 and yd is 0, only years appear, for example 2年 on the birthday itself. When ym is 0 or
        // less, months appear alone, for example 5个月.
        if (ym > 0 && yd > 0) {
            age = ym + "年" + yd + "个月";
        } else if (ym > 0) {
            age = ym + "年";
        } else {
            age = yd + "个月";
        }

        return age;
    }
}
