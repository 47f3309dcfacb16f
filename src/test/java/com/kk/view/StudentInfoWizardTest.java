/*
 * Signs in user 7 against a TestServer fixture, opens the main activity and fills in the profile
 * dialogs through clicks and wheel turns. It then reads the bodies of the requests the server
 * recorded. Dialogs, wheels and lists appear asynchronously, so shown and pick poll through
 * TestServer.waitFor instead of assuming a view is ready. Both paths share fillNameAndPlace for
 * the first two pages.
 */
package com.kk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.personal.PhotoChooseDialog;
import com.kk.personal.SubMasterDialog;
import com.kk.testing.ServerTest;
import com.kk.testing.TestServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A user with no student on record fills in the student profile, prompted on the main
 * screen (two pages) or from the homework tab (three pages, then a voice note for the teacher).
 */
public class StudentInfoWizardTest extends ServerTest {

    /**
     * Built anew before each test. The homework test clicks its tabs, and takePicture answers its
     * camera request.
     */
    private NMainActivity main;

    @Before
    public void openMainScreen() throws ReflectiveOperationException {
        TestServer.use("/data/student-and-search/student_wizard.json");
        mountStorage();
        signIn(7, 70);
        // The activity is built last, once the fixture and sign-in are in place, because the first
        // test expects the prompt dialog to be showing already.
        main = Robolectric.buildActivity(NMainActivity.class).setup().get();
    }

    @After
    public void clearMicrophone() {
        // The microphone source is static, so it is cleared to stop the tone set in one test from
        // reaching later ones.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void mainScreenPromptSavesTheProfile() {
        shown(SubMasterDialog.class).findViewById(R.id.tv_go_write).performClick();
        EditStudentInfoDialog edit = shown(EditStudentInfoDialog.class);
        fillNameAndPlace(edit);

        edit.findViewById(R.id.rl_next_step_b).performClick();
        // The POST is looked up only after the success toast appears, which ensures the request
        // has been recorded.
        TestServer.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        String body = TestServer.find("POST /kkServer20/homework/user/7/student").body;
        assertEquals("豆豆", field(body, "name"));
        // The codes sent differ from the wheel rows: the sex row 1 is sent as "0", and the grade
        // row 1 as "2".
        assertEquals("0", field(body, "sex"));
        assertEquals("2", field(body, "grade"));
        assertEquals("广东省", field(body, "province"));
        assertEquals("福田区", field(body, "district"));
        // The avatar goes as a multipart part named avatar, taken from the camera photo in
        // fillNameAndPlace.
        assertTrue(body.contains("name=\"avatar\""));
    }

    @Test
    public void homeworkTabProfileEndsWithAVoiceNoteForTheTeacher() throws InterruptedException {
        main.findViewById(R.id.tab_2).performClick();
        TextView studentData = main.findViewById(R.id.tv_stu_data);
        // Waits for the tab to load the student status and show the label asking for more data
        // before opening the form.
        TestServer.waitFor(() -> "补充资料".equals(studentData.getText().toString()));
        main.findViewById(R.id.ll_open_wait).performClick();
        shown(PaySucceedDialog.class).findViewById(R.id.tv_quick_info).performClick();
        EditStudentInfoDialog edit = shown(EditStudentInfoDialog.class);
        fillNameAndPlace(edit);
        edit.findViewById(R.id.rl_next_step_b).performClick();
        pick(edit, R.id.et_textbook1, 1);
        pick(edit, R.id.et_textbook2, 2);
        pick(edit, R.id.et_textbook3, 0);
        edit.findViewById(R.id.rl_submit).performClick();

        SubmitStudentInfoDialog_SF result = shown(SubmitStudentInfoDialog_SF.class);
        String body = TestServer.find("POST /kkServer20/homework/user/7/student").body;
        // Each textbook value is the picked row plus one: rows 1, 2 and 0 give 2, 3 and 1.
        assertEquals("2", field(body, "chBook"));
        assertEquals("3", field(body, "enBook"));
        assertEquals("1", field(body, "mtBook"));

        // The microphone hears a tone while the parent holds the icon for a little over a second.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // The sample counter runs across reads, so the sine continues without jumps from one
            // buffer to the next.
            long n;

            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                for (int i = 0; i < sizeInShorts; i++) {
                    // A 440 Hz tone sampled at 44100 Hz with amplitude 8000, well inside the short
                    // range.
                    audioData[offsetInShorts + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * n++ / 44100));
                }
                // Reports every requested sample as filled.
                return sizeInShorts;
            }
        });
        View icon = result.findViewById(R.id.iv_solve_icon);
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A real sleep, not a looper advance, so 1.2 seconds pass on the system clock between the
        // down and up events.
        Thread.sleep(1200);
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("录音完成", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, result.findViewById(R.id.iv_play_voice).getVisibility());

        result.findViewById(R.id.rl_ok_view).performClick();
        // Waits for the dialog to close before looking up the voice upload it sends.
        TestServer.waitFor(() -> !result.isShowing());
        String voice = TestServer.find("POST /kkServer20/homework/user/7/student/voice").body;
        assertTrue(voice.contains("name=\"voice\"; filename=\"kk_student_info.mp3\""));
        // About a second of sound, not an empty file.
        assertTrue(voice.length() > 4000);
    }

    /** Pages A and B: avatar by camera, name, sex, area and grade. */
    private void fillNameAndPlace(EditStudentInfoDialog edit) {
        edit.findViewById(R.id.rl_icon_view).performClick();
        shown(PhotoChooseDialog.class).findViewById(R.id.tv_camera).performClick();
        // The photo is expected at kk_head/kk_student.jpg under external storage, so that file is
        // the one takePicture answers with.
        takePicture(main, new File(Environment.getExternalStorageDirectory(), "kk_head/kk_student.jpg"));
        ((EditText) edit.findViewById(R.id.et_name)).setText("豆豆");
        pick(edit, R.id.et_sex, 1);
        edit.findViewById(R.id.rl_next_step_a).performClick();

        edit.findViewById(R.id.et_area).performClick();
        LinearLayout cityPicker = edit.findViewById(R.id.ll_liner);
        ((NumberPicker) ((LinearLayout) ((LinearLayout) cityPicker.getChildAt(0)).getChildAt(1)).getChildAt(2)).setValue(1);
        // Clicks the 确定 button among the picker's touchable views, which hands the chosen
        // province, city and district to the dialog.
        for (View button : cityPicker.getChildAt(0).getTouchables()) {
            if (button instanceof Button && ((Button) button).getText().toString().equals("确定")) {
                button.performClick();
            }
        }
        pick(edit, R.id.et_grade, 1);
    }

    /** Opens the wheel of a field, turns it to the given row and confirms. */
    private static void pick(EditStudentInfoDialog edit, int field, int row) {
        // The container of the wheel: its visibility tells whether the wheel has opened.
        View wheel = edit.findViewById(R.id.rl_wv);
        // A textbook field opens the wheel only once the dialog's own textbook list has arrived.
        TestServer.waitFor(() -> {
            // The field is clicked again on each poll, so a click made before the list arrived is
            // simply retried.
            edit.findViewById(field).performClick();
            return wheel.getVisibility() == View.VISIBLE;
        });
        ((WheelView) edit.findViewById(R.id.view_wheel)).setSeletion(row);
        edit.findViewById(R.id.rl_wv_ok).performClick();
    }

    /**
     * Polls the dialogs Robolectric has seen shown and keeps the last one of the type that is
     * still showing. The one-slot array lets the lambda hand that dialog out.
     */
    private static <T extends Dialog> T shown(Class<T> type) {
        Object[] found = new Object[1];
        TestServer.waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // getShownDialogs also lists dialogs that have since been dismissed, hence the
                // isShowing check.
                if (type.isInstance(dialog) && dialog.isShowing()) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }
}
