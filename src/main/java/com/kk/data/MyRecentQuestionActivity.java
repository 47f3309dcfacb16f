/*
 * Shows the user's most recent answered question. onCreate loads the stored answer HTML and its
 * time into a WebView and wires the feedback button. Each onResume reloads the cropped question
 * photo and the avatar from external storage. Feedback is sent through KKCommWrapper with the tag
 * "satisfied". onRequestFinished handles the reply and, on success, marks the button as done and
 * disables it. The back key, the back icon and backCamera all open NMainActivity with a slide
 * animation and finish this activity.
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
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.kk.modmodo.MyApplication;
import com.kk.modmodo.NMainActivity;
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

public class MyRecentQuestionActivity extends Activity implements android.view.View.OnClickListener,IKKCommListener
{
	/**
	 * Set to this activity in onCreate; the click listeners and the Tools storage calls use it.
	 */
	private Context mContext = null;
	private TextView mQues;
	private ImageView mImages;
	private Bitmap bitmap;
	private ImageView ques_head;
	private ByteArrayOutputStream out;
	private ImageView iBack;
	public WebView wView;
	public KKCommWrapper commuWrapper;
	private TextView satisfied_no;  // 满意度
	private ImageView noAnswer;   // 无结果
	private TextView recent_time;  // 时间
	private TextView recent_subject; // 科目
	/**
	 * RecentQuestionImageShower reads the same path, so the enlarged view shows the same photo as
	 * mImages.
	 */
	private String cropfilepath = Environment.getExternalStorageDirectory() +"/kk_crop/kk_crop.jpg";  // cropfilepath 图片内存卡地址
	private String headfilepath = Environment.getExternalStorageDirectory() +"/kk_head/kk_head.jpg";  // 本地头像地址
	/**
	 * Read when the network is ready; headfilepath is read otherwise.
	 */
	private String headfile = Environment.getExternalStorageDirectory() +"/kk_head/kk_head_server.jpg"; // 上传到服务器的头像
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recent_question);
		mContext = this;
		
		commuWrapper = KKCommWrapper.instance(this);
	
		wView = (WebView) findViewById(R.id.wv_aft);
		mQues = (TextView) findViewById(R.id.tv_ques_up_done);
		recent_time = (TextView) findViewById(R.id.tv_recent_time);
		recent_subject = (TextView) findViewById(R.id.tv_recent_subject);
		satisfied_no = (TextView) findViewById(R.id.tv_satisfied_no);
		ques_head = (ImageView) findViewById(R.id.iv_ques_head);
		iBack = (ImageView) findViewById(R.id.iv_back_camera);	//返回	
		iBack.setOnClickListener(this);

		WebSettings settings = wView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		
		satisfied_no.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// The request uses the stored uid and the tag "satisfied". The button changes only
				// when onRequestFinished sees error_code 0, so a failed reply leaves it clickable.
				int uid = Tools.getTagInt(mContext, "Uid");
				Tools.setTagString(mContext, "alert", "true");
				commuWrapper.updateAlert("satisfied", uid, "1",true);
			}
		});
		
		
		String answerHistory=Tools.getTagString(mContext, "afanti");
		// The key contains a non-ASCII dash, so whatever stores the time must use exactly the same
		// key.
		String answerTime=Tools.getTagString(mContext, "aft—time");
		
		String answerSubject=Tools.getTagString(mContext, "afanti_subject");
		Logger.info("answerSubject:"+answerSubject);
		
		recent_time.setText(answerTime); // 时间代码
		wView.loadDataWithBaseURL("about:blank", answerHistory,"text/html", "utf-8", "about:blank");
		// Once the page has finished loading, the feedback button is made visible.
		wView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url) 
			{
				satisfied_no.setVisibility(View.VISIBLE);
			}
		});
	}
	
	protected void onResume()
	{
		super.onResume();
		
		noAnswer = (ImageView) findViewById(R.id.iv_no);   //	无答案图片
		mImages = (ImageView) findViewById(R.id.iv_images);
		// The photo is re-read on every resume, so a newly cropped picture shows up. If the file
		// is missing, the previous image and click listener stay as they were.
		File file = new File(cropfilepath);
		if(file.exists())
		{
			InputStream is;
			try
			{
				is = new FileInputStream(cropfilepath);
				bitmap = BitmapFactory.decodeStream(is);
				try { is.close(); } catch (IOException e) { e.printStackTrace(); }
				mImages.setImageBitmap(bitmap);
				
				mImages.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						Intent onClickImage = new Intent(mContext,RecentQuestionImageShower.class);
						startActivity(onClickImage);
					}
				});
			}
			catch (FileNotFoundException e)
			{
				
				e.printStackTrace();
			}
		}
		File fileH = new File(headfilepath);
		MyApplication app = (MyApplication)getApplicationContext();
		// When online, the server avatar file is opened without an existence check. A
		// FileNotFoundException is only logged, and the avatar is left unchanged.
		if(MyApplication.isNetworkReady())  // 网络连接
		{
			try 
			{
				InputStream isH = new FileInputStream(headfile);
				Bitmap btp = BitmapFactory.decodeStream(isH);
				try { isH.close(); } catch (IOException e) { e.printStackTrace(); }
				ques_head.setImageBitmap(btp);
			} 
			catch (FileNotFoundException e) 
			{
				e.printStackTrace();
			}
		}
		else
		{
		if(fileH.exists())
		{
			InputStream isH;
			try
			{
				isH = new FileInputStream(headfilepath);
				
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inTempStorage = new byte[100 * 1024]; //100K
				opts.inPreferredConfig = Bitmap.Config.RGB_565;
				opts.inPurgeable = true;
				// A sample size of 4 quarters each dimension. For example, 800x600 becomes
				// 200x150, which at 2 bytes per RGB_565 pixel is 60,000 bytes.
				opts.inSampleSize = 4;
				opts.inInputShareable = true;
				Bitmap btp = BitmapFactory.decodeStream(isH, null, opts);
				try { isH.close(); } catch (IOException e) { e.printStackTrace(); }
				ques_head.setImageBitmap(btp);
			} 
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
		}
		}
		
		TextView mengmengda = (TextView) findViewById(R.id.tv_meng);// 孟萌答
		String headName = Tools.getTagString(mContext, "headName");
		// When no name is stored, the text from the layout is kept.
		if(headName != null)mengmengda.setText(headName);
	}
	
	protected void onPause()
	{
		super.onPause();
	}
	/**
	 * android.graphics.Bitmap转byte
	 */
	public byte[] getBitmapByte(Bitmap bitmap)
	{
		out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		try 
		{
			out.flush();
			out.close();
		} 
		catch (IOException e) 
		{
			
			e.printStackTrace();
		}
		return out.toByteArray();		
	}
	
	public void backCamera()
	{
		Intent myIntent = new Intent();
		myIntent = new Intent(this,NMainActivity.class);
		startActivity(myIntent);	

		//---------overridePendingTransition 实现Activity之间切换动画
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		this.finish();	
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// This does the same as the back icon in onClick, but the event is still passed on to
		// super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			Intent myIntent = new Intent();
			myIntent = new Intent(this,NMainActivity.class);
			startActivity(myIntent);				
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			this.finish();	
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.iv_back_camera:
			Intent myIntent = new Intent();
			myIntent = new Intent(this,NMainActivity.class);
			startActivity(myIntent);				
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			this.finish();	
			break;

		default:
			break;
		}
	}
	@Override
	public void onRequestFinished(Object tag, String resultJson) 
	{
		if(tag instanceof String && tag.equals("satisfied"))
		{
			try
			{
				JSONObject jb = new JSONObject(resultJson);
				Logger.info("反馈最近："+jb);
				// getInt throws JSONException if the key is missing, and that is caught and
				// logged. Any non-zero code leaves the button unchanged.
				int err_code = jb.getInt("error_code");
				if(err_code == 0)
				{
					satisfied_no.setText("已反馈");
					satisfied_no.setTextColor(getResources().getColor(R.color.custom_gray));
					satisfied_no.setClickable(false);
					ToolToast.showShort("感谢您的反馈");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
}
