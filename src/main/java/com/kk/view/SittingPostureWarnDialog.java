/*
 * Shows a centered, wrap-content dialog that describes one sitting-posture result, chosen by the
 * integer type passed to the constructor, with a matching picture, a title, an explanation and a
 * suggestion line. The constructor inflates the layout, looks up the views, wires both the confirm
 * area and the close cross to one click handler, and then fills the views through initData. Either
 * click forwards to the single Okay callback, so a listener must be set before the user can tap.
 */
package com.kk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.kk.modmodo.R;

/**
 * 坐姿不正确提醒
 */
public class SittingPostureWarnDialog extends Dialog implements View.OnClickListener {

    /** 坐姿不正确提醒的回调接口 */
    private OnSittingPostureWarnListener onSittingPostureWarnListener;
    /** 内容页面 */
    private Context mContext;
    /** 轻微前仆图片 */
    private ImageView iv_forerake_slight;
    /** 坐姿类型 */
    private TextView tv_sitting_position1,tv_sitting_position2,tv_sitting_position3;
    /**
     * The views are looked up before initData runs because initData writes into the image and text
     * fields directly; calling it earlier would dereference null fields.
     */
    public SittingPostureWarnDialog(Context context, int type) {
        super(context, R.style.myDialog);
        setContentView(R.layout.sitting_posture_warn_dialog);
        mContext = context;
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
        // Touching outside cancels the dialog without going through onClick, so the listener is
        // not told in that case.
        setCanceledOnTouchOutside(true);
        findViewById(R.id.rl_okay).setOnClickListener(this);
        findViewById(R.id.rl_closed_fork).setOnClickListener(this);
        iv_forerake_slight = (ImageView)findViewById(R.id.iv_forerake_slight);
        tv_sitting_position1 = (TextView)findViewById(R.id.tv_sitting_position1);
        tv_sitting_position2 = (TextView)findViewById(R.id.tv_sitting_position2);
        tv_sitting_position3 = (TextView)findViewById(R.id.tv_sitting_position3);

        initData(type);
    }

    @Override
    public void onClick(View v) {
        // Both ids lead to the same Okay call, so the listener cannot tell confirm from close, and
        // the dialog does not dismiss itself here.
        switch (v.getId()){
            //确定
            case R.id.rl_okay:
                // Throws NullPointerException if no listener was set through
                // setOnSittingPostureWarnListener.
                onSittingPostureWarnListener.Okay();
                break;
            //关闭叉
            case R.id.rl_closed_fork:
                onSittingPostureWarnListener.Okay();
                break;
            default:
                break;
        }
    }

    /**
     * 根据坐姿类型填充页面
     * @param type
     */
    private void initData(int type){
        // Type 1 is a slight lean back, 2 is upright, 3 is a slight lean forward and 4 is a severe
        // lean forward, and each case swaps in its own drawable and texts. Any other value matches
        // no case, so the views keep whatever the layout defines. Cases 3 and 4 share the same
        // explanation text and differ only in picture and title.
        switch (type){
            //轻微后仰
            case 1:
                iv_forerake_slight.setImageDrawable(mContext.getResources().getDrawable(R.drawable.forerake_slight1));
                tv_sitting_position1.setText("轻微后仰");
                tv_sitting_position2.setText("宝贝坐姿后仰时，使腹部无法用力，将给腰部造成负担，使脊柱变形，容易引起：脊柱侧弯易疲劳；眼睛易近视；腰部扭曲，将会影响生长发育。");
                tv_sitting_position3.setText("建议遵循台灯语音提示，及时调正坐姿。");
                break;
            //两者之外坐姿端正
            case 2:
                iv_forerake_slight.setImageDrawable(mContext.getResources().getDrawable(R.drawable.forerake_slight2));
                tv_sitting_position1.setText("坐姿端正");
                tv_sitting_position2.setText("宝贝正确的坐姿不仅能保证孩子的视力健康和体格的正常发育，而且有利于孩子集中注意力，对孩子专心学习及思考十分有益。");
                tv_sitting_position3.setText("建议遵循台灯语音提示，及时调正坐姿。");
                break;
            //轻微前倾
            case 3:
                iv_forerake_slight.setImageDrawable(mContext.getResources().getDrawable(R.drawable.forerake_slight3));
                tv_sitting_position1.setText("轻微前倾");
                tv_sitting_position2.setText("宝贝坐姿前倾时，整个身体的重量都压两只手臂上，在书写时无法舒适的移动，容易引起：握笔过下，书写易疲劳；字迹潦草,书写速度过慢，从而引发学习效率低下；眼睛易近视；腰部扭曲，会严重影响生长发育。");
                tv_sitting_position3.setText("建议遵循台灯语音提示，及时调正坐姿。");
                break;
            //坐姿异常/严重前倾
            case 4:
                iv_forerake_slight.setImageDrawable(mContext.getResources().getDrawable(R.drawable.forerake_slight4));
                tv_sitting_position1.setText("严重前倾");
                tv_sitting_position2.setText("宝贝坐姿前倾时，整个身体的重量都压两只手臂上，在书写时无法舒适的移动，容易引起：握笔过下，书写易疲劳；字迹潦草,书写速度过慢，从而引发学习效率低下；眼睛易近视；腰部扭曲，会严重影响生长发育。");
                tv_sitting_position3.setText("建议遵循台灯语音提示，及时调正坐姿。");
                break;
        }
    }

    public OnSittingPostureWarnListener getOnSittingPostureWarnListener() {
        return onSittingPostureWarnListener;
    }

    public void setOnSittingPostureWarnListener(OnSittingPostureWarnListener onSittingPostureWarnListener) {
        this.onSittingPostureWarnListener = onSittingPostureWarnListener;
    }

    /**
     * Callback for the dialog's only outcome, invoked on the UI thread from onClick for both the
     * confirm area and the close cross.
     */
    public interface OnSittingPostureWarnListener{
        /** 确定 */
        void Okay();
    }
}
