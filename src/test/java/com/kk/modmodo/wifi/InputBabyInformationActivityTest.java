/*
 * Tests for the baby entry screen, reached from the babies list of lamp 12 that setUp builds and
 * keeps in the select and babies fields. New babies come from the add row at position 2, existing
 * ones from the row at position 0 through openBaby, and both paths go through opened, which runs
 * queued main-looper work before taking the started activity. Each test fills in or confirms a
 * dialog, then checks the decoded form the app posted or the toast it showed, and which screen it
 * went back to.
 */
package com.kk.modmodo.wifi;

import static com.kk.modmodo.wifi.DeployLampsInfoActivityTest.form;
import static com.kk.modmodo.wifi.SelectBabyActivityTest.listed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.kk.modmodo.R;
import com.kk.testing.ServerTest;
import com.kk.testing.TestServer;
import com.kk.utils.Constants;
import com.kk.view.XCFlowLayout;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding, editing and deleting a baby, from the babies list of a lamp. */
public class InputBabyInformationActivityTest extends ServerTest {

    private Activity select;
    private ListView babies;

    @Before
    public void setUp() {
        TestServer.use("/data/lamps/babies.json");
        signIn(7, 12);
        // A static flag rather than an intent extra, so it is set in every setUp to keep each
        // test's start independent of the others.
        Constants.MyLampDetailsFlag = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectBabyActivity.class)
                .putExtra("lampId", 12);
        select = Robolectric.buildActivity(SelectBabyActivity.class, intent).setup().get();
        // listed waits for the three rows and creates their views, so getChildAt below returns
        // real rows.
        babies = listed(select);
    }

    @Test
    public void addsABaby() {
        babies.getChildAt(2).findViewById(R.id.rl_add_baby_view1).performClick();
        Activity input = opened();
        assertEquals("录入宝贝信息", text(input, R.id.tv_title));
        // Eight interest cells are expected on a new entry before anything is chosen.
        assertEquals(8, ((GridView) input.findViewById(R.id.gv_baby_interest)).getChildCount());

        name(input, "小豆");
        input.findViewById(R.id.ll_baby_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2 is March, shown as 03 in the label and
        // sent as 20150307.
        picker.getDatePicker().updateDate(2015, 2, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button queued on the main looper before the date label is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2015年03月07日", text(input, R.id.tv_baby_date));
        input.findViewById(R.id.rl_baby_record_ok).performClick();

        TestServer.waitFor(() -> shadowOf(input).peekNextStartedActivity() != null);
        Map<String, String> sent = form("POST /kkServer20/children/7");
        assertEquals("小豆", sent.get("nickname"));
        assertEquals("20150307", sent.get("birthday"));
        // Gender and decade are never set in this test, so these are the values a new entry sends
        // without any choice.
        assertEquals("1", sent.get("gender"));
        assertEquals("1960", sent.get("decade"));
        Intent back = next(input, SelectBabyActivity.class);
        // The extra defaults to false, so only an explicit true passes.
        assertTrue(back.getBooleanExtra("addNewBabyFlag", false));
    }

    @Test
    public void aBabyWithoutANameIsNotSaved() {
        babies.getChildAt(2).findViewById(R.id.rl_add_baby_view1).performClick();
        Activity input = opened();

        input.findViewById(R.id.rl_baby_record_ok).performClick();

        assertEquals("请添加宝贝的名字", ShadowToast.getTextOfLatestToast());
        // Without a name nothing is posted: no POST to any path is recorded.
        assertNull(TestServer.find("POST"));
    }

    @Test
    public void editsABabySendingOnlyWhatChanged() {
        Activity input = openBaby();

        name(input, "豆豆子");
        input.findViewById(R.id.rl_baby_record_ok).performClick();

        TestServer.waitFor(() -> shadowOf(input).peekNextStartedActivity() != null);
        // The whole body must equal this one field, so birthday, gender and other untouched values
        // must not be sent when only the nickname changed.
        assertEquals(Map.of("nickname", "豆豆子"), form("POST /kkServer20/children/7/3"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        next(input, SelectBabyActivity.class);
    }

    @Test
    public void deletesABabyOnceConfirmed() {
        Activity input = openBaby();

        // The delete action is the title bar's right view, which openBaby has checked is visible
        // for an existing baby.
        input.findViewById(R.id.rl_right_view).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.rl_submit).performClick();

        TestServer.waitFor(() -> shadowOf(input).peekNextStartedActivity() != null);
        // Only the presence of the DELETE is checked.
        assertTrue(TestServer.find("DELETE /kkServer20/children/7/3") != null);
        assertEquals("删除宝贝成功", ShadowToast.getTextOfLatestToast());
        next(input, SelectBabyActivity.class);
    }

    /** The baby 豆豆 opened from its row, once its characters arrived. */
    private Activity openBaby() {
        // rl_add_baby_view on row 0 opens the existing baby, whereas rl_add_baby_view1 on row 2 is
        // the add entry.
        babies.getChildAt(0).findViewById(R.id.rl_add_baby_view).performClick();
        final Activity input = opened();
        assertEquals("豆豆", text(input, R.id.tv_baby_name));
        assertEquals("2015年03月07日", text(input, R.id.tv_baby_date));
        assertEquals(View.VISIBLE, input.findViewById(R.id.rl_right_view).getVisibility());
        final XCFlowLayout characters = (XCFlowLayout) input.findViewById(R.id.flowlayout);
        // The characters are waited for rather than asserted, as they fill in after the screen
        // opens; edits start only once all three are present.
        TestServer.waitFor(() -> characters.getChildCount() == 3);
        return input;
    }

    private Activity opened() {
        // Runs work queued on the main looper by the row click before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return openNext(select, InputBabyInformationActivity.class);
    }

    /** Types the nickname into the name dialog and confirms it. */
    private static void name(Activity input, String nickname) {
        input.findViewById(R.id.ll_baby_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name_update)).setText(nickname);
        dialog.findViewById(R.id.rl_name_update_sure).performClick();
        // The label must change as soon as the dialog is confirmed, with no wait for the server.
        assertEquals(nickname, text(input, R.id.tv_baby_name));
    }
}
