package com.kk.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The stand-in server (stubs/server/standin/StandInServer) for the tests: one per JVM on a free
 * port, its address in the System property kk.server before the app's Constants is loaded (and
 * kk.lampsearch.target, the address of the app's search for lamps, set to 127.0.0.1). Tests
 * that touch the app extend {@link ServerTest}, which loads this class before the app starts.
 * <ul>
 * <li>{@code TestServer.url()}: the server's address, e.g. http://127.0.0.1:40123.</li>
 * <li>{@code TestServer.use("/data/x.json")}: from now on the server answers from that test
 * resource (a data file as stubs/server/standin/StandInServer describes); empties the record.
 * {@code useFile(path)} does the same from a file.</li>
 * <li>{@code TestServer.requests()}: every request since, oldest first, as {@link Request} (method,
 * path, query, body; multipart bodies as text, so part names show).</li>
 * <li>{@code TestServer.find("POST /kkServer20/user/login/pwd/")}: the last request whose
 * "METHOD path" begins so, or null.</li>
 * <li>{@code TestServer.waitFor(() -> ...)}: idles the main looper (where loopj replies and
 * AsyncTask results arrive) with short sleeps until the condition holds; fails after 10 s.</li>
 * </ul>
 * Robolectric loads this class afresh in each sandbox; the server is held by {@link Shared},
 * which is loaded by the system class loader, so all sandboxes share it.
 */
public final class TestServer {

    /** Holds the one server; loaded only through the system class loader (see SERVER below). */
    public static final class Shared {
        public static final StandInServer SERVER;

        static {
            try {
                SERVER = new StandInServer(0);
            } catch (IOException e) {
                throw new ExceptionInInitializerError(e);
            }
            System.setProperty("kk.server", "http://127.0.0.1:" + SERVER.port());
            System.setProperty("kk.lampsearch.target", "127.0.0.1");
        }
    }

    /** A request the server received. */
    public static final class Request {
        public final String method, path, query, body;

        Request(Map<String, String> record) {
            method = record.get("method");
            path = record.get("path");
            query = record.get("query");
            body = record.get("body");
        }

        @Override
        public String toString() {
            return method + " " + path + (query.isEmpty() ? "" : "?" + query);
        }
    }

    /** The shared server, as an object of the system class loader's StandInServer class. */
    private static final Object SERVER;

    static {
        try {
            SERVER = Class.forName(Shared.class.getName(), true, ClassLoader.getSystemClassLoader())
                    .getField("SERVER").get(null);
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private TestServer() {
    }

    public static String url() {
        return System.getProperty("kk.server");
    }

    public static void use(String resource) {
        try (InputStream in = TestServer.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalArgumentException("no test resource " + resource);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            call("load", out.toString(StandardCharsets.UTF_8));
            call("clearRequests");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** As {@link #use}, from a data file outside the test resources (e.g. stubs/server/sample.json). */
    public static void useFile(String path) {
        try {
            call("load", new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(path)), StandardCharsets.UTF_8));
            call("clearRequests");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * As {@link #use(String)}, with every {@code from} in the data replaced by {@code to} (for
     * replies that depend on today, such as this month's key).
     */
    public static void use(String resource, String from, String to) {
        try (InputStream in = TestServer.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalArgumentException("no test resource " + resource);
            }
            call("load", new String(in.readAllBytes(), StandardCharsets.UTF_8).replace(from, to));
            call("clearRequests");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public static List<Request> requests() {
        List<Request> list = new ArrayList<>();
        for (Map<String, String> record : (List<Map<String, String>>) call("requests")) {
            list.add(new Request(record));
        }
        return list;
    }

    public static Request find(String methodAndPath) {
        Request found = null;
        for (Request r : requests()) {
            if ((r.method + " " + r.path).startsWith(methodAndPath)) {
                found = r;
            }
        }
        return found;
    }

    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met within 10 s; requests: " + requests());
    }

    private static Object call(String method, Object... args) {
        try {
            for (java.lang.reflect.Method m : SERVER.getClass().getMethods()) {
                if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                    return m.invoke(SERVER, args);
                }
            }
            throw new NoSuchMethodException(method);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
