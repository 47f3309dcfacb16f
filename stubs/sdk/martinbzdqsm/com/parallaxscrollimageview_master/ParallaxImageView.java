// Stand-in for the small parallax view library's ParallaxImageView
// (martinbzdqsm.com.parallaxscrollimageview_master), which no registry serves: an ImageView that
// draws its picture a little enlarged and shifted up or down by its parallax offset
// (-1: the row is at the list's top, 0: centred, 1: at the bottom), so the picture moves more slowly
// than the row while the list scrolls. ParallaxListViewController sets the offset.
package martinbzdqsm.com.parallaxscrollimageview_master;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ParallaxImageView extends ImageView {
    private static final float SCALE = 1.2f;
    /** Largest shift, as a share of the view's height; the enlargement leaves room for it. */
    private static final float MAX_SHIFT = 0.08f;

    private float offset;

    public ParallaxImageView(Context context) {
        super(context);
    }

    public ParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParallaxOffset(float offset) {
        float clamped = Math.max(-1f, Math.min(1f, offset));
        if (clamped != this.offset) {
            this.offset = clamped;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.scale(SCALE, SCALE, getWidth() / 2f, getHeight() / 2f);
        canvas.translate(0, -offset * MAX_SHIFT * getHeight());
        super.onDraw(canvas);
        canvas.restore();
    }
}
