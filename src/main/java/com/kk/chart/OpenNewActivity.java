/*
 * Shows OpenSecFragment and OpenMonthFragment in a ViewPager under a two-tab header. Both
 * fragments receive the same byMonth list instance in their constructors. Tab clicks and page
 * swipes both call initListTile, which shows one underline, hides the other, swaps the two text
 * colours and moves the pager, so the header stays matched to the visible page. The back icon and
 * the back key both open OpenServerActivity and finish this screen.
 */
package com.kk.chart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kk.adapter.MyFragmentAdapter;
import com.kk.fragment.OpenMonthFragment;
import com.kk.fragment.OpenSecFragment;
import com.kk.modmodo.R;

import java.util.ArrayList;
import java.util.List;

public class OpenNewActivity extends FragmentActivity implements View.OnClickListener {

    private Context mContext;

    private LinearLayout ll_open_sec;

    private LinearLayout ll_open_month;

    private LinearLayout ll_sec_line;

    private LinearLayout ll_month_line;

    private ViewPager open_pager;

    private TextView tv_open_sec;

    private TextView tv_open_month;

    /**
     * One list shared by reference between both fragments; this activity only creates it and adds
     * nothing to it.
     */
    private List<Integer> byMonth = new ArrayList<Integer>();

    // ************************************OnCreate*********************************
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The pager fragments take the shared list through their constructors, so saved fragment
        // state is not restored here; initViewPage builds them again each time.
        super.onCreate(null);
        mContext = this;
        setContentView(R.layout.activity_open_new);
        initViewAndListener();
        initViewPage();
    }

    private void initViewPage() {
        // Page 0 is the sec fragment and page 1 the month fragment, the same indexes initListTile
        // uses.
        OpenSecFragment secFragment = new OpenSecFragment(byMonth);
        OpenMonthFragment monthFragment = new OpenMonthFragment(byMonth);
        List<Fragment> list = new ArrayList<Fragment>();
        list.add(secFragment);
        list.add(monthFragment);
        // The listener is registered before the adapter is set, so any selection callback from
        // then on keeps the header in step.
        open_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Any position other than 0 is treated as the month tab; with two pages that is
                // only position 1.
                if (arg0 == 0) {
                    initListTile(0);
                } else {
                    initListTile(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

        });
        open_pager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), list));
    }

    private void initViewAndListener() {
        ll_open_sec = (LinearLayout) findViewById(R.id.ll_open_sec);
        ll_open_month = (LinearLayout) findViewById(R.id.ll_open_month);
        ll_sec_line = (LinearLayout) findViewById(R.id.ll_sec_line);
        ll_month_line = (LinearLayout) findViewById(R.id.ll_month_line);
        open_pager = (ViewPager) findViewById(R.id.open_pager);
        tv_open_sec = (TextView) findViewById(R.id.tv_open_sec);
        tv_open_month = (TextView) findViewById(R.id.tv_open_month);
        findViewById(R.id.iv_open_back).setOnClickListener(this);
        ll_open_sec.setOnClickListener(this);
        ll_open_month.setOnClickListener(this);
    }

    /**
     * Expects 0 or 1. Any other value leaves the header as it is but is still passed to
     * setCurrentItem, which ViewPager clamps to its page range.
     */
    private void initListTile(int arg) {
        switch (arg) {
        case 0:
            ll_sec_line.setVisibility(View.VISIBLE);
            ll_month_line.setVisibility(View.GONE);
            tv_open_sec.setTextColor(getResources().getColor(R.color._333333));
            tv_open_month.setTextColor(getResources().getColor(R.color.aaaaaa));
            break;
        case 1:
            ll_sec_line.setVisibility(View.GONE);
            ll_month_line.setVisibility(View.VISIBLE);
            tv_open_month.setTextColor(getResources().getColor(R.color._333333));
            tv_open_sec.setTextColor(getResources().getColor(R.color.aaaaaa));
            break;
        default:
            break;
        }
        // From onPageSelected the pager is already on this page, and ViewPager reports a selection
        // only when the item changes, so the call causes no further callback.
        open_pager.setCurrentItem(arg);
    }

    // ***************************************OnClick*******************************
    @Override
    public void onClick(View v) {
        // There is no default branch; clicks from other views fall through and do nothing.
        switch (v.getId()) {
        case R.id.iv_open_back:
            back();
            break;

        case R.id.ll_open_sec:
            initListTile(0);
            break;

        case R.id.ll_open_month:
            initListTile(1);
            break;
        }

    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Opens OpenServerActivity explicitly instead of returning to the previous screen, then
     * finishes with a right-push transition.
     */
    private void back() {
        Intent intent = new Intent(mContext, OpenServerActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
