/*
 * Shows a lamp report screen with a top bar (baby icon, lamp-details button) over a two-page
 * ViewPager: real-time data at index 0 and statistics at index 1. On first view creation it reads
 * the stored user and lamp ids, builds views, pager, listeners and handler, then sends lamp
 * requests whose replies come back to uiHandler as messages 301 (lamp list), 305 (lamp detail) or
 * 104 (error). Tab clicks and page swipes drive the same timers in the child fragments' handlers.
 * initHandler must run before initData, because the requests are handed uiHandler to reply to.
 */
package com.kk.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kk.bean.PersonLamp;
import com.kk.bean.PersonLampDetail;
import com.kk.engine.LampProtocolDoc;
import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.modmodo.wifi.MyLampDetailsActivity;
import com.kk.mycalendar.views.DefaultCellView;
import com.kk.personal.BabyListDialog;
import com.kk.personal.CircularImage;
import com.kk.utils.Constants;
import com.kk.utils.Logger;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;
import com.kk.utils.WifiAdmin;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment: 用户报表Fragment（实时数据 / 统计数据）
 */
@TargetApi(19)
public class UserReportFragment extends Fragment {
	/**
	 * Set from the host activity in onCreateView; every preference read or write and every
	 * resource lookup here goes through it.
	 */
	private Context mContext;
	private View mView;
	private AsyncHttpClient httpClient;

	/**
	 * Receives network replies from LampProtocolDoc; created in initHandler, so it is null until
	 * the first view is built.
	 */
	private Handler uiHandler;
	private LinearLayout BabyList;
	private RelativeLayout rl_top__right_view;
	private CircularImage ivBabyIcon;
	private ImageView iv_upgrade_dot;

	/**
	 * Read from the stored tag "Uid"; it is also part of the key "userID" + userId under which the
	 * selected lamp id is kept.
	 */
	private int userId;
	/**
	 * Selected lamp id; 0 means no lamp, which blocks the child timers and the detail request.
	 */
	private int lampId;
	/**
	 * Rebuilt on every click of the baby list, so each dialog gets the current lampId and
	 * lampsData.
	 */
	private BabyListDialog babyListDialog;

	private ViewPager vp_data_pager;
	/**
	 * The order matters: the tab code treats position 0 as realTimeFragment and position 1 as
	 * statisticsFragment.
	 */
	private List<Fragment> listFragment;
	private LampRealTimeDataFragment realTimeFragment;
	private LampStatisticsDataFragment statisticsFragment;

	private ImageView iv_real_time_dot;
	private LinearLayout ll_real_time_view;
	private TextView tv_real_time;

	private ImageView iv_statistics_dot;
	private LinearLayout ll_statistics_view;
	private TextView tv_statistics;

	/**
	 * Filled by message 301 and passed to BabyListDialog; allocated in initData.
	 */
	private List<PersonLamp.Content.Lamps> lampsData;// 台灯列表

	/**
	 * 婴儿名称
	 */
	public String lampBabyName = "";// 婴儿名称
	/**
	 * When true, the next onResume fetches the full lamp list again and resets the flag. It is set
	 * by the dialog's clearLampsData or by the "refresh_lamp" tag.
	 */
	private boolean isLampsDataFlag = false;
	/**
	 * Indexed by the lamp color code from the server or the dialog, for example 2 gives
	 * lamps_yellow; indices 0 and 5 both give white.
	 */
	private int[] selectLampColor = { R.drawable.lamps_white,
			R.drawable.lamps_green, R.drawable.lamps_yellow,
			R.drawable.lamps_pink, R.drawable.lamps_blue,
			R.drawable.lamps_white };

/**
 * 创建fragment实例
 */
	public static UserReportFragment newInstance(String param1, String param2) {
		// Both parameters are ignored and the arguments bundle stays empty.
		UserReportFragment fragment = new UserReportFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	public UserReportFragment() {
		// Required empty public constructor
	}

	/** 是否未添加台灯 */
	private boolean isLampFlag=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The cast requires the host to be NMainActivity; otherwise it throws ClassCastException.
		// The HTTP client is recreated on every call, even when the cached view is reused.
		mContext = (NMainActivity) getActivity();
		httpClient = new AsyncHttpClient();
		// The inflated view is kept across view recreation, so setup runs only once per fragment
		// instance. A reused view is detached from its old parent first, because a View with a
		// parent cannot be added again.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_user_report, container,
					false);
			mContext = getActivity();
			userId = Tools.getTagInt(mContext, "Uid");
			lampId = Tools.getTagInt(mContext, "userID" + userId);
			Logger.info("台灯ID" + lampId);
			// Cleared here and set to true only just before MyLampDetailsActivity is launched.
			Constants.MyMainActivityFlag = false;

			// initView must precede initListener and initHandler, which use the views it looks up.
			initView();
			initViewPage();
			initListener();
			initHandler();
			initData();
		} else {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		}
		// Reset every time the view is returned, whether it was inflated or reused.
		DefaultCellView.isDayViewFlag = false;
		return mView;
	}

	private void initViewPage() {
		vp_data_pager = (ViewPager) mView.findViewById(R.id.vp_data_pager);
		listFragment = new ArrayList<Fragment>();
		realTimeFragment = new LampRealTimeDataFragment();
		statisticsFragment = new LampStatisticsDataFragment();
		listFragment.add(realTimeFragment);
		listFragment.add(statisticsFragment);

		// The child fragment manager nests both pages inside this fragment's lifecycle.
		MyPageAdapter adapter = new MyPageAdapter(getChildFragmentManager(),
				listFragment);
		vp_data_pager.setAdapter(adapter);
		vp_data_pager.setCurrentItem(0);
		// onPageSelected repeats the logic of the two tab click listeners, so a swipe and a click
		// leave the same dot, colors and timers.
		vp_data_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				if (arg0 == 0) {
					iv_real_time_dot.setVisibility(View.VISIBLE);
					iv_statistics_dot.setVisibility(View.GONE);
					tv_real_time.setTextColor(mContext.getResources()
							.getColor(R.color.white));
					tv_statistics.setTextColor(mContext.getResources()
							.getColor(R.color.gray_white));
					// With lampId 0 only the tab look changes; no child timer is started.
					if (statisticsFragment != null && realTimeFragment != null
							&& lampId != 0) {
						// Pending messages are removed before a new one is posted, so repeated
						// switches never leave two copies of the 5000 ms message 999 queued.
						statisticsFragment.uiHandler.removeMessages(606);
						realTimeFragment.uiHandler.removeMessages(999);
						realTimeFragment.uiHandler.removeMessages(998);
						realTimeFragment.uiHandler.removeMessages(295);
						realTimeFragment.uiHandler.sendEmptyMessageDelayed(999,
								5000);
						realTimeFragment.isUpdateFlag = true;
					}
				} else {
					iv_real_time_dot.setVisibility(View.GONE);
					iv_statistics_dot.setVisibility(View.VISIBLE);
					tv_real_time.setTextColor(mContext.getResources().getColor(
							R.color.gray_white));
					tv_statistics.setTextColor(mContext.getResources().getColor(
							R.color.white));
					vp_data_pager.setCurrentItem(1);
					if (statisticsFragment != null && realTimeFragment != null
							&& lampId != 0) {
						statisticsFragment.uiHandler.removeMessages(606);
						statisticsFragment.uiHandler.sendEmptyMessageDelayed(
								606, 1500);

						realTimeFragment.uiHandler.removeMessages(999);
						realTimeFragment.uiHandler.removeMessages(998);
						realTimeFragment.uiHandler.removeMessages(295);
						realTimeFragment.isUpdateFlag = false;
					}

				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * Looks up the widgets from mView only; it must follow inflation.
	 */
	private void initView() {
		BabyList = (LinearLayout) mView.findViewById(R.id.ll_baby_list);
		ivBabyIcon = (CircularImage) mView.findViewById(R.id.iv_baby_icon);
		rl_top__right_view = (RelativeLayout) mView.findViewById(R.id.rl_top__right_view);
		iv_upgrade_dot = (ImageView) mView.findViewById(R.id.iv_upgrade_dot);

		ll_real_time_view = (LinearLayout) mView
				.findViewById(R.id.ll_real_time_view);
		iv_real_time_dot = (ImageView) mView
				.findViewById(R.id.iv_real_time_dot);
		tv_real_time = (TextView) mView.findViewById(R.id.tv_real_time);

		ll_statistics_view = (LinearLayout) mView
				.findViewById(R.id.ll_statistics_view);
		iv_statistics_dot = (ImageView) mView
				.findViewById(R.id.iv_statistics_dot);
		tv_statistics = (TextView) mView.findViewById(R.id.tv_statistics);
	}

	private void initListener() {

		// The details screen opens only when the network is connected, a lamp exists (isLampFlag
		// false) and lampId > 0. The id is handed over through the "lampDevicesId" tag.
		rl_top__right_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (WifiAdmin.isNetworkConnected(mContext)) {
					if (!isLampFlag && lampId>0) {
						Constants.MyMainActivityFlag = true;
						Intent intent = new Intent(mContext,
								MyLampDetailsActivity.class);
						Tools.setTagInt(mContext, "lampDevicesId", lampId);
						startActivity(intent);
						((Activity) mContext).overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
					}else {
						ToolToast.showShort("暂未添加台灯");
					}

				} else {
					ToolToast.showShort("网络无法连接..");
				}
			}
		});

		// Needs a connected network; the dialog gets the current lampId and a reference to
		// lampsData.
		BabyList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (WifiAdmin.isNetworkConnected(mContext)) {
					if (babyListDialog != null) {
						babyListDialog = null;
					}
					babyListDialog = new BabyListDialog(mContext, lampId,lampsData);
					babyListDialog
							.setOnBabyDialogClickListener(new BabyListDialog.OnBabyDialogClickListener() {
								@Override
								public void getLightness(PersonLamp.Content.Lamps.Child child,int selectLampId,int lampColor) {
									if (lampId != selectLampId) {
										/**
										 * 切换台灯, 颜色
										 */
										ivBabyIcon.setImageDrawable(mContext
												.getResources().getDrawable(
														selectLampColor[lampColor]));
										lampId = selectLampId;
										Tools.setTagInt(mContext, "userID"
												+ userId, lampId);
										LampProtocolDoc.getUserLampDetalisInfo(
												httpClient, userId, lampId,
												uiHandler);

										if (child != null) {
											lampBabyName = child.getNickname();
										} else {
											lampBabyName = "";
										}

										if (statisticsFragment != null
												&& realTimeFragment != null) {
											Message msgData = new Message();
											msgData.what = 605;
											Bundle data = new Bundle();
											data.putString("lampBabyName",
													lampBabyName);
											msgData.setData(data);
											realTimeFragment.uiHandler
													.sendMessage(msgData);
										}
									}
								}

								@Override
								public void clearLampsData() {
									lampsData.clear();
									isLampsDataFlag=true;
								}
							});
					babyListDialog.show();
				} else {
					ToolToast.showShort("网络无法连接..");
				}
			}
		});

		/**
		 * 实时数据
		 */
		ll_real_time_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iv_real_time_dot.setVisibility(View.VISIBLE);
				iv_statistics_dot.setVisibility(View.GONE);
				tv_real_time.setTextColor(mContext.getResources().getColor(
						R.color.white));
				tv_statistics.setTextColor(mContext.getResources().getColor(
						R.color.gray_white));
				// Switches the pager first and then adjusts the timers, the same as the swipe path
				// for page 0.
				vp_data_pager.setCurrentItem(0);

				if (statisticsFragment != null && realTimeFragment != null
						&& lampId != 0) {
					statisticsFragment.uiHandler.removeMessages(606);
					realTimeFragment.uiHandler.removeMessages(999);
					realTimeFragment.uiHandler.removeMessages(998);
					realTimeFragment.uiHandler.removeMessages(295);
					realTimeFragment.uiHandler.sendEmptyMessageDelayed(999,
							5000);
					realTimeFragment.isUpdateFlag = true;
				}
			}
		});
		/**
		 * 统计数据
		 */
		ll_statistics_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iv_real_time_dot.setVisibility(View.GONE);
				iv_statistics_dot.setVisibility(View.VISIBLE);
				tv_real_time.setTextColor(mContext.getResources().getColor(
						R.color.gray_white));
				tv_statistics.setTextColor(mContext.getResources().getColor(
						R.color.white));
				vp_data_pager.setCurrentItem(1);

				if (statisticsFragment != null && realTimeFragment != null
						&& lampId != 0) {
					statisticsFragment.uiHandler.removeMessages(606);
					// The statistics page gets message 606 after 1500 ms, and every real-time
					// timer is cancelled with updates turned off.
					statisticsFragment.uiHandler.sendEmptyMessageDelayed(606,
							1500);

					realTimeFragment.uiHandler.removeMessages(999);
					realTimeFragment.uiHandler.removeMessages(998);
					realTimeFragment.uiHandler.removeMessages(295);
					realTimeFragment.isUpdateFlag = false;
				}
			}
		});
	}

	/**
	 * The detail is requested only when a lamp id is stored. The full list is always requested,
	 * after lampsData is allocated so the 301 reply has a list to fill.
	 */
	private void initData() {
		if (lampId != 0) {
			LampProtocolDoc.getUserLampDetalisInfo(httpClient, userId, lampId,
					uiHandler);
		}
		lampsData = new ArrayList<PersonLamp.Content.Lamps>();
		LampProtocolDoc
				.getUserLampsFull(httpClient, userId, uiHandler);
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {

		// The no-argument Handler binds to the looper of the thread that runs initHandler (here,
		// onCreateView), so the replies update views on that thread.
		uiHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int status = msg.what;
				switch (status) {
				case 104:
					// The error text arrives in the message bundle under "errorMessage".
					String errorMessage = msg.getData().getString("errorMessage");
					ToolToast.showShort(errorMessage);
					break;
				case 301:
					// The JSON reply is parsed into PersonLamp; error_code 0 means success.
					String LocalLamps = msg.getData().getString("LocalLamps");
					PersonLamp person = new Gson()
							.fromJson(LocalLamps, PersonLamp.class);
					int error_code = person.getError_code();
					if (error_code == 0) {
						List<PersonLamp.Content.Lamps> lampsDataTemp = person.getContent()
								.getLamps();
						// With a non-empty list whose first entry is non-null, the list is
						// replaced and the first lamp becomes the selection, overwriting the
						// stored id. With an empty or null list, or a null first entry, the screen
						// is marked as having no lamp and the stored id is set to 0.
						if (lampsDataTemp != null && lampsDataTemp.size() > 0) {
							if (lampsDataTemp.get(0) != null) {
								lampsData.clear();
								lampsData.addAll(lampsDataTemp);
								isLampFlag = false;
								lampId = lampsData.get(0).getLampBean().getId();
								Tools.setTagInt(mContext, "userID"
										+ userId, lampId);
							} else {
								isLampFlag = true;
								ToolToast.showShort("暂未添加台灯");
								Tools.setTagInt(mContext, "userID"
										+ userId, 0);
								lampsData.clear();
							}

						} else {
							isLampFlag = true;
							ToolToast.showShort("暂未添加台灯");
							Tools.setTagInt(mContext, "userID" + userId, 0);
							lampsData.clear();
						}
					} else {
						ToolToast.showShort("加载数据失败，请重试");
					}
					break;
				case 305:
					// The lamp detail is parsed; the view is updated only for error code 0 with a
					// non-null content and lamp.
					String LampInfo = msg.getData().getString("LampInfo");
					PersonLampDetail personLampDetail = new Gson().fromJson(
							LampInfo, PersonLampDetail.class);
					if (personLampDetail != null) {
						int errorCode = personLampDetail.getErrorCode();
						if (errorCode == 0 && personLampDetail.getContent() != null
								&& personLampDetail.getContent().getLamp() != null) {
							PersonLampDetail.Content.Lamp lampsBean = personLampDetail.getContent()
									.getLamp();
							// The upgrade dot is hidden first, so it shows only while the current
							// lamp reports isReadyToUpgrade.
							iv_upgrade_dot.setVisibility(View.GONE);
							if (lampsBean.isReadyToUpgrade()) {
								iv_upgrade_dot.setVisibility(View.VISIBLE);
							}
							PersonLampDetail.Content.Lamp.LampBean lampBean = lampsBean.getLampBean();
							// The icon resets to white and is recolored only for a lamp color of 0
							// or more, for example 3 gives lamps_pink.
							ivBabyIcon
									.setImageDrawable(mContext.getResources()
											.getDrawable(R.drawable.lamps_white));
							if (lampBean != null) {
								if ( lampBean.getLampColor()>=0) {
									int lampColor = lampBean.getLampColor();
									ivBabyIcon
											.setImageDrawable(mContext
													.getResources()
													.getDrawable(
															selectLampColor[lampColor]));
								}

							}
							PersonLampDetail.Content.Lamp.Child Child = lampsBean
									.getChild();
							// Without a child the previous lampBabyName is kept, and that old name
							// is still sent as message 605.
							if (Child != null) {
								lampBabyName = Child.getNickname();
							}
							Message msgData = new Message();
							msgData.what = 605;
							Bundle data = new Bundle();
							data.putString("lampBabyName", lampBabyName);
							msgData.setData(data);
							// Only the statistics page gets this 605; the dialog path sends 605 to
							// the real-time page instead.
							if (statisticsFragment != null
									&& statisticsFragment.uiHandler != null) {
								statisticsFragment.uiHandler.sendMessage(msgData);
							}

						}
					}

					break;

				default:
					break;
				}
			}
		};
	}

	/**
	 * Serves pages straight from the given list in order, so the page count equals the list size,
	 * two here.
	 */
	public class MyPageAdapter extends FragmentPagerAdapter {
		private List<Fragment> listFragment;

		public MyPageAdapter(FragmentManager fm) {
			super(fm);
		}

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
			return listFragment.get(position);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// "refresh_lamp" equal to 1 asks for a reload. It is reset to 0 at once, so each request
		// causes one reload.
		int refresh_lamp = Tools.getTagInt(mContext, "refresh_lamp");
		if (refresh_lamp == 1) {
			isLampsDataFlag = true;
			Tools.setTagInt(mContext, "refresh_lamp",0);
		}
		// The flag is cleared before the request, so a second resume without a new request does
		// not fetch again.
		if (isLampsDataFlag) {
			isLampsDataFlag = false;
			LampProtocolDoc
					.getUserLampsFull(httpClient, userId, uiHandler);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops only this fragment's pending reply messages; the child fragments' queued timers
		// are not touched here.
		if (uiHandler != null) {
			uiHandler.removeMessages(104);
			uiHandler.removeMessages(305);
			uiHandler.removeMessages(301);
		}
	}

	/**
	 * This interface must be implemented by activities that contain this
	 * fragment to allow an interaction in this fragment to be communicated to
	 * the activity and potentially other fragments contained in that activity.
	 */
	public interface OnFragmentInteractionListener {
		public void onFragmentInteraction(String addDevices, String num);

		public void onBackPressed();

		public void onBackPressed(View v);
	}
}
