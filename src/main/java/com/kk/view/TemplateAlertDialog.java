/*
 * Builds a centered template popup from the task inside a PopWindowTaks entry: a title, body text,
 * a title image loaded with Glide, and either one button or a cancel/submit pair, chosen by the
 * task's button count. Button labels come from the task's Btn1 and Btn2. Each tap is reported to
 * OnTemplateAlertClickListener along with the matching button object, which leaves any action, and
 * closing the dialog, to that listener.
 */
package com.kk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kk.bean.PopWindowTaks;
import com.kk.bean.Task;
import com.kk.modmodo.R;

/* 模板弹窗 */
public class TemplateAlertDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private PopWindowTaks.Content.Tasks tasks;
	private Task task;
	private RelativeLayout rl_button_one;
	private LinearLayout ll_button_tow;
	private TextView tv_button_one;
	private TextView tvSubmit,tvCancel,tv_title,tv_content;
	private ImageView imageView,iv_default_iamgeview;


	public TemplateAlertDialog(Context context, PopWindowTaks.Content.Tasks
							 tasks) {
		super(context, R.style.myDialog);
		setContentView(R.layout.template_alert_dialog);
		mContext = context;
		this.tasks = tasks;
		//获得窗体对象
		Window dialogWindow = getWindow();
		//将属性设置给窗体对象
		dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		//让窗体显示在中央
		dialogWindow.setGravity(Gravity.CENTER);
		//点击外部时可关闭
		setCanceledOnTouchOutside(true);
		// The whole layout is driven by this task, so tasks and its task must be non-null when the
		// dialog is built.
		task = tasks.getTask();
		rl_button_one = (RelativeLayout) findViewById(R.id.rl_button_one);
		ll_button_tow = (LinearLayout) findViewById(R.id.ll_button_tow);
		// A count of exactly 1 shows the single button, labelled from Btn1. Any other count,
		// including 0, shows the pair and reads both Btn1 and Btn2, so Btn2 must be present in
		// that case.
		if (task.getBtnCount() == 1) {
			rl_button_one.setVisibility(View.VISIBLE);
			ll_button_tow.setVisibility(View.GONE);
			rl_button_one.setOnClickListener(this);
			tv_button_one = (TextView) findViewById(R.id.tv_button_one);
			tv_button_one.setText(task.getBtn1().getName());
		} else {
			rl_button_one.setVisibility(View.GONE);
			ll_button_tow.setVisibility(View.VISIBLE);
			findViewById(R.id.rl_cancel).setOnClickListener(this);
			findViewById(R.id.rl_submit).setOnClickListener(this);
			tvCancel = (TextView) findViewById(R.id.tv_cancel);
			tvSubmit = (TextView) findViewById(R.id.tv_submit);
			tvCancel.setText(task.getBtn1().getName());
			tvSubmit.setText(task.getBtn2().getName());
		}
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		imageView = (ImageView) findViewById(R.id.iv_iamgeview);
		//默认图
		iv_default_iamgeview = (ImageView) findViewById(R.id.iv_default_iamgeview);
		tv_title.setText(task.getTitle());
		tv_content.setText(task.getContent());
		//imgUrl
		Glide.with(mContext).load(task.getTitleImg().getUrl().toString()).into(imageView);

	}

	@Override
	public void onClick(View v) {
        // Cancel reports Btn1, submit reports Btn2 and the single button reports Btn1. The dialog
        // does not dismiss itself, and a listener must be set before any button is tapped, because
        // it is called without a null check.
        switch (v.getId()) {
            case R.id.rl_cancel:
                //取消
                onTemplateAlertClickListener.templateCancel(task.getBtn1());
                break;
            case R.id.rl_submit:
                onTemplateAlertClickListener.templateSubmit(task.getBtn2());
			break;
			case R.id.rl_button_one:
				onTemplateAlertClickListener.templateBtnOne(task.getBtn1());
				break;
		}
	}

	private OnTemplateAlertClickListener onTemplateAlertClickListener;

	public OnTemplateAlertClickListener getOnTemplateAlertClickListener() {
		return onTemplateAlertClickListener;
	}

	public void setOnTemplateAlertClickListener(OnTemplateAlertClickListener onTemplateAlertClickListener) {
		this.onTemplateAlertClickListener = onTemplateAlertClickListener;
	}

	/**
	 * Callbacks for the three buttons; which of them can fire depends on the button count chosen
	 * in the constructor.
	 */
	public interface OnTemplateAlertClickListener {
		void templateCancel(Task.Btn1 btn1);

		void templateSubmit(Task.Btn2 btn2);

		void templateBtnOne(Task.Btn1 btn1);
	}

}
