/*
 * A dialog that collects a student's profile across pages and uploads it: avatar, name and sex on
 * the first page, area and grade on the second, and three textbook versions on the third. The
 * third page is shown only when isMasterFlag is false. Clicks on each page go through onClick,
 * which checks the current page's fields before moving the pager on with setCurrentItem. Sex,
 * grade and textbook all share one wheel overlay (rl_wv), and isSexFlag and textbookIndex record
 * which field the wheel will fill. Network replies and page changes arrive as messages in
 * uiHandler. Message 608 fills textbookData, and message 607 carries the upload result, which
 * closes this dialog and reports the outcome.
 */
package com.kk.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kk.bean.TextBookVersions;
import com.kk.engine.HomeworkProtocolDoc;
import com.kk.modmodo.R;
import com.kk.personal.CircularImage;
import com.kk.utils.ConvertUtils;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.loopj.android.http.AsyncHttpClient;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * uiHandler is an anonymous inner Handler that holds a reference to the dialog, and this
 * annotation silences the lint warning about it.
 */
@SuppressLint("HandlerLeak")
public class EditStudentInfoDialog extends Dialog implements
		android.view.View.OnClickListener {
	private Context mContext;
	private RelativeLayout rl_wv;
	private RelativeLayout rl_wv_cancel;
	private RelativeLayout rl_wv_ok;
	private Wheel2View view_wheel;
	/**
	 * This value and minMoveY are only passed on to the result dialog that is created after an
	 * upload.
	 */
	private int minMoveX;
	private int minMoveY;
	/**
	 * This is the caller's handler, which is handed to the result dialog; this class only posts to
	 * its own uiHandler.
	 */
	private Handler handler;
	/**
	 * Index 0 is the option that the submit paths map to sex = 1.
	 */
	private String[] sexData = { "男", "女" };// 性别

	/**
	 * Chooses what the shared wheel is showing: 1 for sex, 2 for grade, 3 for textbook. The
	 * rl_wv_ok branch reads it to decide which field gets the selected index.
	 */
	private int isSexFlag = 1;// 属性判定
	/**
	 * Index i is sent as grade i + 1, so picking the third entry (index 2) uploads grade 3.
	 */
	private String[] gradeData = { "一年级（学前）", "二年级", "三年级", "四年级", "五年级",
			"六年级", "七年级", "八年级", "九年级" };
	private RelativeLayout rl_submit;// 确定
	private CircularImage iv_student_icon; // 头像
	private ImageView iv_student_bg_icon; // 背景头像
	private TextView tv_next_step_b;// 下一步
	private NoScrollViewPager vp_student_info_pager;// 滑动View
	private List<View> mListViews; // 分页view的集合
	private View viewA, viewB, viewC;// 分页view
	private EditText et_name;
	private EditText et_sex;
	private EditText et_area;
	private EditText et_grade;
	private EditText et_textbook1;
	private EditText et_textbook2;
	private EditText et_textbook3;

	private View line_name;
	private View line_sex;
	private View line_area;
	private View line_grade;
	private View line_textbook1;
	private View line_textbook2;
	private View line_textbook3;

	private LinearLayout ll_liner; // 显示城市选择器布局
	private CityPicker cityPicker; // 城市选择器

	private String studentName;
	private String studentSex;
	private String studentArea;
	private String studentGrade;
	/**
	 * The 1-based grade taken from the wheel; it stays 0 until a grade is chosen.
	 */
	private int grade;
	/**
	 * These three defaults seed the city picker's starting position and are replaced by each
	 * selection made in the picker.
	 */
	private String citySelected0 = "广东省";
	private String citySelected1 = "深圳市";
	private String citySelected2 = "南山区";

	private TextView tv_name, tv_sex, tv_area, tv_grade;

	/**
	 * Stays null until message 608 arrives; until then setTextBook returns at once, so the
	 * textbook fields do nothing when tapped.
	 */
	private String[] textbookData;
	/**
	 * chBook, enBook and mtBook hold the 1-based wheel index for each textbook field and are 0
	 * until chosen. The master path overwrites all three with 1.
	 */
	private int chBook;
	private int enBook;
	private int mtBook;
	/**
	 * Records which of the three textbook fields, numbered 1 to 3, the wheel confirmation writes
	 * into.
	 */
	private int textbookIndex = 1;

	/**
	 * The three flags track whether each textbook field is non-empty. rl_submit is visible only
	 * while all three are true.
	 */
	private boolean isTextBookFlag1 = false;
	private boolean isTextBookFlag2 = false;
	private boolean isTextBookFlag3 = false;

	/**
	 * This is the only image file that setBitmap loads.
	 */
	private String headfilepath = Environment.getExternalStorageDirectory()
			+ "/kk_head/kk_student.jpg";
	/**
	 * Stays true until setBitmap decodes the head image, and the first page's next button is
	 * blocked while it is true.
	 */
	private boolean isStudentIconFlag = true; // 选中图片后，文字会进行隐藏
	/**
	 * Set to true when an upload reply has errorCode 0, then passed to the result dialog.
	 */
	private boolean isSuueedFlag = false;
	private AsyncHttpClient client;
	private boolean isShowFlag = false;
	/**
	 * Built from btpAvatar just before an upload, so it remains null if no picture was ever
	 * loaded.
	 */
	private ByteArrayInputStream avatar;
	private int userID;
	private Bitmap btpAvatar;
	private  TextView tv_textbook1;
	private  TextView tv_textbook2;
	private  TextView tv_textbook3;
	/**
	 * Starts at 0 and is set to 1 when the sex field holds the first sexData entry at submit time.
	 */
	private int sex = 0;
	/**
	 * When true, the pager holds only two pages and the second page's button uploads directly with
	 * default textbook values.
	 */
	private boolean isMasterFlag = false;
	/**
	 * Used by the constructor to force the keyboard open and by message 101 to hide it again on a
	 * page change.
	 */
	private InputMethodManager imm;

	public EditStudentInfoDialog(Context context, int minMoveX, int minMoveY,
			Handler handler, boolean isMasterFlag) {
		// Field initializers, uiHandler among them, run right after this super call, so the
		// handler already exists when the textbook request below is started.
		super(context, R.style.myDialog);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		editView = inflater.inflate(R.layout.edit_student_info_dialog, null);
		setContentView(editView);
		mContext = context;
		this.minMoveX = minMoveX;
		this.minMoveY = minMoveY;
		this.handler = handler;
		this.isMasterFlag = isMasterFlag;
		Window dialogWindow = getWindow();
		// The window is full width and only as tall as its content, pinned to the top of the
		// screen.
		dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogWindow.setGravity(Gravity.TOP);
		setCanceledOnTouchOutside(true);
		// The user id is read once here and sent with every upload.
		userID = Tools.getTagInt(mContext, "Uid");
		client = new AsyncHttpClient();
		// The views must be built before the request, because its reply (608) is handled by
		// uiHandler, and later messages touch these views.
		initView();
		// Its reply arrives in uiHandler as message 608, which fills textbookData.
		HomeworkProtocolDoc.getTextBooksInfo(client, uiHandler);

		imm = (InputMethodManager) mContext
				 .getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED opens the soft keyboard as soon as the dialog is built, before any field is
		// tapped.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}
	private View editView;
	/**
	 * Wires the shared wheel overlay and inflates the three page layouts, then connects every
	 * page's buttons, fields and watchers to this dialog.
	 */
	private void initView() {
		vp_student_info_pager = (NoScrollViewPager) findViewById(R.id.vp_student_info_pager);
		vp_student_info_pager.setNoScroll(true);
		rl_wv = (RelativeLayout) findViewById(R.id.rl_wv);
		rl_wv_cancel = (RelativeLayout) findViewById(R.id.rl_wv_cancel);
		rl_wv_ok = (RelativeLayout) findViewById(R.id.rl_wv_ok);
		rl_wv.setOnClickListener(this);
		rl_wv_cancel.setOnClickListener(this);
		rl_wv_ok.setOnClickListener(this);
		view_wheel = (Wheel2View) findViewById(R.id.view_wheel);
		ll_liner = (LinearLayout) findViewById(R.id.ll_liner);

		getLayoutInflater();
		LayoutInflater lf = LayoutInflater.from(mContext);

		viewA = lf.inflate(R.layout.edit_student_info_dialog_a, null);
		viewB = lf.inflate(R.layout.edit_student_info_dialog_b, null);
		viewC = lf.inflate(R.layout.edit_student_info_dialog_c, null);
		mListViews = new ArrayList<View>();
		mListViews.add(viewA);
		mListViews.add(viewB);
		// In master mode page C is left out of the adapter, so the pager has two pages. viewC is
		// still inflated and wired below, so its fields are never null.
		if (!isMasterFlag) {
			mListViews.add(viewC);
		}
		vp_student_info_pager.setAdapter(new MyViewPagerAdapter(mListViews));

		// Each page change is posted as message 101, so the keyboard hiding and underline
		// colouring are done in uiHandler.
		vp_student_info_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int page) {
				Message msg = new Message();
				msg.what = 101;
				Bundle data = new Bundle();
				data.putInt("pageIndex", page);
				msg.setData(data);
				uiHandler.sendMessage(msg);

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		viewA.findViewById(R.id.rl_next_step_a).setOnClickListener(this);

		viewA.findViewById(R.id.rl_icon_view).setOnClickListener(this);

		iv_student_bg_icon = (ImageView) viewA
				.findViewById(R.id.iv_student_bg_icon);
		iv_student_icon = (CircularImage) viewA
				.findViewById(R.id.iv_student_icon);
		tv_name = (TextView) viewA.findViewById(R.id.tv_name);
		tv_sex = (TextView) viewA.findViewById(R.id.tv_sex);
		et_name = (EditText) viewA.findViewById(R.id.et_name);
		et_sex = (EditText) viewA.findViewById(R.id.et_sex);

		// A field that cannot take focus opens the wheel through onClick instead of the keyboard.
		// The area, grade and textbook fields below use the same pattern.
		et_sex.setFocusable(false);
		et_sex.setOnClickListener(this);

		line_name = viewA.findViewById(R.id.line_name);
		line_sex = viewA.findViewById(R.id.line_sex);

		// Gaining focus highlights the name underline and resets the sex underline; losing it
		// resets only the name underline.
		et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					line_name.setBackgroundColor(mContext.getResources()
							.getColor(R.color.toolbar));
					line_sex.setBackgroundColor(mContext.getResources()
							.getColor(R.color.dialog_line));
				} else {
					line_name.setBackgroundColor(mContext.getResources().getColor(R.color.dialog_line));
				}
			}
		});

		addTextChange(et_name, tv_name);
		addTextChange(et_sex, tv_sex);

		viewB.findViewById(R.id.rl_next_step_b).setOnClickListener(this);
		viewB.findViewById(R.id.rl_up_step_b).setOnClickListener(this);

		tv_next_step_b = (TextView) viewB.findViewById(R.id.tv_next_step_b);
		tv_area = (TextView) viewB.findViewById(R.id.tv_area);
		tv_grade = (TextView) viewB.findViewById(R.id.tv_grade);

		et_area = (EditText) viewB.findViewById(R.id.et_area);
		et_grade = (EditText) viewB.findViewById(R.id.et_grade);
		line_area = viewB.findViewById(R.id.line_area);
		line_grade = viewB.findViewById(R.id.line_grade);

		et_area.setOnClickListener(this);
		et_area.setFocusable(false);
		et_grade.setOnClickListener(this);
		et_grade.setFocusable(false);

		// Besides toggling its label, this watcher shortens long area text for display. For
		// example, an 18-character text becomes its first 13 characters plus "..", which is 15
		// characters. The resulting setText fires the watcher again, but 15 is not over 15, so it
		// stops. The values that are uploaded come from the citySelected fields, not from this
		// text.
		et_area.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() <= 0) {
					tv_area.setVisibility(View.INVISIBLE);
				} else {
					tv_area.setVisibility(View.VISIBLE);
					if (s.length() > 15) {
						String str = et_area.getText().toString()
								.substring(0, 13);
						et_area.setText(str + "..");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		addTextChange(et_grade, tv_grade);

		rl_submit = (RelativeLayout) viewC.findViewById(R.id.rl_submit);
		rl_submit.setOnClickListener(this);
		viewC.findViewById(R.id.rl_up_step_c).setOnClickListener(this);
		tv_textbook1 = (TextView) viewC.findViewById(R.id.tv_textbook1);
		tv_textbook2 = (TextView) viewC.findViewById(R.id.tv_textbook2);
		tv_textbook3 = (TextView) viewC.findViewById(R.id.tv_textbook3);
		et_textbook1 = (EditText) viewC.findViewById(R.id.et_textbook1);
		et_textbook2 = (EditText) viewC.findViewById(R.id.et_textbook2);
		et_textbook3 = (EditText) viewC.findViewById(R.id.et_textbook3);

		// Each textbook watcher updates its own flag and then rechecks all three, so the submit
		// button appears only when every textbook field has text.
		et_textbook1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				if (s.length() <= 0) {
					isTextBookFlag1 = false;
				} else {
					isTextBookFlag1 = true;
				}

				if (isTextBookFlag1 && isTextBookFlag2 && isTextBookFlag3) {
					rl_submit.setVisibility(View.VISIBLE);
				} else {
					rl_submit.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		et_textbook2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				if (s.length() <= 0) {
					isTextBookFlag2 = false;
				} else {
					isTextBookFlag2 = true;
				}

				if (isTextBookFlag1 && isTextBookFlag2 && isTextBookFlag3) {
					rl_submit.setVisibility(View.VISIBLE);
				} else {
					rl_submit.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		et_textbook3.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				if (s.length() <= 0) {
					isTextBookFlag3 = false;
				} else {
					isTextBookFlag3 = true;
				}

				if (isTextBookFlag1 && isTextBookFlag2 && isTextBookFlag3) {
					rl_submit.setVisibility(View.VISIBLE);
				} else {
					rl_submit.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		et_textbook1.setFocusable(false);
		et_textbook1.setOnClickListener(this);
		et_textbook2.setFocusable(false);
		et_textbook2.setOnClickListener(this);
		et_textbook3.setFocusable(false);
		et_textbook3.setOnClickListener(this);

		line_textbook1 = viewC.findViewById(R.id.line_textbook1);
		line_textbook2 = viewC.findViewById(R.id.line_textbook2);
		line_textbook3 = viewC.findViewById(R.id.line_textbook3);

		// These label watchers sit next to the flag watchers added above; both kinds run on every
		// text change.
		addTextChange(et_textbook1, tv_textbook1);
		addTextChange(et_textbook2, tv_textbook2);
		addTextChange(et_textbook3, tv_textbook3);

	}

	// 输入框有内容时显示对应的标签，否则隐藏
	private void addTextChange(final EditText editText, final TextView textView) {
		// Shows the label while the field has text and hides it when the field is empty, keeping
		// its space in the layout.
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				if (s.length() <= 0) {
					textView.setVisibility(View.INVISIBLE);
				} else {
					textView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * A single click handler for every button and picker field on all pages, chosen by view id.
	 * Each validation branch shows a toast and returns early when it fails.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rl_submit:// 提交
			studentName = et_name.getText().toString().trim();
			studentSex = et_sex.getText().toString();
			if (studentSex.equals("男")) {
				sex = 1;
			}
			// Without a decoded bitmap, avatar keeps whatever value it already had, which is null
			// at first.
			if (btpAvatar != null) {
				byte[] avatarByte = ConvertUtils.getBitmapByte(btpAvatar);
				avatar = new ByteArrayInputStream(avatarByte);
			}
			isShowFlag = true;
			// The server reply comes back to uiHandler as message 607.
			HomeworkProtocolDoc.UpLoadUserStudentFull(client, userID,
					studentName, sex, grade, citySelected0, citySelected1,
					citySelected2, chBook, enBook, mtBook, avatar,
					uiHandler, "/student");

			break;
		case R.id.rl_wv: // 外层

			rl_wv.setVisibility(View.GONE);

			break;
		case R.id.rl_wv_cancel: // 取消

			rl_wv.setVisibility(View.GONE);
			break;
		case R.id.rl_wv_ok: // 确定

			rl_wv.setVisibility(View.GONE);
			// The index refers to whichever list was last passed to setItems, and isSexFlag says
			// which list that was.
			int index = view_wheel.getSeletedIndex();
			if (isSexFlag == 1) {
				et_sex.setText("");
				et_sex.setText(sexData[index]);
			} else if (isSexFlag == 2) {
				// This uses the same 1-based mapping as gradeData: index 0 sends grade 1.
				grade = index + 1;
				et_grade.setText(gradeData[index]);
			} else if (isSexFlag == 3) {
				String textbook = textbookData[index];
				// textbookIndex was set by setTextBook, so the selection goes to the field that
				// opened the wheel. A value outside 1 to 3 writes nothing.
				switch (textbookIndex) {
				case 1:
					et_textbook1.setText(textbook);
					chBook = index + 1;
					break;
				case 2:
					et_textbook2.setText(textbook);
					enBook = index + 1;
					break;
				case 3:
					et_textbook3.setText(textbook);
					mtBook = index + 1;
					break;
				}

			}
			break;

		case R.id.rl_next_step_a:// 下一步--------------------------
			// The avatar is checked first, so a missing picture is reported before the name and
			// sex.
			if (isStudentIconFlag) {
				ToolToast.showShort( "头像不能为空");
				return;
			}
			studentName = et_name.getText().toString().trim();
			studentSex = et_sex.getText().toString();

			if (studentName == null || studentName.equals("")) {
				ToolToast.showShort( "姓名不能为空");
				return;
			}
			if (studentSex == null || studentSex.equals("")) {
				ToolToast.showShort( "性别不能为空");
				return;
			}
			HideKeyboard(v);
			// In master mode the second page is the last one, so its button is relabelled because
			// that step uploads.
			if (isMasterFlag) {
				tv_next_step_b.setText("完成");
			}
			vp_student_info_pager.setCurrentItem(1);
			break;
		case R.id.rl_icon_view: // 头像按钮
			// This call is not null-checked, so setOnButtonClickListener must be called before the
			// avatar area can be tapped. Once the picture file exists, setBitmap must run before
			// the first page will pass its avatar check.
			onButtonClickListener.take();
			HideKeyboard(v);
			break;
		case R.id.et_sex: // 性别
			HideKeyboard(v);
			line_name.setBackgroundColor(mContext.getResources().getColor(
					R.color.dialog_line));
			line_sex.setBackgroundColor(mContext.getResources().getColor(
					R.color.toolbar));

			// Opens the shared wheel with the sex list, starting at the first entry, and sets
			// isSexFlag so that confirming writes to et_sex.
			rl_wv.setVisibility(View.VISIBLE);
			isSexFlag = 1;
			view_wheel.setItems(Arrays.asList(sexData));
			view_wheel.setSeletion(0);
			view_wheel.postInvalidate();
			break;
		case R.id.rl_up_step_b: // 上一步按钮

			vp_student_info_pager.setCurrentItem(0);
			break;
		case R.id.rl_next_step_b: // 下一步按钮------------------------

			studentArea = et_area.getText().toString();
			studentGrade = et_grade.getText().toString();
			if (studentArea == null || studentArea.equals("")) {
				ToolToast.showShort( "地区不能为空");
				return;
			}
			if (studentGrade == null || studentGrade.equals("")) {
				ToolToast.showShort( "年级不能为空");
				return;
			}
			HideKeyboard(v);
			// Master mode uploads from this page. Page C is skipped, so all three textbook values
			// are forced to 1.
			if (isMasterFlag) {
				studentSex = et_sex.getText().toString();
				if (studentSex.equals("男")) {
					sex = 1;
				}
				if (btpAvatar != null) {
					byte[] avatarByte = ConvertUtils.getBitmapByte(btpAvatar);
					avatar = new ByteArrayInputStream(avatarByte);
				}
				isShowFlag = true;
				ToolToast.showShort("上传服务器学生信息");
				chBook = 1;
				enBook = 1;
				mtBook = 1;
				HomeworkProtocolDoc.UpLoadUserStudentFull(client, userID,
						studentName, sex, grade, citySelected0,
						citySelected1, citySelected2, chBook, enBook,
						mtBook, avatar, uiHandler, "/student");
			} else {
				// Otherwise the pager moves to the textbook page, and the first textbook underline
				// is highlighted as the starting field.
				vp_student_info_pager.setCurrentItem(2);
				line_textbook1.setBackgroundColor(mContext.getResources()
						.getColor(R.color.toolbar));
				line_textbook2.setBackgroundColor(mContext.getResources()
						.getColor(R.color.dialog_line));
				line_textbook3.setBackgroundColor(mContext.getResources()
						.getColor(R.color.dialog_line));
			}

			break;

		case R.id.et_area: // 城市

			setCityData();
			break;
		case R.id.et_grade: // 年级

			line_area.setBackgroundColor(mContext.getResources().getColor(R.color.dialog_line));
			line_grade.setBackgroundColor(mContext.getResources().getColor(R.color.toolbar));

			rl_wv.setVisibility(View.VISIBLE);
			isSexFlag = 2;
			view_wheel.setItems(Arrays.asList(gradeData));
			view_wheel.setSeletion(0);
			view_wheel.postInvalidate();
			break;
		case R.id.rl_up_step_c: // 上一步按钮
			// Closes the wheel before going back so that it does not stay open over page B.
			rl_wv.setVisibility(View.GONE);
			HideKeyboard(v);
			vp_student_info_pager.setCurrentItem(1);

			break;

		case R.id.et_textbook1:
			HideKeyboard(v);
			setTextBook(1);
			break;

		case R.id.et_textbook2:
			HideKeyboard(v);
			setTextBook(2);
			break;

		case R.id.et_textbook3:
			HideKeyboard(v);
			setTextBook(3);
			break;

		}

	}

	/**
	 * Hides the keyboard using the tapped view's window token; nothing is done when the input
	 * method is not active.
	 */
	private void HideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}

	}

	// 声明UI主线程的Handler
	private Handler uiHandler = new Handler() {
		// Runs on the thread that created the dialog. Message 607 is an upload reply, 608 is the
		// textbook list, 104 and 404 open the result dialog directly, and 101 is a page change.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 607: // 提交学生信息结果
				// The edit dialog is closed before the reply is parsed, so a result toast or
				// dialog is all that remains on screen.
				dismiss();
				String UpLoadUserStudentFull = msg.getData().getString("UpLoadUserStudentFull");
				// An empty reply skips parsing and leaves isSuueedFlag as it was. The bundle must
				// contain this key, because a null string would throw here.
				if (!UpLoadUserStudentFull.equals("")) {
					try {
						JSONObject jsonObj = new JSONObject(UpLoadUserStudentFull);
						int errorCode = jsonObj.optInt("errorCode");
						if (errorCode == 0) {
							isSuueedFlag = true;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (isMasterFlag) {
					if (isSuueedFlag) {
						ToolToast.showLong("提交成功");
					} else {
						ToolToast.showLong("提交失败");
					}
				} else {
					// On success the result dialog cannot be cancelled by touching outside or
					// pressing back; after a failure it can be dismissed.
					submitSF = new SubmitStudentInfoDialog_SF(mContext, minMoveX,
							minMoveY, isSuueedFlag, handler);
					if (isSuueedFlag) {
						submitSF.setCanceledOnTouchOutside(false);
						submitSF.setCancelable(false);
					}
					submitSF.show();

				}

				break;
			case 608: //获取教材信息
				String gradeInfo = msg.getData().getString("textBooksInfo");
				Gson gson = new Gson();
				TextBookVersions textBookVersions = gson.fromJson(gradeInfo,TextBookVersions.class);
				// If the server reports a non-zero errorCode, the local list of eight names below
				// is used, so textbook indexes then refer to those positions.
				if (textBookVersions.getErrorCode() == 0) {
					TextBookVersions.Content content = textBookVersions.getContent();
					ArrayList<TextBookVersions.Content.Textbooks> grades = content.getTextbooks();
					textbookData = new String[grades.size()];
					for (int i = 0; i < grades.size(); i++) {
						textbookData[i] = grades.get(i).getName();
					}
				} else {
					textbookData = new String[] { "人教版", "苏教版", "北师大版", "泸教版",
							"鲁教版", "冀教版", "浙教版", "粤教版", };
				}

				break;
			// This and the 404 case open the result dialog without parsing anything, using
			// isSuueedFlag as it currently stands.
			case 104: // 提交
				dismiss();
				submitSF = new SubmitStudentInfoDialog_SF(mContext, minMoveX,
						minMoveY, isSuueedFlag, handler);
				submitSF.show();
				break;
			case 404: // 提交
				dismiss();
				submitSF = new SubmitStudentInfoDialog_SF(mContext, minMoveX,
						minMoveY, isSuueedFlag, handler);
				submitSF.show();
				break;

			case 101: // 切换分页
				int pageIndex = msg.getData().getInt("pageIndex");
				// The keyboard is hidden using the name field's window token, since the soft
				// keyboard was forced open in the constructor.
				imm.hideSoftInputFromWindow(et_name.getWindowToken(), 0);
				switch (pageIndex) {
				case 0:

					break;
				// Page 1 highlights the area underline. Any page past 1, in practice the textbook
				// page, highlights the first textbook underline; page 0 only hides the keyboard.
				case 1:
					vp_student_info_pager.setCurrentItem(1);
					line_area.setBackgroundColor(mContext.getResources().getColor(R.color.toolbar));
					line_grade.setBackgroundColor(mContext.getResources().getColor(R.color.dialog_line));

					break;
				default:
					line_textbook1.setBackgroundColor(mContext.getResources().getColor(R.color.toolbar));
					line_textbook2.setBackgroundColor(mContext.getResources().getColor(R.color.dialog_line));
					line_textbook3.setBackgroundColor(mContext.getResources().getColor(R.color.dialog_line));
					break;
				}
				break;
			}
		}
	};


	/**
	 * 设置图像
	 */
	public void setBitmap() {
		// Decodes the head image file into btpAvatar and shows it; nothing happens when the file
		// does not exist.
		File file = new File(headfilepath);
		if (file.exists()) {
			try {
				InputStream is = new FileInputStream(headfilepath);
				// 将流转化为bitmap
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// inSampleSize 4 decodes at a quarter of the width and height, so a 2000x1600
				// photo becomes 500x400. RGB_565 uses 2 bytes per pixel, so that bitmap takes
				// about 400 KB.
				opts.inTempStorage = new byte[100 * 1024];
				opts.inPreferredConfig = Bitmap.Config.RGB_565;
				opts.inPurgeable = true;
				opts.inSampleSize = 4;
				opts.inInputShareable = true;
				try {
					btpAvatar = BitmapFactory.decodeStream(is, null, opts);
				} finally {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				iv_student_icon.setImageBitmap(btpAvatar);
				iv_student_bg_icon.setVisibility(View.GONE);
				// Clearing the flag here is what lets the first page's next button pass.
				isStudentIconFlag = false;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 初始化城市选择器
	 */
	private void setCityData() {
		// Highlights the area underline, then builds a new city picker each time. The picker is
		// seeded with the last selection, so reopening it shows the previous choice.
		line_area.setBackgroundColor(mContext.getResources().getColor(R.color.toolbar));
		line_grade.setBackgroundColor(mContext.getResources().getColor(R.color.dialog_line));
		// Any earlier picker is hidden before it is replaced, so two pickers are never shown in
		// ll_liner at once.
		if (cityPicker != null) {
			cityPicker.hide();
			cityPicker = null;
		}

		// Only the province column wraps around; the city and district columns stop at their ends,
		// and five rows are visible in each.
		cityPicker = new CityPicker.Builder(mContext).textSize(20).titleTextColor("#9b9b9b").backgroundPop(0)
				.province(citySelected0).city(citySelected1).district(citySelected2).textColor(Color.parseColor("#000000")).provinceCyclic(true).cityCyclic(false).districtCyclic(false).visibleItemsCount(5).itemPadding(10).build();
		cityPicker.show(ll_liner);
		// 监听方法，获取选择结果
		cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
			@Override
			public void onSelected(String... citySelected) {
				et_area.setText("");
				// The three parts are stored separately for the upload, and the field shows them
				// joined, subject to the shortening watcher on et_area.
				citySelected0 = citySelected[0];
				citySelected1 = citySelected[1];
				citySelected2 = citySelected[2];
				et_area.setText(citySelected[0] + citySelected[1]+ citySelected[2]);
			}

			@Override
			public void onCancel() {

				if (cityPicker != null) {
					cityPicker.hide();
					cityPicker = null;
				}
			}
		});

	}

	/**
	 * Opens the wheel with the textbook names for field 1, 2 or 3 and highlights only that field's
	 * underline.
	 */
	private void setTextBook(int textBookIndex) {
		if (textbookData == null) {
			return;
		}
		isSexFlag = 3;
		textbookIndex = textBookIndex;

		rl_wv.setVisibility(View.VISIBLE);
		view_wheel.setItems(Arrays.asList(textbookData));
		view_wheel.setSeletion(0);
		view_wheel.postInvalidate();

		// All three underlines are reset first so that only the chosen field stays highlighted.
		line_textbook1.setBackgroundColor(mContext.getResources().getColor(R.color.dialog_line));
		line_textbook2.setBackgroundColor(mContext.getResources().getColor(R.color.dialog_line));
		line_textbook3.setBackgroundColor(mContext.getResources().getColor(R.color.dialog_line));
		switch (textBookIndex) {
		case 1:
			line_textbook1.setBackgroundColor(mContext.getResources().getColor(R.color.toolbar));
			break;
		case 2:
			line_textbook2.setBackgroundColor(mContext.getResources().getColor(R.color.toolbar));
			break;
		case 3:
			line_textbook3.setBackgroundColor(mContext.getResources().getColor(R.color.toolbar));
			break;
		}

	}

	/**
	 * Pages are the prebuilt views themselves, so instantiateItem returns the view and
	 * isViewFromObject compares by identity. The same view objects are added back each time a page
	 * is recreated.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view is inserted at child index 0 of the container; the pager positions it by
			// its adapter position, not by child order.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/*------------------------------------点击事件监听------------------------------------*/
	private OnButtonClickListener onButtonClickListener;

	/**
	 * 设置点击事件监听
	 * 
	 */
	public interface OnButtonClickListener {
		// 头像按钮
		void take();
	}

	/**
	 * Returns the listener set by the owner, which is null until setOnButtonClickListener is
	 * called.
	 */
	public OnButtonClickListener getOnButtonClickListener() {
		return onButtonClickListener;
	}

	/**
	 * This must be called before the avatar area is tapped, because onClick calls take() without a
	 * null check.
	 */
	public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
		this.onButtonClickListener = onButtonClickListener;
	}
	/*------------------------------------提交的对话框的属性------------------------------------*/
	private SubmitStudentInfoDialog_SF submitSF;

}
