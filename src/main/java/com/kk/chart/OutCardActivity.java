/*
 * Shows the cards that the caller passes in the "outList" intent extra as a list. Each row's texts
 * depend on the card's byMonth value. An empty list shows the ll_no_gift placeholder instead of
 * the list. Both the back arrow and the system back key open GiftVoucherActivity with a slide
 * animation and finish this screen.
 */
package com.kk.chart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.kk.adapter.CommonAdapter;
import com.kk.adapter.ViewHolder;
import com.kk.bean.WorkCard;
import com.kk.modmodo.R;
import com.kk.utils.ToolString;

import java.util.List;

public class OutCardActivity extends Activity{

    private Context mContext;

    private ListView lv_out_card;
    private CommonAdapter<WorkCard.ContentBean.OutBean> adapter;
    private List<WorkCard.ContentBean.OutBean> outList;
    private LinearLayout ll_no_gift;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.out_card_activity);

        // The cast is unchecked, and callers must supply this extra: the adapter and the
        // outList.size() check below both use the list directly.
        outList = (List<WorkCard.ContentBean.OutBean>) getIntent().getSerializableExtra("outList");
        initViewAndListener();

    }

    private void initViewAndListener(){

        lv_out_card = ((ListView) findViewById(R.id.lv_out_card));
        ll_no_gift = ((LinearLayout) findViewById(R.id.ll_no_gift));

        // The adapter holds outList itself and fills one card_item row per element through
        // convert.
        adapter = new CommonAdapter<WorkCard.ContentBean.OutBean>(mContext, outList, R.layout.card_item) {

            @Override
            public void convert(ViewHolder helper, WorkCard.ContentBean.OutBean item) {
                // byMonth > 0 is a monthly card and 0 is a correction voucher. A negative value
                // clears the texts of the row.
                if (item.getByMonth() > 0){
                    helper.setText(R.id.tv_card_count, "包月卡 ×" + item.getByMonth());
                    // Drops the first character of the number's text. For example, an expireDays
                    // of -12 gives "12".
                    String left = String.valueOf(item.getExpireDays()).substring(1);
                    helper.setText(R.id.tv_card_left, "剩余 " + left + " 天");
                    helper.setText(R.id.tv_card_end, "有效期至 " + ToolString.parseTimeYear(item.getExpireTime()));
                }else if (item.getByMonth() == 0){
                    // The count shown comes from the product's effeTimes, while the remaining
                    // count comes from the card's timesLeft.
                    helper.setText(R.id.tv_card_count, "批改券 ×" + item.getProduct().getEffeTimes());
                    helper.setText(R.id.tv_card_left, "剩余 " + item.getTimesLeft() + " 张");
                    helper.setText(R.id.tv_card_end, "有效期至 " + ToolString.parseTimeYear(item.getExpireTime()));
                }else {
                    helper.setText(R.id.tv_card_count, "");
                    helper.setText(R.id.tv_card_left, "");
                    helper.setText(R.id.tv_card_end, "");
                }
            }
        };

        lv_out_card.setAdapter(adapter);

        findViewById(R.id.iv_open_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });


        // Exactly one of the placeholder and the list is visible, chosen once here from the list
        // passed in.
        if (outList.size() > 0){
            ll_no_gift.setVisibility(View.GONE);
            lv_out_card.setVisibility(View.VISIBLE);
        }else{
            ll_no_gift.setVisibility(View.VISIBLE);
            lv_out_card.setVisibility(View.GONE);
        }


    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Opens GiftVoucherActivity and then finishes this screen.
     */
    private void back() {
        Intent intent = new Intent(mContext, GiftVoucherActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }
}
