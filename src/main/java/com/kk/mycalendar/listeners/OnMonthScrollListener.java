package com.kk.mycalendar.listeners;

/**
 * Told while the calendar's months are swiped and when another month has come to rest.
 */
public interface OnMonthScrollListener {

    /**
     * @param positionOffset how far the swipe has gone towards the next month, 0 to 1
     */
    void onMonthScroll(float positionOffset);

    /**
     * @param month 1 to 12
     */
    void onMonthChange(int year, int month);
}
