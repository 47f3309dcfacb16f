/*
 * Full-width dialog pinned to the top of the screen that draws a QR code with rounded corners and
 * lets the user save it to the gallery. The two labels and the code content are read through
 * Tools.getTagString under fixed keys. setImage must run before the save button is tapped, because
 * saving reads the bitmap back from the ImageView. Both buttons report to an OnButtonClickListener
 * that the caller sets.
 */
package com.kk.personal;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.kk.modmodo.R;
import com.kk.utils.ConvertUtils;
import com.kk.utils.Tools;

public class TDCodeDialog extends Dialog implements View.OnClickListener {
    private ImageView tdCode;
    private TextView tv_code_lamp_name, tv_code_name;
    /**
     * The drawable is picked by lampIndex in setImage and passed to createQRImage along with the
     * code text; valid indexes are 0 to 5.
     */
    private int[] lampColor = {R.drawable.lamps_white_sm,R.drawable.lamps_green_sm,R.drawable.lamps_yellow_sm,
            R.drawable.lamps_pink_sm,R.drawable.lamps_blue_sm,R.drawable.lamps_white_sm};
    private OnButtonClickListener onButtonClickListener;

    public TDCodeDialog(Context context) {
        super(context, R.style.myDialog);
        setContentView(R.layout.td_code_dialog);
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.TOP);
        setCanceledOnTouchOutside(true);
        tdCode = (ImageView) findViewById(R.id.iv_td_code);
        tv_code_lamp_name = (TextView) findViewById(R.id.tv_code_lamp_name);
        tv_code_name = (TextView) findViewById(R.id.tv_code_name);
        findViewById(R.id.tv_back_devices_detail).setOnClickListener(this);
        findViewById(R.id.tv_download_td_code).setOnClickListener(this);
    }

    /**
     * Builds the QR bitmap from the stored "tdCode" string and the lamp drawable, then passes it
     * to toRoundCorner with 80 as the second argument before showing it.
     */
    public void setImage(Context context,int lampIndex) {

        String code_name = Tools.getTagString(getContext(),"code_name");
        String code_lamp_name = Tools.getTagString(getContext(),"code_lamp_name");
        tv_code_lamp_name.setText(code_lamp_name);
        tv_code_name.setText(code_name);
        String tdCodeBitmap = Tools.getTagString(getContext(),"tdCode");
        Bitmap bitmap2 = ConvertUtils.toRoundCorner(ConvertUtils.createQRImage(tdCodeBitmap,
                BitmapFactory.decodeResource(getContext().getResources(), lampColor[lampIndex])),80);
        tdCode.setImageBitmap(bitmap2);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_download_td_code:

                // The cast to BitmapDrawable holds once setImage has set a bitmap; download() is
                // reported only when a bitmap was found and handed to saveImageToGallery.
                Bitmap bm = ((BitmapDrawable)tdCode.getDrawable()).getBitmap();
                if (bm != null) {
                    ConvertUtils.saveImageToGallery(getContext(), bm);
                    onButtonClickListener.download();
                }
                break;

            case R.id.tv_back_devices_detail:
                // This button does not dismiss the dialog itself; it only calls done().
                onButtonClickListener.done();
                break;
        }
    }



    public OnButtonClickListener getOnButtonClickListener() {
        return onButtonClickListener;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public interface OnButtonClickListener {
        void download();
        void done();
    }
}
