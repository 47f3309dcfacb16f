/*
 * Lists the monthly-plan products for the current grade, lets the user pick one and a payment
 * channel, then creates an order on the server and hands it to WeChat Pay or Alipay. onCreateView
 * finds the views, builds the Handler and only then requests products, so every network reply
 * arrives at that one Handler and is told apart by its message code. The product reply fills the
 * list and preselects the first item. Row clicks update the shared listSelect flags and
 * selectProducts, and the pay button goes through ping(). An Alipay result comes back from a
 * worker thread as an SDK_PAY_FLAG message, and a success status returns to the main activity.
 */
package com.kk.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.kk.adapter.CommonAdapter;
import com.kk.adapter.ViewHolder;
import com.kk.bean.HomeworkProductsFull;
import com.kk.bean.PayResult;
import com.kk.bean.WxPayRespond;
import com.kk.engine.HomeworkProtocolDoc;
import com.kk.engine.MyAsyncHttpClient;
import com.kk.engine.PPPPayProtocolDoc;
import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.utils.Constants;
import com.kk.utils.Logger;
import com.kk.utils.ToolString;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;
import com.kk.view.PayRenewSucceedDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenMonthFragment extends Fragment implements View.OnClickListener {
    /**
     * Code of the message the Alipay worker thread posts back; the handler tells it apart from
     * 501, 104 and 888 only by this value, so it must stay different from them.
     */
    private static final int SDK_PAY_FLAG = 1;
    private Context mContext;
    private View mView;
    private ListView lv_sec;
    private LinearLayout ll_wechat;
    private LinearLayout ll_alipay;
    private TextView pay_sure_money;
    private ImageView iv_wx_ch;
    private ImageView iv_ali_ch;
    /**
     * Null until the first product reply; row clicks and initViewPage index into it with the same
     * positions as listSelect.
     */
    private List<HomeworkProductsFull.Content.Products> products;
    /**
     * Set before the single retry so that a second empty reply does not request again.
     */
    private boolean productsAskedAgain;
    /**
     * One flag per product at the same index, true for the chosen row; getView reads it to show
     * the check mark.
     */
    private List<Boolean> listSelect;
    /**
     * Supplied by whoever creates the fragment; when renewing, any zero entry makes the pay button
     * show a warning dialog before ordering.
     */
    private List<Integer> byMonth;
    private CommonAdapter<HomeworkProductsFull.Content.Products> adapter;
    /**
     * The product that ping() orders: the first product after loading, then whichever row was last
     * clicked.
     */
    private HomeworkProductsFull.Content.Products selectProducts;
    /**
     * True orders through WeChat and false through Alipay; it starts on WeChat until ll_alipay is
     * tapped.
     */
    private boolean wxFlag = true;
    private Handler mHandler;
    private int uid;
    private int grade;

    public OpenMonthFragment(List<Integer> byMonth) {
        this.byMonth = byMonth;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mContext = getActivity();
        mView = new View(getActivity());
        mView.setLayoutParams(lp);
        mView = inflater.inflate(R.layout.open_month_fragment, null);
        // Order matters: the handler refers to views found here, and initData passes the handler
        // to the request, so it must exist before the request is sent.
        initViewAndListener();
        initHandler();
        initData();
        return mView;
    }

    private void initData() {
        listSelect = new ArrayList<>();
        uid = Tools.getTagInt(mContext, "Uid");
        grade = Constants.GRADE_ID;
        // The request runs asynchronously; its reply comes back to mHandler as a 501 message or,
        // on failure, a 104 message.
        HomeworkProtocolDoc.getProductsFull(MyAsyncHttpClient.getInstance(), grade, mHandler);

    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // Created on the main thread inside onCreateView, so handleMessage runs there and may
        // touch views, including when the Alipay thread posts its result.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // product list loaded
                    case 501:
                        // The reply body arrives as a JSON string under the "ProductsFull" key and
                        // is mapped onto the bean with Gson.
                        String ProductsFull = msg.getData().getString("ProductsFull");
                        HomeworkProductsFull productsFull = new Gson().fromJson(ProductsFull, HomeworkProductsFull.class);
                        // A non-zero errorCode is ignored, so no list appears. A zero code with an
                        // empty or missing list asks once more for the same grade; a second empty
                        // reply leaves the list empty.
                        if (productsFull.getErrorCode() == 0) {
                            products = productsFull.getContent().getProducts();
                            if (products == null || products.size() <= 0) {
                                if (!productsAskedAgain) {
                                    productsAskedAgain = true;
                                    HomeworkProtocolDoc.getProductsFull(MyAsyncHttpClient.getInstance(), grade, mHandler);
                                }
                            } else {
                                selectProducts = products.get(0);
                                // Label price is amount / 100 times the discount ratio, passed
                                // through ToolString.delZero; for example amount 3000 and ratio
                                // 0.5 give 30 * 0.5 = 15.0.
                                pay_sure_money.setText("确认支付 ¥" + ToolString.delZero(selectProducts.getAmount() / 100 * selectProducts.getRatio().doubleValue()));
                                // Builds the list only now, after selectProducts is set, so the
                                // preselected first row and the label agree.
                                initViewPage(products);
                            }
                        }
                        break;
                    // request failed
                    case 104:
                        // The failure text arrives under "errorMessage" and is shown as a short
                        // toast.
                        String errorMessage = msg.getData().getString("errorMessage");
                        ToolToast.showShort(errorMessage);
                        break;
                    // order created
                    case 888:
                        // The branch follows the key the reply arrives under ("WX" or "AL"), which
                        // matches the channel that the order was sent with.
                        if (msg.getData().containsKey("WX")) {
                            // The WeChat reply is JSON under "WX"; with error code 0 its content
                            // goes straight to sendPayRequest, otherwise a toast shows the code.
                            String AL = msg.getData().getString("WX");
                            WxPayRespond wxPayRespond = new Gson().fromJson(AL, WxPayRespond.class);
                            if (wxPayRespond.getErrorCode() == 0) {
                                WxPayRespond.ContentBean contentBean = wxPayRespond.getContent();
                                sendPayRequest(contentBean);
                                Constants.admireFlag = false;
                            } else {
                                ToolToast.showShort("订单生成失败" + wxPayRespond.getErrorCode());
                            }
                        } else {
                            String AL = msg.getData().getString("AL");
                            try {
                                // The Alipay reply is read with org.json; optInt returns 0 when
                                // "errorCode" is absent, so a reply without that field takes the
                                // success branch.
                                JSONObject json = new JSONObject(AL);
                                if (json.optInt("errorCode") == 0) {
                                    JSONObject content = json.optJSONObject("content");
                                    final String signedOrderStr = content.optString("signedOrderStr");
                                    Runnable payRunnable = new Runnable() {

                                        @Override
                                        public void run() {
                                            // payV2 blocks until the user leaves the Alipay
                                            // screen, which is why it runs on a new thread; the
                                            // true argument asks the SDK to show its loading
                                            // indicator.
                                            PayTask alipay = new PayTask(getActivity());
                                            Map<String, String> result = alipay.payV2(signedOrderStr, true);
                                            Log.i("msp", result.toString());

                                            // The result map is posted back as SDK_PAY_FLAG so
                                            // that toasts and navigation happen on the main
                                            // thread.
                                            Message msg = new Message();
                                            msg.what = SDK_PAY_FLAG;
                                            msg.obj = result;
                                            mHandler.sendMessage(msg);
                                        }
                                    };

                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();
                                } else {
                                    ToolToast.showShort("订单生成失败" + json.optInt("errorCode"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case SDK_PAY_FLAG:
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        /**
                         * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                         */
                        String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                        // Only status "9000" counts as success here; every other status, including
                        // the user cancelling, shows the failure toast.
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                            ToolToast.showShort("支付成功");
                            // After a reported success the user is sent back to the main activity
                            // and this screen's activity is closed.
                            back();
                        } else {
                            // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                            ToolToast.showShort("支付失败");
                        }
                        break;
                }
            }
        };
    }

    private void initViewPage(final List<HomeworkProductsFull.Content.Products> products) {
        // Exactly the first flag is true, matching selectProducts = products.get(0) in the
        // handler.
        for (int i = 0; i < products.size(); i++) {
            if (i == 0) {
                listSelect.add(true);
            } else {
                listSelect.add(false);
            }
        }

        // convert is left empty because getView is overridden and fills each row itself.
        adapter = new CommonAdapter<HomeworkProductsFull.Content.Products>(mContext, products, R.layout.open_sec_item) {
            @Override
            public void convert(ViewHolder helper, HomeworkProductsFull.Content.Products item) {

            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each call inflates a fresh row instead of reusing convertView, so a check mark
                // shown for one row never carries over to another.
                View view = mInflater.inflate(R.layout.open_sec_item, null);
                HomeworkProductsFull.Content.Products product = products.get(position);
                ImageView selectOpen = (ImageView) view.findViewById(R.id.iv_select_open);
                TextView tv_open_item = (TextView) view.findViewById(R.id.tv_open_item);
                TextView tv_count_date = (TextView) view.findViewById(R.id.tv_count_date);
                TextView real_price = (TextView) view.findViewById(R.id.real_price);
                TextView original_price = (TextView) view.findViewById(R.id.original_price);
                tv_open_item.setText("包月卡" + "×" + product.getEffeDays());
                // The original price is amount / 100, drawn struck through; the real price beside
                // it uses the same formula as the pay label.
                original_price.setText(product.getAmount() / 100 + "");
                real_price.setText(ToolString.delZero(product.getAmount() / 100 * product.getRatio().doubleValue()));
                original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                // The check mark is only ever made visible here; unselected rows keep the
                // visibility the row layout gives it.
                if (listSelect.get(position)) {
                    selectOpen.setVisibility(View.VISIBLE);
                }
                // Rows 0 to 3 show an expiry from ToolString.getMonth with 1, 3, 6 and 12; row 0
                // also hides its original price, and rows after 3 keep the layout's default text.
                if (position == 0) {
                    tv_count_date.setText("(" + product.getEffeDays() + "天，有效期至" + ToolString.getMonth(1) + ")");
                    original_price.setVisibility(View.GONE);
                } else if (position == 1) {
                    tv_count_date.setText("(" + product.getEffeDays() + "天，有效期至" + ToolString.getMonth(3) + ")");
                } else if (position == 2) {
                    tv_count_date.setText("(" + product.getEffeDays() + "天，有效期至" + ToolString.getMonth(6) + ")");
                } else if (position == 3) {
                    tv_count_date.setText("(" + product.getEffeDays() + "天，有效期至" + ToolString.getMonth(12) + ")");
                }
                return view;
            }
        };

        lv_sec.setAdapter(adapter);
    }

    private void initViewAndListener() {
        lv_sec = (ListView) mView.findViewById(R.id.lv_sec);
        ll_wechat = (LinearLayout) mView.findViewById(R.id.ll_wechat);
        ll_alipay = (LinearLayout) mView.findViewById(R.id.ll_alipay);
        pay_sure_money = (TextView) mView.findViewById(R.id.pay_sure_money);
        ll_wechat.setOnClickListener(this);
        ll_alipay.setOnClickListener(this);
        pay_sure_money.setOnClickListener(this);
        iv_wx_ch = (ImageView) mView.findViewById(R.id.iv_wx_ch);
        iv_ali_ch = (ImageView) mView.findViewById(R.id.iv_ali_ch);
        lv_sec.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rebuilds the flags so that only index i is true; for example clicking row 2 of
                // four gives false, false, true, false.
                listSelect.clear();
                for (int x = 0; x < products.size(); x++) {
                    if (x == i) {
                        listSelect.add(true);
                    } else {
                        listSelect.add(false);
                    }
                }
                selectProducts = null;
                selectProducts = products.get(i);
                // Recomputes the pay label for the clicked product, and notifyDataSetChanged
                // redraws every row so the check mark moves.
                pay_sure_money.setText("确认支付 ¥" + ToolString.delZero(selectProducts.getAmount() / 100 * selectProducts.getRatio().doubleValue()));
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Choosing a channel only swaps the two check icons and wxFlag; no request is sent
            // until the pay button is pressed.
            case R.id.ll_wechat:
                iv_wx_ch.setVisibility(View.VISIBLE);
                iv_ali_ch.setVisibility(View.GONE);
                wxFlag = true;
                break;
            case R.id.ll_alipay:
                iv_wx_ch.setVisibility(View.GONE);
                iv_ali_ch.setVisibility(View.VISIBLE);
                wxFlag = false;
                break;
            case R.id.pay_sure_money:
                boolean isSec = false;
                String warn_re = "选购包月卡后，提交作业时将会优先使用包月服务提交，您当前尚有剩余的批改券，请您留意批改券过期时间。";
                // The dialog is built on every pay click, and its okay() starts the same order as
                // a direct ping().
                final PayRenewSucceedDialog dialog = new PayRenewSucceedDialog(mContext, warn_re);
                dialog.setOnRenewPaySucceedClickListener(new PayRenewSucceedDialog.onRenewPaySucceedClickListener() {
                    @Override
                    public void okay() {
                        ping();
                    }
                });
                // Outside renewal the order starts at once. When renewing, any zero in byMonth
                // shows the dialog: [3, 0] stops at index 1 and shows it, while [2, 5] or an empty
                // list leave isSec false and order directly.
                if (Constants.isReNew) {
                    for (int i = 0; i < byMonth.size(); i++) {
                        if (byMonth.get(i) == 0) {
                            isSec = true;
                            break;
                        } else {
                            isSec = false;
                            Logger.info("noSec " + isSec + "..." + i);
                        }
                    }
                    if (isSec) {
                        dialog.show();
                    } else {
                        ping();
                    }
                } else {
                    ping();
                }
                break;
        }
    }

    private void ping() {
        // The order uses the selected product's id, the saved uid and the channel string "wx" or
        // "alipay"; the server reply comes back as message 888.
        int productId = selectProducts.getId();
        if (wxFlag) {
            PPPPayProtocolDoc.getHwBuyFull(MyAsyncHttpClient.getInstance(), uid, productId, "wx", mHandler);
        } else {
            PPPPayProtocolDoc.getHwBuyFull(MyAsyncHttpClient.getInstance(), uid, productId, "alipay", mHandler);
        }
    }


    /**
     * Copies the server-signed fields unchanged into a WeChat PayReq, turning the timestamp into a
     * string by concatenation.
     */
    public void sendPayRequest(WxPayRespond.ContentBean weiXinBean) {
        PayReq req = new PayReq();
        req.appId = weiXinBean.getAppid();//AppId
        req.partnerId = weiXinBean.getPartnerid();//商户号
        req.prepayId = weiXinBean.getPrepayid();//预支付交易会话ID
        req.nonceStr = weiXinBean.getNoncestr();//随机字符串
        req.timeStamp = "" + weiXinBean.getTimestamp();//时间戳
        req.packageValue = weiXinBean.getPackageX();//扩展字段
        req.sign = weiXinBean.getSign();//签名

        // sendReq hands the request to the WeChat app; this fragment gets no callback for the
        // WeChat payment outcome.
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, Constants.APP_ID);
        api.sendReq(req);
    }

    /**
     * Opens the main activity with a slide animation and finishes the host activity so that
     * pressing back does not return to the payment screen.
     */
    private void back() {
        Intent intent = new Intent(mContext, NMainActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        getActivity().finish();
    }
}
