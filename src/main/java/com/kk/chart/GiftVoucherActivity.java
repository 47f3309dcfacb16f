/*
 * Shows a two-page ViewPager, cards on page 0 and vouchers on page 1, under two tab headers.
 * initListTile keeps the header underline, text colours, gift icon visibility and pager position
 * in step; it runs both when a header is tapped and when a page is swiped to. The gift icon
 * appears only on the voucher tab and opens ShareActivity. The back arrow and the system back key
 * both start NMainActivity and finish this screen.
 */
package com.kk.chart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kk.adapter.MyFragmentAdapter;
import com.kk.fragment.CardFragment;
import com.kk.fragment.VoucherFragment;
import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;

import java.util.ArrayList;
import java.util.List;

public class GiftVoucherActivity extends FragmentActivity implements View.OnClickListener{
	
	private Context mContext;
	private LinearLayout ll_open_sec;
	private LinearLayout ll_open_month;
	private LinearLayout ll_sec_line;
	private LinearLayout ll_month_line;
	private ViewPager open_pager;
	private TextView  tv_open_sec;
	private TextView  tv_open_month;
	private ImageView iv_gift_new;
	
  @Override
  public void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);  
    mContext=this;
    setContentView(R.layout.gift_voucher_activity);
    initViewAndListener();
    // initViewPage uses open_pager, so the views must be bound first.
    initViewPage();
  }
 
  private void initViewPage() {
  	//卡券
  	CardFragment cardFragment=new CardFragment();
  	//礼券
  	VoucherFragment vouvherFragment=new VoucherFragment();
		// List order fixes the page indexes: 0 is CardFragment and 1 is VoucherFragment, matching
		// the cases in initListTile.
		List<Fragment> list=new ArrayList<Fragment>();
		list.add(cardFragment);
		list.add(vouvherFragment);
		open_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
      @Override
      public void onPageSelected(int position) {
      	// Any position other than 0 is treated as the voucher tab.
      	if (position==0) {
      		initListTile(0);
				}else {
					initListTile(1);
				}
      }
		});
		// The page listener is added before the adapter is set.
		open_pager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(),list));
	}

	private void initViewAndListener(){
		ll_open_sec=(LinearLayout) findViewById(R.id.ll_open_sec);
		ll_open_month=(LinearLayout) findViewById(R.id.ll_open_month);
		ll_sec_line=(LinearLayout) findViewById(R.id.ll_sec_line);
		ll_month_line=(LinearLayout) findViewById(R.id.ll_month_line);
		open_pager=(ViewPager) findViewById(R.id.open_pager);
		tv_open_sec=(TextView) findViewById(R.id.tv_open_sec);
		tv_open_month=(TextView) findViewById(R.id.tv_open_month);
		iv_gift_new=(ImageView) findViewById(R.id.iv_gift_new);
		findViewById(R.id.iv_open_back).setOnClickListener(this);
		ll_open_sec.setOnClickListener(this);
		ll_open_month.setOnClickListener(this);
		iv_gift_new.setOnClickListener(this);
	}
	
	/**
	 * arg 0 highlights the card tab and hides the gift icon; arg 1 highlights the voucher tab and
	 * shows it; other values only move the pager.
	 */
	private void initListTile(int arg){
		switch (arg) {
		case 0:
			ll_sec_line.setVisibility(View.VISIBLE);
			ll_month_line.setVisibility(View.GONE);
			tv_open_sec.setTextColor(getResources().getColor(R.color._333333));
			tv_open_month.setTextColor(getResources().getColor(R.color.aaaaaa));
			iv_gift_new.setVisibility(View.GONE);
			break;
		case 1:
			ll_sec_line.setVisibility(View.GONE);
			ll_month_line.setVisibility(View.VISIBLE);
			iv_gift_new.setVisibility(View.VISIBLE);
			tv_open_month.setTextColor(getResources().getColor(R.color._333333));
			tv_open_sec.setTextColor(getResources().getColor(R.color.aaaaaa));
			break;
		}
		// The pager is moved last so a header tap also switches the page; from onPageSelected the
		// position is already the current one.
		open_pager.setCurrentItem(arg);
	}

	@Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_open_back://返回
      	back();
        break;
      case R.id.ll_open_sec:
      	initListTile(0);
        break;
      case R.id.ll_open_month:
      	initListTile(1);
        break;
      case R.id.iv_gift_new:
      	// ShareActivity opens with acFlag set to true and a left slide; this screen is not
      	// finished, so it stays below.
      	Intent intentShare=new Intent(mContext,ShareActivity.class);
      	intentShare.putExtra("acFlag", true);
      	startActivity(intentShare);
      	overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        break;
    }
  }
  
  /**
   * NMainActivity is started anew and this screen finished, sliding right.
   */
  private void back(){
  	Intent intent=new Intent(mContext,NMainActivity.class);
  	startActivity(intent);
  	overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
  	finish();
  }
  
  
  @Override
  public void onBackPressed(){
  	back();
  }
  
  @Override
  protected void onDestroy() {
  	super.onDestroy();
  }
}
