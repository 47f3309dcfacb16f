/*
 * Two NumberPickers, one choosing the school type and one the year within it; changing the type
 * rebuilds the year wheel's range and labels. The constructor takes both starting indices. Submit
 * hands the names, the overall grade and both indices to the listener, which must be set before
 * submitting, while Cancel dismisses the dialog.
 */
package com.kk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.kk.modmodo.R;

import java.util.Arrays;

/**
 * 年级选择: one wheel for the school type (小学, 初中, 高中) and one for the year within it. Submit
 * reports the names, the overall grade (小学 1-6, 初中 7-9, 高中 10-12) and both indices; the
 * caller closes the dialog.
 */
public class GradeSelectDialog extends Dialog implements View.OnClickListener {

    private static final String[] GRADE_TYPES = {"小学", "初中", "高中"};
    private static final String[] GRADES = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级"};
    /** Overall grade of each type's first year. */
    private static final int[] FIRST_GRADE = {1, 7, 10};

    private OnSelectGradeSubmitListener onSelectGradeSubmitListener;
    private NumberPicker np_grade_type;
    private NumberPicker np_grade;

    /**
     * gradeType is 0 to 2, and grade is the 0-based year within that type.
     */
    public GradeSelectDialog(int gradeType, int grade, Context context) {
        super(context, R.style.myDialog);
        setContentView(R.layout.grade_select_dialog);

        Window dialogWindow = getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);

        np_grade_type = (NumberPicker) findViewById(R.id.np_grade_type);
        np_grade = (NumberPicker) findViewById(R.id.np_grade);
        np_grade_type.setMinValue(0);
        np_grade_type.setMaxValue(GRADE_TYPES.length - 1);
        np_grade_type.setDisplayedValues(GRADE_TYPES);
        np_grade_type.setValue(gradeType);
        np_grade.setMinValue(0);
        // setGrades must run before np_grade.setValue: until then the wheel's maximum is 0, and
        // NumberPicker clamps the value to its range, so grade 4 would become 0.
        setGrades(gradeType);
        np_grade.setValue(grade);
        np_grade_type.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setGrades(newVal);
            }
        });

        findViewById(R.id.tv_submit).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /** 小学 has six years, 初中 and 高中 three. */
    private void setGrades(int gradeType) {
        // Clearing the labels first keeps the picker from pairing the new range with the previous,
        // shorter label array when it goes from three years to six.
        np_grade.setDisplayedValues(null);
        // If the current year is past the new maximum, as 六年级 is when switching to 初中,
        // NumberPicker lowers it to 三年级.
        np_grade.setMaxValue(gradeType == 0 ? 5 : 2);
        np_grade.setDisplayedValues(Arrays.copyOf(GRADES, np_grade.getMaxValue() + 1));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit) {
            int type = np_grade_type.getValue();
            int grade = np_grade.getValue();
            // For 初中 (type 1) and 二年级 (grade 1), this reports 初中, 二年级, 7 + 1 = 8, 1 and 1; the
            // dialog stays open.
            onSelectGradeSubmitListener.noSelectGradeSubmit(GRADE_TYPES[type], GRADES[grade],
                    FIRST_GRADE[type] + grade, type, grade);
        } else {
            dismiss();
        }
    }

    public void setOnSelectGradeSubmitListener(OnSelectGradeSubmitListener onSelectGradeSubmitListener) {
        this.onSelectGradeSubmitListener = onSelectGradeSubmitListener;
    }

    public interface OnSelectGradeSubmitListener {
        void noSelectGradeSubmit(String selectGradeType, String selectGrade, int grade, int type, int grade1);
    }
}
