/*
 * A centred dialog showing a title, a message and either one button or a cancel/submit pair,
 * chosen by a constructor flag. Taps are forwarded to an OnAlertClickListener, which must be set
 * with setOnAlertClickListener before the user can tap, because onClick calls it directly. Outside
 * touches and the back key are both disabled, and onClick never calls dismiss, so the dialog
 * closes only when the caller or the listener dismisses it.
 */
package com.kk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kk.modmodo.R;

/**
 * 自定义弹窗
 */
public class AlertDialog extends Dialog implements View.OnClickListener {

    private OnAlertClickListener onAlertClickListener;

    private Context mContext;

    private LinearLayout ll_button_one;
    private LinearLayout ll_button_tow;

    /**
     * With isButtonFlag true, only the single-button row is shown and it is labelled with the
     * cancel string, so submit is unused. With isButtonFlag false, the two-button row is shown
     * with the cancel and submit labels.
     */
    public AlertDialog(Context context, String title, String content, String cancel, String submit, boolean isButtonFlag) {
        super(context, R.style.myDialog);
        setContentView(R.layout.alert_dialog);
        mContext = context;

        //获取dialog的窗体
        Window dialogWindow = getWindow();
        //设置窗体大小
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //设置窗体位置屏幕居中
        dialogWindow.setGravity(Gravity.CENTER);
        // Together with the empty onBackPressed below, this leaves no user gesture that closes the
        // dialog without choosing a button.
        setCanceledOnTouchOutside(false);

        ll_button_one = (LinearLayout) findViewById(R.id.ll_button_one);
        ll_button_tow = (LinearLayout) findViewById(R.id.ll_button_tow);
        if (isButtonFlag) {
            ll_button_tow.setVisibility(View.GONE);
            ll_button_one.setVisibility(View.VISIBLE);
            ll_button_one.setOnClickListener(this);
            TextView tv_button_one = (TextView) findViewById(R.id.tv_button_one);
            // The single button takes its label from the cancel argument.
            tv_button_one.setText(cancel);
        } else {
            ll_button_tow.setVisibility(View.VISIBLE);
            ll_button_one.setVisibility(View.GONE);
            findViewById(R.id.rl_cancel).setOnClickListener(this);
            findViewById(R.id.rl_submit).setOnClickListener(this);

            TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
            TextView tv_submit = (TextView) findViewById(R.id.tv_submit);
            tv_cancel.setText(cancel);
            tv_submit.setText(submit);
        }

        TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        tv_title_name.setText(title);
        tv_content.setText(content);
    }

    /**
     * The empty override replaces Dialog's default back handling, which would otherwise cancel the
     * dialog.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        // ll_button_one maps to buttonOne, rl_cancel to alertCause and rl_submit to alertSubmit.
        // Listeners are attached only to the views of the visible row, so a single-button dialog
        // can only fire buttonOne.
        switch (v.getId()) {
            case R.id.ll_button_one:
                onAlertClickListener.buttonOne();
                break;
            case R.id.rl_cancel:
                onAlertClickListener.alertCause();
                break;
            case R.id.rl_submit:
                onAlertClickListener.alertSubmit();
                break;
            default:
                break;
        }

    }

    public OnAlertClickListener getOnAlertClickListener() {
        return onAlertClickListener;
    }

    public void setOnAlertClickListener(OnAlertClickListener onAlertClickListener) {
        this.onAlertClickListener = onAlertClickListener;
    }

    //点击事件回调的接口
    public interface OnAlertClickListener {
        /**
         * Fired by the cancel button of the two-button layout.
         */
        void alertCause();

        void alertSubmit();

        void buttonOne();
    }
}
