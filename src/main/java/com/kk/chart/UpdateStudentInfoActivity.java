/*
 * Shows and edits one student's profile: avatar, name, sex, region, grade and three textbook
 * versions. On create it asks the server for the textbook list and the saved student, and the
 * replies come back as Messages to uiHandler, which fills the views and sets modifyFlag. The
 * screen starts read-only. The edit button calls showView(true) to attach row listeners, and save
 * checks the fields, turns the avatar bitmap into a byte stream and uploads it to
 * "/student/modify" or "/student". One wheel overlay serves both sex and textbook choice, with
 * isSexFlag and textbookIndex telling the OK button which field to write. Avatar changes go from
 * camera or gallery through crop and back via the single file at studentfilepath.
 */
package com.kk.chart;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.kk.bean.StudentInfo;
import com.kk.bean.TextBookVersions;
import com.kk.engine.HomeworkProtocolDoc;
import com.kk.engine.MyAsyncHttpClient;
import com.kk.modmodo.MyApplication;
import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.personal.CircularImage;
import com.kk.personal.GradeDialog;
import com.kk.personal.PhotoChooseDialog;
import com.kk.utils.ConvertUtils;
import com.kk.utils.GetImagePath;
import com.kk.utils.GlideImageCatchUtil;
import com.kk.utils.Logger;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;
import com.kk.view.Wheel2View;
import com.lljjcoder.citypickerview.widget.CityPicker;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新学生信息
 */
public class UpdateStudentInfoActivity extends Activity implements View.OnClickListener {

	/**
	 * Set to this in onCreate before anything else runs; Glide, the dialogs and the city picker
	 * all take it as their context.
	 */
	private Context mContext;
	private ImageView iv_left_goback;//返回
	private TextView tvTltleText;//标题
	/**
	 * rl_right_view is visible in read-only mode and rl_save_view in edit mode; showView swaps the
	 * two.
	 */
	private RelativeLayout rl_right_view,rl_save_view;//编辑、保存
	private TextView tv_right_text;//编辑
	private CircularImage iv_student_icon;//学生头像
	private RelativeLayout rl_camera_view;//点击选择头像
	private RelativeLayout rl_name_view;//宝贝姓名
	private RelativeLayout rl_sex_view;//性别
	private RelativeLayout rl_area_view;//地区
	private RelativeLayout rl_grade_view;//年级
	private RelativeLayout rl_ch_view;//语文
	private RelativeLayout rl_mh_view;//数学
	private RelativeLayout rl_eh_view;//英语
	private ImageView iv_camera_student_icon;//相机按钮
	private EditText et_name;//姓名 
	private TextView tv_sex;//性别
	private TextView tv_area;//地区
	private TextView tv_grade;//年级
	private TextView tv_ch_text;//语文
	private TextView tv_mh_text;//数学
	private TextView tv_eh_text;//英语

	/**
	 * The arrows show only in edit mode; each one sits in the same position as its row in
	 * relativeLayouts.
	 */
	private ImageView iv_arrow1,iv_arrow2,iv_arrow3,iv_arrow4,iv_arrow5,iv_arrow6,iv_arrow7;

	/**
	 * relativeLayouts and imageviews are parallel arrays in the order name, sex, area, grade,
	 * Chinese, math, English, so showView turns row listeners and arrows on or off together.
	 */
	private RelativeLayout []relativeLayouts;
	private ImageView []imageviews;

	private RelativeLayout rl_select_view;//封装选择view
	private Wheel2View view_wheel;//封装选择
	private RelativeLayout rl_wv_cancel;//取消
	private RelativeLayout rl_wv_ok;//确定

	/**
	 * Index 0 ("男") is saved as gender 1 and index 1 ("女") as gender 0; handler case 700 uses the
	 * same mapping in reverse.
	 */
	private String [] sexData={"男","女"};
	/**
	 * Decides what the wheel's OK button writes: 1 sets the sex text, 3 sets a textbook; the sex
	 * row sets it to 1 and setTextBook sets it to 3.
	 */
	private int isSexFlag=1;

	private PhotoChooseDialog dialog;//拍照选择

	private CityPicker cityPicker;//地区picker
	/**
	 * Indexed by grade-1, so server grade 1 shows the first entry and grade 9 the last.
	 */
	private String[] gradeData={"一年级（学前）","二年级","三年级","四年级","五年级","六年级","七年级","八年级","九年级"};

	/**
	 * Stays null until message 608 arrives, and setTextBook returns early while it is null, so the
	 * textbook rows do nothing before then.
	 */
	private String[] textbookData;

	/**
	 * 1 = Chinese, 2 = math, 3 = English; chooses which text view and which id field the wheel OK
	 * updates.
	 */
	private int textbookIndex=1;

	/**
	 * Read from the stored "Uid" tag and sent with both the student fetch and the upload.
	 */
	private int userID;

	/**
	 * These defaults feed the city picker and the upload when no student exists yet; a loaded
	 * student replaces them, with "" for any null part.
	 */
	private String citySelected0="广东省";//省
	private String citySelected1="深圳市";//市
	private String citySelected2="南山区";//地区

	/**
	 * Decides the upload path on save: true goes to "/student/modify", false to "/student".
	 */
	private boolean modifyFlag;//是否已有学生信息（修改或新建）
	private int grade=1;//年级

	/**
	 * Textbook ids sent on upload: set from textbook.getId() when a student loads, or from the
	 * wheel index plus one when picked by hand.
	 */
	private int chBook=1;//语文教材版本

	private int mtBook=1;//数学

	private int enBook=1;//英语

	/**
	 * Read from the launching intent; its only effect here is the title text set in initView.
	 */
	private boolean four_master;//是否是台灯小主人

	private Handler uiHandler;	

	/**
	 * These request codes route onActivityResult: CAMERA and IMAGE results go to crop,
	 * SELECT_PIC_NOUGAT is the gallery pick on M and above, and RESULT_REQUEST_CODE is the crop
	 * result.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;		//请求码
	private static final int CAMERA_REQUEST_CODE = 1;		//请求码
	private static final int RESULT_REQUEST_CODE = 2;		//请求码
	private static final int SELECT_PIC_NOUGAT = 4;
	/**
	 * The current avatar, set by the Glide load or by a finished crop; save refuses while it is
	 * null.
	 */
	private Bitmap btpAvatar;

	/**
	 * Built fresh from btpAvatar on each save and passed to the upload.
	 */
	private ByteArrayInputStream avatar;

	/**
	 * Order matters: the views must exist before initListener attaches to them, and uiHandler must
	 * exist before the two requests, because both pass it as the reply target.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		setContentView(R.layout.update_student_info_activity);
		userID=Tools.getTagInt(mContext, "Uid");
		four_master=getIntent().getBooleanExtra("four_master", false);
		initView();
		initListener();
		initHandler();

		HomeworkProtocolDoc.getTextBooksInfo(MyAsyncHttpClient.getInstance(),uiHandler);//获取教材版本
		HomeworkProtocolDoc.getStudentInfo(MyAsyncHttpClient.getInstance(), userID, uiHandler);//获取学生信息	
		checkPermissions();
	}

	/**
	 * Collects only the permissions not yet granted and asks for them in one call with code 1. For
	 * example, if only the camera is granted, the three others are requested.
	 */
	private void checkPermissions(){
		String [] permissions={Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO};

		List<String> mPermissionList = new ArrayList<>();
		int REQUEST_PERMISSION_CODE = 1;
		mPermissionList.clear();

		for (int i=0;i<permissions.length;i++){
			if (ContextCompat.checkSelfPermission(this, permissions[i])!= PackageManager.PERMISSION_GRANTED){
				mPermissionList.add(permissions[i]);

			}
		}
		// When everything is already granted, no request is made.
		if(!mPermissionList.isEmpty()){
			String [] newpermissions=mPermissionList.toArray(new String[mPermissionList.size()]);
			ActivityCompat.requestPermissions(this,newpermissions,REQUEST_PERMISSION_CODE);
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates it, here the main
	 * thread from onCreate, so handleMessage may touch views.
	 */
	@SuppressLint("HandlerLeak")
	private void initHandler(){
		uiHandler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Reply codes: 104 request error, 608 textbook list, 700 student info, 404 server
				// error code, 607 upload result.
				switch (msg.what) {
				case 104://请求错误
					String errorStr=msg.getData().getString("errorMessage");
					ToolToast.showShort(errorStr);
					break;
				case 608://教材版本
					String gradeInfo=msg.getData().getString("textBooksInfo");
					Gson gson=new Gson();
					TextBookVersions boook= gson.fromJson(gradeInfo, TextBookVersions.class);				
					// A non-zero errorCode falls back to the built-in list, so the textbook wheel
					// still has names to show.
					if(boook.getErrorCode()==0){
						ArrayList<TextBookVersions.Content.Textbooks>textbooks=boook.getContent().getTextbooks();
						// Wheel position i maps to textbooks.get(i), because the array is filled
						// in list order.
						textbookData=new String[textbooks.size()];
						for (int i = 0; i < textbooks.size(); i++) {
							textbookData[i]=textbooks.get(i).getName();
						}
					}else{
						textbookData=new String[]{"人教版","苏教版","北师大版","泸教版","鲁教版","冀教版","浙教版","粤教版"};
					}
					break;
				case 700://学生信息
					String studentInfoStr=msg.getData().getString("StudentInfo");
					Gson studentInfogson=new Gson();
					StudentInfo studentInfo= studentInfogson.fromJson(studentInfoStr, StudentInfo.class);
					// With a non-zero errorCode nothing changes: the defaults remain and
					// modifyFlag stays false, so a save creates a new student.
					if(studentInfo.getErrorCode()==0){
						StudentInfo.Content.Student student=studentInfo.getContent().getStudent();
						// With no student, modifyFlag is false, so the next save posts to
						// "/student"; the right button reads 编辑.
						if(student==null||mContext==null){
							modifyFlag=false;
							tv_right_text.setText("编辑");
						}else{
							// The avatar loads asynchronously. btpAvatar is set only when a
							// drawable reaches onResourceReady, and until then save reports the
							// avatar as missing.
							RequestOptions options = new RequestOptions()
									.error(mContext.getResources().getDrawable(R.drawable.head));

							Glide.with(mContext).load(student.getAvatar()).apply(options)
									.into(new SimpleTarget<Drawable>() {
										@Override
										public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
											btpAvatar=ConvertUtils.drawable2Bitmap(resource);
											iv_student_icon.setImageBitmap(btpAvatar);//设置头像
										}
									});
							// Last name and first name are joined with no separator; for example
							// "王" + "小明" gives "王小明", and that whole text is later uploaded as
							// studentName.
							et_name.setText(student.getLastName()+student.getFirstName());//姓名				
							String sex="男";
							// Gender 0 shows "女"; any other value shows "男".
							if(student.getGender()==0){
								sex="女";
							}
							tv_sex.setText(sex);//性别
							// Null parts become "" so that the concatenation in tv_area never
							// shows the text "null".
							if(student.getProvince()==null){
								citySelected0="";
							}else{
								citySelected0=student.getProvince();
							}							
							if(student.getCity()==null){
								citySelected1="";
							}else{
								citySelected1=student.getCity();
							}
							if(student.getDistrict()==null){
								citySelected2="";
							}else{
								citySelected2=student.getDistrict();
							}
							tv_area.setText(citySelected0+citySelected1+citySelected2);//地区						
							grade=student.getGrade();//年级
							// The bounds check keeps 0 or values above 9 from indexing out of
							// range; tv_grade then stays unchanged, but grade still holds the
							// server value and is uploaded.
							if(grade<=gradeData.length&&
									grade>0){
								tv_grade.setText(gradeData[grade-1]);
							}
							ArrayList<StudentInfo.Content.Student.TxBooks> txBook=student.getTxBooks();
							/**
							 * 设置教材
							 */
							for (int i = 0; i < txBook.size(); i++) {
								// Position in txBooks decides the subject: 0 Chinese, 1 math, 2
								// English. Entries beyond the third are ignored, and the server
								// ids are stored as they are.
								StudentInfo.Content.Student.TxBooks.Textbook textbook=txBook.get(i).getTextbook();
								if(i==0){
									chBook=textbook.getId();							
									tv_ch_text.setText(textbook.getName());
								}else if(i==1){
									mtBook=textbook.getId();
									tv_mh_text.setText(textbook.getName());
								}else if(i==2){
									enBook=textbook.getId();
									tv_eh_text.setText(textbook.getName());			
								}
							}						
							// Marks the student as existing, so the next save uses
							// "/student/modify".
							modifyFlag=true;
						}
					}
					break;
				case 404://错误码
					int errorCode=msg.getData().getInt("errorCode");
					// -2012 and -2015 show the same fixed text; any other code shows the server's
					// errorMessage.
					if(errorCode==-2012){
						ToolToast.showShort("更新学生信息失败，请稍后重试");
					}else if(errorCode==-2015){
						ToolToast.showShort("更新学生信息失败，请稍后重试");				
					}else{
						String errorMessage=msg.getData().getString("errorMessage");
						ToolToast.showShort(errorMessage);				
					}
					break;
				case 607://上传学生信息
					String UpLoadUserStudentFull=msg.getData().getString("UpLoadUserStudentFull");
					boolean flag=false;
					// An empty reply, or one that fails to parse as JSON, leaves flag false and
					// shows the failure toast.
					if(!UpLoadUserStudentFull.equals("")){
						try{
							JSONObject json=new JSONObject(UpLoadUserStudentFull);
							// optInt returns 0 when the key is absent, so a JSON reply without
							// errorCode counts as success here.
							int errorCodeCode=json.optInt("errorCode");
							if(errorCodeCode==0){
								flag=true;
								ToolToast.showShort("更新成功");
							}
						}catch(JSONException e){
							e.printStackTrace();
						}
					}
					if(!flag){
						ToolToast.showShort("更新失败请重试");	
					}		
					break;
				default:
					break;
				}
			}

		};
	}

	/**
	 * 初始化view
	 */
	private void initView(){
		// et_name is made non-focusable further down, so the name stays read-only until
		// showView(true).
		iv_left_goback=(ImageView) findViewById(R.id.iv_left_goback);
		tvTltleText=(TextView) findViewById(io.rong.imkit.R.id.tv_title);
		tvTltleText.setVisibility(View.VISIBLE);
		tvTltleText.setText("学生资料");
		rl_right_view=(RelativeLayout) findViewById(R.id.rl_right_view);
		rl_right_view.setVisibility(View.VISIBLE);
		tv_right_text=(TextView) findViewById(R.id.tv_right_text);
		// The initial label; handler case 700 changes it to 编辑 when no student is found.
		tv_right_text.setText("修改");
		rl_save_view=(RelativeLayout) findViewById(R.id.rl_save_view);
		// Save stays hidden until the edit button is tapped.
		rl_save_view.setVisibility(View.GONE);
		iv_student_icon=(CircularImage) findViewById(R.id.iv_student_icon);
		rl_camera_view=(RelativeLayout) findViewById(R.id.rl_camera_view);
		rl_name_view=(RelativeLayout) findViewById(R.id.rl_name_view);
		rl_sex_view=(RelativeLayout) findViewById(R.id.rl_sex_view);
		rl_area_view=(RelativeLayout) findViewById(R.id.rl_area_view);
		rl_grade_view=(RelativeLayout) findViewById(R.id.rl_grade_view);
		rl_ch_view=(RelativeLayout) findViewById(R.id.rl_ch_view);
		rl_mh_view=(RelativeLayout) findViewById(R.id.rl_mh_view);
		rl_eh_view=(RelativeLayout) findViewById(R.id.rl_eh_view);
		iv_camera_student_icon=(ImageView) findViewById(R.id.iv_camera_student_icon);
		if(four_master){
			tvTltleText.setText("台灯小主人资料");
		}
		et_name=(EditText) findViewById(R.id.et_name);
		et_name.setFocusable(false);
		et_name.setFocusableInTouchMode(false);
		tv_sex=(TextView) findViewById(R.id.tv_sex);
		tv_area=(TextView) findViewById(R.id.tv_area);
		tv_grade=(TextView) findViewById(R.id.tv_grade);
		tv_ch_text=(TextView) findViewById(R.id.tv_ch_text);
		tv_mh_text=(TextView) findViewById(R.id.tv_mh_text);
		tv_eh_text=(TextView) findViewById(R.id.tv_eh_text);

		/*
		 * 向右指向的箭头
		 */
		iv_arrow1=(ImageView) findViewById(R.id.iv_arrow1);
		iv_arrow2=(ImageView) findViewById(R.id.iv_arrow2);
		iv_arrow3=(ImageView) findViewById(R.id.iv_arrow3);
		iv_arrow4=(ImageView) findViewById(R.id.iv_arrow4);
		iv_arrow5=(ImageView) findViewById(R.id.iv_arrow5);
		iv_arrow6=(ImageView) findViewById(R.id.iv_arrow6);
		iv_arrow7=(ImageView) findViewById(R.id.iv_arrow7);

		// This order must match imageviews so that index i pairs a row with its arrow.
		relativeLayouts=new RelativeLayout[]{
				rl_name_view,rl_sex_view,rl_area_view,rl_grade_view,rl_ch_view,rl_mh_view,rl_eh_view
		};
		imageviews=new ImageView[]{
				iv_arrow1,iv_arrow2,iv_arrow3,iv_arrow4,iv_arrow5,iv_arrow6,iv_arrow7
		};

		/*
		 * 弹出选择
		 */
		rl_select_view=(RelativeLayout) findViewById(R.id.rl_select_view);
		rl_wv_cancel=(RelativeLayout) findViewById(R.id.rl_wv_cancel);
		rl_wv_ok=(RelativeLayout) findViewById(R.id.rl_wv_ok);
		// The overlay listeners are attached once and never removed, unlike the rows; tapping the
		// dimmed background closes the overlay just as cancel does.
		rl_select_view.setOnClickListener(this);
		rl_wv_cancel.setOnClickListener(this);
		rl_wv_ok.setOnClickListener(this);
		view_wheel=(Wheel2View) findViewById(R.id.view_wheel);

	}

	/**
	 * 初始化监听器
	 */
	private void initListener(){
		// Before editing, only back, edit and save respond; the rows and the avatar get their
		// listeners in showView(true).
		iv_left_goback.setOnClickListener(this);
		rl_right_view.setOnClickListener(this);
		rl_save_view.setOnClickListener(this);

		// The dialog is created once and reused; each button handler cancels it after acting.
		dialog = new PhotoChooseDialog(mContext);
		dialog.setOnButtonClickListener(new PhotoChooseDialog.OnButtonClickListener() {
			@Override
			public void camera() {
				// The camera writes to studentfilepath. Above M it gets a FileProvider content Uri
				// with read/write grants; below that it gets a plain file Uri.
				Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					//判断存储卡是否可用，存储照片文件
					File file =new File(studentfilepath);
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
						intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						intentFromCapture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Uri uri = FileProvider.getUriForFile(MyApplication.gainContext(),
								"com.kk.modmodo.provider", file);
						intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					}else{
						intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
					}
				}
				startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
				dialog.cancel();
			}

			@Override
			public void gallery() {
				// On M and above the pick returns with SELECT_PIC_NOUGAT so the result is
				// rewrapped as a FileProvider Uri; below M it returns with IMAGE_REQUEST_CODE and
				// the picked Uri goes straight to crop.
				Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT);
				intentFromGallery.setType("image/*"); // 设置文件类型
				intentFromGallery.addCategory(Intent.CATEGORY_OPENABLE);
				File file =new File(studentfilepath);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					Uri uri = FileProvider.getUriForFile(MyApplication.gainContext(),
							"com.kk.modmodo.provider", file);
					intentFromGallery.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					intentFromGallery.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					intentFromGallery.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					startActivityForResult(intentFromGallery, SELECT_PIC_NOUGAT); // 传递选择
				} else{
					startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE); // 传递选择
				}
				dialog.cancel();
			}

			@Override
			public void cancel() {
				dialog.cancel();
			}

		});
	}



	/**
	 * 实现OnClickListener
	 */
	@Override
	public void onClick(View v) {
		// Every click except the name row hides the soft keyboard, so choosing sex, region or a
		// book closes it.
		if(v!=rl_name_view){
			InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if(imm.isActive()){    
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0); 
			}
		}
		switch (v.getId()) {

		case R.id.iv_left_goback://返回
			goBack();
			break;
		case R.id.rl_right_view://编辑
			showView(true);		
			break;
		case R.id.rl_save_view://保存
			// Checks run in the order name, sex, area, avatar; the first failure shows a toast and
			// breaks, and nothing is uploaded.
			String studentName=et_name.getText().toString();
			if(studentName==null||studentName.equals("")){
				ToolToast.showShort("姓名不能为空");
				break;
			}
			String studentSex=tv_sex.getText().toString();
			if(studentSex==null||studentSex.equals("")){
				ToolToast.showShort("性别不能为空");
				break;
			}
			// "男" maps to 1 and anything else to 0, matching the handler's display mapping.
			int sex=0;
			if(studentSex.equals("男")){
				sex=1;
			}else{
				sex=0;
			}
			String areaStr=tv_area.getText().toString();
			if(areaStr==null||areaStr.equals("")){
				ToolToast.showShort("地区不能为空");
				break;
			}
			if(btpAvatar==null){
				ToolToast.showShort("头像不能为空");
				break;
			}
			byte[] avatarByte=ConvertUtils.getBitmapByte(btpAvatar);
			avatar=new ByteArrayInputStream(avatarByte);
			// The screen returns to read-only before the reply arrives; the outcome shows later
			// through message 607 or 404.
			showView(false);
			String addEndUpdate="";
			if(modifyFlag){
				addEndUpdate="/student/modify";
			}else{
				addEndUpdate="/student";
			}
			// Note the argument order: chBook, then enBook, then mtBook, so English comes before
			// math.
			HomeworkProtocolDoc.UpLoadUserStudentFull(MyAsyncHttpClient.getInstance(), userID, 
					studentName, sex, grade, citySelected0, citySelected1,
					citySelected2, chBook, enBook, mtBook,avatar,uiHandler,addEndUpdate);
			break;
		case R.id.rl_select_view:
			rl_select_view.setVisibility(View.GONE);
			break;
		case R.id.rl_wv_cancel:
			rl_select_view.setVisibility(View.GONE);
			break;
		case R.id.rl_wv_ok:
			rl_select_view.setVisibility(View.GONE);
			// The index refers to whichever list setItems loaded last, either sexData or
			// textbookData, as isSexFlag records.
			int index=view_wheel.getSeletedIndex();
			if(isSexFlag==1){
				tv_sex.setText("");
				tv_sex.setText(sexData[index]);
			}else if(isSexFlag==2){
			}else if(isSexFlag==3){
				// The wheel index points into textbookData; the id uploaded is the one-based
				// position, as in EditStudentInfoDialog.
				String text=textbookData[index];
				switch (textbookIndex) {
				case 1:					
					tv_ch_text.setText(text);
					chBook=index+1;
					break;
				case 2:
					tv_mh_text.setText(text);
					mtBook=index+1;
					break;
				case 3:
					tv_eh_text.setText(text);				
					enBook=index+1;
					break;

				default:
					break;
				}
			}
			break;
		case R.id.rl_sex_view:
			// The wheel opens on index 0 ("男"), not on the current value.
			isSexFlag=1;
			rl_select_view.setVisibility(View.VISIBLE);
			view_wheel.setItems(Arrays.asList(sexData));
			view_wheel.setSeletion(0);
			view_wheel.postInvalidate();
			break;
		case R.id.rl_area_view://地区
			setCityData();
			break;	
		case R.id.rl_grade_view://年级
			new GradeDialog(mContext).show();
			break;
		case R.id.rl_ch_view://语文课本版本
			setTextBook(1);					
			break;
		case R.id.rl_mh_view://数学课本版本
			setTextBook(2);				
			break;
		case R.id.rl_eh_view://英语课本版本
			setTextBook(3);				
			break;
		case R.id.rl_camera_view:
			dialog.show();
		default:
			break;
		}
	}

	/**
	 * 查找文本在数组中的位置（从1开始），未找到时返回传入的index
	 * @param strData
	 * @param tv_text
	 * @param index
	 * @return
	 */
	private int getIndex(String []strData,TextView tv_text,int index){
		// Example: strData {"A","B"} with text "B" returns 2; with text "C" the passed index comes
		// back unchanged.
		for (int i = 0; i < strData.length; i++) {
			if(strData[i].equals(tv_text.getText().toString())){
				index=i+1;
				break;
			}
		}
		return index;
	}


	/**
	 *  设置地区数据
	 */

	private void setCityData(){
		// Any earlier picker is hidden and dropped first, so only one popup is open at a time.
		if(cityPicker!=null){
			cityPicker.hide();
			cityPicker=null;
		}
		// The picker opens on the current province, city and district; only the province wheel
		// wraps around.
		cityPicker=new CityPicker.Builder(mContext).textSize(20)
				.titleTextColor("#9b9b9b")
				.backgroundPop(0)
				.province(citySelected0)
				.city(citySelected1)
				.district(citySelected2)
				.textColor(Color.parseColor("#000000"))
				.provinceCyclic(true)
				.cityCyclic(false)
				.districtCyclic(false)
				.visibleItemsCount(5)
				.itemPadding(10)
				.build();
		cityPicker.show();
		cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
			@Override
			public void onSelected(String... citySelected) {
				tv_area.setText("");
				// Expects three values in the order province, city, district; these replace the
				// fields that save uploads.
				citySelected0 = citySelected[0];
				citySelected1 = citySelected[1];
				citySelected2 = citySelected[2];
				//返回结果
				tv_area.setText(citySelected0+citySelected1+citySelected2);

			}

			@Override
			public void onCancel() {
				// Cancelling only shows a toast; the previous region values stay.
				Toast.makeText(mContext, "已取消", Toast.LENGTH_LONG).show();

			}


		});
	}


	/**
	 * 设置教材版本进行选择
	 * @param flag
	 */
	private void setTextBook(int flag){
		// No-op until message 608 has filled textbookData.
		if(textbookData==null){
			return;
		}
		isSexFlag=3;
		textbookIndex=flag;			
		rl_select_view.setVisibility(View.VISIBLE);
		// Like the sex wheel, it opens on the first entry no matter which book is current.
		view_wheel.setItems(Arrays.asList(textbookData));
		view_wheel.setSeletion(0);
		view_wheel.postInvalidate();
	}


	/**
	 * 显示视图
	 * @param isVisibleFlag
	 */
	private void showView(boolean isVisibleFlag){
		// true enters edit mode: it shows the camera badge and arrows, swaps edit for save,
		// attaches row listeners and focuses the name. false reverses all of this, and nulling the
		// listeners makes the rows inert again.
		if(isVisibleFlag){
			iv_camera_student_icon.setVisibility(View.VISIBLE);
			rl_right_view.setVisibility(View.GONE);
			rl_save_view.setVisibility(View.VISIBLE);
			rl_camera_view.setOnClickListener(this);
			for (int i = 0; i < relativeLayouts.length; i++) {
				relativeLayouts[i].setOnClickListener(this);
			}
			for (int i = 0; i < imageviews.length; i++) {
				imageviews[i].setVisibility(View.VISIBLE);
			}
			et_name.setFocusableInTouchMode(true);
			et_name.setFocusable(true);
			et_name.requestFocus();
			// Puts the cursor after the existing name.
			et_name.setSelection(et_name.getText().length());
		}else{
			et_name.setFocusable(false);
			et_name.setFocusableInTouchMode(false);
			rl_right_view.setVisibility(View.VISIBLE);
			rl_save_view.setVisibility(View.GONE);
			iv_camera_student_icon.setVisibility(View.GONE);
			rl_camera_view.setOnClickListener(null);
			for (int i = 0; i < relativeLayouts.length; i++) {
				relativeLayouts[i].setOnClickListener(null);
			}
			for (int i = 0; i < imageviews.length; i++) {
				imageviews[i].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 压缩前的文件
	 */
	private String studentfilepath= Environment.getExternalStorageDirectory()+"/kk_head"+"/kk_student.jpg";

	/**
	 * 拍照、选图、裁剪返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera, gallery or crop leaves the current avatar unchanged.
		if (resultCode == RESULT_CANCELED)
			return;
		switch (requestCode) {
		case CAMERA_REQUEST_CODE:
			// The crop reads the file that the camera wrote at studentfilepath.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File tempFile = new File(studentfilepath);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					Uri uri = FileProvider.getUriForFile(MyApplication.gainContext(),
							"com.kk.modmodo.provider", tempFile);
					Logger.error("拍照： " + uri.toString());
					startPhotoZoom(uri);
				}else{
					startPhotoZoom(Uri.fromFile(tempFile));
				}
			} else {
				Toast.makeText(MyApplication.gainContext().
						getApplicationContext(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
			}
			break;
		case IMAGE_REQUEST_CODE:
			// Only a returned intent with data is passed on; startPhotoZoom also ignores a null
			// Uri.
			if (data != null) {
				startPhotoZoom(data.getData());
			}
			break;
		case SELECT_PIC_NOUGAT:
			// Turns the picked content Uri into a file path and rewraps it as a FileProvider Uri
			// for the crop activity.
			File imgUri = new File(GetImagePath.getPath(MyApplication.gainContext(), data.getData()));

			Uri dataUri = FileProvider.getUriForFile(MyApplication.gainContext(),
					"com.kk.modmodo.provider", imgUri);
			startPhotoZoom(dataUri);
			break;
		// The crop result is read back from studentfilepath through the FileProvider, not from the
		// returned intent.
		case RESULT_REQUEST_CODE:
			// 读取裁剪后的图片
			File tempFile = new File(studentfilepath);
			Uri inputUri = FileProvider.getUriForFile(MyApplication.gainContext(),
					"com.kk.modmodo.provider", tempFile);
			try {
				InputStream inputStream = MyApplication.gainContext().
						getContentResolver().openInputStream(inputUri);
				Bitmap bitmap;
				try {
					// finally closes the stream even if decoding throws.
					bitmap = BitmapFactory.decodeStream(inputStream);
				} finally {
					if (inputStream != null) {
						inputStream.close();
					}
				}
				// A null decode result is ignored in getImageToView, so the old avatar stays.
				getImageToView(bitmap);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * 剪切图片
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// A null Uri only logs and returns, so no crop starts.
		if (uri == null) {
			Logger.error("error", "The uri is not exist.");
			return;
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Uri outPutUri = Uri.fromFile(new File(studentfilepath));
			intent.setDataAndType(uri, "image/*");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		} else {
			Uri outPutUri = Uri.fromFile(new File(studentfilepath));

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// Between KITKAT and M the Uri is turned into a file path, and a file Uri is
				// handed to crop.
				String url = GetImagePath.getPath(this, uri);
				intent.setDataAndType(Uri.fromFile(new File(url)), "image/*");
			} else {
				intent.setDataAndType(uri, "image/*");
			}

			intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
		}

		// Asks for a square 1:1 crop scaled to 340 by 340 pixels.
		intent.putExtra("crop", "true");// 发送裁剪信号
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 340);
		intent.putExtra("outputY", 340);
		intent.putExtra("noFaceDetection", false);
		intent.putExtra("return-data", true);
		// Its result comes back under RESULT_REQUEST_CODE, which decodes studentfilepath.
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * 得到裁剪之后的图片，并显示
	 * @param bitmap
	 */
	private void getImageToView(Bitmap bitmap){
		// A null bitmap is ignored; otherwise it becomes the avatar used by the next save.
		if(bitmap!=null){
			btpAvatar=bitmap;
			iv_student_icon.setImageBitmap(bitmap);//设置头像	
			// Writes back to the same directory and file name as studentfilepath.
			saveImageToGallery(bitmap);
		}
	}
	/**
	 * 保存照片
	 * @param bmp
	 */
	private void saveImageToGallery(Bitmap bmp) {
		// Creates the directory if it is missing so the FileOutputStream can open the file.
		File appDir = new File(Environment.getExternalStorageDirectory(), "kk_head");
		if (!appDir.exists()) {
			appDir.mkdirs();
		}
		String fileName = "kk_student.jpg";
		File file = new File(appDir, fileName);
		BufferedOutputStream bos = null;
		try {
			if(file.exists()){
				file.createNewFile();
			}
			bos = new BufferedOutputStream(new FileOutputStream(file));
			// JPEG at quality 100; flush pushes the buffered bytes before close.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the stream on every path, including after a write error.
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * 点击回退
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the BACK key press is taken over and routed to goBack; returning true consumes it,
		// and other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			goBack();				
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void goBack(){
		// Starts NMainActivity, sets the slide transition, then finishes this screen, so back
		// always leads to that activity.
		Intent intent=new Intent(mContext,NMainActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After super.onDestroy, it clears Glide's disk cache and then its memory cache through
		// GlideImageCatchUtil, using the application instance.
		GlideImageCatchUtil.getInstance().clearImageDiskCache(MyApplication.getInstance());
		GlideImageCatchUtil.getInstance().clearImageMemoryCache(MyApplication.getInstance());
	}



}
