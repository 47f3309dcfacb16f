/*
 * Asks whether a student has moved up to a grade and lets the user pick one of nine grades on a
 * horizontal picker, with arrow buttons stepping one place either way. The picker's
 * selected-position callback keeps two fields in step: a zero-based index used by the arrows and a
 * one-based value used by submit. Submit closes the dialog before passing that value to the
 * listener.
 */
package com.kk.personal;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.kk.modmodo.R;
import com.kk.utils.Logger;
import com.kk.view.AgeAdapter;
import com.kk.view.AutoLocateHorizontalView;

import java.util.ArrayList;

public class UpGradeDialog extends Dialog   {
    private Context mContext;
    private TextView tv_up_grade;
    private OnAlertClickListener onAlertClickListener;
    /**
     * Nine labels at indexes 0 to 8; the constructor's grade is used directly as an index here, so
     * it must be in that range.
     */
    String[] gradeArray = {"一年级\n(学前)", "二年级", "三年级",
            "四年级", "五年级", "六年级",
            "七年级", "八年级", "九年级"};
    private int selectPos;
    private int postion;
    private AgeAdapter ageAdapter;

    public UpGradeDialog(Context context,int grade,String studentName) {
        super(context, R.style.myDialog);
        setContentView(R.layout.up_grade_dialog);
        mContext = context;
        tv_up_grade = (TextView) findViewById(R.id.tv_up_grade);
        tv_up_grade.setText(studentName+"同学是否已升至"+gradeArray[grade]+"?");
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        final AutoLocateHorizontalView picker = (AutoLocateHorizontalView) findViewById(R.id.scrollPicker);
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < gradeArray.length; i++) {
            list.add(gradeArray[i]);
        }
        ageAdapter = new AgeAdapter(mContext, list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        picker.setLayoutManager(linearLayoutManager);
        // Starts the picker on the same index shown in the question text.
        picker.setInitPos(grade);
        picker.setAdapter(ageAdapter);

        picker.setOnSelectedPositionChangedListener(new AutoLocateHorizontalView.OnSelectedPositionChangedListener() {
            @Override
            public void selectedPositionChanged(int pos) {
                // postion holds the zero-based index, e.g. pos 2 (三年级) gives postion 2 and
                // selectPos 3.
                postion = pos;
                Logger.info("pos: " + pos);
                selectPos = pos+1;
            }
        });

        // Sends the one-based selectPos; dismiss runs first and then the listener, which must
        // already be set.
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onAlertClickListener.alertSubmit(selectPos);
            }
        });
        findViewById(R.id.iv_left_c).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The bound 0 is the first of the nine grades, so the left arrow never steps
                // before it.
                if (postion > 0)
                picker.moveToPosition(postion - 1);
            }
        });

        findViewById(R.id.iv_right_c).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at index 8, the last of the nine grades.
                if (postion < 8)
                picker.moveToPosition(postion + 1);
            }
        });

    }

    public OnAlertClickListener getOnAlertClickListener() {
        return onAlertClickListener;
    }

    public void setOnAlertClickListener(OnAlertClickListener onAlertClickListener) {
        this.onAlertClickListener = onAlertClickListener;
    }

    public interface OnAlertClickListener {
        public void alertSubmit(int position);
    }
}
