/*
 * Lists the signed-in user's lamps and ends the list with one extra row for adding a new lamp.
 * onCreate builds the views, the handler and the listeners, then asks LampProtocolDoc for the lamp
 * list, passing it uiHandler so that results come back as messages. The handler treats message 301
 * as the lamp list in JSON, which replaces lampsData and refreshes the adapter; 104 as an error
 * text to toast; and 100, sent by the add row, as a request to open SelectAddDevicesWayActivity.
 * Tapping a lamp stores its id in tags and opens MyLampDetailsActivity, while both back paths
 * restart NMainActivity.
 */
package com.kk.modmodo.wifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.kk.bean.AppManager;
import com.kk.bean.PersonLamp;
import com.kk.engine.LampProtocolDoc;
import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.personal.CircularImage;
import com.kk.utils.Constants;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:我的设备界面
 *
 */
public class MyDevicesWifiActivity extends Activity {

    private ListView listView;
    private Handler uiHandler = null;
    private AsyncHttpClient httpClient;
    private MyDevicesAdapter MyDevicesAdapter;
    private RelativeLayout rl_right_view;
    private ImageView iv_left_goback;
    private TextView tv_right_text, tvTltleText;
    private Context mContext;
    /**
     * Starts empty, so the list shows only the add row until message 301 arrives; the adapter
     * reads this outer field directly, so reassigning it is enough.
     */
    private List<PersonLamp.Content.Lamps> lampsData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_devices_wifi);
        mContext = this;
        httpClient = new AsyncHttpClient();
        lampsData = new ArrayList<>();
        // The order matters: initView creates the views that initListener wires up, and
        // initHandler must run before initDate because the request is given uiHandler.
        initView();
        initHandler();
        initListener();
        initDate();
    }

    private void initHandler() {
        // The handler is built on the main thread, so messages posted from the HTTP callbacks are
        // run there and may touch views; super.dispatchMessage runs first, then the switch on
        // msg.what.
        uiHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                switch (msg.what) {
                    case 100:
                        // The static flag tells SelectAddDevicesWayActivity to show its back arrow
                        // and to return here, where it is cleared again.
                        Constants.MyDevicesWifiFlag = true;
                        Intent addNewLamps = new Intent(mContext, SelectAddDevicesWayActivity.class);
                        startActivity(addNewLamps);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                        finish();
                        break;
                    case 301:
                        String lampInfo = msg.getData().getString("LocalLamps");
                        Gson gson = new Gson();
                        PersonLamp person = gson.fromJson(lampInfo, PersonLamp.class);
                        // The list is replaced only when error_code is 0 and at least one lamp
                        // came back; an empty result keeps whatever was shown before.
                        if (person.getError_code() == 0 && !person.getContent().getLamps().isEmpty()) {
                            lampsData = person.getContent().getLamps();
                            MyDevicesAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 104:
                        String errorMessage = msg.getData().getString("errorMessage");
                        ToolToast.showLong(errorMessage);
                        break;
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any of the three message kinds still queued, so none is dispatched after the
        // activity has been destroyed.
        if (uiHandler != null) {
            uiHandler.removeMessages(100);
            uiHandler.removeMessages(301);
            uiHandler.removeMessages(104);
            uiHandler = null;
        }
    }

    /**
     * 初始化数据
     */
    private void initDate() {
        // The user id is the one stored under the "Uid" tag; the reply reaches uiHandler as one of
        // the messages handled above.
        int uid = Tools.getTagInt(mContext, "Uid");
        LampProtocolDoc.getUserLampsFull(httpClient, uid, uiHandler);
    }

    private void initView() {
        iv_left_goback = (ImageView) findViewById(R.id.iv_left_goback);
        iv_left_goback.setVisibility(View.VISIBLE);
        tvTltleText = (TextView) findViewById(R.id.tv_title);
        tvTltleText.setVisibility(View.VISIBLE);
        tvTltleText.setText("我的台灯");
        listView = (ListView) findViewById(R.id.lv_listview);
        MyDevicesAdapter = new MyDevicesAdapter(mContext);
        listView.setAdapter(MyDevicesAdapter);
    }

    private void initListener() {
        iv_left_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes lampsData directly, because lamp rows come first in the
                // adapter.
                int lampDevicesId = lampsData.get(position).getLampBean().getId();
                int uid = Tools.getTagInt(mContext, "Uid");
                // Remembers the chosen lamp per user; for uid 7 the key is "userID7".
                Tools.setTagInt(mContext, "userID" + uid, lampDevicesId);
                //1.销毁主activity和跳转到台灯详情activity
                AppManager.getAppManager().finishActivity(NMainActivity.class);
                Intent intent = new Intent(mContext, MyLampDetailsActivity.class);
                Tools.setTagInt(mContext, "lampDevicesId", lampDevicesId);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
            }
        });
    }

    /**
     * Back starts a fresh NMainActivity rather than relying on one below this screen on the stack.
     */
    public void goBack() {
        Intent intent;
        intent = new Intent(this, NMainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        this.finish();
    }

    /**
     * The hardware back key repeats goBack's steps and consumes the event; any other key goes to
     * the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent;
            intent = new Intent(this, NMainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            this.finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Binds lamps to rows and adds the trailing "add new lamp" row; with 2 lamps the count is 3,
     * positions 0 and 1 are lamps and position 2 is the add row.
     */
    class MyDevicesAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflator;
        /**
         * Unlit icons, indexed by the lamp's color value; indexes 0 and 5 both use white.
         */
        private int selectLampColor[] = new int[]{
                R.drawable.lamps_white,
                R.drawable.lamps_green,
                R.drawable.lamps_yellow,
                R.drawable.lamps_pink,
                R.drawable.lamps_blue,
                R.drawable.lamps_white,
        };
        /**
         * Lit icons with the same indexing as selectLampColor, used when the lamp reports a
         * brightness step.
         */
        private int selectLightLampColor[] = new int[]{
                R.drawable.lamp_white_light,
                R.drawable.lamp_green_light,
                R.drawable.lamp_yellow_light,
                R.drawable.lamp_pink_light,
                R.drawable.lamp_blue_light,
                R.drawable.lamp_white_light,
        };

        public MyDevicesAdapter(Context context) {
            mContext = context;
            mInflator = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The +1 is the add row, so the count is never below 1, even with no lamps.
            return lampsData.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than a lamp, so callers must look up lampsData
            // themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates a row only when none is recycled and caches its child views in a ViewHolder
            // kept as the view's tag.
            if (convertView == null) {
                convertView = mInflator.inflate(R.layout.my_devices_item_view, null);
                viewHolder = new ViewHolder();
                viewHolder.iv_lamps_icon = (ImageView) convertView.findViewById(R.id.iv_lamps_icon);
                viewHolder.iv_baby_portrait = (CircularImage) convertView.findViewById(R.id.iv_baby_portrait);
                viewHolder.tv_lamps_name = (TextView) convertView.findViewById(R.id.tv_lamps_name);
                viewHolder.tv_lamps_id = (TextView) convertView.findViewById(R.id.tv_lamps_id);
                viewHolder.tv_lamps_user_status = (TextView) convertView.findViewById(R.id.tv_lamps_user_status);
                viewHolder.tv_lamps_learn_times = (TextView) convertView.findViewById(R.id.tv_lamps_learn_times);
                viewHolder.rl_right_view = (RelativeLayout) convertView.findViewById(R.id.rl_right_view);
                viewHolder.rl_add_new_lamps = (RelativeLayout) convertView.findViewById(R.id.rl_add_new_lamps);
                viewHolder.rl_my_devices_status = (RelativeLayout) convertView.findViewById(R.id.rl_my_devices_status);
                viewHolder.rl_my_devices_status = (RelativeLayout) convertView.findViewById(R.id.rl_my_devices_status);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The position one past the last lamp is the add row: it hides the lamp details and
            // shows the add area.
            if (position == lampsData.size()) {
                viewHolder.rl_my_devices_status.setVisibility(View.GONE);
                viewHolder.rl_add_new_lamps.setVisibility(View.VISIBLE);

                // The listener is set again on each bind because recycled rows may have served
                // another position; it reaches the activity only through uiHandler.
                viewHolder.rl_add_new_lamps.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uiHandler.sendEmptyMessage(100);
                    }
                });
            } else {
                PersonLamp.Content.Lamps myLamps = lampsData.get(position);
                viewHolder.rl_my_devices_status.setVisibility(View.VISIBLE);
                viewHolder.rl_add_new_lamps.setVisibility(View.GONE);
                viewHolder.tv_lamps_name.setText(myLamps.getLampBean().getLamp_name());
                viewHolder.tv_lamps_id.setText("台灯ID：" + myLamps.getLampBean().getLamp_device_id());
                int lampColor = myLamps.getLampBean().getLampColor();
                // With a child assigned, its avatar is loaded, and the default head image is used
                // while loading and on error.
                if (myLamps.getChild() != null) {
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.head)
                            .error(R.drawable.head);
                    Glide.with(mContext)
                            .load(myLamps.getChild().getAvatar())
                            .apply(options)
                            .into(viewHolder.iv_baby_portrait);
                    viewHolder.tv_lamps_user_status.setText(myLamps.getChild().getNickname());
                } else {
                    // Clearing the pending Glide load stops a recycled row from later showing
                    // another lamp's avatar.
                    Glide.with(mContext).clear(viewHolder.iv_baby_portrait);
                    viewHolder.iv_baby_portrait.setImageResource(R.drawable.head);
                    viewHolder.tv_lamps_user_status.setText("未指定宝贝");
                }
                // Reset first, because a recycled row may still hold the previous lamp's status
                // text.
                viewHolder.tv_lamps_learn_times.setText("");
                if (myLamps.isOnline()) {
                    // Light steps 0 and -1 use the unlit icons and any other step uses the lit
                    // ones. A lampColor outside 0–5 matches no index, so the icon keeps what the
                    // recycled view last showed.
                    if (myLamps.getLightStep() == 0 || myLamps.getLightStep() == -1) {
                        for (int i = 0; i < selectLampColor.length; i++) {
                            if (i == lampColor) {
                                viewHolder.iv_lamps_icon.setImageDrawable(mContext.getResources().getDrawable(selectLampColor[i]));
                                break;
                            }
                        }
                    } else {
                        for (int i = 0; i < selectLightLampColor.length; i++) {
                            if (i == lampColor) {
                                viewHolder.iv_lamps_icon.setImageDrawable(mContext.getResources().getDrawable(selectLightLampColor[i]));
                                break;
                            }
                        }
                    }
                    // The text maps step 1 or below to "lamp off" and otherwise shows step minus
                    // one, so step 4 displays brightness 3.
                    int lightS = myLamps.getLightStep();
                    if (lightS <= 1) {
                        viewHolder.tv_lamps_learn_times.setText("在线，灯关闭");
                    } else {
                        viewHolder.tv_lamps_learn_times.setText("在线，亮度：" + (lightS - 1));
                    }
                } else {
                    // Offline lamps get a single icon whatever their color.
                    viewHolder.iv_lamps_icon.setImageResource(R.drawable.lamp_unline);
                    viewHolder.tv_lamps_learn_times.setText(mContext.getString(R.string.lamp_off_line));
                }
            }
            return convertView;
        }

        /**
         * Holds the row's child views, so rebinding a recycled row needs no findViewById calls.
         */
        class ViewHolder {
            TextView tv_lamps_name; //台灯名称
            TextView tv_lamps_id; //台灯id号
            TextView tv_lamps_user_status; //宝贝昵称
            TextView tv_lamps_learn_times; //台灯在线状态和亮度
            CircularImage iv_baby_portrait; //宝贝头像
            ImageView iv_lamps_icon; //台灯图片
            RelativeLayout rl_right_view; //右边显示箭头
            RelativeLayout rl_add_new_lamps; //点击添加新台灯
            /**
             * Lamp detail area, shown for lamp rows and hidden on the add row.
             */
            RelativeLayout rl_my_devices_status;
        }
    }
}
