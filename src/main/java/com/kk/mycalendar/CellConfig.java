/*
 * Holds mutable static calendar state read across the package: cell size, month or week mode,
 * pager positions, the dates that decide which mode a slide switches to, and the current
 * selection.
 */
package com.kk.mycalendar;

import com.kk.mycalendar.vo.DateData;

import java.util.Calendar;

/**
 * 配置单元格和月table的切换等
 */
public class CellConfig {
    public static float cellWidth = 100;
    public static float cellHeight = 100;
    //默认是月模式
    public static boolean ifMonth = true;

    /**
     * 500 matches the centre position that CalendarUtil maps to the current month.
     */
    public static int middlePosition = 500;
    public static int Month2WeekPos = 500;
    public static int Week2MonthPos = 500;

    //用来判断等下滑动到月份还是星期
    public static DateData m2wPointDate;
    public static DateData w2mPointDate;

    public static DateData selectCurrentDate = null;
    /**
     * Computed once at class load, in the range 1 to 12.
     */
    public static int selectCrrrentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;

}
