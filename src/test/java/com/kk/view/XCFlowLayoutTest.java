/*
 * Lays out four views of fixed size in a flow layout 300 pixels wide. It checks where each one
 * lands: children go left to right and start a new row when the next one, with its margin, would
 * pass the width.
 */
package com.kk.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XCFlowLayoutTest {

    @Test
    public void childrenWrapIntoRowsThatFitTheWidth() {
        XCFlowLayout flow = new XCFlowLayout(RuntimeEnvironment.getApplication());
        int[] widths = {120, 150, 100, 300};
        for (int width : widths) {
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(width, 40);
            // The right margin counts toward the row: 120+10+150+10 = 290 fits in 300, but adding
            // 100+10 would make 400.
            lp.rightMargin = 10;
            flow.addView(new View(RuntimeEnvironment.getApplication()), lp);
        }
        flow.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, flow.getMeasuredWidth(), flow.getMeasuredHeight());

        // Rows: [120+10, 150+10], [100+10], [300+10 alone, wider than the row].
        assertEquals(130, flow.getChildAt(1).getLeft());
        assertEquals(0, flow.getChildAt(1).getTop());
        assertEquals(0, flow.getChildAt(2).getLeft());
        assertEquals(40, flow.getChildAt(2).getTop());
        // The child of 300+10 is wider than the row, yet it still gets a row of its own starting
        // at 0.
        assertEquals(0, flow.getChildAt(3).getLeft());
        assertEquals(80, flow.getChildAt(3).getTop());
        assertEquals(120, flow.getMeasuredHeight());
    }
}
