/*
 * A centred dialog confirming a rating action. The constructor flag chooses its content, and the
 * OK area or a touch outside closes it.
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

/**
 * 效果评星
 */
public class WorkAdmireEvalDialog extends Dialog {

    private Context mContext;
    private ImageView iv_admire_eva;
    private TextView tv_suc_flag;

    public WorkAdmireEvalDialog(Context context,boolean evaFlag) {
        super(context, R.style.myDialog);
        setContentView(R.layout.admire_suc_dialog);
        iv_admire_eva = (ImageView) findViewById(R.id.iv_admire_eva);
        tv_suc_flag = (TextView) findViewById(R.id.tv_suc_flag);
        // When evaFlag is false, the layout's own text and image stay as they are. When it is
        // true, they are replaced with the star-rating success text and the admire drawable.
        if (evaFlag){
            tv_suc_flag.setText("评星成功");
            iv_admire_eva.setImageDrawable(context.getResources().getDrawable(R.drawable.evaluate_admire));
        }
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);
        this.mContext = context;
        // Dismissal reports nothing back, so callers learn of the close only through Dialog's own
        // listeners.
        findViewById(R.id.rl_admire_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkAdmireEvalDialog.this.dismiss();
            }
        });

    }

}
