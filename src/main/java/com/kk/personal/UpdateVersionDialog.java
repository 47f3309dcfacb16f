/*
 * A top-anchored dialog that announces an available version and hands the user's choice back to
 * the caller. The caller registers an OnButtonClickListener before either button can be tapped,
 * then calls show(String) with the version text. The two buttons forward to back() and update()
 * without closing the dialog themselves, so the listener decides whether to dismiss it.
 */
package com.kk.personal;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.kk.modmodo.R;

public class UpdateVersionDialog extends Dialog implements View.OnClickListener {

    private TextView tv_update_version;
    private OnButtonClickListener onButtonClickListener;
    public UpdateVersionDialog(Context context) {
        super(context, R.style.myDialog);
        setContentView(R.layout.update_version_dialog);
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.TOP);
        setCanceledOnTouchOutside(true);
        tv_update_version = findViewById(R.id.tv_update_version);
        findViewById(R.id.tv_back_devices_detail).setOnClickListener(this);
        findViewById(R.id.tv_download_td_code).setOnClickListener(this);
        initData();
    }

    private void initData() {

    }

    /**
     * Prefixes the given text with "Version " before showing, e.g. "2.1" is displayed as "Version
     * 2.1".
     */
    public void show(String upddate) {

        tv_update_version.setText("Version " + upddate);
        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_devices_detail:
                onButtonClickListener.back();
                break;
            case R.id.tv_download_td_code:
                onButtonClickListener.update();
                break;

            default:
                break;
        }
    }

    /**
     * Callbacks for the download/update button and the back button; they run from the click
     * handler on the UI thread.
     */
    public interface OnButtonClickListener {
        public abstract void update();
        public abstract void back();
    }

    public OnButtonClickListener getOnButtonClickListener() {
        return onButtonClickListener;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

}
