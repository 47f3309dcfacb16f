/*
 * Shows a centered list of the user's lamps, each row with a colored icon and the lamp name, and
 * reports the picked lamp through OnBabyDialogClickListener. The constructor sets up the views,
 * listeners and handler before initData, because initData uses both the ListView and uiHandler. If
 * the caller passes no lamps, they are requested over HTTP for the stored user id. The reply
 * arrives on uiHandler, which fills the same list instance the adapter holds and refreshes it.
 * Picking a row, tapping ll_my_baby or tapping the right-hand area each dismiss the dialog, and
 * dismiss drops any pending replies.
 */
package com.kk.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kk.bean.PersonLamp;
import com.kk.bean.PersonLamp.Content.Lamps;
import com.kk.bean.PersonLamp.Content.Lamps.Child;
import com.kk.bean.PersonLamp.Content.Lamps.LampBean;
import com.kk.engine.LampProtocolDoc;
import com.kk.modmodo.R;
import com.kk.modmodo.wifi.MyDevicesWifiActivity;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 按钮----显示baby列表
 */

public class BabyListDialog extends Dialog {

	private LinearLayout ll_my_baby;
	private LinearLayout ll_right_view;
	private Context mContext;
	private int lampId;
	private int lampColor;
	private List<Lamps> lampsData;
	private int userId;
	private BabyListAdapter adapter;
	private ListView lvBabyIcon;
	private AsyncHttpClient client;
	private Handler uiHandler;
	private OnBabyDialogClickListener onBabyDialogClickListener;

	public BabyListDialog(Context context, int lampId, List<Lamps> lampsData) {
		super(context, R.style.myDialog);
		setContentView(R.layout.baby_list_dialog);
		
		Window dialogWindow = getWindow();
		
		dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialogWindow.setWindowAnimations(R.style.animstyle);
		dialogWindow.setGravity(Gravity.CENTER);
		
		setCanceledOnTouchOutside(true);
		
		mContext = context;
		userId = Tools.getTagInt(mContext, "Uid");
		this.lampId = lampId;
		this.lampsData = lampsData;
		
		initView();
		initLinstener();
		initHandler();
		initData();
	}

	private void initData() {
		
		// A null list is replaced by an empty one, so the adapter and the handler share one
		// non-null list that can be filled in place.
		if(lampsData == null) {
			lampsData = new ArrayList<Lamps>();
		}
		
		adapter = new BabyListAdapter(mContext, lampsData,lampId);
		
		lvBabyIcon.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		// The request runs only when there is nothing to show; a non-empty list from the caller is
		// displayed as given and not reloaded here.
		if(lampsData.size() == 0) {
			client = new AsyncHttpClient();
			LampProtocolDoc.getUserLampsFull(client, userId, uiHandler);
		}
	}
	
	class BabyListAdapter extends BaseAdapter {

		/**
		 * Indexed by the lamp's color code: code 2 picks lamps_yellow, and codes 0 and 5 both give
		 * the white icon.
		 */
		private int[] selectLampColor = { R.drawable.lamps_white, R.drawable.lamps_green,
				R.drawable.lamps_yellow, R.drawable.lamps_pink,
				R.drawable.lamps_blue, R.drawable.lamps_white };
		
		private List<Lamps> lampsData;
		private LayoutInflater mInflater;
		private Lamps Lamps;
		private Context mContext;
		private int lampId;

		public BabyListAdapter(Context context, List<Lamps> lampsData, int lampId) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
			this.lampsData = lampsData;
			this.lampId = lampId;
			
		}
		
		
		@Override
		public int getCount() {
			return lampsData == null ? 0 : lampsData.size();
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
			
			View view = mInflater.inflate(R.layout.list_baby_icon, null);
			
			CircularImage iv_baby_icon = (CircularImage) view.findViewById(R.id.iv_baby_icon);
			TextView tv_baby_name = (TextView) view.findViewById(R.id.tv_baby_name);
			
			Lamps = lampsData.get(position);
			
			// A negative color code falls back to index 0, so code -1 shows lamps_white.
			if(Lamps.getLampBean().getLampColor() >= 0) {
				iv_baby_icon.setImageDrawable(mContext.getResources().getDrawable(selectLampColor[Lamps.getLampBean().getLampColor()]));
			} else {
				iv_baby_icon.setImageDrawable(mContext.getResources().getDrawable(selectLampColor[0]));
			}
		
			
			tv_baby_name.setText(Lamps.getLampBean().getLamp_name());
			tv_baby_name.setTextColor(mContext.getResources().getColor(R.color.custom_kk_black));
		
			// Rows start in the default black text, and only the row whose lamp id equals the id
			// passed to the constructor is recolored with the toolbar color, marking the current
			// lamp.
			if(Lamps.getLampBean().getId() == lampId) {
				tv_baby_name.setTextColor(mContext.getResources().getColor(R.color.toolbar));
			}
			
			return view;
		}
		
	}
	
	private void initView() {
		ll_my_baby = (LinearLayout) findViewById(R.id.ll_my_baby);
		ll_right_view = (LinearLayout) findViewById(R.id.ll_right_view);
		lvBabyIcon = (ListView) findViewById(R.id.lv_baby_icon);
	}

	private void initLinstener() {
		ll_my_baby.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The listener clears its lamp data before the device screen opens; the context
				// must be an Activity for the transition cast below.
				onBabyDialogClickListener.clearLampsData();
				
				Intent intent = new Intent(mContext,MyDevicesWifiActivity.class); 	
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				
				dismiss();
			}
		});

		ll_right_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		
		lvBabyIcon.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// The clicked position indexes lampsData directly, which matches the adapter rows
				// because both use the same list object.
				LampBean lampBean = lampsData.get(position).getLampBean(); //得到灯信息（包括灯的颜色）
				lampId = lampBean.getId(); // 重点灯的id
				lampColor = lampBean.getLampColor();//重点灯的颜色
				Child child = lampsData.get(position).getChild(); // 获取孩子信息
				onBabyDialogClickListener.getLightness(child, lampId, lampColor);
				dismiss();
			}
		});
		
		
		
	}
	
	private void initHandler() {
		uiHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				
				super.handleMessage(msg);
				
				switch (msg.what) {
				
				
				// The reply JSON comes in the message bundle under LocalLamps and is parsed with
				// Gson into PersonLamp; only error code 0 counts as success.
				case 301: {//获取孩子信息
					
					String LocalLamps = msg.getData().getString("LocalLamps");
					
					PersonLamp person = new Gson().fromJson(LocalLamps, PersonLamp.class);
					
					int error_code = person.getError_code();

					if (error_code == 0) {
						List<Lamps> lampsDataTemp  = person.getContent().getLamps();
						// The list is refilled with clear and addAll rather than reassigned, so
						// the adapter, which holds this same list object, sees the new rows. An
						// empty reply or a null first entry leaves the current list as it was.
						if(lampsDataTemp != null && lampsDataTemp.size() > 0 && lampsDataTemp.get(0) != null ) {
							lampsData.clear();
							lampsData.addAll(lampsDataTemp);
						} 
						adapter.notifyDataSetChanged();
						
					} else {
						ToolToast.showShort("加载数据失败，请重试");
					}

				}
				break;
			
				
				// Failure messages carry their text under errorMessage, and it is shown unchanged.
				case 104: {// 获取孩子信息失败
					
					String errorMessage= msg.getData().getString("errorMessage");
					ToolToast.showShort(errorMessage);
				}
				break;

				}
			}
		};
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		
		// Removing pending 301 and 104 messages keeps a reply that arrives after closing from
		// updating the list or showing a toast for a dismissed dialog.
		uiHandler.removeMessages(301);
		uiHandler.removeMessages(104);
		
	}

	/**
	 * @return the onBabyDialogClickListener
	 */
	public OnBabyDialogClickListener getOnBabyDialogClickListener() {
		return onBabyDialogClickListener;
	}

	/**
	 * @param onBabyDialogClickListener the onBabyDialogClickListener to set
	 */
	public void setOnBabyDialogClickListener(OnBabyDialogClickListener onBabyDialogClickListener) {
		this.onBabyDialogClickListener = onBabyDialogClickListener;
	}



	/**
	 * Implemented by the host: getLightness receives the picked lamp's child, id and color, and
	 * clearLampsData is called before the device screen opens.
	 */
	public interface OnBabyDialogClickListener {
		
		void getLightness(Child child,int lampId,int lampsColor);
		
		void clearLampsData();
	}
	
}
