/*
 * Lists purchasable products and starts a WeChat or Alipay payment for the chosen one.
 * onCreateView binds the views, builds the Handler and then requests the product list. Every
 * network reply and the Alipay result come back as messages to that one Handler, which fills the
 * list, preselects the first product and launches payment. The Handler, the row click listener and
 * the adapter share products, listSelect and selectProducts, which must stay aligned index for
 * index. wxFlag records the chosen channel and decides which order request ping() sends.
 */
package com.kk.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.kk.utils.ToolString;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenSecFragment extends Fragment implements View.OnClickListener {
    private View mView;
    private List<HomeworkProductsFull.Content.Products> products;
    /**
     * Guards the single retry in the 500 branch; it is never reset, so it holds for the whole life
     * of this fragment instance.
     */
    private boolean productsAskedAgain;
    /**
     * Selection flags parallel to products: entry i true means row i shows its check mark, and one
     * entry is true after each build.
     */
    private List<Boolean> listSelect;
    private CommonAdapter<HomeworkProductsFull.Content.Products> adapter;
    private LinearLayout ll_wechat;
    private LinearLayout ll_alipay;
    private TextView pay_sure_money;
    /**
     * Payment channel: true for WeChat, false for Alipay; it starts true, so WeChat is used unless
     * the Alipay row is tapped.
     */
    private boolean wxFlag = true;
    private ListView lv_sec;
    private ImageView iv_wx_ch;
    private ImageView iv_ali_ch;
    private int uid;
    private Context mContext;
    /**
     * The product that ping() orders; it stays null until the first non-empty product reply
     * arrives.
     */
    private HomeworkProductsFull.Content.Products selectProducts;
    /**
     * The what value that the Alipay thread posts back, matching the literal case 1 in the
     * handler.
     */
    private static final int SDK_PAY_FLAG = 1;

    private Handler mHandler;
    private int grade;
    private final List<Integer> byMonth;

    /**
     * A public no-argument constructor lets the framework recreate the fragment; it delegates with
     * an empty list.
     */
    public OpenSecFragment() {
        this(new ArrayList<Integer>());
    }

    public OpenSecFragment(List<Integer> byMonth) {
        this.byMonth = byMonth;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContext = getActivity();
        mView = new View(getActivity());
        mView.setLayoutParams(fl);
        mView = inflater.inflate(R.layout.open_sec_fragment, null);
        // Order matters: views and listeners first, then the Handler, because initData passes
        // mHandler to the request and needs it already built.
        initViewAndListener();
        initHandler();
        initData();
        return mView;
    }

    private void initData() {
        listSelect = new ArrayList<>();
        // Uid is read from stored tags, and grade is taken from Constants.GRADE_ID at creation
        // time.
        uid = Tools.getTagInt(mContext, "Uid");
        grade = Constants.GRADE_ID;
        // Asynchronous; the handler's 500 branch reads the reply under the key ProductFull.
        HomeworkProtocolDoc.getProductFull(MyAsyncHttpClient.getInstance(), uid, grade, mHandler);
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // 批改产品
                    case 500:
                        String productsFullStr = msg.getData().getString("ProductFull");
                        Gson gson = new Gson();
                        // A non-zero errorCode is dropped here without any message to the user.
                        HomeworkProductsFull productsFull = gson.fromJson(productsFullStr, HomeworkProductsFull.class);
                        if (0 == productsFull.getErrorCode()) {
                            products = productsFull.getContent().getProducts();
                            // An empty or missing product list sends the same request once more;
                            // a second empty reply leaves the list empty.
                            if (null == products || products.size() <= 0) {
                                //刷新购买批改产品列列表
                                if (!productsAskedAgain) {
                                    productsAskedAgain = true;
                                    HomeworkProtocolDoc.getProductFull(MyAsyncHttpClient.getInstance(), uid, grade, mHandler);
                                }
                            } else {
                                // The first product is preselected to match the true flag that
                                // initViewPage puts at index 0. The label is amount divided by 100
                                // times ratio, so amount 3000 with ratio 0.5 gives 30 × 0.5 = 15,
                                // then passed through ToolString.delZero.
                                selectProducts = products.get(0);
                                pay_sure_money.setText("确认支付 ¥" + ToolString.delZero((selectProducts.getAmount() / 100) *
                                        selectProducts.getRatio().doubleValue()
                                ));
                                initViewPage(products);
                            }
                        }
                        break;
                    //下单返回参数
                    case 888:
                        // The branch follows the key the reply arrives under, which matches
                        // the channel that ping() sent.
                        if (msg.getData().containsKey("WX")) {
                            String hwBuyFull = msg.getData().getString("WX");
                            WxPayRespond wxPayRespond = new Gson().fromJson(hwBuyFull, WxPayRespond.class);
                            if (wxPayRespond.getErrorCode() == 0) {
                                Constants.admireFlag = false;
                                sendPayRequest(wxPayRespond.getContent());
                            } else {
                                ToolToast.showShort("订单生成失败" + wxPayRespond.getErrorCode());
                            }
                        } else {//支付宝支付
                            String hwBuyFull = msg.getData().getString("AL");
                            try {
                                JSONObject json = new JSONObject(hwBuyFull);
                                if (json.optInt("errorCode") == 0) {
                                    JSONObject content = json.optJSONObject("content");
                                    // The server-signed order string is passed to the Alipay SDK
                                    // as received.
                                    final String signedOrderStr = content.optString("signedOrderStr");
                                    Runnable payRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            // payV2 blocks until the user completes or leaves the
                                            // Alipay screen, which is why it runs on a separate
                                            // thread rather than the main thread.
                                            PayTask alipay = new PayTask(getActivity());
                                            Map<String, String> result = alipay.payV2(signedOrderStr, true);
                                            Log.i("msp", result.toString());

                                            // The result map goes back to the main thread through
                                            // mHandler and lands in case 1 because SDK_PAY_FLAG is
                                            // 1.
                                            Message msg = new Message();
                                            msg.what = SDK_PAY_FLAG;
                                            msg.obj = result;
                                            mHandler.sendMessage(msg);
                                        }
                                    };
                                    // 在子线程中调用支付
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
                    case 1:
                        // PayResult wraps the SDK map; only resultStatus decides the outcome here.
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        String resultInfo = payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            ToolToast.showShort("支付成功");
                            // On success back() leaves this screen; a failure keeps the user on
                            // the list to try again.
                            back();
                        } else {
                            ToolToast.showShort("支付失败");
                        }
                        break;
                    //提示异常
                    case 104:
                        String errorMsg = msg.getData().getString("errorMessage");
                        ToolToast.showShort(errorMsg);
                        break;
                }
            }
        };
    }

    private void initViewPage(List<HomeworkProductsFull.Content.Products> products) {
        // Builds one flag per product with only index 0 true, mirroring the preselected
        // selectProducts. Flags are appended, so this expects listSelect to be empty, as initData
        // leaves it.
        for (int i = 0; i < products.size(); i++) {
            if (i == 0) {
                listSelect.add(true);
            } else {
                listSelect.add(false);
            }
        }

        adapter = new CommonAdapter<HomeworkProductsFull.Content.Products>(mContext, products, R.layout.open_sec_item) {
            @Override
            public void convert(ViewHolder helper, HomeworkProductsFull.Content.Products item) {

            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row is inflated on every call and convertView is ignored. Since no row is
                // reused, the check mark only has to be made visible for the selected row and
                // otherwise keeps the layout default.
                View view = mInflater.inflate(R.layout.open_sec_item, null);
                HomeworkProductsFull.Content.Products productsBean = products.get(position);
                ImageView selectOpen = view.findViewById(R.id.iv_select_open);
                LinearLayout ll_open_heart = view.findViewById(R.id.ll_open_heart);
                TextView tv_open_item = view.findViewById(R.id.tv_open_item);
                TextView tv_count_date = view.findViewById(R.id.tv_count_date);
                TextView real_price = view.findViewById(R.id.real_price);
                TextView original_price = view.findViewById(R.id.original_price);
                tv_open_item.setText("批改券×" + productsBean.getEffeTimes());
                // The original price is amount divided by 100, drawn struck through; the real
                // price applies ratio the same way the pay button does.
                original_price.setText("" + productsBean.getAmount() / 100);
                real_price.setText(ToolString.delZero( (productsBean.getAmount() / 100) * productsBean.getRatio().doubleValue()));

                original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                if (listSelect.get(position)) {
                    selectOpen.setVisibility(View.VISIBLE);
                }
                String name = productsBean.getName();
                // Only the first three rows get a validity line, ending 1, 3 and 6 months ahead
                // via ToolString.getMonth; rows from index 3 on keep the layout's text. The heart
                // badge appears only on row 0, and only when its name ends with (1st).
                if (position == 0) {
                    if(name.endsWith("(1st)")){
                        ll_open_heart.setVisibility(View.VISIBLE);
                    }
                    tv_count_date.setText("(" + productsBean.getEffeTimes() + "次，有效期至" + ToolString.getMonth(1) + ")");
                } else if (position == 1) {
                    tv_count_date.setText("(" + productsBean.getEffeTimes() + "次，有效期至" + ToolString.getMonth(3) + ")");
                } else if (position == 2) {
                    tv_count_date.setText("(" + productsBean.getEffeTimes() + "次，有效期至" + ToolString.getMonth(6) + ")");
                }

                return view;
            }
        };

        lv_sec.setAdapter(adapter);
    }

    private void initViewAndListener() {
        lv_sec = mView.findViewById(R.id.lv_sec);
        ll_wechat = mView.findViewById(R.id.ll_wechat);
        ll_alipay = mView.findViewById(R.id.ll_alipay);
        pay_sure_money = mView.findViewById(R.id.pay_sure_money);
        ll_wechat.setOnClickListener(this);
        ll_alipay.setOnClickListener(this);
        pay_sure_money.setOnClickListener(this);
        iv_wx_ch = mView.findViewById(R.id.iv_wx_ch);
        iv_ali_ch = mView.findViewById(R.id.iv_ali_ch);
        lv_sec.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rebuilds every flag so only the tapped row i is true; products is non-null here
                // because rows exist only after initViewPage has run.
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
                // Same price formula as the 500 branch, so the button always shows the tapped
                // product's discounted amount.
                pay_sure_money.setText("确认支付 ¥" + ToolString.delZero(((selectProducts.getAmount() / 100) *
                        selectProducts.getRatio().doubleValue()
                )));
                // Redraws all rows so the check mark moves to the tapped row.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_wechat:
                // The two check images act as a radio pair; wxFlag is the value ping() actually
                // reads.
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
                ping();
                break;
        }
    }

    private void ping() {
        // 产品列表尚未加载
        if (selectProducts == null) {
            return;
        }
        // The order request sends uid, product id and the channel name wx or alipay; the reply key
        // WX or AL then picks the branch in case 888.
        int productId = selectProducts.getId();
        if (wxFlag) {
            PPPPayProtocolDoc.getHwBuyFull(MyAsyncHttpClient.getInstance(), uid, productId, "wx", mHandler);
        } else {
            PPPPayProtocolDoc.getHwBuyFull(MyAsyncHttpClient.getInstance(), uid, productId, "alipay", mHandler);
        }
    }

    //微信支付
    public void sendPayRequest(WxPayRespond.ContentBean weiXinBean) {
        // Copies the server's prepay fields into a WeChat PayReq; timeStamp becomes a string by
        // concatenation because PayReq holds it as a String.
        PayReq req = new PayReq();
        req.appId = weiXinBean.getAppid();
        req.partnerId = weiXinBean.getPartnerid();
        req.prepayId = weiXinBean.getPrepayid();
        req.nonceStr = weiXinBean.getNoncestr();
        req.timeStamp = weiXinBean.getTimestamp() + "";
        req.packageValue = weiXinBean.getPackageX();
        req.sign = weiXinBean.getSign();
        // The API object is created with Constants.APP_ID on every call, and the request is sent
        // to the WeChat app.
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, Constants.APP_ID);
        api.sendReq(req);
    }

    private void back() {
        //支付成功，直接跳转到主页
        Intent intent = new Intent(mContext, NMainActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        getActivity().finish();
    }
}
