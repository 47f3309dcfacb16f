// Stand-in for RongCloud IM 2.x's RongIM (io.rong.imkit), which no registry serves.
// A private chat opens the app's own conversation screen through its intent filter
// (rong://<app package>/conversation/private?targetId=..&title=..). Sent messages stay in an
// in-memory conversation per target, passing through the send listener (onSend before, onSent
// after, with a null error code: the stand-in's sends always succeed). ConversationView shows them.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM instance = new RongIM();

    private final Map<String, List<Message>> conversations = new HashMap<>();
    private final Map<String, UserInfo> userInfoCache = new HashMap<>();
    private OnSendMessageListener sendMessageListener;
    private boolean messageAttachedUserInfo;

    public static RongIM getInstance() {
        return instance;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
    }

    public void setMessageAttachedUserInfo(boolean attached) {
        messageAttachedUserInfo = attached;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        Uri uri = new Uri.Builder().scheme("rong").authority(context.getPackageName())
                .appendPath("conversation").appendPath("private")
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Sends content to targetId's conversation; null when the send listener dropped it. */
    public Message sendMessage(String targetId, MessageContent content) {
        String userId = RongIMClient.getInstance().getCurrentUserId();
        if (messageAttachedUserInfo && userId != null) {
            content.setUserInfo(userInfoCache.get(userId));
        }
        Message message = new Message(targetId, userId, content);
        if (sendMessageListener != null) {
            message = sendMessageListener.onSend(message);
            if (message == null) {
                return null;
            }
        }
        getMessages(message.getTargetId()).add(message);
        if (sendMessageListener != null) {
            sendMessageListener.onSent(message, null);
        }
        return message;
    }

    /** The conversation with targetId, oldest message first. */
    public List<Message> getMessages(String targetId) {
        List<Message> messages = conversations.get(targetId);
        if (messages == null) {
            messages = new ArrayList<>();
            conversations.put(targetId, messages);
        }
        return messages;
    }

    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode sentMessageErrorCode);
    }

    /** The stand-in's sends never fail. */
    public enum SentMessageErrorCode {
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }
}
