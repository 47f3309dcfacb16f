/*
 * Plain dialog showing the student layout, whose only action is an OK button that closes it; no
 * window size or gravity is set, so the style's defaults apply.
 */
package com.kk.personal;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.kk.modmodo.R;

/**
 * 文件描述:学生弹出框
 */

public class GradeDialog extends Dialog {
    private Context mContext;

    public GradeDialog(Context context) {
        super(context, R.style.myDialog);
        this.setContentView(R.layout.student_dialog);
        mContext = context;
        this.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GradeDialog.this.dismiss();
            }
        });
    }
}
