/*
 * Shows an image whose URL comes in the "click_answer" extra. It uses the same layout and view as
 * HistoryDetailImageShower and loads the image with Glide. Any touch the views do not consume
 * finishes the activity.
 */
package com.kk.data;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.kk.modmodo.R;

/*************************************************
* 放大显示传入的图片，触摸任意处关闭
*************************************************/
public class HistoryImageShower extends Activity{
	
	private ImageView click_image_show;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagge_show);
		click_image_show = (ImageView) findViewById(R.id.iv_click_image_show);
		String click_answer = getIntent().getStringExtra("click_answer");
		Glide.with(this).load(click_answer).into(click_image_show);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The activity closes on the first touch event delivered to it, such as the initial press.
		finish();
		return true;
	}
}
