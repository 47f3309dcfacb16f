/*
 * A centred dialog whose single button forwards to goWrite() and leaves closing to the caller. The
 * listener is read at click time, so set it before the button can be pressed.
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
 * Asks a user without student details to fill them in. Its button calls goWrite(); the caller
 * closes the dialog.
 */
public class SubMasterDialog extends Dialog {
    private ClickListener clickListener;

    public SubMasterDialog(Context context) {
        super(context, R.style.myDialog);
        setContentView(R.layout.sub_master_dialog);
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
        // Outside touches don't close it. The back key still cancels by the Dialog default.
        setCanceledOnTouchOutside(false);
        findViewById(R.id.tv_go_write).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.goWrite();
            }
        });
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void goWrite();
    }
}
