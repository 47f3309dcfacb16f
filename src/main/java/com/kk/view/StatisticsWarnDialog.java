/*
 * Shows a centered dialog with a two-page ViewPager that summarizes study behaviour scores. The
 * first page lists up to eight score-detail strings passed in by the caller, or a default panel
 * when that list is empty. The second page lists a fixed table of seven scoring rules built in
 * initData, each coloured green or red by a flag. Swiping fires onPageSelected, which posts the
 * page index to uiHandler; the handler swaps the two indicator dots and, on page 0, re-applies the
 * panel choice kept in scoreDatailFlag. Confirm and close both call the Okay callback and then
 * dismiss the dialog.
 */
package com.kk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kk.modmodo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 学习行为统计
 */
public class StatisticsWarnDialog extends Dialog implements View.OnClickListener {

    /** 学习行为统计的回调接口 */
    private OnStatisticsWarnListener onStatisticsWarnListener;
    /** 内容页面 */
    private Context mContext;
    /** 左右滑动容器 */
    private ViewPager vp_statistics_pager;
    /** 用于存放左右滑动的内容 */
    private List<View> mListViews;
    /** 页面List */
    private View studyHabitView,studyHabitView1;
    /** 底部小圆点 */
    private ImageView iv_round1,iv_round2;
    /** 左侧页面布局 */
    private LinearLayout ll_data_view1,ll_data_view2;
    /** 是否展示默认数据标示符 */
    private boolean scoreDatailFlag;
    /** 得分详情适配器 */
    private MyScoreDetailAdapter adapter;
    /** 学习行为考评适配器 */
    private MyStatisticsWarnAdapter adapter1;
    /** 数据存取 */
    private HashMap<String, String> map;
    /** 学习行为考评 */
    private List<HashMap<String,String>> listStatistics;
    /** 滑动显示小圆点Hander */
    private Handler uiHandler = new Handler() {
        // Reads pageIndex from the message data and ignores msg.what. On page 0 both panels are
        // hidden first and then exactly one is shown: ll_data_view1 when scoreDatailFlag is true
        // (no details were passed), otherwise ll_data_view2 with the detail list. Any other index,
        // which with two pages can only be 1, swaps the two dot drawables the other way. The
        // Handler is built in a field initializer, so it binds to the looper of the thread that
        // constructs the dialog.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int pageIndex = msg.getData().getInt("pageIndex");
            if(pageIndex == 0){
                ll_data_view1.setVisibility(View.GONE);
                ll_data_view2.setVisibility(View.GONE);
                if(scoreDatailFlag){
                    ll_data_view1.setVisibility(View.VISIBLE);
                }else {
                    ll_data_view2.setVisibility(View.VISIBLE);
                }
                iv_round1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.round_statistics_dot1));
                iv_round2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.round_statistics_dot));
            }else {
                iv_round1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.round_statistics_dot));
                iv_round2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.round_statistics_dot1));
            }
        }
    };
    /** 得分详单项目 */
    private NoScrollListView lv_statistics_view,lv_statistics_view1;
    /** 得分详单 */
    private List<String> listScoreDetailS;

    /**
     * listScoreDetail must not be null, since addAll would throw. Its elements are copied into a
     * new list, so later changes to the caller's list do not reach the adapter. initView must run
     * before initData because initData sets an adapter on lv_statistics_view1, which initView
     * looks up.
     */
    public StatisticsWarnDialog(Context context, List<String> listScoreDetail) {
        super(context, R.style.myDialog);
        setContentView(R.layout.statistics_warn_dialog);
        mContext = context;
        listScoreDetailS = new ArrayList<>();
        listScoreDetailS.addAll(listScoreDetail);
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);
        initView();
        initData();
    }

    /**
     * 页面填充和监听事件
     */
    private void initView(){
        findViewById(R.id.rl_okay).setOnClickListener(this);
        findViewById(R.id.rl_closed_fork).setOnClickListener(this);

        vp_statistics_pager = (ViewPager)findViewById(R.id.vp_statistics_pager);
        iv_round1 = (ImageView)findViewById(R.id.iv_round1);
        iv_round2 = (ImageView)findViewById(R.id.iv_round2);

        getLayoutInflater();
        LayoutInflater lf = LayoutInflater.from(mContext);
        studyHabitView = lf.inflate(R.layout.study_habit_view, null);
        studyHabitView1 = lf.inflate(R.layout.study_habit_views, null);

        // The first page's list and both panels live inside the inflated studyHabitView, not in
        // the dialog's own content, so they are found through that view.
        lv_statistics_view = (NoScrollListView)studyHabitView.findViewById(R.id.lv_statistics_view);
        ll_data_view1 = (LinearLayout)studyHabitView.findViewById(R.id.ll_data_view1);
        ll_data_view2 = (LinearLayout)studyHabitView.findViewById(R.id.ll_data_view2);
        // An empty list sets scoreDatailFlag to true and shows the default panel ll_data_view1
        // with no adapter; a non-empty list shows ll_data_view2 with an adapter. For example, 3
        // strings give 3 rows, but 12 strings give only 8, because MyScoreDetailAdapter caps its
        // count.
        if(listScoreDetailS.size() <= 0){
            //默认无更新得分详情
            scoreDatailFlag = true;
            ll_data_view1.setVisibility(View.VISIBLE);
            ll_data_view2.setVisibility(View.GONE);
        }else {
            //更新得分详情
            scoreDatailFlag = false;
            ll_data_view1.setVisibility(View.GONE);
            ll_data_view2.setVisibility(View.VISIBLE);
            adapter = new MyScoreDetailAdapter(mContext,listScoreDetailS);
            lv_statistics_view.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        lv_statistics_view1 = (NoScrollListView)studyHabitView1.findViewById(R.id.lv_statistics_view1);

        // The order in this list is the page order: index 0 is the score-detail page and index 1
        // the rules page, which the page-0 branch in uiHandler relies on.
        mListViews = new ArrayList<>();
        mListViews.add(studyHabitView);
        mListViews.add(studyHabitView1);
        vp_statistics_pager.setAdapter(new MyViewPagerAdapter(mListViews));
        vp_statistics_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Posting through uiHandler instead of updating views here moves the dot and panel
                // changes to the handler's next message turn. what is set to 101, but the handler
                // does not check it.
                Message msg = new Message();
                msg.what = 101;
                Bundle data = new Bundle();
                data.putInt("pageIndex", i);
                msg.setData(data);
                uiHandler.sendMessage(msg);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 自定义ViewPager的Adapter
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private List<View> mListViews;

        public MyViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)   {
            // Removing is required because the same View objects are added again in
            // instantiateItem, and a View can have only one parent.
            container.removeView(mListViews.get(position));
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the view itself as the page key, which isViewFromObject matches by identity.
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return  mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0==arg1;
        }
    }

    @Override
    public void onClick(View v) {
        // Both ids call Okay and then dismiss. The listener must be set beforehand, or the call
        // throws NullPointerException and dismiss does not run.
        switch (v.getId()){
            //确定
            case R.id.rl_okay:
                onStatisticsWarnListener.Okay();
                dismiss();
                break;
            //关闭叉
            case R.id.rl_closed_fork:
                onStatisticsWarnListener.Okay();
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 获取学习行为考评
     */
    private void initData(){
        // Builds seven rows of three keys each: text is the rule, number is the score label shown
        // as is, and textFlag picks the colour, "1" for green and "2" for red. A new HashMap is
        // created before every row because the list holds references, and reusing one map would
        // make every row show the last values. lv_statistics_view1 must already have been looked
        // up by initView.
        listStatistics = new ArrayList<HashMap<String, String>>();
        map = new HashMap<String, String>();
        map.put("text", "累计学习超过30分钟");
        map.put("number", "70基础分");
        map.put("textFlag", "1");
        listStatistics.add(map);
        map = new HashMap<String, String>();
        map.put("text", "累计学习超过60分钟");
        map.put("number", "90基础分");
        map.put("textFlag", "1");
        listStatistics.add(map);
        map = new HashMap<String, String>();
        map.put("text", "早读(06:00-08:00)");
        map.put("number", "+10分");
        map.put("textFlag", "1");
        listStatistics.add(map);
        map = new HashMap<String, String>();
        map.put("text", "学习时间不佳(过早过晚，午休时)");
        map.put("number", "-10分");
        map.put("textFlag", "2");
        listStatistics.add(map);
        map = new HashMap<String, String>();
        map.put("text", "学习不足15分钟走动");
        map.put("number", "-2分/次");
        map.put("textFlag", "2");
        listStatistics.add(map);
        map = new HashMap<String, String>();
        map.put("text", "坐姿不端正");
        map.put("number", "-2分/次");
        map.put("textFlag", "2");
        listStatistics.add(map);
        map = new HashMap<String, String>();
        map.put("text", "学习过久未休息");
        map.put("number", "-5分/次");
        map.put("textFlag", "2");
        listStatistics.add(map);
        adapter1 = new MyStatisticsWarnAdapter(mContext,listStatistics);
        lv_statistics_view1.setAdapter(adapter1);
    }

    /**
     * 学习行为考评适配器
     */
    class MyStatisticsWarnAdapter extends BaseAdapter {
        private LayoutInflater mInflator;
        private Context mContext;
        private List<HashMap<String, String>> listStatistics;
        private HashMap<String, String> map;
        public MyStatisticsWarnAdapter(Context mContext, List<HashMap<String, String>> listStatistics) {
            super();
            this.mContext = mContext;
            mInflator = LayoutInflater.from(mContext);
            this.listStatistics = listStatistics;
        }
        @Override
        public int getCount() {
            return listStatistics.size();
        }
        @Override
        public Object getItem(int position) {
            // Returns the position rather than the row map, so callers that need the data must
            // index listStatistics themselves.
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is never reused, so each row
            // starts from the layout defaults.
            View view = mInflator.inflate(R.layout.statistics_warn_view,null);
            TextView tv_statistics_info = (TextView)view.findViewById(R.id.tv_statistics_info);
            TextView tv_statistics_fraction = (TextView)view.findViewById(R.id.tv_statistics_fraction);

            map = listStatistics.get(position);
            tv_statistics_info.setText(map.get("text"));
            tv_statistics_fraction.setText(map.get("number"));
            //加分项绿色，扣分项红色
            tv_statistics_fraction.setTextColor(mContext.getResources().getColor(R.color.green_s));
            if(map.get("textFlag").equals("2")){
                tv_statistics_fraction.setTextColor(mContext.getResources().getColor(R.color.red_s));
            }
            return view;
        }
    }

    /**
     * 得分详单适配器
     */
    class MyScoreDetailAdapter extends BaseAdapter {
        private LayoutInflater mInflator;
        private Context mContext;
        private List<String> listScoreDetail;
        public MyScoreDetailAdapter(Context mContext, List<String> listScoreDetail) {
            super();
            this.mContext = mContext;
            mInflator = LayoutInflater.from(mContext);
            this.listScoreDetail = listScoreDetail;
        }
        @Override
        public int getCount() {
            // Caps the row count at 8: null gives 0, sizes up to 8 pass through, and larger sizes
            // give 8, so getView is only asked for the first eight strings.
            int n;
            if(listScoreDetail == null){
                n = 0;
            }else if(listScoreDetail.size() <= 8){
                n = listScoreDetail.size();
            }else {
                n = 8;
            }
            return n;
        }
        @Override
        public Object getItem(int position) {
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = mInflator.inflate(R.layout.statistics_data_view,null);
            TextView tv_statistics_info = (TextView)view.findViewById(R.id.tv_statistics_info);

            // Each element is shown through toString, so a null element would throw here.
            tv_statistics_info.setText(listScoreDetail.get(position).toString());

            return view;
        }
    }


    public OnStatisticsWarnListener getOnStatisticsWarnListener() {
        return onStatisticsWarnListener;
    }

    public void setOnStatisticsWarnListener(OnStatisticsWarnListener onStatisticsWarnListener) {
        this.onStatisticsWarnListener = onStatisticsWarnListener;
    }

    /**
     * Fired from onClick just before the dialog dismisses itself, for both confirm and close.
     */
    public interface OnStatisticsWarnListener{
        /** 确定 */
        void Okay();
    }
}
