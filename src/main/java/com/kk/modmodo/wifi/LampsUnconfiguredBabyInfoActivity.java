/*
 * Lists the user's lamps that still have no child assigned. The user id saved under "Uid" is sent
 * through LampProtocolDoc. The reply comes back as a message on uiHandler, where Gson parses it
 * into PersonLamp and hands its lamp list to UnconfiguredBabyInfoAdapter. lampsInfo is shared by
 * the adapter, the row-click handler, the done button and Back, so all of them act on the same
 * list. Tapping a lamp opens DeployLampsInfoActivity for that lamp. Done goes to NMainActivity,
 * asking first through a dialog while lamps remain. Back goes to the warning screen.
 */
package com.kk.modmodo.wifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kk.bean.PersonLamp;
import com.kk.engine.LampProtocolDoc;
import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;
import com.kk.view.NoSetBabyAlertDialog;
import com.loopj.android.http.AsyncHttpClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 未配置宝贝的台灯列表
 */
public class LampsUnconfiguredBabyInfoActivity extends Activity {
	
	private Handler uiHandler = null;
	private ImageView iv_left_goback;
	private TextView tvTltleText;
	private Context mContext;
	private RelativeLayout rl_right_view;
	private TextView tv_right_text;
	
	private AsyncHttpClient httpClient;
	private int userID;
	private List<PersonLamp.Content.Lamps> lampsInfo;
	private ListView listView;
	private UnconfiguredBabyInfoAdapter unconfiguredBabyInfoAdapter;
	
	private NoSetBabyAlertDialog noSetBabyAlertDialog;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.lamps_unconfigure_baby_info_activity);
    	
    	mContext = this;
    	
    	httpClient = new AsyncHttpClient();
    	
    	userID = Tools.getTagInt(mContext, "Uid");
    	
    	// Starts empty so the done button and Back can call size() before the server reply
    	// arrives.
    	lampsInfo = new ArrayList<PersonLamp.Content.Lamps>();
    	
    	// Order matters: initListener needs the views and dialog built by initView, and initDate
    	// passes uiHandler, so the handler must exist before the request is sent.
    	initView();
    	initHandler();
    	initListener();
    	initDate();
    }

	private void initHandler(){
		uiHandler = new Handler(){
    		@Override
    		public void dispatchMessage(Message msg) {
    			super.dispatchMessage(msg);
    			Gson gson;
    			// Message 302 carries the lamp JSON under "unConfigedLamps", and message 104
    			// carries text under "errorMessage".
    			switch (msg.what) {
    			case 302:
    				String unConfigedLamps = msg.getData().getString("unConfigedLamps");
    				gson = new Gson();
    				PersonLamp person = gson.fromJson(unConfigedLamps, PersonLamp.class);
    				// A reply whose lamp list is missing is dropped without any toast.
    				if(person != null && person.getContent().getLamps() != null){
						if (person.getError_code() == 0) {
							// The field is replaced before the size check, so an empty server list
							// makes the done button skip the dialog even though the old adapter,
							// if any, stays on screen.
							lampsInfo = person.getContent().getLamps();
							
							if(lampsInfo != null && lampsInfo.size() > 0){
								if(unconfiguredBabyInfoAdapter != null){
									unconfiguredBabyInfoAdapter = null;
								}
								// A new adapter is built around the new list on each reply rather
								// than refreshing the old one.
								unconfiguredBabyInfoAdapter = new UnconfiguredBabyInfoAdapter(mContext, lampsInfo);
								listView.setAdapter(unconfiguredBabyInfoAdapter);
								unconfiguredBabyInfoAdapter.notifyDataSetChanged();
							}
						} else {
							// Shows the server's error text when it is non-empty, otherwise a
							// generic retry message.
							if(!person.getError_msg().equals("")){
								ToolToast.showShort(person.getError_msg());
							}else{
								ToolToast.showShort("加载数据失败，请重试");
							}
						}
					}
    				break;
    			case 104:
    				String errorMessage = msg.getData().getString("errorMessage");
    				ToolToast.showShort(errorMessage);
				default:
    				break;
    			}
    		}
    	};
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Drops queued 302 and 104 messages so a reply already posted is not handled after the
		// activity is destroyed.
		if(uiHandler != null){
			uiHandler.removeMessages(302);
			uiHandler.removeMessages(104);
			uiHandler = null;
		}
	}
	
	private void initDate(){
		// Passes uiHandler so the result can reach the switch in initHandler.
		LampProtocolDoc.getUnConfigedLampsFull(httpClient, userID, uiHandler);
	}
	
	private void initView(){
		iv_left_goback = (ImageView) findViewById(R.id.iv_left_goback);
		iv_left_goback.setVisibility(View.GONE);
		
		tvTltleText = (TextView) findViewById(R.id.tv_title);
		tvTltleText.setVisibility(View.VISIBLE);
		tvTltleText.setText("点击台灯配置宝贝信息");
		
		rl_right_view = (RelativeLayout) findViewById(R.id.rl_right_view);
		rl_right_view.setVisibility(View.VISIBLE);
		
		tv_right_text = (TextView) findViewById(R.id.tv_right_text);
		tv_right_text.setText("完成");
		
		listView = (ListView) findViewById(R.id.lv_listview);
		
		// Built once here and reused by every done press until the confirm path discards it.
		noSetBabyAlertDialog = new NoSetBabyAlertDialog(mContext, 
				"仍有设备未指定宝贝，确定不指定吗？", "指定宝贝可帮助Ta养成良好的学习习惯", "取消", "是");
	}
	
	private void initListener(){
		
		rl_right_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A non-empty list means lamps are still without a child, so the user must confirm
				// before leaving.
				if(lampsInfo.size() > 0){
					noSetBabyAlertDialog.show();
				}else{
					Intent intent=new Intent(LampsUnconfiguredBabyInfoActivity.this, NMainActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	                finish();
				}
			}
		});
		
		noSetBabyAlertDialog.setOnSetBabyAlertClickListener(new NoSetBabyAlertDialog.OnNoSetBabyAlertClickListener() {
			
			@Override
			public void noSetBabyAlertCause() {
				// Dismisses the dialog and drops its reference because the activity finishes right
				// after.
				if(noSetBabyAlertDialog != null){
					noSetBabyAlertDialog.dismiss();
					noSetBabyAlertDialog = null;
				}
                Intent intent=new Intent(LampsUnconfiguredBabyInfoActivity.this, NMainActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
			}
			
			@Override
			public void noSetBabyAlertCancel() {
				// Cancel only hides the dialog, so the next done press shows it again.
				if(noSetBabyAlertDialog != null){
					noSetBabyAlertDialog.dismiss();
				}
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes lampsInfo directly, which is the same list object the adapter
				// was given.
				int lampId =lampsInfo.get(position).getLampBean().getId();
                Intent intent=new Intent(LampsUnconfiguredBabyInfoActivity.this, DeployLampsInfoActivity.class);
                intent.putExtra("UnconfiguredBabyFlag", true);
                intent.putExtra("lampId", lampId);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                // This screen finishes, so leaving the deploy screen does not come back to this
                // list.
                finish();
			}
		});
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	
    	// Back goes to the warning screen rather than to whatever started this one, with the count
    	// of lamps still listed.
    	if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent = new Intent(this, LampsUnconfiguredBabyInfoWarnActivity.class);
			intent.putExtra("lampsCount", lampsInfo.size());
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            finish();
            return true;
    	}else {
    		return super.onKeyDown(keyCode, event);
    	}
    }
    
    /**
     * Renders one row per lamp from the list given to the constructor, reusing rows through
     * ViewHolder.
     */
    class UnconfiguredBabyInfoAdapter extends BaseAdapter{

		private List<PersonLamp.Content.Lamps> lampsInfo;
		private Context mContext;
		private LayoutInflater mInflator;
		/**
		 * Scratch field overwritten on every getView call with the lamp of the row being drawn.
		 */
		private PersonLamp.Content.Lamps lamps;
		/**
		 * Indexed by the lamp's color code: 0 and 5 both map to white, 1 to green, 2 to yellow, 3
		 * to pink, 4 to blue.
		 */
		private int[] selectLampColor = {
				R.drawable.lamps_white,
				R.drawable.lamps_green,
				R.drawable.lamps_yellow,
				R.drawable.lamps_pink,
				R.drawable.lamps_blue,
				R.drawable.lamps_white
				};
		
		
		public UnconfiguredBabyInfoAdapter(Context mContext, List<PersonLamp.Content.Lamps> lampsInfo) {
			 super();
			 this.mContext = mContext;
			 mInflator = LayoutInflater.from(mContext);
			 this.lampsInfo = lampsInfo;
		 }
    	
		@Override
		public int getCount() {
			return lampsInfo.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the lamp object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 ViewHolder viewHolder = null; 
			 if (convertView == null) {    
			     convertView = mInflator.inflate(R.layout.unconfigured_baby_info_item_view, null);
			     viewHolder = new ViewHolder();
			     viewHolder.iv_lamps_icon = (ImageView) convertView.findViewById(R.id.iv_lamps_icon);
			     viewHolder.tv_lamps_name = (TextView) convertView.findViewById(R.id.tv_lamps_name);
			     viewHolder.tv_lamps_id = (TextView) convertView.findViewById(R.id.tv_lamps_id);
			     viewHolder.tv_no_baby_view = (TextView) convertView.findViewById(R.id.tv_no_baby_view);
			     viewHolder.tv_lamps_user_count = (TextView) convertView.findViewById(R.id.tv_lamps_user_count);
			     viewHolder.tv_lamps_time = (TextView) convertView.findViewById(R.id.tv_lamps_time);
			     viewHolder.rl_baby_icon1_view = (RelativeLayout) convertView.findViewById(R.id.rl_baby_icon1_view);
			     viewHolder.rl_baby_icon2_view = (RelativeLayout) convertView.findViewById(R.id.rl_baby_icon2_view);
			     viewHolder.iv_baby_icon1 = (ImageView) convertView.findViewById(R.id.iv_baby_icon1);
			     viewHolder.iv_baby_icon2 = (ImageView) convertView.findViewById(R.id.iv_baby_icon2);
			     convertView.setTag(viewHolder);
			 } else {
			     // Get the ViewHolder back to get fast access to the TextView
			     // and the ImageView.
			     viewHolder = (ViewHolder) convertView.getTag();
			 }
			 // Recycled rows keep the visibility set for an earlier lamp, so every optional view
			 // is hidden before this lamp's state is applied.
			 viewHolder.rl_baby_icon1_view.setVisibility(View.GONE);
			 viewHolder.rl_baby_icon2_view.setVisibility(View.GONE);
			 viewHolder.tv_no_baby_view.setVisibility(View.GONE);
			 lamps = lampsInfo.get(position);
			 if(lamps.getChild() == null){
				 viewHolder.tv_no_baby_view.setVisibility(View.VISIBLE);
			 }else{
				 // Rows 0, 3, 6… show only the second baby icon, and rows 1, 2, 4, 5… show both;
				 // rows whose lamp has no child show only the no-baby text.
				 if(position%3 == 0){
			     viewHolder.rl_baby_icon2_view.setVisibility(View.VISIBLE);
				 }else{
					 viewHolder.rl_baby_icon1_view.setVisibility(View.VISIBLE);
					 viewHolder.rl_baby_icon2_view.setVisibility(View.VISIBLE);
				 }
			 }
			 PersonLamp.Content.Lamps.LampBean lampBean = lamps.getLampBean();
			 // Picks the drawable whose index equals the lamp color, e.g. color 2 gives
			 // lamps_yellow; a color outside 0–5 leaves the icon unchanged.
			 for (int i = 0; i < selectLampColor.length; i++) {
				 if(i == lampBean.getLampColor()){
					 viewHolder.iv_lamps_icon.setImageDrawable(mContext.getResources().getDrawable(selectLampColor[i]));
					 break;
				 }
			 }
			 viewHolder.tv_lamps_id.setText(lampBean.getLamp_device_id());
			 viewHolder.tv_lamps_name.setText(lampBean.getLamp_name());
			 // Concatenating with an empty string yields a String, so the text overload of setText
			 // is used and not the resource-id one.
			 viewHolder.tv_lamps_user_count.setText(""+lamps.getUserCount());
			try {
				// Converts the add time from "yyyy-MM-dd HH:mm:ss" to "yyyy/MM/dd", dropping the
				// clock time; if parsing fails, the time view keeps whatever text it already had.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd"); 
				Date date = sdf.parse(lampBean.getAdd_time());
			    viewHolder.tv_lamps_time.setText(sdf1.format(date));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return convertView;
		}
		
		/**
		 * Caches a row's child views in the row's tag so findViewById runs only when the row is
		 * first inflated.
		 */
		class ViewHolder {
            ImageView iv_lamps_icon;
            TextView tv_lamps_name;
            TextView tv_lamps_id;
            TextView tv_no_baby_view;
            TextView tv_lamps_user_count;
            TextView tv_lamps_time;
            RelativeLayout rl_baby_icon1_view;
            RelativeLayout rl_baby_icon2_view;
            ImageView iv_baby_icon1;
            ImageView iv_baby_icon2;
        }
    	
    }
}
