package com.kk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that writes its content description over its picture, white on a dark plate, so that
 * a button made of a picture alone carries a readable word. The word shows and hides with the
 * picture, and the view is at least as large as the word.
 */
public class WordImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint plate = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float padding;

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        padding = 4 * getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.WHITE);
        plate.setColor(0x99000000);
        if (getContentDescription() != null) {
            float width = paint.measureText(getContentDescription().toString()) + 4 * padding;
            setMinimumWidth(Math.max(getMinimumWidth(), (int) width));
            setMinimumHeight(Math.max(getMinimumHeight(), (int) (paint.getFontSpacing() + 2 * padding)));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getContentDescription() != null) {
            String word = getContentDescription().toString();
            float half = paint.measureText(word) / 2 + padding;
            float x = getWidth() / 2f;
            float y = getHeight() / 2f;
            rect.set(x - half, y - paint.getFontSpacing() / 2, x + half, y + paint.getFontSpacing() / 2);
            canvas.drawRoundRect(rect, padding, padding, plate);
            canvas.drawText(word, x, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
