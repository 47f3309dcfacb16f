/*
 * Centered confirmation shown before homework is submitted: it states the page count and asks
 * about the subject chosen by code. The back key and the done button close it with no callback.
 * The look button calls the listener's look() and then closes the dialog. Touches outside the
 * dialog are ignored.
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

public class SubWorkDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private ClickListener clickListener;
    private TextView work_ok_duration;
    private int count;
    private TextView subject_sub;
    private int subject;
    private ImageView iv_upload;

    public SubWorkDialog(Context context,int count,int subject) {
        super(context, R.style.myDialog);
        setContentView(R.layout.sub_work);
        this.count = count;
        this.subject = subject;
        mContext = context;
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.tv_warm_done).setOnClickListener(this);
        findViewById(R.id.tv_warm_look).setOnClickListener(this);
        work_ok_duration = (TextView) findViewById(R.id.work_ok_duration);
        subject_sub = (TextView) findViewById(R.id.tv_subject_sub);
        // For example, a count of 5 reads "共5页，老师会尽快完成批改".
        work_ok_duration.setText("共" + count +"页，老师会尽快完成批改");
        iv_upload = (ImageView) findViewById(R.id.iv_upload);
        // Codes 1 to 3 pick the subject question; other codes keep the layout's own text.
        switch (subject) {
            case 1:
                subject_sub.setText("确定提交语文作业吗?");
                break;
            case 2:
                subject_sub.setText("确定提交数学作业吗?");
                break;
            case 3:
                subject_sub.setText("确定提交英语作业吗?");
                break;
        }
    }



    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_warm_done:

                dismiss();
                break;
            case R.id.tv_warm_look:
                // The listener is called before dismiss and must be set beforehand.
                clickListener.look();
                dismiss();
                break;

        }
    }

    public ClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Single callback, used only by the look button; the done button has no callback.
     */
    public interface ClickListener {
        public void look();
    }
}
