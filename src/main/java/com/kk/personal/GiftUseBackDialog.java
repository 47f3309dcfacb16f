/*
 * Centered dialog reporting the result of a gift-ticket exchange. The caller passes a result code
 * to show, which picks the message and the success or failure image; the OK button closes it.
 */
package com.kk.personal;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.kk.modmodo.R;

public class GiftUseBackDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private ImageView exchange_back;
    private TextView tv_exchange_back;

    public GiftUseBackDialog(Context context) {
        super(context, R.style.myDialog);
        this.setContentView(R.layout.gift_use_back_dialog);
        Window dialogWindow = this.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
        this.setCanceledOnTouchOutside(true);
        mContext = context;
        exchange_back = (ImageView) this.findViewById(R.id.iv_exchange_back);
        tv_exchange_back = (TextView) this.findViewById(R.id.tv_exchange_back);
        this.findViewById(R.id.rl_exchange_back_ok).setOnClickListener(this);
    }

    /**
     * back 0 means success, so check the service time; back 2 means success, then complete the
     * student profile. Any other value, such as 1 or a negative number, shows failure. The views
     * are set after super.show, so each call replaces the text from the previous one.
     */
    public void show(int back) {
        super.show();
        if(back == 0){
            tv_exchange_back.setText("使用成功，请查看服务时间");
            exchange_back.setImageResource(R.drawable.exchange_success);
        }else  if (back == 2){
            tv_exchange_back.setText("使用成功，点击确定后请完善学生资料");
            exchange_back.setImageResource(R.drawable.exchange_success);
        }else{
            tv_exchange_back.setText("使用失败，请稍后再试");
            exchange_back.setImageResource(R.drawable.exchange_failed);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_exchange_back_ok:
                this.dismiss();
                break;
        }
    }
}
