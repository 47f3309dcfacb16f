/*
 * Holds the items, the selected index and a pixel scroll that decides what onDraw shows.
 * setSeletion sets the index and the scroll together. A drag changes only the scroll, and the
 * index follows on release, when the scroll is rounded to the nearest item. The height is offset
 * rows on each side of the middle row, each row 40dp.
 */
package com.kk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text items. The selected item sits in the middle row between two lines, with
 * offset rows of its neighbours above and below. Dragging moves the list; on release it snaps to
 * the item under the middle row, which becomes the selection.
 */
public class WheelView extends View {
    private List<String> items = new ArrayList<>();
    /**
     * Rows shown above and below the middle one; onMeasure uses it for the height.
     */
    private int offset = 1;
    private int selectedIndex;
    /** Distance in pixels the list is scrolled from item 0 being in the middle row. */
    private float scroll;
    private float lastY;
    private float itemHeight;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = 40 * density;
        paint.setTextSize(16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(density);
    }

    public void setOffset(int offset) {
        this.offset = offset;
        requestLayout();
    }

    public void setItems(List<String> items) {
        this.items = items;
        // Keeps the old selection when it still fits, otherwise clamps it to the last item; an
        // empty list gives 0. With 3 items and selectedIndex 5, the selection becomes 2.
        setSeletion(Math.min(selectedIndex, Math.max(items.size() - 1, 0)));
    }

    public void setSeletion(int position) {
        selectedIndex = position;
        // With 40px rows, item 2 gives scroll 80, which puts it in the middle row.
        scroll = position * itemHeight;
        invalidate();
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (160 * getResources().getDisplayMetrics().density);
        // With offset 1 and 40px rows, the wanted height is 120px, which is three rows.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize((int) (itemHeight * (offset * 2 + 1)), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over a drag that starts on the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging up raises the scroll. The clamp keeps it between item 0 and the last
                // item. For an empty list the upper bound is negative, and the max with 0 leaves
                // the scroll at 0.
                scroll = Math.max(0, Math.min(scroll + lastY - event.getY(), (items.size() - 1) * itemHeight));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the nearest row. With 40px rows, scroll 70 gives 1.75, which rounds to
                // item 2, so the list settles at 80.
                setSeletion(Math.max(0, Math.round(scroll / itemHeight)));
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float middle = getHeight() / 2f;
        float textOffset = -(paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < items.size(); i++) {
            float y = middle + i * itemHeight - scroll;
            // Skips rows that lie more than one row height outside the view.
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            // The dark row follows the live scroll, not selectedIndex, so it changes during a
            // drag.
            paint.setColor(i == Math.round(scroll / itemHeight) ? Color.parseColor("#333333") : Color.parseColor("#bebebe"));
            canvas.drawText(items.get(i), getWidth() / 2f, y + textOffset, paint);
        }
        paint.setColor(Color.parseColor("#29b6c9"));
        // These lines sit half a row above and below the centre, framing the middle row.
        canvas.drawLine(0, middle - itemHeight / 2, getWidth(), middle - itemHeight / 2, paint);
        canvas.drawLine(0, middle + itemHeight / 2, getWidth(), middle + itemHeight / 2, paint);
    }
}
