package com.kk.modmodo.wifi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.kk.adapter.BabyInterestAdapter;
import com.kk.adapter.RecordBabyAdapter;
import com.kk.bean.Characters;
import com.kk.bean.Children;
import com.kk.bean.UserCharacters;
import com.kk.engine.DeployUserLampsInfo;
import com.kk.modmodo.MyApplication;
import com.kk.modmodo.R;
import com.kk.personal.BabyHeadNameDialog;
import com.kk.personal.PhotoChooseDialog;
import com.kk.utils.Constants;
import com.kk.utils.ConvertUtils;
import com.kk.utils.GetImagePath;
import com.kk.utils.Logger;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;
import com.kk.view.DeleteBabyAlertDialog;
import com.kk.view.DeleteBabyAlertDialog.OnDeleteBabyAlertClickListener;
import com.kk.view.GradeSelectDialog;
import com.kk.view.GradeSelectDialog.OnSelectGradeSubmitListener;
import com.kk.view.XCFlowLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 录入/修改宝贝信息 */
public class InputBabyInformationActivity extends Activity implements PhotoChooseDialog.OnButtonClickListener {

	private GridView babyInterest;
	private GridView babyRelative;
	private GridView babyRelativeAge;
	private RecordBabyAdapter age_adapter;
	private BabyInterestAdapter interest_adapter;
	/**
	 * getAgeFemaleIcon copies entry i of all four age icon arrays into one map of age_list, so
	 * these arrays must keep the length and order of listBabyAge and deacdeArray.
	 */
	private int male_age[] = { R.drawable.age_llh, R.drawable.age_qlh,
			R.drawable.age_blh, R.drawable.age_jlh, R.drawable.age_oldm,
			R.drawable.age_youngm };
	private int male_select_age[] = { R.drawable.age_llh_select,
			R.drawable.age_qlh_select, R.drawable.age_blh_select,
			R.drawable.age_jlh_select, R.drawable.age_oldm_select,
			R.drawable.age_youngm_select };
	private int female_age[] = { R.drawable.age_llh_f, R.drawable.age_qlh_f,
			R.drawable.age_blh_f, R.drawable.age_jlh_f, R.drawable.age_oldm_f,
			R.drawable.age_youngm_f };
	private int female_select_age[] = { R.drawable.age_llh_select_f,
			R.drawable.age_qlh_select_f, R.drawable.age_blh_select_f,
			R.drawable.age_jlh_select_f, R.drawable.age_oldm_select_f,
			R.drawable.age_youngm_select_f };
	/**
	 * getInterestIcon pairs entry i of this array with interest_selectimages[i] and
	 * listBabyInterest[i]; grid position i stands for hobby id i+1 on the server, so reordering
	 * changes the ids sent.
	 */
	private int interest_images[] = { R.drawable.interest_handwrite,
			R.drawable.interest_music, R.drawable.interest_art,
			R.drawable.interest_dance, R.drawable.interest_perform,
			R.drawable.interest_game, R.drawable.interest_sport,
			R.drawable.interest_science };
	private int interest_selectimages[] = {
			R.drawable.interest_handwrite_select,
			R.drawable.interest_music_select, R.drawable.interest_art_select,
			R.drawable.interest_dance_select, R.drawable.interest_perform_select,
			R.drawable.interest_game_select, R.drawable.interest_sport_select,
			R.drawable.interest_science_select };
	private ImageView baby_sex_male;
	private ImageView baby_sex_female;
	private ImageView iv_baby_camera;
	private ImageView iv_baby_head;
	private ImageView iv_left_goback;
	private TextView tvTltleText;
	/**
	 * Description of the trailing tag that opens the tag input; it is always given id -1 and
	 * appended last, so the last child of mFlowLayout is treated as the add button.
	 */
	private String addCharacter = "   +   ";//添加性格的标签

	// 是否仍使用默认的宝贝头像
	private boolean isBabyIconFlag = true;
	// 是否是添加宝贝
	private boolean isInputFlag = true;
	/**
	 * Only set in edit mode, from the "Children" intent extra in initView; edit-mode paths call
	 * methods on it without null checks, so edit mode needs that extra.
	 */
	private Children children = null;// 宝贝实体
	private int childId = -1;
	/**
	 * Hobby ids as strings; the default {"1"} preselects the first hobby for a new child, and edit
	 * mode replaces it with the child's comma-split hobbies.
	 */
	private String[] selectinterest = new String[] { "1" };// 兴趣爱好

	// 是否修改过宝贝信息，默认初始化是没有修改
	private boolean isUpdate = false;
	// 判断是否是跳转
	private boolean isGoBackFlag = false;
	// 添加或修改宝贝信息为空判断
	private boolean isUpdateInfoNull = false;

	private TextView tvBabyName;
	private TextView tvBabyDate;
	private TextView babyGradeSelect;
	private LinearLayout babyGrade;
	private RelativeLayout babyRecord;
	private LinearLayout babyName;
	private LinearLayout babyDate;
	private XCFlowLayout mFlowLayout;// 流布局
	private LayoutInflater mInflater;// 布局填充器
	private AsyncHttpClient httpClient = null;
	private EditText et_revert;
	private RelativeLayout rl_comment_revert_view, rl_submit_revert,
			rl_cancel_revert, rl_right_view;// 性格输入部分的视图、提交按钮、取消按钮，右上角删除按钮
	/**
	 * In setUserCharacters this list and listBabyCharacterTemp receive the same Characters objects
	 * in the same order, so shortening a description in one shows in both.
	 */
	private List<Characters> listBabyCharacter;// 宝贝性格集合
	private List<Characters> listBabyCharacterTemp;// 宝贝性格临时集合
	/**
	 * Maps each tag position to its selected state; initChildViews and addEndUpdateBabyInfo look
	 * up keys 0 to size-1, so every position needs an entry.
	 */
	private HashMap<Integer, Boolean> characterFlag;// 宝贝性格选中标志

	private TextView tv_right_text;

	private String listBabyInterest[] = { "书法", "音乐", "美术", "舞蹈", "表演",
			"游戏", "体育", "科技" };
	/**
	 * Labels for the parent-decade grid, parallel to deacdeArray and to the age icon arrays.
	 */
	private String listBabyAge[] = { "60后", "70后", "80后", "90后", "更年迈", "更年轻" };
	/**
	 * Decade value sent for each listBabyAge entry; the last two entries use the codes -1 and 1
	 * instead of years, and initData maps a stored decade back to its index here.
	 */
	private int deacdeArray[] = { 1960, 1970, 1980, 1990, -1, 1 };
	/**
	 * Relation labels; position i is sent as relation i+1 and edit mode restores it from
	 * relationship minus one, so the order must not change. The female labels checked in
	 * getAgeFemaleIcon and the relation click handler decide isSexFlag.
	 */
	private String relative[] = { "妈咪", "爸比", "爷爷", "奶奶", "外公", "外婆", "姑姑", "姑夫", "伯父",
			"伯母", "叔叔", "叔叔", "婶婶", "舅舅", "舅妈", "姨姨", "姨夫", "兄弟", "姐妹", "其他" };
	private ArrayList<Map<String, Object>> interest_list;
	private ArrayList<Map<String, Object>> age_list;
	private ArrayList<String> listBabyRelative;

	private ScaleAnimation scale;// 缩放动画
	private ScrollView sl_input_baby;// View滚动类
	/**
	 * Zero-based index into relative; the relation sent is this plus one.
	 */
	private int selectRelativeItem = 0;// 关系选中状态的Item,默认选中第几个
	/**
	 * Index into deacdeArray that getAgeFemaleIcon marks selected when the age grid is first
	 * built.
	 */
	private int decadeIndex = 0;// 年代选中状态的Item
	private Handler uiHandler = null;
	private Context mContext;
	private InputBabyInformationActivity activity;
	private Bitmap btpAvatar;

	//宝贝头像、昵称
	private BabyHeadNameDialog headDialog;//宝贝昵称  dialog
	private PhotoChooseDialog photoDialog;

	/**
	 * True when the chosen relation is one of the female labels; passed to each new
	 * RecordBabyAdapter, which is why the relation handler rebuilds that adapter.
	 */
	private boolean isSexFlag = true;//默认是女性
	/**
	 * Request codes routed in onActivityResult: gallery below API 23, camera capture, crop result,
	 * and gallery on API 23 and above (SELECT_PIC_NOUGAT).
	 */
	private static final int IMAGE_REQUEST_CODE = 0;//相册请求
	private static final int CAMERA_REQUEST_CODE = 1;//相机请求
	private static final int RESULT_REQUEST_CODE = 2;
	private static final int SELECT_PIC_NOUGAT=4;
	private DeleteBabyAlertDialog deleteBabyDialog;//删除宝贝的弹窗

	/**
	 * One file shared by camera capture and crop output; each new photo or crop overwrites it, and
	 * the crop result is decoded back from it.
	 */
	private String babyfilepath = Environment.getExternalStorageDirectory()
			+ "/kk_head/baby_head.jpg";// 图片

	private Map<Integer, Boolean> isSexSelected;
	private Map<Integer, Boolean> isInterestSelected;
	/**
	 * Whole years between the birth year and the current year, set by showDate or loaded from the
	 * child.
	 */
	private int age;
	/**
	 * Birthday as yyyyMMdd, for example "20150308"; it stays null in add mode until a date is
	 * picked.
	 */
	private String birthday;

	/**
	 * Does nothing; showDate reads the chosen date from the DatePicker in its own positive-button
	 * handler.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
		}
	};

	private int userID;
	private boolean UnconfiguredBabyFlag = false;
	private int lampId;

	/**
	 * "1" for a boy and "0" for a girl, as written by setSex and compared in isUpdateInfo.
	 */
	private String gender = "1";//默认是男宝贝
	/**
	 * One-based relation code, recomputed from selectRelativeItem on each submit.
	 */
	private int relation = 1;// 家长与宝贝的关系
	private int selecGrade = 1;// 默认年级一年级
	/**
	 * indexGrade is the zero-based year within the stage given by indexGradeType; both seed
	 * GradeSelectDialog and are rewritten by setBabyGrade and the dialog's submit.
	 */
	private int indexGrade = 0;//要显示的年级
	private int indexGradeType = 0;//要显示的年级类型 0--小学、1--初中、2--高中

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_baby_information);
		mContext = this;
		mInflater = LayoutInflater.from(mContext);
		httpClient = new AsyncHttpClient();

		// Logged-in user id sent with every request below.
		userID = Tools.getTagInt(mContext, "Uid");

		// Extras are read before initView because initView already branches on isInputFlag; lampId
		// is -1 when the caller passes none.
		UnconfiguredBabyFlag = getIntent().getBooleanExtra(
				"UnconfiguredBabyFlag", false);
		lampId = getIntent().getIntExtra(
				"lampId", -1);
		isInputFlag = getIntent().getBooleanExtra(
				"isInputFlag", false);
		// initData must run after initHandler because it hands uiHandler to the network calls and
		// to RecordBabyAdapter.
		initView();
		initHandler();
		initListener();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen scrolls the form back to the top.
		sl_input_baby.smoothScrollTo(0, 0);
	}

	private void initView() {
		sl_input_baby = (ScrollView) findViewById(R.id.sl_input_baby);
		baby_sex_male = (ImageView) findViewById(R.id.iv_baby_sex_male);
		baby_sex_female = (ImageView) findViewById(R.id.iv_baby_sex_female);
		iv_baby_camera = (ImageView) findViewById(R.id.iv_baby_camera);
		iv_baby_head = (ImageView) findViewById(R.id.iv_baby_head);
		iv_left_goback = (ImageView) findViewById(R.id.iv_left_goback);
		tvTltleText = (TextView) findViewById(R.id.tv_title);
		tvBabyName = (TextView) findViewById(R.id.tv_baby_name);
		tvBabyDate = (TextView) findViewById(R.id.tv_baby_date);
		babyGradeSelect = (TextView) findViewById(R.id.tv_baby_grade_select);
		rl_right_view = (RelativeLayout) findViewById(R.id.rl_right_view);
		// In edit mode the child is taken from the intent here and the delete button in the title
		// bar is shown; add mode keeps that button hidden.
		if (isInputFlag) {
			tvTltleText.setText("录入宝贝信息");
		} else {
			children = (Children) getIntent().getSerializableExtra("Children");
			childId = children.getId();
			tv_right_text = (TextView) findViewById(R.id.tv_right_text);
			rl_right_view.setVisibility(View.VISIBLE);
			tv_right_text.setText("删除");
			tvTltleText.setText("我的宝贝");
		}

		babyInterest = (GridView) findViewById(R.id.gv_baby_interest);
		babyRelative = (GridView) findViewById(R.id.gv_baby_relative);
		babyRelativeAge = (GridView) findViewById(R.id.gv_baby_relative_age);
		babyRecord = (RelativeLayout) findViewById(R.id.rl_baby_record_ok);
		babyGrade = (LinearLayout) findViewById(R.id.ll_baby_grade);
		babyName = (LinearLayout) findViewById(R.id.ll_baby_name);
		babyDate = (LinearLayout) findViewById(R.id.ll_baby_date);
		mFlowLayout = (XCFlowLayout) findViewById(R.id.flowlayout);

		// 性格输入界面
		rl_comment_revert_view = (RelativeLayout) findViewById(R.id.rl_comment_revert_view);
		// 提交性格部分的View
		rl_submit_revert = (RelativeLayout) findViewById(R.id.rl_submit_revert);
		// 退出性格输入的View
		rl_cancel_revert = (RelativeLayout) findViewById(R.id.rl_cancel_revert);
		et_revert = (EditText) findViewById(R.id.et_revert);
		// The tag input overlay scrolls by the height the soft keyboard covers, so its buttons
		// stay visible while typing.
		controlKeyboardLayout(rl_comment_revert_view, rl_cancel_revert, true);

		//宝贝头像和昵称初始化
		headDialog = new BabyHeadNameDialog(mContext);
	}

	/** 初始化Handler */
	private void initHandler() {
		// Created in onCreate, so it runs on the main thread; dispatchMessage is overridden and
		// calls super first, then switches on `what`. Codes 104 to 106 carry nickname errors, 204
		// to 301 and 1008 carry server replies, and 108 and 109 are posted by this activity
		// itself.
		uiHandler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				switch (msg.what) {
					//昵称错误
				case 104:
					// Each nickname-error code reads its text from its own Bundle key, so the
					// sender must use the key that matches the code.
					String errorMessage = msg.getData().getString("errorMessage");
					ToolToast.showShort(errorMessage);
					break;
					//昵称重复
				case 105:
					String errorEmg = msg.getData().getString("errorEmg");
					ToolToast.showShort("宝贝昵称已存在："+ errorEmg);
					break;
					//昵称包含特殊字符
				case 106:
					String errorEmg1 = msg.getData().getString("errorEmg1");
					ToolToast.showShort("宝贝昵称不能包含特殊字符："+ errorEmg1);
					break;
					//获取默认性格
				case 204:
					// Default tag list for a new child; setUserCharacters replaces all tag state
					// with it.
					String contentJson = msg.getData().getString("content");
					UserCharacters uc = new Gson().fromJson(contentJson,
							UserCharacters.class);
					setUserCharacters(uc, isInputFlag);
					break;
					//添加性格
				case 205:
					// Reply to code 109's request; the new tags are merged into the existing ones
					// instead of replacing them.
					String addJson = msg.getData().getString("AddCharacter");
					UserCharacters user = new Gson().fromJson(addJson,
							UserCharacters.class);
					if(user.getErrorCode() == 0){
						if(user.getContent().getCharacters()!=null && user.getContent().getCharacters().size()>0) {
							List<Characters> listStr = user.getContent().getCharacters();
							List<Characters> listStrTemp = new ArrayList<Characters>();
							listStrTemp.addAll(listStr);
							// 去掉已经存在的性格
							for(int i=0; i<listStrTemp.size(); i++){
								// Drops from listStr every returned tag whose shortened
								// description matches an existing tag; looping over the copy
								// listStrTemp keeps the removals from shifting the loop index.
								Characters c1 = listStrTemp.get(i);
								String shownC1 = c1.getDescription().toString();
								if (shownC1.length() > 6) {
									shownC1 = shownC1.substring(0, 6) + "...";
								}
									for(int j=0; j<listBabyCharacter.size(); j++){
									Characters c2 = listBabyCharacter.get(j);
									if(c2.getDescription().equals(shownC1)){
										listStr.remove(c1);
									}
								}
							}
							// mFlowLayout's child count minus one is the index of the trailing add
							// tag, so these three removals take it off before the new tags are
							// appended and a fresh add tag is put back last.
							if(listStr.size()>0) {
								listBabyCharacter.remove(mFlowLayout.getChildCount() - 1);
								listBabyCharacterTemp.remove(mFlowLayout.getChildCount() - 1);
								characterFlag.remove(mFlowLayout.getChildCount() - 1);
								for (int i = 0; i < listStr.size(); i++) {
									Characters map = listStr.get(i);
									listBabyCharacter.add(map);
									String Addcharacter = map.getDescription().toString();
									if (Addcharacter.length() > 6) {
										Addcharacter = (String) Addcharacter.subSequence(0, 6);
										Addcharacter = Addcharacter + "...";
									}
									map.setDescription(Addcharacter);
									listBabyCharacterTemp.add(map);
									// Newly added tags start selected, keyed by their position in
									// listBabyCharacter.
									characterFlag.put(listBabyCharacter.size() - 1, true);
								}
								Characters map = new Characters();
								map.setDescription(addCharacter);
								map.setId(-1);
								listBabyCharacter.add(map);
								listBabyCharacterTemp.add(map);

								// The add tag is never selected; its false flag keeps
								// initChildViews drawing it unchecked.
								characterFlag.put(listBabyCharacter.size() - 1, false);

								// Rebuilds every tag view from the lists, then clears the input
								// box for the next entry.
								initChildViews();
								et_revert.setText("");
								et_revert.setHint("可输入多个，逗号间隔，如“天真，活泼”");
							}
						}else{
							ToolToast.showShort("加载数据失败，请重试");
						}
					} else {
						ToolToast.showShort("添加宝贝性格失败,请检查输入格式");
					}
					break;
					//添加宝贝
				case 206:
					// Reply to the add-child request; success opens the child list with
					// addNewBabyFlag set and closes this screen, and any other code shows the
					// server's errorMsg.
					String addChildData = msg.getData().getString(
							"addChild");
					try {
						JSONObject json = new JSONObject(addChildData);
						if (json.optInt("errorCode") == 0) {
							Intent selectBaby = new Intent(mContext,
									SelectBabyActivity.class);
							selectBaby.putExtra("UnconfiguredBabyFlag",
									UnconfiguredBabyFlag);
							selectBaby.putExtra("addNewBabyFlag", true);
							selectBaby.putExtra("lampId", lampId);
							startActivity(selectBaby);
							overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
							finish();
						} else {
							ToolToast.showShort(json.optString("errorMsg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
					//删除宝贝
				case 208:
					// On errorCode 0 the break leaves the switch and skips the failure toast; any
					// other code or a JSON parse error falls through to it.
					String deleteUserChild = msg.getData().getString(
							"deleteUserChild");
					try {
						JSONObject deleteJson = new JSONObject(deleteUserChild);
						if(deleteJson.optInt("errorCode") == 0){
							ToolToast.showShort("删除宝贝成功");
							goBack();
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					ToolToast.showShort("删除宝贝失败，请重试");
					break;
					//获取用户的所有性格
				case 209:
					// Edit mode's full tag list; setUserCharacters marks the tags whose ids appear
					// in the child's stored character string.
					String allUserCharacters = msg.getData().getString(
							"allUserCharacters");
					UserCharacters ucs = new Gson().fromJson(
							allUserCharacters,
							UserCharacters.class);
					setUserCharacters(ucs, isInputFlag);
					break;
					//修改宝贝
				case 301:
					// Reply to the modify request; only success leaves the screen, so after a
					// failure the user stays and can retry.
					String modifyUserChild = msg.getData().getString(
							"modifyUserChild");
					try {
						JSONObject jsonChild = new JSONObject(modifyUserChild
								.toString());
						if (jsonChild.optInt("errorCode") == 0) {
							ToolToast.showShort("修改成功");
							goBack();
						} else {
							ToolToast.showShort("您无法修改该宝贝信息");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToolToast.showShort("修改失败，请稍后重试");
					}
					break;
				// Failure code for the modify request; it shows the same retry message as a parse
				// error of code 301's reply.
				case 1008:
					ToolToast.showShort("修改失败，请稍后重试");
					break;
				// Posted by a tag click after characterFlag has been toggled; the view is
				// detached, restyled from its flag and re-added at the same index so the flow
				// layout lays it out again.
				case 108://刷新标签选中状态
					int index = msg.getData().getInt("index");
					View view = mFlowLayout.getChildAt(index);
					mFlowLayout.removeViewAt(index);
					TextView tvViewS = (TextView) view
							.findViewById(R.id.tv_character);
					if (characterFlag.get(index)) {
						tvViewS.setTextColor(mContext.getResources().getColor(
								R.color.white));
						tvViewS.setBackground(mContext.getResources()
								.getDrawable(R.drawable.checked_bg));
					} else {
						tvViewS.setTextColor(mContext.getResources().getColor(
								R.color.custom_kk_black));
						tvViewS.setBackground(mContext.getResources()
								.getDrawable(R.drawable.normal_bg));
					}
					mFlowLayout.addView(view, index);
					mFlowLayout.invalidate();

					break;
				// Turns ASCII commas into full-width ones, splits on them, drops every piece of 18
				// or more characters with a toast and rejoins the rest with ASCII commas. Example:
				// "天真,活泼" becomes "天真，活泼", splits into two pieces and is sent as "天真,活泼".
				case 109:
					String characterStr = msg.getData().getString(
							"characterStr");

					characterStr = characterStr.replace(",", "，");
					String[] characterStr1 = characterStr.split("，");
					StringBuffer characterStr2 = new StringBuffer();
					for(int i=0; i<characterStr1.length; i++) {
						String characterStr3 = characterStr1[i];
						if (characterStr3.length() >= 18) {
							ToolToast.showShort("单个标签不能超过18个字");
						} else {
							characterStr2.append(characterStr3 + ",");
						}
					}
					String characterS = characterStr2.toString();
					// An empty result means every piece was rejected, so no request is made;
					// otherwise the trailing comma is cut before sending.
					if (!characterS.equals("")) {
						characterS = characterS.substring(0, characterS.length() - 1);
						DeployUserLampsInfo.AddCharacter(httpClient,
								Constants.ADDCHARACTER, userID, characterS, uiHandler);
					}
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Rebuilds all tag state from a server reply plus a trailing add tag. In add mode only the
	 * first tag starts selected; in edit mode a tag is selected when its id is in the child's
	 * comma-separated character ids. An error code shows the server message, and a success with no
	 * tags leaves the current tags as they are.
	 */
	private void setUserCharacters(UserCharacters uc, boolean isInputFlag) {
		if (uc.getErrorCode() == 0) {
			if(uc.getContent().getCharacters()!=null && uc.getContent().getCharacters().size()>0) {
				listBabyCharacter.clear();
				listBabyCharacterTemp.clear();
				characterFlag.clear();

				// listBabyCharacter now refers to the reply's own list, so the add tag is appended
				// to that list.
				listBabyCharacter = uc.getContent().getCharacters();
				Characters map = new Characters();
				map.setId(-1);
				map.setDescription(addCharacter);
				listBabyCharacter.add(map);

				if (listBabyCharacter != null && listBabyCharacter.size() > 0) {
					if (isInputFlag) {
						for (int i = 0; i < listBabyCharacter.size(); i++) {
							Characters map1 = listBabyCharacter.get(i);
							String textValue = map1.getDescription();
							// The last item is the add tag and keeps its full text; "   +   " has
							// seven characters, so without this check it would become "   +  ...".
							// Other descriptions longer than six characters keep six plus "...".
							if ((i != (listBabyCharacter.size() - 1))) {
								if (textValue.length() > 6) {
									textValue = (String) textValue.subSequence(0, 6);
									textValue = textValue + "...";
								}
							}
							map1.setDescription(textValue);

							listBabyCharacterTemp.add(map1);

							// The first tag is preselected for a new child.
							if (i == 0) {
								characterFlag.put(i, true);
							} else {
								characterFlag.put(i, false);
							}
						}
					} else {
						// The child's stored character ids, for example "3,7", which then select
						// every position whose tag id is 3 or 7.
						String[] childStr = children.getCharacter().split(",");
						for (int i = 0; i < listBabyCharacter.size(); i++) {
							Characters map1 = listBabyCharacter.get(i);
							String textValue = map1.getDescription();
							if ((i != (listBabyCharacter.size() - 1))) {
								if (textValue.length() > 6) {
									textValue = (String) textValue.subSequence(0, 6);
									textValue = textValue + "...";
								}
							}
							map1.setDescription(textValue);

							listBabyCharacterTemp.add(map1);

							characterFlag.put(i, false);
						}
						for (int i = 0; i < childStr.length; i++) {
							for (int j = 0; j < listBabyCharacter.size(); j++) {
								if (childStr[i].equals("" + listBabyCharacterTemp.get(j).getId())) {
									characterFlag.put(j, true);
								}
							}
						}
					}
					initChildViews();
				}
			}
		} else {
			ToolToast.showShort(uc.getErrorMsg().toString());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending messages with these codes are dropped and the handler reference cleared once the
		// screen is destroyed.
		if (uiHandler != null) {
			uiHandler.removeMessages(108);
			uiHandler.removeMessages(109);
			uiHandler.removeMessages(204);
			uiHandler.removeMessages(205);
			uiHandler.removeMessages(206);
			uiHandler.removeMessages(104);
			uiHandler.removeMessages(105);
			uiHandler = null;
		}
	}

	/**
	 * 初始化数据
	 * */
	private void initData() {
		// The tag collections are created before the requests below go out, so a reply handled by
		// setUserCharacters always finds them.
		listBabyCharacter = new ArrayList<Characters>();
		listBabyCharacterTemp = new ArrayList<Characters>();
		characterFlag = new HashMap<Integer, Boolean>();

		// 获取性格标签 并展示默认数据
		if (isInputFlag) {
			// 有台灯时才获取默认性格
			if (lampId > 0) {
				// Default tags are requested only when a positive lampId was passed; otherwise the
				// tag area stays empty.
				DeployUserLampsInfo.getCharacter(httpClient,
						Constants.GETCHARACTER, uiHandler);
			}
		} else {
			// Edit mode loads all of the user's tags instead of the defaults, and restores
			// hobbies, relation (relationship minus one) and decade from the child.
			DeployUserLampsInfo.getUserCharacters(httpClient, userID,
					uiHandler);

			selectinterest = children.getHobbies().split(",");

			// 初始化宝贝的关系
			selectRelativeItem = (children.getRelationship() - 1);
			// Finds the child's stored decade in deacdeArray; with no match, or no userApp,
			// decadeIndex stays 0 and the first decade shows as selected.
			if (children.getUserApp() != null) {
				for (int i = 0; i < deacdeArray.length; i++) {
					if (deacdeArray[i] == children.getUserApp().getDecade()) {
						decadeIndex = i;
						break;
					}
				}
			}
		}

		// 更换头像准备的文件夹
		File ouputFile = new File(Environment.getExternalStorageDirectory(),
				"kk_head");
		// Creates the kk_head folder that babyfilepath points into, so camera and crop output have
		// a place to be written.
		if (!ouputFile.exists()) {
			ouputFile.mkdir();
		}
		// Kept for startPhotoZoom, which passes it to GetImagePath.
		activity = (InputBabyInformationActivity) mContext;
		//宝贝的头像选择弹框
		photoDialog = new PhotoChooseDialog(mContext);
		photoDialog.setOnButtonClickListener(this);
		//家长年代选中状态初始化
		isSexSelected = new HashMap<Integer, Boolean>();
		//兴趣爱好的数据初始化
		isInterestSelected = new HashMap<Integer, Boolean>();
		interest_list = new ArrayList<Map<String, Object>>();
		// Must run before the adapter is made: it fills interest_list and isInterestSelected,
		// which the adapter and the click handler read.
		getInterestIcon(selectinterest);
		interest_adapter = new BabyInterestAdapter(mContext, interest_list, isInterestSelected);
		babyInterest.setAdapter(interest_adapter);

		// 初始化宝贝的关系数据
		listBabyRelative = new ArrayList<String>();
		for (int i = 0; i < relative.length; i++) {
			listBabyRelative.add(relative[i]);
		}
		// The relation grid is drawn with selectRelativeItem highlighted; later taps restyle its
		// items directly.
		RelativeAdapter relativeAdater = new RelativeAdapter(mContext,
				listBabyRelative, selectRelativeItem);
		babyRelative.setAdapter(relativeAdater);

		//家长年代数据初始化
		age_list = new ArrayList<Map<String, Object>>();
		// Also sets isSexFlag from the relation, which the RecordBabyAdapter created next takes as
		// an argument.
		getAgeFemaleIcon(selectRelativeItem, decadeIndex);
		age_adapter = new RecordBabyAdapter(mContext, age_list, isSexSelected,
				isSexFlag, uiHandler);
		babyRelativeAge.setAdapter(age_adapter);

		// 修改宝贝信息时候
		if (!isInputFlag) {
			// 修改获取服务器里宝贝，默认初始化
			// 1.判断是否更换了宝贝默认图像
			if (!children.getAvatar().equals("")){
				// A non-empty avatar URL loads through Glide with the default head as placeholder
				// and on error; memory and disk caches are skipped, so the image is fetched again
				// on each load.
				iv_baby_head.setImageDrawable(getResources().getDrawable(
						R.drawable.head));
				//加载图片
				RequestOptions options = new RequestOptions()
						.skipMemoryCache(true)
						.diskCacheStrategy(DiskCacheStrategy.NONE)
						.placeholder(R.drawable.head)
						.error(R.drawable.head);

				Glide.with(MyApplication.getInstance())
						.load(children.getAvatar().toString())
						.apply(options)
						.into(iv_baby_head);
				// Marks the avatar as custom so setSex no longer swaps in the default boy or girl
				// head.
				isBabyIconFlag = false;
			}
			// 2.宝贝昵称和性别
			tvBabyName.setText(children.getNickname());
			// Set to boy first, then to girl when the stored gender flag is false.
			setSex("1");//默认是男宝宝
			if(children.isGender() == false){
				setSex("0");
			}
			// 宝贝年级
			if(children.getGrade()<=0){
				// A stored grade of zero or less is shown as grade 1, since setBabyGrade needs a
				// grade of at least 1.
				selecGrade = 1;
				setBabyGrade(1);
			} else {
				selecGrade = children.getGrade();
				setBabyGrade(selecGrade);
			}

			// Converts the server birthday to both formats; for example "2015-03-08 00:00:00"
			// gives birthday "20150308" and shows "2015年03月08日". On a parse error birthday stays
			// null and the date text stays as laid out.
			SimpleDateFormat sdf =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat sdf2 =   new SimpleDateFormat("yyyy年MM月dd日");
			SimpleDateFormat sdf3 = new SimpleDateFormat("yyyyMMdd");
			Date date = null;
			try {
				date = sdf.parse(children.getBirthday());
				birthday = sdf3.format(date).toString();
				tvBabyDate.setText(sdf2.format(date).toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			age = children.getAge();

		}
	}

	
	private void initListener() {
		// Confirming deletion sends the request with childId, and the reply is handled under code
		// 208.
		rl_right_view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(deleteBabyDialog != null){
					deleteBabyDialog = null;
				}
				deleteBabyDialog = new DeleteBabyAlertDialog(mContext, "你确定删除该宝贝吗？",
						"（删除后将无法恢复）", "取消", "删除");
				deleteBabyDialog.setOnDeleteBabyAlertClickListener(new OnDeleteBabyAlertClickListener() {
					
					@Override
					public void deleteBabyAlertCause() {
						DeployUserLampsInfo.deleteUserChild(httpClient,
								userID, childId, uiHandler);
						deleteBabyDialog.dismiss();
					}
					
					@Override
					public void deleteBabyAlertCancel() {
						deleteBabyDialog.dismiss();
					}
				});
				deleteBabyDialog.show();
			}
		});
		/** 更新头像camera */
		iv_baby_camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The camera icon and the head image both open the same source chooser, whose
				// buttons call camera(), gallery() or cancel().
				photoDialog.show();
			}
		});
		/** 更新头像head */
		iv_baby_head.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				photoDialog.show();
			}
		});

		/** 修改宝贝名字 */
		babyName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				headDialog.show();
			}
		});

		/** 选择男宝贝 */
		baby_sex_male.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				setSex("1");

			}
		});

		/** 选择女宝贝 */
		baby_sex_female.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setSex("0");
			}
		});
		/** 生日 */
		babyDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDate();
			}
		});

		/** 年级选择 */
		babyGrade.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				gradeDialog();
			}
		});

		/** 兴趣爱好选择 gridView选择
		 * 每一个兴趣图标都有两张
		 * 一张是选中状态；
		 * 一张是未选中状态
		 * */
		babyInterest.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// isInterestSelected has an entry for each of the eight positions from
				// getInterestIcon, so get(position) is never null here.
				if (isInterestSelected.get(position).equals(true)) {
					isInterestSelected.put(position, false);
				} else {
					isInterestSelected.put(position, true);
				}
				ImageView iv_interest_icon_item = (ImageView) view.findViewById(R.id.iv_interest_icon_item);
				// The scale animation is built once on first tap and reused for later taps.
				if (scale == null) {
					scale = new ScaleAnimation(0.85f, 1.0f, 0.85f, 1.0f,
							ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
							ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
					scale.setDuration(600);
				}
				iv_interest_icon_item.startAnimation(scale);

				interest_adapter.notifyDataSetChanged();
			}
		});
		/** 家长年代选择 */
		babyRelativeAge.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Single choice: every decade is cleared before the tapped one is set, which
				// addEndUpdateBabyInfo relies on.
				for (int i = 0; i < isSexSelected.size(); i++) {
					isSexSelected.put(i, false);
				}
				isSexSelected.put(position, true);
				age_adapter.notifyDataSetChanged();
			}
		});
		/** 选择宝贝关系（关系决定年代图标的性别） */
		babyRelative.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Restyles the grid's children so only the tapped one looks selected, and sets
				// isSexFlag from the tapped label.
				selectRelativeItem = position;
				for (int i = 0; i < parent.getCount(); i++) {

					View v = parent.getChildAt(i);
					TextView tv_relative_item = (TextView) v
							.findViewById(R.id.tv_relative_item);
					// 选中状态显示
					if (position == i) {
						v.setBackground(mContext.getResources().getDrawable(R.drawable.corner_pro));
						tv_relative_item.setTextColor(mContext.getResources()
								.getColor(R.color.white));
						String relative = tv_relative_item.getText().toString();
						if (relative.equals("妈咪") || relative.equals("奶奶")
								|| relative.equals("外婆") || relative.equals("姑姑")
								|| relative.equals("伯母") || relative.equals("婶婶")
								|| relative.equals("舅妈") || relative.equals("姨姨")
								|| relative.equals("姐妹")) {
							isSexFlag = true;
						} else {
							isSexFlag = false;
						}
					}
					// 未选中状态显示
					else {
						tv_relative_item.setTextColor(mContext.getResources()
								.getColor(R.color.custom_kk_black));
						v.setBackground(mContext.getResources().getDrawable(R.drawable.corner_done));

					}
				}
				// 清空年代选择并刷新年代图标
				for (int i = 0; i < age_list.size(); i++) {
					// A relation change clears the decade choice, so the user has to pick a decade
					// again before submitting.
					isSexSelected.put(i, false);
				}
				if (age_adapter != null) {
					age_adapter = null;
				}
				// A new adapter is made because isSexFlag is only taken at construction.
				age_adapter = new RecordBabyAdapter(mContext, age_list, isSexSelected,
						isSexFlag, uiHandler);
				babyRelativeAge.setAdapter(age_adapter);
				age_adapter.notifyDataSetChanged();
			}
		});

		/** 录入 宝贝 点击 */
		babyRecord.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// isGoBackFlag false lets edit mode actually send the modification instead of only
				// comparing.
				isGoBackFlag = false;
				addEndUpdateBabyInfo();
				// isUpdate is reset at the start of addEndUpdateBabyInfo, so it is false here
				// whenever that call stopped before comparing or found no change.
				if (!isInputFlag) {
					if (!isUpdate) {
						ToolToast.showShort("亲您并未修宝贝信息");
						return;
					}
				}
			}
		});
		/** 左上角 返回 图标 */
		iv_left_goback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});

		// 关闭性格输入框
		rl_comment_revert_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the dimmed overlay closes the tag input and its keyboard, like the
				// cancel button.
				rl_comment_revert_view.setVisibility(View.GONE);
				HideKeyboard(v);
			}
		});
		// 取消按钮点击事件
		rl_cancel_revert.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 关闭性格输入view
				rl_comment_revert_view.setVisibility(View.GONE);
				// 关闭软键盘
				HideKeyboard(v);
			}
		});
		// 提交按钮的点击事件
		rl_submit_revert.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// 获取输入的内容
				String characterStr = et_revert.getText().toString();
				// 验证内容
				if (characterStr.equals("")) {
					// Empty input keeps the overlay open with a prompt; otherwise the text is
					// handed to code 109 for splitting and sending.
					ToolToast.showShort("请输入宝贝性格");
					return;
				}
				// 关闭软键盘
				HideKeyboard(v);
				// 关闭性格输入view
				rl_comment_revert_view.setVisibility(View.GONE);
				// The text goes through uiHandler as code 109 so splitting and the request happen
				// in the handler.
				Message msg = new Message();
				msg.what = 109;
				Bundle data = new Bundle();
				data.putString("characterStr", characterStr);
				msg.setData(data);
				uiHandler.sendMessage(msg);
			}
		});

		headDialog.setOnButtonClickListener(new BabyHeadNameDialog.OnButtonClickListener() {
			@Override
			public void done() {
				headDialog.cancel();
			}

			@Override
			public void sure(String babyName) {
				// An empty nickname keeps the dialog open; a non-empty one is shown in tvBabyName,
				// which addEndUpdateBabyInfo reads on submit.
				if (babyName == null || babyName.equals("")) {
					ToolToast.showShort("宝贝昵称不能为空");
				} else {
					tvBabyName.setText(babyName);
					headDialog.cancel();
				}
			}
		});

	}

	/** 修改提交宝贝信息 */
	private void addEndUpdateBabyInfo() {
		// Validates in order name, birthday, grade and decade, setting isUpdateInfoNull and
		// returning at the first gap so back() can tell the form is incomplete.
		isUpdate = false;
		isUpdateInfoNull = false;

		ByteArrayInputStream avatar = null;
		// The avatar is only sent when a new photo was cropped in this session; otherwise it stays
		// null.
		if (btpAvatar != null) {
			byte[] avatars = ConvertUtils.getBitmapByte(btpAvatar);
			avatar = new ByteArrayInputStream(avatars);
		}

		// "宝贝的名字" is treated as the unfilled placeholder text.
		if(tvBabyName.getText().toString().equals("") || tvBabyName.getText().toString().equals("宝贝的名字")){
			ToolToast.showShort("请添加宝贝的名字");
			isUpdateInfoNull = true;
			return;
		} else {
			// Names shorter than two characters are rejected.
			if (tvBabyName.length() < 2){
				ToolToast.showShort("宝贝昵称应为两个字以上");
				isUpdateInfoNull = true;
				return;
			}
		}
		String nickname = tvBabyName.getText().toString();
		// 判断是否选择了生日
		if (tvBabyDate.getText().toString().equals("") || tvBabyDate.getText().toString().equals("请选择")) {
			ToolToast.showShort("请选择宝贝生日");
			isUpdateInfoNull = true;
			return;
		}
		if (babyGradeSelect.getText().toString().equals("") || babyGradeSelect.getText().toString().equals("请选择")) {
			ToolToast.showShort("请选择宝贝的年级");
			isUpdateInfoNull = true;
			return;
		}
		
		// Example: selectRelativeItem 2 ("爷爷") is sent as relation 3.
		relation = (selectRelativeItem + 1);// 由0 ~ 19，变为1 ~ 20
		StringBuffer sb = new StringBuffer();
		// Hobby ids are grid positions plus one; for example positions 0 and 2 selected give
		// "1,3". With nothing selected hobbies is "".
		for (int i = 0; i < isInterestSelected.size(); i++) {
			if (isInterestSelected.get(i))
				sb.append((i + 1) + ",");
		}
		String hobbies = sb.toString();
		if (hobbies.length() > 0)
			hobbies = hobbies.substring(0, hobbies.length() - 1);

		StringBuffer sb1 = new StringBuffer();
		// Joins the ids of the selected tags; for example selected tags with ids 3 and 7 give
		// "3,7". The add tag is never selected, so its id -1 is never sent.
		for (int i = 0; i < characterFlag.size(); i++) {
			if (characterFlag.get(i)) {
				sb1.append(listBabyCharacter.get(i).getId() + ",");
			}
		}
		String character = sb1.toString();
		if (character.length() > 0)
			character = character.substring(0, character.length() - 1);

		// The decade of the selected age item is used; since selection is single-choice at most
		// one item matches, and with none the submit stops with a prompt.
		int deacde = 1960;
		boolean isDeacdeFlag = true;// 判断年代的选择
		for (int i = 0; i < isSexSelected.size(); i++) {
			if (isSexSelected.get(i)) {
				isDeacdeFlag = false;
				deacde = deacdeArray[i];
			}
		}
		if (isDeacdeFlag) {
			ToolToast.showShort("亲请选择家长出生的年代");
			isUpdateInfoNull = true;
			return;
		}
		
		// Add mode sends straight away; the reply comes back as code 206.
		if (isInputFlag) {// 添加宝贝信息
			DeployUserLampsInfo.addChild(httpClient, userID, nickname,
					age, gender, relation, birthday, hobbies.toString(),
					character, selecGrade, deacde, avatar, uiHandler);
		} else {// 修改宝贝信息
			// In edit mode the comparison always runs, but the request goes out only when the call
			// did not come from back() and something changed; the reply comes back as code 301.
			isUpdate = isUpdateInfo(nickname, age, gender, relation, birthday,
					hobbies.toString(), character, selecGrade, deacde, avatar);
			if (!isGoBackFlag) {
				if (!isUpdate) {
					return;
				} else {
					DeployUserLampsInfo.modifyUserChild(httpClient, userID,
							childId, nickname, age, gender, relation, birthday,
							hobbies.toString(), character, selecGrade, deacde,
							avatar, uiHandler, children);
				}
			}
		}
	}
	
	//判断输入后的宝贝信息是否修改
	private boolean isUpdateInfo(String nickname, int age, String gender,
								 int relation, String birthday, String hobbies, String character,
								 int grade, int decade, ByteArrayInputStream avatar) {
		// Returns true when any field differs from the loaded child: nickname, age, gender,
		// relation, birthday, hobbies, character ids, grade, decade (only when userApp is present)
		// or a new avatar.
		boolean isUpdate = false;
		RequestParams params = new RequestParams();

		if (!(children.getNickname().equals(nickname))) {
			isUpdate = true;
		}
		if (children.getAge() != (age)) {
			isUpdate = true;
		}
		// The stored gender flag maps to "1" when true and "0" when false, matching setSex.
		String sex = "1";
		if(children.isGender() == false){
			sex = "0";
		}
		if (!(sex.equals(gender))) {
			isUpdate = true;
		}
		if (children.getRelationship() != relation) {
			isUpdate = true;
		}
		SimpleDateFormat sdf =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		SimpleDateFormat sdf3 = new SimpleDateFormat("yyyyMMdd");
		
		try {
			// The stored birthday is reformatted to yyyyMMdd before comparing; on a parse error
			// the birthday counts as unchanged.
			date = sdf.parse(children.getBirthday());
			if (!(sdf3.format(date).toString().equals(birthday))) {
				isUpdate = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (!(children.getHobbies().equals(hobbies))) {
			isUpdate = true;
		}
		if (!(children.getCharacter().equals(character))) {
			isUpdate = true;
		}
		if (!(children.getGrade() == (grade))) {
			isUpdate = true;
		}
		if(children.getUserApp() != null){
			if (!(children.getUserApp().getDecade() == (decade))) {
				isUpdate = true;

			}
		}
		// Any newly cropped avatar counts as a change, even without comparing its bytes.
		if (avatar != null) {
			isUpdate = true;
		}

		return isUpdate;
	}

	/**
	 * The default head is switched to the boy or girl picture only while isBabyIconFlag is true,
	 * so a loaded or picked avatar is kept.
	 */
	private void setSex(String gender) {
		this.gender = gender;
		if (gender.equals("1")) {
			baby_sex_male.setImageResource(R.drawable.baby_sex_male_select);
			baby_sex_female.setImageResource(R.drawable.baby_sex_female);

			if(isBabyIconFlag){
				iv_baby_head.setImageResource(R.drawable.baby_head);
			}
		} else {
			baby_sex_female
					.setImageResource(R.drawable.baby_sex_female_select);
			baby_sex_male.setImageResource(R.drawable.baby_sex_male);
			if(isBabyIconFlag){
				iv_baby_head.setImageResource(R.drawable.baby_head_girl);
			}
		}
	}
	
	/**
	 * 每添加一个标签后调用一次这个方法，所以效率低 :即宝贝性格
	 */
	public void initChildViews() {
		// Rebuilds every tag view from listBabyCharacterTemp and characterFlag each time it is
		// called.
		if (mFlowLayout != null) {
			mFlowLayout.removeAllViews();
		}
		for (int i = 0; i < listBabyCharacterTemp.size(); i++) {
			// 初始化布局view
			View view = mInflater.inflate(R.layout.input_baby_character_view,
					mFlowLayout, false);

			TextView tvView = (TextView) view.findViewById(R.id.tv_character);
			// 给tv赋值
			String textValue = listBabyCharacterTemp.get(i).getDescription();
			tvView.setText(textValue);

			// characterFlag must hold an entry for every position here, since unboxing a missing
			// Boolean throws.
			if (characterFlag.get(i)) {
				tvView.setTextColor(mContext.getResources().getColor(
						R.color.white));
				tvView.setBackground(mContext.getResources().getDrawable(
						R.drawable.checked_bg));
			} else {
				tvView.setTextColor(mContext.getResources().getColor(
						R.color.custom_kk_black));
				tvView.setBackground(mContext.getResources().getDrawable(
						R.drawable.normal_bg));
			}
			// 为子View添加点击事件
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The clicked view's index is looked up at click time instead of captured, so
					// it stays right after views are removed and re-added.
					int childCount = mFlowLayout.getChildCount(); // 获取子view的数量
					// 先找到View的位置，在根据位置改变状态
					int lastChildIndes = childCount - 1;
					for (int i = 0; i < childCount; i++) {
						if (mFlowLayout.getChildAt(i) == v) {
							// The last child is the add tag: it shows the input overlay, focuses
							// the text box and opens the soft keyboard.
							if (lastChildIndes == i) {// 最后一个是添加性格的标签
								// 显示性格输入view
								rl_comment_revert_view
										.setVisibility(View.VISIBLE);
								// 触发focus时，开启输入法
								et_revert.setFocusable(true);
								et_revert.requestFocus();
								et_revert.setFocusableInTouchMode(true);
								InputMethodManager inputManager = (InputMethodManager) et_revert
										.getContext().getSystemService(
												INPUT_METHOD_SERVICE);
								inputManager
										.showSoftInput(et_revert, 0);
							} else {
								// Other tags flip their flag, and code 108 then redraws the view
								// at that index.
								boolean flag = characterFlag.get(i);
								boolean toggled = false;

								if (flag) {
									toggled = false;
								} else {
									toggled = true;
								}
								characterFlag.put(i, toggled);

								Message msg = new Message();
								msg.what = 108;
								Bundle data = new Bundle();
								data.putInt("index", i);
								msg.setData(data);
								uiHandler.sendMessage(msg);
							}
							break;
						}
					}
				}
			});
			mFlowLayout.addView(view);
		}
		mFlowLayout.invalidate();
		mFlowLayout.postInvalidate();
	}

	/** 获取兴趣爱好的图标 */
	public List<Map<String, Object>> getInterestIcon(String[] select) {
		// Appends eight items to interest_list and marks all eight unselected; each call adds
		// eight more, so it runs once in initData.
		for (int i = 0; i < interest_images.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("interestImages", interest_images[i]);
			map.put("interestImagesS", interest_selectimages[i]);
			map.put("interestName", listBabyInterest[i]);
			interest_list.add(map);
			isInterestSelected.put(i, false);
		}

		// 服务器数据 比如 {2,3,4,5}
		for (int i = 0; i < select.length; i++) {
			// Server ids are one-based; for example {"2","4"} selects positions 1 and 3. Ids
			// without a matching position, such as "" from splitting an empty string, are ignored.
			for (int j = 0; j < interest_images.length; j++) {
				if (select[i].equals("" + (j + 1))) {
					isInterestSelected.put(j, true);
				}
			}
		}
		return interest_list;
	}

	/** 获取家长年代图标 */
	@SuppressLint("UseSparseArrays")
	public List<Map<String, Object>> getAgeFemaleIcon(int select, int index) {
		// select must be a valid index into relative; edit mode gets it from the stored
		// relationship minus one.
		String relativeStr = relative[select];
		if (relativeStr.equals("妈咪") || relativeStr.equals("奶奶")
				|| relativeStr.equals("外婆") || relativeStr.equals("姑姑")
				|| relativeStr.equals("伯母") || relativeStr.equals("婶婶")
				|| relativeStr.equals("舅妈") || relativeStr.equals("姨姨")
				|| relativeStr.equals("姐妹")) {
			isSexFlag = true;
		} else {
			isSexFlag = false;
		}
		// Appends one map per decade with the male and female icons, normal and selected, so the
		// adapter can choose by isSexFlag.
		for (int i = 0; i < listBabyAge.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("ageImagesF", female_age[i]);
			map.put("ageImages", male_age[i]);
			map.put("ageImagesSelectF", female_select_age[i]);
			map.put("ageImagesSelect", male_select_age[i]);
			map.put("ageName", listBabyAge[i]);
			age_list.add(map);

			// Only the item at index starts selected.
			if (i == index) {
				isSexSelected.put(i, true);
			} else {
				isSexSelected.put(i, false);
			}

		}
		return age_list;
	}

	private void gradeDialog(){
		// The dialog opens on the current stage and year, and submitting stores the grade number
		// and both indices for the next opening.
		final GradeSelectDialog gradeDialog = new GradeSelectDialog(indexGradeType, indexGrade , mContext);
		gradeDialog.setOnSelectGradeSubmitListener(new OnSelectGradeSubmitListener() {
			@Override
			public void noSelectGradeSubmit(String selectGradeType, String selectGrade, int grade, int type, int grade1) {
				gradeDialog.dismiss();
				babyGradeSelect.setText(selectGradeType + "  " + selectGrade);
				selecGrade = grade;
				indexGradeType = type;
				indexGrade = grade1;
			}
		});
		gradeDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the tag input overlay if it is showing, otherwise runs back();
		// returning true consumes the key so the activity is not finished directly.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (rl_comment_revert_view.isShown()) {
				rl_comment_revert_view.setVisibility(View.GONE);
			} else {
				back();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	private void back() {
		// Edit mode runs addEndUpdateBabyInfo in compare-only mode, because isGoBackFlag is true;
		// add mode leaves straight away without saving.
		if (!isInputFlag) {
			isGoBackFlag = true;
			addEndUpdateBabyInfo();// 判断宝贝信息是否修改！
			// An incomplete form keeps the user here with the validation toast; a changed form
			// asks whether to save; an unchanged one leaves.
			if (!isUpdateInfoNull) {
				if (isUpdate) {
					if (deleteBabyDialog != null) {
						deleteBabyDialog = null;
					}
					deleteBabyDialog = new DeleteBabyAlertDialog(mContext, "是否保存宝贝信息修改？",
							"", "不保存", "保存");
					deleteBabyDialog.setOnDeleteBabyAlertClickListener(new OnDeleteBabyAlertClickListener() {
						@Override
						public void deleteBabyAlertCause() {
							// Saving clears isGoBackFlag so the request is sent; the screen is
							// left only when the reply succeeds under code 301.
							isGoBackFlag = false;
							addEndUpdateBabyInfo();
							deleteBabyDialog.dismiss();
						}

						@Override
						public void deleteBabyAlertCancel() {
							// Not saving discards the edits and returns to the child list.
							deleteBabyDialog.dismiss();
							goBack();
						}
					});
					deleteBabyDialog.show();
				} else {
					goBack();
				}
			}
		} else {
			goBack();
		}
	}

	private void goBack() {
		// Returns by starting SelectBabyActivity and finishing this screen, passing on
		// UnconfiguredBabyFlag and lampId.
		Intent selectBaby = new Intent(mContext, SelectBabyActivity.class);
		selectBaby.putExtra("UnconfiguredBabyFlag", UnconfiguredBabyFlag);
		selectBaby.putExtra("lampId", lampId);
		startActivity(selectBaby);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		finish();
	}

	/**
	 * Starts the camera with EXTRA_OUTPUT set to babyfilepath when external storage is mounted;
	 * API 23 and above get a FileProvider content Uri with read and write grants, older versions a
	 * file Uri. If storage is not mounted, the camera starts without an output target.
	 */
	@Override
	public void camera() {
		//   调用相机
		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可以用，可用进行存储
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = new File(babyfilepath);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				//添加这一句表示对目标应用临时授权该Uri所代表的文件
				intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intentFromCapture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				//通过FileProvider创建一个content类型的Uri
				Uri fileUri = FileProvider.getUriForFile(MyApplication.gainContext(),"com.kk.modmodo.provider", file);
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
			}else {
				//传递路径
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			}
		}
		// The result arrives under CAMERA_REQUEST_CODE, which then reads the photo from
		// babyfilepath.
		startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
	}

	@Override
	public void gallery() {
		Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT);
		intentFromGallery.setType("image/*");
		intentFromGallery.addCategory(Intent.CATEGORY_OPENABLE);
		File file = new File(babyfilepath);
		// On API 23 and above the pick comes back as SELECT_PIC_NOUGAT and is converted to a
		// FileProvider Uri; older versions use IMAGE_REQUEST_CODE and crop the returned Uri
		// directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			//通过FileProvider创建一个content类型的Uri
			Uri fileUri = FileProvider.getUriForFile(MyApplication.gainContext(), "com.kk.modmodo.provider", file);
			intentFromGallery.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
			intentFromGallery.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			intentFromGallery.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivityForResult(intentFromGallery, SELECT_PIC_NOUGAT);
		}else {
			startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
		}

	}

	/**
	 * Closes the photo source chooser without changing the avatar.
	 */
	@Override
	public void cancel() {
		photoDialog.cancel();
	}

	/**
	 * 裁剪图片
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// A null Uri is logged and the crop is skipped, leaving the avatar unchanged.
		if (uri == null) {
			Logger.error( "error", "The uri is not exist.");
			return;
		}

		// Starts the system crop action with babyfilepath as output, so the crop overwrites the
		// captured or picked file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Uri outPutUri = Uri.fromFile(new File(babyfilepath));
			intent.setDataAndType(uri, "image/*");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri); //裁剪后保存之后的Uri
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}else {
			Uri outPutUri = Uri.fromFile(new File(babyfilepath));
			// On API 19 to 22 the picked Uri is turned into a file path with GetImagePath and
			// passed as a file Uri; below 19 the Uri is passed as it is.
			if (Build.VERSION.SDK_INT >= 19) {
				String url = GetImagePath.getPath(activity, uri);
				intent.setDataAndType(Uri.fromFile(new File(url)), "image/*");
			} else { // Android 4.4 以下
				intent.setDataAndType(uri, "image/*");
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri); //裁剪后保存之后的Uri
		}

		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		// A 1:1 aspect ratio with a 340 by 340 output gives a square avatar.
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 340);
		intent.putExtra("outputY", 340);

		// 人脸识别
		intent.putExtra("noFaceDetection", false);

		// Although return-data is requested, RESULT_REQUEST_CODE reads the cropped image from
		// babyfilepath and not from the returned Intent.
		intent.putExtra("return-data", true);

		startActivityForResult(intent, RESULT_REQUEST_CODE);

	}

	// 处理拍照、相册和裁剪的返回结果
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every case below is skipped when the user cancelled.
		activity = (InputBabyInformationActivity) mContext;
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
				// Old-version gallery pick: the returned Uri goes straight to cropping; a null
				// Intent is ignored.
				case IMAGE_REQUEST_CODE:
					if (data != null) {
						startPhotoZoom(data.getData());
					}

					break;
				// The camera wrote to babyfilepath, so that file is cropped, through a
				// FileProvider Uri on API 23 and above or a file Uri on older versions.
				case CAMERA_REQUEST_CODE:

					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						File tempFile = new File(babyfilepath);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							Uri photoURI = FileProvider.getUriForFile(MyApplication.gainContext(), "com.kk.modmodo.provider", tempFile);
							Logger.error("拍照： " + photoURI.toString());
							startPhotoZoom(photoURI);
						} else {
							startPhotoZoom(Uri.fromFile(tempFile));
						}
					} else {
						Toast.makeText(
								MyApplication.gainContext().getApplicationContext(), "未找到存储卡，无法存储照片！",
								Toast.LENGTH_SHORT).show();
					}

					break;
				// Reads the cropped image from babyfilepath through a FileProvider Uri on every
				// version and shows it; the stream is closed in finally even when decoding fails.
				case RESULT_REQUEST_CODE:
					// 从裁剪保存的文件中读取图片
					File tempFile = new File(babyfilepath);

					Uri photoURI = FileProvider.getUriForFile(MyApplication.gainContext(), "com.kk.modmodo.provider", tempFile);
					InputStream avatarStream = null;
					try {
						avatarStream = MyApplication.gainContext().getContentResolver().openInputStream(photoURI);
						// This local btpAvatar shadows the field; getImageToView is what stores
						// the bitmap in the field used for upload.
						Bitmap btpAvatar = BitmapFactory.decodeStream(avatarStream);
						getImageToView(btpAvatar);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						if (avatarStream != null) {
							try {
								avatarStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					break;

				// Newer-version gallery pick: the content Uri is resolved to a file path, wrapped
				// in a FileProvider Uri and sent to crop.
				case SELECT_PIC_NOUGAT:

					File  imgUri1	=new File(GetImagePath.getPath(MyApplication.gainContext(),data.getData()));
					Uri  photoURI1 = FileProvider.getUriForFile(MyApplication.gainContext(),"com.kk.modmodo.provider",imgUri1);
					//裁剪图片的调用
					startPhotoZoom(photoURI1);

					break;
				default:
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 将进行剪裁后的图片显示到UI界面上
	 */
	private void getImageToView(Bitmap bitmap2) {
		// A null bitmap, for example from a failed decode, is ignored; otherwise it is stored for
		// upload, marks the avatar as custom and closes the chooser.
		if (bitmap2 != null) {
			btpAvatar = bitmap2;
			iv_baby_head.setImageBitmap(btpAvatar);
			isBabyIconFlag = false;
			photoDialog.cancel();
		}
	}

	//展示日期
	@SuppressWarnings("deprecation")
	private void showDate() {
		// The picker opens on today's date.
		Calendar objTime = Calendar.getInstance();
		int iYear = objTime.get(Calendar.YEAR);
		int iMonth = objTime.get(Calendar.MONTH);
		int iDay = objTime.get(Calendar.DAY_OF_MONTH);
		final DatePickerDialog picker= new DatePickerDialog(mContext,
				datePickerListener, iYear, iMonth, iDay);

		picker.setCancelable(true);
		picker.setCanceledOnTouchOutside(true);
		// The date is read from the dialog's DatePicker in the positive handler; getMonth is
		// zero-based, hence the +1 below.
		final DatePicker dp = picker.getDatePicker();
		picker.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
				new DialogInterface.OnClickListener() {
					@SuppressLint({ "SimpleDateFormat", "InlinedApi" })
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int year = dp.getYear();
						int month = dp.getMonth() + 1;
						int day = dp.getDayOfMonth();

						Calendar c = Calendar.getInstance();
						int year1 = c.get(Calendar.YEAR);
						int month1 = c.get(Calendar.MONTH) + 1;
						int date1 = c.get(Calendar.DATE);
						// Dates after today are rejected with a toast, comparing year, then month,
						// then day.
						if (year > year1) {
							ToolToast.showShort("选择的时间不能大于当前时间");
						} else if (year == year1 && month > month1) {
							ToolToast.showShort("选择的时间不能大于当前时间");
						} else if (year == year1 && month == month1
								&& day > date1) {
							ToolToast.showShort("选择的时间不能大于当前时间");
						} else {
							// Age is the plain year difference, ignoring month and day; for
							// example 2016 to 2023 gives 7.
							age = year1 - year;
							String monthS = month + "";
							String dayS = day + "";
							if (month < 10) {
								monthS = "0" + monthS;
							}
							if (day < 10) {
								dayS = "0" + dayS;
							}
							birthday = year + monthS + dayS;
							tvBabyDate.setText(year + "年" + monthS + "月" + dayS
									+ "日");
							// Grade guess from age and birth month: age 6 or less gives 1; age 7
							// gives 2, or 1 if born after August; older ages give age-6, plus one
							// if born in August or earlier. Example: age 10 born in March gives 5,
							// born in October gives 4.
							if (age <= 6) {// 还未上小学时
								selecGrade = 1;
							} else if (age == 7) {// 7岁时
								selecGrade = 2;
								if (month > 8) {// 8月份以后出生
									selecGrade = 1;
								}
							} else {// 7岁以上
								if (month > 8) {// 8月份以后出生
									selecGrade = age - 6;
								} else {
									selecGrade = age - 6 + 1;
								}
							}
							setBabyGrade(selecGrade);

						}
					}
				});

		picker.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		picker.show();
	}

	//设置宝贝的年级
	private void setBabyGrade(int grade){
		ArrayList<String> babyGradeList = new ArrayList<String>();
		babyGradeList.add("一年级");
		babyGradeList.add("二年级");
		babyGradeList.add("三年级");
		babyGradeList.add("四年级");
		babyGradeList.add("五年级");
		babyGradeList.add("六年级");

		// Grades 1 to 6 are primary, 7 to 9 junior and 10 and up senior; indexGrade is the year
		// within the stage. Example: grade 8 gives indexGrade 1 and "初中  二年级". The grade must be
		// at least 1, or the list lookup fails.
		if (grade <=6) {
			indexGrade = grade - 1;
			babyGradeSelect.setText("小学  " + babyGradeList.get(indexGrade));
			indexGradeType = 0;
		} else if (grade <=9) {
			indexGrade =  grade - 7;
			babyGradeSelect.setText("初中  " + babyGradeList.get(indexGrade));
			indexGradeType = 1;
		} else {
			indexGrade =  grade - 10;
			indexGradeType = 2;
			// Senior grades past the third year are shown as the third year, though indexGrade
			// keeps the larger value.
			if(indexGrade<=2){
				babyGradeSelect.setText("高中  " + babyGradeList.get(indexGrade));
			} else {
				babyGradeSelect.setText("高中  " + "三年级");
			}
		}
	}

	//隐藏键盘
	public static void HideKeyboard(View v) {
		// Hides the soft keyboard through the window token of v, and only when the input method
		// reports itself active.
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
	}

	/**
	 * 防止键盘遮挡
	 * 根据root不可视区域的高度判断键盘是否弹出，弹出时滚动root
	 * 
	 * true 滚动键盘遮挡的高度
	 * false 固定滚动300
	 * */
	public static void controlKeyboardLayout(final View root, final View scrollToView, final boolean flag) {
		// Adds a listener that runs on every layout pass of root's view tree, so the scroll
		// follows the keyboard opening and closing.
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Example: a root view 1920 pixels tall with a visible frame ending at
						// 1200 gives 720 covered pixels, which is above 100, so root scrolls by
						// 720 when flag is true, by 300 when it is false, and back to 0 once the
						// keyboard closes.
						Rect rect = new Rect();
						// 获取root在窗体的可视区域
						root.getWindowVisibleDisplayFrame(rect);
						// 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
						int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
						// 若不可视区域高度大于100，则键盘显示(普通情况下，这个高度是0)
						if (rootInvisibleHeight > 100) {
							if(flag) {
								root.scrollTo(0, rootInvisibleHeight);
							} else {
								root.scrollTo(0, 300);
							}
						} else {
							root.scrollTo(0, 0);
						}
					}
				});
	}

	/**
	 * Grid adapter for the relation labels; only the index given at construction is drawn
	 * selected, and later taps are restyled by the click handler in initListener.
	 */
	class RelativeAdapter extends BaseAdapter {
		private int selectIndex;
		private LayoutInflater mInflater;
		private ArrayList<String> listBabyCharacter;

		public RelativeAdapter(Context context,
							   ArrayList<String> listBabyCharacter, int index) {
			this.mInflater = LayoutInflater.from(context);
			this.listBabyCharacter = listBabyCharacter;
			this.selectIndex = index;
		}

		@Override
		public int getCount() {
			// A null list gives an empty grid.
			return listBabyCharacter == null ? 0 : listBabyCharacter.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new item view is inflated for each position, so every item starts from the
			// layout's unselected style.
			View view = mInflater.inflate(R.layout.grid_baby_relative_item,
					null);
			TextView tvRelative = (TextView) view
					.findViewById(R.id.tv_relative_item);
			tvRelative.setText(listBabyCharacter.get(position).toString());
			// Only selectIndex gets the selected background and white text; all other items keep
			// the layout's styling.
			if (position == selectIndex) {
				view.setBackground(mContext.getResources().getDrawable(R.drawable.corner_pro));
				tvRelative.setTextColor(mContext.getResources().getColor(
						R.color.white));
			}
			return view;
		}
	}
}
