/*
 * Draws a list of items as a vertical wheel five rows tall, whose turn is a single pixel offset,
 * mScrollOffsetY, shared by drawing, touch handling and the settle animation. A drag moves the
 * offset directly. On release a Scroller either flings or glides it, and its end is snapped to a
 * whole multiple of the item height. mScrollRunnable then steps the Scroller about every 16 ms and
 * redraws at each step. When the Scroller stops, it reads the item under the middle and tells the
 * listener if that item changed.
 */
package com.itheima.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of items turned by dragging or flinging. It always comes to rest with one item in the
 * middle, the selected one; the listener hears of each new selection.
 */
public class WheelPicker extends View {

    /**
     * Odd, so the selected item has as many items above it as below.
     */
    private static final int VISIBLE_ITEM_COUNT = 5;
    /**
     * The middle item is drawn darker than the rest.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#333333");
    private static final int COLOR_ITEM = Color.parseColor("#999999");

    private List mData = new ArrayList();
    private Paint mPaint;
    /**
     * Text height from the font metrics plus the spacing dimension; at rest every offset is a
     * multiple of it.
     */
    private int mItemHeight;
    private int mSelectedItemPosition;
    /**
     * How far the wheel is turned, in pixels: item n is in the middle at n * mItemHeight.
     */
    private int mScrollOffsetY;
    /**
     * Y of the previous touch event, so each move adds only the distance covered since the last
     * one.
     */
    private float mLastPointY;
    private Scroller mScroller;
    private VelocityTracker mTracker;
    /**
     * Fling speed bounds in pixels per second, taken from the device's scaled configuration.
     */
    private int mMinimumVelocity;
    private int mMaximumVelocity;
    private OnItemSelectedListener mOnItemSelectedListener;

    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // While the Scroller still runs, this takes its current offset and schedules another
            // step about one frame later. Returning here leaves the selection unchanged until the
            // wheel stops.
            if (mScroller.computeScrollOffset()) {
                mScrollOffsetY = mScroller.getCurrY();
                invalidate();
                postDelayed(this, 16);
                return;
            }
            // At rest the offset is a multiple of mItemHeight, so integer division gives the exact
            // item: 180 / 60 = 3. The size check keeps a position past the end of the data from
            // being reported, and a position equal to the current one is not reported again.
            int position = mScrollOffsetY / mItemHeight;
            if (position != mSelectedItemPosition && position < mData.size()) {
                mSelectedItemPosition = position;
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemSelected(WheelPicker.this, mData.get(position), position);
                }
            }
        }
    };

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.WheelItemTextSize));
        Paint.FontMetricsInt fm = mPaint.getFontMetricsInt();
        mItemHeight = fm.descent - fm.ascent + getResources().getDimensionPixelSize(R.dimen.WheelItemSpace);
        mScroller = new Scroller(context);
        ViewConfiguration conf = ViewConfiguration.get(context);
        mMinimumVelocity = conf.getScaledMinimumFlingVelocity();
        mMaximumVelocity = conf.getScaledMaximumFlingVelocity();
    }

    /**
     * The selection stays where it was, or moves to the last item if the new data is shorter.
     */
    public void setData(List data) {
        mData = data;
        // Empty data gives max(-1, 0) = 0, so the position never goes negative.
        if (mSelectedItemPosition > data.size() - 1) {
            mSelectedItemPosition = Math.max(data.size() - 1, 0);
        }
        // Any running fling is stopped first so it cannot overwrite the offset set next.
        // requestLayout is needed because the widest item decides the width.
        mScroller.forceFinished(true);
        mScrollOffsetY = mSelectedItemPosition * mItemHeight;
        requestLayout();
        invalidate();
    }

    public int getCurrentItemPosition() {
        return mSelectedItemPosition;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the widest item's text plus padding, and height fits exactly VISIBLE_ITEM_COUNT
        // rows. resolveSize lets an exact or at-most parent spec override either one.
        int textWidth = 0;
        for (Object item : mData) {
            textWidth = Math.max(textWidth, (int) mPaint.measureText(String.valueOf(item)));
        }
        int width = textWidth + getPaddingLeft() + getPaddingRight();
        int height = VISIBLE_ITEM_COUNT * mItemHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetricsInt fm = mPaint.getFontMetricsInt();
        int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        // Shifts the baseline so the glyph box is centred on centerY: with ascent -30 and descent
        // 8 the baseline is centerY + 11.
        int baseline = centerY - (fm.ascent + fm.descent) / 2;
        // The item nearest the middle, rounded: offset 130 with height 60 gives 2, the same item
        // the snap would pick.
        int middle = Math.round((float) mScrollOffsetY / mItemHeight);
        // One item beyond each edge of the five is also drawn, so a row sliding in during a scroll
        // is already there. Indices outside the data are skipped.
        for (int i = middle - VISIBLE_ITEM_COUNT / 2 - 1; i <= middle + VISIBLE_ITEM_COUNT / 2 + 1; i++) {
            if (i < 0 || i >= mData.size()) continue;
            mPaint.setColor(i == middle ? COLOR_SELECTED : COLOR_ITEM);
            // Item i sits i rows below item 0 and is moved up by the offset, so item n lands on
            // the centre baseline when the offset is n * mItemHeight.
            canvas.drawText(String.valueOf(mData.get(i)), getWidth() / 2f,
                    baseline + i * mItemHeight - mScrollOffsetY, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker is obtained on the first event and recycled on up or cancel, so each gesture
        // measures its own velocity.
        if (mTracker == null) {
            mTracker = VelocityTracker.obtain();
        }
        mTracker.addMovement(event);
        // Offset of the last item; both drag and fling keep the offset between 0 and this value.
        int maxOffset = Math.max(mData.size() - 1, 0) * mItemHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A touch halts any settle in progress. The runnable is posted again only on
                // release, so no selection is reported for the motion that was stopped.
                removeCallbacks(mScrollRunnable);
                mScroller.forceFinished(true);
                mLastPointY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging up brings the later items to the middle.
                mScrollOffsetY += (int) (mLastPointY - event.getY());
                mScrollOffsetY = Math.max(0, Math.min(mScrollOffsetY, maxOffset));
                mLastPointY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second, capped at the system maximum. It is negated for
                // the Scroller because a finger moving down lowers the offset.
                mTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                int velocity = (int) mTracker.getYVelocity();
                if (Math.abs(velocity) > mMinimumVelocity) {
                    mScroller.fling(0, mScrollOffsetY, 0, -velocity, 0, 0, 0, maxOffset);
                    // The fling's natural end is moved to the nearest item so it still stops on
                    // one: 430 with height 60 becomes 420, item 7.
                    mScroller.setFinalY(nearestItemOffset(mScroller.getFinalY()));
                } else {
                    // A slow release glides the remaining distance to the nearest item, using the
                    // Scroller's default duration.
                    mScroller.startScroll(0, mScrollOffsetY, 0, nearestItemOffset(mScrollOffsetY) - mScrollOffsetY);
                }
                mTracker.recycle();
                mTracker = null;
                // Starts the stepping loop, which reports the selection once the Scroller
                // finishes.
                post(mScrollRunnable);
                break;
        }
        return true;
    }

    /**
     * Rounds an offset to the closest whole item: 89 / 60 = 1.48 gives 60, and 91 / 60 = 1.52
     * gives 120.
     */
    private int nearestItemOffset(int offset) {
        return Math.round((float) offset / mItemHeight) * mItemHeight;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }
}
