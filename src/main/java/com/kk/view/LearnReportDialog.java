/*
 * A centred, content-sized dialog in the myDialog style that shows the learn_report_dialog layout;
 * tapping its tv_ok button closes it.
 */
package com.kk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.kk.modmodo.R;

/**
 * 学习报告说明: tells what the learning reports hold; its button closes it.
 */
public class LearnReportDialog extends Dialog {

    public LearnReportDialog(Context context) {
        super(context, R.style.myDialog);
        setContentView(R.layout.learn_report_dialog);

        Window dialogWindow = getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
        // Touching outside the dialog cancels it, so it can also close without the button.
        setCanceledOnTouchOutside(true);

        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
