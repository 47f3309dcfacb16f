/*
 * Holds progress and max and redraws when either changes. Each draw paints a grey full circle, a
 * coloured arc for the share done, and the progress value with a double quote in the centre. It
 * asks for a 48dp square.
 */
package com.kk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise from the top by progress / max, with the progress written in the
 * middle as seconds (the recording length, counting down during playback).
 */
public class RoundProgressBarR extends View {
    private int max = 100;
    private int progress;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    private float ringWidth;

    public RoundProgressBarR(Context context) {
        this(context, null);
    }

    public RoundProgressBarR(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 3dp ring width is both the stroke and the inset from the edge, so the stroke stays
        // inside the view.
        ringWidth = 3 * getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 48dp is the wanted size. resolveSize lets an exact or smaller parent size win.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    public int getProgress() {
        return progress;
    }

    public void setMax(int max) {
        this.max = max;
        // postInvalidate lets both setters be called off the UI thread.
        postInvalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is half the shorter side minus one ring width. At density 2 the default 96px
        // view with a 6px ring gets radius 42, and the stroke reaches 45, inside the 48px
        // half-width.
        float radius = Math.min(getWidth(), getHeight()) / 2f - ringWidth;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(Color.parseColor("#e0e0e0"));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.parseColor("#29b6c9"));
        // The sweep starts at -90, the top, and is capped at a full turn. Progress 25 of max 100
        // sweeps 90 degrees; progress above max draws the whole ring.
        canvas.drawArc(oval, -90, 360f * Math.min(progress, max) / max, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(radius * 0.6f);
        paint.setColor(Color.parseColor("#333333"));
        // Subtracting half of ascent plus descent centres the text vertically on cy.
        canvas.drawText(progress + "\"", cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
