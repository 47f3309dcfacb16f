/*
 * Shows one lamp's details and lets the user rename it, pick its light colour and choose which
 * children to bind to it. onCreate reads the lamp id, a flag and an optional preselected child
 * list from the intent, then builds the views, the handler, the listeners and the data in that
 * order. The network helpers post their replies as Messages to uiHandler, and handleMessage is
 * where the child list, the colour index and the pending delete index change. Both adapters read
 * lists owned by the activity, so the child list is changed in place and then notifyDataSetChanged
 * is called. Leaving through back, the add tile or a successful bind starts another screen and
 * finishes this one.
 */
package com.kk.modmodo.wifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.kk.bean.Children;
import com.kk.bean.PersonLamp;
import com.kk.bean.UserAllBaby;
import com.kk.engine.DeployUserLampsInfo;
import com.kk.engine.LampProtocolDoc;
import com.kk.modmodo.R;
import com.kk.personal.CircularImage;
import com.kk.utils.Constants;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;
import com.kk.view.DevicesNameDialog;
import com.kk.view.NoSetBabyAlertDialog;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置灯详细信息界面
 */
public class DeployLampsInfoActivity extends Activity {


    /**
     * The activity itself, set in onCreate; the dialogs, both adapters and the Glide calls use it.
     */
    private Context mContext;

    private ImageView iv_left_goback;
    private TextView tvTltleText;

    // 右边头部
    private RelativeLayout rl_right_view; // 头部右视图
    private TextView tv_right_text; //标题



    private LinearLayout ll_top_view;

    // 更新台灯别名
    private RelativeLayout rl_update_lamps_alias;

    private TextView tv_devices_id;
    private TextView tv_devices_type;
    private TextView tv_lamps_alias; // 台灯别名
    private TextView tv_devices_state;


    // 台灯灯光颜色
    GridView gv_lamps_colour;
    private SelectColorAdapter selectColorAdapter;
    private ArrayList<Drawable> listColor;

    /**
     * Position in listColor (0 to 4) of the highlighted colour. It stays -1, with nothing
     * highlighted, until a 306 reply or a tap sets it; bindChildrenWithLamp sends selectIndex + 1,
     * so -1 goes out as 0.
     */
    private int selectIndex = -1; // 当前选择颜色


    // 宝贝
   private  GridView gv_lamps_add_baby;    // 宝贝
   private AddBabyAdapter addBabyAdapter; // 宝贝适配器

   /**
    * The same list object is held by AddBabyAdapter, so it is cleared and refilled rather than
    * replaced. Its last entry is a placeholder Children with id -1 that is drawn as the add tile.
    */
   private List<Children> listAllBaby; // 所有宝贝信息



    private AsyncHttpClient client;


    private int userID;
    private Handler uiHandler;


    // 编辑名字dialog
    private DevicesNameDialog devicesDialog;

    /**
     * Holds the name sent in a rename request until the 207 reply confirms it; it is then shown in
     * tv_lamps_alias and cleared.
     */
    private String lampsName;

    /**
     * Chooses where goBack and a successful bind lead, and is passed on to SelectBabyActivity so
     * it can come back with the same value.
     */
    private boolean UnconfiguredBabyFlag = false;

    /**
     * Defaults to -1 when the extra is missing; initData only queries the server when it is
     * greater than 0.
     */
    private int lampId;

    // 没有指定宝贝
    private NoSetBabyAlertDialog noSetBabyAlertDialog;

    /**
     * Set to false when the intent carries preselected children, so initData shows those instead
     * of fetching the lamp's current children.
     */
    private boolean isRequestBabyFlag = true; // 从服务器获取数据，还是默认数据

    private List<Children> selectBaby; //当前选择宝贝信息

    /**
     * Index of the child whose delete request is in flight, or -1 when none is. Case 101 ignores
     * taps while it is set, and both 208 and 104 reset it.
     */
    private int deleteBabyIndex = -1;  //当前要删除宝贝索引

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deploy_lamps_info_activity);
        mContext = DeployLampsInfoActivity.this;

        // Read before initData so the child list and the navigation targets know which flow opened
        // this screen.
        UnconfiguredBabyFlag = getIntent().getBooleanExtra("UnconfiguredBabyFlag",false);

        lampId = getIntent().getIntExtra("lampId",-1);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if(bundle != null){
         // The bundle arrives with the children the user picked on the selection screen; its
         // presence alone turns off the server fetch.
         selectBaby = (List<Children>)bundle.getSerializable("selectBaby");
         isRequestBabyFlag = false;
        }
        client = new AsyncHttpClient();
        // The user id is read from the stored "Uid" tag and sent with every request on this
        // screen.
        userID = Tools.getTagInt(mContext, "Uid");

        // initHandler must run before initListener and initData, because the listeners and the
        // requests capture uiHandler and initData posts message 100 through it. The dialog used in
        // initListener comes from initView, and listAllBaby is only created in initData, which the
        // click listeners read later, when tapped.
        initView(); // 初始化控件
        initHandler(); // 初始化Handler
        initListener(); // 初始化事件监听
        initData();   // 初始化数据

    }

    private void initView() {
        iv_left_goback = (ImageView) findViewById(R.id.iv_left_goback);
        tvTltleText = (TextView) findViewById(R.id.tv_title);
        tvTltleText.setVisibility(View.VISIBLE);
        tvTltleText.setText("配置台灯信息");
        // 右边头部
        rl_right_view = (RelativeLayout) findViewById(R.id.rl_right_view);
        rl_right_view.setVisibility(View.VISIBLE);

        tv_right_text = (TextView) findViewById(R.id.tv_right_text);
        tv_right_text.setText("完成");


        ll_top_view = (LinearLayout) findViewById(R.id.ll_top_view);


        // 更新台灯别名
        rl_update_lamps_alias = (RelativeLayout)findViewById(R.id.rl_update_lamps_alias);


        // 台灯的ID
        tv_devices_id = (TextView) findViewById(R.id.tv_devices_id);
        // 台灯的类别
        tv_devices_type = (TextView) findViewById(R.id.tv_devices_type);

        // 台灯的别名
        tv_lamps_alias = (TextView)findViewById(R.id.tv_lamps_alias);
        // 台灯的激活状态
        tv_devices_state = (TextView)findViewById(R.id.tv_devices_state);

        // 颜色选择
        gv_lamps_colour = (GridView) findViewById(R.id.gv_lamps_colour);

        // 宝贝
        gv_lamps_add_baby = (GridView)findViewById(R.id.gv_lamps_add_baby);

        /**
         * 指定按钮dialog
         */
        noSetBabyAlertDialog = new NoSetBabyAlertDialog(mContext, "确定不指定宝贝么？", "指定宝贝可帮助Ta养成良好的学习习惯", "是", "去指定");
    }


    private void initListener() {


        /**
         * 编辑台灯名字
         */
        devicesDialog = new DevicesNameDialog(mContext);
        devicesDialog.setOnNameClickListener(new DevicesNameDialog.onNameClickListener() {

            @Override
            public void yes(String deviceName) {

                // Rejects an empty name and any name longer than 8 characters, so "abcdefghi" (9)
                // only shows a toast. Otherwise the dialog closes and the rename request goes out;
                // its reply arrives as 207.
                if (!deviceName.equals("")) {

                    if(deviceName.length()>8){
                        ToolToast.showShort("设备名不能超过8个字");
                    }else{
                        devicesDialog.dismiss();
                        // Saved so the 207 handler can show the new name once the server accepts
                        // it.
                        lampsName ="";
                        lampsName =deviceName;
                        DeployUserLampsInfo.changeUserLampDescFull(client, userID, lampId, lampsName, uiHandler);
                    }

                } else {
                    ToolToast.showShort("设备名不能为空");
                }
            }

            @Override
            public void cancel() {
                devicesDialog.dismiss();
            }

        });


        rl_update_lamps_alias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                devicesDialog.show();
                // Prefills the editor with the name currently on screen, called after show.
                devicesDialog.setEditTextValue(tv_lamps_alias.getText().toString());
            }
        });

        iv_left_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            goBack();
            }
        });

        rl_right_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // A size of 1 means only the add placeholder is in the list, so no child is chosen and
            // the user is asked to confirm before a bind is sent.
            if(listAllBaby.size() == 1){
                noSetBabyAlertDialog.show();
            }else{
                bindChildrenWithLamp();
            }
            }
        });

        /**
         * 弹出dialog回调函数
         */
        noSetBabyAlertDialog.setOnSetBabyAlertClickListener(new NoSetBabyAlertDialog.OnNoSetBabyAlertClickListener() {

            @Override
            public void noSetBabyAlertCause() {
                // This choice opens SelectBabyActivity with the lamp id and the flag and finishes
                // this screen; the other callback binds right away.
                noSetBabyAlertDialog.dismiss();
                // 选择宝贝
                Intent deployLamps = new Intent(DeployLampsInfoActivity.this,SelectBabyActivity.class);
                deployLamps.putExtra("UnconfiguredBabyFlag",UnconfiguredBabyFlag);
                deployLamps.putExtra("lampId", lampId);
                startActivity(deployLamps);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
            }

            @Override
            public void noSetBabyAlertCancel() {
                noSetBabyAlertDialog.dismiss();
                // With no children in the list, bindChildrenWithLamp sends an empty children
                // string.
                bindChildrenWithLamp();
            }

        });


        // 颜色选中监听
        gv_lamps_colour.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the tapped position; message 100 rebuilds the colour grid so the
                // highlight moves to it.
                selectIndex = position;
                uiHandler.sendEmptyMessage(100);
            }
        });

        // 选择宝贝添加
        gv_lamps_add_baby.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 添加宝贝
                if(listAllBaby.get(position).getId()==-1){
                    // Only the placeholder tile (id -1) opens the selection screen; taps on a
                    // child tile do nothing here, since deletion uses that tile's own click
                    // listener.
                    Intent deployLamps = new Intent(DeployLampsInfoActivity.this,SelectBabyActivity.class);
                    deployLamps.putExtra("UnconfiguredBabyFlag",UnconfiguredBabyFlag);
                    deployLamps.putExtra("lampId", lampId);
                    startActivity(deployLamps);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    finish();
                }

            }
        });

    }


    private void initHandler() {
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {


                    case 100: // 设置颜色
                        // A new adapter is built each time because SelectColorAdapter copies
                        // selectIndex when it is constructed, so calling notifyDataSetChanged on
                        // the old one would not move the highlight.
                        if (selectColorAdapter != null) {
                            selectColorAdapter = null;
                        }

                        selectColorAdapter = new SelectColorAdapter(mContext, listColor, selectIndex);
                        gv_lamps_colour.setAdapter(selectColorAdapter);
                        selectColorAdapter.notifyDataSetChanged();

                        break;

                    case 101: // 删除宝贝

                        // While a delete is still waiting for its reply, further delete taps are
                        // dropped.
                        if (deleteBabyIndex != -1) {
                            break;
                        }
                        // The position comes from the Bundle built in AddBabyAdapter.getView and
                        // is kept until the 208 reply.
                        deleteBabyIndex = msg.getData().getInt("position");
                        int childId = listAllBaby.get(deleteBabyIndex).getId();

                        // The child is deleted by its id, and the reply arrives as 208.
                        DeployUserLampsInfo.deleteUserChild(client, userID, childId, uiHandler);

                        break;

                    case 104: // 错误信息提示
                        // A failed request also ends a pending delete, so the next tap is sent.
                        deleteBabyIndex = -1;
                        String errorMessage = msg.getData().getString("errorMessage");
                        ToolToast.showShort(errorMessage);
                        break;

                    case 201: // 得到所有宝贝
                        String contentAllChildrenInfo = msg.getData().getString("allChildren");
                        // A list is applied only when errorCode is 0 and the server returns at
                        // least one child; an empty or null list leaves the current contents, as
                        // built in initData, on screen.
                        UserAllBaby userAllBaby = new Gson().fromJson(contentAllChildrenInfo, UserAllBaby.class);
                        if(userAllBaby.getErrorCode() == 0){
                            if(userAllBaby.getContent().getChildren() != null && userAllBaby.getContent().getChildren().size() >0){
                                // 保持适配器持有的同一个列表
                                listAllBaby.clear();
                                listAllBaby.addAll(userAllBaby.getContent().getChildren());
                               
                                // The placeholder is appended again after the server's children so
                                // the add tile stays last.
                                Children map = new Children();
                                map.setId(-1);

                                listAllBaby.add(map);
                                addBabyAdapter.notifyDataSetChanged();
                            }


                        }else{
                            // Shows the server's own error text when it has one, else a generic
                            // retry message.
                            if(!userAllBaby.getErrorMsg().equals("")){
                                ToolToast.showShort(userAllBaby.getErrorMsg());
                            }else {
                                ToolToast.showShort("加载数据失败，请重试");
                            }
                        }

                        break;

                    case 202: // 绑定

                        try {
                            String bindChildrenWithLamp = msg.getData().getString("bindChildrenWithLamp");
                            JSONObject jsonData = new JSONObject(bindChildrenWithLamp);
                            // optInt gives 0 when errorCode is absent, so such a reply also takes
                            // the success branch.
                            if (jsonData.optInt("errorCode") == 0) {

                                // The flag picks the next screen: the unconfigured-children
                                // screen, or the completion screen, which gets the lamp id and the
                                // flag.
                                if (UnconfiguredBabyFlag) {
                                    Intent deployLamps = new Intent(DeployLampsInfoActivity.this, LampsUnconfiguredBabyInfoActivity.class);
                                    startActivity(deployLamps);
                                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                } else {
                                    // 配置台灯成功
                                    Intent deployLamps = new Intent(DeployLampsInfoActivity.this, AccomplishDeployLampsActivity.class);
                                    deployLamps.putExtra("lampId", lampId);
                                    deployLamps.putExtra("UnconfiguredBabyFlag", UnconfiguredBabyFlag);
                                    startActivity(deployLamps);
                                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                }
                                finish();
                                // Returning skips the failure toast below, which a parse error or
                                // a non-zero errorCode falls through to.
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        ToolToast.showShort("宝贝绑定失败，请重试");
                        break;

                    case 207: // 修改台灯名字
                        String updateLampsName = msg.getData().getString("updateLampsName");
                        try {
                            JSONObject json = new JSONObject(updateLampsName);
                            if (json.optInt("errorCode") == 0) {
                                // 修改台灯名成功
                                tv_lamps_alias.setText(lampsName);
                                lampsName = "";
                                ToolToast.showShort("台灯名字修改成功");
                            } else {
                                ToolToast.showShort("修改别名失败请重试");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                    case 208: // 删除台灯宝贝
                        String deleteUserChild = msg.getData().getString("deleteUserChild");
                        // The index is copied and reset first, so a new delete is allowed whether
                        // this one succeeded or not.
                        int removeIndex = deleteBabyIndex;
                        deleteBabyIndex = -1;
                        try {
                            JSONObject deleteJson = new JSONObject(deleteUserChild);
                            if (deleteJson.optInt("errorCode") == 0) {
                                // 删除台灯宝贝成功
                              listAllBaby.remove(removeIndex);
                              addBabyAdapter.notifyDataSetChanged();

                                ToolToast.showShort("删除宝贝成功");
                                // Returning skips the failure toast below, which a parse error or
                                // a non-zero errorCode reaches.
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        ToolToast.showShort("删除宝贝失败，请重试");
                        break;


                    case 306: // 查询台灯信息
                        String userLampInfo = msg.getData().getString("LampInfo");
                        PersonLamp person = new Gson().fromJson(userLampInfo, PersonLamp.class);

                        if (person.getError_code() == 0 && person.getContent().getLampInfo() != null) {
                            PersonLamp.Content.LampInfo lampInfo = person.getContent().getLampInfo();
                            lampInfo.getId();


                            // Server colours 1 to 5 map to list positions 0 to 4, and 0 maps to 4,
                            // the white entry. For example lampColor 3 gives index 2 (pink). A
                            // later bind sends index 4 back as 5, not 0.
                            int lampColor = lampInfo.getLampColor();

                            if(lampColor == 0){
                                selectIndex = 4;
                            }else{
                                selectIndex = lampColor - 1;
                            }

                            // Posts 100 to this same handler so the colour grid is rebuilt with
                            // the new index.
                            sendEmptyMessage(100);

                            tv_devices_id.setText(lampInfo.getLamp_device_id());
                            tv_lamps_alias.setText(lampInfo.getLamp_name());
                            // The activation time is shown after a fixed prefix.
                            tv_devices_state.setText("激活于 "+lampInfo.getAdd_time());


                        }

                        break;

                    // Shows the errorEmg text carried by the message.
                    case 405:
                        // 提示错误信息
                        String errorEmg = msg.getData().getString("errorEmg");
                        ToolToast.showShort(errorEmg);
                        break;

                    // Handled the same way as 405, showing the errorEmg text.
                    case 406:
                        // 提示错误信息
                        String errorEmg1 = msg.getData().getString("errorEmg");
                        ToolToast.showShort(errorEmg1);
                        break;


                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        //销毁handler
        super.onDestroy();
        // Drops queued messages for the listed codes and the handler reference, so those queued
        // replies are not handled after the activity is gone.
        if (uiHandler != null) {
            uiHandler.removeMessages(104);
            uiHandler.removeMessages(405);
            uiHandler.removeMessages(207);
            uiHandler.removeMessages(201);
            uiHandler.removeMessages(208);
            uiHandler.removeMessages(100);
            uiHandler.removeMessages(101);
            uiHandler.removeMessages(306);
            uiHandler.removeMessages(202);
            uiHandler = null;
        }
    }


    private void initData() {
        // A missing lampId (-1) skips the lamp query; otherwise its reply arrives as 306.
        if (lampId > 0) {
            // 查询台灯信息
            LampProtocolDoc.getUserLampInfo(client, userID, lampId, uiHandler);
        }

        // Created here, after the listeners are set, and then handed to AddBabyAdapter, which
        // keeps this same reference.
        listAllBaby = new ArrayList<Children>();
       
        if(selectBaby != null){
            listAllBaby.addAll(selectBaby);
        }
        // The id -1 placeholder goes last so the add tile follows the preselected children.
        Children map = new Children();
        map.setId(-1);

        listAllBaby.add(map);

        // The adapter also gets uiHandler so a tap on a child tile can post message 101.
        addBabyAdapter = new AddBabyAdapter(mContext, listAllBaby, uiHandler);
        gv_lamps_add_baby.setAdapter(addBabyAdapter);
        addBabyAdapter.notifyDataSetChanged();


        /**
         * 颜色表
         */
        listColor = new ArrayList<Drawable>();

        // This order sets the index mapping: 0 green, 1 yellow, 2 pink, 3 blue, 4 white, which the
        // 306 handler and bindChildrenWithLamp rely on.
        listColor.add(mContext.getResources().getDrawable(R.drawable.round_green));
        listColor.add(mContext.getResources().getDrawable(R.drawable.round_yellow));
        listColor.add(mContext.getResources().getDrawable(R.drawable.round_pink));
        listColor.add(mContext.getResources().getDrawable(R.drawable.round_blue));
        listColor.add(mContext.getResources().getDrawable(R.drawable.round_white));
        // The first draw has selectIndex -1, so no colour is marked until a reply or a tap sets
        // it.
        uiHandler.sendEmptyMessage(100); // 颜色

        // The lamp's current children are fetched only when no preselected list came in; the reply
        // arrives as 201.
        if(isRequestBabyFlag && lampId > 0 ){
            // 得到台灯对应宝贝
            DeployUserLampsInfo.getChildrenOfLamp(client, Constants.GETCHILDRENOFLAMP + lampId, uiHandler);
        }

    }


    /**
     * 绑定宝贝与灯
     */
    private void bindChildrenWithLamp() {
        // The sent colour is the list position plus 1, for example 0 (green) becomes 1; with
        // nothing chosen, -1 becomes 0.
        int lampColor = selectIndex + 1;
        StringBuffer sb1 = new StringBuffer();

        // Joins the ids of all real children, skipping the placeholder. For example ids 12 and 15
        // give "12,15,", and the trailing comma is then cut to "12,15".
        for (int i = 0; i < listAllBaby.size(); i++) {
            if (listAllBaby.get(i).getId() != -1){
                int ID = listAllBaby.get(i).getId();
                sb1.append(ID + ",");
            }
        }

        String children = sb1.toString();
        // With no children the string stays empty, and substring is skipped so it does not get a
        // negative length.
        if(!children.equals("")){
            children = children.substring(0, children.length() - 1);
        }

        // The reply arrives as 202.
        DeployUserLampsInfo.getBindChildrenWithLamp(client, userID, lampId, lampColor, children, uiHandler);
    }


    /**
     * 选择颜色适配器
     */
    class SelectColorAdapter extends BaseAdapter {

        /**
         * The same list the activity built; the adapter only reads it.
         */
        private ArrayList<Drawable> listColor;
        /**
         * Fixed when the adapter is built; a new selection needs a new adapter.
         */
        private int selectIndex;
        private Context context;

        public SelectColorAdapter(Context context, ArrayList<Drawable> listColor, int selectIndex) {
            this.context = context;
            this.listColor = listColor;
            this.selectIndex = selectIndex;

        }

        @Override
        public int getCount() {
            return listColor.size();
        }

        @Override
        public Object getItem(int position) {
            return listColor.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated for every position, and convertView is not reused.
            View view = LayoutInflater.from(context).inflate(R.layout.deploy_lamps_colour_item, null);
            TextView tv_colour = (TextView) view.findViewById(R.id.tv_colour);

            ImageView iv_select_flag = (ImageView) view.findViewById(R.id.iv_select_flag);

            // The swatch is the colour drawable itself, set as the background.
            tv_colour.setBackground(listColor.get(position));

            // 隐藏所有标志
            iv_select_flag.setVisibility(View.GONE);

            // Only the matching position shows the check mark; -1 matches no position.
            if (position == selectIndex) {
                iv_select_flag.setVisibility(View.VISIBLE);
            }

            return view;
        }
    }



    /**
     * 宝贝信息展示
     */
    class AddBabyAdapter extends BaseAdapter {

        private Context context;
        private List<Children> listAllBaby;
        /**
         * Overwritten on each getView call; the click listener below uses the final position, not
         * this field.
         */
        private Children children;

        private Handler uiHandler;

        public AddBabyAdapter(Context context, List<Children> listAllBaby,Handler uiHandler) {
            this.context = context;
            this.listAllBaby = listAllBaby;
            this.uiHandler = uiHandler;

        }

        @Override
        public int getCount() {
            return listAllBaby.size();
        }

        @Override
        public Object getItem(int position) {
            return listAllBaby.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
         public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.add_baby_item, null);


            RelativeLayout iv_add_baby_view = (RelativeLayout)view.findViewById(R.id.iv_add_baby_view);
            CircularImage iv_add_baby = (CircularImage)view.findViewById(R.id.iv_add_baby);
            ImageView iv_delete_view = (ImageView)view.findViewById(R.id.iv_delete_view);
            ImageView ivAddBaby1 = (ImageView)view.findViewById(R.id.iv_add_baby1);

            // Every part starts hidden, and the branch below shows the ones that fit this entry.
            iv_add_baby_view.setVisibility(View.GONE);
            iv_delete_view.setVisibility(View.GONE);

            ivAddBaby1.setVisibility(View.GONE);

            children = listAllBaby.get(position);

            // The id -1 placeholder is drawn as a plus icon, with no delete mark.
            if (children.getId() == -1) {
                // 显示加号

                ivAddBaby1.setVisibility(View.VISIBLE);
                ivAddBaby1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.lamps_add_baby));
            }else{
                iv_add_baby_view.setVisibility(View.VISIBLE);
                // The default head image is set first; Glide replaces it only when the avatar is
                // non-empty, and it falls back to the same image on error.
                iv_add_baby.setImageDrawable(mContext.getResources().getDrawable(R.drawable.head));

                if (!children.getAvatar().toString().equals("")) {
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.head)
                            .error(R.drawable.head);
                    Glide.with(DeployLampsInfoActivity.this.mContext).load(children.getAvatar().toString()).apply(options).into(iv_add_baby);
                }

                iv_delete_view.setVisibility(View.VISIBLE);

                // A tap on a child's tile posts 101 with its position, and the handler turns that
                // into a delete request.
                iv_add_baby_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolToast.showShort("删除当前宝贝");
                        Message msg = new Message();
                        msg.what = 101;
                        Bundle data = new Bundle();
                        data.putInt("position",position);
                        msg.setData(data);
                        uiHandler.sendMessage(msg);
                    }
                });
            }
            return view;
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is handled on key down through goBack, and returning true stops the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void goBack(){

        Intent deployLamps;

        // The flag picks the screen to return to; either way the lamp id is passed and this screen
        // finishes.
        if (UnconfiguredBabyFlag){
            deployLamps = new Intent(DeployLampsInfoActivity.this,LampsUnconfiguredBabyInfoActivity.class);

        }else{
            deployLamps = new Intent(DeployLampsInfoActivity.this,AccountAddDeviceActivity.class);

        }
        deployLamps.putExtra("lampId", lampId);
        startActivity(deployLamps);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }
}
