/*
 * Shows a centered, wrap-sized dialog with a name field and two buttons, and reports the result
 * through OnButtonClickListener instead of acting on it. The done button calls done() at once,
 * while the sure button passes the trimmed text to sure() only when it is at least two characters
 * long. Neither button dismisses the dialog, so the listener must be set before the dialog is
 * shown, and it decides when to close it.
 */
package com.kk.personal;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.kk.modmodo.R;
import com.kk.utils.ToolToast;

/**
 * the dialog of change head name  
 */
public class BabyHeadNameDialog extends Dialog implements View.OnClickListener {

    private EditText etHeadName;
    private OnButtonClickListener onButtonClickListener;
	
	public BabyHeadNameDialog(Context context) {
		super(context, R.style.myDialog);
		
		setContentView(R.layout.head_name_dialog);
		
	    etHeadName = (EditText) findViewById(R.id.et_name_update);
		
		Window dialogWindow = getWindow();
		
		dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
		dialogWindow.setGravity(Gravity.CENTER);
		
		setCanceledOnTouchOutside(true);
		
		findViewById(R.id.rl_name_update_done).setOnClickListener(this);
		
		findViewById(R.id.rl_name_update_sure).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_name_update_done:
			
			onButtonClickListener.done();
			
			break;
			
		case R.id.rl_name_update_sure:
		    
			String headName = etHeadName.getText().toString().trim();
			// Length is measured after trimming, so " a " becomes "a" with length 1: the warning
			// toast is shown and sure() is not called.
			if(headName.length() < 2) {
				ToolToast.showShort("昵称不能少于两个字");
			} else {
				
				onButtonClickListener.sure(headName);
			}
		
			break;

		default:
			break;
		}

	}
	
	

	/**
	 * @return the onButtonClickListener
	 */
	public OnButtonClickListener getOnButtonClickListener() {
		return onButtonClickListener;
	}



	/**
	 * @param onButtonClickListener the onButtonClickListener to set
	 */
	public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
		this.onButtonClickListener = onButtonClickListener;
	}



	public interface OnButtonClickListener {
		
		void done();
		
		void sure(String headName);
	}
}
