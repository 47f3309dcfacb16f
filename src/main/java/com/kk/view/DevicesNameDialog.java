/*
 * A dialog for entering a device name, with a cancel button and a confirm button routed to an
 * onNameClickListener. Confirm trims the input and passes it to yes only if at least two
 * characters remain; otherwise it shows a toast and keeps the dialog open. setEditTextValue can
 * prefill the field, and getDevicesName separately saves the current text through
 * Tools.setTagString under a different rule.
 */
package com.kk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.kk.modmodo.R;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;

/**
 * 台灯配置设备名
 */
public class DevicesNameDialog extends Dialog implements View.OnClickListener {

    private onNameClickListener onNameClickListener;
    private EditText etDevicesName;

    public DevicesNameDialog(Context context) {
        super(context, R.style.myDialog);
        setContentView(R.layout.devices_name_dialog);

        etDevicesName = (EditText) findViewById(R.id.et_devices_update);
        //获取dialog的窗体
        Window dialogWindow = getWindow();
        //设置窗体大小
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //设置窗体位置屏幕居中
        dialogWindow.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);

        findViewById(R.id.tv_devices_update_done).setOnClickListener(this);
        findViewById(R.id.tv_devices_update_sure).setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_devices_update_done:
                onNameClickListener.cancel();
                break;
            case R.id.tv_devices_update_sure:
                // Trimming happens before the length check. For example, "  A " becomes "A" of
                // length 1 and triggers the toast, while " AB " reaches yes as "AB".
                String devicesName = etDevicesName.getText().toString().trim();
                if (devicesName.length() < 2) {
                    ToolToast.showShort("台灯名字不能少于两个字");
                } else {
                    onNameClickListener.yes(devicesName);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Prefills the field and places the cursor after the last character, so the user can keep
     * typing at the end.
     */
    public void setEditTextValue(String value) {
        etDevicesName.setText(value);
        // The length is read after setText, so the cursor position matches the new text, for
        // example 3 for "Lmp".
        etDevicesName.setSelection(etDevicesName.getText().toString().length());
    }

    /**
     * Returns nothing; it stores the trimmed text under the key "lapmsAlias". Only empty input is
     * rejected here, so a one-character name such as "A" is saved by this method but refused by
     * the confirm button.
     */
    public void getDevicesName() {
        //过滤掉空字节

        String devicesName = etDevicesName.getText().toString().trim();
        if (!devicesName.isEmpty()) {
            Tools.setTagString(getContext(), "lapmsAlias", devicesName);
        } else {
            ToolToast.showShort("设备名不能为空");
        }

    }

    /**
     * Returns the same listener that setOnNameClickListener stores.
     */
    public onNameClickListener getOnButtonClickListener() {
        return onNameClickListener;
    }

    public void setOnNameClickListener(onNameClickListener onNameClickListener) {
        this.onNameClickListener = onNameClickListener;
    }


    //点击事件回调的接口
    public interface onNameClickListener {
        void cancel();

        void yes(String name);


    }
}
