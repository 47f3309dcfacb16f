/*
 * Shows one week's study report as swipeable subject pages and lets the user share the report that
 * is currently selected. onCreate reads the user and the report period, then initView builds
 * either a single sample page or three subject pages. Every tab change, whether by tap or by
 * swipe, goes through initAssingmentTitle. That method copies the selected fragment's reportId
 * into the shared Constants.reportId, which the share button and the share callback both read.
 * Leaving the screen through the back key or the back arrow always goes to an explicit parent
 * screen rather than the back stack.
 */
package com.kk.chart;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kk.engine.MyAsyncHttpClient;
import com.kk.engine.WndPopProtocolDoc;
import com.kk.fragment.ChineseReportDetailsFragment;
import com.kk.fragment.EnglishReportDetailsFragment;
import com.kk.fragment.MathematicsReportDetailsFragment;
import com.kk.modmodo.R;
import com.kk.modmodo.voice.PlayVoice;
import com.kk.utils.Constants;
import com.kk.utils.Logger;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @功能 学情报告详情
 */
public class LearnReportDetailsActivity extends FragmentActivity {

	private ImageView iv_highlight1, iv_highlight2, iv_highlight3;
	private ViewPager vp_learn_report_pager;
	private LinearLayout ll_report_title;
	private TextView tv_learn_report_title1, tv_learn_report_title2,tv_learn_report_title3,tvTltleText;
	private RelativeLayout rl_right_image_share;
	private ImageView iv_left_goback;
	private int userId;

	private ArrayList<Fragment> listFragment;
	private ChineseReportDetailsFragment chineseReportFragment;
	private MathematicsReportDetailsFragment mathematicsReportFragment;
	private EnglishReportDetailsFragment englishReportFragment;
	private Context mContext;
	private int year, month, week;
	/**
	 * Labels for weeks 1 to 5, indexed by week - 1; any week above 5 is shown with the last label.
	 */
	private String[] weeks = { "一", "二", "三", "四", "五" };
	/**
	 * When true, only one sample page is built and the subject tabs, highlights and share
	 * listeners are never set up.
	 */
	private boolean isTemplateFlag = false; // 是否示例数据
	private SHARE_MEDIA[] displaylist;
	private UMImage localImage;
	private UMShareListener umShareListener;
	private String shareURL = "";
	private String shareTitle = "我的一周报告，快看看有没有进步哦";
	private String shareBrief = "云老师-学情报告，让孩子进步看得见";
	private String phoneNumber;

	/**
	 * Index of the selected subject tab, 0 to 2, updated on every tab change.
	 */
	public int indexFlag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.learn_report_details_activity);
		mContext = this;
		userId=Tools.getTagInt(mContext, "Uid");
		phoneNumber = Tools.getTagString(mContext, "phoneNumber");
		// The -1 defaults mark extras that are missing; only week is replaced below, and it
		// becomes 1.
		year = getIntent().getIntExtra("year", -1);
		month = getIntent().getIntExtra("month", -1);
		week = getIntent().getIntExtra("week", -1);
		isTemplateFlag = getIntent().getBooleanExtra("isTemplateFlag", false);
		if (week == -1) {
			week = 1;
		}
		initView();
	}

	private void initView() {
		rl_right_image_share = (RelativeLayout) findViewById(R.id.rl_right_image_share);
		iv_left_goback = (ImageView) findViewById(R.id.iv_left_goback);
		iv_left_goback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goBack();
			}
		});
		// The title view is looked up with the id from the io.rong.imkit R class, so the layout
		// must contain a view with that id.
		tvTltleText = (TextView) findViewById(io.rong.imkit.R.id.tv_title);
		tvTltleText.setVisibility(View.VISIBLE);
		ll_report_title = (LinearLayout) findViewById(R.id.ll_report_title);
		if (isTemplateFlag) {
			ll_report_title.setVisibility(View.GONE);
			tvTltleText.setText("示例学情报告");
			initViewPage(isTemplateFlag);
		} else {
			ll_report_title.setVisibility(View.VISIBLE);
			// Pads a month to two digits, so with year 2020, month 3 and week 2 the title reads
			// "2020.03", then the label for week 2, then the title suffix.
			String months = month + "";
			if (month <= 9) {
				months = "0" + month;
			}
			if (week > 5) {
				tvTltleText.setText(year + "." + months + "第" + weeks[4] + "周学情报告");
			} else {
				tvTltleText.setText(year + "." + months + "第" + weeks[week - 1] + "周学情报告");
			}

			iv_highlight1 = (ImageView) findViewById(R.id.iv_highlight1);
			iv_highlight2 = (ImageView) findViewById(R.id.iv_highlight2);
			iv_highlight3 = (ImageView) findViewById(R.id.iv_highlight3);

			tv_learn_report_title1 = (TextView) findViewById(R.id.tv_learn_report_title1);
			tv_learn_report_title2 = (TextView) findViewById(R.id.tv_learn_report_title2);
			tv_learn_report_title3 = (TextView) findViewById(R.id.tv_learn_report_title3);

			// initViewPage must run before initAssingmentTitle(0), because that method reads the
			// fragments and the pager that initViewPage creates.
			initViewPage(isTemplateFlag);
			initAssingmentTitle(0);
			initListener();
			initUMShareListener();
		}
	}

	/**
	 * Resets all three tabs to gray with no highlight, then whitens and highlights the chosen one.
	 * It publishes that subject's reportId for sharing, stops any voice playback and moves the
	 * pager. An index outside 0 to 2 leaves every tab gray and reportId unchanged.
	 */
	private void initAssingmentTitle(int index) {
		indexFlag = index;
		tv_learn_report_title1.setTextColor(mContext.getResources().getColor(R.color.gray_white));
		tv_learn_report_title2.setTextColor(mContext.getResources().getColor(R.color.gray_white));
		tv_learn_report_title3.setTextColor(mContext.getResources().getColor(R.color.gray_white));

		iv_highlight1.setVisibility(View.GONE);
		iv_highlight2.setVisibility(View.GONE);
		iv_highlight3.setVisibility(View.GONE);
		switch (index) {
		case 0:// 语文
			tv_learn_report_title1.setTextColor(mContext.getResources().getColor(R.color.white));
			iv_highlight1.setVisibility(View.VISIBLE);
			Constants.reportId=chineseReportFragment.reportId;
			break;
		case 1:// 数学
			tv_learn_report_title2.setTextColor(mContext.getResources().getColor(R.color.white));
			iv_highlight2.setVisibility(View.VISIBLE);
			Constants.reportId=mathematicsReportFragment.reportId;
			break;
		case 2:// 英语
			tv_learn_report_title3.setTextColor(mContext.getResources().getColor(R.color.white));
			iv_highlight3.setVisibility(View.VISIBLE);
			Constants.reportId=englishReportFragment.reportId;
			break;
		}
		PlayVoice.getInstance().release();
		// When this call comes from a swipe, the pager is already on this index.
		vp_learn_report_pager.setCurrentItem(index);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shared static flags: on resume this screen sets reportDetails false and
		// reportDetailsFull true; goBack clears reportDetailsFull.
		Constants.reportDetails=false;
		Constants.reportDetailsFull=true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The extras are read only in onCreate, so a new intent changes only what later
		// getIntent() calls return, not the period already shown.
		setIntent(intent); // must store the new intent, otherwise getIntent() will
							// return the old one
	}


	private void initListener() {
		rl_right_image_share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A reportId of 0 or less means the selected subject has no report, so a toast
				// appears instead of the share sheet.
				if (Constants.reportId > 0) {
					localImage = new UMImage(getApplicationContext(), BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
					// The share link carries the selected reportId and the stored phone number as
					// query parameters.
					shareURL = "http://wx.school-host.example/m/work_share/report-share.html?reportId=" + Constants.reportId + "&phone=" + phoneNumber;
					Logger.info("学情报告分享的报告：   " + Constants.reportId);
					UMWeb web = new UMWeb(shareURL);
					web.setTitle(shareTitle);
					web.setThumb(localImage);
					web.setDescription(shareBrief);
					// Opens the share panel limited to the targets in displaylist; the outcome is
					// reported to umShareListener.
					new ShareAction(LearnReportDetailsActivity.this).withMedia(web).setDisplayList(displaylist).setCallback(umShareListener).open();
				} else {
					ToolToast.showShort("该科目暂无学情报告");
				}
			}
		});

		tv_learn_report_title1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				initAssingmentTitle(0);
			}
		});

		tv_learn_report_title2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				initAssingmentTitle(1);
			}
		});

		tv_learn_report_title3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				initAssingmentTitle(2);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results from screens opened by the share SDK back to it, which needs them to
		// finish a share and call the listener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	private void initUMShareListener() {
		// Switches off the share SDK's Log output.
		Log.LOG = false;
		displaylist = new SHARE_MEDIA[] { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ };
		/** 分享监听器 */
		umShareListener = new UMShareListener() {
			@Override
			public void onStart(SHARE_MEDIA share_media) {
				Logger.info(share_media + " 分享onStart" + Constants.reportId);
			}

			@Override
			public void onResult(SHARE_MEDIA platform) {
				Logger.info(platform + " 分享成功啦");
				ToolToast.showLong(platform + " 分享成功啦");
				// Only a successful share is reported to the server, with the reportId selected at
				// that moment and the current user id.
				WndPopProtocolDoc.addShareReport(MyAsyncHttpClient.getInstance(), Constants.reportId, userId);
			}

			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
				Logger.info(platform + " 分享失败啦");
				ToolToast.showLong(platform + " 分享失败啦");
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Logger.info(platform + " 分享取消了");
				ToolToast.showLong(platform + " 分享取消了");
			}
		};
	}

	/**
	 * 初始化ViewPage控件
	 * 
	 * @param isTemplateFlag
	 */
	private void initViewPage(boolean isTemplateFlag) {

		vp_learn_report_pager = (ViewPager) findViewById(R.id.vp_learn_report_pager);
		// There are at most three pages, so a limit of 2 keeps every page alive and switching tabs
		// does not recreate the fragments.
		vp_learn_report_pager.setOffscreenPageLimit(2);

		//添加页卡Fragment进集合
		listFragment = new ArrayList<Fragment>();
		chineseReportFragment = new ChineseReportDetailsFragment();
		// The period is set directly on the fragment fields before the fragments are attached.
		// Only the Chinese page receives isTemplateFlag, and it is the only page in sample mode.
		chineseReportFragment.year=year;
		chineseReportFragment.month=month;
		chineseReportFragment.week=week;
		chineseReportFragment.isTemplateFlag=isTemplateFlag;
		listFragment.add(chineseReportFragment);
		if (!isTemplateFlag) {
			// The share button is made visible only for real reports.
			rl_right_image_share.setVisibility(View.VISIBLE);
			mathematicsReportFragment = new MathematicsReportDetailsFragment();
			mathematicsReportFragment.year=year;
			mathematicsReportFragment.month=month;
			mathematicsReportFragment.week=week;
			englishReportFragment = new EnglishReportDetailsFragment();
			englishReportFragment.year=year;
			englishReportFragment.month=month;
			englishReportFragment.week=week;
			listFragment.add(mathematicsReportFragment);
			listFragment.add(englishReportFragment);
		}

		//Fragment适配器
		MyPageAdapter adapter = new MyPageAdapter(getSupportFragmentManager(), listFragment);
		//设置适配器
		vp_learn_report_pager.setAdapter(adapter);
		vp_learn_report_pager.setCurrentItem(0);
		//设置ViewPager页面滚动监听器
		vp_learn_report_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int state) {
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			public void onPageSelected(int position) {
				// A swipe updates the tab styling and reportId in the same way as tapping a tab.
				initAssingmentTitle(position);
			}
		});
	}

	// ViewPage适配器
	public class MyPageAdapter extends FragmentPagerAdapter {
		/**
		 * The pre-built fragments, in tab order: Chinese, then mathematics, then English.
		 */
		private List<Fragment> listFragment;

		public MyPageAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * This is the constructor used here; the list it gets decides the page count, 1 in sample
		 * mode and 3 otherwise.
		 */
		public MyPageAdapter(FragmentManager fm, List<Fragment> listFragment) {
			super(fm);
			this.listFragment = listFragment;
		}

		@Override
		public int getCount() {
			return listFragment.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the pre-built instance. FragmentPagerAdapter calls this only when the
			// fragment for that position is not already in the manager.
			return listFragment.get(position);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down half of a back press is handled, and it is consumed, so the default
		// back behaviour never runs here.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) { //按下的如果是BACK
			goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void goBack() {
		// Clears the full-details flag before leaving, so it stays true only while this screen is
		// resumed.
		Constants.reportDetailsFull=false;
		Intent intent = null;
		// A sample report returns to OpenServerActivity and a real report returns to the report
		// list; the explicit start plus finish replaces the normal back-stack return.
		if (isTemplateFlag) {
			intent = new Intent(mContext, OpenServerActivity.class);
		} else {
			intent = new Intent(mContext, LearnReportActivity.class);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any voice still playing from a report page and drops Glide's in-memory image cache
		// for this screen's images.
		PlayVoice.getInstance().release();
		Glide.get(mContext).clearMemory();
	}
}
