/*
 * Shows the search result for a photographed question. It reads a cropped image from external
 * storage and uploads it as a JPEG to a search service. It then polls a result endpoint with the
 * returned search id until an answer arrives or 30 responses have been counted. A found answer is
 * rendered as HTML in the WebView and its fields are saved through Tools tags; the outcome, with
 * the image, is also reported to a second server with has_result 1 or 0. onResume starts the
 * upload once, guarded by questionPosted, while the isList flag and the count1 counter shared by
 * the callbacks decide whether polling continues.
 */
package com.kk.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.kk.bean.PersonO;
import com.kk.bean.PersonT;
import com.kk.modmodo.MyApplication;
import com.kk.modmodo.R;
import com.kk.utils.Logger;
import com.kk.utils.Tag;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;
import com.lejent.mico.encrypt.MicoEncrypt;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import kk.com.kkcomm.IKKCommListener;
import kk.com.kkcomm.KKCommWrapper;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyQuestionDetailActivity extends Activity implements OnClickListener, IKKCommListener{

	private Context mContext = null;
	private TextView mQues;
	private ImageView mImages;
	private int count = 0;
	/**
	 * Counts result responses, successful or failed, across every postTwo call; polling ends when
	 * it reaches 30. It is never reset, so it spans the whole activity instance.
	 */
	private int count1 = 0;
	/**
	 * While true, a response without an answer triggers another postTwo request; it is cleared on
	 * an answer, on reaching the limit, in backCamera and in onDestroy, and set true again in
	 * onPause.
	 */
	private boolean isList = true;
	/**
	 * Set before postData so a later onResume does not upload the same image again; the upload
	 * failure handler clears it.
	 */
	private boolean questionPosted = false;
	public WebView wView;
	private ImageView iBack,loading,ques_head,noAnswer;
	/**
	 * Decoded cropped image; postData skips the upload when it is null, and every report to
	 * Tag.Php re-encodes it.
	 */
	private Bitmap bitmap;
	private ByteArrayOutputStream out;
	/**
	 * Cropped question image: read in onResume and deleted in onDestroy.
	 */
	private String cropfilepath = Environment.getExternalStorageDirectory()+"/kk_crop/kk_crop.jpg";
	private String headfilepath = Environment.getExternalStorageDirectory()+"/kk_head/kk_head.jpg";
	/**
	 * Head image used when the network is ready; headfilepath is the offline fallback, which is
	 * decoded downsampled.
	 */
	private String headfile = Environment.getExternalStorageDirectory()+"/kk_head/kk_head_server.jpg";
	private TextView detail_time;
	private TextView satisfied_no;
	public KKCommWrapper commuWrapper;
	public static final String CO_KEY = "YOUR_CO_KEY";
	public static final String CO_ID = "YOUR_CO_ID";
	public static final String SUBMIT_KEY = "submit_key";
	public static final String ID = "YOUR_APP_ID";
	public static final String PIC = "pic";
	public static final String NULL = "null";
	public static final String IMAGES_NAME = "rkjqwje.jpg";		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_details);
		mContext = this;
		// The wrapper gets this activity as its listener, so replies to updateAlert calls come
		// back through onRequestFinished.
		commuWrapper = KKCommWrapper.instance(this);
		initView();
		initData();
	}

	private void initView() {
		loading = (ImageView) findViewById(R.id.gif);
		wView = (WebView) findViewById(R.id.wv_aft);
		mQues = (TextView) findViewById(R.id.tv_ques_up_done);
		detail_time = (TextView) findViewById(R.id.tv_detail_time);
		satisfied_no = (TextView) findViewById(R.id.tv_satisfied_no);
		ques_head = (ImageView) findViewById(R.id.iv_ques_head);
		iBack = (ImageView) findViewById(R.id.iv_back_camera);
	}

	private void initData() {
		// 加载gif图片
		RequestBuilder<GifDrawable> builder = Glide.with(mContext).asGif();
		RequestOptions options = new RequestOptions()
		.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
		builder.load("file:///android_asset/gif.gif").apply(options)
		.into(loading);
		// 应答界面 返回
		iBack.setOnClickListener(this);
		// 加载webview
		WebSettings settings = wView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		// Once the answer HTML has loaded, the placeholder question text is hidden and the
		// satisfied button is shown.
		wView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				mQues.setVisibility(View.GONE);
				satisfied_no.setVisibility(View.VISIBLE);
			}

		});

		// 填写问题时间
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Minute-precision timestamp for when the page opened; it is both saved under the time tag
		// and shown.
		String date = sDateFormat.format(new Date());
		Tools.setTagString(mContext, "aft—time", date);
		detail_time.setText(date);

	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// 图片准备
		noAnswer = (ImageView) findViewById(R.id.iv_no);
		mImages = (ImageView) findViewById(R.id.iv_images);
		// A missing file leaves bitmap null, which postData treats as nothing to search.
		File file = new File(cropfilepath);
		if (file.exists()) {
			InputStream is;
			try {
				is = new FileInputStream(cropfilepath);
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
				mImages.setImageBitmap(bitmap);
				// Tapping the image opens RecentQuestionImageShower; the intent carries no extras.
				mImages.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								RecentQuestionImageShower.class);
						startActivity(intent);
					}
				});
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// 发起问题时候的头像
		File fileH = new File(headfilepath);
		//判断网络情况
				MyApplication applicationContext = (MyApplication)getApplicationContext();	
		        boolean isConnecting = applicationContext.isNetworkReady();
		        // Online, the server copy of the head image is read without an existence check; a
		        // missing file raises FileNotFoundException, which the IOException handler only
		        // logs.
		        if(isConnecting ){
		        	try { 
						InputStream is= new FileInputStream(headfile);
						Bitmap btp = BitmapFactory.decodeStream(is);
						is.close();
						ques_head.setImageBitmap(btp);
					} catch (IOException e) {
						e.printStackTrace();
					} 
		        }else{
		        	if(fileH.exists()){
						try { 
							InputStream is= new FileInputStream(headfilepath);
							   BitmapFactory.Options opts = new BitmapFactory.Options(); 
							   // The decode uses a 102400-byte scratch buffer; inSampleSize 4
							   // shrinks both sides by four, so an 800x600 file becomes 200x150,
							   // and RGB_565 at two bytes per pixel needs 60000 bytes.
							   opts.inTempStorage = new byte[100 * 1024]; 
							   opts.inPreferredConfig = Bitmap.Config.RGB_565; 
							   opts.inPurgeable = true; 
							   opts.inSampleSize = 4; 
							   opts.inInputShareable = true;
							Bitmap btp = BitmapFactory.decodeStream(is, null,opts );
							is.close();
							ques_head.setImageBitmap(btp);	 	
						} catch (IOException e) {
							e.printStackTrace();
						} 
		        	}
					// Offline, no search runs, so the loading animation is hidden here; online, it
					// stays until polling finishes.
					loading.setVisibility(View.GONE);
		        }
		TextView mengmengda = (TextView)findViewById(R.id.tv_meng);
		String headName = Tools.getTagString(mContext, "headName");
		// Without a saved headName, the layout's own text stays.
		if(headName!=null){
			mengmengda.setText(headName);
		}

		MyApplication applicationContext1 = (MyApplication)getApplicationContext();	
        boolean isConnecting1 = applicationContext1.isNetworkReady();
		// The network is checked again here; offline shows the no-answer image instead of
		// searching.
		if (!isConnecting1) {	
				ToolToast.showShort("没有网络搜不到题目哦");
				noAnswer.setVisibility(View.VISIBLE);
			} else if (!questionPosted) {
				questionPosted = true;
				postData();
			}	

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Re-arms polling, so a postTwo response that arrives without an answer sends another
		// request.
		isList = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isList = false;
		// The cropped image is removed, so a new instance of this screen finds no file until a new
		// crop is written.
		File file = new File(cropfilepath);
		file.delete();
		super.onDestroy();
	}	

	/**
	 * The signature sent as submit_key is computed from ID and CO_KEY; the image goes as a
	 * multipart stream under pic.
	 */
	public void postData() {
		MicoEncrypt micoEncrypt = new MicoEncrypt();
		String encryptedString = micoEncrypt.getEncrypt(ID, CO_KEY);
		// 把bitmap转化成byte类型供接口使用
		if (bitmap == null) {
			loading.setVisibility(View.GONE);
			noAnswer.setVisibility(View.VISIBLE);
			return;
		}
		final byte[] image = getBitmapByte(bitmap);
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Tag.SUBMIT_QUESTION_IMAGE_URL;
		final RequestParams params = new RequestParams();
		params.put("co_id", CO_ID);
		params.put("id", ID);
		params.put(SUBMIT_KEY, encryptedString);
		params.put(PIC, new ByteArrayInputStream(image));
		params.put("image_name", "rkjqwje.jpg");
		params.put("image_description", "");		
		// The same client is handed to postTwo, so every later poll and report reuses it.
		final AsyncHttpClient clients = client;
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				Logger.info("post提交的请求表单1：" + "params:" + params.toString());
				Logger.info("服务器返回的结果1：" + "responseBody:" + new String(responseBody).toString());

				// 解析gson
				Gson gson = new Gson();
				// The reply must carry result.image_search_id, which becomes the key for every
				// poll.
				PersonO personO = gson.fromJson(new String(responseBody)
						.toString(), PersonO.class);
				String image_search_ids = personO.getResult()
						.getImage_search_id();
				Logger.info("image_search_id:" + image_search_ids);
				// 获取第二次post的数据
				postTwo(clients, image_search_ids);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Logger.error("阿凡提服务器返回的结果：" + "responseBody:" + (responseBody == null ? "" : new String(responseBody)));
				loading.setVisibility(View.GONE);
				// No search was started, so a later resume uploads the question again.
				questionPosted = false;
			}

		});
	}

	/**
	 * One poll of the search result, signed from the search id rather than the app id. Each
	 * response handler either stops polling or calls postTwo once more, so a chain has at most one
	 * result request in flight.
	 */
	private void postTwo(AsyncHttpClient client, String image_search_id) {

		MicoEncrypt micoEncrypt = new MicoEncrypt();
		final String encryptedString2 = micoEncrypt
				.getEncrypt(image_search_id, CO_KEY);
		String url = Tag.IMAGE_SEARCH_RESULT_URL;
		final RequestParams paramsO = new RequestParams();
		paramsO.put("co_id", CO_ID);
		paramsO.put("id", ID);
		paramsO.put("image_search_ids", image_search_id);
		paramsO.put("get_result_key", encryptedString2);
		client.post(url, paramsO, new AsyncHttpResponseHandler() {
			private boolean alert;
			private boolean has_result;

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				Logger.info("post提交的请求表单2：" + "paramsO:" + paramsO.toString());
				Logger.info("服务器返回的结果2：" + "responseBody:" + new String(responseBody).toString());

				Gson gson = new Gson();
				String responseString = new String(responseBody).toString();
				// All answer fields are read from the first entry of result through getPerson.
				PersonT personT = gson.fromJson(responseString, PersonT.class);
				String answer_html_content = getPerson(personT).getAnswer_html_content();	
					int is_figured_out = getPerson(personT).getIs_figured_out();
					String subject = getPerson(personT).getSubject();// 获取阿凡提回答问题类型subject
					String knowledge_point = getPerson(personT).getKnowledge_point();// 获取阿凡提回答问题知识点knowledge_point
					String grade = getPerson(personT).getGrade();
					String abstracts = "";
					try {
						// The abstract is read separately with org.json; any failure leaves it
						// empty.
						JSONArray ja = new JSONObject(new String(responseBody)).getJSONArray("result");
						if (ja != null) {
							abstracts = ja.getJSONObject(0).getString("abstract");
						}					
					} catch (Exception e) {}
					// The fields are stored only when is_figured_out is 1; otherwise the five keys
					// are overwritten with empty strings.
					Tools.setTagInt(mContext,"is_figured_out", is_figured_out);
					if (is_figured_out == 1) {
						Tools.setTagString(mContext, "afanti", answer_html_content);
						Tools.setTagString(mContext, "afanti_subject", subject);
						Tools.setTagString(mContext, "knowledge_point", knowledge_point);
						Tools.setTagString(mContext, "grade", grade);
						Tools.setTagString(mContext, "abstract", abstracts);
					} else {
						Tools.setTagString(mContext, "afanti", "");
						Tools.setTagString(mContext, "afanti_subject", "");
						Tools.setTagString(mContext, "knowledge_point", "");
						Tools.setTagString(mContext, "grade", "");
						Tools.setTagString(mContext, "abstract", "");
					}
					// The body runs once, because each branch ends with break. The limit check
					// comes before the answer check, so the 30th response is reported as no answer
					// even if it carried one.
					while (isList) {
						count1++;

						// Example: the first response makes count1 1; if responses 1 to 29 carry
						// no answer, each triggers one more poll, and response 30 ends the chain
						// here.
						if (count1 >= 30) {
							isList = false;
							noAnswer.setVisibility(View.VISIBLE);
							satisfied_no.setVisibility(View.GONE);						
							loading.setVisibility(View.GONE);
							has_result = false;
							alert = false;
							int uid = Tools.getTagInt(mContext,"Uid");
							// 服务器上传-没有答案
							String url = Tag.Php;
							final RequestParams params = new RequestParams();
							params.put("request_type", 1);
							params.put("user_app_id", uid);
							params.put("image_search_id", image_search_id);
							params.put("image_desc", "");
							params.put("has_result", 0);
							params.put("result_html", answer_html_content);
							params.put("alert", false);
							final byte[] image = getBitmapByte(bitmap);
							params.put("file", new ByteArrayInputStream(image),
									"abc.jpg");
							Logger.info("服务器上传没有答案：" + "params:" + params.toString());
							client.post(url, params, new AsyncHttpResponseHandler() {
								@Override
								public void onSuccess(int statusCode,
										Header[] headers, byte[] responseBody) {
									Logger.info("服务器-返回没有答案->php_kk：" + "responseBody:" + new String(responseBody));
								}

								@Override
								public void onFailure(int statusCode,
										Header[] headers, byte[] responseBody, Throwable error) {
									Logger.error("服务器-返回没有答案->php_kk：" + "responseBody:" + (responseBody == null ? "" : new String(responseBody)));
								}
							});

							break;
						}
						// An answer counts as found when the HTML is non-empty and differs from
						// the server's not-found text.
						if (!answer_html_content.isEmpty()
								&& !answer_html_content.equals("未找到答案")) {
							isList = false;
							// Loading the HTML fires onPageFinished, which swaps the question text
							// for the satisfied button.
							wView.loadDataWithBaseURL("about:blank",
									answer_html_content, "text/html", "utf-8",
									"about:blank");							
							loading.setVisibility(View.GONE);
							has_result = true;
							int uid = Tools.getTagInt(mContext,"Uid");
							// 服务器上传-有答案
							String url = Tag.Php;
							final RequestParams params = new RequestParams();
							params.put("request_type", 1);
							params.put("user_app_id", uid);
							params.put("image_search_id", image_search_id);
							String mAbstract = Tools.getTagString(mContext, "abstract");
							// The description is the subject followed by the abstract saved just
							// above.
							params.put("image_desc", subject+mAbstract);
							params.put("has_result", 1);
							params.put("result_html", answer_html_content);
							params.put("alert", true);
							final byte[] image = getBitmapByte(bitmap);
							params.put("file", new ByteArrayInputStream(image),
									"abc.jpg");
							Logger.info("kk服务器上传有答案："  + "params:" + params.toString());
							client.post(url, params, new AsyncHttpResponseHandler() {
								@Override
								public void onSuccess(int statusCode,
										Header[] headers, byte[] responseBody) {
									Logger.info("服务器-返回有答案->php_kk：" + "responseBody:" + new String(responseBody));
									// The satisfied button gets its click handler only after this
									// report succeeds; a click sends an alert tagged satisfied,
									// whose reply arrives in onRequestFinished.
									satisfied_no.setVisibility(View.VISIBLE);
									satisfied_no.setOnClickListener(new OnClickListener() {					
										@Override
										public void onClick(View v) {
											int uid =  Tools.getTagInt(mContext,"Uid");
											// The search id string is parsed as a long and
											// narrowed to int before being sent back as text.
											commuWrapper.updateAlert("satisfied",	uid, 
													String.valueOf((int)Long.parseLong(image_search_id)), false);
										}
									});	
								}

								@Override
								public void onFailure(int statusCode,
										Header[] headers, byte[] responseBody, Throwable error) {
									Logger.error("服务器-返回有答案->php_kk：" + "responseBody:" + (responseBody == null ? "" : new String(responseBody)));
								}
							});							
							break;
						}
						// 还没有答案时继续查询
						if (isList) {
							postTwo(client, image_search_id);
							break;
						}
						break;
					}		
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Failures count toward the same limit; with count1 at 29, this failure makes it
				// 30 and stops polling without a report to Tag.Php.
				if (isList) {
					count1++;
					if (count1 < 30) {
						postTwo(client, image_search_id);
					} else {
						isList = false;
						loading.setVisibility(View.GONE);
						noAnswer.setVisibility(View.VISIBLE);
					}
				}
			}

			//获得person
			private PersonT.Result getPerson(PersonT personT) {					
				return personT.getResult().get(0);
			}		

		});
	}

	/**
	 * Compresses at quality 100 into a fresh in-memory stream kept in out; closing a
	 * ByteArrayOutputStream keeps its bytes, so toByteArray still returns them.
	 */
	public byte[] getBitmapByte(Bitmap bitmap) {
		out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		try {
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}

	/**
	 * Opens HistoryActivity with a slide-right animation, stops polling and closes this screen.
	 */
	public void backCamera() {
		Intent myIntent = new Intent();
		myIntent = new Intent(MyQuestionDetailActivity.this,HistoryActivity.class);
		startActivity(myIntent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		isList = false;
		finish();
	}

	@Override
	public void onBackPressed() {
		// The default back handling runs first, then backCamera, so going back lands on
		// HistoryActivity.
		super.onBackPressed();
		backCamera();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_camera:
			backCamera();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestFinished(Object tag, String resultJson) {
		// Only string tags are handled; satisfied is the tag the satisfied button passes to
		// updateAlert.
		if(!(tag instanceof String)) return;
		String request_type = (String) tag;
		if(request_type.equals("satisfied")){
			try {
				JSONObject jb = new JSONObject(resultJson);
				int err_code = jb.getInt("error_code");
				Logger.info("反馈：" + jb);
				// On error_code 0 the button is relabelled, greyed and made unclickable, so the
				// same feedback is not sent twice; other codes change nothing.
				if(err_code == 0){
					satisfied_no.setText("已反馈");
					satisfied_no.setTextColor(getResources().getColor(R.color.custom_gray));	
					satisfied_no.setClickable(false);
					ToolToast.showShort("感谢您的反馈");
				}
			} catch (JSONException e) {
				// Malformed JSON is only logged, and the button stays active.
				e.printStackTrace();
			}
		}
	}
}
