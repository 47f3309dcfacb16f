package com.kk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.kk.modmodo.R;

/**
 * Shown after a successful payment to ask for the student's details: yes(true) fills them in on
 * the student info screen, yes(false) in the quick edit dialog.
 */
public class PaySucceedDialog extends Dialog implements View.OnClickListener {

    private onPaySucceedClickListener onPaySucceedClickListener;

    public PaySucceedDialog(Context context) {
        super(context, R.style.myDialog);
        setContentView(R.layout.pay_succeed_dialog);

        Window dialogWindow = getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);

        findViewById(R.id.tv_student_info).setOnClickListener(this);
        findViewById(R.id.tv_quick_info).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        onPaySucceedClickListener.yes(v.getId() == R.id.tv_student_info);
    }

    public void setOnPaySucceedClickListener(onPaySucceedClickListener onPaySucceedClickListener) {
        this.onPaySucceedClickListener = onPaySucceedClickListener;
    }

    public interface onPaySucceedClickListener {
        void yes(boolean isStudentFlag);
    }
}
