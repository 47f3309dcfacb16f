/*
 * Shows the outcome of a firmware upgrade in a centred, content-sized dialog. The caller passes a
 * status code to show(int), which opens the dialog and then picks the message. The OK area and a
 * touch outside both close it.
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

public class UpdateFeedback extends Dialog implements View.OnClickListener {


    private ImageView dubugLoad;
    private TextView feedback;

    public UpdateFeedback(Context context) {
        super(context, R.style.myDialog);
        setContentView(R.layout.update_feedback_dialog);
        dubugLoad = findViewById(R.id.iv_debug_load);
        feedback = findViewById(R.id.tv_update_feedback);
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.rl_update_ok).setOnClickListener(this);

    }

    /**
     * Only 0 counts as success, which shows the firmware-upgrade-succeeded text. Any other value,
     * negative ones included, shows the unstable-network failure message.
     */
    public void show(int feed ){
        // The text is set after super.show(), so it replaces whatever the layout held while the
        // dialog is already on screen.
        super.show();
        if (feed == 0){
            feedback.setText("固件升级成功");
        }else {
            feedback.setText("网络连接不稳定，升级失败\n请稍后再试");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_update_ok:
                this.dismiss();
                break;
            default:
                break;
        }
    }
}
