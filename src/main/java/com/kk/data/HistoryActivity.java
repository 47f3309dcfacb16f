/*
 * Shows the stored user's photo-question history in a pull-to-refresh list and opens detail, image
 * and camera screens from it. Requests go out through KKCommWrapper.getPhotoInfo with a string
 * tag, and replies reach onRequestFinished, which dispatches on that tag: getPhotoInfo fills the
 * first page, getInfo puts one newer entry on top after a pull-down, and getPhoto appends older
 * entries after load-more. All three change the shared listDatas that MyAdapter reads directly,
 * and dataTwo anchors the next older page. judgeNetworkAction must run first, since it sets
 * commuWrapper, uid and mAdapter.
 */
package com.kk.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.kk.bean.Person;
import com.kk.camera.CameraActivity;
import com.kk.modmodo.MyApplication;
import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.utils.Logger;
import com.kk.utils.ToolString;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kk.com.kkcomm.IKKCommListener;
import kk.com.kkcomm.KKCommWrapper;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class HistoryActivity extends Activity implements OnClickListener, IKKCommListener {
    private Context mContext;
    private ImageView back_camera;
    private ImageView camera_click;
    private XListView history_item_listView;
    private MyAdapter mAdapter;
    private RelativeLayout rl_no_answer_try;
    private RelativeLayout rl_refresh;
    /**
     * Assigned only on the online branch of judgeNetworkAction; the list listeners and reply
     * handling rely on it afterwards.
     */
    private KKCommWrapper commuWrapper;
    private int uid;


    // 数据

    private List<Person.Content.Datas> listDatas;
    /**
     * add_time of the last entry appended to listDatas, used as the start time for the next
     * load-more request; null until a non-empty first page arrives.
     */
    private String dataTwo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_answer_history);

        rl_no_answer_try = (RelativeLayout) findViewById(R.id.rl_no_answer_try);
        back_camera = (ImageView) findViewById(R.id.iv_back_camera);
        history_item_listView = (XListView) findViewById(R.id.lv_history_item);
        camera_click = (ImageView) findViewById(R.id.iv_camera_click);
        rl_refresh = (RelativeLayout) findViewById(R.id.rl_refresh_history);
        camera_click.setOnClickListener(this);
        back_camera.setOnClickListener(this);
        // A new empty list on every onCreate, including the one run from the refresh panel, so
        // entries from an earlier attempt are dropped.
        listDatas = new ArrayList<Person.Content.Datas>();
        judgeNetworkAction();
    }

    /**
     * judge network whether available action
     */
    private void judgeNetworkAction() {
        // Only the online branch builds the wrapper, the adapter and the list listeners; offline,
        // the screen shows just the refresh panel.
        if (MyApplication.isNetworkReady()) {

            commuWrapper = KKCommWrapper.instance(this);
            uid = Tools.getTagInt(mContext, "Uid");
            SimpleDateFormat dateFromat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            String date = dateFromat.format(new Date());
            // First page: up to 10 entries for this uid anchored at the current time, formatted
            // like yyyy-MM-dd HH:mm:ss; the reply comes back under tag getPhotoInfo.
            commuWrapper.getPhotoInfo("getPhotoInfo", uid, date, 10);
            // The adapter must be set before the reply is handled, because that handler calls
            // mAdapter.notifyDataSetChanged.
            mAdapter = new MyAdapter(mContext);
            history_item_listView.setAdapter(mAdapter);
            // 下拉上拉操作
            listViewListener();

        } else {
            // Hides the no-history panel so only the retry panel shows while offline.
            rl_no_answer_try.setVisibility(View.GONE);
            rl_refresh.setVisibility(View.VISIBLE);
            // 重新点击调用oncreate
            rl_refresh.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Re-runs onCreate with no saved state: the layout is inflated again, views
                    // rebound, listDatas reset and the network checked once more.
                    HistoryActivity.this.onCreate(null);
                }
            });
        }
    }

    /**
     * Both gestures send their request on an AsyncTask worker after a fixed delay, then refresh
     * and hide the header or footer on the UI thread; the entries themselves are merged when the
     * reply reaches onRequestFinished.
     */
    private void listViewListener() {
        history_item_listView
                .setXListViewStateChangerListener(new XListViewStateChangerListener() {

                    @Override
                    public void pull_down_refresh() {
                        new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                            }

                            @Override
                            protected Void doInBackground(Void... arg0) {
                                // Waits 2 s, then asks for a single entry up to now; the getInfo
                                // handler adds it on top only if it differs from the current first
                                // entry.
                                SystemClock.sleep(2000);
                                SimpleDateFormat dateFromat = new SimpleDateFormat(
                                        "yyyy-MM-dd HH:mm:ss");
                                String date = dateFromat.format(new Date());
                                commuWrapper.getPhotoInfo("getInfo", uid, date, 1);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                // 数据变更
                                mAdapter.notifyDataSetChanged();
                                // 隐藏头部
                                history_item_listView.hideHeadView();
                                super.onPostExecute(aVoid);

                            }
                        }.execute();
                    }

                    @Override
                    public void loadMore() {
                        new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                            }

                            @Override
                            protected Void doInBackground(Void... arg0) {
                                SystemClock.sleep(1000);
                                Logger.info("dataTwo_get:" + dataTwo);
                                // Asks for 10 entries anchored at dataTwo, the add_time of the
                                // bottom entry, under tag getPhoto.
                                commuWrapper.getPhotoInfo("getPhoto", uid, dataTwo,
                                        10);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                mAdapter.notifyDataSetChanged();
                                history_item_listView.hideFootView();
                                super.onPostExecute(aVoid);

                            }
                        }.execute();

                    }
                });
    }

    public boolean onKeyDown(int keyCoder, KeyEvent keyEvent) {
        // Back goes explicitly to NMainActivity with the slide-right animation and closes this
        // screen; other keys keep the default handling.
        if (keyCoder == KeyEvent.KEYCODE_BACK
                && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(mContext, NMainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCoder, keyEvent);
        }
    }

    @Override
    public void onClick(View view) {
        Intent mIntent;
        switch (view.getId()) {
            // The back arrow does the same as the hardware back key.
            case R.id.iv_back_camera:
                Intent mintent = new Intent();
                mintent = new Intent(mContext, NMainActivity.class);
                startActivity(mintent);
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
                finish();
                break;
            // Opens the camera with the slide-left animation and closes this screen, so the list
            // is fetched again the next time it opens.
            case R.id.iv_camera_click:
                mIntent = new Intent(mContext, CameraActivity.class);
                startActivity(mIntent);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Child views of one row, stored as that row's tag so recycled rows skip the findViewById
     * lookups.
     */
    public final class ViewHolder {
        public TextView mAbstract;
        public TextView mTime;
        public ImageView mAnswer;
        public LinearLayout rl_click;
        public LinearLayout history_sorry;
    }

    /**
     * Reads the outer listDatas directly, so count and rows follow every add made before
     * notifyDataSetChanged.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context mContext;
        /**
         * Overwritten by each getView call; the click handlers re-read listDatas.get(position)
         * because by click time this holds whichever row was bound last.
         */
        private Person.Content.Datas data;

        public MyAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return listDatas.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the entry.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // 加载视图
            ViewHolder holder = null;
            // Builds a row and its holder only when no recycled view is offered; otherwise the
            // holder comes from the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_answer_history,
                        null);
                holder = new ViewHolder();
                holder.mAbstract = (TextView) convertView
                        .findViewById(R.id.tv_history_abstract);
                holder.mTime = (TextView) convertView
                        .findViewById(R.id.tv_history_time);
                holder.mAnswer = (ImageView) convertView
                        .findViewById(R.id.iv_history_answer);
                holder.rl_click = (LinearLayout) convertView
                        .findViewById(R.id.ll_click);
                holder.history_sorry = (LinearLayout) convertView
                        .findViewById(R.id.ll_history_sorry);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            data = listDatas.get(position);

            String time = data.getAdd_time().toString();
            try {
                // Shows 今天 for today, 昨天 for yesterday, otherwise the raw add_time string; on
                // ParseException the time text is not set in this call.
                if (ToolString.IsToday(time)) {
                    holder.mTime.setText("今天");
                } else if (ToolString.IsYesterday(time)) {
                    holder.mTime.setText("昨天");
                } else {
                    holder.mTime.setText(time);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
            // image_desc carries the subject in its first two characters and the recognised text
            // after them; for example ab123 shows 123 here and passes ab as subject_history.
            final String image = data.getImage_desc().toString();
            // The placeholder drawable fills the image view until the URL loads.
            RequestOptions options = new RequestOptions()
                    .placeholder(mContext.getResources().getDrawable(R.drawable.modo_ad));
            Glide.with(mContext)
                    .load(data.getImage_url())
                    .apply(options)
                    .into(holder.mAnswer);

            // A non-empty description means the question was recognised; an empty one shows the
            // sorry panel instead of the abstract.
            if (!image.isEmpty()) {
                holder.history_sorry.setVisibility(View.GONE);
                holder.mAbstract.setVisibility(View.VISIBLE);
                holder.mAbstract.setText(image.substring(2));
                // The row opens the answer detail with this entry's fields as extras and closes
                // the list.
                holder.rl_click.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Person.Content.Datas data = listDatas.get(position);
                        Intent mIntent = new Intent(mContext, MyHistoryQuestionActivity.class);

                        mIntent.putExtra("image_search_id_history", data.getImage_search_id().toString());
                        mIntent.putExtra("favor_history", data.getFavor().toString());
                        mIntent.putExtra("id_history", data.getId().toString());
                        mIntent.putExtra("alert_history", data.getAlert().toString());
                        mIntent.putExtra("result_html_history", data.getResult_html().toString());
                        mIntent.putExtra("add_time_history", data.getAdd_time().toString());
                        mIntent.putExtra("image_url_history", data.getImage_url().toString());
                        mIntent.putExtra("subject_history", image.substring(0, 2));

                        startActivity(mIntent);
                        overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);
                        finish();
                    }
                });
                // Tapping the picture opens the full image by URL without finishing, so back
                // returns to this list.
                holder.mAnswer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Person.Content.Datas data = listDatas.get(position);
                        Intent intent = new Intent(mContext, HistoryImageShower.class);
                        intent.putExtra("click_answer", data.getImage_url().toString());
                        startActivity(intent);
                    }
                });

            } else {
                // Unrecognised entry: the detail screen gets an empty subject and no
                // image_search_id or alert extras.
                holder.history_sorry.setVisibility(View.VISIBLE);
                holder.mAbstract.setVisibility(View.GONE);
                holder.rl_click.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Person.Content.Datas data = listDatas.get(position);
                        Intent mIntent = new Intent(mContext, MyHistoryQuestionActivity.class);
                        mIntent.putExtra("favor_history", data.getFavor().toString());
                        mIntent.putExtra("id_history", data.getId().toString());
                        mIntent.putExtra("result_html_history", data.getResult_html().toString());
                        mIntent.putExtra("add_time_history", data.getAdd_time().toString());
                        mIntent.putExtra("image_url_history", data.getImage_url().toString());
                        mIntent.putExtra("subject_history", "");
                        startActivity(mIntent);
                        overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);
                        finish();

                    }
                });
                holder.mAnswer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Person.Content.Datas data = listDatas.get(position);
                        Intent intent = new Intent(mContext, HistoryImageShower.class);
                        intent.putExtra("click_answer", data.getImage_url().toString());
                        startActivity(intent);
                    }
                });
                holder.mAbstract.setText("抱歉，题目无法识别或暂未收录");
            }

            return convertView;
        }
    }

    @Override
    public void onRequestFinished(Object tag, String resultJson) {
        // Only String tags are handled, and the network is checked again so an offline reply shows
        // a toast instead of changing the list.
        if ((tag instanceof String)) {
            MyApplication applicationContext = ((MyApplication) getApplicationContext());
            if (MyApplication.isNetworkReady()) {
                // A null or empty reply is ignored; the three tag checks below are independent,
                // and each parses the JSON on its own.
                if ((resultJson != null) && (!resultJson.equals(""))) {
                    // 请求json获取
                    if (tag.equals("getPhotoInfo")) {
                        try {
                            JSONObject jb = new JSONObject(resultJson);
                            Logger.info("resultJson---:" + resultJson);
                            // optInt gives 0 when error_code is absent, so such a reply is treated
                            // as success.
                            int err_code = jb.optInt("error_code");
                            if (err_code == 0) {
                                Person person = new Gson().fromJson(resultJson.toString(), Person.class);

                                if (!person.getContent().getDatas().isEmpty()) {
                                    //获取各个参数
                                    rl_no_answer_try.setVisibility(View.GONE);
                                    history_item_listView.setVisibility(View.VISIBLE);
                                    // Appends the first page and records its last entry's
                                    // add_time; for 10 entries returned, dataTwo becomes the 10th
                                    // one's add_time.
                                    listDatas.addAll(person.getContent().getDatas());
                                    dataTwo = person.getContent().getDatas().get(person.getContent().getDatas().size() - 1).getAdd_time();
                                    Logger.info("dataTwo_set_初始化:" + dataTwo);
                                    mAdapter.notifyDataSetChanged();

                                } else {

                                    // An empty first page switches to the no-history panel and
                                    // hides the list.
                                    rl_no_answer_try.setVisibility(View.VISIBLE);
                                    history_item_listView.setVisibility(View.GONE);

                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (tag.equals("getPhoto")) {
                        try {
                            JSONObject jb = new JSONObject(resultJson);
                            Logger.info("resultJson---:" + resultJson);
                            int err_code = jb.optInt("error_code");
                            if (err_code == 0) {
                                Person person = new Gson().fromJson(resultJson.toString(), Person.class);

                                if (!person.getContent().getDatas().isEmpty()) {
                                    //获取各个参数
                                    rl_no_answer_try.setVisibility(View.GONE);
                                    // down old data ，delete up data 加载很多次时减少重复数据
                                    person.getContent().getDatas().remove(0);
                                    // After the page's first entry is dropped, the rest is
                                    // appended; a page of 10 adds 9, and dataTwo becomes the
                                    // add_time of the last of them.
                                    listDatas.addAll(person.getContent().getDatas());
                                    // A page that held only one entry is empty now, so nothing is
                                    // appended and dataTwo keeps its old value.
                                    if (person.getContent().getDatas().size() != 0) {
                                        dataTwo = person.getContent().getDatas().get(person.getContent().getDatas().size() - 1).getAdd_time();
                                    }

                                    Logger.info("dataTwo_set_上拉加载:" + dataTwo + "-----");
                                    mAdapter.notifyDataSetChanged();

                                } else {
                                    // The toast appears only when the reply held no entries at
                                    // all.
                                    ToolToast.showShort("没有更多数据了");
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (tag.equals("getInfo")) {
                        try {
                            JSONObject jb = new JSONObject(resultJson);
                            int err_code = jb.optInt("error_code");
                            Logger.info("resultJson---:" + resultJson);
                            if (err_code == 0) {
                                Person person = new Gson().fromJson(resultJson.toString(), Person.class);

                                if (!person.getContent().getDatas().isEmpty()) {
                                    //获取各个参数
                                    rl_no_answer_try.setVisibility(View.GONE);
                                    history_item_listView.setVisibility(View.VISIBLE);
                                    // An empty list takes the entry directly. Otherwise a new entry
                                    // is detected by comparing add_time strings.
                                    if (listDatas.isEmpty() || !person.getContent().getDatas().get(0).getAdd_time().equals(listDatas.get(0).getAdd_time().toString())) {
                                        // Inserted at index 0 to keep newest first; dataTwo is
                                        // left alone because it tracks the bottom of the list.
                                        listDatas.add(0, person.getContent().getDatas().get(0));
                                    }
                                    mAdapter.notifyDataSetChanged();

                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            } else {

                // Shown when a reply arrives while the network check fails; the reply is dropped.
                ToolToast.showShort("网不给力哦");
            }
        }

    }

}
