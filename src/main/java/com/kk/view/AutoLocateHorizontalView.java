package com.kk.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal picker list. Side padding of half the width less half an item lets the first and the
 * last item reach the middle; after any scroll the item nearest the middle snaps there and its
 * position is reported to the OnSelectedPositionChangedListener. The list starts on setInitPos.
 */
public class AutoLocateHorizontalView extends RecyclerView {
    private int initPos;
    private int selectedPos = -1;
    private boolean padded;
    private LinearSnapHelper snapHelper = new LinearSnapHelper();
    private OnSelectedPositionChangedListener listener;

    public AutoLocateHorizontalView(Context context) {
        this(context, null);
    }

    public AutoLocateHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToPadding(false);
        snapHelper.attachToRecyclerView(this);
    }

    public void setInitPos(int initPos) {
        this.initPos = initPos;
    }

    public void setOnSelectedPositionChangedListener(OnSelectedPositionChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Scrolls smoothly until the item at position is in the middle, then reports it.
     */
    public void moveToPosition(int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(position);
        getLayoutManager().startSmoothScroll(scroller);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!padded && getChildCount() > 0) {
            // With this padding an item laid out at the start of the content area is centred.
            // Layout requests made during a layout are dropped, so lay out again here.
            padded = true;
            int padding = (getWidth() - getChildAt(0).getWidth()) / 2;
            setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(initPos, 0);
            super.onLayout(changed, l, t, r, b);
            select(initPos);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            View view = snapHelper.findSnapView(getLayoutManager());
            if (view != null) {
                select(getChildAdapterPosition(view));
            }
        }
    }

    private void select(int position) {
        if (position != selectedPos && position != NO_POSITION) {
            selectedPos = position;
            if (listener != null) {
                listener.selectedPositionChanged(position);
            }
        }
    }

    public interface OnSelectedPositionChangedListener {
        void selectedPositionChanged(int pos);
    }
}
