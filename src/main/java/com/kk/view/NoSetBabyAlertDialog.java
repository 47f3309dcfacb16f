/*
 * Builds a centred dialog sized to its layout from the four strings given to the constructor, and
 * passes each button tap to one listener set afterwards. setOnSetBabyAlertClickListener must be
 * called before the first tap, since onClick calls the listener directly.
 */
package com.kk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.kk.modmodo.R;

/**
 * 不指定宝贝弹窗: asks whether a lamp is to be set up without a baby. The cancel button calls
 * noSetBabyAlertCancel and the submit button noSetBabyAlertCause; neither dismisses the dialog.
 */
public class NoSetBabyAlertDialog extends Dialog implements View.OnClickListener {

    private OnNoSetBabyAlertClickListener onNoSetBabyAlertClickListener;

    public NoSetBabyAlertDialog(Context context, String title, String content, String cancel, String submit) {
        super(context, R.style.myDialog);
        setContentView(R.layout.no_set_baby_alert_dialog);

        Window dialogWindow = getWindow();
        // The window is sized after setContentView, so the dialog is only as large as its layout.
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
        // A tap outside cancels the dialog without calling either listener method.
        setCanceledOnTouchOutside(true);

        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        TextView tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_cancel.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        // The callers supply the button labels, so one layout serves other wordings. Only the view
        // ids decide which callback runs.
        tv_cancel.setText(cancel);
        tv_submit.setText(submit);
        ((TextView) findViewById(R.id.tv_title_name)).setText(title);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id. The default branch does nothing, which covers any other view
        // that has this class as its click listener.
        switch (v.getId()) {
            case R.id.tv_cancel:
                onNoSetBabyAlertClickListener.noSetBabyAlertCancel();
                break;
            case R.id.tv_submit:
                onNoSetBabyAlertClickListener.noSetBabyAlertCause();
                break;
            default:
                break;
        }
    }

    public void setOnSetBabyAlertClickListener(OnNoSetBabyAlertClickListener onNoSetBabyAlertClickListener) {
        this.onNoSetBabyAlertClickListener = onNoSetBabyAlertClickListener;
    }

    //点击事件回调的接口
    public interface OnNoSetBabyAlertClickListener {
        void noSetBabyAlertCancel();

        void noSetBabyAlertCause();
    }
}
