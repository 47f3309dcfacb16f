/*
 * Shows the cropped question photo full screen, read from the same external-storage path that
 * MyRecentQuestionActivity displays; a touch anywhere closes it.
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

/***
 *  最近一次图片显示
 *
 */
public class RecentQuestionImageShower extends Activity
{
	private ImageView click_image_show;	
	private String cropfilepath = Environment.getExternalStorageDirectory() +"/kk_crop/kk_crop.jpg";  // cropfilepath 图片内存卡地址

	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagge_show);
		
		click_image_show = (ImageView) findViewById(R.id.iv_click_image_show);
		// If the file is missing, the view stays empty. decodeFile decodes the photo at full size,
		// with no sampling.
		File file = new File(cropfilepath);
		if(file.exists())
		{
			Bitmap bm = BitmapFactory.decodeFile(cropfilepath);
			click_image_show.setImageBitmap(bm);
		}
	}


	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Any touch event, including the first press, finishes the activity and reports the event
		// as consumed.
		finish();		
		return true;
	}
}
