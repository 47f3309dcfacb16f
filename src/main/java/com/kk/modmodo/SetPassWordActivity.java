/*
 * Lets a logged-in user set a new password by typing it twice, then loads the user's lamps and
 * routes onward the same way as after a reset. The click sends the stored Uid and token along with
 * the password. Replies reach uiHandler as messages: 508 for the password change, 301 for the lamp
 * list and 302 for lamps still lacking baby info. Each step starts the next only on a zero error
 * code, and the flow ends at the add-device screen, the warning screen or the main screen.
 */
package com.kk.modmodo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.kk.bean.PersonLamp;
import com.kk.engine.LampProtocolDoc;
import com.kk.engine.MyAsyncHttpClient;
import com.kk.modmodo.wifi.LampsUnconfiguredBabyInfoWarnActivity;
import com.kk.modmodo.wifi.SelectAddDevicesWayActivity;
import com.kk.utils.Constants;
import com.kk.utils.JsonUtil;
import com.kk.utils.ToolString;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPassWordActivity extends Activity implements View.OnClickListener{
	
	private EditText et_set_match;
	private EditText et_set_pwd;
	private Button btn_set_pwd_ok;
	/**
	 * handler
	 */
	private Handler uiHandler;
	/**
	 * 上下文
	 */
	private Context mContext;
	/**
	 * Filled from the "Uid" tag when the 508 reply succeeds, and used by the 301 step to build the
	 * "userID"+uid key.
	 */
	private int uid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		setContentView(R.layout.set_password_activity);
		
		et_set_match=(EditText)findViewById(R.id.et_set_match);
		et_set_pwd=(EditText)findViewById(R.id.et_set_pwd);
		btn_set_pwd_ok=(Button)findViewById(R.id.btn_set_pwd_ok);
		
		et_set_match.addTextChangedListener(mTextWatcher);
		et_set_pwd.addTextChangedListener(mTextWatcher);
		
		btn_set_pwd_ok.setOnClickListener(this);
		initHandler();
	}
	
	private void initHandler() {
		uiHandler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 301: // 获取用户的完成小台灯Json信息
					String LocalLamps=msg.getData().getString("LocalLamps");
					PersonLamp personL = new Gson().fromJson(LocalLamps, PersonLamp.class);
					if(personL.getError_code()==0){
						List<PersonLamp.Content.Lamps> dataPieceList = personL.getContent().getLamps();
						// No lamps: TMALL is set true, 0 is stored for "userID"+uid, and the
						// add-device screen opens. Otherwise the first lamp's id is stored and the
						// lamps without a baby are asked for.
						if(dataPieceList == null || dataPieceList.size() == 0){//返回的用户数据片为空
							Constants.TMALL = true ;//本地的用户数据片为空也设置为空
							Tools.setTagInt(mContext, "userID"+uid, 0) ;
							Intent intent2=new Intent(mContext,SelectAddDevicesWayActivity.class);
							startActivity(intent2);
							overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							finish();
						}else{
							Constants.TMALL = false ;
							Tools.setTagInt(mContext, "userID"+uid, 
								dataPieceList.get(0).getLampBean().getId()) ;
							// Lamps without a baby go to the warning first (302).
							LampProtocolDoc.getUnConfigedLampsFull(MyAsyncHttpClient.getClient(), uid, uiHandler);
						}
					}else{
						// A failed lamp load only shows a toast and leaves this screen open.
						ToolToast.showShort("加载数据失败，请重试");
					}	
					break;
				case 302: {
					String unConfigedLamps = msg.getData().getString("unConfigedLamps");
					try {
						JSONObject jsonData = new JSONObject(unConfigedLamps);
						// optInt returns 0 for a missing errorCode, so such a reply counts as
						// success.
						int errorCode = jsonData.optInt("errorCode");
						if (errorCode == 0) {
							String AllChildren = jsonData.optString("content").toString();
							if(AllChildren!=null && !AllChildren.equals("")){
								Map<String, Object> mapData =JsonUtil.parseMapJson(AllChildren);
								List<Map<String, Object>> listLocalLamps=JsonUtil.parseArrayJson(
										JsonUtil.toJson(mapData.get("lamps")));
								if (listLocalLamps != null && listLocalLamps.size() > 0) {
									Intent intentO = new Intent(mContext, LampsUnconfiguredBabyInfoWarnActivity.class);
									intentO.putExtra("lampsCount", listLocalLamps.size());
									startActivity(intentO);
									overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
									finish();
									// This break leaves the whole switch and skips goMain. Empty
									// content, an empty lamps array, an error reply or a parse
									// failure all reach goMain instead.
									break;
								}
							}
						} else {
							if (!jsonData.optString("errorMsg").equals("")) {
								ToolToast.showShort(jsonData.optString("errorMsg").toString());
							} else {
								ToolToast.showShort("加载数据失败，请重试");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					goMain();
					break;
				}

				case 508:        //重置密码
					String forgetPwd=msg.getData().getString("forgetPwdTokenVersion");
					try {
						JSONObject jsonO = new JSONObject(forgetPwd);
						// Only errorCode 0 goes on. Other codes and parse failures end silently,
						// leaving the user on this screen to try again.
						int errorCode=jsonO.optInt("errorCode");
						if(errorCode==0){
							ToolToast.showShort(mContext,"密码设置成功");
							// The field is read back from the tag here, because the uid in onClick
							// is a local variable that shadows this field.
							uid =Tools.getTagInt(mContext, "Uid");
							LampProtocolDoc.getUserLampsFull(MyAsyncHttpClient.getClient(), 
									uid,uiHandler);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
					default:
					break;
				}
			}
			
		};
	}
	
	private void goMain() {
		Intent intent1=new Intent(mContext,NMainActivity.class);
		startActivity(intent1);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		finish();
	}
	@Override
	public void onBackPressed() {
		
	}
	TextWatcher mTextWatcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Enables the OK button only when both trimmed fields have six or more characters. For
			// example, "a1b2c" has five and keeps the button disabled.
			if(et_set_pwd.getText().toString().trim().length()>5 && et_set_match.getText().toString().trim().length()>5){
				btn_set_pwd_ok.setBackgroundResource(R.drawable.corner_feed_back);;
				btn_set_pwd_ok.setEnabled(true);
			}else{
				btn_set_pwd_ok.setBackgroundResource(R.drawable.corner_gray);
				btn_set_pwd_ok.setEnabled(false);
			}
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_set_pwd_ok:
			Tools.hideKeyboard(v);
			// Uid and token come from the tags that the login step saves.
			int uid=Tools.getTagInt(this, "Uid");
			String token = Tools.getTagString(this, "token");
			//第一次输入内容
			String passWord=et_set_match.getText().toString().trim();
			// The request is sent only when both entries match and ToolString.isNumAndLetter
			// accepts the password. Each failed check shows its own toast.
			if(passWord.equals(et_set_pwd.getText().toString().trim())){
				
				if(ToolString.isNumAndLetter(passWord)){  //数字和字母的组合
					LampProtocolDoc.forgetPwdTokenVersion(MyAsyncHttpClient.getClient(), uid,token, passWord, uiHandler);
				}else{
					ToolToast.showShort(mContext, "密码是数字和字母的组合");
				}
			}else{
				ToolToast.showShort(mContext, "两次密码输入不一致");
			}
			break;

		default:
			break;
		}
	}
}
