/*
 * Shows the plan tab. Each resume requests the user's plan; a successful reply (message 304)
 * triggers a request for the current accompany state (message 309). A successful 309 reply
 * switches the screen from the home pagers to the open pager. Replies reach uiHandler as messages,
 * and the handler parses them with Gson, fills the history pages and captions, and runs a
 * once-a-second countdown (message 666) through the shared remainingSeconds field. Views must be
 * bound by initViewAndListener before initData and onResume use them. The getPeiban reply stored
 * by case 309 is later read by the history taps, the page listener and goPlayVideo.
 */
package com.kk.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kk.adapter.ViewAdapter;
import com.kk.dao.GetPeibanVideo;
import com.kk.dao.GetPeibanVideo.ContentBean.ResBean;
import com.kk.dao.UserPlanPerson;
import com.kk.engine.MyAsyncHttpClient;
import com.kk.engine.SpecialSolumn;
import com.kk.modmodo.MyApplication;
import com.kk.modmodo.R;
import com.kk.personal.PeibanLimiteDialog;
import com.kk.plan.CustomMyPlanActivity;
import com.kk.plan.PlanDemoVideoActivity;
import com.kk.plan.PlanDiaryActivity;
import com.kk.plan.PlanModifyActivity;
import com.kk.plan.PlanVideoActivity;
import com.kk.plan.WeChatActivity;
import com.kk.utils.Constants;
import com.kk.utils.Logger;
import com.kk.utils.ToolString;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;
import com.kk.view.AlertDialog;
import com.kk.view.AlertDialog.OnAlertClickListener;
import com.kk.view.RoundImageView;
import com.kk.view.VerticalScrollView;
import com.kk.wigdet.ImageLoader;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 计划 页
*/
public class ThreeFragment extends Fragment implements OnClickListener {
	private View mView;
	private Context mContext;
	/**
	 * Read once in onCreateView and sent with the plan, state and WeChat-binding requests.
	 */
	private int uid;
	private Handler uiHandler;
	/**
	 * State from the last successful 309 reply: 2 shows the date and pager block, any other value
	 * the countdown. It is also passed on to the video screen.
	 */
	private int accState;
	/**
	 * First entry of the latest plan list; its start and end times set the countdown target. An
	 * empty list leaves the entry from an earlier reply in place.
	 */
	private UserPlanPerson.ContentBean.ResultBean resultBean;
	/**
	 * Assigned from every 309 reply, even one with a non-zero error code; read later by the
	 * history taps, the page listener and goPlayVideo.
	 */
	private GetPeibanVideo getPeiban;
	private RoundImageView iv_history_img1,iv_history_img2,iv_history_img3;
	private TextView tv_plan_text, tv_plan_time, tv_time_warm;
	/**
	 * Shared between startCountdown, which sets it, and case 666, which decrements it once a
	 * second.
	 */
	private long remainingSeconds;
	private RelativeLayout rl_time_warm;
	private ImageView iv_modify_plan, iv_plan_calendar;
	private ImageView iv_plan_icon;
	private String addTime;
	private List<UserPlanPerson.ContentBean.ResultBean> historyBean;
	private TextView tv_custom_my_plan,tv_acc_month,tv_acc_day;
	private LinearLayout ll_view_include;
	private VerticalScrollView sl_acc_home,sl_acc_open;
	private LinearLayout viewPager_father_layout1;  //外层布局,把触摸事件交给ViewPager
	private LinearLayout viewPager_father_layout2;
	private LinearLayout viewPager_father_layout3;
	private LinearLayout viewPager_father_layout4;
	/**
	 * Pagers 1 to 3 belong to the home layout; pager 4 holds the three history pages of the open
	 * layout.
	 */
	private ViewPager accompany_pager1,accompany_pager2,accompany_pager3,accompany_pager4;
	private ViewAdapter pagerAdapter;
	private View view1,view2,view3,history1,history2,history3;
	private View diary1,diary2,diary3;
	private View key1,key2;
	private ArrayList<View> viewList1,viewList2,viewList3,viewList4;
	//底下选择
	private View select_1, select_2, select_3;
	/**
	 * Case 309 reads this index to restore the caption of the history page last chosen by a tap or
	 * a swipe.
	 */
	private int title = 0; //记录当前视频
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		mView = inflater.inflate(R.layout.fragment_three, null);
		uid  = Tools.getTagInt(mContext, "Uid");
		// The handler must exist before onResume sends requests with it, and views must be bound
		// before initData writes to them.
		initHandler();
		initViewAndListener();
		initData();
		return mView;
	}
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		// Created on the main thread in onCreateView, so messages are handled on that thread and
		// may update views directly.
		uiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 304://获取计划
					String getUserPlan = msg.getData().getString("getUserPlan");
					UserPlanPerson planPerson = new Gson().fromJson(getUserPlan, UserPlanPerson.class);
					// Nothing is shown for a non-zero error code or a failure without a body, and
					// then no 309 request is made either.
					if(planPerson != null && planPerson.getErrorCode() == 0){
						// Only the first plan entry drives the countdown; the whole list is kept
						// alongside it.
						if(planPerson.getContent().getResult().size()>0){
							resultBean = planPerson.getContent().getResult().get(0);
							historyBean = planPerson.getContent().getResult();
						}
						// The 309 state request is made even when no plan has arrived, so case 309
						// sets up the countdown only when resultBean is set.
						SpecialSolumn.getCurPeibanContent(MyAsyncHttpClient.getClient(), uid,true,uiHandler);
					}
					break;
				case 309://获取计划状态
					String getCurPeibanContent = msg.getData().getString("getCurPeibanContent");
					getPeiban = new Gson().fromJson(getCurPeibanContent, GetPeibanVideo.class);
					if(getPeiban != null && getPeiban.getErrorCode() == 0){
						// onResume resets to the home layout before requesting, so only this
						// successful reply shows the open layout.
						sl_acc_open.setVisibility(View.VISIBLE);//底部显示
						sl_acc_home.setVisibility(View.GONE);
						tv_custom_my_plan.setVisibility(View.GONE); //去除定制计划
						accState = getPeiban.getContent().getState();
						// Any state other than 2 shows a countdown to the plan's start and hides
						// the date and pager block.
						if(accState != 2){
							String local = ToolString.getYearMonthDay();
							if (resultBean != null)
							try {
								// A negative dateParseLong result for the plan's end time against
								// ToolString.getTime() aims the countdown at tomorrow's start
								// time; otherwise it aims at today's. Both targets are a date
								// followed by the plan's start time.
								Long timelong = ToolString.dateParseLong(resultBean.getTimeEnd(),ToolString.getTime());
								String tomorrowDate = ToolString.getTomorrow() + " " + resultBean.getTimeStart();
								String todayDate = local + " " + resultBean.getTimeStart();
								if(timelong < 0){
									startCountdown(tomorrowDate,ToolString.getDetailsTime());
								}else{
									startCountdown(todayDate,ToolString.getDetailsTime());
								}
							} catch (ParseException e1) {
								e1.printStackTrace();
							}
							// These stay hidden even when resultBean is null and no countdown was
							// started.
							tv_acc_day.setVisibility(View.GONE);
							tv_acc_month.setVisibility(View.GONE);
							ll_view_include.setVisibility(View.GONE);
						}else{
							// State 2 hides the countdown banner and shows the date and pager
							// block instead.
							rl_time_warm.setVisibility(View.GONE);
							tv_acc_day.setVisibility(View.VISIBLE);
							tv_acc_month.setVisibility(View.VISIBLE);
							ll_view_include.setVisibility(View.VISIBLE);
						}
						Logger.info("accState:　" + accState);
						// Each of the three history images loads only when the reply holds that
						// many entries; a missing entry leaves the image view unchanged.
						if(getPeiban.getContent().getRes().size() > 0){
							ImageLoader.with(MyApplication.getInstance(), getPeiban.getContent().getRes().get(0).getImgUrl(), iv_history_img1);
						}
						if(getPeiban.getContent().getRes().size() > 1){
							ImageLoader.with(MyApplication.getInstance(), getPeiban.getContent().getRes().get(1).getImgUrl(), iv_history_img2);
						}
						if(getPeiban.getContent().getRes().size() > 2){
							ImageLoader.with(MyApplication.getInstance(), getPeiban.getContent().getRes().get(2).getImgUrl(), iv_history_img3);
						} 
						// Reapplies the page last chosen, so a refresh keeps the caption of that
						// page rather than jumping back to the first.
						switch (title) {
						case 0:
							getRes(0,iv_history_img1);
							break;
						case 1:
							getRes(1,iv_history_img2);
							break;
						case 2:
							getRes(2,iv_history_img3);
							break;
						default:
							break;
						}
					}else{
						sl_acc_open.setVisibility(View.GONE);//在家陪伴显示
						sl_acc_home.setVisibility(View.VISIBLE);
						tv_custom_my_plan.setVisibility(View.VISIBLE); //定制计划
					}
					break;
				case 666:
					// The count is decremented before display. A start of 90 shows 90 at once and
					// 89 one second later. At 0 the banner reads 00：00：00, no further tick is
					// posted and a toast is shown.
					remainingSeconds--;
					String str = formatLongToTimeStr(remainingSeconds);
					tv_time_warm.setText(str);
					if (remainingSeconds > 0)
						uiHandler.sendEmptyMessageDelayed(666, 1000);
					else
						ToolToast.showShort("陪伴时间已到");
					break;
				}
			}

			// Returns early when the reply has num or fewer entries, leaving the title and
			// subtitle from before.
			private void getRes(int num,ImageView iv_history_pic) {
				if (getPeiban.getContent().getRes().size() <= num)
					return;
				ImageLoader.with(MyApplication.getInstance(), getPeiban.getContent().getRes().get(num).getImgUrl(), iv_history_pic);
				tv_plan_text.setText(getPeiban.getContent().getRes().get(num).getTitle());
				tv_plan_time.setText(getPeiban.getContent().getRes().get(num).getSubTitle());
			}

			// remainingSeconds becomes the seconds from now until target. For example, a target of
			// 20:00:00 and a now of 19:58:30 give 90, shown
			// as "00：01：30".
			private void startCountdown(String target, String now) {
				try {
					final Date d1 = ToolString.stringToDate(target, "yyyy-MM-dd HH:mm:ss");
					final Date d2 = ToolString.stringToDate(now, "yyyy-MM-dd HH:mm:ss");
					// Milliseconds are divided by 1000, truncating toward zero. A target that is
					// not after now hides the banner and posts no tick.
					remainingSeconds = (d1.getTime() - d2.getTime()) / 1000;
					String downTime = formatLongToTimeStr(remainingSeconds);
					Logger.info("tomorrowDate: " + target + "***" + now);
					Logger.info("downTime: " + d1.getTime() + "***" + d2.getTime());
					Logger.info("downTime: " + downTime);
					if(remainingSeconds >0){
						tv_time_warm.setText(downTime);
						rl_time_warm.setVisibility(View.VISIBLE);
						uiHandler.sendEmptyMessageDelayed(666, 1000);
					}else{
						rl_time_warm.setVisibility(View.GONE);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
				
		};
	}

	/**
	 * 查看是否绑定微信
	 */
	private void testbindUserWx() {
		// Asks the server whether this uid has bound WeChat; called from onResume only after a
		// plan was saved.
		String url = Constants.URL_USER_BUNDLE_WECHAT;
		RequestParams params = new RequestParams();
		params.put("uid", "" + uid);
		
		MyAsyncHttpClient.getClient().get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String content = new String(responseBody);
				Logger.info("查看是否用户已经绑定微信：  " + content);
				JSONObject obj;
				try {
					obj = new JSONObject(content);
					JSONObject json = obj.optJSONObject("content");
					// The bind dialog appears when errorCode is 0 and the content object is
					// missing or its result flag is false; any other reply does nothing.
					if ((obj.optInt("errorCode") == 0) && (json == null || !json.optBoolean("result"))) {
						bindWx();
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// A failed request is ignored, so no dialog appears.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});

	}

	/**
	 * Splits seconds into hours, minutes and seconds, each padded to two digits. For 3725:
	 * minute=62 and second=5, then hour=1 and minute=2, giving "01：02：05". Hours of 100 or more
	 * print with three digits.
	 */
	public String formatLongToTimeStr(Long l) {
		int hour = 0;
		int minute = 0;
		int second = l.intValue();
		if (second >= 60) {
			minute = second / 60; // 取整
			second = second % 60; // 取余
		}
		if (minute > 59) {
			hour = minute / 60;
			minute = minute % 60;
		}
		String strtime;
		String hourStr, minuteStr, secondStr;
		if (hour < 10)
			hourStr = "0" + hour;
		else
			hourStr = "" + hour;
		if (minute < 10)
			minuteStr = "0" + minute;
		else
			minuteStr = "" + minute;
		if (second < 10)
			secondStr = "0" + second;
		else
			secondStr = "" + second;
		// The separators are full-width colons, matching the rest of the displayed text.
		strtime = hourStr + "：" + minuteStr + "：" + secondStr;
		return strtime;
	}

	private void initViewAndListener() {
		sl_acc_home = (VerticalScrollView) mView.findViewById(R.id.sl_acc_home);
		sl_acc_open = (VerticalScrollView) mView.findViewById(R.id.sl_acc_open);
		viewPager_father_layout1 = (LinearLayout) mView.findViewById(R.id.viewPager_father_layout1);
		viewPager_father_layout2 = (LinearLayout) mView.findViewById(R.id.viewPager_father_layout2);
		viewPager_father_layout3 = (LinearLayout) mView.findViewById(R.id.viewPager_father_layout3);
		viewPager_father_layout4 = (LinearLayout) mView.findViewById(R.id.viewPager_father_layout4);
		ll_view_include = (LinearLayout) mView.findViewById(R.id.ll_view_include);
		accompany_pager1 = (ViewPager) mView.findViewById(R.id.accompany_pager1);
		accompany_pager2 = (ViewPager) mView.findViewById(R.id.accompany_pager2);
		accompany_pager3 = (ViewPager) mView.findViewById(R.id.accompany_pager3);
		accompany_pager4 = (ViewPager) mView.findViewById(R.id.accompany_pager4);
		tv_acc_month = (TextView) mView.findViewById(R.id.tv_acc_month);
		tv_acc_day = (TextView) mView.findViewById(R.id.tv_acc_day);
		LayoutInflater lf = getActivity().getLayoutInflater();
		lf = LayoutInflater.from(mContext);
		// The eight pages below are inflated with no parent; the ViewAdapter instances in initData
		// attach them to their pagers.
		view1 = lf.inflate(R.layout.accompany_vedio1, null);
		view2 = lf.inflate(R.layout.accompany_vedio2, null);
		view3 = lf.inflate(R.layout.accompany_vedio3, null);
		diary1 = lf.inflate(R.layout.accompany_diary1, null);
		diary2 = lf.inflate(R.layout.accompany_diary2, null);
		diary3 = lf.inflate(R.layout.accompany_diary3, null);
		key1 = lf.inflate(R.layout.accompany_key1, null);
		key2 = lf.inflate(R.layout.accompany_key2, null);
		// Each of the three home video pages opens PlanDemoVideoActivity with its own fixed video
		// address.
		view1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PlanDemoVideoActivity.class);
				intent.putExtra("videoUrl", "http://media.example/pinkfongyuyan/1朋友与熊.mp4");
				startActivity(intent);
			}
		});
		view2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PlanDemoVideoActivity.class);
				intent.putExtra("videoUrl", "http://media.example/zhuoeryinyue/1五线谱.mp4");
				startActivity(intent);
			}
		});
		view3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PlanDemoVideoActivity.class);
				intent.putExtra("videoUrl", "http://media.example/nsbbsys/1大象牙膏.mp4");
				startActivity(intent);
			}
		});
		// The three history pages share one layout but are inflated separately, so each has its
		// own iv_history_pic found below.
		history1 = lf.inflate(R.layout.accompany_history, null); 
		history2 = lf.inflate(R.layout.accompany_history, null); 
		history3 = lf.inflate(R.layout.accompany_history, null); 
		history1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// title is set before the size check, so a tap on a missing entry still changes
				// the page restored by case 309.
				title = 0;
				if(getPeiban.getContent().getRes().size()>0)
					goPlayVideo(getPeiban.getContent().getRes().get(0));
			}
		});
		history2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				title = 1;
				if(getPeiban.getContent().getRes().size()>1)
					goPlayVideo(getPeiban.getContent().getRes().get(1));
			}
		});
		history3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				title = 2;
				if(getPeiban.getContent().getRes().size()>2)
					goPlayVideo(getPeiban.getContent().getRes().get(2));
			}
		});
		iv_history_img1 = (RoundImageView) history1.findViewById(R.id.iv_history_pic);
		iv_history_img2 = (RoundImageView) history2.findViewById(R.id.iv_history_pic);
		iv_history_img3 = (RoundImageView) history3.findViewById(R.id.iv_history_pic);
		tv_custom_my_plan = (TextView) mView.findViewById(R.id.tv_custom_my_plan);
		tv_custom_my_plan.setOnClickListener(this);
		select_1 = mView.findViewById(R.id.select_1);
		select_2 = mView.findViewById(R.id.select_2);
		select_3 = mView.findViewById(R.id.select_3);
		// Resets all three indicators to the plain background, then marks the first as selected to
		// match page 0 of pager 4.
		selectSetBg();
		select_1.setBackground(getResources().getDrawable(R.drawable.plan_select_corner));
		iv_modify_plan = (ImageView) mView.findViewById(R.id.iv_modify_plan);
		iv_plan_calendar = (ImageView) mView.findViewById(R.id.iv_plan_calendar);
		iv_modify_plan.setOnClickListener(this);
		iv_plan_calendar.setOnClickListener(this);
		tv_plan_text = (TextView) mView.findViewById(R.id.tv_plan_text);
		tv_plan_time = (TextView) mView.findViewById(R.id.tv_plan_time);
		tv_time_warm = (TextView) mView.findViewById(R.id.tv_time_warm);
		rl_time_warm = (RelativeLayout) mView.findViewById(R.id.rl_time_warm);
		iv_plan_icon = (ImageView) mView.findViewById(R.id.iv_plan_icon);
		// The outer layout passes every touch to its pager, so swipes that land on the layout but
		// outside the pager's own bounds still move the pages.
		viewPager_father_layout1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//将触摸事件交给ViewPage
				return accompany_pager1.dispatchTouchEvent(event);
			}
		});
		accompany_pager1.addOnPageChangeListener(new OnPageChangeListener() {
					@Override
					public void onPageSelected(int arg0) {
					}
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}
					@Override
					public void onPageScrollStateChanged(int arg0) {
					    // Redraws the outer layout whenever the pager's scroll state changes.
					    if (viewPager_father_layout1 != null) {
					    	viewPager_father_layout1.invalidate();
						}
					}
				});
		viewPager_father_layout2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//将触摸事件交给ViewPage
				return accompany_pager2.dispatchTouchEvent(event);
			}
		});
		accompany_pager2.addOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			    if (viewPager_father_layout2 != null) {
			    	viewPager_father_layout2.invalidate();
				}
			}
		});
		viewPager_father_layout3.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//将触摸事件交给ViewPage
				return accompany_pager3.dispatchTouchEvent(event);
			}
		});
		accompany_pager3.addOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			    if (viewPager_father_layout3 != null) {
			    	viewPager_father_layout3.invalidate();
				}
			}
		});
		viewPager_father_layout4.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//将触摸事件交给ViewPage
				return accompany_pager4.dispatchTouchEvent(event);
			}
		});
		accompany_pager4.addOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Recording the page lets case 309 restore this caption after a refresh.
				title = arg0;

				// Page 0 and page 1 use their own entries; any other index uses entry 2, which
				// with three pages can only be page 2. Each branch resets the indicators and then
				// marks the matching one.
				if(arg0 == 0){
					if(getPeiban.getContent().getRes().size()>0){
						tv_plan_time.setText(getPeiban.getContent().getRes().get(0).getSubTitle());  //计划时间
						tv_plan_text.setText(getPeiban.getContent().getRes().get(0).getTitle());     //标语
					}
					selectSetBg();
					select_1.setBackground(getResources().getDrawable(R.drawable.plan_select_corner));
				}else if(arg0 == 1){
					if(getPeiban.getContent().getRes().size()>1){
						tv_plan_time.setText(getPeiban.getContent().getRes().get(1).getSubTitle());  //计划时间
						tv_plan_text.setText(getPeiban.getContent().getRes().get(1).getTitle());     //标语
					}
					selectSetBg();
					select_2.setBackground(getResources().getDrawable(R.drawable.plan_select_corner));
				}else{
					if(getPeiban.getContent().getRes().size()>2){
						tv_plan_time.setText(getPeiban.getContent().getRes().get(2).getSubTitle());  //计划时间
						tv_plan_text.setText(getPeiban.getContent().getRes().get(2).getTitle());     //标语
					}
					selectSetBg();
					select_3.setBackground(getResources().getDrawable(R.drawable.plan_select_corner));
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			    if (viewPager_father_layout4 != null) {
			    	viewPager_father_layout4.invalidate();
				}
			}
		});

	}

    @Override
    public void onResume() {
        super.onResume();
        
		// Makes sure a kk_diary directory exists on external storage; mkdir's result is not
		// checked.
		File headDir = new File(Environment.getExternalStorageDirectory(), "kk_diary");
		if (!headDir.exists())
			headDir.mkdir();
        // The home layout stays visible until a successful 309 reply switches it.
        sl_acc_open.setVisibility(View.GONE);//在家陪伴显示
		sl_acc_home.setVisibility(View.VISIBLE);
		tv_custom_my_plan.setVisibility(View.VISIBLE); //定制计划
		// Starts the 304 then 309 chain on every resume, which also restarts the countdown that
		// onPause stopped.
		SpecialSolumn.getUserPlan(MyAsyncHttpClient.getClient(), uid, uiHandler);
        // Clearing the flag right after the check means the WeChat prompt runs once per raised
        // flag, not on every resume.
        if (Constants.PlanSucceeFlag) {
        	testbindUserWx();
			Constants.PlanSucceeFlag = false;
		} 
        
    }
	private void initData() {
		// Tools.getDate is called with 2 for the day and 1 for the month shown on the home layout.
		int day = Tools.getDate(2);
		int month = Tools.getDate(1);
		tv_acc_month.setText(month + "月");
		tv_acc_day.setText(day+"");
		// Both pager sets are built up front; replies only switch which layout is visible.
		homeViewpage();
		openViewpage();
	}

	private void openViewpage() {
		viewList4 = new ArrayList<View>();//加入到 ArrayList
		viewList4.add(history1);
		viewList4.add(history2);
		viewList4.add(history3);
		// An offscreen limit of 3 covers all three history pages, so none is destroyed while
		// swiping.
		accompany_pager4.setPageMargin(30);
		accompany_pager4.setOffscreenPageLimit(3); // 设置ViewPager最多缓存控件

		pagerAdapter = new ViewAdapter(viewList4);
		accompany_pager4.setAdapter(pagerAdapter);
	}
	@Override
	public void onPause() {
		super.onPause();
		// Removes the pending countdown tick and any 304 or 309 message still queued. The
		// countdown therefore stops while the tab is paused and restarts from the next onResume
		// fetch.
		uiHandler.removeMessages(666);
		uiHandler.removeMessages(304);
		uiHandler.removeMessages(309);
	}
	
	private void homeViewpage() {
		viewList1 = new ArrayList<View>();//加入到 ArrayList
		viewList1.add(view1);
		viewList1.add(view2);
		viewList1.add(view3);
		// The two three-page home pagers use a 10-pixel page margin; the two-page pager uses 30
		// and an offscreen limit of 2, which covers both its pages.
		accompany_pager1.setPageMargin(10);
		accompany_pager1.setOffscreenPageLimit(3); // 设置ViewPager最多缓存控件
		accompany_pager1.setAdapter(new ViewAdapter(viewList1));
		
		viewList2 = new ArrayList<View>();//加入到 ArrayList
		viewList2.add(diary1);
		viewList2.add(diary2);
		viewList2.add(diary3);
		accompany_pager2.setPageMargin(10);
		accompany_pager2.setOffscreenPageLimit(3); // 设置ViewPager最多缓存控件
		accompany_pager2.setAdapter(new ViewAdapter(viewList2));
		
		viewList3 = new ArrayList<View>();//加入到 ArrayList
		viewList3.add(key1);
		viewList3.add(key2);
		accompany_pager3.setPageMargin(30);
		accompany_pager3.setOffscreenPageLimit(2); // 设置ViewPager最多缓存控件
		accompany_pager3.setAdapter(new ViewAdapter(viewList3));
	}

	/**
	 * Callers mark one indicator as selected right after this reset, so exactly one shows
	 * plan_select_corner.
	 */
	private void selectSetBg(){
		select_1.setBackground(getResources().getDrawable(R.drawable.plan_corner));
		select_2.setBackground(getResources().getDrawable(R.drawable.plan_corner));
		select_3.setBackground(getResources().getDrawable(R.drawable.plan_corner));
	}
	
	@Override
	public void onClick(View v) {
		Intent intentD;
		switch (v.getId()) {
		// Customising a plan shows PeibanLimiteDialog here instead of opening the custom-plan
		// screen directly.
		case R.id.tv_custom_my_plan: //定制陪伴计划
			PeibanLimiteDialog dialog = new PeibanLimiteDialog(mContext);
			dialog.show();
			break;
		case R.id.iv_modify_plan://修改陪伴计划
			modifyPlan();
			break;
		case R.id.iv_plan_calendar:
			intentD = new Intent(mContext, PlanDiaryActivity.class);
			startActivity(intentD);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}
	/**
	 * Cancel closes this dialog and shows a reminder that binding is possible later; the confirm
	 * button opens the WeChat binding screen.
	 */
	private void bindWx() {
		String dialogTitle = "绑定微信号";
		String dialogContent = "绑定微信号后可以在微信收到相关通知，\n现在就去绑定";
		final AlertDialog alertDialog = new AlertDialog(mContext, dialogTitle, dialogContent, "取消", "去绑定",false);
		alertDialog.show();
		alertDialog.setOnAlertClickListener(new OnAlertClickListener() {
			@Override
			public void alertCause() {
				alertDialog.dismiss();
				notice();
			}

			@Override
			public void alertSubmit() {
				bindWeChat();
				alertDialog.dismiss();
			}

			@Override
			public void buttonOne() {}
		});
	}

	/**
	 * Only the single button, handled by buttonOne, closes this reminder; the other two callbacks
	 * do nothing.
	 */
	private void notice() {
		final AlertDialog alertDialog = new AlertDialog(mContext, "温馨小提示", "稍后可在计划界面绑定\n微信哦~","好的","",true);
		alertDialog.show();
		alertDialog.setOnAlertClickListener(new OnAlertClickListener() {
			@Override
			public void buttonOne() {
				alertDialog.dismiss();
			}

			@Override
			public void alertSubmit() {
			}

			@Override
			public void alertCause() {
			}
		});
	}
	
	/**
	 * Opens CustomMyPlanActivity with the same slide-left transition used for the other screens
	 * opened here.
	 */
	private void customPlan() {
		Intent intent = new Intent(mContext, CustomMyPlanActivity.class);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	private void modifyPlan() {
		Intent intentM = new Intent(mContext,PlanModifyActivity.class);
		startActivity(intentM);
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	private void bindWeChat() {
		Intent intentM = new Intent(mContext,WeChatActivity.class);
		startActivity(intentM);
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	/**
	 * Passes the chosen history entry, the current accompany state and the start and end times
	 * from the last 309 reply to the video screen.
	 */
	private void goPlayVideo(ResBean resBean) {
		Intent intentV=new Intent(mContext, PlanVideoActivity.class);
		intentV.putExtra("resultBean", resBean);
		intentV.putExtra("accState", accState);
		intentV.putExtra("timeStart", getPeiban.getContent().getStartTime());
		intentV.putExtra("timeEnd", getPeiban.getContent().getEndTime());
		startActivity(intentV);
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
