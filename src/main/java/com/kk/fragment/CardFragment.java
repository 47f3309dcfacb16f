/*
 * Shows the user's cards in a list. After the views and Handler are set up, a work-card request is
 * sent with that Handler as callback. A 709 reply is parsed with Gson into `WorkCard`. Its "in"
 * items fill the ListView, and its "out" items are kept for `OutCardActivity`, which opens when
 * `ll_out_card` is tapped. A 104 reply shows the error text as a toast.
 */
package com.kk.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.kk.adapter.CommonAdapter;
import com.kk.adapter.ViewHolder;
import com.kk.bean.WorkCard;
import com.kk.chart.OutCardActivity;
import com.kk.engine.HomeworkProtocolDoc;
import com.kk.engine.MyAsyncHttpClient;
import com.kk.modmodo.R;
import com.kk.utils.ToolString;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CardFragment extends Fragment implements View.OnClickListener {

    private View mView;
    private Context mContext;
    private ListView lv_card;
    private LinearLayout ll_out_card;
    private CommonAdapter<WorkCard.ContentBean.InBean> adapter;
    private List<WorkCard.ContentBean.InBean> inBeen;
    private List<WorkCard.ContentBean.OutBean> outBeen;
    private int uid;

    private Handler mHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mContext = getActivity();

        mView = new View(getActivity());
        mView.setLayoutParams(params);

        mView = inflater.inflate(R.layout.card_fragment, null);

        // `initHandler` must run before `initData`, because `initData` passes `mHandler` to the
        // request; in the other order the request would get null.
        initViewAndListener();
        initHandler();
        initData();

        return mView;
    }

    private void initData() {

        uid = Tools.getTagInt(mContext, "Uid");
        // Both lists start empty, so tapping the out-card row before a reply arrives passes an
        // empty list.
        inBeen = new ArrayList<>();
        outBeen = new ArrayList<>();
        HomeworkProtocolDoc.workCard(MyAsyncHttpClient.getClient(), uid, mHandler);
    }

    private void initHandler() {

        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {

                    case 104:
                        String errorMsg = msg.getData().getString("errorMessage");
                        ToolToast.showShort(errorMsg);
                        break;

                    case 709:
                        String workCard = msg.getData().getString("workCard");
                        WorkCard workCardP = new Gson().fromJson(workCard, WorkCard.class);
                        // Only errorCode 0 updates the screen; any other code leaves the list as
                        // it was, with no message.
                        if (workCardP.getErrorCode() == 0) {

                            // An empty or missing "in" list does not replace the current one, so
                            // earlier items stay shown.
                            if (workCardP.getContent().getIn() != null && workCardP.getContent().getIn().size() > 0) {
                                inBeen = workCardP.getContent().getIn();
                            }

                            if (workCardP.getContent().getOut() != null &&
                                    workCardP.getContent().getOut().size() > 0) {
                                outBeen = workCardP.getContent().getOut();
                            }

                            // A new adapter is built and set for every successful reply rather
                            // than refreshing the old one.
                            initViewPage(inBeen);
                        }
                        break;
                }
            }
        };
    }

    private void initViewPage(List<WorkCard.ContentBean.InBean> products) {
        adapter = new CommonAdapter<WorkCard.ContentBean.InBean>(mContext, products, R.layout.card_item) {
            @Override
            public void convert(ViewHolder helper, WorkCard.ContentBean.InBean item) {

                // `vv_item` is hidden on every row, whichever kind of card it shows.
                helper.getView(R.id.vv_item).setVisibility(View.GONE);

                // byMonth above 0 shows a monthly card, 0 a correction coupon; a negative value
                // clears the three texts.
                if (item.getByMonth() > 0) {
                    helper.setText(R.id.tv_card_count, "包月卡 ×" + item.getByMonth());
                    // A negative day count is shown as 0: expireDays -3 gives "-3", which starts
                    // with "-", so 0 is shown, while 12 shows as 12.
                    String left = String.valueOf(item.getExpireDays());
                    if (left.startsWith("-")) {
                        helper.setText(R.id.tv_card_left, "剩余 " + "0" + " 天");
                    } else {
                        helper.setText(R.id.tv_card_left, "剩余 " + left + " 天");
                    }
                    helper.setText(R.id.tv_card_end, "有效期至 " + ToolString.parseTimeYear(item.getExpireTime()));
                } else if (item.getByMonth() == 0) {
                    // For a coupon, the count comes from the product's `effeTimes` and the
                    // remaining amount from `timesLeft`.
                    helper.setText(R.id.tv_card_count, "批改券 ×" + item.getProduct().getEffeTimes());
                    helper.setText(R.id.tv_card_left, "剩余 " + item.getTimesLeft() + " 张");
                    helper.setText(R.id.tv_card_end, "有效期至 " + ToolString.parseTimeYear(item.getExpireTime()));
                } else {
                    helper.setText(R.id.tv_card_count, "");
                    helper.setText(R.id.tv_card_left, "");
                    helper.setText(R.id.tv_card_end, "");
                }
            }
        };

        lv_card.setAdapter(adapter);
    }

    private void initViewAndListener() {

        lv_card = (ListView) mView.findViewById(R.id.lv_card);
        ll_out_card = (LinearLayout) mView.findViewById(R.id.ll_out_card);

        ll_out_card.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.ll_out_card:
                goOut();
                break;
            default:
                break;
        }
    }

    private void goOut() {
        Intent intent = new Intent(mContext, OutCardActivity.class);
        // The extra needs a `Serializable`; the list is the `ArrayList` from `initData` or the
        // list Gson built, and its items must be serializable for the Intent to carry them.
        intent.putExtra("outList", (Serializable) outBeen);
        startActivity(intent);
        // The slide transition is applied right after starting the activity so it is used for this
        // change.
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
