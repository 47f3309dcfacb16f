/*
 * Each page is a MonthView that MonthAdapter creates and builds when the pager needs it, and
 * records in pages until the pager drops it, so refresh can rebuild just the months on hand.
 * onMeasure writes the cell size into the static CellConfig fields, which every page's grid relies
 * on. It also sizes the height to the current month's week count, and onPageSelected asks for a
 * new layout when the month changes. Marks, the selected date and the click listener are read only
 * while a page is built or a cell is clicked, so markDate and unMarkDate need refresh to show.
 */
package com.kk.mycalendar.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.kk.mycalendar.CellConfig;
import com.kk.mycalendar.listeners.OnDateClickListener;
import com.kk.mycalendar.listeners.OnMonthScrollListener;
import com.kk.mycalendar.utils.CalendarUtil;
import com.kk.mycalendar.utils.CurrentCalendar;
import com.kk.mycalendar.vo.DateData;
import com.kk.mycalendar.vo.MarkedDates;

import java.util.Calendar;

/**
 * A month calendar swiped month by month. Page CellConfig.middlePosition is the current month
 * (CalendarUtil turns pages into months). Each page is a grid of weeks, Sunday first, with the
 * days of the months around it greyed. Marked days show as DefaultMarkView, the others as
 * DefaultCellView; a click on any day goes to OnDateClickListener.instance.
 */
public class ExpCalendarView extends ViewPager {

    /**
     * Shared by every page and read by makeCell during build(); changing it redraws nothing by
     * itself.
     */
    private MarkedDates markedDates = new MarkedDates();
    private OnMonthScrollListener onMonthScrollListener;
    /**
     * Keyed by adapter position and holding only the pages the pager has instantiated, so refresh
     * never builds months that are off hand.
     */
    private SparseArray<MonthView> pages = new SparseArray<>();

    public ExpCalendarView(Context context) {
        this(context, null);
    }

    public ExpCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The adapter comes first because ViewPager ignores setCurrentItem while it has no
        // adapter.
        setAdapter(new MonthAdapter());
        // getCount is twice middlePosition, so positions 0 to 2·middlePosition−1 exist. With 500
        // as middlePosition, for example, that gives 500 earlier months and 499 later ones.
        setCurrentItem(CellConfig.middlePosition);
        // onMonthScrollListener is still null during construction, so the opening month is never
        // reported through onMonthChange; only later selections are.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onMonthScrollListener != null) {
                    onMonthScrollListener.onMonthScroll(positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Months have five or six weeks, so the height follows the page.
                requestLayout();
                // These are the same year and 1-based month values that build() lays out for that
                // position.
                if (onMonthScrollListener != null) {
                    onMonthScrollListener.onMonthChange(CalendarUtil.position2Year(position),
                            CalendarUtil.position2Month(position));
                }
            }
        });
    }

    /**
     * The listener takes the one static slot, OnDateClickListener.instance. Returns this view so
     * the month listener can be set in the same expression.
     */
    public ExpCalendarView setOnDateClickListener(OnDateClickListener onDateClickListener) {
        // Static, so the last call from any calendar wins for all of them. Cells read it at click
        // time, so it may be set after the pages are built.
        OnDateClickListener.instance = onDateClickListener;
        return this;
    }

    public void setOnMonthScrollListener(OnMonthScrollListener onMonthScrollListener) {
        this.onMonthScrollListener = onMonthScrollListener;
    }

    /**
     * The date carries its MarkStyle. Shown from the next refresh on.
     */
    public void markDate(DateData date) {
        // MarkedDates.add drops any earlier mark of the same day first.
        markedDates.add(date);
    }

    public void unMarkDate(DateData date) {
        // Equality goes by day only, so a DateData of that day without a style removes the mark.
        markedDates.remove(date);
    }

    public MarkedDates getMarkedDates() {
        return markedDates;
    }

    /**
     * Builds the months on hand again with the current marks and selection.
     */
    public void refresh() {
        for (int i = 0; i < pages.size(); i++) {
            // build() clears the page and recreates its cells, so the static
            // DefaultCellView.toDayView and selectCurrentDateView are set again too.
            pages.valueAt(i).build();
        }
    }

    /**
     * Field initializers run only after ViewPager's constructor returns, so pages can still be
     * null here if this is called during that time.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Marks set while the calendar was hidden show once it is shown.
        if (visibility == VISIBLE && pages != null) {
            refresh();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is split into seven columns, for example 1080 px gives 154.29 f. The value is
        // static and shared with every cell.
        CellConfig.cellWidth = MeasureSpec.getSize(widthMeasureSpec) / 7f;
        CellConfig.cellHeight = CellConfig.cellWidth;
        // This only applies when the parent doesn't fix the height, for example wrap_content.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int weeks = CalendarUtil.getWeekCount(getCurrentItem());
            // The cast truncates. With 154.29 f cells, six weeks come to 925 px and five weeks to
            // 771 px.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (CellConfig.cellHeight * weeks),
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private class MonthAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return CellConfig.middlePosition * 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new page is made on each instantiate; none are reused.
            MonthView page = new MonthView(getContext(), position);
            page.build();
            container.addView(page);
            pages.put(position, page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Removing it keeps refresh from rebuilding a page the pager has let go.
            pages.remove(position);
        }
    }

    private class MonthView extends LinearLayout {

        private int position;

        MonthView(Context context, int position) {
            super(context);
            this.position = position;
            setOrientation(VERTICAL);
        }

        void build() {
            // refresh calls build() again, so the old rows go first.
            removeAllViews();
            int month = CalendarUtil.position2Month(position);
            Calendar c = Calendar.getInstance();
            // Calendar months count from 0, hence month − 1. From day 1 the next step goes back
            // DAY_OF_WEEK − 1 days, with Sunday as 1. A month opening on Wednesday (4) steps back
            // three days; one opening on Sunday stays put.
            c.set(CalendarUtil.position2Year(position), month - 1, 1);
            // Back to the Sunday that opens the first week.
            c.add(Calendar.DAY_OF_MONTH, 1 - c.get(Calendar.DAY_OF_WEEK));
            DateData today = CurrentCalendar.getCurrentDateData();
            int weeks = CalendarUtil.getWeekCount(position);
            for (int w = 0; w < weeks; w++) {
                LinearLayout week = new LinearLayout(getContext());
                for (int d = 0; d < 7; d++) {
                    // c walks across month and year ends, so year and month are read fresh for
                    // each cell, with 1 added to make the month 1-based like the page's.
                    DateData date = new DateData(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                            c.get(Calendar.DAY_OF_MONTH));
                    // Width 0 with weight 1 gives seven equal columns.
                    week.addView(makeCell(date, month, today),
                            new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                    c.add(Calendar.DAY_OF_MONTH, 1);
                }
                // Height 0 with weight 1 shares the height set in onMeasure equally among the
                // weeks.
                addView(week, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
        }

        /**
         * Days of other months are only greyed; today, the selected date and marks are shown in
         * their own month.
         */
        private View makeCell(final DateData date, int month, DateData today) {
            View cell;
            if (date.getMonth() != month) {
                DefaultCellView view = new DefaultCellView(getContext(), date.getDay());
                view.setDateNormal1();
                cell = view;
            } else {
                boolean isToday = date.equals(today);
                // Today also counts as chosen while DefaultCellView.isDayViewFlag is false, so it
                // takes the chosen style instead of the today style.
                boolean chosen = date.equals(CellConfig.selectCurrentDate)
                        || (isToday && !DefaultCellView.isDayViewFlag);
                // The cell's own DateData has no style; check returns the stored entry that
                // carries the MarkStyle.
                DateData mark = markedDates.check(date);
                if (mark != null) {
                    DefaultMarkView view = new DefaultMarkView(getContext(), date.getDay(), mark.getMarkStyle());
                    // Chosen wins over today, and today wins over the plain mark style.
                    if (chosen) {
                        view.setDateChoose();
                    } else if (isToday) {
                        view.setToday();
                    } else {
                        view.setBgDaHongHua();
                    }
                    cell = view;
                } else {
                    DefaultCellView view = new DefaultCellView(getContext(), date.getDay());
                    if (chosen) {
                        view.setDateChoose();
                    } else if (isToday) {
                        view.setDateToday();
                    } else {
                        view.setDateNormal();
                    }
                    // toDayView is set only for an unmarked today cell; a marked today leaves it
                    // as it was.
                    if (isToday) {
                        DefaultCellView.toDayView = view;
                    }
                    cell = view;
                }
                // This is set for both cell kinds, but only on the page of the selected date's own
                // month.
                if (date.equals(CellConfig.selectCurrentDate)) {
                    DefaultCellView.selectCurrentDateView = cell;
                }
            }
            // Greyed days get a click handler too. The final date makes each handler report its
            // own day.
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OnDateClickListener.instance != null) {
                        OnDateClickListener.instance.onDateClick(v, date);
                    }
                }
            });
            return cell;
        }
    }
}
