/*
 * Centred dialog sized to its layout that only shows the message passed in. It has no buttons and
 * cannot be cancelled, so it stays until the code that showed it calls dismiss().
 */
package com.kk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.kk.modmodo.R;

/**
 * Progress dialog with a message (e.g. "计划生成中..."), closed by its caller when the work ends.
 */
public class PlanGenerateDialog extends Dialog {

    public PlanGenerateDialog(Context context, String content) {
        super(context, R.style.myDialog);
        setContentView(R.layout.plan_generate_dialog);

        Window dialogWindow = getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
        // Neither the back key nor an outside touch can close it while the work runs.
        setCancelable(false);

        ((TextView) findViewById(R.id.tv_content)).setText(content);
    }
}
