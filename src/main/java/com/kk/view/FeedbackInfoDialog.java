/*
 * A full-width dialog that collects free-text feedback. A TextWatcher recolours the confirm button
 * between R.color.toolbar and R.color.custom_kk_gray as the field becomes non-empty or empty.
 * Confirm passes the untrimmed text to an onFeedbackInfoClickListener unless it is empty, and
 * cancel calls the listener's cancel. The listener must be set before any tap, and neither button
 * closes the dialog itself.
 */
package com.kk.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.kk.modmodo.R;
import com.kk.utils.ToolToast;

/**
 * 批错反馈
 */
public class FeedbackInfoDialog extends Dialog implements View.OnClickListener {

    private onFeedbackInfoClickListener onFeedbackInfoClickListener;
    private Context mContext;
    private EditText et_feedback_info;
    private TextView tv_feedback_confirm;

    public FeedbackInfoDialog(Context context) {
        super(context, R.style.myDialog);
        setContentView(R.layout.feedback_info_dialog);
        mContext = context;
        //获取dialog的窗体
        Window dialogWindow = getWindow();
        //设置窗体大小
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置窗体位置屏幕居中
        dialogWindow.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);

        et_feedback_info = (EditText) findViewById(R.id.et_feedback_info);
        tv_feedback_confirm = (TextView) findViewById(R.id.tv_feedback_confirm);
        findViewById(R.id.tv_feedback_cancel).setOnClickListener(this);
        findViewById(R.id.tv_feedback_confirm).setOnClickListener(this);
        et_feedback_info.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check runs on every edit and counts whitespace, so typing a single space
                // already gives the button its active colour.
                if (s.length() > 0) {
                    tv_feedback_confirm.setTextColor(mContext.getResources().getColor(R.color.toolbar));
                } else {
                    tv_feedback_confirm.setTextColor(mContext.getResources().getColor(R.color.custom_kk_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_feedback_cancel:
                onFeedbackInfoClickListener.cancel();
                break;
            case R.id.tv_feedback_confirm:
                // The text is not trimmed. "" shows the toast, while " " reaches confirm
                // unchanged, which matches the colour rule above.
                String str = et_feedback_info.getText().toString();
                if (str != null && str.equals("")) {
                    ToolToast.showShort("反馈信息不能为空");
                } else {
                    // The dialog stays open after this call; the listener decides whether to
                    // dismiss it.
                    onFeedbackInfoClickListener.confirm(str);
                }
                break;
            default:
                break;
        }

    }

    public onFeedbackInfoClickListener getOnFeedbackInfoClickListener() {
        return onFeedbackInfoClickListener;
    }

    public void setOnFeedbackInfoClickListener(onFeedbackInfoClickListener onFeedbackInfoClickListener) {
        this.onFeedbackInfoClickListener = onFeedbackInfoClickListener;
    }

    //点击事件回调的接口
    public interface onFeedbackInfoClickListener {
        void cancel();

        void confirm(String str);
    }
}
