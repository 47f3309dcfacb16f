/*
 * Hosts three subject fragments in a ViewPager under a row of three tab titles, opening on the
 * page named by the "indexMyAssignment" extra. Tab clicks and page swipes both go through
 * initAssingmentTitle. That method recolours every title, hides every highlight, marks the chosen
 * tab and moves the pager, which keeps the header and the page in step. initView must build the
 * pager before the first initAssingmentTitle call, because that call uses it. The back arrow and
 * the back key both go to NMainActivity, and onDestroy clears Glide's memory cache.
 */
package com.kk.chart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kk.fragment.ChineseFragment;
import com.kk.fragment.EnglishFragment;
import com.kk.fragment.MathematicsFragment;
import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;

import java.util.ArrayList;
import java.util.List;

public class MyAssignmentActivity extends FragmentActivity {
    private Context mContext;

    private ImageView iv_left_goback;

    private TextView tvTltleText;

    private RelativeLayout rl_assingment_title1;

    private RelativeLayout rl_assingment_title2;

    private RelativeLayout rl_assingment_title3;

    private ImageView iv_highlight1;

    private ImageView iv_highlight2;

    private ImageView iv_highlight3;

    private TextView tv_assingment_title1;

    private TextView tv_assingment_title2;

    private TextView tv_assingment_title3;

    private ViewPager vp_assignment_pager;

    /**
     * A page index from 0 to 2, matching the fragment order in initViewPage; it defaults to 0 when
     * the extra is absent.
     */
    private int indexMyAssignment = 0;

    private ArrayList<Fragment> listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_assignment_activity);
        mContext = this;
        indexMyAssignment = getIntent().getIntExtra("indexMyAssignment", 0);
        initView();
        initListener();
    }

    private void initView() {
        iv_left_goback = (ImageView) findViewById(R.id.iv_left_goback);
        // This title view's id comes from the io.rong.imkit R class, not from this app's R.
        tvTltleText = (TextView) findViewById(io.rong.imkit.R.id.tv_title);
        tvTltleText.setVisibility(View.VISIBLE);
        tvTltleText.setText("我的作业");
        rl_assingment_title1 = (RelativeLayout) findViewById(R.id.rl_assingment_title1);
        rl_assingment_title2 = (RelativeLayout) findViewById(R.id.rl_assingment_title2);
        rl_assingment_title3 = (RelativeLayout) findViewById(R.id.rl_assingment_title3);
        iv_highlight1 = (ImageView) findViewById(R.id.iv_highlight1);
        iv_highlight2 = (ImageView) findViewById(R.id.iv_highlight2);
        iv_highlight3 = (ImageView) findViewById(R.id.iv_highlight3);
        tv_assingment_title1 = (TextView) findViewById(R.id.tv_assingment_title1);
        tv_assingment_title2 = (TextView) findViewById(R.id.tv_assingment_title2);
        tv_assingment_title3 = (TextView) findViewById(R.id.tv_assingment_title3);
        // Order matters: initViewPage assigns vp_assignment_pager, and initAssingmentTitle calls
        // setCurrentItem on it.
        initViewPage();
        initAssingmentTitle(indexMyAssignment);
    }

    /**
     * Resets all three titles to gray_white and hides all three highlights before marking one. An
     * index outside 0..2 leaves no tab marked but still reaches setCurrentItem, which ViewPager
     * clamps to its page range.
     */
    private void initAssingmentTitle(int index) {
        tv_assingment_title1.setTextColor(mContext.getResources().getColor(R.color.gray_white));
        tv_assingment_title2.setTextColor(mContext.getResources().getColor(R.color.gray_white));
        tv_assingment_title3.setTextColor(mContext.getResources().getColor(R.color.gray_white));
        iv_highlight1.setVisibility(View.GONE);
        iv_highlight2.setVisibility(View.GONE);
        iv_highlight3.setVisibility(View.GONE);
        switch (index) {
        case 0:
            tv_assingment_title1.setTextColor(mContext.getResources().getColor(R.color.white));
            iv_highlight1.setVisibility(View.VISIBLE);
            break;
        case 1:
            tv_assingment_title2.setTextColor(mContext.getResources().getColor(R.color.white));
            iv_highlight2.setVisibility(View.VISIBLE);
            break;
        case 2:
            tv_assingment_title3.setTextColor(mContext.getResources().getColor(R.color.white));
            iv_highlight3.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
        // When reached from onPageSelected the pager is already on this page, and ViewPager
        // reports a selection only when the item changes, so the call does not loop.
        vp_assignment_pager.setCurrentItem(index);
    }

    private void initListener() {
        iv_left_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                goBack();
            }
        });
        // Each title sets its own fixed index: 0, 1 or 2.
        tv_assingment_title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                initAssingmentTitle(0);
            }
        });
        tv_assingment_title2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                initAssingmentTitle(1);
            }
        });
        tv_assingment_title3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                initAssingmentTitle(2);
            }
        });
    }

    private void initViewPage() {
        vp_assignment_pager = (ViewPager) findViewById(R.id.vp_assignment_pager);
        // With three pages, a limit of 2 keeps every fragment attached from any position, so
        // switching tabs does not rebuild page views.
        vp_assignment_pager.setOffscreenPageLimit(2);
        listFragment = new ArrayList<Fragment>();
        ChineseFragment chineseFragment = new ChineseFragment();
        MathematicsFragment mathematicsFragment = new MathematicsFragment();
        EnglishFragment englishFragment = new EnglishFragment();
        // The adding order fixes the page indexes: ChineseFragment 0, MathematicsFragment 1,
        // EnglishFragment 2, which are the indexes the tabs use.
        listFragment.add(chineseFragment);
        listFragment.add(mathematicsFragment);
        listFragment.add(englishFragment);
        MyPageAdapter adapter = new MyPageAdapter(getSupportFragmentManager(), listFragment);
        vp_assignment_pager.setAdapter(adapter);
        // initView sets the same page again through initAssingmentTitle straight after this method
        // returns.
        vp_assignment_pager.setCurrentItem(indexMyAssignment);
        // The listener is added after the first setCurrentItem, so that initial move raises no
        // callback.
        vp_assignment_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                initAssingmentTitle(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Glide.get(mContext).clearMemory();// 清理内存
    }

    /**
     * FragmentPagerAdapter keeps each fragment once it has been added and calls getItem only for a
     * position it has no fragment for yet.
     */
    public class MyPageAdapter extends FragmentPagerAdapter {

        private List<Fragment> listFragment;

        public MyPageAdapter(FragmentManager fm, List<Fragment> listFragment) {
            super(fm);
            this.listFragment = listFragment;
        }

        @Override
        public Fragment getItem(int arg0) {
            // The position indexes the list directly, so the list needs one entry per page that
            // getCount reports.
            return listFragment.get(arg0);
        }

        @Override
        public int getCount() {
            return listFragment.size();
        }

        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }
    }

    /**
     * 监听keyDown
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes only the ACTION_DOWN of the back key and returns true, so the default back
        // handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Opens NMainActivity explicitly instead of returning to whatever screen came before, then
     * finishes this one.
     */
    private void goBack() {
        Intent intent = new Intent(mContext, NMainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }
}
