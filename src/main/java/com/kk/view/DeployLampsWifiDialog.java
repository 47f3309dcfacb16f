/*
 * A dialog that plays two animated GIFs from the app assets in sequence and forwards its confirm
 * button to a listener. The constructor shows deploy_wifi_1.gif, preloads deploy_wifi_2.gif into a
 * hidden view and posts message 101 with a 3000 ms delay. The handler then swaps the two views.
 * dismiss removes a pending 101 so the swap cannot run after the dialog is closed. The content and
 * result views are public fields so that callers can change what is shown.
 */
package com.kk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.kk.modmodo.R;

/**
 * 部署台灯修改WiFi弹窗
 */
public class DeployLampsWifiDialog extends Dialog implements View.OnClickListener {

    private OnDeployWifiClickListener onDeployWifiClickListener;
    private Context mContext;

    /**
     * All of these are assigned in the constructor. This class never changes rl_content_succeed,
     * rl_content_fail, rl_content_deploy_view, tv_confirm_text or iv_deploy_gif2, so callers are
     * responsible for them.
     */
    public RelativeLayout rlConfirm;
    public TextView tv_confirm_text;

    public RelativeLayout rl_content_deploy_view;
    public RelativeLayout rl_content_succeed;
    public RelativeLayout rl_content_fail;
    public ImageView iv_deploy_gif0;
    public ImageView iv_deploy_gif1;
    public ImageView iv_deploy_gif2;

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the dialog, so the
     * dialog must be created on a thread that has one, normally the main thread, and message 101
     * is handled there.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    iv_deploy_gif0.setVisibility(View.GONE);
                    iv_deploy_gif1.setVisibility(View.VISIBLE);
                    // Hides the first GIF, reveals the second and loads deploy_wifi_2.gif into it
                    // again. This runs only once, because 101 is never re-posted.
                    Glide.with(mContext).load("file:///android_asset/deploy_wifi_2.gif").apply(options).into(iv_deploy_gif1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Field initializers run in textual order before the constructor body, so options is already
     * set when the constructor passes it to Glide. DiskCacheStrategy.RESOURCE keeps the decoded
     * result in Glide's disk cache.
     */
    RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);

    public DeployLampsWifiDialog(Context context) {
        super(context, R.style.myDialog);
        setContentView(R.layout.deploy_lamps_wifi_view);
        mContext = context;
        //获取dialog的窗体
        Window dialogWindow = getWindow();
        //设置窗体大小
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //设置窗体位置屏幕居中
        dialogWindow.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);

        rlConfirm = (RelativeLayout) findViewById(R.id.rl_confirm);
        tv_confirm_text = (TextView) findViewById(R.id.tv_confirm_text);
        rl_content_deploy_view = (RelativeLayout) findViewById(R.id.rl_content_deploy_view);
        rl_content_succeed = (RelativeLayout) findViewById(R.id.rl_content_succeed);
        rl_content_fail = (RelativeLayout) findViewById(R.id.rl_content_fail);
        iv_deploy_gif0 = (ImageView) findViewById(R.id.iv_deploy_gif0);
        iv_deploy_gif1 = (ImageView) findViewById(R.id.iv_deploy_gif1);
        iv_deploy_gif2 = (ImageView) findViewById(R.id.iv_deploy_gif2);

        // The starting state is the first GIF visible and the second gone.
        iv_deploy_gif0.setVisibility(View.VISIBLE);
        iv_deploy_gif1.setVisibility(View.GONE);
        // The second GIF is loaded while its view is hidden, so it already has content when the
        // swap makes it visible.
        Glide.with(mContext).load("file:///android_asset/deploy_wifi_2.gif").apply(options).into(iv_deploy_gif1);
        // Timeline: at 0 ms deploy_wifi_1 plays in iv_deploy_gif0, and at 3000 ms iv_deploy_gif1
        // takes its place. Only the constructor posts 101, so showing the dialog again after
        // dismiss does not restart the sequence.
        uiHandler.sendEmptyMessageDelayed(101, 3000);

        Glide.with(mContext).load("file:///android_asset/deploy_wifi_1.gif").apply(options).into(iv_deploy_gif0);

        rlConfirm.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_confirm:
                // The listener must be set before the tap. confirm does not close the dialog.
                onDeployWifiClickListener.confirm();
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Dismissing before the 3 s mark drops the swap entirely, so the second GIF is never
        // shown.
        uiHandler.removeMessages(101);
    }

    public OnDeployWifiClickListener getOnDeployWifiClickListener() {
        return onDeployWifiClickListener;
    }

    public void setOnDeployWifiClickListener(OnDeployWifiClickListener onDeployWifiClickListener) {
        this.onDeployWifiClickListener = onDeployWifiClickListener;
    }

    //点击事件回调的接口
    public interface OnDeployWifiClickListener {
        void confirm();
    }
}
