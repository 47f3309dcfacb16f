/*
 * Hosts the main tabbed screen: four fragments stacked in one container and switched by show and
 * hide, a queue of server-driven pop-up dialogs, a grade-upgrade prompt, and the photo
 * capture-and-crop flow for avatars. Start-up asks for permissions, builds the tabs, then posts
 * message 123 to uiHandler, which starts a chain of requests that are each handed uiHandler; the
 * handler's cases read the results by bundle key and start the next step. The photo flow goes
 * choose, then camera or gallery, then crop, then decode, with every stage returning through
 * onActivityResult and sharing the file at studentfilepath and the headPhoto flag. Avatar uploads
 * through commuWrapper report back to onRequestFinished, matched by tag string, and the back key
 * leads to a two-press exit.
 */
package com.kk.modmodo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.google.gson.Gson;
import com.hjq.permissions.XXPermissions;
import com.kk.bean.AppManager;
import com.kk.bean.Person;
import com.kk.bean.PopWindowTaks;
import com.kk.bean.Task;
import com.kk.engine.HomeworkProtocolDoc;
import com.kk.engine.MyAsyncHttpClient;
import com.kk.engine.SpecialSolumn;
import com.kk.engine.WndPopProtocolDoc;
import com.kk.fragment.FourFragment;
import com.kk.fragment.ThreeFragment;
import com.kk.fragment.TwoFragment;
import com.kk.fragment.UserReportFragment;
import com.kk.personal.PhotoChooseDialog;
import com.kk.personal.SubMasterDialog;
import com.kk.personal.UpGradeDialog;
import com.kk.personal.UpGradeDoneDialog;
import com.kk.personal.UpGradeSureDialog;
import com.kk.utils.Constants;
import com.kk.utils.ConvertUtils;
import com.kk.utils.GetImagePath;
import com.kk.utils.Logger;
import com.kk.utils.ToolToast;
import com.kk.utils.ToolUnit;
import com.kk.utils.Tools;
import com.kk.view.EditStudentInfoDialog;
import com.kk.view.TemplateAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kk.com.kkcomm.IKKCommListener;
import kk.com.kkcomm.KKCommWrapper;

import org.json.JSONException;
import org.json.JSONObject;

public class NMainActivity extends FragmentActivity implements View.OnClickListener, IKKCommListener {

	/**
	 * Static handle to the latest created instance, set in onCreate and never cleared here.
	 */
	public static NMainActivity instance = null;
	private Context mContext = null;
	private LinearLayout tab_1, tab_2, tab_3, tab_4;
	/** Fragment管理实体对象 */
	private List<Fragment> mFragments = new ArrayList<>();
	public KKCommWrapper commuWrapper;

	private View bottom_1;
	private TemplateAlertDialog templateDialog;
	/**
	 * How many pop-up tasks were still queued when the current one was shown; the dismiss listener
	 * reads it to decide whether to post message 999 again.
	 */
	private int tasksCount = 0;
	private Handler uiHandler;
	private int userId;
	/**
	 * Queue of pop-up tasks still to show; showPopWindow consumes it from the front, and case 503
	 * replaces it wholesale.
	 */
	private List<PopWindowTaks.Content.Tasks> tasks;
	private PhotoChooseDialog dialog;

	private String studentfilepath = Environment.getExternalStorageDirectory() + "/kk_head/kk_student.jpg";// 图片路径
	/**
	 * The parent's avatar; the camera and crop write it to studentfilepath first.
	 */
	private String headfilepath = Environment.getExternalStorageDirectory() + "/kk_head/kk_head.jpg";// 家长头像
	/**
	 * Set by choosePhoto and read only in getImageToView, so it has to survive the whole camera or
	 * gallery and crop round trip.
	 */
	private boolean headPhoto;// 选的是家长头像
	/**
	 * Request codes that route results in onActivityResult; SELECT_PIC_NOUGAT is used for gallery
	 * picks on API 23 and above, IMAGE_REQUEST_CODE below that.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	private static final int SELECT_PIC_NOUGAT = 4;
	private EditStudentInfoDialog edit;
	/**
	 * Current grade from the student record; case 411 only offers the upgrade dialog for grades 1
	 * to 8, and case 412 compares the chosen grade against it.
	 */
	private int grade;
	private String studentName;
	private int childId;
	/**
	 * Grade chosen in UpGradeDialog, kept so that case 412 can tell whether the submitted grade
	 * differs from the current one.
	 */
	private int selectPos;
	private boolean studentStatus;//判断年级框出出来还是个人信息框

	/**
	 * Listeners that get every touch event before normal dispatch; registerListener and
	 * unRegisterListener manage the list.
	 */
	private ArrayList<MyOntouchListener> touchListeners = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.info("....... 6.4.4");
		setContentView(R.layout.activity_nmain);
		initSharePermission();
		bottom_1 = findViewById(R.id.bottom_1);
		AppManager.getAppManager().finishActivity(NMainActivity.class);
		AppManager.getAppManager().addActivity(this);
		mContext = this;
		instance = this;
		userId = Tools.getTagInt(mContext, "Uid");

		checkPermissions();//校验权限

		// initView must run before initData because changeFragment finds the fragments by the tags
		// initView gives them, and initHandler must run first because initData posts to uiHandler.
		initView();
		initHandler();
		initData();
	}

	/**
	 * Forces the font scale back to default: when the system scale differs from 1.0, the resources
	 * are updated with a default Configuration, so text sizes ignore the user's font-size setting.
	 */
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		if (res.getConfiguration().fontScale != 1.0f) {
			Configuration newConfig = new Configuration();
			newConfig.setToDefaults();
			res.updateConfiguration(newConfig, res.getDisplayMetrics());
		}
		return res;
	}

	/**
	 * Builds the main-thread handler that drives the start-up chain and the pop-up queue,
	 * branching on msg.what; payloads arrive as JSON strings in the message bundle.
	 */
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		uiHandler = new Handler() {
			public void handleMessage(final Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 999:
						showPopWindow();
						break;
					// Starts the chain: asks for the student record and passes uiHandler so the
					// result can be delivered back here.
					case 123:
						// 获取学生信息
						HomeworkProtocolDoc.getStudentInfo(
								MyAsyncHttpClient.getClient(), userId,
								uiHandler);
						break;
					case 503:
						//获取窗口弹出列表
						String unpoppedTasks = msg.getData().getString("unpoppedTasks");
						PopWindowTaks windowTaks = new Gson().fromJson(unpoppedTasks, PopWindowTaks.class);
						if (windowTaks.getErrorCode() == 0) {
							tasks = windowTaks.getContent().getTasks();
							showPopWindow();
						}
						break;

					case 504:
						//任务弹出成功或失败
						String taskPoped = msg.getData().getString("taskPoped");
						break;

					case 700:
						// With no student object in content, the user is asked to fill in student
						// details; otherwise the student fields are read and the pop-up and
						// grade-alert requests are fired.
						String userStudentGet = msg.getData().getString("StudentInfo");
						try {
							JSONObject json = new JSONObject(userStudentGet);
							if (json.optInt("errorCode") == 0) {
								if (json.optJSONObject("content").optJSONObject("student") == null) {

									SubMasterDialog subMasterDialog = new SubMasterDialog(mContext);
									subMasterDialog.show();
									subMasterDialog.setClickListener(new SubMasterDialog.ClickListener() {
										@Override
										public void goWrite() {
											subMasterDialog.dismiss();
											// The edit dialog gets offsets of one fifth of the
											// screen width and one tenth of the height, for
											// example 216 and 192 on a 1080 by 1920 screen.
											int minMoveX = ToolUnit.getScreenWidth((Activity) mContext) / 5;// X轴偏移量
											int minMoveY = ToolUnit.getScreenHeight((Activity) mContext) / 10;// Y轴偏移量
											edit = new EditStudentInfoDialog(mContext, minMoveX, minMoveY, uiHandler,true);
											edit.setOnButtonClickListener(new EditStudentInfoDialog.OnButtonClickListener() {
												public void take() {
													// false marks this as the student's photo, so
													// getImageToView passes the bitmap to the edit
													// dialog instead of uploading a parent avatar.
													choosePhoto(false);
												}
											});
											edit.setCancelable(false);
											edit.setCanceledOnTouchOutside(false);
											edit.show();
										}
									});

								} else {
									// Both requests get uiHandler; the grade and id parsed below
									// are stored before either result is handled, since cases 411
									// and 412 read them.
									studentStatus = true;
									//区分年级和个人中心
									WndPopProtocolDoc.getUserUnpoppedTasks(MyAsyncHttpClient.getInstance(), userId, uiHandler);
									grade = json.optJSONObject("content").optJSONObject("student").optInt("grade");
									studentName = json.optJSONObject("content").optJSONObject("student").optString("lastName");
									childId = json.optJSONObject("content").optJSONObject("student").optInt("id");
									Logger.info("grade: " + grade + "studentName: " + studentName +
											"childId: " + childId);
									Constants.GRADE_ID = grade;
									SpecialSolumn.getGradeAlert(MyAsyncHttpClient.getClient(), userId, uiHandler);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						break;

					case 411:
						String gradeAlert = msg.getData().getString("getGradeAlert");
						try {
							JSONObject json = new JSONObject(gradeAlert);
							if (json.optInt("errorCode") == 0) {
								boolean result = json.optJSONObject("content").optBoolean("result");
                                // The server flag is overridden outside grades 1 to 8, so a grade
                                // of 0 or 9 never shows the dialog even when the result is true.
                                if (grade < 1 || grade> 8) {
                                    result = false;
                                }
								if (result) {
									Logger.info("可以弹窗");
									UpGradeDialog dialog = new UpGradeDialog(mContext, grade, studentName);
									dialog.show();
									dialog.setOnAlertClickListener(new UpGradeDialog.OnAlertClickListener() {
										@Override
										public void alertSubmit(int pos) {
											// Saved before submitting because case 412 needs the
											// chosen grade to choose which dialog follows.
											selectPos = pos;
											Logger.info("pos: " + pos);
											// 提交当前选择的年级
											SpecialSolumn.putChildGrade(MyAsyncHttpClient.getClient(), userId, childId, pos, uiHandler);
										}
									});
								}
							} else {
								Logger.info("弹窗获取失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}


						break;

					case 412:
						String string = msg.getData().getString("putChildGrade");
						try {
							JSONObject json = new JSONObject(string);
							if (json.optInt("errorCode") == 0) {
								String exp = json.optJSONObject("content").optString("exp");
								int timesLeft = json.optJSONObject("content").optInt("timesLeft");
								int daysLeft = json.optJSONObject("content").optInt("daysLeft");

								// When the chosen grade equals the current one, only the
								// confirmation dialog is shown; otherwise the done dialog shows
								// exp, daysLeft and timesLeft first and opens the confirmation on
								// submit.
								Logger.info("exp: " + exp + "timeLeft: " + timesLeft + "dayLeft: " + daysLeft);

								//弹窗

								if (selectPos ==  grade){
									UpGradeSureDialog dialog = new UpGradeSureDialog(mContext);
									dialog.show();
								}else{
									UpGradeDoneDialog doneDialog = new UpGradeDoneDialog(mContext, grade, selectPos, exp, daysLeft, timesLeft);
									doneDialog.show();
									doneDialog.setOnAlertClickListener(new UpGradeDoneDialog.OnAlertClickListener() {
										@Override
										public void alertSubmit() {
											UpGradeSureDialog dialog = new UpGradeSureDialog(mContext);
											dialog.show();
										}
									});
								}
							} else {
								ToolToast.showShort("提交失败");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
				}
			}
		};
	}

	/**
	 * 展示窗口图片
	 */
	private void showPopWindow() {
		// Shows one queued task at a time: the head is removed, the remaining count is recorded,
		// and dismissing the dialog posts 999 to show the next. With 3 tasks, the first shows with
		// tasksCount 2, then the second with 1, then the third with 0, after which dismissal posts
		// nothing.
		if (tasks != null && tasks.size() > 0) {

			PopWindowTaks.Content.Tasks task = tasks.get(0);
			tasks.remove(0);
			final PopWindowTaks.Content.Tasks copytask = task;
			tasksCount = tasks.size();
			templateDialog = new TemplateAlertDialog(mContext, task);
			templateDialog.setCanceledOnTouchOutside(false);
			templateDialog.setCancelable(false);
			templateDialog.setOnTemplateAlertClickListener(new TemplateAlertDialog.OnTemplateAlertClickListener() {

				@Override
				public void templateCancel(Task.Btn1 btn1) {
					// Each button closes the dialog, which fires the dismiss listener and so the
					// next queued task, and opens TemplateAlertWebActivity only when funcJson is
					// non-null, non-empty and not "{}".
					templateDialog.dismiss();
					templateDialog = null;
					if (btn1.getFuncJson() != null && !btn1.getFuncJson().equals("") && !btn1.getFuncJson().equals("{}")) {
						Intent intentP = new Intent(mContext, TemplateAlertWebActivity.class);
						intentP.putExtra("funcJson", btn1.getFuncJson());
						startActivity(intentP);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				}

				@Override
				public void templateSubmit(Task.Btn2 btn2) {
					templateDialog.dismiss();
					templateDialog = null;
					if (btn2.getFuncJson() != null && !btn2.getFuncJson().equals("") && !btn2.getFuncJson().equals("{}")) {
						Intent intentP = new Intent(mContext, TemplateAlertWebActivity.class);
						intentP.putExtra("funcJson", btn2.getFuncJson());
						startActivity(intentP);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				}

				@Override
				public void templateBtnOne(Task.Btn1 btn1) {
					templateDialog.dismiss();
					templateDialog = null;
					if (btn1.getFuncJson() != null && !btn1.getFuncJson().equals("") && !btn1.getFuncJson().equals("{}")) {
						Intent intentP = new Intent(mContext, TemplateAlertWebActivity.class);
						intentP.putExtra("funcJson", btn1.getFuncJson());
						startActivity(intentP);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				}
			});
			templateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					// 还有排队的弹窗时接着弹下一个
					if (tasksCount > 0) {
						// Posted instead of calling showPopWindow directly, so the next dialog is
						// built after this dismissal has finished.
						uiHandler.sendEmptyMessage(999);
					}
				}
			});
			templateDialog.show();

			// The task is reported as popped only after its dialog is actually showing, using the
			// id captured before the task left the queue.
			if (templateDialog != null && templateDialog.isShowing()) {
				Logger.info("弹窗次数     " + tasksCount);
				WndPopProtocolDoc.setUserTaskPoped(
						MyAsyncHttpClient.getInstance(),
						userId,
						copytask.getId(),
						uiHandler);


			}

		}
	}

	/**
	 * Routes the stages of the photo flow; cancelled results are ignored, and super is still
	 * called at the end for every result.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
				case IMAGE_REQUEST_CODE:
					if (data != null) {
						startPhotoZoom(data.getData());
					}
					break;
				case CAMERA_REQUEST_CODE:
					// The camera was told to write to studentfilepath, so the photo is read back
					// from that file; on API 23 and above it is wrapped in a FileProvider content
					// URI with the app's provider authority.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						File tempFile = new File(studentfilepath);
						if (Build.VERSION.SDK_INT >= 23) {
							Uri uri = FileProvider.getUriForFile(MyApplication.gainContext(), "com.kk.modmodo.provider", tempFile);
							Logger.error("拍照： " + uri.toString());
							startPhotoZoom(uri);
						} else {
							startPhotoZoom(Uri.fromFile(tempFile));
						}
					} else {
						Toast.makeText(MyApplication.gainContext().getApplicationContext(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
					}
					break;
				case RESULT_REQUEST_CODE:
					// The crop writes its output to studentfilepath, so the result is decoded from
					// that file rather than from the returned Intent.
					File tempFile = new File(studentfilepath);
					Uri inputUri = FileProvider.getUriForFile(MyApplication.gainContext(), "com.kk.modmodo.provider", tempFile);
					InputStream in = null;
					try {
						in = MyApplication.gainContext().getContentResolver().openInputStream(inputUri);
						Bitmap bitmap = BitmapFactory.decodeStream(in);
						getImageToView(bitmap);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						if (in != null) {
							try {
								in.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					break;
				case SELECT_PIC_NOUGAT:
					// The gallery URI is resolved to a file path and then re-wrapped through the
					// FileProvider before cropping.
					File imgUri = new File(GetImagePath.getPath(MyApplication.gainContext(), data.getData()));
					Uri dataUri = FileProvider.getUriForFile(MyApplication.gainContext(), "com.kk.modmodo.provider", imgUri);
					startPhotoZoom(dataUri);
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Parent-avatar bitmaps are saved, shown in iv_head and uploaded with the tag "UserProile",
	 * which onRequestFinished checks; otherwise, if the edit dialog exists, the bitmap is saved as
	 * the student file and the dialog is told to refresh.
	 */
	private void getImageToView(Bitmap bitmap) {
		// The parent's picture is kept as headfilepath, shown in the personal centre and uploaded.
		if (bitmap != null && headPhoto) {
			ConvertUtils.saveImageHead(bitmap);
			((ImageView) findViewById(R.id.iv_head)).setImageBitmap(bitmap);
			commuWrapper.uploadUserAvatar("UserProile", userId, Tools.getTagString(mContext, "headName"),
					Tools.getTagString(mContext, "phoneNum"), headfilepath);
			return;
		}
		if (bitmap != null && edit != null) {
			saveImageToGallery(mContext, bitmap);
			edit.setBitmap();
		}
	}

	/**
	 * Writes bmp as a quality-100 JPEG to kk_head/kk_student.jpg on external storage, the same
	 * path as studentfilepath, overwriting any earlier file; failures are only printed.
	 */
	public static void saveImageToGallery(Context context, Bitmap bmp) {
		//保存的文件夹
		File appDir = new File(Environment.getExternalStorageDirectory(), "kk_head");
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		//保存的图片的名字
		String fileName = "kk_student.jpg";
		File file = new File(appDir, fileName);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Takes a photo or picks one from the gallery, then crops it: the parent's avatar (personal
	 * centre) when head is true, otherwise the student's.
	 */
	public void choosePhoto(boolean head) {
		// Stored before the dialog opens because the choice is only acted on after the crop result
		// comes back.
		headPhoto = head;
		dialog = new PhotoChooseDialog(mContext);
		dialog.show();
		dialog.setOnButtonClickListener(new PhotoChooseDialog.OnButtonClickListener() {
			public void camera() {
				Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 判断存储卡是否可以用，可用进行存储
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// Without mounted storage no EXTRA_OUTPUT is set, but the camera is still
					// launched.
					File file = new File(studentfilepath);
					if (Build.VERSION.SDK_INT >= 23) {
						intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						intentFromCapture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Uri contentUri = FileProvider.getUriForFile(MyApplication.gainContext(), "com.kk.modmodo.provider", file);
						intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
					} else {
						intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
					}
				}
				startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
				dialog.cancel();
			}

			public void gallery() {
				Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT);
				intentFromGallery.setType("image/*"); // 设置文件类型
				intentFromGallery.addCategory(Intent.CATEGORY_OPENABLE);
				File file = new File(studentfilepath);
				// On API 23 and above the pick uses SELECT_PIC_NOUGAT so the result is converted
				// to a FileProvider URI before cropping; older versions go straight to the crop.
				if (Build.VERSION.SDK_INT >= 23) {
					Uri uriForFile = FileProvider.getUriForFile(MyApplication.gainContext(), "com.kk.modmodo.provider", file);
					intentFromGallery.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
					intentFromGallery.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					intentFromGallery.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					startActivityForResult(intentFromGallery, SELECT_PIC_NOUGAT);
				} else {
					startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
				}
				dialog.cancel();
			}

			public void cancel() {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Launches the system crop action on uri with a 1:1 aspect and 340 by 340 output, always
	 * written to studentfilepath, with the result arriving as RESULT_REQUEST_CODE; a null uri only
	 * logs an error.
	 */
	public void startPhotoZoom(Uri uri) {
		if (uri == null) {
			Logger.error("error", "The uri is not exist.");
		} else {
			Intent intent = new Intent("com.android.camera.action.CROP");
			if (Build.VERSION.SDK_INT >= 23) {
				Uri outPutUri = Uri.fromFile(new File(studentfilepath));//传入目标文件
				intent.setDataAndType(uri, "image/*");
				intent.putExtra("output", outPutUri);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			} else {
				Uri outPutUri = Uri.fromFile(new File(studentfilepath));//传入目标文件
				// 修改获取文件路径的方式，针对于4.4的版本，兼容5.0以下
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					// On API 19 to 22 the input URI is turned into a real file path and passed as
					// a file URI.
					String url = GetImagePath.getPath(this, uri);
					intent.setDataAndType(Uri.fromFile(new File(url)), "image/*");
				} else {
					intent.setDataAndType(uri, "image/*");
				}
				intent.putExtra("output", outPutUri);
			}
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);// 宽高比例
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 340);// 输出图片大小
			intent.putExtra("outputY", 340);
			intent.putExtra("noFaceDetection", false);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, RESULT_REQUEST_CODE);// 裁剪完成后在onActivityResult中处理
		}

	}

	/**
	 * Creates the communication wrapper with this activity as listener, shows the first tab, sets
	 * up analytics and the update check, then posts 123 to start the request chain.
	 */
	private void initData() {

		commuWrapper = KKCommWrapper.instance(this);
		if (findViewById(R.id.fl_content) != null) {
			changeFragment(0);
		}
		MobclickAgent.setDebugMode(true);
		// SDK在统计Fragment时，需要关闭Activity自带的页面统计，
		// 然后在每个页面中重新集成页面统计的代码(包括调用了 onResume 和 onPause 的Activity)。
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.setScenarioType(mContext, MobclickAgent.EScenarioType.E_UM_NORMAL);

		//处理sdk代码的升级
		BDAutoUpdateSDK.uiUpdateAction(mContext, new UICheckUpdateCallback() {

			@Override
			public void onNoUpdateFound() {
			}

			@Override
			public void onCheckComplete() {//开始更新
				Logger.info("开始更新");
			}
		});
		// Posted last, so the handler and views are ready before the first result arrives.
		uiHandler.sendEmptyMessage(123);

	}

	/**
	 * 初始化 bar
	 */
	public void initView() {
		// Wires the four tabs and adds all fragments to fl_content with tags "fragment_0" to
		// "fragment_3".
		tab_1 = (LinearLayout) findViewById(R.id.tab_1);
		tab_2 = (LinearLayout) findViewById(R.id.tab_2);
		tab_3 = (LinearLayout) findViewById(R.id.tab_3);
		tab_4 = (LinearLayout) findViewById(R.id.tab_4);

		tab_1.setOnClickListener(this);
		tab_2.setOnClickListener(this);
		tab_3.setOnClickListener(this);
		tab_4.setOnClickListener(this);

		// List position decides the tag: the report fragment is index 0, the personal fragment
		// index 1, homework index 2 and plans index 3.
		UserReportFragment tab01 = UserReportFragment.newInstance(null, null);

		FourFragment tab04 = new FourFragment();
		mFragments.add(tab01);
		mFragments.add(tab04);
		mFragments.add(new TwoFragment());
		mFragments.add(new ThreeFragment());

		((ImageView) tab_1.findViewById(R.id.btn_1))
				.setImageResource(R.drawable.data_pressed);
		for (int i = mFragments.size() - 1; i >= 0; i--) {
			// Each add is committed separately, in reverse order; executePendingTransactions then
			// attaches them at once, so changeFragment can find them through getFragments straight
			// away.
			getSupportFragmentManager().beginTransaction().add(R.id.fl_content, mFragments.get(i), "fragment_" + i).commit();
		}
		getSupportFragmentManager().executePendingTransactions();
	}

	/**
	 * Makes the bottom tab bar visible again.
	 */
	public void barVisible() {
		bottom_1.setVisibility(View.VISIBLE);
	}

	/**
	 * Resets every tab icon, then switches fragments; only tab_1 and tab_4 set a pressed icon
	 * after the reset.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tab_1:
				resetTabBtn();
				((ImageView) tab_1.findViewById(R.id.btn_1))
						.setImageResource(R.drawable.data_pressed);
				// tab_4 maps to index 1, tab_2 to index 2 and tab_3 to index 3.
				NMainActivity.this.changeFragment(0);
				break;

			case R.id.tab_2:
				resetTabBtn();
				NMainActivity.this.changeFragment(2);
				break;

			case R.id.tab_3:
				resetTabBtn();
				NMainActivity.this.changeFragment(3);
				break;

			case R.id.tab_4:
				resetTabBtn();
				((ImageView) tab_4.findViewById(R.id.btn_4))
						.setImageResource(R.drawable.personal_pressed);
				NMainActivity.this.changeFragment(1);
				break;

			default:
				break;
		}
	}

	/**
	 * Puts all four tab icons back to their unpressed images.
	 */
	protected void resetTabBtn() {
		((ImageView) tab_1.findViewById(R.id.btn_1))
				.setImageResource(R.drawable.data);
		((ImageView) tab_2.findViewById(R.id.btn_2))
				.setImageResource(R.drawable.camera);
		((ImageView) tab_3.findViewById(R.id.btn_3))
				.setImageResource(R.drawable.column);
		((ImageView) tab_4.findViewById(R.id.btn_4))
				.setImageResource(R.drawable.personal);
	}

	/**
	 * Every registered listener sees each event before normal dispatch, but cannot consume it,
	 * because the result of super is always returned.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		for (MyOntouchListener listener : touchListeners) {
			listener.onTouchEvent(event);
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Duplicates are allowed; a listener added twice gets each event twice, and unRegisterListener
	 * removes one occurrence per call.
	 */
	public void registerListener(MyOntouchListener listener) {
		touchListeners.add(listener);
	}

	public void unRegisterListener(MyOntouchListener listener) {
		touchListeners.remove(listener);
	}

	/**
	 * 根据编号切换fragment
	 *
	 * @param index fragment的编号
	 */
	private void changeFragment(int index) {
		// Shows the fragment tagged "fragment_" plus index and hides any other tagged "fragment_";
		// fragments with other non-null tags are removed after a back-stack pop. For index 2,
		// fragment_2 is shown and fragment_0, 1 and 3 are hidden.
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (fragments != null) {
			for (int i = 0; i < fragments.size(); i++) {
				Fragment f = fragments.get(i);
				if (f != null) {
					String tag = f.getTag();
					if (tag != null) {
						if (tag.equals("fragment_" + index)) {
							ft.show(f);
						} else {
							if (f.getTag().contains("fragment_") && !tag.equals("fragment_" + index)) {
								ft.hide(f);
							} else {
								getSupportFragmentManager().popBackStack();
								ft.remove(f);
							}
						}
					}
				}
			}
		}
		// All show, hide and remove operations are committed together, so the switch happens in
		// one transaction.
		ft.commit();
	}

	/**
	 * Callback for touch events forwarded by dispatchTouchEvent.
	 */
	public interface MyOntouchListener {
		void onTouchEvent(MotionEvent event);
	}

	/** ********************************************pause resume返回 退出************************************************************** */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}

	/**
	 * doubleexit starts true and is only ever set to true, so back presses go to exitBy2Click.
	 */
	@Override
	public void onBackPressed() {
		if (doubleexit) {
			exitBy2Click(); // 调用双击退出函数
		} else {
			super.onBackPressed();
			doubleexit = true;
		}
	}

	/**
	 * Static, so the pending-exit state is shared by every instance; the timer resets it after
	 * 2000 ms.
	 */
	private static Boolean isExit = false;
	boolean doubleexit = true;

	/**
	 * First press shows a toast and arms a 2-second window; a second press inside it finishes
	 * every activity known to AppManager, finishes this one and ends the process.
	 */
	private void exitBy2Click() {
		if (!isExit) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次确认退出", Toast.LENGTH_SHORT).show();
			final Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
					tExit.cancel();
				}
			}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
		} else {
			AppManager.getAppManager().finishAllActivity();
			System.gc();
			finish();
			System.exit(0);
		}
	}

	/**
	 * Handles results by String tag: "UserProile" reports the avatar upload through error_code,
	 * and "getUrl" stores the first item's image_url under the key "towURl" when error_code is 0.
	 */
	@Override
	public void onRequestFinished(Object tag, String resultJson) {
		/**修改个人信息**/
		if (tag instanceof String) {
			if (tag.equals("UserProile")) {
				System.out.println("-->" + resultJson);
				Gson gson = new Gson();
				Person person = gson.fromJson(resultJson, Person.class);
				if (person.getError_code() == 0) {
					ToolToast.showShort(mContext, "修改成功");
				} else {
					ToolToast.showShort(mContext, "修改失败");
				}

			}

			if (tag.equals("getUrl")) {
				try {
					JSONObject object = new JSONObject(resultJson);
					int err_code = object.optInt("error_code");
					if (err_code == 0) {
						Gson gson = new Gson();
						Person person = gson.fromJson(resultJson.toString(), Person.class);
						Tools.setTagString(mContext, "towURl", person.getContent().getDatas().get(0).getImage_url());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 请求获取分享权限
	 */
	private void initSharePermission() {
		// Asked only when write-storage access is missing, using request code 100, which
		// onRequestPermissionsResult checks.
		if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_GRANTED) {
			String[] mPermissionList = new String[]{
					Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_LOGS,
					Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP,
					Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.CAMERA
			};
			ActivityCompat.requestPermissions(this, mPermissionList, 100);
		}
	}

	/**
	 * For code 100 only grantResults[0], the first permission in the requested list, decides: a
	 * denial shows a toast and opens the settings screen, anything else runs checkPermissions;
	 * other codes, including the 1 used by checkPermissions, go to super.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == 100) {
			if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(this, "请授权使用该应用所需权限", Toast.LENGTH_LONG).show();
				XXPermissions.gotoPermissionSettings(NMainActivity.this);
			} else {
				checkPermissions();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * 6.0版本需要动态获取权限
	 * 需要注意调用时机
	 */
	private void checkPermissions() {
		// Requests only those of the four permissions not yet granted, under code 1; when all are
		// granted, nothing is requested.
		String[] permissions = new String[]{
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.RECORD_AUDIO
		};
		List<String> mPermissionList = new ArrayList<String>();
		int requsetCode = 1;
		mPermissionList.clear();
		for (int i = 0; i < permissions.length; i++) {
			if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
				mPermissionList.add(permissions[i]);
			}
		}

		if (!mPermissionList.isEmpty()) {
			String[] newpermissions = mPermissionList.toArray(new String[mPermissionList.size()]);

			ActivityCompat.requestPermissions(this, newpermissions, requsetCode);
		}
	}
}
