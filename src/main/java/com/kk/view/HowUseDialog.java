package com.kk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.kk.modmodo.R;

/**
 * 使用说明: its two buttons, start using and usage problems, call use() and use_pro().
 * Each button closes the dialog and then calls the listener.
 */
public class HowUseDialog extends Dialog implements View.OnClickListener {

    private OnButtonClickListener onButtonClickListener;

    public HowUseDialog(Context context) {
        super(context, R.style.myDialog);
        setContentView(R.layout.how_use_dialog);

        Window dialogWindow = getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);

        findViewById(R.id.tv_use).setOnClickListener(this);
        findViewById(R.id.tv_use_pro).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tv_use) {
            onButtonClickListener.use();
        } else {
            onButtonClickListener.use_pro();
        }
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public interface OnButtonClickListener {
        void use();

        void use_pro();
    }
}
