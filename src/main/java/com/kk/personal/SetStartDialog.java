/*
 * Centered two-choice confirmation in which each button reports its choice to a caller-supplied
 * ClickListener and then closes the dialog. Touches outside the dialog are ignored, while the back
 * key closes it without notifying the listener.
 */
package com.kk.personal;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.kk.modmodo.R;

public class SetStartDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private ClickListener clickListener;

    public SetStartDialog(Context context) {
        super(context, R.style.myDialog);
        setContentView(R.layout.set_start);
        mContext = context;
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.tv_right_view).setOnClickListener(this);
        findViewById(R.id.tv_left_view).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_view:
                // The listener is called before dismiss, so it must be set before either button
                // can be tapped.
                clickListener.cancel();
                dismiss();
                break;
            case R.id.tv_left_view:
                clickListener.out();
                dismiss();
                break;
        }
    }

    public ClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * cancel() is tied to the right-hand view and out() to the left-hand view.
     */
    public interface ClickListener {
        public void cancel();
        public void out();
    }
}
