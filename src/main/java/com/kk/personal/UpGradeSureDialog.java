/*
 * A styled confirmation dialog whose only action, the tv_ok view, closes it; the stored context is
 * not used again.
 */
package com.kk.personal;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.kk.modmodo.R;

public class UpGradeSureDialog extends Dialog {
    private Context mContext;
    public UpGradeSureDialog(Context context){
            super(context, R.style.myDialog);
            setContentView(R.layout.up_grade_sure_dialog);
            this.mContext = context;
            // Tapping OK just dismisses, and no result is reported to the caller.
            findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UpGradeSureDialog.this.dismiss();
                }
            });
        }

}
