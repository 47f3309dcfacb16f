/*
 * Centered dialog that plays an animated GIF from the app's assets while shown and closes when its
 * OK button is tapped. The image is loaded in show after the window appears, anew each time the
 * dialog is shown.
 */
package com.kk.personal;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.kk.modmodo.MyApplication;
import com.kk.modmodo.R;

public class DebugDialog extends Dialog implements View.OnClickListener {
    private ImageView dubugLoad;

    public DebugDialog(Context context) {
        super(context, R.style.myDialog);
        this.setContentView(R.layout.put_debug_dialog);
        dubugLoad = (ImageView) this.findViewById(R.id.iv_debug_load);
        Window dialogWindow = this.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
        this.setCanceledOnTouchOutside(true);
        this.findViewById(R.id.rl_debug_ok).setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // Loads through the application context, so Glide ties the request to the app's lifetime
        // rather than to the dialog's context.
        loadGifImage(MyApplication.getInstance(), "file:///android_asset/mydevice_gif.gif", dubugLoad);
    }

    private void loadGifImage(Context mContext, String Url, ImageView gifView) {
        if (mContext != null) {
            // RESOURCE caches the decoded result on disk, so later shows need not decode the asset
            // again; a null context loads nothing.
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(mContext).load(Url).apply(options).into(gifView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_debug_ok:
                this.dismiss();
                break;
        }
    }
}
