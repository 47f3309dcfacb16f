/*
 * A result dialog that shows a success or failure icon with two lines of text, chosen by the
 * constructor flag. It has no listener, and tapping rl_submit_view or touching outside only
 * dismisses it.
 */
package com.kk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.kk.modmodo.R;

/**
 * 反馈提交结果提示界面
 */
public class FeedbackInfoDialog_SF extends Dialog implements View.OnClickListener {

    private ImageView iv_sf_flag;
    private TextView tv_text1;
    private TextView tv_text2;


    public FeedbackInfoDialog_SF(Context context, boolean isSFFlag) {
        super(context, R.style.myDialog);
        setContentView(R.layout.feedback_info_dialog_sf);
        //获取dialog的窗体
        Window dialogWindow = getWindow();
        //设置窗体大小
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置窗体位置屏幕居中
        dialogWindow.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);

        iv_sf_flag = (ImageView) findViewById(R.id.iv_sf_flag);
        tv_text1 = (TextView) findViewById(R.id.tv_text1);
        tv_text2 = (TextView) findViewById(R.id.tv_text2);
        // true selects feedback_success_icon and the submitted message; false selects
        // student_failed_icon and the retry prompt.
        if (isSFFlag) {
            iv_sf_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.feedback_success_icon));
            tv_text1.setText("你已成功提交批错反馈！");
            tv_text2.setText("老师将尽快审核批改，随后将通知您");
        } else {
            iv_sf_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.student_failed_icon));
            tv_text1.setText("提交失败");
            tv_text2.setText("请点击提交按钮反馈再次提交");
        }
        findViewById(R.id.rl_submit_view).setOnClickListener(this);

    }


    /**
     * Back is not overridden, so besides this view and outside touches the back key also closes
     * the dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_submit_view:
                dismiss();
                break;
            default:
                break;
        }

    }

}
