/*
 * Draws the chart for the values 0, 50 and 100 on a 432 by 232 canvas and reads back the circles
 * it drew. The points should be spread over the width inside a 16dp margin. The values are scaled
 * so that the lowest sits on the bottom margin and the highest on the top margin.
 */
package com.kk.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class LineChartTest {

    @Test
    public void pointsAreSpreadOverTheWidthAndScaledToTheHeight() {
        LineChart chart = new LineChart(RuntimeEnvironment.getApplication());
        chart.setData(Arrays.asList(0, 50, 100));
        chart.measure(MeasureSpec.makeMeasureSpec(432, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(232, MeasureSpec.EXACTLY));
        chart.layout(0, 0, 432, 232);
        Canvas canvas = new Canvas();
        chart.draw(canvas);

        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        // Converts the 16dp margin to pixels with the screen density.
        float margin = 16 * chart.getResources().getDisplayMetrics().density;
        assertEquals(3, drawn.getCirclePaintHistoryCount());
        assertPoint(drawn.getDrawnCircle(0), margin, 232 - margin);
        // 50 is halfway between 0 and 100. Because the margins are equal on each side, the point
        // lands at the exact centre: 432/2 = 216 and 232/2 = 116.
        assertPoint(drawn.getDrawnCircle(1), 216, 116);
        assertPoint(drawn.getDrawnCircle(2), 432 - margin, margin);
    }

    private static void assertPoint(ShadowCanvas.CirclePaintHistoryEvent point, float x, float y) {
        assertEquals(x, point.centerX, 0.5f);
        assertEquals(y, point.centerY, 0.5f);
    }
}
