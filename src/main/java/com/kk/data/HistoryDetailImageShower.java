/*
 * Shows the question image from the history detail screen at full size. onCreate takes the URL
 * from the "image_url_history" extra, which MyHistoryQuestionActivity sets, and Glide loads it
 * into the single ImageView. Any touch that reaches the activity closes it.
 */
package com.kk.data;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.kk.modmodo.R;

/*************************************************
* 历史问题详情界面中单击图片后
* 放大显示详情页的大图，触摸任意处关闭
*************************************************/
public class HistoryDetailImageShower extends Activity
{
	private ImageView click_image_show;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagge_show);
		click_image_show = (ImageView) findViewById(R.id.iv_click_image_show);	
		String answer_url = getIntent().getStringExtra("image_url_history");
		Glide.with(this).load(answer_url).into(click_image_show);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The activity closes on the first touch event it receives, so a press ends it without
		// waiting for the finger to lift. Returning true consumes the event.
		finish();
		return true;
	}
}
