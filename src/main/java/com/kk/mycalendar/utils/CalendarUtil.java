/*
 * Turns pager positions into a year, a month and a grid row count. Each step away from 500 is one
 * month from the stored date. position2Year builds on position2Month, and getWeekCount uses both
 * to size a Sunday-first grid.
 */
package com.kk.mycalendar.utils;

import com.kk.mycalendar.vo.DateData;

import java.util.Calendar;

/**
 * 将位置转换为日期，因为本例支持左右滑动跳到任意一个月
 * 这个方法中，以位置500对应当前月份为中间值，向左滑动是减去，向右滑动是加上
 *
 */
public class CalendarUtil {
    
	/**
	 * Read once when the class loads, and every position offset is measured from it.
	 */
	public static DateData date = CurrentCalendar.getCurrentDateData();

    public static int position2Year(int position){
    	int tmpYear = date.getYear();
    	int tmpMonth = CalendarUtil.position2Month(position);
        if (position == 500) {
            return tmpYear;
        } else if (position > 500) {
            // Uses the 0-based month of date. Example: November (MONTH 10) at position 503 gives
            // (3+10)/12=1, the next year.
            return tmpYear + ((position-500) + date.getMonth() - 1) / 12;
        } else {
            // Example: a stored month of 2 at position 497 gives target month 11, and
            // (3+11-1)/12=1, so the result is the previous year.
            return tmpYear - (((500-position) + tmpMonth - 1) / 12);//此处参考下面的添加直接转换的相关信息，避免出现0%12的情况,不用添加1
        }
     
    }

    public static int position2Month(int position) {
        Calendar c=Calendar.getInstance();
        int tmpMonth = date.getMonth();
        int month;
        if (position == 500) {
            month = tmpMonth;
        } else if (position > 500) {
            // Example: a stored month of 11 at position 503 gives (11+3)%12=2, February.
            month = (tmpMonth + (position - 500) % 12) % 12;
        } else {
            // Example: a stored month of 2 at position 497 gives (2+12-3)%12=11, November.
            month = (tmpMonth + 12 - (500 - position) % 12) % 12;//此处取模位置特别注意，负的超过12，加12后，大于12的时候会多算，所以此处对12进行一次取模操作
        }
        // The modulo yields 0 for December, so it is mapped back to 12; for example, a stored
        // month of 12 at position 512 gives 0.
        return (month == 0 ? 12 : month);
    }

    /**
     * 这个方法计算该年该月的天数，情况有四种，有7天的一行则直接除7，不能整除也不用管，因为日历是横着的6*7
     * 如果不能整除则向上取整，因为也需要多显示一行,，然后用月份的第一天是星期几+天数/7得到行数
     * @param position
     * @return
     */
    public static int getWeekCount(int position){
        Calendar c=Calendar.getInstance();
        c.set(CalendarUtil.position2Year(position),CalendarUtil.position2Month(position)-1,1);
        // Sunday gives 0 leading empty cells and Saturday gives 6.
        int diff=c.get(Calendar.DAY_OF_WEEK)-1;
        int count=c.getActualMaximum(Calendar.DATE)+diff;
        // Rounds up. Example: 31 days starting Saturday gives 37 cells, which is 6 rows; 28 days
        // starting Sunday gives exactly 4.
        return  count/7+ (count%7==0?0:1);
    }
}
