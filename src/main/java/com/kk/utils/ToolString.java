package com.kk.utils;

import android.provider.Settings;

import com.kk.modmodo.MyApplication;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Checks and formats of the texts the screens show and send: dates of the server's
 * "yyyy-MM-dd HH:mm:ss" form, times of day, prices and passwords.
 */
public class ToolString {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date parse(String pattern, String text) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
    }

    /** The text in the other form; unchanged when it is not of the first. */
    private static String reformat(String text, String from, String to) {
        try {
            return format(to, parse(from, text));
        } catch (ParseException | NullPointerException e) {
            return text;
        }
    }

    public static boolean isNoBlankAndNoNull(String s) {
        return s != null && s.trim().length() > 0;
    }

    /** Eleven digits starting with 1. */
    public static boolean isPhoneNumber(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    /** Letters and digits only, at least one of each. */
    public static boolean isNumAndLetter(String s) {
        return s != null && s.matches("[0-9A-Za-z]+") && s.matches(".*\\d.*") && s.matches(".*[A-Za-z].*");
    }

    public static String getMd5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** This phone's id (Android id). */
    public static String getId() {
        String id = Settings.Secure.getString(MyApplication.gainContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** A price rounded to fen, without trailing zeros: 24.0 gives "24", 54.400000000000006 gives "54.4". */
    public static String delZero(double value) {
        return new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** The date the given number of months from today, "yyyy-MM-dd". */
    public static String getMonth(int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, months);
        return format(DATE, calendar.getTime());
    }

    public static String getYearMonthDay() {
        return format(DATE, new Date());
    }

    /** This month as "yyyy-M", the form of the months that follow it in the diary list. */
    public static String getYearMonth() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1);
    }

    public static String getTomorrow() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return format(DATE, calendar.getTime());
    }

    /** Now, "yyyy-MM-dd HH:mm:ss". */
    public static String getDetailsTime() {
        return format(DATE_TIME, new Date());
    }

    /** The time of day now, "HH:mm:ss". */
    public static String getTime() {
        return format("HH:mm:ss", new Date());
    }

    /** The time of day now, "HH:mm". */
    public static String getTimeMinutes() {
        return format("HH:mm", new Date());
    }

    /** Milliseconds from the second time of day to the first, both "HH:mm:ss". */
    public static Long dateParseLong(String time, String now) throws ParseException {
        return parse("HH:mm:ss", time).getTime() - parse("HH:mm:ss", now).getTime();
    }

    /** Milliseconds from the second time of day to the first, both "HH:mm". */
    public static Long dateParseLong2(String time, String now) throws ParseException {
        return parse("HH:mm", time).getTime() - parse("HH:mm", now).getTime();
    }

    public static Date stringToDate(String text, String pattern) throws ParseException {
        return parse(pattern, text);
    }

    /** "yyyy-MM-dd..." as "yyyy年M月d日". */
    public static String parseData(String date) {
        return reformat(date, DATE, "yyyy年M月d日");
    }

    /** "yyyy-M" as "yyyy年M月". */
    public static String parseMonth(String month) {
        return reformat(month, "yyyy-M", "yyyy年M月");
    }

    /** "yyyy-MM-dd HH:mm:ss" as "M月d日". */
    public static String parseDay(String dateTime) {
        return reformat(dateTime, DATE_TIME, "M月d日");
    }

    /** "yyyy-MM-dd HH:mm:ss" as "HH:mm". */
    public static String parseTime(String dateTime) {
        return reformat(dateTime, DATE_TIME, "HH:mm");
    }

    /** "yyyy-MM-dd HH:mm:ss" as "yyyy-MM-dd". */
    public static String parseTimeYear(String dateTime) {
        return reformat(dateTime, DATE_TIME, DATE);
    }

    /** "yyyy-MM-dd..." as "yyyy年MM月dd日". */
    public static String parseTimeYear2(String date) {
        return reformat(date, DATE, "yyyy年MM月dd日");
    }

    /** Whether a "yyyy-MM-dd..." date is today. */
    public static boolean IsToday(String date) throws ParseException {
        return getYearMonthDay().equals(format(DATE, parse(DATE, date)));
    }

    /** Whether a "yyyy-MM-dd..." date is yesterday. */
    public static boolean IsYesterday(String date) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return format(DATE, calendar.getTime()).equals(format(DATE, parse(DATE, date)));
    }
}
