/*
 * Displays one history question record passed in through Intent extras: the question image, the
 * answer HTML in a WebView, the subject and the time, plus the user's avatar and nickname.
 * onCreate runs initView, initData and initListener in that order, because the later two use the
 * views that initView looks up. Tapping the image opens HistoryDetailImageShower with the same
 * URL. Tapping the feedback label sends an updateAlert request tagged "satisfied", and
 * onRequestFinished greys the label out once the reply's error_code is 0. Back, from the key or
 * the button, opens HistoryActivity with a slide animation and finishes.
 */
package com.kk.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kk.modmodo.MyApplication;
import com.kk.modmodo.R;
import com.kk.utils.Logger;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import kk.com.kkcomm.IKKCommListener;
import kk.com.kkcomm.KKCommWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/*************************************************
 *历史问题记录的详情界面：
 *显示题目图片、答案网页、科目和时间，并可提交"无帮助"反馈
*************************************************/
public class MyHistoryQuestionActivity extends Activity implements View.OnClickListener,IKKCommListener{

private Context mContext = null;
	
	private ImageView iBack, ques_head;
	private ImageView mImages;
	private TextView mQues,recent_time,history_title,recent_subject,satisfied_no;
	public  WebView wView;
	
	/**
	 * Obtained in initData by passing this activity; the feedback click uses it to send the
	 * request.
	 */
	public  KKCommWrapper commuWrapper;
	private int uid;
	/**
	 * Kept as a field so the image click handler can pass the same URL to the full-size viewer.
	 */
	private String answer_url;
	private ImageView no_answer;
	private String id_history;
	
	private ByteArrayOutputStream out;
	private Bitmap bitmap;
	
		//----<<对应头像文件路径>>----
		private String headfilepath = Environment.getExternalStorageDirectory() + "/kk_head/kk_head.jpg";
	
		/**
		 * Server copy of the avatar, read in onResume while the network is ready. Otherwise the
		 * local headfilepath copy is used, but only if it exists.
		 */
		private String headfile = Environment.getExternalStorageDirectory().toString() + "/kk_head/kk_head_server.jpg";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because findViewById searches this layout.
		setContentView(R.layout.activity_recent_question);
		mContext = this;
		initView();
		initData();
		initListener();
	}
	
	private void initView() {
		wView = (WebView)findViewById(R.id.wv_aft);
		mQues = (TextView)findViewById(R.id.tv_ques_up_done);
		recent_time = (TextView) findViewById(R.id.tv_recent_time);
		history_title = (TextView) findViewById(R.id.tv_history_title);
		history_title.setText("问题详情");
		recent_subject =  (TextView) findViewById(R.id.tv_recent_subject);
		satisfied_no =  (TextView) findViewById(R.id.tv_history_satisfied_no);
		ques_head =  (ImageView) findViewById(R.id.iv_ques_head);
		iBack = (ImageView)findViewById(R.id.iv_back_camera);
		mImages = (ImageView) findViewById(R.id.iv_images);
		no_answer = (ImageView) findViewById(R.id.iv_no_answer);

	}
	private void initData() {
		uid = Tools.getTagInt(mContext, "Uid");
		commuWrapper = KKCommWrapper.instance(this);
		// JavaScript is enabled so scripts in the answer HTML run. The wide viewport lets the page
		// lay out using its own viewport width.
		WebSettings settings = wView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		String answerHistory = getIntent().getStringExtra("result_html_history");
        String answerTime = getIntent().getStringExtra("add_time_history");
         String answerSubject = getIntent().getStringExtra("subject_history");
      	answer_url = getIntent().getStringExtra("image_url_history");
      	String alert_history = getIntent().getStringExtra("alert_history");
      	id_history = getIntent().getStringExtra("id_history");
		// An empty subject is treated as no answer. The no_answer image is shown, and both the
		// feedback label and the WebView are hidden.
		if(answerSubject.equals("")){
			no_answer.setVisibility(View.VISIBLE);
			satisfied_no.setVisibility(View.GONE);
			wView.setVisibility(View.GONE);
		}else{
			// The value "false" means feedback was already given. The label is shown grey as "已反馈"
			// and disabled, so its click listener does not fire. Any other value leaves it
			// clickable.
			if(alert_history.equals("false")){
				satisfied_no.setVisibility(View.VISIBLE);
				satisfied_no.setTextColor(getResources().getColor(R.color.custom_gray));
				satisfied_no.setText("已反馈");
				satisfied_no.setEnabled(false);
			}else{
				satisfied_no.setVisibility(View.VISIBLE);
			}
		}
		// The HTML is loaded as UTF-8 with an about:blank base in both branches, even when the
		// WebView is hidden.
		wView.loadDataWithBaseURL("about:blank",answerHistory, "text/html", "utf-8", "about:blank");
		Glide.with(mContext).load(answer_url).into(mImages);
		recent_subject.setText(answerSubject);
		recent_time.setText(answerTime);

	}

	private void initListener() {
		iBack.setOnClickListener(this);
		mImages.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)  {
                                    Intent intent=new Intent(mContext, HistoryDetailImageShower.class);
                                    intent.putExtra("image_url_history", answer_url);
					startActivity(intent);

				}
		});
		
		satisfied_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id sent with the feedback is read from the "image_search_id_history" extra
				// at click time, not from id_history.
				String image_search_id_history = getIntent().getStringExtra("image_search_id_history");
				Logger.info("image_search_id_history:"+image_search_id_history);
				// The tag "satisfied" is what onRequestFinished matches. The label changes only
				// after a successful reply, not here.
				commuWrapper.updateAlert("satisfied", uid, image_search_id_history, false);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The avatar is reloaded each time the activity returns to the foreground, so a changed
		// avatar shows up.
		File fileH = new File(headfilepath);

		MyApplication applicationContext = (MyApplication) getApplicationContext();
		// With the network ready, the server copy is decoded at full size. A missing file raises
		// FileNotFoundException, an IOException, which is caught and leaves the current avatar in
		// place.
		if (applicationContext.isNetworkReady() == true) {
				try {
					InputStream is = new FileInputStream(headfile);
					Bitmap btp = BitmapFactory.decodeStream(is);
					is.close();
					ques_head.setImageBitmap(btp);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if (fileH.exists()) {
			try {
				InputStream is = new FileInputStream(headfilepath);
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// 缩小采样读取本地头像，减少内存占用
				opts.inTempStorage = new byte[100 * 1024];
				opts.inPreferredConfig = Bitmap.Config.RGB_565;
				opts.inPurgeable = true;
				// A sample size of 4 decodes a quarter of the width and height, e.g. 800x800
				// becomes 200x200, which is 1/16 of the pixels. RGB_565 stores each pixel in 2
				// bytes.
				opts.inSampleSize = 4;
				opts.inInputShareable = true;
				Bitmap btp = BitmapFactory.decodeStream(is, null, opts);
				is.close();
				ques_head.setImageBitmap(btp);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// 从个人设置里取得登录的昵称.
		TextView mengmengda = (TextView) findViewById(R.id.tv_meng);
		String headName = Tools.getTagString(mContext, "headName");
		// The nickname is set only when a stored value exists; otherwise the layout's text stays.
		if (headName != null) {
			mengmengda.setText(headName);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key explicitly starts HistoryActivity rather than relying on the back stack,
		// then finishes this activity. super.onKeyDown is still called afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
        	Intent myIntent = new Intent(this, HistoryActivity.class);
			startActivity(myIntent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	        finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
			case R.id.iv_back_camera:
				Intent myIntent = new Intent();
				// The back button does the same as the back key.
				myIntent = new Intent(this, HistoryActivity.class);
				startActivity(myIntent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		        finish();
				break;
		}
	}
	@Override
	public void onRequestFinished(Object tag, String resultJson) {
		// Only replies tagged "satisfied" are handled; all others are ignored.
		if(tag instanceof String && tag.equals("satisfied")){
			try {
				JSONObject jb = new JSONObject(resultJson);
				int err_code = jb.getInt("error_code");
				Logger.info("反馈历史：" + jb);
				// A nonzero error_code leaves the label clickable so the user can try again. A
				// reply without error_code throws JSONException, which is caught and leaves the
				// label unchanged.
				if(err_code == 0){
					satisfied_no.setText("已反馈");
					satisfied_no.setTextColor(getResources().getColor(R.color.custom_gray));
					satisfied_no.setClickable(false);
					ToolToast.showShort("感谢您的反馈");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
