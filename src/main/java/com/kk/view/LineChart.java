package com.kk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart of the weekly accuracy rates (percent). The points are spread evenly across the
 * width, and the values are scaled so 0 sits at the bottom edge and 100 (or a larger value, if
 * one is given) at the top, inside a margin that keeps the dots and labels in view.
 */
public class LineChart extends View {
    private List<Integer> data = new ArrayList<>();
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float margin;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        margin = 16 * density;
        linePaint.setColor(Color.parseColor("#29b6c9"));
        linePaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<Integer> data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = data.size();
        int max = 100;
        for (int value : data) {
            max = Math.max(max, value);
        }
        float width = getWidth() - 2 * margin;
        float height = getHeight() - 2 * margin;
        float lastX = 0, lastY = 0;
        for (int i = 0; i < n; i++) {
            float x = margin + (n > 1 ? width * i / (n - 1) : width / 2);
            float y = margin + height - height * data.get(i) / max;
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, linePaint);
            }
            canvas.drawCircle(x, y, linePaint.getStrokeWidth() * 2, linePaint);
            canvas.drawText(String.valueOf(data.get(i)), x, y - linePaint.getStrokeWidth() * 3, textPaint);
            lastX = x;
            lastY = y;
        }
    }
}
