/*
 * Takes a phone number and verification code from the launching intent, lets the user type a new
 * password twice, and submits the reset. If the reset succeeds, it logs in with that password and
 * sends the user to a screen chosen from their lamps. Each network call is given uiHandler, and
 * each reply comes back as a message whose what code picks the next step: 507 for the reset, 504
 * for the login, 301 for the lamp list, and 302 for lamps still lacking baby info. A step starts
 * the next one only when the reply's error code is 0.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.kk.bean.Person;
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

public class ResetPassWordActivity extends Activity implements View.OnClickListener{
	
	private Context mContext;
	private TextView title;
	private EditText et_reset_match;
	private EditText et_reset_pwd;
	private Button btn_reset_pwd;
	private String verifyCode;
	/**
	 * Kept in a field because the login that follows a successful reset (507) reuses the password
	 * read at click time.
	 */
	private String passWord;
	private String phoneNum;
	private Handler uiHandler;
	/**
	 * Set from the login reply (504) and read in the 301 step to build the per-user key, so uid 42
	 * gives "userID42".
	 */
	private int uid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext =this;
		setContentView(R.layout.reset_password_activity);
		//接收上个界面传过来的手机号
		Intent starInten=getIntent();
		phoneNum =starInten.getStringExtra("phoneNumLocal");
		// Both extras are passed unchanged to forgetPwd, and a missing extra leaves its field
		// null.
		verifyCode = getIntent().getStringExtra("verifyCode");
		initHandler();
		initView();
		
	}
	private void initHandler() {
		uiHandler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 507:   //忘记密码请求
					String forgetPwd=msg.getData().getString("forgetPwd");
					Person personF = new Gson().fromJson(forgetPwd, Person.class);
					// Only a zero error code continues the chain. Any other reply ends it with no
					// message to the user.
					if(personF.getError_code()==0){
						LampProtocolDoc.loginWithPassword(MyAsyncHttpClient.getClient(), phoneNum,passWord, uiHandler);
					}
					break;

				case 504:    //验证密码登录
					String loginWithPassword=msg.getData().getString("loginWithPassword");
					Person person = new Gson().fromJson(loginWithPassword, Person.class);
					if(person.getError_code()==0){
						ToolToast.showShort(mContext, "密码重置成功");
						// Caches the session from the login reply before loading lamps.
						// SetPassWordActivity reads "Uid" and "token" back from these tags.
						Tools.setTagString(mContext,"phoneNum", person.getContent().getPhoneNum());
						Tools.setTagInt(mContext, "Uid",person.getContent().getUid());
						Tools.setTagString(mContext, "token", person.getContent().getToken());
						Tools.setTagString(mContext, "fileurl",person.getContent().getAvatar());
						Tools.setTagString(mContext, "headName", person.getContent().getNickname());
						Tools.setTagInt(mContext, "type", 1);
						
						uid = person.getContent().getUid();	
						LampProtocolDoc.getUserLampsFull(MyAsyncHttpClient.getClient(), 
								uid,uiHandler);
					}
					break;

				case 301: // 获取用户的完成小台灯Json信息
					String LocalLamps=msg.getData().getString("LocalLamps");
					PersonLamp personL = new Gson().fromJson(LocalLamps, PersonLamp.class);
					if(personL.getError_code()==0){
						List<PersonLamp.Content.Lamps> dataPieceList = personL.getContent().getLamps();
						// A null or empty list sets TMALL true, stores 0 under the user key and
						// replaces this screen with the add-device screen. Otherwise the first
						// lamp's id is stored.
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
						// optInt gives 0 when errorCode is absent, so a reply without that key is
						// treated as success.
						int errorCode = jsonData.optInt("errorCode");
						if (errorCode == 0) {
							String AllChildren = jsonData.optString("content").toString();
							if(AllChildren!=null && !AllChildren.equals("")){
								Map<String, Object> mapData =JsonUtil.parseMapJson(AllChildren);
								List<Map<String, Object>> listLocalLamps=JsonUtil.parseArrayJson(
								JsonUtil.toJson(mapData.get("lamps")));
								// Any non-empty lamps array opens the warning screen. For example,
								// two entries give lampsCount 2.
								if (listLocalLamps != null && listLocalLamps.size() > 0) {
									Intent intentO = new Intent(mContext, LampsUnconfiguredBabyInfoWarnActivity.class);
									intentO.putExtra("lampsCount", listLocalLamps.size());
									startActivity(intentO);
									overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
									finish();
									// This break leaves the whole switch and skips goMain. Empty
									// content, an empty array, an error reply or a JSONException
									// all fall through to goMain instead.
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

					default:
					break;
				}
			}
			
		};
	}
	private void initView() {
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("重置密码");
		
		et_reset_match = (EditText) findViewById(R.id.et_reset_match);
		et_reset_pwd = (EditText) findViewById(R.id.et_reset_pwd);
		
		btn_reset_pwd=(Button)findViewById(R.id.btn_reset_pwd);
		
		et_reset_match.addTextChangedListener(mTextWatcher);
		et_reset_pwd.addTextChangedListener(mTextWatcher);
		
		btn_reset_pwd.setOnClickListener(this);
		
		findViewById(R.id.iv_left_goback).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				backForgetPwd();
			}
		});
	}
	private void goMain() {
		Intent intent1=new Intent(mContext,NMainActivity.class);
		startActivity(intent1);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		backForgetPwd();
	}
	/**
	 * Both the back key and the top-left arrow come here. They replace this screen with
	 * ForgetPassWordActivity, using the right-slide animation.
	 */
	private void backForgetPwd() {
		Intent innte=new Intent(mContext,ForgetPassWordActivity.class);
		startActivity(innte);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		finish();
	}
	TextWatcher mTextWatcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The button is enabled only while both trimmed entries have at least six characters.
			// "abc12" keeps it grey, while "abc123" in both fields enables it.
			if(et_reset_pwd.getText().toString().trim().length()>5 && et_reset_match.getText().toString().trim().length()>5){
				btn_reset_pwd.setBackgroundResource(R.drawable.corner_feed_back);;
				btn_reset_pwd.setEnabled(true);
			}else{
				btn_reset_pwd.setBackgroundResource(R.drawable.corner_gray);
				btn_reset_pwd.setEnabled(false);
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
		case R.id.btn_reset_pwd:
			Tools.hideKeyboard(v);
			//第一次输入内容
			passWord=et_reset_match.getText().toString().trim();
			// forgetPwd is sent only when the two entries match and ToolString.isNumAndLetter
			// accepts the password. Otherwise a toast explains which check failed and nothing is
			// sent.
			if(passWord.equals(et_reset_pwd.getText().toString().trim())){
				if(ToolString.isNumAndLetter(passWord)){  //数字和字母的组合
					LampProtocolDoc.forgetPwd(MyAsyncHttpClient.getClient(), phoneNum, verifyCode, passWord, uiHandler);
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
