/*
 * Finds lamps on the local network by UDP broadcast and lists them so the user can add an unbound
 * one to the account. sendSocketUdp starts a sender thread that sends a probe ten times, one
 * second apart, and a receiver thread that stores each distinct reply in a shared comma-joined
 * buffer. A once-a-second handler tick (what 800) advances the progress bar and sends that buffer
 * to the server through LampProtocolDoc.getLocalLamps; replies come back as what 100 or 104. The
 * adapter shares the activity's lamp list, so refilling that list and calling notifyDataSetChanged
 * redraws the rows.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.espressif.iot.esptouch.activity.DeployLampsWifiInfoActivity;
import com.google.gson.Gson;
import com.kk.bean.AppManager;
import com.kk.bean.PersonLamp;
import com.kk.engine.LampProtocolDoc;
import com.kk.engine.MyAsyncHttpClient;
import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.utils.Constants;
import com.kk.utils.JsonUtil;
import com.kk.utils.Logger;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;
import com.loopj.android.http.AsyncHttpClient;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索台灯-Wifi模式
 */
public class SeekWifiDevicesActivity extends Activity {
    
    /**
     * Used as the activity context for the adapter and for reading the stored "Uid".
     */
    private Context mContext;
    /**
     * Current user's ID, read once in onCreate; lamps whose user IDs contain it are treated as
     * already bound to this account.
     */
    private int userID;
    
    private ImageView iv_left_goback;
    private TextView tvTltleText;
    private RelativeLayout rl_right_image_view;
    private RelativeLayout rl_retry_view, rl_next_step;
    private RelativeLayout rl_content_view;
    private ListView lv_seek_content_view;
    private ProgressBar pbSeekBar;
    /**
     * Starts at 6 for the first search and at 0 on retry; each 800 tick adds 6, so the bar runs 6,
     * 12, …, 96, 102 and the search ends on the tick after it reaches 100.
     */
    private int pbCount = 6;//进度条
    /**
     * Actually set to true only on the last tick, so the 100 handler knows the reply is final and
     * should update the title or show retry; it is cleared again once that reply or a failure is
     * handled.
     */
    private boolean isSelectStopFlag = false;//判断是否搜索超时,false为未超时
    /**
     * Set to false when a server query starts and back to true when its 100 or 104 reply arrives,
     * so the ticks never start a second query while one is pending.
     */
    private boolean isSeekDeviceFlag = true;//防止多次执行solcket请求台灯
    /**
     * Keeps the receive loop running; cleared just before the socket is closed so the loop does
     * not run on against a closed socket.
     */
    private boolean isReceiveFlag = false;
    /**
     * Default destination port for the probe; the "kk.lampsearch.port" system property overrides
     * it in BroadcastIP.
     */
    private final static int PORT = 1025;//服务器端口
    private AsyncHttpClient hpptClient;
    private List<PersonLamp.Content.Lamps> listLocalLamps;
    /**
     * Filled from the raw "content.lamps" JSON of each successful reply, in parallel with
     * listLocalLamps.
     */
    private List<Map<String, Object>> mapLocalLamps;
    private SeekWifiDevicesAdapter seekWifiAdapter;
    private DatagramSocket sendSocket;
    /**
     * StringBuffer because the receive thread appends while the UI thread reads it on each 800
     * tick; holds encoded replies each followed by a comma.
     */
    private StringBuffer sbReplyMsg;
    /**
     * Distinct replies seen in this search, used only by the receive thread to skip duplicates.
     */
    private ArrayList<String> listReplyMsg;
    /**
     * Timer task that closes the socket 13 seconds after each search starts; kept so a retry can
     * cancel the previous one.
     */
    private Runnable runnable;
    private Handler uiHandler;
    
    /**
     * Builds the handler before initData because initData posts the first 800 tick through it, and
     * finds the views before initListener attaches handlers to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seek_wifi_devices_activity);
        // 根据isAddFalg将当前页面加入Activity管理
        if (getIntent().getBooleanExtra("isAddFalg", false)) {
            // Only when the caller passed isAddFalg is this screen registered with AppManager.
            AppManager.getAppManager().addActivity(this);
        }
        
        mContext = this;
        userID = Tools.getTagInt(mContext, "Uid");
        
        hpptClient = new AsyncHttpClient();
        listLocalLamps = new ArrayList<PersonLamp.Content.Lamps>();
        mapLocalLamps = new ArrayList<Map<String, Object>>();
        
        initHandler();
        initView();
        initListener();
        initData();
        
    }
    
    private void initView() {
        iv_left_goback = (ImageView) findViewById(R.id.iv_left_goback);
        tvTltleText = (TextView) findViewById(R.id.tv_title);
        tvTltleText.setVisibility(View.VISIBLE);
        tvTltleText.setText("台灯搜索中，请稍后...");
        // 帮助说明按钮
        rl_right_image_view = (RelativeLayout) findViewById(R.id.rl_right_image_view);
        rl_right_image_view.setVisibility(View.VISIBLE);
        // 下一步/跳过按钮
        rl_next_step = (RelativeLayout) findViewById(R.id.rl_next_step);
        // 重试按钮，显示搜索结果为0时的按钮
        rl_retry_view = (RelativeLayout) findViewById(R.id.rl_retry_view);
        // 搜索效果展示控件
        rl_content_view = (RelativeLayout) findViewById(R.id.rl_content_view);
        // The search animation is visible from the start; the retry view appears only when a
        // search finds nothing or fails.
        rl_content_view.setVisibility(View.VISIBLE);
        // listView控件
        lv_seek_content_view = (ListView) findViewById(R.id.lv_seek_content_view);
        // 环形进度条
        pbSeekBar = (ProgressBar) findViewById(R.id.pb_seek_bar);
    }
    
    private void initListener() {
        // 返回按钮单击事件
        iv_left_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        // 帮助说明按钮单击事件
        rl_right_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SeekWifiDevicesActivity.this, SeekWifiDevicesHelpActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // 重试代码
        rl_retry_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts the whole search: clears the old results, opens a new socket and new
                // reply buffers, and restarts the tick loop from pbCount 0.
                isSeekDeviceFlag = true;
                tvTltleText.setText("台灯搜索中，请稍后...");
                rl_retry_view.setVisibility(View.GONE);
                rl_content_view.setVisibility(View.VISIBLE);
                pbCount = 0;
                pbSeekBar.setProgress(0);
                pbSeekBar.setVisibility(View.VISIBLE);
                listLocalLamps.clear();
                if (seekWifiAdapter != null) seekWifiAdapter.notifyDataSetChanged();
                sendSocketUdp();
                // First tick after one second; without it the progress loop and the server queries
                // would not run again.
                uiHandler.sendEmptyMessageDelayed(800, 1000);
            }
        });
        // 下一步/跳过代码
        rl_next_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SeekWifiDevicesActivity.this, NMainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // listView单击事件
        lv_seek_content_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            // Uses the same user-ID test as the adapter, so a row showing the bound label only
            // produces a toast, and any other row opens the add-device screen with the lamp's id,
            // name, device id, colour index and firmware version.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PersonLamp.Content.Lamps lampsInfo = listLocalLamps.get(position);
                boolean isBundleFlag = false;
                if (lampsInfo.getUserIds() != null && lampsInfo.getUserIds().length > 0) {
                    for (int i = 0; i < lampsInfo.getUserIds().length; i++) {
                        if (lampsInfo.getUserIds()[i] == userID) {
                            isBundleFlag = true;
                            break;
                        }
                    }
                }
                
                if (isBundleFlag) {
                    ToolToast.showShort("该台灯已添加到我的账户");
                } else {
                    Intent addNewWifiDevice = new Intent(SeekWifiDevicesActivity.this, AccountAddDeviceActivity.class);
                    addNewWifiDevice.putExtra("lampId", lampsInfo.getLampBean().getId());
                    addNewWifiDevice.putExtra("lampsDevicesName", lampsInfo.getLampBean().getLamp_name());
                    addNewWifiDevice.putExtra("lampsDevicesId", lampsInfo.getLampBean().getLamp_device_id());
                    addNewWifiDevice.putExtra("lampIndex", lampsInfo.getLampBean().getLampColor());
                    addNewWifiDevice.putExtra("lampFirmVer", lampsInfo.getLampBean().getLampFirmVer());
                    startActivity(addNewWifiDevice);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                
            }
        });
        
    }
    
    private void initHandler() {
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // All three message kinds run on the UI thread. 100 carries the server's lamp list
                // in the "content" string, 104 carries a failure text in "errorMessage", and 800
                // is the self-scheduling progress tick.
                super.handleMessage(msg);
                
                switch (msg.what) {
                    case 100:
                        isSeekDeviceFlag = true;
                        String LocalLamps = msg.getData().getString("content");
                        PersonLamp personLamp = new Gson().fromJson(LocalLamps, PersonLamp.class);
                        
                        // An unparsable reply makes Gson throw, but a null result, a non-zero
                        // error_code or an empty lamp list all fall to the else branch below,
                        // which only changes the screen on the final reply.
                        if (personLamp != null && personLamp.getError_code() == 0
                                && personLamp.getContent() != null && personLamp.getContent().getLamps() != null
                                && !personLamp.getContent().getLamps().isEmpty()) {
                            if (personLamp.getError_code() == 0) {
                                if (personLamp.getContent() != null && personLamp.getContent().getLamps() != null) {
                                    // Replaced in place, not reassigned, because the adapter holds
                                    // this same list object.
                                    listLocalLamps.clear();
                                    listLocalLamps.addAll(personLamp.getContent().getLamps());
                                    if (seekWifiAdapter != null) seekWifiAdapter.notifyDataSetChanged();
                                    
                                    // Interim replies (at 24, 48, 72 and 96) only refresh the
                                    // list; only the reply to the final query sets the title to
                                    // the count found.
                                    if (isSelectStopFlag) {
                                        isSelectStopFlag = false;
                                        if (listLocalLamps.size() > 0) {
                                            tvTltleText.setText("共找到 " + listLocalLamps.size() + "台智能台灯");
                                        } else {
                                            tvTltleText.setText("未找到智能台灯");
                                            rl_retry_view.setVisibility(View.VISIBLE);
                                            rl_content_view.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                try {
                                    // Parses the same reply a second time as generic maps so
                                    // mapLocalLamps mirrors the lamps array.
                                    String AllChildren = new JSONObject(LocalLamps).optString("content").toString();
                                    if (AllChildren != null && !AllChildren.equals("")) {
                                        Map<String, Object> parseMapJson = JsonUtil.parseMapJson(AllChildren);
                                        String jsonArr = JsonUtil.toJson(parseMapJson.get("lamps"));
                                        List<Map<String, Object>> listLocalLampsTemp = JsonUtil.parseArrayJson(jsonArr);
                                        if (listLocalLampsTemp != null) {
                                            mapLocalLamps.clear();
                                            mapLocalLamps.addAll(listLocalLampsTemp);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                if (!personLamp.getError_msg().equals("")) {
                                    ToolToast.showShort(personLamp.getError_msg());
                                } else {
                                    ToolToast.showShort("加载数据失败，请重试");
                                }
                            }
                        } else {
                            // An empty or failed reply to an interim query changes nothing on
                            // screen; only the final one switches to the retry view.
                            if (isSelectStopFlag) {
                                isSelectStopFlag = false;
                                tvTltleText.setText("未找到智能台灯");
                                rl_retry_view.setVisibility(View.VISIBLE);
                                rl_content_view.setVisibility(View.GONE);
                            }
                        }
                        break;
                    
                    case 104:
                        isSeekDeviceFlag = true;
                        String errorMessage = msg.getData().getString("errorMessage");
                        ToolToast.showShort(errorMessage);
                        // Dropping the pending 800 tick stops the progress loop, so no further
                        // queries are made until the user taps retry.
                        uiHandler.removeMessages(800);
                        uiHandler.removeMessages(100);
                        tvTltleText.setText("未找到智能台灯");
                        rl_retry_view.setVisibility(View.VISIBLE);
                        rl_content_view.setVisibility(View.GONE);
                        pbSeekBar.setProgress(0);
                        pbCount = 0;
                        pbSeekBar.setVisibility(View.GONE);
                        isSelectStopFlag = false;
                        break;
                    
                    case 800:
                        // Drops the trailing comma the receive thread adds after each reply, e.g.
                        // "a,b," becomes "a,b"; an empty buffer is sent as "".
                        String replyMsg = sbReplyMsg.toString();
                        if (replyMsg != null && !replyMsg.equals("")) {
                            replyMsg = replyMsg.substring(0, replyMsg.length() - 1);
                        } else {
                            replyMsg = "";
                        }
                        
                        pbSeekBar.setProgress(pbCount);
                        // With the initial pbCount of 6 this branch is reached on the 17th tick,
                        // when pbCount is 102, about 17 seconds after the search started.
                        if (pbCount >= 100) {
                            if (pbSeekBar.getProgress() >= 100) {
                                isSelectStopFlag = true;
                                // Discards any reply or failure still queued from an earlier query
                                // so it cannot be handled after this final one.
                                uiHandler.removeMessages(100);
                                uiHandler.removeMessages(104);
                                if (isSeekDeviceFlag) {
                                    isSeekDeviceFlag = false;
                                    // Records a failed find only when no lamp answered at all, and
                                    // still queries the server with the empty list so the
                                    // final-reply path runs.
                                    if (sbReplyMsg.toString().equals("")) {
                                        LampProtocolDoc.addLampFoundFailRecord(MyAsyncHttpClient.getInstance(), userID);
                                    }
                                    LampProtocolDoc.getLocalLamps(hpptClient, replyMsg, uiHandler);
                                }
                                
                                // The bar is reset and hidden, and no further 800 is posted, which
                                // ends the tick loop.
                                pbSeekBar.setProgress(0);
                                pbCount = 0;
                                pbSeekBar.setVisibility(View.GONE);
                            }
                        } else {
                            isSelectStopFlag = false;
                            pbCount += 6;
                            
                            // Re-posting before the query keeps ticks one second apart whatever
                            // the query does.
                            uiHandler.sendEmptyMessageDelayed(800, 1000);
                            
                            // Runs an interim query on every fourth tick: pbCount 24, 48, 72 and
                            // 96, so results appear while the probes are still being sent.
                            if (pbCount % 24 == 0) {
                                uiHandler.removeMessages(100);
                                uiHandler.removeMessages(104);
                                if (isSeekDeviceFlag) {
                                    isSeekDeviceFlag = false;
                                    LampProtocolDoc.getLocalLamps(hpptClient, replyMsg, uiHandler);
                                }
                            }
                        }
                        break;
                }
            };
        };
    }
    
    private void initData() {
        // Starts the probe threads before the adapter is attached; results only reach the list
        // through the 100 handler later.
        sendSocketUdp();
        
        seekWifiAdapter = new SeekWifiDevicesAdapter(mContext, listLocalLamps, userID);
        lv_seek_content_view.setAdapter(seekWifiAdapter);
        seekWifiAdapter.notifyDataSetChanged();
        
        // First progress tick after one second; each tick then schedules the next until the bar
        // passes 100.
        uiHandler.sendEmptyMessageDelayed(800, 1000);
    }
    
    /**
     * 发送局域网内UDP数据包
     */
    private void sendSocketUdp() {
        // Closing an earlier socket makes its receiver's receive call throw, which ends that old
        // receive thread.
        try {
            if (sendSocket != null) {
                sendSocket.close();
                sendSocket = null;
            }
            
            isReceiveFlag = true;
            
            sendSocket = new DatagramSocket();
            
            // 保存所有的消息
            if (sbReplyMsg != null) sbReplyMsg = null;
            // New buffers each time; the new receive thread keeps these same objects, and the 800
            // tick reads the field that now points to them.
            sbReplyMsg = new StringBuffer();
            listReplyMsg = new ArrayList<String>();
            
            //为进行快速响应，我们可以创建一个单独的线程用于发送数据
            // The JVM system properties kk.lampsearch.target and kk.lampsearch.port point the
            // search elsewhere (e.g. 127.0.0.1 and a stand-in lamp's port); unset, the broadcast
            // address and PORT.
            new SendThread(sendSocket, System.getProperty("kk.lampsearch.target", "255.255.255.255")).start();
            //创建一个线程用于处理接受到的服务器响应的数据
            new receiveThread(sendSocket, sbReplyMsg, listReplyMsg).start();
            
            // Cancels the previous 13-second timer so it cannot close the socket this search just
            // opened.
            if (runnable != null) {
                uiHandler.removeCallbacks(runnable);
            }
            runnable = new Runnable() {
                @Override
                public void run() {
                    // 关闭socket
                    Logger.info("关闭socket");
                    if (sendSocket != null) {
                        isReceiveFlag = false;
                        sendSocket.close();
                        sendSocket = null;
                    }
                }
            };
            // The sender runs for about 10 seconds, so replies are collected for up to 13 seconds;
            // closing the socket then makes the receiver leave its loop through the caught
            // exception.
            uiHandler.postDelayed(runnable, 13000);
        } catch (SocketException e) {
            e.printStackTrace();
        }
    }
    
    /** 透過广播地址，构建一个线程，*/
    private class SendThread extends Thread {
        /**
         * Same socket the receiver listens on, so lamp replies to the probe arrive on its port.
         */
        private DatagramSocket sendSocket;
        private String socketIp;
        
        public SendThread(DatagramSocket sendSocket, String socketIp) {
            this.sendSocket = sendSocket;
            this.socketIp = socketIp;
        }
        
        @Override
        public void run() {
            // Ten sends, one second apart; an exception is logged and the loop goes on, so sends
            // after the socket is closed each just log an error.
            for (int j = 0; j < 10; j++) {
                try {
                    BroadcastIP(socketIp);
                    
                    try {
                        // 每次广播间隔1秒
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
        }
        
        // 进行发送数据
        private void BroadcastIP(String socketIp) throws Exception {
            // The probe payload; the destination is the target passed in and the port comes from
            // "kk.lampsearch.port" or PORT.
            byte[] b = "KKLamp?".getBytes();
            DatagramPacket dgPacket = new DatagramPacket(b, b.length, InetAddress.getByName(socketIp), Integer.getInteger("kk.lampsearch.port", PORT));
            sendSocket.send(dgPacket);
            
            Logger.info("发送数据成功");
        }
    }
    
    /**
     * 读取服务器部分
     */
    private class receiveThread extends Thread {
        /**
         * Field copies of the socket and buffers taken at start, so a later retry that replaces
         * the activity's fields does not redirect this thread.
         */
        private DatagramSocket sendSocket;
        private StringBuffer sbReplyMsg;
        private ArrayList<String> listReplyMsg;
        
        public receiveThread(DatagramSocket sendSocket, StringBuffer sbReplyMsg, ArrayList<String> listReplyMsg2) {
            this.sendSocket = sendSocket;
            this.sbReplyMsg = sbReplyMsg;
            this.listReplyMsg = listReplyMsg2;
        }
        
        @Override
        public void run() {
            // One 1024-byte buffer and one packet object serve every receive call in this loop.
            try {
                byte[] data = new byte[1024];
                DatagramPacket dgPacket = new DatagramPacket(data, data.length);
                while (isReceiveFlag) {
                    sendSocket.receive(dgPacket);
                    String msg = new String(data, 0, dgPacket.getLength());
                    // URL-encoding turns commas in a reply into %2C and spaces into %20, so
                    // joining replies with commas cannot be confused with commas inside one; "a
                    // b,c" becomes "a%20b%2Cc".
                    String msgStr = URLEncoder.encode(msg, "UTF-8").replace("+", "%20");
                    boolean isFlag = true;
                    // A reply is skipped when an earlier stored reply contains it as a substring,
                    // so repeated answers from one lamp to the ten probes are stored once.
                    for (int i = 0; i < listReplyMsg.size(); i++) {
                        if (listReplyMsg.get(i).toString().contains(msgStr)) {
                            isFlag = false;
                            break;
                        }
                    }
                    if (isFlag) {
                        listReplyMsg.add(msgStr);
                        sbReplyMsg.append(msgStr);
                        sbReplyMsg.append(",");
                    }
                    
                    Logger.info(isFlag + "  读取服务器返回数据   " + msgStr + "     拼接数据     " + sbReplyMsg.toString());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 适配器类：ListView -- 更新设备信息
     */
    
    class SeekWifiDevicesAdapter extends BaseAdapter {
        /**
         * Rows are built from the activity's own list object passed in, so clearing or refilling
         * that list and notifying changes the rows.
         */
        private LayoutInflater mInflator;
        private Context mContext;
        private List<PersonLamp.Content.Lamps> listLocalLamps;
        private int userID;
        /**
         * Holds the lamp of the row bound most recently; used only inside getView.
         */
        private PersonLamp.Content.Lamps lampsInfo;
        
        //台灯图标索引
        private int[] selectLampColor = {R.drawable.lamps_white, R.drawable.lamps_green, R.drawable.lamps_yellow, R.drawable.lamps_pink, R.drawable.lamps_blue, R.drawable.lamps_white};
        
        /**
         * userID is copied once, so rows compare lamp owners against the user read in onCreate.
         */
        public SeekWifiDevicesAdapter(Context mContext, List<PersonLamp.Content.Lamps> listLocalLamps, int userID) {
            super();
            this.mContext = mContext;
            this.mInflator = LayoutInflater.from(mContext);
            this.listLocalLamps = listLocalLamps;
            this.userID = userID;
        }
        
        @Override
        public int getCount() {
            return listLocalLamps == null ? 0 : listLocalLamps.size();
        }
        
        @Override
        public Object getItem(int position) {
            // Returns the position itself; the click listener reads the lamp straight from
            // listLocalLamps instead.
            return position;
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            // Views are reused through the ViewHolder tag, so every field is set on each call to
            // avoid showing a recycled row's values.
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = mInflator.inflate(R.layout.seek_wifi_devices_item_view, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_lamps_name = (TextView) convertView.findViewById(R.id.tv_lamps_name);
                viewHolder.tv_lamps_version = (TextView) convertView.findViewById(R.id.tv_lamps_version);
                viewHolder.tv_lamps_state = (TextView) convertView.findViewById(R.id.tv_lamps_state);
                viewHolder.tv_lamps_id = (TextView) convertView.findViewById(R.id.tv_lamps_id);
                viewHolder.iv_seek_lamps_icon = (ImageView) convertView.findViewById(R.id.iv_seek_lamps_icon);
                viewHolder.ll_lamps_bundle = (LinearLayout) convertView.findViewById(R.id.ll_lamps_bundle);
                viewHolder.iv_right_arrow1 = (ImageView) convertView.findViewById(R.id.iv_right_arrow1);
                viewHolder.iv_newlamps_flag = (ImageView) convertView.findViewById(R.id.iv_newlamps_flag);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            
            lampsInfo = listLocalLamps.get(position);
            PersonLamp.Content.Lamps.LampBean lampBean = lampsInfo.getLampBean();
            
            // When the lamp has no name, the device ID is shown in its place.
            if (lampBean.getLamp_name().equals("")) {
                viewHolder.tv_lamps_name.setText("" + lampBean.getLamp_device_id());
            } else {
                viewHolder.tv_lamps_name.setText(lampBean.getLamp_name());
            }
            
            viewHolder.tv_lamps_version.setText("腾讯QQfamily儿童智能台灯K9");
            viewHolder.iv_newlamps_flag.setVisibility(View.GONE);
            // A lamp with users shows the icon whose index equals its colour value, 0 to 5; any
            // other value leaves the icon unchanged, which on a recycled row is the previous
            // lamp's icon.
            if (lampsInfo.getUserCount() != 0) {
                for (int i = 0; i < selectLampColor.length; i++) {
                    if (i == lampBean.getLampColor()) {
                        viewHolder.iv_seek_lamps_icon.setImageDrawable(mContext.getResources().getDrawable(selectLampColor[i]));
                        break;
                    }
                }
                viewHolder.tv_lamps_state.setTextColor(mContext.getResources().getColor(R.color.toolbar));
                viewHolder.tv_lamps_state.setText("已激活（" + lampsInfo.getUserCount() + "人使用）");
            } else {
                // A lamp with no users gets the new-lamp badge, the white icon and grey status
                // text.
                viewHolder.iv_newlamps_flag.setVisibility(View.VISIBLE);
                viewHolder.iv_seek_lamps_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.lamps_white));
                viewHolder.tv_lamps_state.setTextColor(mContext.getResources().getColor(R.color.custom_kk_gray));
                viewHolder.tv_lamps_state.setText("未激活（" + lampsInfo.getUserCount() + "人使用）");
            }
            viewHolder.tv_lamps_id.setText("设备ID：" + lampBean.getLamp_device_id());
            
            boolean isBundleFlag = false;
            // 判断台灯绑定的家长ID是否属于当前用户
            if (lampsInfo.getUserIds() != null && lampsInfo.getUserIds().length > 0) {
                for (int i = 0; i < lampsInfo.getUserIds().length; i++) {
                    if (lampsInfo.getUserIds()[i] == userID) {
                        isBundleFlag = true;
                        break;
                    }
                }
            }
            
            // Both are hidden first and one is shown again, so a recycled row never shows both the
            // bound label and the arrow.
            viewHolder.ll_lamps_bundle.setVisibility(View.GONE);
            viewHolder.iv_right_arrow1.setVisibility(View.GONE);
            if (isBundleFlag) {
                viewHolder.ll_lamps_bundle.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_right_arrow1.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
        
        class ViewHolder {
            TextView tv_lamps_name, tv_lamps_version, tv_lamps_state, tv_lamps_id;
            ImageView iv_seek_lamps_icon, iv_newlamps_flag, iv_right_arrow1;
            LinearLayout ll_lamps_bundle;
        }
        
    }
    
    /**
     * Closes the socket and removes the timer and every queued 800, 100 and 104 message so none of
     * them runs against the destroyed screen.
     */
    @Override
    protected void onDestroy() {
        // 关闭socket
        if (sendSocket != null) {
            isReceiveFlag = false;
            sendSocket.close();
            sendSocket = null;
        }
        if (runnable != null) {
            uiHandler.removeCallbacks(runnable);
        }
        uiHandler.removeMessages(800);
        uiHandler.removeMessages(100);
        uiHandler.removeMessages(104);
        super.onDestroy();
    }
    
    /**
     * The hardware back key takes the same route as the title-bar back button instead of the
     * default finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    private void goBack() {
        // Goes back to the add-method chooser when Constants.SelectAddDevicesWayFlag is set and to
        // the Wi-Fi setup screen otherwise, then finishes this activity.
        Intent addNewWifiDevice;
        if (Constants.SelectAddDevicesWayFlag) {
            addNewWifiDevice = new Intent(this, SelectAddDevicesWayActivity.class);
        } else {
            addNewWifiDevice = new Intent(this, DeployLampsWifiInfoActivity.class);
        }
        
        startActivity(addNewWifiDevice);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }
    
}
