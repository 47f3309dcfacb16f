/*
 * Shows a centred dialog with an amount and two payment buttons, and passes the chosen channel to
 * one listener set by setOnAlertClickListener, which must be set before a tap. The dialog stays
 * open after the tap, so the caller decides when it closes.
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
 * 开通计划支付弹窗: shows the amount (yuan) and lets the user pay it by Alipay, payPlan(true), or
 * WeChat, payPlan(false).
 */
public class PayPlanDialog extends Dialog implements View.OnClickListener {

    private OnAlertClickListener onAlertClickListener;

    /**
     * payMoney is written as a whole number after the yuan sign, so 99 shows as "¥99". No decimals
     * are formatted.
     */
    public PayPlanDialog(Context context, int payMoney) {
        super(context, R.style.myDialog);
        setContentView(R.layout.pay_plan_dialog);

        Window dialogWindow = getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);

        ((TextView) findViewById(R.id.tv_pay_money)).setText("¥" + payMoney);
        // Both buttons share this class as their listener, and onClick tells them apart by id.
        findViewById(R.id.tv_alipay).setOnClickListener(this);
        findViewById(R.id.tv_wechat).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_alipay:
                // Alipay maps to true and WeChat to false. This mapping must match the payPlan
                // contract on the interface.
                onAlertClickListener.payPlan(true);
                break;
            case R.id.tv_wechat:
                onAlertClickListener.payPlan(false);
                break;
            default:
                break;
        }
    }

    public void setOnAlertClickListener(OnAlertClickListener onAlertClickListener) {
        this.onAlertClickListener = onAlertClickListener;
    }

    public interface OnAlertClickListener {
        /** payChannel: true for Alipay, false for WeChat. */
        void payPlan(boolean payChannel);
    }
}
