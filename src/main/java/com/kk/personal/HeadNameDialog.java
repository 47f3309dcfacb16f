/*
 * Centered dialog for editing a name. It forwards its two buttons to an OnButtonClickListener and
 * never closes itself, so dismissal is left to the listener. The listener must be set before
 * either button is tapped.
 */
package com.kk.personal;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.kk.modmodo.R;

public class HeadNameDialog extends Dialog implements View.OnClickListener {
    private EditText etHeadName;
    private OnButtonClickListener onButtonClickListener;

    public HeadNameDialog(Context context) {
        super(context, R.style.myDialog);
        this.setContentView(R.layout.head_name_dialog);
        etHeadName = (EditText) this.findViewById(R.id.et_name_update);
        Window dialogWindow = this.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
        this.setCanceledOnTouchOutside(true);
        this.findViewById(R.id.rl_name_update_done).setOnClickListener(this);
        this.findViewById(R.id.rl_name_update_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_name_update_done:
                onButtonClickListener.done();
                break;
            case R.id.rl_name_update_sure:
                // Leading and trailing whitespace is removed; an empty or all-blank entry is
                // passed on as an empty string, with no check here.
                String headName = etHeadName.getText().toString().trim();
                onButtonClickListener.sure(headName);
                break;
        }
    }

    public OnButtonClickListener getOnButtonClickListener() {
        return onButtonClickListener;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    /**
     * done carries no data and sure receives the trimmed entry; each is called on every tap,
     * including repeats.
     */
    public interface OnButtonClickListener {
        public void done();

        public void sure(String headName);

    }
}
