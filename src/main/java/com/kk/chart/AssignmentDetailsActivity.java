/*
 * Shows one corrected homework order, or a sample template, as a scrolling list of page images
 * with marks, plus the grade, teacher details and a list of key wrong items, and lets the parent
 * rate, tip, message the teacher, share and flag marking errors. Most network calls post their
 * replies to the single uiHandler, and its switch on msg.what drives the screen updates. onCreate
 * must read the intent extras before initView, initListener, initHandler and initData run, because
 * those branch on isTemplateFlag and use the views and handler made earlier. Page data lives in
 * the pages and listType lists, which the inner AssignmentDetailsAdapter shares by reference. That
 * adapter also records tapped error marks into fuheRecordsTemp, and the submit chain sends them
 * one request at a time.
 */
package com.kk.chart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.kk.adapter.DifficultyAdapter;
import com.kk.bean.Child;
import com.kk.bean.FuheRecords;
import com.kk.bean.HomeworkDetail;
import com.kk.bean.ImgKeyParts;
import com.kk.bean.KeyParts;
import com.kk.bean.Order;
import com.kk.bean.Orders;
import com.kk.bean.Pages;
import com.kk.bean.PayResult;
import com.kk.bean.WrongTitlesDetails;
import com.kk.bean.WxPayRespond;
import com.kk.engine.HomeworkProtocolDoc;
import com.kk.engine.MyAsyncHttpClient;
import com.kk.engine.PPPPayProtocolDoc;
import com.kk.engine.WndPopProtocolDoc;
import com.kk.modmodo.MyApplication;
import com.kk.modmodo.R;
import com.kk.modmodo.voice.PlayVoice;
import com.kk.personal.CircularImage;
import com.kk.personal.SetStartDialog;
import com.kk.personal.WorkAdmireEvalDialog;
import com.kk.utils.Constants;
import com.kk.utils.Logger;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;
import com.kk.view.BaseScrollView;
import com.kk.view.FeedbackInfoDialog;
import com.kk.view.FeedbackInfoDialog_SF;
import com.kk.view.ImageLayout;
import com.kk.view.NoScrollListView;
import com.kk.view.WorkAdmireDialog;
import com.kk.view.WorkStartDialog;
import com.kk.view.banner.DisplayUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.rong.imkit.RongIM;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作业详情页面
 */
public class AssignmentDetailsActivity extends Activity implements View.OnClickListener{

	/**
	 * Id of the homework sent with the full-detail and rating requests; initData sets it from the
	 * Orders extra only for real homework, so it stays -1 in template mode.
	 */
	private int homeworkId =-1;
	/**
	 * Grade icons indexed by score: 0 for an empty score and 1 to 3 for "A" to "C"; any other
	 * score leaves the icon as it was.
	 */
	private int[] assingmentType={R.drawable.assignment_type_none,R.drawable.assignment_type_a,R.drawable.assignment_type_b,R.drawable.assignment_type_c};
	private AssignmentDetailsAdapter assignmentDetailsAdapter;
	private DifficultyAdapter difficultyAdapter;
	/**
	 * Order id from the loaded detail; -1 means no detail has loaded yet, which onResume and
	 * setAssignmentData use to decide when to fetch the wrong-title list.
	 */
	private int homeworkOrderId = -1;
	private  ImageView iv_start;
	private ImageView iv_admire;
	private ImageView iv_msg;
	private LinearLayout ll_admire;
	private Context mContext;
	private SimpleDateFormat formatter1;
	private int userId;
	private TextView tvTltleText;
	private ImageView iv_left_goback;
	private RelativeLayout rl_right_image_share;
	private BaseScrollView scroll_view;
	private LinearLayout ll_assignment_view1;
	private LinearLayout ll_assignment_view2;
	private NoScrollListView scroll_listview;
	private TextView tv_right_number;
	private TextView tv_wrong_number;
	private ImageView iv_assignment_grade;
	private TextView tv_annotation;
	private LinearLayout ll_wrong_title;
	/**
	 * Applied to every page through listType; the eye button toggles it and every reload resets it
	 * to 1.
	 */
	private int eyesType = 1;//1,眯眯眼  2，正常眼
	private RelativeLayout rl_right_image_view;
	private ImageView tv_right_image;
	private List<Pages> pages;
	/**
	 * One display mode per page, kept the same length as pages because the adapter counts its rows
	 * by this list.
	 */
	private ArrayList<Integer> listType;
	private Orders myHomeworkOrders;
	private String fileUrl;
	private String nickname;
	private LinearLayout ll_content_topview;
	private CircularImage iv_teacher_portrait;
	private TextView tv_teacher_name;
	private TextView tv_assignment_time;
	private LinearLayout ll_teacher_data_view;
	private LinearLayout ll_teacher_view;
	private ImageView iv_error_feedback;
	private RelativeLayout rl_cancel_feedback;
	private LinearLayout ll_reminder_view;
	private LinearLayout ll_feedback_view;
	private RelativeLayout rl_submit_feedback;
	private RelativeLayout rl_load_data_view;
	/**
	 * True while the parent is placing error marks; both the page touch listener and the scroll
	 * listener read it.
	 */
	private boolean isFeedbackFlag =false;
	/**
	 * Marks added in the current mark session that have not been submitted yet; the submit chain
	 * sends them one per request, in list order.
	 */
	private  List<FuheRecords> fuheRecordsTemp;
	private NoScrollListView listview_emphasis;
	/**
	 * Number of marks the server has accepted in the running submit chain, which is also the index
	 * of the next record to send.
	 */
	private int feedbackErrorFlagCount = 0;
	/**
	 * Non-zero when the screen was opened from the wrong-title details page; back() then returns
	 * there instead of to the assignment list.
	 */
	private int wrongTitleFlag = 0;
	public ArrayList<Integer> isRefactorListTemp;
	private RelativeLayout rl_no_emphasis;
	private boolean isTemplateFlag = false;
	private LinearLayout ll_template_teacher_view;
	private CircularImage template_teacher_icon;
	private TextView tv_template_teacher_name;
	private TextView template_user_name;
	private LinearLayout ll_button_view;
	private String shareURL="";
	private Handler uiHandler;
	private String shareTitle ="快来看看我棒棒哒的作业哦";
	private String shareBrief="云老师，给予孩子作业更多的支持与帮助";
	private TextView tv_submit_feedback;
	private RelativeLayout rl_warn_iamge;
	private String phoneNumber;
	private UMShareListener umShareListener;
	private SHARE_MEDIA[] displaylist;
	
	private UMImage localImage;
	private Order homeworkDetailOrder;
	/**
	 * Passed unchanged to every DifficultyAdapter this screen creates.
	 */
	private int activityType = 1;
	/**
	 * Half the top content height, taken on each layout pass; together with scroll_listviewHeight
	 * it sets where the feedback controls disappear while scrolling.
	 */
	private int ll_content_viewHeight=0;
	private int scroll_listviewHeight=0;
	/**
	 * msg.what for the Alipay result posted back from the payment thread; it matches case 1 in the
	 * handler.
	 */
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Payment channel chosen in the tip dialog, true for WeChat and false for Alipay; the handler
	 * reads it again when the order reply arrives as message 890.
	 */
	private boolean admireFlag;
	/**
	 * Chat target from the token reply (509); until it is set, the message button only shows a
	 * toast.
	 */
	private String target;
	private WorkStartDialog workStartDialogdialog;
	private ImageView ivStar1;
	private ImageView ivStar2;
	private ImageView ivStar3;
	private ImageView ivStar4;
	private ImageView ivStar5;
	private TextView tv_start;
	private TextView tv_admire;
	private FeedbackInfoDialog_SF feedbackInfoDialogSf;
	private TextView tv_comment_tag;
	/**
	 * Comment tags picked by the first digit of the rating's cmtfix; index 0 is empty because a
	 * tag of 0 hides the tag views instead.
	 */
	private String[] commentArray={"","老师批改认真","对孩子很有帮助","讲解详细清晰","引导思路很棒"};
	private TextView tv_suggest;
	private TextView tv_comment;
	/**
	 * Key wrong items flattened from the wrong-title reply; the DifficultyAdapter holds this same
	 * list, so it is cleared and refilled in place.
	 */
	private ArrayList<ImgKeyParts> imgKeyParts;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assignment_details_activity);
		mContext = AssignmentDetailsActivity.this;
		// User id and phone number come from stored preferences; the phone number goes into the
		// share link.
		userId = Tools.getTagInt(mContext, "Uid");
		phoneNumber = Tools.getTagString(mContext, "phoneNumber");
		// Parses the server's createTime strings here and in setAssignmentData.
		formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// The extras are read before initView, because initView and initData branch on
		// isTemplateFlag.
		myHomeworkOrders = (Orders) getIntent().getSerializableExtra("Orders");
		wrongTitleFlag = getIntent().getIntExtra("wrongTitleFlag", 0);
		isTemplateFlag = getIntent().getBooleanExtra("isTemplateFlag",false);
		// These lists are created before initView, which hands pages and listType to the page
		// adapter by reference.
		pages = new ArrayList<>();
		listType = new ArrayList<>();
		fuheRecordsTemp = new ArrayList<>();

		// Order matters: views first, then listeners on those views, then the handler that the
		// requests in initData post to.
		initView();
		initListener();
        initHandler();
        initData();
        initUMShareListener();
	}

    @Override
    protected void onResume() {
        super.onResume();
		if (!isTemplateFlag && homeworkOrderId != -1){
			// The wrong-title list is refreshed here once the order id is known. The first load
			// requests it from setAssignmentData.
			HomeworkProtocolDoc.getOrderWrongTitles(MyAsyncHttpClient.getInstance(), userId, homeworkOrderId, uiHandler);
		}
		// Every resume, the first included, requests the full homework; the reply arrives as
		// message 507.
		HomeworkProtocolDoc.getUserHomeworkFull(MyAsyncHttpClient.getInstance(), homeworkId, userId, uiHandler);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the 703 handler reads the wrong-title extras
        // (isRefactorListTemp, indexPosition, rightCount) from the newest launch.
        setIntent(intent);
    }

    private void initData() {
		// Template mode hides the error-mark button and the teacher row and loads the sample
		// homework, whose reply is 706; otherwise the header is filled at once from the Orders
		// extra while the full detail loads.
		if (isTemplateFlag) {
			iv_error_feedback.setVisibility(View.GONE);
			ll_teacher_view.setVisibility(View.GONE);
			ll_template_teacher_view.setVisibility(View.VISIBLE);
			HomeworkProtocolDoc.getHomeworkTemplate(MyAsyncHttpClient.getInstance(), 1, uiHandler);
		} else {
			
			fileUrl = Tools.getTagString(mContext, "fileurl");
			nickname = Tools.getTagString(mContext, "headName");
			ll_template_teacher_view.setVisibility(View.GONE);
			iv_error_feedback.setVisibility(View.VISIBLE);
			if (myHomeworkOrders!=null) {
				homeworkId = myHomeworkOrders.getId();
				// The createTime parsed by formatter1 is shown as month and day followed by "作业".
				SimpleDateFormat formatter2 = new SimpleDateFormat("MM月dd日");
				try {
					Date date = formatter1.parse(myHomeworkOrders.getCreateTime());
					tvTltleText.setText(formatter2.format(date) + "作业");
					
					// A ParseException also skips the grade and the tick and cross counts, because
					// they sit inside the same try block.
					if (myHomeworkOrders.getScore().equals("")) {
						iv_assignment_grade.setImageResource(assingmentType[0]);
					} else if (myHomeworkOrders.getScore().equals("A")) {
						iv_assignment_grade.setImageResource(assingmentType[1]);
					} else if (myHomeworkOrders.getScore().equals("B")) {
						iv_assignment_grade.setImageResource(assingmentType[2]);
					} else if (myHomeworkOrders.getScore().equals("C")) {
						iv_assignment_grade.setImageResource(assingmentType[3]);
					}
					tv_right_number.setText(myHomeworkOrders.getTickCount() + "");
					tv_wrong_number.setText(myHomeworkOrders.getCrossCount() + "");

				} catch (ParseException e) {
					e.printStackTrace();
				}
			}else{
				// Placeholder title used when no order was passed in.
				tvTltleText.setText("--月--日作业");
			}
		}
	}

	@SuppressLint("HandlerLeak") 
	private void initHandler() {
		// One handler serves all network replies; it is built on the main thread in onCreate, so
		// each case may touch views directly.
		uiHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle data;
				switch (msg.what) {
					case 104://网络请求服务失败
						ToolToast.showShort(msg.getData().getString("errorMessage"));
						break;
					case 404://操作失败
						// Only error code -2015 shows its text; other failures of this kind are
						// silent.
						if (msg.getData().getInt("errorCode") == -2015){
							ToolToast.showShort(msg.getData().getString("errorText"));
						}
						break;
					case 507://获取单个作业全套
						data = msg.getData();
						String userHomeworkFull = data.getString("userHomeworkFull");
						// Gson parses the JSON string into HomeworkDetail; both this reply and the
						// template reply go through setAssignmentData.
						HomeworkDetail homeworkDetail = new Gson().fromJson(userHomeworkFull, HomeworkDetail.class);
						setAssignmentData(homeworkDetail, isTemplateFlag);
						break;

					case 508://家长评价作业
						data = msg.getData();
						String rateOrderFull = data.getString("rateOrderFull");
						try {
							JSONObject json = new JSONObject(rateOrderFull);
							// On success the star button is disabled and the detail is reloaded,
							// so the new rating shows through setAssignmentData. This break leaves
							// the switch and skips the failure toast below, which a non-zero code
							// or bad JSON reaches.
							if(json.optInt("errorCode")==0){
								workStartDialogdialog.dismiss();
								iv_start.setClickable(false);
								HomeworkProtocolDoc.getUserHomeworkFull(MyAsyncHttpClient.getInstance(), homeworkId, userId, uiHandler);
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						ToolToast.showShort("评分失败请重试");
						break;
					case 509://获取融云token 与 target
						data = msg.getData();
						String userTokenFull = data.getString("userTokenFull");
						try {
							JSONObject json = new JSONObject(userTokenFull);
							if (json.optInt("errorCode")==0) {
								// Token and target are saved to preferences; target also enables
								// the message button.
								target = json.optJSONObject("content").getString("target");
								String token = json.optJSONObject("content").getString("token");
								Tools.setTagString(mContext, "rongToken", token);
								Tools.setTagString(mContext, "rongTarget", target);	
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					case 701:
						data = msg.getData();
						String feedbackHomework = data.getString("feedbackHomework");
						try {
							JSONObject json = new JSONObject(feedbackHomework);
							// Each accepted record advances the counter. Example with three
							// pending marks: submit sends record 0, the first two replies move the
							// counter to 1 and 2 and send records 1 and 2, and the third reply
							// makes it 3, equal to the list size, so the whole order is confirmed.
							if (json.optInt("errorCode") == 0) {
								 
								feedbackErrorFlagCount++;
								if (fuheRecordsTemp.size() == feedbackErrorFlagCount) {
									// Adds 10 to the shared flag only while it is below 10, so a
									// flag already at 10 or more is left alone.
									if(Constants.isRequestDataFalg<10){
										Constants.isRequestDataFalg += 10;
									}
									
									// This runs only after every pending record has been accepted.
									// It confirms the whole order, and the result dialog follows
									// its response.
									String finalUrl = Constants.USER_AFFIRM_FUHE+userId+"/order/"+homeworkOrderId;

									MyAsyncHttpClient.getInstance().post(finalUrl, new AsyncHttpResponseHandler() {
										@Override
										public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
									        String content=new String(responseBody);
									        Logger.info("上传标注完成：  "+content);
											feedbackFailure(true);
										}
										
										@Override
										public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
											feedbackFailure(false);
										}
									});
									
									// The confirmation response goes through feedbackFailure, with
									// true on success and false on failure. That resets the counter,
									// hides the loading overlay and shows the result dialog. The
									// pending list and the feedback mode are cleared here.
									fuheRecordsTemp.clear();
									ll_feedback_view.setVisibility(View.GONE);
									iv_error_feedback.setVisibility(View.VISIBLE);
									ll_reminder_view.setVisibility(View.GONE);
									isFeedbackFlag = false;
									uiHandler.removeMessages(999);
								} else {
									// Sends the next pending record; its index equals the number
									// of records accepted so far.
									FuheRecords errorInfo = fuheRecordsTemp.get(feedbackErrorFlagCount);
									HomeworkProtocolDoc.userFuheSubmit(MyAsyncHttpClient.getInstance(), userId, homeworkOrderId, 0,
											errorInfo.getImgId(), errorInfo.getX(), errorInfo.getY(), errorInfo.getComment(),uiHandler);
								}
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// A non-zero code or an unparsable reply ends the chain with the failure
						// dialog, which resets the counter. Mark mode stays on and the pending
						// records stay in fuheRecordsTemp.
						feedbackFailure(false);
						break;
					case 890://订单
						// One message code serves both channels; the stored admireFlag picks which
						// bundle key and which parser apply.
						if (admireFlag) {
							data = msg.getData();
							String hwBuyFull = data.getString("WX");
							WxPayRespond wxPayRespond = new Gson().fromJson(hwBuyFull, WxPayRespond.class);
							if (wxPayRespond.getErrorCode() == 0) {
								Constants.admireFlag =true;
								// Sets the shared Constants.admireFlag, then hands the prepay
								// fields to the WeChat app.
								sendPayRequest(wxPayRespond.getContent());
							}else{
								ToolToast.showShort("订单生成失败"+wxPayRespond.getErrorCode());
							}
						}else{
							data = msg.getData();
							String hwBuyFull = data.getString("AL");
							try {
								JSONObject json = new JSONObject(hwBuyFull);
								if (json.optInt("errorCode") == 0) {
									final String signedOrderStr = json.optJSONObject("content").optString("signedOrderStr");
									// payV2 blocks until the payment screen finishes, so it runs
									// on a new thread, and the result map comes back as message
									// SDK_PAY_FLAG.
									Runnable payRunnable = new Runnable() {
										@Override
										public void run() {
											// 构造PayTask 对象
											PayTask alipay = new PayTask(AssignmentDetailsActivity.this);
											// 调用支付接口，获取支付结果
											Map<String, String> result = alipay.payV2(signedOrderStr, true);
											Log.i("msp", result.toString());
											Message msg = new Message();
											msg.what = SDK_PAY_FLAG;
											msg.obj = result;
											uiHandler.sendMessage(msg);
										}
									};
									Thread payThread = new Thread(payRunnable);
									payThread.start();
								} else {
									ToolToast.showShort("订单生成失败"+json.optInt("errorCode"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						break;
					case 1007:
						// Sent after a mark is added; it switches the submit label from grey to
						// the active colour.
						tv_submit_feedback.setTextColor(mContext.getResources().getColor(R.color.toolbar));
						break;
					case 1004:
						// Both 1004 and 4004 end a running submit chain with the failure dialog.
						feedbackFailure(false);
						break;
					case 4004://网络请求服务失败
						feedbackFailure(false);
						break;
					case 703:
						data = msg.getData();
						String  orderWrongTitles = data.getString("orderWrongTitles");
						WrongTitlesDetails wrongTitles = new Gson().fromJson(orderWrongTitles, WrongTitlesDetails.class);
						// Each successful reply rebuilds the key-item list from scratch; a
						// non-zero error code leaves the current list on screen.
						if (wrongTitles.getErrorCode()==0) {
							if (imgKeyParts!=null&&imgKeyParts.size()>0) {
								imgKeyParts.clear();
							}
							//整理keyParts
							ArrayList<KeyParts> keyPartsTemp = wrongTitles.getContent().getKeyParts();
							ImgKeyParts keyParts;
							// Copies every field into an ImgKeyParts; the six list fields are
							// copied only when present and are left unset otherwise.
							for (int i = 0; i < keyPartsTemp.size(); i++) {
								keyParts = new ImgKeyParts();
								KeyParts partse = keyPartsTemp.get(i);
								keyParts.setId(partse.getId());
								keyParts.setX0(partse.getX0());
								keyParts.setY0(partse.getY0());
								keyParts.setX1(partse.getX1());
								keyParts.setY1(partse.getY1());
								keyParts.setWidth(partse.getWidth());
								keyParts.setHeight(partse.getHeight());
								keyParts.setPractice(partse.isPractice());
								keyParts.setUrl(partse.getUrl());
								keyParts.setComment(partse.getComment());
								keyParts.setAddTime(partse.getAddTime());
								keyParts.setParentImgId(partse.getParentImgId());
								keyParts.setHomeworkDate(partse.getHomeworkDate());
								if (partse.getMarks()!=null) {
									keyParts.setMarks(partse.getMarks());
								}
								if (partse.getKeyNotes()!=null) {
									keyParts.setKeyNotes(partse.getKeyNotes());
								}
								if (partse.getWrongWhys()!=null) {
									keyParts.setWrongWhys(partse.getWrongWhys());
								}
								if (partse.getLessons()!=null) {
									keyParts.setLessons(partse.getLessons());
								}
								if (partse.getQuestions()!=null) {
									keyParts.setQuestions(partse.getQuestions());
								}
								if (partse.getFuheRecords()!=null) {
									keyParts.setFuheRecords(partse.getFuheRecords());
								}
								
								imgKeyParts.add(keyParts);
								
							}
							
							// When the practice flag is set and an adapter exists, the adapter is
							// kept so its isRefactorList survives, and the flag is consumed.
							// Otherwise a new adapter is built on the same imgKeyParts list.
							if (Constants.isPracticeDataFlag&&difficultyAdapter!=null) {
								Constants.isPracticeDataFlag = false;
							}else{
								difficultyAdapter = new DifficultyAdapter(mContext,userId, "", activityType, imgKeyParts);
								listview_emphasis.setAdapter(difficultyAdapter);
							}
							
							// Practice results passed back through the intent overwrite
							// isRefactorList at matching positions, and entries of -1 leave that
							// position alone. Example: [-1, 2] replaces only position 1, with 2.
							isRefactorListTemp = getIntent().getIntegerArrayListExtra("isRefactorListTemp");
							if (isRefactorListTemp!=null&&isRefactorListTemp.size()>0) {
								for (int i = 0; i < isRefactorListTemp.size(); i++) {
									if (isRefactorListTemp.get(i) != -1) {
										difficultyAdapter.isRefactorList.remove(i);
										difficultyAdapter.isRefactorList.add(i, isRefactorListTemp.get(i));
									}
								}
								isRefactorListTemp.clear();
								isRefactorListTemp = null;
							}
							//考试订正或者小金题的结果
							if (Constants.isRefactorPracticeFlag) {
								Constants.isRefactorPracticeFlag = false;
								int indexPosition = getIntent().getIntExtra("indexPosition", -1);
								int rightCount = getIntent().getIntExtra("rightCount", -1);
								if (indexPosition != -1&&rightCount!=-1) {
									difficultyAdapter.isRefactorList.remove(indexPosition);
									difficultyAdapter.isRefactorList.add(indexPosition,rightCount);
								}
							}
							difficultyAdapter.notifyDataSetChanged();
							// An empty result shows the no-key-items view.
							if (imgKeyParts==null||imgKeyParts.size()<=0) {
								rl_no_emphasis.setVisibility(View.VISIBLE);
							}
						}
						break;
					case 706://请求模板作业数据
						data = msg.getData();
						String homeworkTemplate = data.getString("homeworkTemplate");
						HomeworkDetail dataTemplate = new Gson().fromJson(homeworkTemplate, HomeworkDetail.class);
						setAssignmentData(dataTemplate, isTemplateFlag);
						break;
					case 1://支付宝支付结果
						@SuppressWarnings("unchecked")
						PayResult payResult = new PayResult((Map<String, String>) msg.obj);
						/**
						 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
						 */
						payResult.getResult();
						// Only "9000" counts as success here; the success path also opens the tip
						// evaluation dialog.
						String resultStatus = payResult.getResultStatus();
						// 判断resultStatus 为9000则代表支付成功
						if (TextUtils.equals(resultStatus, "9000")) {
							// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
							ToolToast.showShort("支付成功");
							new WorkAdmireEvalDialog(mContext, false).show();
						} else {
							ToolToast.showShort("支付失败");
						}
						break;
					case 999:
						// Posted 1500 ms after mark mode starts, to hide the instruction banner.
						ll_reminder_view.setVisibility(View.GONE);
						break;
				}
			}
		};
	}
	public void sendPayRequest(WxPayRespond.ContentBean weiXinBean) {
		// Copies each prepay field from the server reply into a WeChat PayReq; the timestamp is
		// turned into a string because that PayReq field is a String.
		PayReq req = new PayReq();
		req.appId = weiXinBean.getAppid();
		req.partnerId = weiXinBean.getPartnerid();
		req.prepayId =  weiXinBean.getPrepayid();
		req.nonceStr = weiXinBean.getNoncestr();
		req.timeStamp = weiXinBean.getTimestamp() + "";
		req.packageValue =  weiXinBean.getPackageX();
		req.sign = weiXinBean.getSign();
		// The API object is created on each call with Constants.APP_ID, and the request is handed
		// to the WeChat app.
		IWXAPI api= WXAPIFactory.createWXAPI(mContext, Constants.APP_ID);
		api.sendReq(req);
	}
	private void setAssignmentData(HomeworkDetail homeworkDetail, boolean isTemplateFlag) {
		// A non-zero error code or a missing order leaves the screen unchanged.
		if (homeworkDetail.getErrorCode() == 0) {
			homeworkDetailOrder = homeworkDetail.getContent().getOrder();
			if (homeworkDetailOrder!=null) {
				// Computed before homeworkOrderId is overwritten, so it is true only for the first
				// successful load.
				boolean firstLoad = homeworkOrderId == -1;
				homeworkOrderId = homeworkDetailOrder.getId();
				// Requests the chat token and target for this order; the reply arrives as message
				// 509.
				HomeworkProtocolDoc.userTokenFull(MyAsyncHttpClient.getClient(), homeworkOrderId, uiHandler);
				List<Pages> pagesTemp = homeworkDetailOrder.getPages();
				if (pagesTemp != null && pagesTemp.size() > 0) {
					// Cleared and refilled in place because the adapter holds these same list
					// objects; a reply with no pages keeps the previous ones.
					pages.clear();
					listType.clear();
					pages.addAll(pagesTemp);
					// Each reload resets every page to display mode 1.
					eyesType = 1;
					for (int i = 0; i < pages.size(); i++) {
						listType.add(eyesType);
					}
					assignmentDetailsAdapter.notifyDataSetChanged();
				}
				
				Order.Status.Teacher1 teacher = homeworkDetailOrder.getStatus().getTeacher1();
				
				if (isTemplateFlag) {
					// The template branch fills the header from the order itself, because initData
					// has no Orders extra in this mode.
					if (homeworkDetailOrder.getScore().equals("")) {
						iv_assignment_grade.setImageResource(assingmentType[0]);
					} else if (homeworkDetailOrder.getScore().equals("A")) {
						iv_assignment_grade.setImageResource(assingmentType[1]);
					} else if (homeworkDetailOrder.getScore().equals("B")) {
						iv_assignment_grade.setImageResource(assingmentType[2]);
					} else if (homeworkDetailOrder.getScore().equals("C")) {
						iv_assignment_grade.setImageResource(assingmentType[3]);
					}
					tv_right_number.setText(homeworkDetailOrder.getMarkCount().getTickCount() + "");
					tv_wrong_number.setText(homeworkDetailOrder.getMarkCount().getCrossCount() + "");
					SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy.MM.dd  HH:mm");
					try {
						Date date = formatter1.parse(homeworkDetailOrder.getCreateTime());
						tv_template_teacher_name.setText(teacher.getName() + "  " + formatter2.format(date) + "  批改");
					} catch (ParseException e) {
						e.printStackTrace();
					}
					Child child = homeworkDetail.getContent().getChild();
					template_user_name.setText("作业来自 " + child.getLastName() + child.getFirstName());
					// An empty avatar keeps the layout's image; otherwise Glide loads it, with the
					// default head drawable as placeholder and error image.
					if (!teacher.getAvatar().equals("")) {
						RequestOptions options = new RequestOptions().placeholder(R.drawable.head).error(R.drawable.head);
						Glide.with(MyApplication.getInstance()).load(teacher.getAvatar()).apply(options).into(template_teacher_icon);
					}
				} else {
					//获取重点错题列表数据
					if (firstLoad) {
						HomeworkProtocolDoc.getOrderWrongTitles(MyAsyncHttpClient.getInstance(), userId, homeworkOrderId, uiHandler);
					}
					
					if (teacher!=null) {
						tv_teacher_name.setText(teacher.getName());
						SimpleDateFormat formatter2 = new SimpleDateFormat("MM月dd日，HH:mm");
						try {
							Date date = formatter1.parse(homeworkDetailOrder.getCreateTime());
							tv_assignment_time.setText(formatter2.format(date) + " 批改");
						} catch (ParseException e) {
							e.printStackTrace();
						}
						if (!teacher.getAvatar().equals("")) {
							RequestOptions options = new RequestOptions().placeholder(R.drawable.head).error(R.drawable.head);
							Glide.with(MyApplication.getInstance()).load(teacher.getAvatar()).apply(options).into(iv_teacher_portrait);
						}
					}
					// tip is divided by 100 with integer division before it is shown; for example,
					// 250 shows as 2.
					int rate = homeworkDetailOrder.getRate();
					int tip = homeworkDetailOrder.getTip();
					if (tip>0) {
						iv_admire.setClickable(false);
						iv_admire.setImageResource(R.drawable.admire_al);
						tv_admire.setText("已赞赏"+tip/100+"元");
						tv_admire.setTextColor(Color.parseColor("#f56868"));
					}
					// The message icon switches to the unread version when any entry is for user1
					// and has a positive count.
					List<Order.UnreadsBean> unreadsBeans = homeworkDetailOrder.getUnreads();
					if(unreadsBeans!=null&&unreadsBeans.size()>0){
						for (Order.UnreadsBean bean:unreadsBeans){
							if (bean.isUser1()&&bean.getNum()>0){
								iv_msg.setImageResource(R.drawable.rong_msg_has);
								break;
							}
						}
					}
					// A positive rate locks the star button, shows the admire row and fills in
					// that many stars.
					if (rate>0) {
						iv_start.setClickable(false);
						ll_admire.setVisibility(View.VISIBLE);
						iv_start.setImageResource(R.drawable.start_al);
						tv_start.setText("已评星");
						selectStar(rate);
						String cmtfix = homeworkDetailOrder.getRate2().getCmtfix();
						String comment = homeworkDetailOrder.getRate2().getComment();

						// The first character of cmtfix picks the tag, so "3" shows
						// commentArray[3]; "0" or an empty cmtfix hides the tag and the suggestion
						// label.
						if (!cmtfix.isEmpty()){
							int tag = Integer.parseInt(  cmtfix.substring(0,1));
							if (tag==0){
								suggestGone();
							}else{
								tv_comment_tag.setText(commentArray[tag]);
							}
						}else{
							suggestGone();
						}
						// An empty comment leaves tv_comment with its existing text.
						if (!comment.isEmpty()){

							tv_comment.setText(comment);
						}
					}
				}
			}
		}
	}
	private void suggestGone() {
		tv_comment_tag.setVisibility(View.GONE);
		tv_suggest.setVisibility(View.GONE);
	}

	private void feedbackFailure(boolean isFlag) {
		// Ends a submit chain either way: isFlag is true after the order was confirmed and false
		// on any failure. Resetting the counter lets the next submit start again from record 0.
		feedbackErrorFlagCount = 0;
		uiHandler.removeMessages(999);
		rl_load_data_view.setVisibility(View.GONE);
		// Removes the click listener set at submit time; while set, it made the overlay clickable
		// so it took taps during the requests, and its id matches no case in onClick.
		rl_load_data_view.setOnClickListener(null);
		feedbackInfoDialogSf = new FeedbackInfoDialog_SF(mContext,isFlag);
		feedbackInfoDialogSf.show();
		
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share API, the shared voice player and Glide's memory cache.
        UMShareAPI.get(this).release();
        PlayVoice.getInstance().release();
		Glide.get(mContext).clearMemory();
		if (uiHandler!=null){
			// Removes queued messages for these codes so their handler cases do not run after the
			// screen is gone.
			uiHandler.removeMessages(404);
			uiHandler.removeMessages(104);
			uiHandler.removeMessages(507);
			uiHandler.removeMessages(508);
			uiHandler.removeMessages(999);
			uiHandler.removeMessages(701);
			uiHandler.removeMessages(4004);
			uiHandler.removeMessages(1004);
			uiHandler.removeMessages(1007);
		}
    }

    private void initView() {
		iv_left_goback = (ImageView) findViewById(R.id.iv_left_goback);
		// The title TextView is found with the id from the IM kit's R class.
		tvTltleText = (TextView) findViewById(io.rong.imkit.R.id.tv_title);
		tv_start = (TextView) findViewById(R.id.tv_start);
		tv_admire= (TextView) findViewById(R.id.tv_admire);
		tv_comment_tag = (TextView)findViewById(R.id.tv_comment_tag);
		tv_suggest= (TextView)findViewById(R.id.tv_suggest);
		tv_comment= (TextView)findViewById(R.id.tv_comment);

		tvTltleText.setVisibility(View.VISIBLE);
		
		ll_admire = (LinearLayout) findViewById(R.id.ll_admire);
		
		rl_right_image_share = (RelativeLayout) findViewById(R.id.rl_right_image_share);
		ll_button_view = (LinearLayout) findViewById(R.id.ll_button_view);
		// isTemplateFlag is already set at this point, so the sample layout hides the action
		// buttons, and only real homework turns the share button on.
		if (isTemplateFlag) {
			ll_button_view.setVisibility(View.GONE);
			tvTltleText.setText("示例作业");
		} else {
			tvTltleText.setText("-月-日作业");
			rl_right_image_share.setVisibility(View.VISIBLE);
		}
		rl_right_image_view = (RelativeLayout) findViewById(R.id.rl_right_image_view);
		rl_right_image_view.setVisibility(View.VISIBLE);
		tv_right_image = (ImageView) findViewById(R.id.tv_right_image);
		tv_right_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.eyes));
		
		scroll_view = (BaseScrollView) findViewById(R.id.scroll_view);
		ll_assignment_view1 = (LinearLayout) findViewById(R.id.ll_assignment_view1);
		ll_assignment_view2 = (LinearLayout) findViewById(R.id.ll_assignment_view2);
		// Only the second assignment layout is used on this screen.
		ll_assignment_view1.setVisibility(View.GONE);
		ll_assignment_view2.setVisibility(View.VISIBLE);
		scroll_listview = (NoScrollListView) findViewById(R.id.scroll_listview);

		// The adapter keeps pages and listType by reference, so later in-place edits show after
		// notifyDataSetChanged.
		assignmentDetailsAdapter = new AssignmentDetailsAdapter(mContext,pages,listType);
		scroll_listview.setAdapter(assignmentDetailsAdapter);
		assignmentDetailsAdapter.notifyDataSetChanged();
		
		iv_assignment_grade = (ImageView) findViewById(R.id.iv_assignment_grade);
		tv_right_number = (TextView) findViewById(R.id.tv_right_number);
		tv_wrong_number = (TextView) findViewById(R.id.tv_wrong_number);
		tv_annotation = (TextView) findViewById(R.id.tv_annotation);
		//示例作业
		ll_template_teacher_view = (LinearLayout) findViewById(R.id.ll_template_teacher_view);
		template_teacher_icon = (CircularImage) findViewById(R.id.template_teacher_icon);
		tv_template_teacher_name = (TextView) findViewById(R.id.tv_template_teacher_name);
		template_user_name = (TextView) findViewById(R.id.template_user_name);
		
		
		//普通作业
		ll_content_topview = (LinearLayout) findViewById(R.id.ll_content_topview);
		ll_teacher_view = (LinearLayout) findViewById(R.id.ll_teacher_view);
		ll_teacher_data_view = (LinearLayout) findViewById(R.id.ll_teacher_data_view);
		iv_teacher_portrait = (CircularImage) findViewById(R.id.iv_teacher_portrait);
		tv_teacher_name = (TextView) findViewById(R.id.tv_teacher_name);
		tv_assignment_time = (TextView) findViewById(R.id.tv_assignment_time);
		ivStar1 = (ImageView) findViewById(R.id.iv_star1);
		ivStar2 = (ImageView) findViewById(R.id.iv_star2);
		ivStar3 = (ImageView) findViewById(R.id.iv_star3);
		ivStar4 = (ImageView) findViewById(R.id.iv_star4);
		ivStar5 = (ImageView) findViewById(R.id.iv_star5);
		iv_start = (ImageView) findViewById(R.id.iv_start);
		iv_admire = (ImageView) findViewById(R.id.iv_admire);
		iv_msg= (ImageView) findViewById(R.id.iv_msg);
		
		scroll_view.smoothScrollTo(0, 0);
		//引导蒙版
		if (!isTemplateFlag&&Tools.getTagInt(mContext, "AssignmentDetailsWarnFlag", 0) != 1) {
			Tools.setTagInt(mContext,"AssignmentDetailsWarnFlag", 1);
			rl_warn_iamge = (RelativeLayout) findViewById(R.id.rl_warn_iamge);
			rl_warn_iamge.setVisibility(View.VISIBLE);
			rl_warn_iamge.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rl_warn_iamge.setVisibility(View.GONE);
				}
			});
		}
		
		iv_error_feedback = (ImageView) findViewById(R.id.iv_error_feedback);
		ll_feedback_view = (LinearLayout) findViewById(R.id.ll_feedback_view);
		ll_feedback_view.setVisibility(View.GONE);
		ll_reminder_view = (LinearLayout) findViewById(R.id.ll_reminder_view);
		ll_reminder_view.setVisibility(View.GONE);
		rl_cancel_feedback = (RelativeLayout) findViewById(R.id.rl_cancel_feedback);
		rl_submit_feedback = (RelativeLayout) findViewById(R.id.rl_submit_feedback);
		rl_load_data_view = (RelativeLayout) findViewById(R.id.rl_load_data_view);
		
		tv_submit_feedback = (TextView) findViewById(R.id.tv_submit_feedback);

		
		ll_wrong_title = (LinearLayout) findViewById(R.id.ll_wrong_title);
		listview_emphasis = (NoScrollListView) findViewById(R.id.listview_emphasis);
		rl_no_emphasis = (RelativeLayout) findViewById(R.id.rl_no_emphasis);

		// Created here so the 703 handler can refill it; the DifficultyAdapter shares this list.
		imgKeyParts = new ArrayList<>();
		difficultyAdapter = new DifficultyAdapter(mContext, userId, "", activityType, imgKeyParts);
		listview_emphasis.setAdapter(difficultyAdapter);
		difficultyAdapter.notifyDataSetChanged();
		
		// Both heights are refreshed on every layout pass and combined in the scroll listener.
		scroll_listview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            	scroll_listviewHeight = scroll_listview.getHeight();
            }
        });
		ll_content_topview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            	ll_content_viewHeight=ll_content_topview.getHeight()/2;
            }
        });
		scroll_view.setOnScrollListener(new BaseScrollView.OnScrollListener() {
			@Override
			public void onScroll(int scrollY) {
				// The threshold is the page list height plus half the top block. Example: a 3000
				// px list and a 400 px top block give 3200, so scrolling past 3200 hides the mark
				// button, the mark bar and the banner.
				int viewHeight = scroll_listviewHeight + ll_content_viewHeight;
				if (scrollY <= viewHeight) {
					// Within range, real homework shows the mark bar in mark mode and the mark
					// button otherwise.
					if (!isTemplateFlag) {
						if (isFeedbackFlag) {
							iv_error_feedback.setVisibility(View.GONE);
							ll_feedback_view.setVisibility(View.VISIBLE);
						} else {
							iv_error_feedback.setVisibility(View.VISIBLE);
							ll_feedback_view.setVisibility(View.GONE);
							ll_reminder_view.setVisibility(View.GONE);
						}
					}
				}else{
					iv_error_feedback.setVisibility(View.GONE);
					ll_feedback_view.setVisibility(View.GONE);
					ll_reminder_view.setVisibility(View.GONE);
				}
			}
		});
	}

	private void initListener() {
		// Must run after initView, since every view here comes from it; rl_load_data_view gets
		// this listener only while a submit runs.
		iv_left_goback.setOnClickListener(this);
		rl_right_image_view.setOnClickListener(this);
		rl_right_image_share.setOnClickListener(this);
		iv_start.setOnClickListener(this);
		iv_admire.setOnClickListener(this);
		iv_msg.setOnClickListener(this);
		iv_error_feedback.setOnClickListener(this);
		rl_cancel_feedback.setOnClickListener(this);
		rl_submit_feedback.setOnClickListener(this);
		ll_wrong_title.setOnClickListener(this);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Umeng share SDK so that share callbacks reach umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

	private void initUMShareListener() {
		// Turns off the share SDK's logging; sharing is offered on the three platforms listed
		// next.
		com.umeng.socialize.utils.Log.LOG=false;
		//微信、微信圈、QQ
		displaylist = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ};
		
		umShareListener = new UMShareListener() {
			@Override
			public void onStart(SHARE_MEDIA share_media) {
				Logger.info(share_media + " 分享onStart");
			}

			@Override
			public void onResult(SHARE_MEDIA platform) {
				Logger.info(platform + " 分享成功啦");
				ToolToast.showLong(platform + " 分享成功啦");
				// A successful share is reported to the server with the homework id and user id.
				WndPopProtocolDoc.addShareHomework(MyAsyncHttpClient.getInstance(), homeworkId, userId, uiHandler);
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
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.ll_wrong_title://进入重点错题详情页面
				Intent detailsIntent = new Intent(mContext,WrongTitleDetailsActivity.class);
				// The details page gets the original Orders extra and a flag saying it was opened
				// from here.
				detailsIntent.putExtra("Orders", myHomeworkOrders);
				detailsIntent.putExtra("assignmentFlag", true);
				startActivity(detailsIntent);
				((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.iv_start://评分
				// The dialog's callback sends the rating; its reply (508) dismisses this dialog
				// and reloads the detail.
				workStartDialogdialog = new WorkStartDialog(mContext);
				workStartDialogdialog.show();
				workStartDialogdialog.setStartClickListener(new WorkStartDialog.StartClickListener() {
					@Override
					public void admire(int count, String tag,String comment) {
						HomeworkProtocolDoc.getRateOrderFull(MyAsyncHttpClient.getInstance(), userId, homeworkId, count,tag,comment, uiHandler);
					}
				});
				break;
			case R.id.iv_admire://赞赏
				WorkAdmireDialog workAdmireDialog = new WorkAdmireDialog(mContext);
				workAdmireDialog.show();
				workAdmireDialog.setAdmireClickListener(new WorkAdmireDialog.AdmireClickListener() {
					@Override
					public void admire(boolean flag,int amount) {
						// Stored for the 890 handler, which must know which channel's reply it
						// received. The teacher id comes from the loaded order, so this needs a
						// finished detail load.
						admireFlag = flag;
						Logger.info("admireFlag: "+admireFlag);
						if (flag){
							PPPPayProtocolDoc.getAdmirePay(MyAsyncHttpClient.getClient(),userId,homeworkDetailOrder.getStatus().getTeacher1().getId(),homeworkOrderId,amount,"WX",uiHandler);
						}else{
							PPPPayProtocolDoc.getAdmirePay(MyAsyncHttpClient.getClient(),userId,homeworkDetailOrder.getStatus().getTeacher1().getId(),homeworkOrderId,amount,"alipay",uiHandler);
						}
					}
				});
				break;
			case R.id.iv_msg://留言
				// target is set only after a successful token reply (509).
				if (target!=null) {
					//启动会话界面
					RongIM.getInstance().startPrivateChat(mContext, target , homeworkDetailOrder.getStatus().getTeacher1().getName());
					Tools.setTagInt(mContext, "orderId", homeworkOrderId);
				}else{
					ToolToast.showLong("暂无法留言，请稍后再试...");
				}
				break;
			case R.id.iv_error_feedback://点击开启标注状态
				// Entering mark mode drops any pending marks from an earlier session and greys the
				// submit label until a new mark is added.
				tv_submit_feedback.setTextColor(mContext.getResources().getColor(R.color.custom_kk_gray));
				fuheRecordsTemp.clear();
				iv_error_feedback.setVisibility(View.GONE);
				ll_feedback_view.setVisibility(View.VISIBLE);
				ll_reminder_view.setVisibility(View.VISIBLE);
				isFeedbackFlag = true;
				// Message 999 hides the instruction banner 1500 ms later.
				uiHandler.sendEmptyMessageDelayed(999, 1500);
				break;
			case R.id.rl_cancel_feedback:
				tv_submit_feedback.setTextColor(mContext.getResources().getColor(R.color.custom_kk_gray));
				// Cancel removes each pending mark from its page: the page is found by matching
				// imgId to the page id, then the record by matching id. Record ids are per-page
				// counts taken when a mark is added, so two new marks on a page with two existing
				// marks get ids 2 and 3.
				if(fuheRecordsTemp != null&&fuheRecordsTemp.size()>0){
					for (int i = 0; i < fuheRecordsTemp.size(); i++) {
						FuheRecords errorInfo = fuheRecordsTemp.get(i);
						//删除
						int imgid = errorInfo.getImgId();
						int errorId = errorInfo.getId();
						for (int j = 0; j < pages.size(); j++) {
							if (imgid == pages.get(j).getId()) {
								ArrayList<FuheRecords> fuheData = pages.get(j).getFuheRecords();
								int index = -1;
								for (int n = 0; n < fuheData.size(); n++) {
									if (fuheData.get(n).getId() == errorId) {
										index = n;
										break;
									}
								}
								if (index!=-1) {
									fuheData.remove(index);
								}
							}
						}
					}
					fuheRecordsTemp.clear();
					
					assignmentDetailsAdapter.notifyDataSetChanged();
				}
				ll_feedback_view.setVisibility(View.GONE);
				iv_error_feedback.setVisibility(View.VISIBLE);
				ll_reminder_view.setVisibility(View.GONE);
				isFeedbackFlag = false;
				uiHandler.removeMessages(999);
				break;
			case R.id.rl_submit_feedback://提交标注的答案信息
				// An empty pending list does nothing; otherwise the loading overlay appears and
				// record 0 starts the chain that message 701 continues.
				if(fuheRecordsTemp != null&&fuheRecordsTemp.size()>0){
					rl_load_data_view.setVisibility(View.VISIBLE);
					rl_load_data_view.setOnClickListener(this);
					feedbackErrorFlagCount = 0;
					FuheRecords errorInfo = fuheRecordsTemp.get(feedbackErrorFlagCount);
					HomeworkProtocolDoc.userFuheSubmit(MyAsyncHttpClient.getInstance(), userId, homeworkOrderId, 0,
							errorInfo.getImgId(), errorInfo.getX(), errorInfo.getY(), errorInfo.getComment(),uiHandler);
				}
				break;
			case R.id.iv_left_goback:
				goBack();
				break;
			case R.id.rl_right_image_share://分享
				// Builds a web share card from the launcher icon, a link carrying the order id and
				// phone number, and the fixed title and summary, offered on the platforms in
				// displaylist.
				localImage = new UMImage(getApplicationContext(), BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
				shareURL = "http://share.homework-site.example/m/work_share/index.html?homeworkId="+homeworkOrderId+"&phone="+phoneNumber;
				Logger.info("作业分享的作业：   "+homeworkOrderId);
				UMWeb web=new UMWeb(shareURL);
				web.setTitle(shareTitle);
				web.setThumb(localImage);
				web.setDescription(shareBrief);

				new ShareAction(this).withMedia(web)
						.setDisplayList(displaylist)
						.setCallback(umShareListener)
						.open();
				break;
			case R.id.rl_right_image_view:
				// Toggles between modes 1 and 2 and applies the new mode to every page.
				if (eyesType == 2) {
					tv_right_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.eyes));
					eyesType = 1;
				} else {
					tv_right_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.eyes_f));
					eyesType = 2;
				}
				if (pages != null && pages.size() > 0) {
					listType.clear();
					for (int i = 0; i < pages.size(); i++) {
						listType.add(eyesType);
					}
					assignmentDetailsAdapter.notifyDataSetChanged();
				}
				break;
		}
	}

	public void selectStar(int index){

		// All five stars are reset first, then the switch falls through from the given count down
		// to star 1. Example: 3 lights stars 3, 2 and 1, and values outside 1 to 5 leave every
		// star at the default.
		ivStar1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.star_default));
		ivStar2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.star_default));
		ivStar3.setImageDrawable(mContext.getResources().getDrawable(R.drawable.star_default));
		ivStar4.setImageDrawable(mContext.getResources().getDrawable(R.drawable.star_default));
		ivStar5.setImageDrawable(mContext.getResources().getDrawable(R.drawable.star_default));

		switch (index) {
			case 5:
				ivStar5.setImageDrawable(mContext.getResources().getDrawable(R.drawable.star_golden));
			case 4:
				ivStar4.setImageDrawable(mContext.getResources().getDrawable(R.drawable.star_golden));
			case 3:
				ivStar3.setImageDrawable(mContext.getResources().getDrawable(R.drawable.star_golden));
			case 2:
				ivStar2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.star_golden));
			case 1:
				ivStar1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.star_golden));
				break;

			default:
				break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key presses go through goBack and are consumed, so the default finish does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void goBack() {
		if (isTemplateFlag) {
			back();
		} else {
			// An unrated loaded order asks for a rating before leaving: choosing to rate opens the
			// rating dialog and stays on this screen, and cancelling leaves. If no detail has
			// loaded yet, it leaves at once.
			if (homeworkDetailOrder!=null && (homeworkDetailOrder.getRate()==0)){
				Logger.info("1");
				SetStartDialog dialog = new SetStartDialog(mContext);
				dialog.show();
				dialog.setClickListener(new SetStartDialog.ClickListener() {
					@Override
					public void out() {
						workStartDialogdialog = new WorkStartDialog(mContext);
						workStartDialogdialog.show();
						workStartDialogdialog.setStartClickListener(new WorkStartDialog.StartClickListener() {
							@Override
							public void admire(int count, String tag,String comment) {
								HomeworkProtocolDoc.getRateOrderFull(MyAsyncHttpClient.getInstance(), userId, homeworkId, count,tag,comment, uiHandler);
							}
						});
					}
					@Override
					public void cancel() {
						back();
					}
				});
			}else{
				Logger.info("2");
					back();
			}
			
		}
	}

	private void back() {
		// Picks the screen to start before finishing this one: the service screen for a template,
		// the assignment list normally, or the wrong-title details when the screen was opened from
		// there.
		Intent intent = null;
		if (isTemplateFlag) {
			intent = new Intent(mContext, OpenServerActivity.class);
		} else {
			if (wrongTitleFlag == 0) {
				intent = new Intent(mContext, MyAssignmentActivity.class);
			} else {
				wrongTitleFlag = 0;
				intent = new Intent(mContext, WrongTitleDetailsActivity.class);
				// Non-empty practice results go back as the isRefactorListTemp extra with
				// Constants.isPracticeDataFlag set; the 703 handler here reads the same extra and
				// flag.
				if (difficultyAdapter!=null&&difficultyAdapter.isRefactorList.size()>0) {
					Constants.isPracticeDataFlag = true;
					intent.putIntegerArrayListExtra("isRefactorListTemp",(ArrayList<Integer>) difficultyAdapter.isRefactorList);
				}
			}
		}
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		finish();
	}
	
	/**
	 * Lists page images with their marks; in mark mode, a tap on a page opens a note dialog and
	 * records the note at the tap's position relative to the image.
	 */
	class AssignmentDetailsAdapter extends BaseAdapter{

		/**
		 * Position of the page last touched in mark mode; it is set from the view's tag before the
		 * gesture detector runs.
		 */
		private int index=0;
		// 屏幕的宽度  
		private int screenWidth; 
		// 屏幕高度 
		private int screenHeight; 
		private float scale = 1.6f;
		private Context mContext;
		/**
		 * The same list object as the activity's pages field, so edits made here or there are
		 * shared.
		 */
		private List<Pages> pages;
		private ArrayList<Integer> type;
		private LayoutInflater inflater;
		private GestureDetector mGestureDetector;
		private FeedbackInfoDialog feedbackInfoDialog;
		private Pages homeworkPage;
		public AssignmentDetailsAdapter(Context mContext, List<Pages> pages, ArrayList<Integer> type) {
			this.mContext = mContext;
			this.pages = pages;
			this.type = type;
			inflater = LayoutInflater.from(mContext);

			screenWidth = DisplayUtil.getMobileWidth(mContext);
			screenHeight = DisplayUtil.getMobileHeight(mContext);
			// scale ends up holding the display density from DisplayUtil.
			scale = DisplayUtil.getDensity(mContext);
			// One detector serves every row, and index tells it which page was touched.
			mGestureDetector= new GestureDetector(mContext, new MySimpleOnGestureListener());
		}
		@Override
		public int getCount() {
			// Counts rows by the mode list, which setAssignmentData and the eye toggle keep the
			// same length as pages.
			return type == null ? 0 : type.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_assignment_details_data_view, null);
				holder = new ViewHolder();
				holder.tv_index_page = (TextView) convertView.findViewById(R.id.tv_index_page);
				holder.iv_assignment_details = (ImageLayout) convertView.findViewById(R.id.iv_assignment_details);
				holder.ll_zoom_image = (LinearLayout) convertView.findViewById(R.id.ll_zoom_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			homeworkPage= pages.get(position);
			// The page label is 1-based; the first of three pages shows "1 / 3".
			holder.tv_index_page.setText(position+1+" / "+pages.size());
	
			try {
				holder.iv_assignment_details.setPoints(homeworkPage.getMarks(),homeworkPage.getFuheRecords(),userId ,homeworkOrderId);
				// The image is drawn at full screen width, with the height scaled to the page's
				// aspect ratio. Example: a 1080 px screen and a 2000 by 3000 page give 1080 / 2000
				// * 3000 = 1620. Any exception while binding is logged, and the row is still
				// returned.
				int imageHeight = (int)((float)screenWidth / (homeworkPage.getWidth()) * homeworkPage.getHeight());
				holder.iv_assignment_details.setImgBg(screenWidth, imageHeight, homeworkPage.getUrl(), type.get(position));
			} catch (Exception e) {
				e.printStackTrace();
			}
			final ViewHolder holder1 = holder;//内部类中的引用，要声明为final
			holder.ll_zoom_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Releases the row's voice playback before opening the full-screen page with
					// the page and the order id.
					if(holder1.iv_assignment_details!=null){
						holder1.iv_assignment_details.voiceRelease();
					}
					Pages homeworkPages= pages.get(position);
					Intent intent = new Intent(mContext,AssignmentDetailsFullActivity.class);
					intent.putExtra("homeworkPage", homeworkPages);
					intent.putExtra("orderId", homeworkOrderId);
					mContext.startActivity(intent);
					((Activity)mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
			});

			// The tag holds the row's position, so the touch listener reads the right page after
			// the view is recycled.
			holder.iv_assignment_details.setTag(position);
			holder.iv_assignment_details.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Outside mark mode, touches pass through for scrolling and the zoom button;
					// in mark mode, events the detector handles are consumed here.
					if (isFeedbackFlag) {
						index = (Integer) holder1.iv_assignment_details.getTag();
						if (mGestureDetector.onTouchEvent(event)) return true;
					}
					return false;
				}
			});
			
			return convertView;
		}
		private class MySimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {
			private Pages homeworkPage;
			/**
			 * The last tap, stored as fractions of the drawn image, for the confirm callback to
			 * use.
			 */
			private float x,y;
			private FuheRecords errorInfo;
			 
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true from onDown lets the detector keep the gesture and report a
				// single tap.
				return true;
			}
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Flings and scrolls are reported as handled, so in mark mode the touch listener
				// returns true for them.
				return true;
			}
			@Override
			public void onLongPress(MotionEvent e) {
				super.onLongPress(e);
			}
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				return true;
			}
			
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				
				homeworkPage = pages.get(index);
				int imageHeight = (int)((float)screenWidth / (homeworkPage.getWidth()) * homeworkPage.getHeight());
				// Tap coordinates are stored as fractions of the drawn image; a tap at (540, 810)
				// on a 1080 by 1620 image gives x 0.5 and y 0.5.
				x = e.getX()/screenWidth;
				y = e.getY()/imageHeight;
				//1 标注
				feedbackInfoDialog = new FeedbackInfoDialog(mContext);
				// The dialog can be closed only through its own buttons.
				feedbackInfoDialog.setCanceledOnTouchOutside(false);
				feedbackInfoDialog.setCancelable(false);
				feedbackInfoDialog.setOnFeedbackInfoClickListener(new FeedbackInfoDialog.onFeedbackInfoClickListener() {
					
					@Override
					public void cancel() {
						feedbackInfoDialog.dismiss();
						feedbackInfoDialog = null;
					}
					
					@Override
					public void confirm(String feedbackInfo) {
						// The page is removed and the same object is put back at index once its
						// mark list is updated.
						pages.remove(index);
						
						ArrayList<FuheRecords> fuheRecords = homeworkPage.getFuheRecords();
						if(fuheRecords == null){
							fuheRecords = new ArrayList<FuheRecords>();
						}
						
						// The new record's id is the page's mark count before adding; cancel uses
						// this id, together with the image id, to find the record.
						int marksId = fuheRecords.size();
						int imgId = homeworkPage.getId();
						errorInfo = new FuheRecords();
						errorInfo.setId(marksId);
						errorInfo.setImgId(imgId);
						errorInfo.setComment(feedbackInfo);
						errorInfo.setX(x);
						errorInfo.setY(y);
						
						fuheRecords.add(errorInfo);
						// Added both to the page, so it is drawn at once, and to the pending list,
						// which submit sends.
						fuheRecordsTemp.add(errorInfo);
						
						homeworkPage.setFuheRecords(fuheRecords);
						pages.add(index,homeworkPage);
						
						assignmentDetailsAdapter.notifyDataSetChanged();
						
						feedbackInfoDialog.dismiss();
						feedbackInfoDialog = null;
						
						// Message 1007 turns the submit label to its active colour.
						uiHandler.sendEmptyMessage(1007);
					}
				});
				feedbackInfoDialog.show();
				
				return true;
			}
		}
		class ViewHolder {
			TextView tv_index_page;
			ImageLayout iv_assignment_details;
			LinearLayout ll_zoom_image; 
		}
	}
}
