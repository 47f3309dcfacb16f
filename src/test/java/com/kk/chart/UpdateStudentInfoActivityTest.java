/*
 * Edits a student profile in UpdateStudentInfoActivity and checks the multipart form it posts. The
 * test first waits until the profile, the avatar and the textbook list have all loaded. It then
 * changes the name, the sex, one textbook and the district through the screen's wheel and
 * area-picker dialogs, saves, and reads each posted field back from the request body. pick drives
 * the one wheel view that each row opens.
 */
package com.kk.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.kk.modmodo.R;
import com.kk.testing.ServerTest;
import com.kk.testing.TestServer;
import com.kk.view.WheelView;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The parent changes the student profile and saves it. */
public class UpdateStudentInfoActivityTest extends ServerTest {

    private UpdateStudentInfoActivity screen;

    @Before
    public void openProfile() {
        TestServer.use("/data/student-and-search/student_profile.json");
        signIn(7, 70);
        screen = Robolectric.buildActivity(UpdateStudentInfoActivity.class).setup().get();
    }

    @Test
    public void changedFieldsAreSaved() {
        ImageView avatar = screen.findViewById(R.id.iv_student_icon);
        // The textbook wheels open only once the textbook list (message 608) has arrived.
        TestServer.waitFor(() -> "苏教版".equals(text(screen, R.id.tv_eh_text)) && avatar.getDrawable() != null
                && ReflectionHelpers.getField(screen, "textbookData") != null);
        assertEquals("王豆豆", text(screen, R.id.et_name));
        assertEquals("广东省深圳市南山区", text(screen, R.id.tv_area));
        assertEquals("三年级", text(screen, R.id.tv_grade));

        screen.findViewById(R.id.rl_right_view).performClick();
        ((EditText) screen.findViewById(R.id.et_name)).setText("王小豆");
        pick(R.id.rl_sex_view, 1);
        pick(R.id.rl_mh_view, 2);
        assertEquals("女", text(screen, R.id.tv_sex));
        assertEquals("北师大版", text(screen, R.id.tv_mh_text));
        screen.findViewById(R.id.rl_area_view).performClick();
        // The area dialog's content root holds one layout; its child 1 is a row of NumberPickers.
        // Setting the third picker, index 2, to value 1 changes the shown district to 福田区.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((NumberPicker) ((LinearLayout) picker.getChildAt(1)).getChildAt(2)).setValue(1);
        // The confirm button is found by its label among the dialog's touchable views.
        for (View button : picker.getTouchables()) {
            if (button instanceof Button && ((Button) button).getText().toString().equals("确定")) {
                button.performClick();
            }
        }
        assertEquals("广东省深圳市福田区", text(screen, R.id.tv_area));

        screen.findViewById(R.id.rl_save_view).performClick();
        TestServer.waitFor(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        String body = TestServer.find("POST /kkServer20/homework/user/7/student/modify").body;
        assertEquals("王小豆", field(body, "name"));
        // Sex, shown as 女 after picking row 1, is posted as 0, so the shown text and the posted
        // value differ.
        assertEquals("0", field(body, "sex"));
        // The grade stays 3 and enBook 2 as loaded: unchanged fields are still sent with the save.
        assertEquals("3", field(body, "grade"));
        assertEquals("福田区", field(body, "district"));
        assertEquals("1", field(body, "chBook"));
        assertEquals("3", field(body, "mtBook"));
        assertEquals("2", field(body, "enBook"));
        // An avatar part is sent although no new picture was chosen.
        assertTrue(body.contains("name=\"avatar\""));
    }

    /** Opens the wheel of a row, turns it to the given row and confirms. */
    private void pick(int rowView, int row) {
        screen.findViewById(rowView).performClick();
        ((WheelView) screen.findViewById(R.id.view_wheel)).setSeletion(row);
        screen.findViewById(R.id.rl_wv_ok).performClick();
    }
}
