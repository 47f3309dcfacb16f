/*
 * Shows the marked image of one answer as a non-full-screen view, with a title chosen by errorFlag
 * and an eye icon that redraws the image in one of two eyesType modes. onCreate reads four intent
 * extras (isFullChickErrorFlag, marksInfo, errorFlag, wrongTitleTime), binds views and listeners,
 * measures the screen and draws mode 1. Tapping the image stops voice playback and hands the same
 * four extras to ErrorExplainFullActiviy, which passes them back when it returns. The back arrow
 * or key picks the previous screen from errorFlag, isFullChickErrorFlag and two static flags in
 * Constants.
 */
package com.kk.chart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kk.bean.Marks;
import com.kk.modmodo.R;
import com.kk.modmodo.voice.PlayVoice;
import com.kk.utils.Constants;
import com.kk.utils.Logger;
import com.kk.view.ImageLayout;
import com.kk.view.banner.DisplayUtil;

@SuppressWarnings("deprecation")
public class ErrorExplainActiviy extends Activity{

   private ImageLayout iv_assignment_details;
   private Context mContext;
   private Marks marksInfo;
   private RelativeLayout top_title_view;
   private TextView tvTltleText;
   private ImageView iv_left_goback;
   private RelativeLayout rl_right_image_view;
   private ImageView tv_right_image;
   /**
    * False while the eyes icon and eyesType 1 are shown, true for eyes_f and eyesType 2; flipped
    * on each tap of the right icon.
    */
   private boolean visibleFlag=false;
   private boolean isFullChickErrorFlag=false;//判断是否是显示全部答案界面
   private int errorFlag=0;//0错题提分讲解1：题目讲解；2：某日错题
   private int screenWidth;
   private int screenHeight;
   private String wrongTitleTime;
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.error_explain_activity);
		mContext=this;
		isFullChickErrorFlag=getIntent().getBooleanExtra("isFullChickErrorFlag", false);
		marksInfo=(Marks) getIntent().getSerializableExtra("marksInfo");
		errorFlag=getIntent().getIntExtra("errorFlag", 0);
		wrongTitleTime=getIntent().getStringExtra("wrongTitleTime");
		initView();
		initListener();
		// The screen size must be read before setImageData, which scales the image against it; the
		// click listener bound just above also relies on these values later.
		screenWidth=DisplayUtil.getMobileWidth(mContext);
	    screenHeight=DisplayUtil.getMobileHeight(mContext);
		setImageData(1);
	}
	
	private void initView(){
		top_title_view=(RelativeLayout) findViewById(R.id.top_title_view);
		top_title_view.setBackgroundColor(mContext.getResources().getColor(R.color.black));
		iv_left_goback=(ImageView) findViewById(R.id.iv_left_goback);
		tvTltleText=(TextView) findViewById(R.id.tv_title);
		tvTltleText.setVisibility(View.VISIBLE);
		// An errorFlag outside 0 to 2 sets no title text.
		if (errorFlag==0) {
			tvTltleText.setText("错题讲解");
		}else if (errorFlag==1) {
			tvTltleText.setText("题目讲解");
		}else if (errorFlag==2) {
			tvTltleText.setText(wrongTitleTime+"某日错题");
		}
		rl_right_image_view=(RelativeLayout) findViewById(R.id.rl_right_image_view);
		rl_right_image_view.setVisibility(View.VISIBLE);
		tv_right_image=(ImageView) findViewById(R.id.tv_right_image);
		tv_right_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.eyes));
		iv_assignment_details=(ImageLayout) findViewById(R.id.iv_assignment_details);
		iv_assignment_details.isChickErrorFlag=false;
	}
	
	private void initListener(){
		iv_left_goback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		
		rl_right_image_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap swaps the icon, redraws with the other eyesType and then flips the
				// flag, so icon, mode and flag stay in step.
				if (visibleFlag) {
					tv_right_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.eyes));
					setImageData(1);
					visibleFlag=false;
				}else {
					tv_right_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.eyes_f));
					setImageData(2);
					visibleFlag=true;
				}
			}
		});
		
		iv_assignment_details.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Voice is released before switching screens so it does not keep playing under the
				// full-screen view.
				PlayVoice.getInstance().release();//停止题目讲解语音播放
				Intent IntentFull=new Intent(mContext, ErrorExplainFullActiviy.class);
				IntentFull.putExtra("isFullChickErrorFlag", isFullChickErrorFlag);
				IntentFull.putExtra("marksInfo", marksInfo);
				IntentFull.putExtra("errorFlag", errorFlag);
				IntentFull.putExtra("wrongTitleTime", wrongTitleTime);
				mContext.startActivity(IntentFull);
				((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				// This screen is finished rather than kept below; the full-screen view's goBack
				// starts a new instance with the same extras.
				finish();
			}
		});
	}
	
	private void setImageData(int eyesType){
		// With no marks or no SubImg nothing is drawn and the view keeps its layout content.
		if (marksInfo!=null && marksInfo.getSubImg()!=null) {
			Marks.SubImg subImg=marksInfo.getSubImg();
			try {
				iv_assignment_details.setPoints(subImg.getMarks());
				// A wide or square image fills the screen width and its height is scaled by the
				// same ratio, e.g. 2000x1000 on a 1080-wide screen gives 1080/2000*1000 = 540.
				if (subImg.getWidth()>=subImg.getHeight()) {
					int imageHeight=(int) (((float)screenWidth/subImg.getWidth())*subImg.getHeight());//根据imageWidth和像素比例得到图片的imageHeight
					Logger.info("图片imageHeight        "+imageHeight);
					iv_assignment_details.setImgBg(screenWidth,imageHeight, subImg.getUrl(),eyesType);
				}else {
					// The value is screenHeight/height*width, e.g. 1000x2000 on a 1080x1920 screen
					// gives 960. At or above screenWidth the full screen size is used; otherwise
					// it becomes the width.
					int screenWidths=(int) (((float)screenHeight/subImg.getHeight())*subImg.getWidth());
					Logger.info("图片screenWidth        "+screenWidths);
					if (screenWidths>=screenWidth) {
						iv_assignment_details.setImgBg(screenWidth,screenHeight, subImg.getUrl(),eyesType);
					}else {
						iv_assignment_details.setImgBg(screenWidths,screenHeight, subImg.getUrl(),eyesType);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	   
	@Override
  protected void onDestroy() {
      super.onDestroy();
      // Voice is also released here, and Glide's memory cache is cleared when the screen is
      // destroyed.
      PlayVoice.getInstance().release();
      Glide.get(mContext).clearMemory();
  }
	
	/**
	 * 捕捉物理返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the ACTION_DOWN of the back key is handled; returning true stops the default back
		// handling from also finishing the activity.
		if (keyCode ==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
  private void goBack() {
  	Intent intent;
  	// Target table: errorFlag 2 goes to the all-answers view or the wrong-title details;
  	// otherwise, e.g. errorFlag 0 with reportDetailsFull true and reportDetails false, it always
  	// goes to LearnReportDetailsActivity whatever isFullChickErrorFlag is.
  	if (errorFlag==2) {//某日错题
  		if (isFullChickErrorFlag) {//是否是显示全部答案界面
  			intent = new Intent(mContext, AssignmentDetailsFullActivity.class);
  		}else {
  			intent = new Intent(mContext, WrongTitleDetailsActivity.class);
  		}
  		
	  }else {//其他两者
		  if (Constants.reportDetailsFull) {
				if (Constants.reportDetails) {//学习报告-详情
					if (isFullChickErrorFlag) {//是否是显示全部答案界面
						intent = new Intent(mContext, AssignmentDetailsFullActivity.class);
					}else {
						intent = new Intent(mContext, LearnReportDetailsActivity.class);
					}
				}else {//全部报告
					intent = new Intent(mContext, LearnReportDetailsActivity.class);
				}
			}else {
				//判断是否是显示全部答案界面
				if (isFullChickErrorFlag) {
					intent = new Intent(mContext, AssignmentDetailsFullActivity.class);
				}else {
					intent = new Intent(mContext, AssignmentDetailsActivity.class);
				}
			}
	  }
		// A new instance of the chosen screen is started and this one finished, so navigation
		// never pops back to an existing activity.
		startActivity(intent);
		this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		finish();
	}
}
