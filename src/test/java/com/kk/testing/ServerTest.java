package com.kk.testing;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base class of the tests that touch the app: starts the stand-in server and sets kk.server (see
 * {@link TestServer}) before anything loads com.kk.utils.Constants. Robolectric runs @BeforeClass
 * in the sandbox before it creates the Application; a static initializer of the test class would
 * run only after that.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    @BeforeClass
    public static void startStandInServer() {
        TestServer.url();
    }
}
