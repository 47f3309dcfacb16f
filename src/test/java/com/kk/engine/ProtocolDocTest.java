/*
 * Calls LampProtocolDoc requests through the shared async HTTP client and a Handler on the main
 * looper, then checks the Message they post: its what code, its bundle keys and the request path.
 * handleMessage copies each Message into a list, and reply waits for the first one to arrive.
 */
package com.kk.engine;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.kk.testing.ServerTest;
import com.kk.testing.TestServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The engines reach the stand-in server and hand its reply to the caller's Handler. */
public class ProtocolDocTest extends ServerTest {

    /**
     * Filled on the main looper as messages arrive; only the first entry is read.
     */
    private final List<Message> received = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Copied with Message.obtain because the Message passed to handleMessage is recycled
            // once it returns.
            received.add(Message.obtain(msg));
        }
    };

    @Before
    public void serveData() {
        TestServer.use("/data/engines.json");
    }

    private Message reply() {
        // The reply arrives asynchronously, so this blocks until at least one message is in the
        // list.
        TestServer.waitFor(() -> !received.isEmpty());
        return received.get(0);
    }

    @Test
    public void lampReplyReachesHandlerUnderItsCodeAndKey() {
        LampProtocolDoc.getUserLampsFull(MyAsyncHttpClient.getClient(), 42, handler);

        Message msg = reply();
        // A lamp-list reply is posted with code 301, and the server's JSON is passed on unparsed
        // under the key LocalLamps.
        assertEquals(301, msg.what);
        assertEquals("{\"errorCode\": 0, \"content\": {\"lamps\": [{\"lampBean\": {\"id\": 7}}]}}",
                msg.getData().getString("LocalLamps"));
        // The user id 42 goes into the path, not the query.
        assertEquals("GET /kkServer20/user/lamp/lamps/42", TestServer.requests().get(0).toString());
    }

    @Test
    public void serverErrorReachesHandlerAs404WithItsText() {
        // The data file has no reply for this path, so the call fails.
        LampProtocolDoc.getUserLampDetalisInfo(MyAsyncHttpClient.getClient(), 42, 7, handler);

        Message msg = reply();
        // A failed call is posted as 404, and the bundle carries the server's text together with a
        // fixed user-facing message.
        assertEquals(404, msg.what);
        assertEquals(404, msg.getData().getInt("errorCode"));
        assertEquals("no reply for GET /kkServer20/user/lamp/info/42/7", msg.getData().getString("errorText"));
        assertEquals("网络出错，请重试", msg.getData().getString("errorMessage"));
    }
}
