// Stand-in for RongCloud IM 2.x's RongIMClient (io.rong.imlib), which no registry serves.
// There is no chat server here: a connect with a token succeeds at once (reported on the main
// thread) and the token serves as the connected user's id; an empty token is reported as incorrect.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

public class RongIMClient {
    private static final RongIMClient instance = new RongIMClient();

    private String currentUserId;

    public static RongIMClient getInstance() {
        return instance;
    }

    public static void connect(final String token, final ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null || token.isEmpty()) {
                    callback.onTokenIncorrect();
                } else {
                    instance.currentUserId = token;
                    callback.onSuccess(token);
                }
            }
        });
    }

    /** The connected user's id, null when not connected. */
    public String getCurrentUserId() {
        return currentUserId;
    }

    public void disconnect() {
        currentUserId = null;
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    /** The stand-in reports no connect errors. */
    public enum ErrorCode {
    }
}
