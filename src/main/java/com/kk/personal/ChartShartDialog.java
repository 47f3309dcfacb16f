/*
 * Previews a chart bitmap in a full-width dialog pinned to the top of the screen, and hands that
 * bitmap to an OnShareListener when the share text is tapped. The back text only closes the
 * dialog. Sharing leaves the dialog open, so the listener decides whether to dismiss it.
 */
package com.kk.personal;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.kk.modmodo.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * the dialog of chart share
 */
public class ChartShartDialog extends Dialog implements View.OnClickListener {

	private ImageView iv_chart_share;
	private Context mContext;
	private TextView tv_back_share_chart;
	private TextView tv_share_chart;
	private Bitmap mBitmap;
	private OnShareListener onShareListener;
	private String shareText;
	private String shareTitle;
	private UMShareListener umShareListener;
	private SHARE_MEDIA[] displaylist;

	public ChartShartDialog(Context context, String shareTitle,String shareText, Bitmap bitmap) {
		super(context, R.style.myDialog);
		setContentView(R.layout.chart_share_dialog);
		
		Window dialogWindow = getWindow();
		dialogWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialogWindow.setGravity(Gravity.TOP);
		setCanceledOnTouchOutside(true);
		
		mContext = context;
		mBitmap = bitmap;
		this.shareText = shareText;
		this.shareTitle = shareTitle;
		
		iv_chart_share = (ImageView)findViewById(R.id.iv_chart_share);
		// The same bitmap object shown here is later passed to shareChart.
		iv_chart_share.setImageBitmap(mBitmap);
		
		tv_back_share_chart = (TextView) findViewById(R.id.tv_back_share_chart);
		tv_back_share_chart.setOnClickListener(this);
		
		tv_share_chart = (TextView) findViewById(R.id.tv_share_chart);
		tv_share_chart.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back_share_chart:
			
			dismiss();
			break;

		case R.id.tv_share_chart:
	
			// The listener must be set before this button is tapped, because it is called without
			// a check.
			onShareListener.shareChart(mBitmap); //进行分享
			
			break;

		default:
			break;
		}
	}

	public OnShareListener getOnShareListener() {
		return onShareListener;
	}

	public void setOnShareListener(OnShareListener onShareListener) {
		this.onShareListener = onShareListener;
	}

	/**
	 * Implemented by the screen that owns the chart; it receives the bitmap shown in the preview.
	 */
	public interface OnShareListener {
		
		public void shareChart(Bitmap bitmap);

	}
}
