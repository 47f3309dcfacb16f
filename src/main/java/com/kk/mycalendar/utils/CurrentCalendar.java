/*
 * Builds a DateData for today from the default Calendar, moving its zero-based month up by one.
 */
package com.kk.mycalendar.utils;

import com.kk.mycalendar.vo.DateData;

import java.util.Calendar;

/**
 * 获取当前的日期vo
 */
public class CurrentCalendar {
	
	/**
	 * 须知，这里的month是从1到12
	 * @return
	 */
	public static DateData getCurrentDateData(){
		Calendar c = Calendar.getInstance();
		return new DateData(c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, c.get(Calendar.DAY_OF_MONTH));
	}
}
