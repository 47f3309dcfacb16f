/*
 * A centred, content-sized confirm dialog whose two buttons share onClick. Every click closes it,
 * and only tv_out goes on to the listener.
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
 * Asks before leaving a practice. Leaving closes the dialog and calls out(); staying only closes
 * it.
 */
public class PraOutDialog extends Dialog implements View.OnClickListener {
    private ClickListener clickListener;

    public PraOutDialog(Context context) {
        super(context, R.style.myDialog);
        setContentView(R.layout.pra_out_dialog);
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
        // Touching outside closes it without out(), the same as tv_cancel.
        setCanceledOnTouchOutside(true);
        findViewById(R.id.tv_out).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closed before out() runs, so whatever out() does happens with the dialog already gone.
        dismiss();
        if (v.getId() == R.id.tv_out) {
            clickListener.out();
        }
    }

    /**
     * Must be set before tv_out is pressed.
     */
    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void out();
    }
}
