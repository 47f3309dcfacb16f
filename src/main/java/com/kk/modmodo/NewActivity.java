/*
 * Shows a four-page image intro in a ViewPager with one indicator dot per page. Changing pages
 * selects the matching dot; the last page hides the dots and shows a start button. That button
 * reads the stored int tag type and opens NMainActivity when it is 1, otherwise LoginActivity,
 * finishing this screen either way. The imgs array length sets the page count, the dot count and
 * the last-page index.
 */
package com.kk.modmodo;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.kk.utils.Tools;

public class NewActivity extends Activity {

	private Context mContext;
	/**
	 * One drawable per page; with four entries the last page index is 3.
	 */
	private int[] imgs = {R.drawable.intro_1, R.drawable.intro_2, R.drawable.intro_3, R.drawable.intro_5};
	private ImageView[] dotViews;
	private Button btn_start ;
	private ViewPager mViewPager;
	private LinearLayout dot_layout ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The translucent status flag lets the layout draw beneath the status bar.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		setContentView(R.layout.activity_new);
		mContext = this;
		dot_layout = (LinearLayout) findViewById(R.id.dot_layout);
		// Dots are built before the pager gets its adapter, so dotViews exists before any page
		// change reaches the listener.
		initDots();
		mViewPager = (ViewPager) findViewById(R.id.vp_new);
		mViewPager.setAdapter(mPagerAdapter);
		btn_start = (Button) findViewById(R.id.btn_start);
		btn_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getTagInt falls back to 0, so a device with no stored type goes to login.
				int type = Tools.getTagInt(mContext, "type",0);
				if(type != 1){//没登陆过
					Intent mIntent = new Intent(mContext, LoginActivity.class);
					startActivity(mIntent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					finish();
				}else{
					Intent mIntent = new Intent(mContext, NMainActivity.class);
					startActivity(mIntent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					finish();
				}
			}
		});

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			// Example with four images: pos 3 shows the start button and hides the dots; the loop
			// then marks only the dot at pos as selected.
			@Override
			public void onPageSelected(int pos) {
				//显示开始按钮,并且隐藏指示点
				if (pos == imgs.length - 1) {
					btn_start.setVisibility(View.VISIBLE);
					dot_layout.setVisibility(View.GONE);
				} else {
					btn_start.setVisibility(View.GONE);
					dot_layout.setVisibility(View.VISIBLE);
				}
				//设置指示点实现效果
				for (int i = 0; i < dotViews.length; i++)
					if (pos == i)
						dotViews[i].setSelected(true);
					else
						dotViews[i].setSelected(false);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}


	@Override
	protected void onResume() {
		// onPageSelected fires only on page changes, so this sets the button state for whatever
		// page is showing when the activity resumes.
		if (mViewPager.getCurrentItem() != imgs.length - 1)
			btn_start.setVisibility(View.GONE);
		super.onResume();
	}

	/**
	 * Each page is a freshly inflated cell; instantiateItem returns the view itself as the key, so
	 * isViewFromObject is an identity check and destroyItem removes that same view.
	 */
	PagerAdapter mPagerAdapter = new PagerAdapter() {

		private LayoutInflater mInflater;
		private RelativeLayout.LayoutParams tvRightLayoutParams;

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return (arg0 == arg1);
		}

		@Override
		public int getCount() {
			return imgs.length;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The inflater is fetched again on each call and kept in a field.
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = mInflater.inflate(R.layout.cell_splash_item, container, false);

			ImageView iv_splash = (ImageView) view.findViewById(R.id.iv_splash);
			iv_splash.setImageResource(imgs[position]);
			container.addView(view);

			return view;
		}
	};
	/**
	 * Builds one ImageView per image using dot_selector, whose look follows the selected state;
	 * only the first dot starts selected, matching page 0.
	 */
	private void initDots() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.dot_layout);

		// 设置底部引导页的小圆点
		ActionBar.LayoutParams mParams = new ActionBar.LayoutParams(50, ActionBar.LayoutParams.WRAP_CONTENT);
		// Sized to imgs.length so dot index i matches page i in onPageSelected.
		dotViews = new ImageView[imgs.length];

		// 循环取得小点图片
		for (int i = 0; i < imgs.length; i++) {

			ImageView imageView = new ImageView(this);// 创建一个ImageView, 实例将显示要素
			// Each dot is 50 pixels wide with wrap-content height.
			imageView.setLayoutParams(mParams);// 设置布局参数
			imageView.setImageResource(R.drawable.dot_selector);// 设置图片(作为一个点
																// 点的选择器)

			if (i == 0) {
				// 默认启动时，选中第一个小圆点
				imageView.setSelected(true);
			} else {
				imageView.setSelected(false);
			}

			dotViews[i] = imageView;

			layout.addView(imageView);
		}
	}
}
