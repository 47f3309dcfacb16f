/*
 * Shows three pages in a ViewPager, backed by WrongTitleCHFragment, WrongTitleMathFragment and
 * WrongTitleEngFragment, with three title views above acting as tabs. Tab clicks and page swipes
 * both call initAssingmentTitle, which recolors the titles, moves the highlight image and sets the
 * pager page, so titles and pager stay in step either way. initViewPage has to run before the
 * first initAssingmentTitle call because that method uses vp_assignment_pager. Both the back
 * button and the back key start NMainActivity and finish, and onDestroy clears Glide's memory
 * cache.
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
import com.kk.fragment.WrongTitleCHFragment;
import com.kk.fragment.WrongTitleEngFragment;
import com.kk.fragment.WrongTitleMathFragment;
import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;

import java.util.ArrayList;
import java.util.List;

public class WrongTitleActivity extends FragmentActivity {
    private ImageView iv_left_goback;
    private TextView tvTltleText;
    private Context mContext;

    private ViewPager vp_assignment_pager;
    private ArrayList<Fragment> listFragment;

    private RelativeLayout rl_assingment_title1, rl_assingment_title2, rl_assingment_title3;
    private TextView tv_assingment_title1, tv_assingment_title2, tv_assingment_title3;
    private ImageView iv_highlight1, iv_highlight2, iv_highlight3;

    /**
     * Starting tab, used for the first pager item and the first title state; nothing here changes
     * it.
     */
    private int indexWrongTitle = 0;


    /**
     * Serves fragments straight from the list given to the two-argument constructor: position is
     * the list index and the count is the list size.
     */
    public class MyPageAdapter extends FragmentPagerAdapter {
        /**
         * Shadows the activity's own listFragment; holds whatever list the constructor received.
         */
        private List<Fragment> listFragment;

        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        public MyPageAdapter(FragmentManager fm, List<Fragment> listFragment) {
            super(fm);
            this.listFragment = listFragment;
        }

        public Fragment getItem(int position) {
            return listFragment.get(position);
        }

        public int getCount() {
            return listFragment.size();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_assignment_activity);

        mContext = this;

        // initView builds the pager before initListener attaches the tab clicks.
        initView();
        initListener();

    }

    private void initView() {
        iv_left_goback = (ImageView) findViewById(R.id.iv_left_goback);
        tvTltleText = (TextView) findViewById(R.id.tv_title);
        tvTltleText.setVisibility(View.VISIBLE);
        tvTltleText.setText("错题本");

        rl_assingment_title1 = (RelativeLayout) findViewById(R.id.rl_assingment_title1);
        rl_assingment_title2 = (RelativeLayout) findViewById(R.id.rl_assingment_title2);
        rl_assingment_title3 = (RelativeLayout) findViewById(R.id.rl_assingment_title3);
        iv_highlight1 = (ImageView) findViewById(R.id.iv_highlight1);
        iv_highlight2 = (ImageView) findViewById(R.id.iv_highlight2);
        iv_highlight3 = (ImageView) findViewById(R.id.iv_highlight3);
        tv_assingment_title1 = (TextView) findViewById(R.id.tv_assingment_title1);
        tv_assingment_title2 = (TextView) findViewById(R.id.tv_assingment_title2);
        tv_assingment_title3 = (TextView) findViewById(R.id.tv_assingment_title3);

        // Must follow initViewPage, since initAssingmentTitle calls setCurrentItem on the pager.
        initViewPage();
        initAssingmentTitle(indexWrongTitle);
    }

    /**
     * Resets all three titles to gray_white and hides every highlight, then marks only the chosen
     * index white with its highlight; an index outside 0..2 leaves all titles unmarked but is
     * still passed to setCurrentItem.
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
        }
        vp_assignment_pager.setCurrentItem(index);
    }

    private void initListener() {
        iv_left_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        tv_assingment_title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initAssingmentTitle(0);
            }
        });

        tv_assingment_title2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initAssingmentTitle(1);
            }
        });

        tv_assingment_title3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initAssingmentTitle(2);
            }
        });
    }

    private void initViewPage() {
        vp_assignment_pager = (ViewPager) findViewById(R.id.vp_assignment_pager);
        // A limit of 2 with three pages keeps all three fragments alive, so jumping from the first
        // to the last tab does not recreate them.
        vp_assignment_pager.setOffscreenPageLimit(2);

        listFragment = new ArrayList<>();

        WrongTitleCHFragment chineseFragment = new WrongTitleCHFragment();
        WrongTitleMathFragment mathematicsFragment = new WrongTitleMathFragment();
        WrongTitleEngFragment englishFragment = new WrongTitleEngFragment();

        // Insertion order fixes the page index: 0, 1 and 2 match title1, title2 and title3 and the
        // switch cases in initAssingmentTitle.
        listFragment.add(chineseFragment);
        listFragment.add(mathematicsFragment);
        listFragment.add(englishFragment);

        MyPageAdapter adapter = new MyPageAdapter(getSupportFragmentManager(), listFragment);

        vp_assignment_pager.setAdapter(adapter);
        vp_assignment_pager.setCurrentItem(indexWrongTitle);

        vp_assignment_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the titles in step when the user swipes instead of tapping a title.
                initAssingmentTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears Glide's in-memory image cache when this screen is destroyed.
        Glide.get(mContext).clearMemory();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key-down is consumed and handled by goBack rather than the default back
        // behaviour.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBack();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts NMainActivity with the slide-right animation and finishes this screen.
     */
    private void goBack() {
        Intent intent = new Intent(mContext, NMainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

}
