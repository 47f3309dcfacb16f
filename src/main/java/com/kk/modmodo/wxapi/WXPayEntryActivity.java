/*
 * Receives the result of a WeChat payment. onCreate binds an SDK API object to the app ID and
 * hands it the launch intent, and onNewIntent does the same for later intents. The SDK then calls
 * onResp with the result code. On success a shared static flag picks between the evaluation dialog
 * and the main screen; failure, cancel and other codes show a toast and close.
 */
package com.kk.modmodo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.personal.WorkAdmireEvalDialog;
import com.kk.utils.Constants;
import com.kk.utils.ToolToast;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	public static final String tag = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
    	// Created before handleIntent, and onNewIntent reuses this same field.
    	api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        api.handleIntent(getIntent(), this);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newer intent rather than the launch
		// one.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("WXPayEntryActivity", "微信支付回调返回errCode=    "+resp.errCode);
		switch (resp.errCode) {
			case 0://支付成功
				ToolToast.showShort("支付成功");
                // Only the dialog path leaves this activity open; every other branch ends in
                // finish.
                if(Constants.admireFlag){
                    WorkAdmireEvalDialog workAdmireEvalDialog = new WorkAdmireEvalDialog(this , false);
                    workAdmireEvalDialog.show();
                }else {
                    back();
                }
				break;
			case -1://支付失败
				ToolToast.showShort("支付失败");
				finish();
				break;
			case -2://支付取消
				ToolToast.showShort("支付取消");
				finish();
				break;
			default:
				ToolToast.showShort("失败");
				setResult(RESULT_OK);
				finish();
				break;
		}
	}

    private void back() {
        Intent mainIntent = new Intent(this , NMainActivity.class);
        startActivity(mainIntent);
        // Called right after startActivity so the push-right animations replace the default
        // transition.
        overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
        finish();
    }
}
