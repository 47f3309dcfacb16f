/*
 * Full-screen viewer for the last cropped picture: on creation it decodes kk_crop/kk_crop.jpg
 * under external storage into the single image view when the file exists, otherwise leaving the
 * view empty. Any touch closes the screen.
 */
package com.kk.data;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.kk.modmodo.R;

import java.io.File;

public class FragmentTwoImageShower extends Activity {
    private ImageView click_image_show;
    private String cropfilepath = Environment.getExternalStorageDirectory()
            + "/kk_crop/kk_crop.jpg";// 裁剪文件


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagge_show);
        click_image_show = (ImageView) findViewById(R.id.iv_click_image_show);

        File mfile = new File(cropfilepath);
        if (mfile.exists()) {
            Bitmap bm = BitmapFactory.decodeFile(cropfilepath);
            click_image_show.setImageBitmap(bm);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Finishes on the first touch event of any kind; returning true marks it consumed.
        finish();
        return true;
    }
}
