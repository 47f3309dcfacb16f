/*
 * A full-width sheet held to the bottom of the window that sends its three buttons to one listener
 * by view id. setOnButtonClickListener has to be called before any button is pressed, because
 * onClick calls the listener directly.
 */
package com.kk.personal;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.kk.modmodo.R;

/**
 * Bottom sheet for picking a head picture: take a photo, choose from the gallery, or cancel. The
 * buttons only call the listener; the caller closes the dialog.
 */
public class PhotoChooseDialog extends Dialog implements View.OnClickListener {
    private OnButtonClickListener onButtonClickListener;

    public PhotoChooseDialog(Context context) {
        super(context, R.style.myDialog);
        setContentView(R.layout.photo_choose_dialog);
        Window dialogWindow = getWindow();
        // Full width, as tall as its content.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Touching outside closes the dialog without calling cancel(), unlike the cancel button.
        setCanceledOnTouchOutside(true);
        findViewById(R.id.tv_camera).setOnClickListener(this);
        findViewById(R.id.tv_gallery).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other id fall through and do nothing.
        switch (v.getId()) {
            case R.id.tv_camera:
                onButtonClickListener.camera();
                break;
            case R.id.tv_gallery:
                onButtonClickListener.gallery();
                break;
            case R.id.tv_cancel:
                onButtonClickListener.cancel();
                break;
        }
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public interface OnButtonClickListener {
        void camera();

        void gallery();

        void cancel();
    }
}
