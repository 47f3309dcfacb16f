/*
 * Centered success notice for a submitted assignment. The subject code chooses the message in the
 * constructor and the picture shown when the dialog appears. Tapping the OK area or outside the
 * dialog closes it.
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

import com.kk.modmodo.MyApplication;
import com.kk.modmodo.R;
import com.kk.utils.Tools;

public class SubOkDialog extends Dialog implements View.OnClickListener {
    private int subject;
    private ImageView dubugLoad;
    private TextView subject_subok;

    public SubOkDialog(Context context, int subject) {
        super(context, R.style.myDialog);
        this.subject = subject;
        setContentView(R.layout.sub_ok_dialog);
        dubugLoad = (ImageView) findViewById(R.id.iv_debug_load);
        subject_subok = (TextView) findViewById(R.id.tv_subject_subok);
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.rl_debug_ok).setOnClickListener(this);
        // Codes 1, 2 and 3 each set their own message; any other code leaves whatever text the
        // layout defines.
        switch (subject) {
            case 1:
                subject_subok.setText("语文作业提交成功");
                break;
            case 2:
                subject_subok.setText("数学作业提交成功");
                break;
            case 3:
                subject_subok.setText("英语作业提交成功");
                break;
        }
    }

    @Override
    public void show() {
        super.show();

        // Any code below 4, including 0 or negative values, plays the bundled GIF from assets; 4
        // and above show the static drawable instead. This runs after super.show(), each time the
        // dialog is shown.
        if (subject < 4) {
            Tools.loadGifImage(MyApplication.getInstance(), "file:///android_asset/mydevice_gif.gif", dubugLoad, false);
        } else {
            dubugLoad.setImageResource(R.drawable.sorry);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_debug_ok:
                dismiss();
                break;

        }
    }
}
