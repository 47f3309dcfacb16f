/*
 * Chat screen built on the RongIM library for one order. initData reads the uid, order id, token,
 * target id, name and avatar url from stored tags, puts one Friend in userIdList, then connects.
 * On a successful connect it caches the user info and calls chatSwitch with 1; onBackPressed calls
 * it with 0. Each outgoing text, image or voice message is also reported to the server through
 * sendMsg. onDestroy disconnects and removes the send listener.
 */
package com.kk.chart;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.kk.bean.Friend;
import com.kk.engine.HomeworkProtocolDoc;
import com.kk.engine.MyAsyncHttpClient;
import com.kk.modmodo.R;
import com.kk.utils.Logger;
import com.kk.utils.Tools;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class ConversationFragment extends FragmentActivity implements View.OnClickListener,RongIM.UserInfoProvider {

    private Context mContext;

    private ImageView back;//返回按钮

    private TextView  title;//表头

    private Handler mHandler ;

    /**
     * Holds only the single contact built in initData; getUserInfo searches it.
     */
    private List<Friend> userIdList;

    private int uid;
    private int orderId;
    private String name;
    private String url;


    /**
     * Read from stored tags; token is passed to RongIM.connect, and rongTarget is the id of the
     * one stored contact.
     */
    private String token ,rongTarget;

    /**
     * Describe the message currently being sent; msgType is 1 for text, 2 for image, 3 for voice,
     * and 0 when nothing is reported.
     */
    private String msgText,msgFile;


    private int msgType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.conversation_fragment);

        initData();
    }

    private void initData() {

        mContext=this;

        uid = Tools.getTagInt(mContext,"Uid");
        userIdList = new ArrayList<>();
        initHandler();
        back=(ImageView)findViewById(R.id.iv_left_goback);
        title=(TextView) findViewById(io.rong.imkit.R.id.tv_title);
        // The title comes from the launching Intent's data URI, so this screen is started with a
        // URI that carries a title query parameter.
        title.setText(getIntent().getData().getQueryParameter("title"));
        back.setOnClickListener(this);
        token = Tools.getTagString(mContext,"rongToken","");

        rongTarget = Tools.getTagString(mContext,"rongTarget","");
        orderId = Tools.getTagInt(mContext,"orderId",0);

        name = Tools.getTagString(mContext,"headName");
        url = Tools.getTagString(mContext,"fileurl");

        userIdList.add(new Friend(rongTarget,name,url));
        // Connecting comes after name and url are read, because the success callback uses both.
        conn();


        /**在回调中处理自己想要做的事件(实现SendMessageListener接口)**/
        RongIM.getInstance().setSendMessageListener(new MySendMessageListener());
        // Attaches the sender's user info to outgoing messages.
        RongIM.getInstance().setMessageAttachedUserInfo(true);
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // Receives replies to requests that are passed mHandler; code 800 carries a chatSwitch
        // string in its data bundle.
        mHandler =new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case 800:

                        Bundle bundle = msg.getData();
                        String data = bundle.getString("chatSwitch");

                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    private void conn() {
        // Connects only from the main process, whose name equals the package name; in any other
        // process, or when no process name is found, nothing happens.
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
            RongIM.connect(token, new RongIMClient.ConnectCallback(){

                /**
                 * Token 错误。请从您的服务器重新获取 Token
                 */
                @Override
                public void onTokenIncorrect() {

                }

                @Override
                public void onSuccess(String userId) {
                    Logger.info(" 成功... "+userId);

                    // Caches user info under the id returned by the connect call, using the stored
                    // name and avatar url.
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, name, Uri.parse(url)));

                    // Reports the chat as open (1) for this order; onBackPressed sends 0.
                    HomeworkProtocolDoc.chatSwitch(MyAsyncHttpClient.getClient(), uid, orderId,1,mHandler);

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                    Logger.info(" ... "+errorCode);

                }
            });
        }
    }

    /**
     * Finds this process's name by matching its pid in the running-process list; returns null when
     * no entry matches.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();

        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {

            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }


    @Override
    protected void onDestroy() {
        // Disconnects and clears the send listener so the library no longer calls into this
        // finished screen.
        RongIMClient.getInstance().disconnect();
        RongIM.getInstance().setSendMessageListener(null);
        super.onDestroy();

    }

    @Override
    public UserInfo getUserInfo(String s) {

        UserInfo userInfo = null;

        for (Friend friend : userIdList) {
            if (friend.getUserId().equals(s)){
                userInfo = new UserInfo(friend.getUserId(),friend.getUserName(),Uri.parse(friend.getPortraitUri()));
                break;
            }
        }

        return userInfo;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_left_goback:// 返回
                onBackPressed();
                break;
        }
    }


    @Override
    public void onBackPressed() {


            // Reports the chat as closed (0) before the default back handling finishes the screen.
            HomeworkProtocolDoc.chatSwitch(MyAsyncHttpClient.getClient(), uid, orderId,0,mHandler);
            super.onBackPressed();


    }

    /**
     *  SendMessageListener接口
     */
    private class MySendMessageListener implements RongIM.OnSendMessageListener {

        /**
         * Called before each message goes out; the message is returned unchanged, so sending goes
         * ahead.
         */
        @Override
        public io.rong.imlib.model.Message onSend(io.rong.imlib.model.Message message) {

            // msgType, msgText and msgFile are reset for each message, and only text, image and
            // voice messages are reported.
            msgType = 0;
            msgText = null;
            msgFile = null;
            MessageContent messageContent = message.getContent();
            if (messageContent instanceof TextMessage) {

                msgType = 1;


                TextMessage textMessage = (TextMessage) messageContent;

                msgText =textMessage.getContent();

                Logger.info("onSent-TextMessage:" + msgText);
            } else if (messageContent instanceof ImageMessage) {

                msgType = 2;
                ImageMessage imageMessage = (ImageMessage) messageContent;
                // An image sends its local file path and a voice message its URI, both as strings
                // in msgFile; a text message leaves msgFile null.
                msgFile = imageMessage.getLocalPath().toString();

                Logger.info("onSent-ImageMessage:" + msgFile);
            } else if (messageContent instanceof VoiceMessage) {

                msgType = 3;
                VoiceMessage voiceMessage = (VoiceMessage) messageContent;
                msgFile = voiceMessage.getUri().toString();

                Logger.info("onSent-voiceMessage:" + msgFile);
            } else if (messageContent instanceof RichContentMessage) {
                // Rich content messages are only logged; msgType stays 0, so nothing is reported.
                RichContentMessage richContentMessage = (RichContentMessage) messageContent;
                Logger.info("onSent-RichContentMessage:" + richContentMessage.getContent());
            }

            try {

                if (msgType != 0) {
                    HomeworkProtocolDoc.sendMsg(MyAsyncHttpClient.getClient(),uid,orderId,msgType,msgText,msgFile,mHandler);
                }

            } catch (URISyntaxException e) {
                // A bad URI while building the report is only printed; the message is still
                // returned and sent.
                e.printStackTrace();
            }

            return message;
        }



        @Override
        public boolean onSent(io.rong.imlib.model.Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
            return false;
        }

    }


}
