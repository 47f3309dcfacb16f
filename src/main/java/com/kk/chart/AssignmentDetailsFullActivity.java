/*
 * Shows one homework page full screen in an ImageLayout that the user can drag and pinch-zoom, and
 * leaves on a tap or the back key. onCreate reads the page, user id and order id, and sizes the
 * image to the screen width. It also sets the drag bounds to the screen. The touch listener
 * switches between drag mode and pinch mode, and ScaleGestureListener scales the view. When a
 * pinch ends, the listener widens the drag bounds to fit the scaled size. goBack picks the return
 * screen from two shared Constants flags and clears the one it used.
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
import com.kk.bean.Pages;
import com.kk.modmodo.R;
import com.kk.modmodo.voice.PlayVoice;
import com.kk.utils.Constants;
import com.kk.utils.ConvertUtils;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;
import com.kk.view.ImageLayout;
import com.kk.view.banner.DisplayUtil;

/**
 * 作业详情
 */

public class AssignmentDetailsFullActivity extends Activity {

    /**
     * Sized to the screen width in setImageData; the touch and scale handlers change its position
     * and scale directly.
     */
    private ImageLayout iv_assignment_details;

    private Context mContext;

    private int userId;

    private int orderId;// 订单id

    private Pages homeworkPage;

    private String wrongTitleTime;

    private int screenWidth,screenHeight;

    /**
     * Scratch bounds computed on each drag step, clamped, then passed to layout.
     */
    private int left, top, right, bottom;

    /**
     * Limits that the view's edges may reach while dragging. They start as the screen rectangle,
     * and onScaleEnd widens them so a zoomed view can pan over its overflow.
     */
    private int current_Left, current_Top, current_Right,current_Bottom;

    /**
     * Gesture state: 0 none, 1 dragging after the first finger goes down, 2 pinching after a
     * second finger; ACTION_UP resets it to 0.
     */
    private int mode = 0;

    /**
     * Sums the absolute x travel of every move since ACTION_DOWN rather than the net offset, so
     * back-and-forth motion still counts toward a drag.
     */
    private int moveX; // 在屏幕上移动的x距离

    private int moveY; // 在屏幕上移动的y距离

    private int lastX, lastY;

    private  ScaleGestureDetector mScaleGestureDetector = null;
    /**
     * Scale computed in the latest onScale call.
     */
    private float scale;


    /**
     * Scale kept when the last pinch ended; each onScale step adds to it, and onScaleEnd raises it
     * to at least 1.
     */
    private float preScale =1f;
    /**
     * Time of ACTION_DOWN, used with the travel totals to decide whether a release was a drag.
     */
    private long currentMS;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.assignment_details_full_activity);

        mContext = this;
        //隐藏虚拟按键，并且全屏
        ConvertUtils.hideBottomUIMenu(mContext);
        userId = Tools.getTagInt(mContext, "Uid");
        homeworkPage = (Pages) getIntent().getSerializableExtra("homeworkPage");//该页作业数据
        orderId = getIntent().getIntExtra("orderId", 0);

        // wrongTitleTime is read only under this shared flag, and setImageData passes it on under
        // the same flag.
        if (Constants.wrongTitleFlag){//错题本
            wrongTitleTime=getIntent().getStringExtra("wrongTitleTime");
        }

        initView();
        initListener();
        // The screen size must be known before setImageData, which derives the image height from
        // screenWidth; the initial drag bounds equal this screen rectangle.
        screenWidth = DisplayUtil.getMobileWidth(mContext);
        screenHeight = DisplayUtil.getMobileHeight(mContext);
        current_Left = 0;
        current_Top =0;
        current_Right = screenWidth;
        current_Bottom = screenHeight;
        if (homeworkPage != null) {//homeworkPage为null时给个提示
            setImageData(1);
        } else{
            ToolToast.showShort("图片加载失败，请重试...");
        }
    }

    private void initView() {
        iv_assignment_details = (ImageLayout) findViewById(R.id.iv_assignment_details);

        iv_assignment_details.isFullChickErrorFlag = true;
        // A tap on the image leaves this screen; the touch listener returns true after a real drag
        // so that release is not treated as a click.
        iv_assignment_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

    }

    private void setImageData(int num) {
        try {
            if (Constants.wrongTitleFlag) {
                iv_assignment_details.wrongTitleTime=wrongTitleTime;
                iv_assignment_details.wrongTitleFlag = 2;
            }
            iv_assignment_details.setPoints(homeworkPage.getMarks(),homeworkPage.getFuheRecords(), userId,orderId);

            // Height keeps the page's aspect ratio at full screen width. For example, screen width
            // 1080 and a 2000x3000 page give 1080 / 2000 * 3000 = 1620.
            int height = (int) ((float)screenWidth / homeworkPage.getWidth() * homeworkPage.getHeight());

            iv_assignment_details.setImgBg(screenWidth, height, homeworkPage.getUrl(), num);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initListener() {

        // The detector is fed events only while mode is 2, that is, after the second finger is
        // down.
        mScaleGestureDetector = new ScaleGestureDetector(this, new ScaleGestureListener());

        //图片操作处理
        iv_assignment_details.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // In pinch mode every event goes to the scale detector until the final ACTION_UP
                // resets mode. That ACTION_UP falls through to return true, so it never becomes a
                // click.
                if (mode == 2) {
                    if (event.getAction() == MotionEvent.ACTION_UP && mode == 2) {
                        mode = 0;
                    } else {
                         return mScaleGestureDetector.onTouchEvent(event);
                    }
                } else {

                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // Masking strips the pointer index, so ACTION_POINTER_DOWN matches whichever
                    // finger comes second.
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {

                        case MotionEvent.ACTION_DOWN:
                            mode = 1; // 拖拽模式
                            // 拖拽模式时使用的数值
                            lastX = x;
                            lastY = y;
                            moveX = 0;
                            moveY = 0;

                            currentMS = System.currentTimeMillis();

                            break;
                        case MotionEvent.ACTION_POINTER_DOWN:
                            mode = 2; // 缩放模式
                            break;
                        case MotionEvent.ACTION_UP:
                            mode = 0;// 无模式

                            // A release counts as a drag only after more than 100 ms and more than
                            // 20 px of summed travel on one axis. For example, 150 ms with moveX
                            // 30 returns true and skips onClick, while a quick tap returns false
                            // and fires it.
                            long ms = System.currentTimeMillis() - currentMS;

                            // 拖动过则消费事件，不触发点击
                            if (ms > 100 && (moveX > 20 || moveY > 20)){
                                return true;
                            }

                            break;
                        case MotionEvent.ACTION_MOVE:
                            // 判断当前模式是否为拖拽
                            if (mode == 1) {

                                moveX += Math.abs(event.getX() - lastX);
                                moveY += Math.abs(event.getY() - lastY);

                                // lastX and lastY are never updated: event coordinates are
                                // relative to the view, and the view moves under the finger, so
                                // the offset from the down point is this step's delta.
                                int subX = x - lastX; // 移动的距离
                                int subY = y - lastY;
                                left = v.getLeft() + subX;
                                top = v.getTop() + subY;
                                right = v.getRight() + subX;
                                bottom = v.getBottom() + subY;


                                // Each edge is clamped to the current bounds and the opposite edge
                                // is shifted to keep the view's size, so the view stays inside the
                                // bounds as long as it is no larger than them.
                                if (left < current_Left) {
                                    left = current_Left;
                                    right = left + v.getWidth();
                                }
                                if (right > current_Right) {
                                    right = current_Right;
                                    left = right - v.getWidth();
                                }
                                if (top < current_Top) {
                                    top = current_Top;
                                    bottom = top+v.getHeight();
                                }

                                if (bottom > current_Bottom) {
                                    bottom = current_Bottom;
                                    top = bottom - v.getHeight();
                                }
                                v.layout(left, top, right, bottom);

                            }

                            break;
                    }
                    // Returning false outside pinch mode lets the view's own click handling run,
                    // which is how a tap reaches goBack.
                    return false;
                }

                return true;

            }
        });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed on key down, so goBack's explicit navigation replaces the default
        // finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    //返回处理
    private void goBack() {

        Intent intent = null;

        // wrongTitleFlag takes precedence over reportDetails, and only the flag that was used is
        // reset; with neither set, the return screen is AssignmentDetailsActivity.
        if (Constants.wrongTitleFlag) {
            Constants.wrongTitleFlag = false;
            intent = new Intent(mContext, WrongTitleDetailsActivity.class);
        } else if (Constants.reportDetails) {
            Constants.reportDetails = false;
            intent = new Intent(mContext, LearnReportDetailsActivity.class);
        }else{
            intent = new Intent(mContext, AssignmentDetailsActivity.class);
        }

        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Finishing after starting the next screen keeps this one out of the back stack.
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        voiceRelease();
        Glide.get(mContext).clearMemory();
    }


    //释放语音
    private void voiceRelease() {
        // The view check is only a guard; the release acts on the PlayVoice singleton, not on the
        // view.
        if (iv_assignment_details != null) {
            PlayVoice.getInstance().release();
        }
    }



    /**
     * Maps pinch span changes to a scale between 0.5 and 2. When the pinch ends, it raises results
     * below 1 back to 1 and recomputes the drag bounds.
     */
    public class ScaleGestureListener implements  ScaleGestureDetector.OnScaleGestureListener{

        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            float previousSpan = detector.getPreviousSpan();
            float currentSpan = detector.getCurrentSpan();
            if (currentSpan < previousSpan) {
                // Because onScale always returns false, the detector keeps previousSpan at the
                // span where the pinch began, so the change is cumulative. For example, preScale 1
                // and a span growing from 300 to 500 give 1 + 200 / 1000 = 1.2.
                scale = preScale - (previousSpan - currentSpan) / 1000;// 子啊这里自己调节，建议0.1-0.01之间，调节缩放能力
            } else {
                scale = preScale + (currentSpan - previousSpan) / 1000;
            }
            // Out-of-range values leave the view's scale as it was.
            if (scale <0.5) {//当缩放值小于0.5时不再缩放
                return false;
            }

            // 最大放大两倍
            if (scale > 2) {
                return false;
            }


            iv_assignment_details.setScaleX(scale);
            iv_assignment_details.setScaleY(scale);

            // Returning false keeps previousSpan fixed for the whole gesture, which the formula
            // above relies on.
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true lets the detector deliver onScale for this pinch.
            return  true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

            // Reads the scale actually applied, since out-of-range onScale results were never set
            // on the view.
            preScale = iv_assignment_details.getScaleX();
            if (preScale <1f){
                preScale = 1f;
                iv_assignment_details.setScaleX(preScale);
                iv_assignment_details.setScaleY(preScale);
            }

            // Bounds grow by half the overflow on each side. For example, a 1080-wide screen at
            // scale 1.5 gives disX 1620, left -270 and right 1350, so the zoomed view can pan over
            // its extra width.
            int disX = (int) (screenWidth * preScale);
            int disY = (int) (screenHeight *preScale);

            current_Left = -(disX - screenWidth) / 2;
            current_Top = -(disY - screenHeight) / 2;
            current_Right = screenWidth + (disX - screenWidth) / 2;
            current_Bottom = screenHeight + (disY - screenHeight) / 2;

            // At scale 1 the view is also moved back to the screen origin, undoing any pan made
            // while zoomed.
            if (preScale == 1){
                iv_assignment_details.layout(0,0,screenWidth,screenHeight);
            }

            iv_assignment_details.invalidate();
        }

    }
}
