/*
 * Asks the user to confirm unbinding the lamp named by the stored "code_name" tag and shows that
 * name in the message. Cancel only closes the dialog. The unbind row closes it and then calls
 * UnbindClick.unbindNow(), which must be set through setUnbindClick first.
 */
package com.kk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.kk.modmodo.R;
import com.kk.utils.Tools;

public class UnbindLampDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private TextView message_unbind;
	/** 获取小孩的名称*/
	private String babyName;

	public UnbindLampDialog(Context context) {
		super(context, R.style.myDialog);
		setContentView(R.layout.unbind_lamp_dialog);
		mContext = context;
		babyName = Tools.getTagString(getContext(), "code_name");
		Window dialogWindow = getWindow();
		dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogWindow.setGravity(Gravity.CENTER);
		setCanceledOnTouchOutside(true);
		findViewById(R.id.rl_cancel).setOnClickListener(this);
		findViewById(R.id.rl_unbind).setOnClickListener(this);

		message_unbind = (TextView) findViewById(R.id.tv_message_unbind);
		message_unbind.setText("即将解绑台灯：【" + babyName + "】\n解绑后可再次关联，数据不会丢失");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_cancel:
				dismiss();
				break;
			case R.id.rl_unbind:
				// Dismisses before calling back, so the dialog is already closing when unbindNow
				// runs.
				dismiss();
				unbindClick.unbindNow();
				break;
			default:
				break;
		}
	}

	private UnbindClick unbindClick;

	public UnbindClick getUnbindClick() {
		return unbindClick;
	}

	public void setUnbindClick(UnbindClick unbindClick) {
		this.unbindClick = unbindClick;
	}

	/**
	 * A single callback, fired only from the unbind row and never from cancel or an outside tap.
	 */
	public interface UnbindClick {
		void unbindNow();
	}
}
