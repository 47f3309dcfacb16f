/*
 * Shows a fixed notice with part of its text in bold and a single button that closes the dialog.
 */
package com.kk.personal;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.kk.modmodo.R;

public class PeibanLimiteDialog extends Dialog  {
    private Context mContext;
    private TextView tv_content_limit;

    public PeibanLimiteDialog(final Context context) {
        super(context, R.style.myDialog);
        setContentView(R.layout.peiban_limite_dialog);
        tv_content_limit = (TextView) findViewById(R.id.tv_content_limit);
        mContext = context;
        String normalContent = "本轮体验用户资格已发送完毕，请留意公\n众号[腾讯QQfamily儿童智能台灯]，下一轮请早点来哟~";
        SpannableStringBuilder style = new SpannableStringBuilder(normalContent);
        // Bolds characters 21 through 38 of the message, since end index 39 is exclusive; these
        // offsets depend on the exact text above, so any edit to the message means recounting
        // them.
        style.setSpan(new StyleSpan(Typeface.BOLD), 21, 39, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_content_limit.setText(style);
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
