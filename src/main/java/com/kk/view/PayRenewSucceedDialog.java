/*
 * Shows the given text in a centred dialog with OK and cancel buttons. Every tap dismisses the
 * dialog first. Only OK then calls okay(), which needs the listener to be set before OK is tapped.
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
 * Notice shown before a renewal is paid. OK closes it and calls okay(); cancel only closes it.
 */
public class PayRenewSucceedDialog extends Dialog implements View.OnClickListener {

    private onRenewPaySucceedClickListener onRenewPaySucceedClickListener;

    public PayRenewSucceedDialog(Context context, String content) {
        super(context, R.style.myDialog);
        setContentView(R.layout.pay_renew_succeed_dialog);

        Window dialogWindow = getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
        // An outside tap also closes the dialog, and it does not call okay().
        setCanceledOnTouchOutside(true);

        ((TextView) findViewById(R.id.tv_content)).setText(content);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Because dismiss comes first for both buttons, cancel needs no branch of its own.
        dismiss();
        // Any id other than tv_ok, tv_cancel included, ends after the dismiss.
        if (v.getId() == R.id.tv_ok) {
            onRenewPaySucceedClickListener.okay();
        }
    }

    public void setOnRenewPaySucceedClickListener(onRenewPaySucceedClickListener onRenewPaySucceedClickListener) {
        this.onRenewPaySucceedClickListener = onRenewPaySucceedClickListener;
    }

    public interface onRenewPaySucceedClickListener {
        void okay();
    }
}
