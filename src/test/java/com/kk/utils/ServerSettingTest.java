package com.kk.utils;

import static org.junit.Assert.assertEquals;

import com.kk.testing.ServerTest;
import com.kk.testing.TestServer;

import org.junit.Test;

/** kk.server replaces scheme://host:port and keeps the path; unset, URLs stay as the code gives them. */
public class ServerSettingTest extends ServerTest {

    @Test
    public void settingMovesServerUrlsAndUnsetLeavesThem() {
        assertEquals(TestServer.url() + "/kkServer20/user/lamp/lamps/", Constants.GET_USER_LAMPS_FULL);
        assertEquals(TestServer.url() + "/cooperation_interface/submit_question_image_co/", Tag.aURL);

        String address = System.clearProperty("kk.server");
        try {
            assertEquals("https://api.share-server.example/kkServer20/createShareImg?",
                    Constants.server("https://api.share-server.example/kkServer20/createShareImg?"));
        } finally {
            System.setProperty("kk.server", address);
        }
    }
}
