/*
 * A centred dialog whose single button forwards to done() and leaves closing to the caller. The
 * listener is read at click time, so it may be set after construction but before the button is
 * pressed.
 */
package com.kk.personal;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.kk.modmodo.R;

/**
 * Shown when the last practice question is answered. Its button calls done(); the caller closes
 * the dialog.
 */
public class PracticeDialog extends Dialog {
    private OnButtonClickListener onButtonClickListener;

    public PracticeDialog(Context context) {
        super(context, R.style.myDialog);
        setContentView(R.layout.practice_dialog);
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
        // Outside touches don't close it. The Dialog default still lets the back key cancel it,
        // since setCancelable isn't changed here.
        setCanceledOnTouchOutside(false);
        findViewById(R.id.tv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClickListener.done();
            }
        });
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public interface OnButtonClickListener {
        void done();
    }
}
