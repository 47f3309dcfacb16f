/*
 * Confirmation dialog asking whether to spend a gift ticket on a number of days of service. The
 * exchange button sends the use request with the caller's HTTP client and handler, so the result
 * goes to the caller and not to this dialog. The cancel button only closes it.
 */
package com.kk.personal;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.kk.engine.HomeworkProtocolDoc;
import com.kk.modmodo.R;
import com.loopj.android.http.AsyncHttpClient;

public class GiftUseDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView gift_days;
    private AsyncHttpClient client;
    private Handler uiHandler;
    private int day;
    private int uid;
    private int ticketsId;

    public GiftUseDialog(Context context, int uid, int ticketsId, int days, AsyncHttpClient client, Handler uiHandler) {
        super(context, R.style.myDialog);
        this.setContentView(R.layout.gift_use_dialog);
        Window dialogWindow = this.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
        this.setCanceledOnTouchOutside(true);
        mContext = context;
        this.uid = uid;
        this.ticketsId = ticketsId;
        this.day = days;
        this.client = client;
        this.uiHandler = uiHandler;
        gift_days = (TextView) this.findViewById(R.id.tv_gift_days);
        // The day count is placed in the prompt once, at construction; 30, for example, reads as
        // an exchange for 30 days.
        gift_days.setText("是否使用此礼品券兑换" + day + "天\n服务时间?");
        this.findViewById(R.id.tv_gift_exchange).setOnClickListener(this);
        this.findViewById(R.id.tv_gift_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_gift_cancel:
                this.dismiss();
                break;
            case R.id.tv_gift_exchange:
                // The dialog closes as soon as the request is started, without waiting for its
                // result.
                HomeworkProtocolDoc.useBonus(client, uid, ticketsId, uiHandler);
                this.dismiss();
                break;
        }
    }
}
