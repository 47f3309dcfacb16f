package kk.com.kkcomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kk.testing.ServerTest;
import com.kk.testing.TestServer;

import org.junit.Test;

/** A KKComm request goes KKCommWrapper -> AsyncHttpRequest -> KKComm -> HttpTool to the server. */
public class KKCommTest extends ServerTest {

    private Object tag;
    private String result;

    @Test
    public void replyReachesListener() {
        TestServer.use("/data/engines.json");

        KKCommWrapper.instance((t, r) -> {
            tag = t;
            result = r;
        }).getUserLamps("lamps", 7);

        TestServer.waitFor(() -> result != null);
        assertEquals("lamps", tag);
        assertEquals("{\"error_code\": 0, \"content\": {\"lamps\": [7]}}", result);
        assertTrue(TestServer.find("POST /").body.contains("\"uid\":7"));
    }
}
