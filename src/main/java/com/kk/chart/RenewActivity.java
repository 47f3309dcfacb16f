/*
 * Renewal screen that shows the days left passed in the "daysLeft" extra and fetches the user's
 * work cards with HomeworkProtocolDoc.workCard. When message 709 arrives with errorCode 0, the
 * byMonth value of each "in" card is collected into one list. A two-page pager is then built whose
 * two fragments both receive that same list. Tapping a tab, or a page change, goes through
 * initListTile, which restyles the tabs and moves the pager. The video button goes through
 * LauncherPresenter, and launcher() opens PlanDemoVideoActivity with a video URL extra.
 */
package com.kk.chart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kk.adapter.MyFragmentAdapter;
import com.kk.bean.WorkCard;
import com.kk.engine.HomeworkProtocolDoc;
import com.kk.engine.MyAsyncHttpClient;
import com.kk.fragment.OpenMonthFragment;
import com.kk.fragment.OpenSecFragment;
import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.plan.PlanDemoVideoActivity;
import com.kk.utils.Constants;
import com.kk.utils.Tools;
import com.kk.view.NoScrollViewPager;
import com.kk.wigdet.LauncherPresenter;
import com.kk.wigdet.RealLauncherActivity;

import java.util.ArrayList;
import java.util.List;

public class RenewActivity extends FragmentActivity implements View.OnClickListener, RealLauncherActivity{

    private Context mContext;
    private ImageView back;
    private TextView title;
    private TextView renew_day_left, renew_day_details;

    private LinearLayout ll_open_sec, ll_open_month, ll_sec_line, ll_month_line;

    private TextView tv_open_sec, tv_open_month;

    private NoScrollViewPager open_pager;

    private int daysLeft;
    private Handler mHandler;

    private List<WorkCard.ContentBean.InBean> inBeen;

    private String expire, expireTime;
    private int uid;

    /**
     * Created in initData and filled by the 709 handler; both fragments hold this same list.
     */
    private List<Integer> byMonth;
    /**
     * Built with this activity, which implements RealLauncherActivity through launcher() below.
     */
    private LauncherPresenter launcherPresenter = new LauncherPresenter(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The pager fragments take the shared list through their constructors, so saved fragment
        // state is not restored here; the pager's fragments are built again each time.
        super.onCreate(null);
        mContext = this;
        setContentView(R.layout.renew_activity);

        initHandler();
        initViewAndListener();

        initData();

        // Set on every creation of this screen.
        Constants.isReNew = true;
    }

    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 709) {
                    String workCard = msg.getData().getString("workCard");

                    WorkCard workCardP = new Gson().fromJson(workCard, WorkCard.class);

                    // The pager is built only on errorCode 0, so a failed response leaves it
                    // without an adapter.
                    if (workCardP.getErrorCode() == 0) {

                        // With no "in" cards, byMonth stays empty but the pager is still built.
                        if (workCardP.getContent().getIn() != null && workCardP.getContent().getIn().size() > 0){
                            inBeen = workCardP.getContent().getIn();

                            for (int i = 0; i < inBeen.size(); i++){
                                // byMonth keeps the same order as the "in" cards from the
                                // response.
                                byMonth.add(inBeen.get(i).getByMonth());
                            }
                        }

                        initViewPage();
                    }
                }


            }
        };
    }

    private void initViewAndListener() {
        title = ((TextView) findViewById(io.rong.imkit.R.id.tv_title));
        title.setText("续费");
        back = ((ImageView) findViewById(R.id.iv_left_goback));
        back.setOnClickListener(this);

        findViewById(R.id.rl_right_view).setVisibility(View.VISIBLE);

        renew_day_left = ((TextView) findViewById(R.id.tv_renew_day_left));
        renew_day_details = ((TextView) findViewById(R.id.tv_renew_day_front));
        ll_open_sec = ((LinearLayout) findViewById(R.id.ll_open_sec));
        ll_open_month = ((LinearLayout) findViewById(R.id.ll_open_month));
        ll_sec_line = ((LinearLayout) findViewById(R.id.ll_sec_line));
        ll_month_line = ((LinearLayout) findViewById(R.id.ll_month_line));
        open_pager = ((NoScrollViewPager) findViewById(R.id.open_pager));
        tv_open_sec = ((TextView) findViewById(R.id.tv_open_sec));
        tv_open_month = ((TextView) findViewById(R.id.tv_open_month));

        ll_open_sec.setOnClickListener(this);
        ll_open_month.setOnClickListener(this);

        findViewById(R.id.iv_renew_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launcherPresenter.startRealActivity();
            }
        });

    }

    private void initViewPage() {

        // Page 0 is the sec fragment and page 1 is the month fragment, matching initListTile's 0
        // and 1.
        OpenSecFragment secFragment = new OpenSecFragment(byMonth);
        OpenMonthFragment monthFragment = new OpenMonthFragment(byMonth);

        List<Fragment> list = new ArrayList<>();
        list.add(secFragment);
        list.add(monthFragment);
        open_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab styling in step when the page changes other than by a tab tap.
                if (position == 0) {
                    initListTile(0);
                } else {
                    initListTile(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        open_pager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), list));
    }

    private void initData() {

        daysLeft = getIntent().getIntExtra("daysLeft", 0);
        renew_day_details.setText("当前服务剩余 ");
        renew_day_left.setText(daysLeft + "");

        uid = Tools.getTagInt(mContext, "Uid");

        // Both lists must exist before the request below, because the 709 handler appends to
        // byMonth.
        inBeen = new ArrayList<>();
        byMonth = new ArrayList<>();

        HomeworkProtocolDoc.workCard(MyAsyncHttpClient.getClient(), uid, mHandler);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_open_sec:
                initListTile(0);
                break;
            case R.id.ll_open_month:
                initListTile(1);
                break;
            case R.id.iv_left_goback:
                back();
                break;
        }
    }

    /**
     * 0 styles the sec tab as active and 1 the month tab. The pager is then moved to that index;
     * any other value skips the styling but still reaches setCurrentItem.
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
        }
        open_pager.setCurrentItem(arg);
    }

    /**
     * Returns to NMainActivity rather than the previous screen.
     */
    private void back() {
        Intent intent = new Intent(mContext, NMainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    @Override
    public void launcher() {
        Intent intentP = new Intent(mContext, PlanDemoVideoActivity.class);
        // The extra key "videoUrl" carries a fixed video address.
        intentP.putExtra("videoUrl", "https://resources.example/wxapp/adVideo.mp4");
        startActivity(intentP);
    }
    
}
