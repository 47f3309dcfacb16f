/*
 * Progress dialog that reuses the submit layout, hiding the confirmation section and showing only
 * the uploading section with an animated GIF. The user cannot close it, because outside touches
 * are off and the back key is swallowed, so the caller must dismiss it.
 */
package com.kk.personal;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.kk.modmodo.R;
import com.kk.utils.Tools;

public class SubWorkingDialog extends Dialog {
    private Context mContext;
    private LinearLayout sub_work;
    private RelativeLayout sub_work_ing;
    private ImageView iv_upload;

    public SubWorkingDialog(Context context) {
        super(context, R.style.myDialog);
        setContentView(R.layout.sub_work);
        mContext = context;
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);

        sub_work = (LinearLayout) findViewById(R.id.ll_sub_work);
        sub_work_ing = (RelativeLayout) findViewById(R.id.rl_sub_work_ing);
        iv_upload = (ImageView) findViewById(R.id.iv_upload);
        // This is the same layout as the confirm dialog, so the confirm block is hidden here and
        // the in-progress block is shown.
        sub_work.setVisibility(View.GONE);
        sub_work_ing.setVisibility(View.VISIBLE);
    }

    @Override
    public void show() {
        super.show();

        // The GIF is loaded again on every show(), after the window is up.
        Tools.loadGifImage(mContext, "file:///android_asset/upload.gif", iv_upload, true);
    }

    @Override
    public void onBackPressed() {

    }

}
