/*
 * Keeps exactly one day cell drawn as chosen. Each click first restyles any view pre-selected
 * through the shared DefaultCellView and CellConfig fields, and clears that reference. It then
 * restyles the previously clicked view and paints the new one as chosen. A previous view whose
 * date is today gets today's look, a mark view gets its mark background, and a plain cell gets one
 * of two normal looks depending on its month. The listener's own last view and date carry the
 * state from one click to the next.
 */
package com.kk.mycalendar.listeners;

import android.view.View;

import com.kk.mycalendar.CellConfig;
import com.kk.mycalendar.utils.CurrentCalendar;
import com.kk.mycalendar.views.DefaultCellView;
import com.kk.mycalendar.views.DefaultMarkView;
import com.kk.mycalendar.vo.DateData;


public class OnExpDateClickListener extends OnDateClickListener {
	
	/**
	 * Null until the first click; while it is null, the previous-view restyling below is skipped.
	 */
	private View lastClickedView;
	private DateData lastClickedDate = CurrentCalendar.getCurrentDateData();
	
	
	public OnExpDateClickListener() {
		super();
		
	}

	@Override
	public void onDateClick(View view, DateData date) {
		// A pre-selected view is handled only once, and only when the clicked date is non-null.
		if(date != null && DefaultCellView.selectCurrentDateView != null){
			if(CellConfig.selectCurrentDate != null && !date.equals(CellConfig.selectCurrentDate)){
				// A different date was clicked, so the pre-selected view goes back to its
				// unselected look.
				if(CellConfig.selectCurrentDate.equals(CurrentCalendar.getCurrentDateData()) && 
						DefaultCellView.selectCurrentDateView instanceof DefaultCellView){
					((DefaultCellView)DefaultCellView.selectCurrentDateView).setDateToday();
				}else if(DefaultCellView.selectCurrentDateView instanceof DefaultMarkView){
					((DefaultMarkView)DefaultCellView.selectCurrentDateView).setBgDaHongHua();
				}else{
					if(CellConfig.selectCurrentDate != null){
						if (CellConfig.selectCrrrentMonth == CellConfig.selectCurrentDate.getMonth()) {
							((DefaultCellView)DefaultCellView.selectCurrentDateView).setDateNormal();
						} else {
							((DefaultCellView)DefaultCellView.selectCurrentDateView).setDateNormal1();
						}
					}else{
						if (CellConfig.selectCrrrentMonth == date.getMonth()) {
							((DefaultCellView)DefaultCellView.selectCurrentDateView).setDateNormal();
						} else {
							((DefaultCellView)DefaultCellView.selectCurrentDateView).setDateNormal1();
						}
					}
				}
			}else{
				// The click hit the pre-selected date itself or no date is recorded. Views here
				// must be DefaultCellView or DefaultMarkView, as the else branches cast to
				// DefaultMarkView.
				if(view instanceof DefaultCellView){
					((DefaultCellView)view).setDateChoose();
				}else {
					((DefaultMarkView)view).setDateChoose();
				}
			}
			// Clearing the shared reference stops this restore from running on later clicks.
			DefaultCellView.selectCurrentDateView.postInvalidate();
			DefaultCellView.selectCurrentDateView = null;
		}else if(lastClickedView == null){
			if(view instanceof DefaultCellView){
				((DefaultCellView)view).setDateChoose();
			}else {
				((DefaultMarkView)view).setDateChoose();
			}
		}
		// Set before either early return, so even a repeat click on the same view sets it.
		DefaultCellView.isDayViewFlag = true;
		if (view instanceof DefaultCellView) {
			if(lastClickedView != null) {
				// A repeat click keeps the chosen look and leaves the last-click record unchanged.
				if(lastClickedView == view) return;
				if (lastClickedDate.equals(CurrentCalendar.getCurrentDateData())) {
					if (lastClickedView instanceof DefaultMarkView) {
						((DefaultMarkView)lastClickedView).setToday();
					} else {
						((DefaultCellView)lastClickedView).setDateToday();
					}
				} else {
					if(lastClickedView instanceof DefaultMarkView){
						((DefaultMarkView)lastClickedView).setBgDaHongHua();
					}else{
						if(CellConfig.selectCurrentDate != null){
							// The month comes from the pre-selected date while one is set.
							// Example: selectCrrrentMonth 5 with a month of 4 gives
							// setDateNormal1, and a month of 5 gives setDateNormal.
							if (CellConfig.selectCrrrentMonth == CellConfig.selectCurrentDate.getMonth()) {
								((DefaultCellView)lastClickedView).setDateNormal();
							} else {
								((DefaultCellView)lastClickedView).setDateNormal1();
							}
						}else{
							if (CellConfig.selectCrrrentMonth == lastClickedDate.getMonth()) {
								((DefaultCellView)lastClickedView).setDateNormal();
							} else {
								((DefaultCellView)lastClickedView).setDateNormal1();
							}
						}
					}
				}	
			} else if (DefaultCellView.toDayView != null) {
				((DefaultCellView)DefaultCellView.toDayView).setBackgroundDrawable(null);
				((DefaultCellView)DefaultCellView.toDayView).setDateToday();
				DefaultCellView.toDayView.invalidate();
			}
			((DefaultCellView)view).setDateChoose();
		} else if (view instanceof DefaultMarkView) {
			if (lastClickedView != null) {
				if(lastClickedView == view) return;
				if (lastClickedDate.equals(CurrentCalendar.getCurrentDateData())) {
					if (lastClickedView instanceof DefaultMarkView) {
						((DefaultMarkView)lastClickedView).setToday();
					} else {
						((DefaultCellView)lastClickedView).setDateToday();
					}
				} else {
					// Unlike the cell branch, a mark-view click also puts today's cell back into
					// today's style here.
					if (DefaultCellView.toDayView != null) {
						((DefaultCellView)DefaultCellView.toDayView).setDateToday();
					}
					if(lastClickedView instanceof DefaultMarkView){
						((DefaultMarkView)lastClickedView).setBgDaHongHua();
					}else{
						if(CellConfig.selectCurrentDate != null){
							if (CellConfig.selectCrrrentMonth == CellConfig.selectCurrentDate.getMonth()) {
								((DefaultCellView)lastClickedView).setDateNormal();
							} else {
								((DefaultCellView)lastClickedView).setDateNormal1();
							}
						}else{
							if (CellConfig.selectCrrrentMonth == lastClickedDate.getMonth()) {
								((DefaultCellView)lastClickedView).setDateNormal();
							} else {
								((DefaultCellView)lastClickedView).setDateNormal1();
							}
						}
					}
				}			
			} else if(DefaultCellView.toDayView != null){
				((DefaultCellView)DefaultCellView.toDayView).setDateToday();
			}
			((DefaultMarkView)view).setDateChoose();
		}
		// Recorded only after restyling, so the next click restores this view.
		lastClickedView = view;
		lastClickedDate = date;
	}
	
}
