/*
 * Lets the user redeem a ten-character exchange code, either typed or passed in through the
 * "exchangeNumber" intent extra, and mirrors it into ten single-character boxes with two underline
 * sets per slot. onCreate reads the extra and the stored "Uid", builds the views in initView,
 * wires clicks in initListener and only then creates uiHandler; the submit click reads uiHandler
 * when tapped, so it is set before any tap can use it. A code of ten or more characters is sent
 * with getCouponExchangeFul and uiHandler, whose 104, 404 and 889 messages produce toasts or, on
 * errorCode 0, switch to NMainActivity. The back button, the back key and the scan icon each start
 * another activity and finish this one.
 */
package com.kk.chart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kk.engine.MyAsyncHttpClient;
import com.kk.engine.PPPPayProtocolDoc;
import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.modmodo.wifi.MipcaActivityCapture;
import com.kk.utils.Constants;
import com.kk.utils.Logger;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class UseExchangeActivity extends Activity {
    private ImageView iv_left_goback;
    private TextView tvTltleText;
    private Context mContext;
    private RelativeLayout rl_right_image_view;
    private ImageView tv_right_image;
    private EditText et_exchange_number;
    private TextView tv0, tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9;
    /**
     * The ten character boxes in order; box i shows character i of the code.
     */
    private TextView[] tvView;
    private View line0, line1, line2, line3, line4, line5, line6, line7, line8, line9;
    private View line00, line11, line22, line33, line44, line55, line66, line77, line88, line99;
    /**
     * Two parallel underline sets, one entry per slot; every refresh in this class shows exactly
     * one of lineView[i] and lineView1[i] for each index.
     */
    private View[] lineView;
    private View[] lineView1;
    private InputMethodManager imm;
    private LinearLayout ll_exchange;
    private Handler uiHandler;

    private int userId;
    /**
     * Code from the launching intent; null or empty skips the prefill in initView.
     */
    private String exchangeNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.use_exchange_activity);

        mContext = this;

        exchangeNumber = getIntent().getStringExtra("exchangeNumber");

        //用户ID
        userId = Tools.getTagInt(mContext, "Uid");

        initView();
        initListener();

        initHandler();
    }


    private void initHandler() {
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // 104 shows the errorMessage string from the message data as is.
                    case 104:
                        String errorMsg = msg.getData().getString("errorMessage");
                        ToolToast.showShort(errorMsg);
                        break;
                    // 404 only toasts for errorCode -2015; any other code is dropped without
                    // feedback.
                    case 404:
                        int errorCode = msg.getData().getInt("errorCode");
                        if (errorCode == -2015) {
                            ToolToast.showShort("兑换码错误，请重新输入");
                        }
                        break;
                    // 889 carries the raw reply as a JSON string, and errorCode 0 is success.
                    // optInt returns 0 when the key is absent, so a reply without errorCode also
                    // takes the success path; text that fails to parse lands in the catch and
                    // shows the wrong-code toast.
                    case 889:
                        String couponExchangeFul = msg.getData().getString("couponExchangeFul");
                        try {
                            JSONObject jsonObject = new JSONObject(couponExchangeFul);
                            int errorCode1 = jsonObject.optInt("errorCode");
                            if (errorCode1 == 0) {
                                ToolToast.showShort("兑换成功");

                                // Shared static flag raised on success, set before NMainActivity
                                // is started.
                                Constants.PaySucceeFlag = true;

                                Intent intent = new Intent(mContext, NMainActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                finish();
                            } else {
                                ToolToast.showShort("兑换码错误，请重新输入");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToolToast.showShort("兑换码错误，请重新输入");
                        }
                        break;

                }
            }
        };
    }


    /**
     * Removes queued messages of the three handled types, so a reply still waiting in the queue
     * cannot toast or start NMainActivity after this activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uiHandler != null) {
            uiHandler.removeMessages(404);
            uiHandler.removeMessages(104);
            uiHandler.removeMessages(889);

        }
    }

    /**
     * Looks up all views, raises the keyboard, prefills from exchangeNumber, and then attaches the
     * watcher that keeps the boxes in step with et_exchange_number.
     */
    private void initView() {
        iv_left_goback = (ImageView) findViewById(R.id.iv_left_goback);
        tvTltleText = (TextView) findViewById(R.id.tv_title);
        tvTltleText.setVisibility(View.VISIBLE);
        tvTltleText.setText("兑换");
        rl_right_image_view = (RelativeLayout) findViewById(R.id.rl_right_image_view);
        rl_right_image_view.setVisibility(View.VISIBLE);
        tv_right_image = (ImageView) findViewById(R.id.tv_right_image);
        tv_right_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.scan_icon));

        et_exchange_number = (EditText) findViewById(R.id.et_exchange_number);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard up so typing can start at once.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        tv0 = (TextView) findViewById(R.id.tv_0);
        tv1 = (TextView) findViewById(R.id.tv_1);
        tv2 = (TextView) findViewById(R.id.tv_2);
        tv3 = (TextView) findViewById(R.id.tv_3);
        tv4 = (TextView) findViewById(R.id.tv_4);
        tv5 = (TextView) findViewById(R.id.tv_5);
        tv6 = (TextView) findViewById(R.id.tv_6);
        tv7 = (TextView) findViewById(R.id.tv_7);
        tv8 = (TextView) findViewById(R.id.tv_8);
        tv9 = (TextView) findViewById(R.id.tv_9);

        tvView = new TextView[]{tv0, tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9};

        line0 = (View) findViewById(R.id.line0);
        line1 = (View) findViewById(R.id.line1);
        line2 = (View) findViewById(R.id.line2);
        line3 = (View) findViewById(R.id.line3);
        line4 = (View) findViewById(R.id.line4);
        line5 = (View) findViewById(R.id.line5);
        line6 = (View) findViewById(R.id.line6);
        line7 = (View) findViewById(R.id.line7);
        line8 = (View) findViewById(R.id.line8);
        line9 = (View) findViewById(R.id.line9);

        lineView = new View[]{line0, line1, line2, line3, line4, line5, line6, line7, line8, line9};

        line00 = (View) findViewById(R.id.line00);
        line11 = (View) findViewById(R.id.line11);
        line22 = (View) findViewById(R.id.line22);
        line33 = (View) findViewById(R.id.line33);
        line44 = (View) findViewById(R.id.line44);
        line55 = (View) findViewById(R.id.line55);
        line66 = (View) findViewById(R.id.line66);
        line77 = (View) findViewById(R.id.line77);
        line88 = (View) findViewById(R.id.line88);
        line99 = (View) findViewById(R.id.line99);

        lineView1 = new View[]{line00, line11, line22, line33, line44, line55, line66, line77, line88, line99};

        ll_exchange = (LinearLayout) findViewById(R.id.ll_exchange);


        // Prefill accepts exactly 10 characters only; any other non-empty length shows the
        // wrong-code toast and leaves the field empty.
        if (exchangeNumber != null && !exchangeNumber.equals("")) {
            if (exchangeNumber.length() == 10) {
                // The watcher is attached further down, so this setText does not trigger it; the
                // loop below fills the boxes by hand instead.
                et_exchange_number.setText(exchangeNumber);
                et_exchange_number.setSelection(exchangeNumber.length());

                // With the length fixed at 10, both inner conditions hold for every i, so each box
                // gets its character and lineView1 is shown in all ten slots.
                for (int i = 0; i < exchangeNumber.length(); i++) {
                    if (i <= (exchangeNumber.length() - 1)) {
                        tvView[i].setText("" + exchangeNumber.charAt(i));
                    } else {
                        tvView[i].setText("");
                    }
                    if (i <= exchangeNumber.length()) {
                        lineView1[i].setVisibility(View.VISIBLE);
                        lineView[i].setVisibility(View.GONE);
                    } else {
                        lineView[i].setVisibility(View.VISIBLE);
                        lineView1[i].setVisibility(View.GONE);
                    }
                }
                // Always true given the outer length check, so the yellow background is used.
                if (exchangeNumber.length() == 10) {
                    ll_exchange.setBackground(mContext.getResources().getDrawable(R.drawable.corner_yellow));
                } else {
                    ll_exchange.setBackground(mContext.getResources().getDrawable(R.drawable.corner_gray_exchange));
                }

            } else {
                ToolToast.showShort("兑换码错误，请重新输入");
            }

        }


        et_exchange_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Non-empty text: box i shows s.charAt(i) when i < length and is blanked
                // otherwise; lineView1 shows on slots 0 through length and lineView on the rest.
                // Example: "AB3" fills boxes 0-2, shows lineView1 on slots 0-3 and lineView on
                // slots 4-9.
                if (s.length() >= 1) {
                    // The bound is lineView.length (10), so text longer than ten characters fills
                    // only ten boxes and never indexes past the arrays.
                    for (int i = 0; i < lineView.length; i++) {
                        if (i <= (s.length() - 1)) {
                            tvView[i].setText("" + s.charAt(i));
                        } else {
                            tvView[i].setText("");
                        }
                        if (i <= s.length()) {
                            lineView1[i].setVisibility(View.VISIBLE);
                            lineView[i].setVisibility(View.GONE);
                        } else {
                            lineView[i].setVisibility(View.VISIBLE);
                            lineView1[i].setVisibility(View.GONE);
                        }
                    }

                    // Yellow only at exactly 10 characters; shorter or longer text gets the gray
                    // background.
                    if (s.length() == 10) {
                        ll_exchange.setBackground(mContext.getResources().getDrawable(R.drawable.corner_yellow));
                    } else {
                        ll_exchange.setBackground(mContext.getResources().getDrawable(R.drawable.corner_gray_exchange));
                    }
                } else {
                    // Empty text clears every box and leaves lineView1 only on slot 0.
                    for (int i = 0; i < lineView.length; i++) {
                        tvView[i].setText("");
                        if (i == 0) {
                            lineView1[i].setVisibility(View.VISIBLE);
                            lineView[i].setVisibility(View.GONE);
                        } else {
                            lineView[i].setVisibility(View.VISIBLE);
                            lineView1[i].setVisibility(View.GONE);
                        }
                    }

                    ll_exchange.setBackground(mContext.getResources().getDrawable(R.drawable.corner_gray_exchange));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initListener() {

        iv_left_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        rl_right_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before leaving for the scanner.
                imm.hideSoftInputFromWindow(et_exchange_number.getWindowToken(), 0);
                Intent mipcaIntent = new Intent(UseExchangeActivity.this, MipcaActivityCapture.class);
                // exchangeFlag true goes to the scanner, and this screen then finishes, so the
                // typed text is discarded.
                mipcaIntent.putExtra("exchangeFlag", true);
                startActivity(mipcaIntent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
            }
        });

        ll_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the edit field, not the boxes; empty and short input are rejected locally
                // with different toasts, and only ten or more characters reach the request, which
                // is given uiHandler.
                String couponId = et_exchange_number.getText().toString();
                Logger.info("兑换码:   " + couponId);
                if (couponId.equals("")) {
                    ToolToast.showShort("兑换码不能为空");
                } else {
                    if (couponId.length() < 10) {
                        ToolToast.showShort("请输入完整的兑换码");
                    } else {
                        //兑换
                        PPPPayProtocolDoc.getCouponExchangeFul(MyAsyncHttpClient.getInstance(), userId, couponId, uiHandler);
                    }
                }
            }
        });
    }


    /**
     * A back key-down is consumed and routed through goBack, so it opens OpenServerActivity
     * instead of the default back behaviour.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBack();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts OpenServerActivity with the slide-right animation and finishes; the keyboard is
     * hidden afterwards using the edit field's window token.
     */
    private void goBack() {
        Intent intent = new Intent(mContext, OpenServerActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
        imm.hideSoftInputFromWindow(et_exchange_number.getWindowToken(), 0);
    }

}
