/*
 * Shows a user's diary entries grouped under the current month and the eleven months before it.
 * onCreate sends one request for the user's diaries through SpecialSolumn with uiHandler as the
 * callback. handleMessage splits the reply's result object into parallel keyList and valueList
 * entries, and only then calls initData, which builds twelve PlanDiary month rows and the list
 * adapter. Each month row looks up its date string in keyList and, on a match, fills its nested
 * list with a DetailAdapter over the matching JSONArray. Tapping a month header toggles that
 * month's entries, and back returns to NMainActivity.
 */
package com.kk.plan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.kk.adapter.CommonAdapter;
import com.kk.adapter.ViewHolder;
import com.kk.bean.PlanDiary;
import com.kk.dao.GetDiaryPerson;
import com.kk.engine.MyAsyncHttpClient;
import com.kk.engine.SpecialSolumn;
import com.kk.modmodo.MyApplication;
import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.utils.Logger;
import com.kk.utils.ToolString;
import com.kk.utils.Tools;
import com.kk.view.NoScrollGridView;
import com.kk.view.NoScrollListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import martinbzdqsm.com.parallaxscrollimageview_master.ParallaxImageView;
import martinbzdqsm.com.parallaxscrollimageview_master.ParallaxListViewController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlanDiaryActivity extends Activity implements View.OnClickListener {

    private Context mContext;
    private ImageView back;
    /**
     * Twelve month rows built by initData, newest first; the adapter's showControl array is sized
     * from this list when the adapter is created.
     */
    private List<PlanDiary> planDiaryList = new ArrayList<>();
    private Handler uiHandler;
    private ListView lv_diary;
    private ParallaxListViewController parallaxListViewController;
    private int userId;
    /**
     * Indexed by row position, not by calendar month, so row 0 (the current month) always gets
     * month_12 and row 11 gets month_01, whatever the current month is.
     */
    private int[] imgArray = {R.drawable.month_12, R.drawable.month_11, R.drawable.month_10,
            R.drawable.month_09, R.drawable.month_08, R.drawable.month_07,
            R.drawable.month_06, R.drawable.month_05, R.drawable.month_04,
            R.drawable.month_03, R.drawable.month_02, R.drawable.month_01};

    //放置年月
    private List<String> keyList = new ArrayList<>();
    //放置数据
    private List<JSONArray> valueList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plan_diary_activity);
        mContext = PlanDiaryActivity.this;
        userId = Tools.getTagInt(mContext, "Uid");

        // The handler must exist before the request, since it is passed in as the callback;
        // initData needs lv_diary, which is looked up right after, and the reply reaches initData
        // only through uiHandler on this thread.
        initHandler();
        SpecialSolumn.getUserDiaries(MyAsyncHttpClient.getClient(), userId, uiHandler);
        initViewAndListener();
    }

    private void initViewAndListener() {
        back = (ImageView) findViewById(R.id.iv_back_accompany);
        lv_diary = (ListView) findViewById(R.id.lv_diary);
        back.setOnClickListener(this);
    }

    /**
     * Builds the twelve month rows and attaches the adapter; it is called only after a successful
     * reply, so keyList and valueList are already filled when rows first bind.
     */
    private void initData() {
        List<String> dateArray = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // The first label comes from ToolString; the other eleven step the calendar back one month
        // each and are written as year-month with Calendar's zero-based month plus one and no
        // padding, so March is written as 3. These strings must equal the reply's keys exactly for
        // a row to find its entries.
        dateArray.add(ToolString.getYearMonth());
        for (int i = 0; i < 11; i++) {
            cal.add(Calendar.MONTH, -1);
            dateArray.add(cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1));
        }
        for (int i = 0; i < 12; i++) {
            PlanDiary planDiary = new PlanDiary();
            planDiary.setDiaryDate(dateArray.get(i));
            planDiary.setDiaryImg(imgArray[i]);
            // On a list that starts empty, add(i, …) appends, so rows keep dateArray order and
            // line up with imgArray.
            planDiaryList.add(i, planDiary);
        }

        lv_diary.setAdapter(new CommonAdapter<PlanDiary>(mContext, planDiaryList, R.layout.plan_diary_adapter) {

            /**
             * 默认显示日记条目，设置为true时隐藏
             */
            boolean[] showControl = new boolean[planDiaryList.size()];

            // Left empty because getView is overridden and binds the whole row itself.
            @Override
            public void convert(ViewHolder helper, final PlanDiary item) {
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Holder holder = null;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.plan_diary_adapter, null);
                    holder = new Holder();
                    holder.img = (ParallaxImageView) convertView.findViewById(R.id.iv_diary_img);
                    holder.diaryDate = (TextView) convertView.findViewById(R.id.tv_diary_date);
                    holder.diaryDetails = (NoScrollListView) convertView.findViewById(R.id.lv_diary_details);
                    holder.rl_show_view = (RelativeLayout) convertView.findViewById(R.id.rl_show_view);
                    convertView.setTag(holder);
                } else {
                    holder = (Holder) convertView.getTag();
                }

                // The row position is stored on the header view so the click listener reads the
                // row it now belongs to, even after the view is recycled for another position.
                holder.rl_show_view.setTag(position);
                Glide.with(mContext).load(planDiaryList.get(position).getDiaryImg()).into(holder.img);
                String date = ToolString.parseMonth(planDiaryList.get(position).getDiaryDate());
                holder.diaryDate.setText(date);
                // false, the array's default, means the month's entries are shown; true hides
                // them.
                if (!showControl[position]) {
                    holder.diaryDetails.setVisibility(View.VISIBLE);
                } else {
                    holder.diaryDetails.setVisibility(View.GONE);
                }

                holder.rl_show_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Flips the flag for the tapped row, then rebinds all rows so the new
                        // visibility is applied.
                        int tag = (int) view.getTag();
                        if (!showControl[tag]) {
                            showControl[tag] = true;
                        } else {
                            showControl[tag] = false;
                        }
                        notifyDataSetChanged();
                    }
                });

                // Scans the parallel key and value lists. A match binds a new DetailAdapter over
                // that month's array and stops the loop. Each mismatch before it clears the nested
                // adapter, so once a key is reached the row ends with either its own entries or
                // none.
                for (int x = 0; x < keyList.size(); x++) {
                    //拿key比较，相等就存在
                    if (keyList.get(x).equals(planDiaryList.get(position).getDiaryDate())) {
                        Logger.info("position: " + position);
                        JSONArray beanList = valueList.get(x);
                        DetailAdapter detailAdapter = new DetailAdapter(mContext, beanList);
                        holder.diaryDetails.setAdapter(detailAdapter);
                        break;
                    } else {        //不相等就为空
                        Logger.info("else: " + position);
                        holder.diaryDetails.setAdapter(null);
                    }
                }
                return convertView;
            }

            // Caches the row's views on convertView's tag so the findViewById lookups run only
            // when a row is first inflated.
            class Holder {
                private ParallaxImageView img;          //图片
                private TextView diaryDate;             //日期
                private NoScrollListView diaryDetails;  //日记条目
                private RelativeLayout rl_show_view;
            }
        });

        // Given the id of each row's ParallaxImageView and installed as the list's scroll
        // listener.
        parallaxListViewController = new ParallaxListViewController(R.id.iv_diary_img);
        lv_diary.setOnScrollListener(parallaxListViewController);
    }

    //处理网络请求结果
    private void initHandler() {
        // Only message 401 is handled; its bundle carries the raw reply text under
        // "getUserDiaries".
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 401:
                        String getUserDiaries = msg.getData().getString("getUserDiaries");
                        try {
                            JSONObject json = new JSONObject(getUserDiaries);
                            JSONObject content = json.optJSONObject("content");
                            // content may be absent, in which case result is null.
                            JSONObject result = content == null ? null : content.optJSONObject("result");
                            // optInt returns 0 when errorCode is missing, so a reply without it is
                            // treated as success.
                            int code = json.optInt("errorCode");
                            if (code == 0) {
                                // Each key of result is stored with its array at the same index in
                                // keyList and valueList, which getView relies on when it reads
                                // valueList.get(x) for a matching key.
                                Iterator<String> keys = result.keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    keyList.add(key);
                                    JSONArray value = result.optJSONArray(key);
                                    valueList.add(value);
                                }
                                // The adapter is created only here, so on a non-zero code or a
                                // parse error the list gets no rows.
                                initData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_accompany:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back, from the button or the system key, opens NMainActivity with a slide-right
        // animation and finishes this screen instead of only popping it.
        Intent intent = new Intent(mContext, NMainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    /**
     * 日记每个条目适配器
     */
    class DetailAdapter extends BaseAdapter {

        /**
         * One month's diary entries as raw JSON; each element is parsed again every time its row
         * binds.
         */
        private JSONArray beanList;
        private LayoutInflater mInflater;

        public DetailAdapter(Context context, JSONArray beanList) {
            this.mInflater = LayoutInflater.from(context);
            this.beanList = beanList;
        }

        @Override
        public int getCount() {
            return beanList.length();
        }

        @Override
        public Object getItem(int i) {
            // Returns the index itself, not the entry.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder = null;
            if (view == null) {
                view = mInflater.inflate(R.layout.plan_diary_details_adapter, null);
                holder = new Holder();
                holder.gv_diary_img = (NoScrollGridView) view.findViewById(R.id.gv_diary_img);
                holder.tv_diary_content = (TextView) view.findViewById(R.id.tv_diary_content);
                holder.tv_plan_month = (TextView) view.findViewById(R.id.tv_plan_month);
                holder.tv_diary_title = (TextView) view.findViewById(R.id.tv_diary_title);
                holder.tv_diary_music_content = (TextView) view.findViewById(R.id.tv_diary_music_content);
                holder.tv_diary_time = (TextView) view.findViewById(R.id.tv_diary_time);
                holder.iv_diary_img = (ImageView) view.findViewById(R.id.iv_diary_img);
                holder.iv_diary_lock = (ImageView) view.findViewById(R.id.iv_diary_lock);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            GetDiaryPerson beanDetails = null;
            try {
                // Gson maps the element's JSON text onto GetDiaryPerson; on JSONException
                // beanDetails stays null.
                beanDetails = new Gson().fromJson(beanList.get(i).toString(), GetDiaryPerson.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // addTime feeds both this day label and the time label below, through two different
            // ToolString formatters.
            holder.tv_plan_month.setText(ToolString.parseDay(beanDetails.getAddTime()));

            // Title and text are hidden when null or empty, and set when shown, so a recycled row
            // does not show a previous entry's text.
            if (beanDetails.getTitle() != null && !beanDetails.getTitle().isEmpty()) {
                holder.tv_diary_title.setText(beanDetails.getTitle());
                holder.tv_diary_title.setVisibility(View.VISIBLE);
            } else {
                holder.tv_diary_title.setVisibility(View.GONE);
            }

            if (beanDetails.getText() != null && !beanDetails.getText().isEmpty()) {
                holder.tv_diary_content.setText(beanDetails.getText());
                holder.tv_diary_content.setVisibility(View.VISIBLE);
            } else {
                holder.tv_diary_content.setVisibility(View.GONE);
            }
            holder.tv_diary_content.setText(beanDetails.getText());
            String time = ToolString.parseTime(beanDetails.getAddTime());
            // The time text ends in " 看了 " and the watched item's title follows in its own view.
            holder.tv_diary_time.setText(time + " 看了 ");
            holder.tv_diary_music_content.setText(beanDetails.getContentTitle());

            // The lock icon shows only for entries that are not public.
            if (beanDetails.isPub()) {
                holder.iv_diary_lock.setVisibility(View.GONE);
            } else {
                holder.iv_diary_lock.setVisibility(View.VISIBLE);
            }

            // More than one picture uses the grid; exactly one uses the single image, loaded with
            // the application context; none hides both views.
            if (beanDetails.getPics().size() > 1) {
                holder.iv_diary_img.setVisibility(View.GONE);
                holder.gv_diary_img.setVisibility(View.VISIBLE);
                holder.gv_diary_img.setAdapter(new CommonAdapter<GetDiaryPerson.PicsBean>
                        (mContext, beanDetails.getPics(), R.layout.circle_firend_img) {
                    @Override
                    public void convert(ViewHolder helper, GetDiaryPerson.PicsBean item) {
                        helper.setImageByUrl(R.id.iv_friend_img, item.getUrl());
                    }
                });
            } else if (beanDetails.getPics().size() == 1) {
                holder.iv_diary_img.setVisibility(View.VISIBLE);
                holder.gv_diary_img.setVisibility(View.GONE);
                Glide.with(MyApplication.getInstance()).load(beanDetails.getPics().get(0).getUrl())
                        .into(holder.iv_diary_img);
            } else {
                holder.iv_diary_img.setVisibility(View.GONE);
                holder.gv_diary_img.setVisibility(View.GONE);
            }
            return view;
        }

        /**
         * Caches the entry row's views on its tag so they are looked up only when the row is
         * inflated.
         */
        class Holder {
            private NoScrollGridView gv_diary_img;
            private TextView tv_plan_month;
            private TextView tv_diary_title;
            private TextView tv_diary_content;
            private TextView tv_diary_music_content;
            private TextView tv_diary_time;
            private ImageView iv_diary_img;
            private ImageView iv_diary_lock;
        }
    }

}
