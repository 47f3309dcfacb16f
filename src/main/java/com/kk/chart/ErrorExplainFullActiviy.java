/*
 * Full-screen, zoomable version of the answer image: it hides the status bar and virtual keys,
 * sizes the image as ErrorExplainActiviy does, and lets the user drag it within bounds or pinch
 * between 0.5x and 2x. A touch listener keeps a mode (0 idle, 1 one-finger drag, 2 pinch) and
 * routes events either to its own drag code or to a ScaleGestureDetector.
 * ScaleGestureListener.onScaleEnd recomputes the current_* bounds that the drag code clamps
 * against, so dragging range grows with zoom. A short, still tap (or the back key) restarts
 * ErrorExplainActiviy with the same four extras and finishes this screen.
 */
package com.kk.chart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.kk.bean.Marks;
import com.kk.modmodo.R;
import com.kk.modmodo.voice.PlayVoice;
import com.kk.utils.ConvertUtils;
import com.kk.utils.Logger;
import com.kk.view.ImageLayout;
import com.kk.view.banner.DisplayUtil;

@SuppressWarnings("deprecation")
public class ErrorExplainFullActiviy extends Activity{

   private ImageLayout iv_error_explain_full;
   /**
    * Limits the view's edges may reach while dragging; they start as the screen rectangle and
    * onScaleEnd widens them by half the extra zoomed size on each side.
    */
   private int current_Left,current_Right,current_Top,current_Bottom;
   private int left, right, top, bottom;
   /**
    * Time of the last ACTION_DOWN, used on ACTION_UP to tell a tap from a drag.
    */
   private long currentMS;
   private int lastX;
   private int lastY;
   /**
    * Summed absolute offsets from the down point over all move events of one press, compared
    * against 20 px on release.
    */
   private int moveX,moveY;
   private Context mContext;
   private Marks marksInfo;
   private int screenWidth,screenHeight;
   private boolean isFullChickErrorFlag=false;
   private int errorFlag=0;//0错题提分讲解1：题目讲解；2：某日错题
   private String wrongTitleTime;
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏手机的title
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    
    setContentView(R.layout.error_explain_full_activity);
		mContext=this;
		ConvertUtils.hideBottomUIMenu(mContext);//隐藏虚拟按键
		isFullChickErrorFlag=getIntent().getBooleanExtra("isFullChickErrorFlag", false);
		marksInfo=(Marks) getIntent().getSerializableExtra("marksInfo");
		errorFlag=getIntent().getIntExtra("errorFlag", 0);
		wrongTitleTime=getIntent().getStringExtra("wrongTitleTime");
		initView();
		initListener();
		screenWidth=DisplayUtil.getMobileWidth(mContext);
		screenHeight=DisplayUtil.getMobileHeight(mContext);
		// At scale 1 with a screen-sized view these bounds leave no room, so the clamps below pin
		// the image in place.
		current_Left=0;
		current_Top=0;
		current_Right=screenWidth;
		current_Bottom=screenHeight;
		setImageData(1);
	}
	
	private void initView(){
		iv_error_explain_full=(ImageLayout) findViewById(R.id.iv_error_explain_full);
		iv_error_explain_full.isChickErrorFlag=false;
		iv_error_explain_full.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
	}
	
	private ScaleGestureDetector mScaleGestureDetector = null;
	/**
	 * 0 idle, 1 one-finger drag after ACTION_DOWN, 2 pinch after a second finger; mode 2 lasts
	 * until the final ACTION_UP.
	 */
	private int mode = 0;//定义拖动或缩放模式动作 
	private void initListener(){
		mScaleGestureDetector = new ScaleGestureDetector(this,new ScaleGestureListener());
		iv_error_explain_full.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean scaleFlag=true;
		    // While pinching, every event except the final ACTION_UP goes to the detector and its
		    // result is what the listener returns.
		    if (mode == 2) {//缩放
		      if (event.getAction() == MotionEvent.ACTION_UP && mode==2) {
		          mode = 0;
		      } else {
		      	scaleFlag = mScaleGestureDetector.onTouchEvent(event);
		      }
		  } else {//拖动
		      int curX = (int) event.getX();
			    int curY = (int) event.getY();
		      switch (event.getAction() & MotionEvent.ACTION_MASK) {
			      case MotionEvent.ACTION_DOWN:
			        mode = 1;
			        // Event coordinates are relative to the view, so after the view is moved by a
			        // delta the finger sits near the down point again; lastX and lastY therefore
			        // stay at the down point rather than being updated on each move.
			        lastX = curX;
			        lastY = curY;
			        moveX=0;
			        moveY=0;
			        currentMS=System.currentTimeMillis();
			        break;
			      case MotionEvent.ACTION_POINTER_DOWN:
			          mode= 2;
			          break;
			      case MotionEvent.ACTION_MOVE:
			          if (mode == 1) {
			          	moveX+=Math.abs(event.getX()-lastX);
			          	moveY+=Math.abs(event.getY()-lastY);
			          	
			            int deltaX = curX - lastX;
				        	int deltaY = curY - lastY;

				          left = v.getLeft() + deltaX;
						      top = v.getTop() + deltaY;
						      right = v.getRight() + deltaX;
						      bottom = v.getBottom() + deltaY;
						      // Each clamp shifts both edges to keep the width; e.g. at 1.5x on a
						      // 1080-wide screen the bounds are -270..1350, and since setScaleX
						      // leaves the layout width at 1080, left can go no lower than -270.
						      if (left<current_Left) {
						      	left=current_Left;
						      	right=left+v.getWidth();
									}
						      if (right>current_Right) {
						      	right=current_Right;
						      	left=right-v.getWidth();
									}
						      if (top<current_Top) {
						      	top=current_Top;
						      	bottom=top+v.getHeight();
									}
						      if (bottom>current_Bottom) {
						      	bottom=current_Bottom;
						      	top=bottom-v.getHeight();
									}

						      v.layout(left, top, right, bottom);
			          }
			          
			          break;  
			      case MotionEvent.ACTION_UP:
				        mode = 0;
				        long nowMS=System.currentTimeMillis();
								// Only a press held over 100 ms that also moved over 20 px counts
								// as a drag and returns true; e.g. a 50 ms flick of 40 px still
								// falls through as a tap and triggers goBack via the click
								// listener.
								if ((nowMS-currentMS)>100) {
									if (moveX>20||moveY>20) {
										return scaleFlag;
									}
								}
				        break;
		      }  
		      // 未拖动时不消费事件，以便触发点击
		      scaleFlag=false;
		    }  
		    return scaleFlag;
			}
		});
	}
	
	/**
	 * Keeps preScale, the scale reached at the last gesture end, and applies the span change to it
	 * while pinching.
	 */
	public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
		private float preScale = 1;
		private float scale;

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float preSpan = detector.getPreviousSpan();// 上一次两触控点之间的距离
	    float curSpan = detector.getCurrentSpan();// 当前两触控点之间的距离
			if (curSpan < preSpan) {
				// 缩小
				scale = preScale - (preSpan - curSpan)/1000;
			} else {
				// 放大
				scale = preScale + (curSpan - preSpan)/1000;
			}
			// A result outside 0.5 to 2 is ignored and the view keeps its last applied scale.
			if (scale>=0.5&&scale<=2) {
				iv_error_explain_full.setScaleX(scale);
	      iv_error_explain_full.setScaleY(scale);
			}
			// Returning false leaves the event unhandled, so the detector keeps getPreviousSpan at
			// the gesture's starting span; the change is then the total since the start, e.g.
			// preScale 1 and span 400 growing to 600 gives 1 + 200/1000 = 1.2.
			return false;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			// A scale below 1 is reset to 1.
			preScale = iv_error_explain_full.getScaleX();
			if (preScale<1) {
				preScale=1;
				iv_error_explain_full.setScaleX(preScale);
	      iv_error_explain_full.setScaleY(preScale);
			}
			// Bounds for the new scale, e.g. 1.5 on a 1080x1920 screen: disX 1620 and disY 2880
			// give left -270, top -480, right 1350 and bottom 2400.
			int disX=(int) (screenWidth*preScale);
			int disY=(int) (screenHeight*preScale);
			current_Left=-(disX-screenWidth)/2;
			current_Top=-(disY-screenHeight)/2;
			current_Right=screenWidth+(disX-screenWidth)/2;
			current_Bottom=screenHeight+(disY-screenHeight)/2;
			// At exactly 1 the view is laid back at the screen origin, undoing any earlier drag.
			if (preScale==1) {//原比例条件下
				iv_error_explain_full.layout(0, 0, screenWidth, screenHeight);
			}
			iv_error_explain_full.invalidate();
		}

	}
	
	private void setImageData(int eyesType){
		// Sizing follows the same rules as ErrorExplainActiviy.setImageData: wide images fill the
		// width, tall ones fill the height.
		if (marksInfo!=null) {
			Marks.SubImg subImg=marksInfo.getSubImg();
			try {
				iv_error_explain_full.setPoints(subImg.getMarks());
				if (subImg.getWidth()>=subImg.getHeight()) {
					int imageHeight=(int) (((float)screenWidth/subImg.getWidth())*subImg.getHeight());//根据imageWidth和像素比例得到图片的imageHeight
					Logger.info("图片宽度imageHeight        "+imageHeight);
					iv_error_explain_full.setImgBg(screenWidth,imageHeight, subImg.getUrl(),eyesType);
				}else {
					int screenWidths=(int) (((float)screenHeight/subImg.getHeight())*subImg.getWidth());
					Logger.info("图片宽度screenWidth        "+screenWidths);
					if (screenWidths>=screenWidth) {
						iv_error_explain_full.setImgBg(screenWidth,screenHeight, subImg.getUrl(),eyesType);
					}else {
						iv_error_explain_full.setImgBg(screenWidths,screenHeight, subImg.getUrl(),eyesType);
					}
				}
			} catch (Exception e) {
				// Any failure while sizing or setting the image is printed and swallowed.
				e.printStackTrace();
			}
		}
	}
   
	@Override
  protected void onDestroy() {
      super.onDestroy();
      PlayVoice.getInstance().release();
      Glide.get(mContext).clearMemory();
  }
	
	/**
	 * 捕捉物理返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode ==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void goBack(){
		// All four received extras are passed back so ErrorExplainActiviy rebuilds the same title
		// and image.
		Intent intent=new Intent(mContext, ErrorExplainActiviy.class);
		intent.putExtra("isFullChickErrorFlag", isFullChickErrorFlag);
		intent.putExtra("marksInfo", marksInfo);
		intent.putExtra("errorFlag", errorFlag);
		intent.putExtra("wrongTitleTime", wrongTitleTime);
		startActivity(intent);
		this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);//activity淡入淡出
		finish();
	}
}
