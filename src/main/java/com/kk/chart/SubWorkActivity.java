/*
 * Hosts three homework pages in a swipeable pager, with corner views that follow the selected
 * page. onCreate finds the views, makes sure three image folders exist, then builds the pager and
 * sets up a two-tap view whose done state is kept in a stored tag. Each resume asks for the
 * microphone permission. A denial sends the user to the app settings and stops further requests
 * from this instance. Back returns to the main screen, while the help text opens a help screen and
 * keeps this one in the stack.
 */
package com.kk.chart;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hjq.permissions.XXPermissions;
import com.kk.adapter.MyFragmentAdapter;
import com.kk.fragment.SubChFragment;
import com.kk.fragment.SubEngFragment;
import com.kk.fragment.SubMathFragment;
import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.personal.MyPageTransformer;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;
import com.renvoria.FileOperateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SubWorkActivity extends FragmentActivity implements View.OnClickListener {
	private Context mContext;
	private ImageView back;
	private TextView title;
	private TextView right_text;
	private ViewPager work_pager;

	private SubChFragment fragment1;
	private SubMathFragment fragment2;
	private SubEngFragment fragment3;
	/**
	 * Step of the two-tap view: 1 before the first tap, 0 after it. It lives only in this
	 * instance, so a recreated screen starts at 1 again.
	 */
	private int show_flag = 1;

	private LinearLayout ll_corner1;
	private LinearLayout ll_corner2;
	private LinearLayout ll_corner3;
	private LinearLayout ll_corner11;
	private LinearLayout ll_corner22;
	private LinearLayout ll_corner33;
	private ImageView three_view;
	private ImageView four_view;
	private RelativeLayout view1_show;
	/**
	 * Becomes true only after a denial has sent the user to the settings screen, and never goes
	 * back to false for this instance.
	 */
	private boolean mPermissionSettingsOpened = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.sub_work_activity);
		initViewAndListener();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume until the permission settings have been opened once for this screen.
		if (!mPermissionSettingsOpened) {
			requesetContanctsPermissions();
		}
	}

	@SuppressWarnings("unused")
	private void requesetContanctsPermissions() {
		int checkSelfPermission = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO);
		// Asks only when the permission is not yet granted; both rationale branches make the same
		// request with code 1, which onRequestPermissionsResult matches.
		if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
			boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(
					(Activity) mContext, Manifest.permission.RECORD_AUDIO);
			if (shouldShowRequestPermissionRationale) {
				requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, 1);
			} else {
				requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, 1);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 1) {
			// An empty result array is ignored, and a grant needs no action; only a denial reaches
			// the settings path.
			if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				ToolToast.showShort("您还没有授权该权限，请在设置中打开授权");
				// Set before settings open, so the onResume that follows the return from settings
				// does not ask again.
				mPermissionSettingsOpened = true;
				XXPermissions.gotoPermissionSettings(SubWorkActivity.this);
			}
		} else {
			// Other request codes go to the default handling.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	private void initViewPage() {
		fragment1 = new SubChFragment();
		fragment2 = new SubMathFragment();
		fragment3 = new SubEngFragment();
		// List order fixes the page indices used below: SubChFragment at 0, SubMathFragment at 1,
		// SubEngFragment at 2.
		final List<Fragment> list = new ArrayList<Fragment>();
		list.add(fragment1);
		list.add(fragment2);
		list.add(fragment3);

		work_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Each page shows its own single-digit corner plus the double-digit corners of the
				// other two pages; e.g. page 1 shows ll_corner2 with ll_corner11 and ll_corner33.
				// hideView runs first so the previous page's corners are cleared.
				if (arg0 == 0) {
					// 语文页面
					hideView();
					ll_corner1.setVisibility(View.VISIBLE);
					ll_corner22.setVisibility(View.VISIBLE);
					ll_corner33.setVisibility(View.VISIBLE);
				} else if (arg0 == 1) {
					// 数学页面
					hideView();
					ll_corner2.setVisibility(View.VISIBLE);
					ll_corner11.setVisibility(View.VISIBLE);
					ll_corner33.setVisibility(View.VISIBLE);
				} else if (arg0 == 2) {
					// 英语页面
					hideView();
					ll_corner3.setVisibility(View.VISIBLE);
					ll_corner11.setVisibility(View.VISIBLE);
					ll_corner22.setVisibility(View.VISIBLE);
				}
			}
		});

		work_pager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), list));
		// true asks the pager to draw pages from last to first for the transformer.
		work_pager.setPageTransformer(true, new MyPageTransformer());
	}

	private void initViewAndListener() {
		title = (TextView) findViewById(io.rong.imkit.R.id.tv_title);
		title.setText("我的作业");
		back = (ImageView) findViewById(R.id.iv_left_goback);
		// Makes the right-hand area visible so the help text can be tapped.
		findViewById(R.id.rl_right_view).setVisibility(View.VISIBLE);
		right_text = (TextView) findViewById(R.id.tv_right_text);
		right_text.setText("帮助");

		back.setOnClickListener(this);
		right_text.setOnClickListener(this);

		work_pager = (ViewPager) findViewById(R.id.sub_work_pager);

		ll_corner1 = (LinearLayout) findViewById(R.id.ll_corner1);
		ll_corner11 = (LinearLayout) findViewById(R.id.ll_corner11);
		ll_corner2 = (LinearLayout) findViewById(R.id.ll_corner2);
		ll_corner22 = (LinearLayout) findViewById(R.id.ll_corner22);
		ll_corner3 = (LinearLayout) findViewById(R.id.ll_corner3);
		ll_corner33 = (LinearLayout) findViewById(R.id.ll_corner33);

		three_view = (ImageView) findViewById(R.id.iv_three_view);
		four_view = (ImageView) findViewById(R.id.iv_four_view);
		view1_show = (RelativeLayout) findViewById(R.id.rl_view1_show);
		view1_show.setOnClickListener(this);
	}

	private void initData() {
		// Creates the three per-subject image folders if absent, before the pages are built; the
		// boolean from mkdirs is not used.
		String folder = FileOperateUtil.getFolderPath(mContext, FileOperateUtil.TYPE_IMAGE, "kk_chinese");
		String folder_m = FileOperateUtil.getFolderPath(mContext, FileOperateUtil.TYPE_IMAGE, "kk_math");
		String folder_e = FileOperateUtil.getFolderPath(mContext, FileOperateUtil.TYPE_IMAGE, "kk_english");
		File file1 = new File(folder);
		File file2 = new File(folder_m);
		File file3 = new File(folder_e);
		if (!file1.exists()) {
			file1.mkdirs();
		}
		if (!file2.exists()) {
			file2.mkdirs();
		}
		if (!file3.exists()) {
			file3.mkdirs();
		}
		initViewPage();
		// A missing tag reads as 0, so on first use the view is clickable and three_view is shown.
		// Once the second tap stores 1, later launches leave the view unclickable.
		int view_flag = Tools.getTagInt(mContext, "view1_flag", 0);
		if (view_flag == 0) {
			view1_show.setClickable(true);
			three_view.setVisibility(View.VISIBLE);
		} else {
			view1_show.setClickable(false);
		}

	}

	protected void hideView() {
		ll_corner1.setVisibility(View.GONE);
		ll_corner2.setVisibility(View.GONE);
		ll_corner3.setVisibility(View.GONE);

		ll_corner11.setVisibility(View.GONE);
		ll_corner22.setVisibility(View.GONE);
		ll_corner33.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_view1_show:
			// The first tap swaps three_view for four_view. The second tap stores view1_flag 1
			// through Tools, hides four_view and disables further taps, so later launches skip the
			// sequence.
			if (show_flag == 1) {
				// 展开>>>>>>>>>>>>>>
				three_view.setVisibility(View.GONE);
				four_view.setVisibility(View.VISIBLE);
				show_flag = 0;
			} else {
				Tools.setTagInt(mContext, "view1_flag", 1);
				four_view.setVisibility(View.GONE);
				view1_show.setClickable(false);
			}
			break;
		case R.id.iv_left_goback:
			back();
			break;
		case R.id.tv_right_text:
			// 右侧帮助
			Intent intent = new Intent(mContext, SubWorkHelpActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	private void back() {
		// Always goes to the main screen, whichever screen opened this one.
		Intent intent = new Intent(mContext, NMainActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Glide is a shared instance, so this drops all bitmaps Glide holds in memory app-wide,
		// not only this screen's.
		Glide.get(mContext).clearMemory();
	}
}
