package com.kk.mycalendar.listeners;

import android.view.View;

import com.kk.mycalendar.vo.DateData;

public abstract class OnDateClickListener{
	/**
	 * One static slot, shared by every calendar in the process.
	 */
	public static OnDateClickListener instance;
	
	/**
	 * 日期点击事件处理
	 * @param view 被选中的DayView
	 * @param date 被选中的日期
	 */
	public abstract void onDateClick(View view,DateData date);
}
