/*
 * Reports that remaining service has moved from one grade to another, and shows the card's end
 * date and the number of vouchers left. The OK button closes the dialog and then notifies the
 * listener. The details icon opens ServicesDelActivity without closing the dialog.
 */
package com.kk.personal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.kk.chart.ServicesDelActivity;
import com.kk.modmodo.R;
import com.kk.utils.ToolString;

public class UpGradeDoneDialog extends Dialog {
    private Context mContext;
    private TextView tv_up_grade, tv_card_date, tv_voucher_left;
    private OnAlertClickListener onAlertClickListener;
    /**
     * The grades passed in are one-based, so grade 1 maps to index 0; both grade and gradeNew must
     * be in the range 1 to 9.
     */
    String[] gradeArray = {"一年级（学前）", "二年级", "三年级",
            "四年级", "五年级", "六年级",
            "七年级", "八年级", "九年级"};

    public UpGradeDoneDialog(Context context, int grade, int gradeNew, String exp, int daysLeft, int timeLeft) {
        super(context, R.style.myDialog);
        setContentView(R.layout.up_grade_done_dialog);
        mContext = context;
        tv_up_grade = (TextView) findViewById(R.id.tv_up_grade);
        tv_card_date = (TextView) findViewById(R.id.tv_card_date);
        tv_voucher_left = (TextView) findViewById(R.id.tv_voucher_left);
        tv_up_grade.setText("我们已将您剩余的" + gradeArray[grade - 1] + "服务自动升级为" + gradeArray[gradeNew - 1] + "服务");
        // With fewer than one day left the date shows "未开通" and exp is not parsed; otherwise exp
        // is formatted by ToolString.parseTimeYear2.
        if (daysLeft < 1) {
            tv_card_date.setText("未开通");
        } else {
            String date = ToolString.parseTimeYear2(exp);
            tv_card_date.setText(date);
        }
        // For example, timeLeft 3 shows "3张" and timeLeft 0 shows "0张".
        if (timeLeft == 0) {
            tv_voucher_left.setText("0张");
        } else {
            tv_voucher_left.setText(timeLeft + "张");
        }
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Called after dismiss, so the listener must be set before OK is tapped.
                onAlertClickListener.alertSubmit();
            }
        });
        findViewById(R.id.iv_ser_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ServicesDelActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    public OnAlertClickListener getOnAlertClickListener() {
        return onAlertClickListener;
    }

    public void setOnAlertClickListener(OnAlertClickListener onAlertClickListener) {
        this.onAlertClickListener = onAlertClickListener;
    }

    public interface OnAlertClickListener {
        public void alertSubmit();
    }
}
