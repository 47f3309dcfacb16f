/*
 * Lets the user pick which children are bound to a lamp, then either sends the binding or passes
 * the selection to the lamp configuration screen. Setup runs in a fixed order: views and the
 * confirm dialog first, then the handler, then listeners, then data, because the listeners use the
 * dialog and initData hands uiHandler to the adapter and to the network call. Loading is chained
 * through uiHandler: the lamp's bound children arrive as message 201, which requests all of the
 * user's children, answered by 203. Message 203 rebuilds babyData and the position-keyed
 * isSelected map that SelectBabyAdapter shares. The Done button reads that map, and bind replies
 * come back as 202.
 */
package com.kk.modmodo.wifi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kk.adapter.SelectBabyAdapter;
import com.kk.bean.AppManager;
import com.kk.bean.Children;
import com.kk.bean.UserAllBaby;
import com.kk.engine.DeployUserLampsInfo;
import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.utils.Constants;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;
import com.kk.view.AlertDialog;
import com.kk.view.NoSetBabyAlertDialog;
import com.loopj.android.http.AsyncHttpClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectBabyActivity extends Activity {

	private Context mContext;// 上下文
	private ImageView iv_left_goback;// 返回
	private TextView tvTltleText;// 标题
	private TextView tv_right_text;// 右侧文字
	private RelativeLayout rl_right_view;// 右侧完成按钮
	private LinearLayout ll_no_baby;// 宝贝列表布局
	private RelativeLayout rl_click_add_baby;// 点击添加宝贝
	private ListView lvBabyView;// 展示所有宝贝列表
	/**
	 * Keyed by list position, parallel to babyData; the Done handler walks keys 0 to size-1 and
	 * unboxes each value, so every position needs an entry.
	 */
	private HashMap<Integer, Boolean> isSelected;// 存放状态的集合
	private List<Children> babyData;// 宝贝数据
	/**
	 * Set by message 201 and read only in 203 to pre-select matching ids; stays null until a 201
	 * reply succeeds.
	 */
	private List<Children> lampsBabyTemp;// 当前灯下关联的宝贝数据
	private SelectBabyAdapter babyAdapter;// 宝贝列表适配器
	private Handler uiHandler = null;
	/**
	 * Set in onDestroy so a late 202 reply does not open new screens.
	 */
	private boolean activityDestroyed = false;// 界面是否已销毁
	/**
	 * Not read here; it is only forwarded to the next screens.
	 */
	private boolean UnconfiguredBabyFlag = false;// 未配置宝贝标志
	/**
	 * When true, 203 selects the last real child instead of the children already bound to the
	 * lamp.
	 */
	private boolean addNewBabyFlag = false;// 是否新添加了宝贝
	private int userID;// 用户ID
	/**
	 * -1 when the intent carries no lampId; appended to the request URL and forwarded unchanged.
	 */
	private int lampId;// 当前台灯的lampID
	// 添加网络请求连接对象
	private AsyncHttpClient client;
	private NoSetBabyAlertDialog noSetBabyAlertDialog;// 不指定宝贝弹出框
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_baby_activity);
		mContext = this;
		UnconfiguredBabyFlag = getIntent().getBooleanExtra(
				"UnconfiguredBabyFlag", false);
		lampId = getIntent().getIntExtra("lampId", -1);
		client = new AsyncHttpClient();
		userID = Tools.getTagInt(mContext, "Uid");
		addNewBabyFlag = getIntent().getBooleanExtra("addNewBabyFlag", false);

		initView();
		initHandler();
		initListener();
		initData();
	}

	/**
	 * @Description: 初始化控件  
	 */
	private void initView() {
		ll_no_baby = (LinearLayout) findViewById(R.id.ll_no_baby);
		iv_left_goback = (ImageView) findViewById(R.id.iv_left_goback);
		tvTltleText = (TextView) findViewById(R.id.tv_title);
		tvTltleText.setVisibility(View.VISIBLE);
		tvTltleText.setText("指定宝贝");
		rl_right_view = (RelativeLayout) findViewById(R.id.rl_right_view);
		rl_right_view.setVisibility(View.VISIBLE);
		tv_right_text = (TextView) findViewById(R.id.tv_right_text);
		tv_right_text.setText("完成");

		rl_click_add_baby = (RelativeLayout) findViewById(R.id.rl_click_add_baby);
		lvBabyView = (ListView) findViewById(R.id.lv_add_baby_view);

		// Built here so initListener can attach its callbacks before the dialog is ever shown.
		noSetBabyAlertDialog = new NoSetBabyAlertDialog(mContext,
				"确定不指定宝贝么？", "指定宝贝可帮助Ta养成良好的学习习惯", "取消", "确定");
	}

	@SuppressWarnings("static-access")
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		uiHandler = new Handler() {
			// 处理消息
			@Override
			public void dispatchMessage(Message msg) {
				// The default dispatch runs first; all of this screen's work is done in the switch
				// on msg.what.
				super.dispatchMessage(msg);
				switch (msg.what) {
				case 104:// 错误请求
					// 取出错误类型
					String errorMsg = msg.getData().getString("errorMessage");
					ToolToast.showShort(errorMsg);
					// 没宝贝时 显示添加宝贝按钮
					if (babyData.size() <= 1) {
						// A size of 1 or less means only the trailing placeholder row, or nothing,
						// is in the list, so there is no real child to show.
						ll_no_baby.setVisibility(View.GONE);
						rl_click_add_baby.setVisibility(View.VISIBLE);
					}
					break;
				case 100:// 跳转宝贝添加/详情页
					// true opens the blank add form; false opens details for the Children carried
					// in the same message.
					boolean isInputFlag = msg.getData().getBoolean("isInputFlag");
					Intent selectBaby = new Intent(SelectBabyActivity.this,
							InputBabyInformationActivity.class);
					selectBaby.putExtra("UnconfiguredBabyFlag",
							UnconfiguredBabyFlag);
					selectBaby.putExtra("lampId", lampId);
					selectBaby.putExtra("isInputFlag", isInputFlag);
					if (!isInputFlag) {
						Children children = (Children) msg.getData().getSerializable("Children");
						selectBaby.putExtra("Children", children);
						// A null getUserApp() blocks the details screen: an info dialog is shown
						// and this break leaves the switch while this screen stays open.
						if (children.getUserApp() == null) {
							final AlertDialog alertDialog = new AlertDialog(mContext,
									"您不是宝贝的创建者，无法查看宝贝详情","", "我知道了", "",true);
							alertDialog.setOnAlertClickListener(new AlertDialog.OnAlertClickListener() {
								@Override
								public void buttonOne() {
									alertDialog.dismiss();
								}
								@Override
								public void alertSubmit() {}
								@Override
								public void alertCause() {}
							});
							alertDialog.show();
							break;
						}
					}

					startActivity(selectBaby);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
					// Each exit finishes this screen, so coming back means creating it again and
					// reloading from initData.
					finish();
					break;
				case 201:// 获取当前台灯下所绑定的宝贝
					// Whatever errorCode this reply has, the full list of the user's children is
					// requested afterwards, so the list still loads when the lamp's bound children
					// can't be read.
					String allChildren = msg.getData().getString("allChildren");
					Gson gson = new Gson();
					UserAllBaby allBaby = gson.fromJson(allChildren, UserAllBaby.class);
					// 成功
					if (allBaby.getErrorCode() == 0) {
						// 获取宝贝信息
						lampsBabyTemp = allBaby.getContent().getChildren();
					} else {
						// 错误
						if (!allBaby.getErrorMsg().equals("") ) {
							ToolToast.showShort(allBaby.getErrorMsg());
						} else {
							ToolToast.showShort("加载数据失败，请重试");
						}
					}
					// 请求当前用户下所有宝贝信息列表
					DeployUserLampsInfo.getUserChildren(client,
							Constants.CHILDREN_ALL + userID, uiHandler);
					break;
				case 203://请求用户所有宝贝信息列表成功
					String contentAllChildrenInfo = msg.getData().getString(
							"content");
					Gson GsonAllData = new Gson();
					UserAllBaby userAllBaby = GsonAllData.fromJson(
							contentAllChildrenInfo, UserAllBaby.class);
					// 成功
					if (userAllBaby.getErrorCode() == 0) {
						// 处理数据
						isSelected.clear();
						babyData.clear();
						// The parsed list replaces babyData; a null children field becomes an
						// empty list, which the size check at the end turns into the add-baby
						// button.
						babyData = userAllBaby.getContent().getChildren();
						if (babyData == null) {
							babyData = new ArrayList<Children>();
						}
						if (babyData != null && babyData.size() > 0) {
							// 逻辑处理，解决显示布局问题
							ll_no_baby.setVisibility(View.VISIBLE);
							rl_click_add_baby.setVisibility(View.GONE);
							
							for (int i = 0; i < babyData.size(); i++) {
								// Every real child starts unselected so the map gets one entry per
								// position before any is switched on.
								isSelected.put(i, false);
							}
							// 新添加宝贝时选中最后一个，否则选中当前灯已绑定的宝贝
							if (addNewBabyFlag) {
								// Example: 3 children fetched with addNewBabyFlag set, so position
								// 2 is selected as the newly added child.
								isSelected.put(babyData.size() - 1, true);
							} else if (lampsBabyTemp != null && lampsBabyTemp.size() > 0 && lampsBabyTemp.get(0) != null) {
								// Matches by id: if the lamp is bound to a child with the same id
								// as babyData[1], the map becomes {0:false, 1:true, 2:false};
								// several bound children select several rows.
								for (int i = 0; i < lampsBabyTemp.size(); i++) {
									for (int j = 0; j < babyData.size(); j++) {
										if (lampsBabyTemp.get(i).getId() == babyData.get(j).getId()) {
											isSelected.put(j, true);
										}
									}
								}
							}
							//实例化数据模型
							Children map = new Children();
							babyData.add(map);
							// An empty Children is appended after the real ones with its own false
							// entry. With 3 children the list has 4 rows and keys 0–3, which is
							// why having no children is tested as size <= 1.
							isSelected.put(babyData.size() -1 , false);
							if (babyAdapter != null) {
								babyAdapter = null;
							}
							//创建适配器对象
							babyAdapter = new SelectBabyAdapter(mContext,
									babyData, isSelected,uiHandler);
							// A new adapter is made over the replacement list, because babyData
							// now refers to a different list object from the one given to the old
							// adapter.
							lvBabyView.setAdapter(babyAdapter);
							//通知数据源改变
							babyAdapter.notifyDataSetChanged();
						} 
					} else {
						// 错误
						if (!userAllBaby.getErrorMsg().equals("") ) {
							ToolToast.showShort(userAllBaby.getErrorMsg());
						} else {
							ToolToast.showShort("加载数据失败，请重试");
						}
					}
					// 没宝贝时 显示添加宝贝按钮
					if (babyData.size() <= 1) {
						// Also reached on error: babyData still holds only the placeholder from
						// initData, so the add button is shown.
						ll_no_baby.setVisibility(View.GONE);
						rl_click_add_baby.setVisibility(View.VISIBLE);
					}
					break;
				case 202://台灯宝贝绑定接口成功
					// Skips replies that arrive after onDestroy.
					if (activityDestroyed) {
						break;
					}
					try {
						String bindChildrenWithLamp = msg.getData().getString("bindChildrenWithLamp");
						JSONObject json = new JSONObject(bindChildrenWithLamp);
						// optInt yields 0 when the key is absent, so a reply without errorCode
						// takes the success path.
						int errorCode = json.optInt("errorCode");
						if (errorCode == 0) {
							// 直接关闭NMainActivity
							Constants.MyLampDetailsFlag = false;
							// Clearing the shared flag makes later goBack calls take the
							// non-lamp-details branch. NMainActivity is finished before the
							// details screen opens.
							AppManager.getAppManager().finishActivity(NMainActivity.class);
							// 跳转到我的台灯详情页面
							Intent deployLampsInfo = new Intent(mContext, MyLampDetailsActivity.class);
							startActivity(deployLampsInfo);
							overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
							finish();
							break;
						} 
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Reached for a nonzero errorCode or a JSONException; the success path leaves
					// the switch before this line.
					ToolToast.showShort("宝贝绑定失败，请重试");
					break;
				default:
					break;
				}
			}
		};
	}

	// 退出当前Activity时将handler的消息移除
	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityDestroyed = true;
		if (uiHandler != null) {
			// Drops queued messages so none runs against a finished screen. Replies posted after
			// this point are caught by the activityDestroyed check in 202.
			uiHandler.removeMessages(100);
			uiHandler.removeMessages(101);
			uiHandler.removeMessages(104);
			uiHandler.removeMessages(203);
			uiHandler.removeMessages(201);
			uiHandler.removeMessages(202);
		}
	}

	/**
	 * @Description:  监听事件
	 */
	private void initListener() {
		// 点击添加宝贝布局
		rl_click_add_baby.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 跳转添加界面
				Intent selectBaby = new Intent(SelectBabyActivity.this,
						InputBabyInformationActivity.class);
				selectBaby.putExtra("UnconfiguredBabyFlag",
						UnconfiguredBabyFlag);
				selectBaby.putExtra("lampId", lampId);
				selectBaby.putExtra("isInputFlag", true);
				startActivity(selectBaby);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				finish();

			}
		});

		// 返回按钮，回到上个页面
		iv_left_goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}

		});

		// 完成操作
		rl_right_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isSelected != null) {
					boolean isFlag = false;
					int childrenID = 0;
					List<Children> babyDataS = new ArrayList<Children>();
					// 遍历isSelected，取出状态为true的宝贝
					for (int i = 0; i < isSelected.size(); i++) {
						// Positions come from the map's keys, so the trailing placeholder is
						// included only if its entry has been set to true.
						if (isSelected.get(i)) {
							isFlag = true;
							babyDataS.add(babyData.get(i));
							// childrenID ends as the id of the last selected row. With positions 0
							// and 2 selected it holds babyData[2]'s id, while babyDataS holds both
							// children.
							childrenID = babyData.get(i).getId();
						}
					}
					// 有选中的宝贝
					if (isFlag) {
						// Coming from lamp details, only that single childrenID is sent to the
						// bind request, and its reply arrives as 202; otherwise the whole
						// selection goes to DeployLampsInfoActivity.
						if (Constants.MyLampDetailsFlag) {
							DeployUserLampsInfo.getBindChildrenWithLamp(client, userID, lampId, Constants.MyLampColor, 
		    						childrenID+"", uiHandler);
						} else {
							//跳转台灯信息配置界面
							Intent selectBaby = new Intent(SelectBabyActivity.this,DeployLampsInfoActivity.class);
							selectBaby.putExtra("UnconfiguredBabyFlag", UnconfiguredBabyFlag);
							selectBaby.putExtra("lampId", lampId);
							Bundle bundle = new Bundle();  
							// babyDataS is an ArrayList, so this cast to Serializable holds.
							bundle.putSerializable("selectBaby", (Serializable) babyDataS);  
							selectBaby.putExtra("bundle", bundle);
							startActivity(selectBaby);
							overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
							finish();
						}
					} else {
						// With nothing selected, the user must confirm the no-child choice in the
						// dialog.
						noSetBabyAlertDialog.show();
					}
				} else {
					noSetBabyAlertDialog.show();
				}
			}
		});
		
		//不指定宝贝弹窗代理事件
		noSetBabyAlertDialog
				.setOnSetBabyAlertClickListener(new NoSetBabyAlertDialog.OnNoSetBabyAlertClickListener() {

					@Override
					public void noSetBabyAlertCancel() {// 取消
						noSetBabyAlertDialog.dismiss();
					}

					@Override
					public void noSetBabyAlertCause() {// 确定不指定宝贝
						noSetBabyAlertDialog.dismiss();
						if (Constants.MyLampDetailsFlag) {// 从我的台灯-->不指定宝贝
							// Sends an empty child id, meaning no child is chosen; the reply is
							// handled by 202 like a normal bind.
							DeployUserLampsInfo.getBindChildrenWithLamp(client, userID, lampId, Constants.MyLampColor, 
		    						"", uiHandler);
						} else {// 添加新台灯-->不指定宝贝
							goBack();
						}
					}
				});

	}

	// 加载数据
	private void initData() {

		// 实例化数据源对象
		babyData = new ArrayList<Children>();
		isSelected = new HashMap<Integer, Boolean>();
		// 实例化数据模型
		Children map = new Children();
		babyData.add(map);
		// Starts with a lone placeholder row before any data arrives; isSelected.size() is 0 here,
		// so the placeholder gets key 0. The request below starts the 201 then 203 chain.
		isSelected.put(isSelected.size(), false);

		// 创建适配器对象
		babyAdapter = new SelectBabyAdapter(mContext, babyData, isSelected,
				uiHandler);
		// 与Listview绑定
		lvBabyView.setAdapter(babyAdapter);
		// 通知数据源改变
		babyAdapter.notifyDataSetChanged();

		// 请求当前灯下所绑定的宝贝信息
		DeployUserLampsInfo.getChildrenOfLamp(client, Constants.GETCHILDRENOFLAMP + lampId, uiHandler);
	}
	
	// 返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back key-down goes through goBack and is consumed, so the system's own back handling
		// never runs; other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	// 公共操作，返回到前一个界面
	private void goBack() {
		Intent selectBaby = null;
		if (Constants.MyLampDetailsFlag) {//我的台灯列表进入添加，退回到我的台灯
			// MyLampDetailsFlag is a shared static; clearing it here stops screens opened later
			// from treating the flow as started from lamp details.
			Constants.MyLampDetailsFlag = false;
			selectBaby = new Intent(SelectBabyActivity.this,MyLampDetailsActivity.class);
		} else {//否则退回到台灯信息配置界面
			selectBaby = new Intent(SelectBabyActivity.this,DeployLampsInfoActivity.class);
			selectBaby.putExtra("UnconfiguredBabyFlag", UnconfiguredBabyFlag);
		}
		
		// Both targets get lampId, but only the configuration screen also gets
		// UnconfiguredBabyFlag.
		selectBaby.putExtra("lampId", lampId);
		startActivity(selectBaby);
		overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		finish();
	}
	
}
