/*
 * A centred confirmation dialog with a title, a message and a cancel/submit pair whose labels come
 * from the constructor. Button taps are forwarded to an OnDeleteBabyAlertClickListener, which must
 * be set before the first tap because onClick calls it directly. Neither button dismisses the
 * dialog itself.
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
 * 删除宝贝弹窗
 */
public class DeleteBabyAlertDialog extends Dialog implements View.OnClickListener {

    private OnDeleteBabyAlertClickListener onDeleteBabyAlertClickListener;
    private Context mContext;

    public DeleteBabyAlertDialog(Context context, String title, String content, String cancel, String submit) {
        super(context, R.style.myDialog);
        setContentView(R.layout.delete_baby_alert_dialog);
        mContext = context;

        //获取dialog的窗体
        Window dialogWindow = getWindow();
        //设置窗体大小
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //设置窗体位置屏幕居中
        dialogWindow.setGravity(Gravity.CENTER);
        // Tapping outside closes the dialog without calling either listener method, so callers
        // cannot rely on always receiving a callback.
        setCanceledOnTouchOutside(true);


        findViewById(R.id.rl_cancel).setOnClickListener(this);
        findViewById(R.id.rl_submit).setOnClickListener(this);

        TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        tv_title_name.setText(title);
        tv_content.setText(content);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        TextView tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_cancel.setText(cancel);
        tv_submit.setText(submit);
    }

    @Override
    public void onClick(View v) {
        // rl_cancel maps to deleteBabyAlertCancel and rl_submit to deleteBabyAlertCause. The
        // dialog stays open afterwards until the caller dismisses it.
        switch (v.getId()) {
            case R.id.rl_cancel:
                onDeleteBabyAlertClickListener.deleteBabyAlertCancel();
                break;
            case R.id.rl_submit:
                onDeleteBabyAlertClickListener.deleteBabyAlertCause();
                break;
            default:
                break;
        }

    }

    public OnDeleteBabyAlertClickListener getOnDeleteBabyAlertClickListener() {
        return onDeleteBabyAlertClickListener;
    }

    public void setOnDeleteBabyAlertClickListener(OnDeleteBabyAlertClickListener onDeleteBabyAlertClickListener) {
        this.onDeleteBabyAlertClickListener = onDeleteBabyAlertClickListener;
    }

    //点击事件回调的接口
    public interface OnDeleteBabyAlertClickListener {
        void deleteBabyAlertCancel();

        /**
         * Called for the submit button, which confirms the deletion.
         */
        void deleteBabyAlertCause();

    }
}
