/*
 * Stands in for the servers the app talks to: the lamp/homework back end (Constants.HOST_URL_HTTP
 * and HOST_URL_HTTPS), the share-image server (Constants.SHARE_IMAGE), the KKComm JSON service
 * (kk.com.kkcomm) and the question-search service (com.kk.utils.Tag). It holds none of their rules:
 * it answers each request from a data file and records what it received.
 *
 * The data file is one JSON object. Each key is "METHOD /path" and its value is the reply body: a
 * string is sent as it is, an object or array as its JSON text. A key ending in "/" matches every
 * path it begins (the longest such key wins). A KKComm request (a POST whose JSON body has main_cmd
 * and sub_cmd) is keyed "POST /main_cmd/sub_cmd" instead of by its path. A request without a reply
 * gets HTTP 404 and {"errorCode":404,"content":{"ext":"..."}}. A string reply "file:<path>" sends
 * the bytes of that file instead (an image, say), the path taken from the working directory.
 *
 * Run on its own (JDK 11 or newer): java stubs/server/standin/StandInServer.java <port> <data.json>
 * and start the app with -Dkk.server=http://127.0.0.1:<port>.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {

    private final HttpServer server;
    private volatile Map<String, String> replies = new LinkedHashMap<>();
    private final List<Map<String, String>> requests = new ArrayList<>();

    /** Starts serving on the loopback address; port 0 takes a free port. */
    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Replaces the replies with those of the given data file text; takes effect at once. */
    public void load(String json) {
        Map<String, String> map = new LinkedHashMap<>();
        Json parser = new Json(json);
        parser.members((key, start, value) ->
                map.put(key, value instanceof String ? (String) value : json.substring(start, parser.pos).trim()));
        replies = map;
    }

    /**
     * Every request received so far, oldest first, each with the keys method, path, query (raw, ""
     * when none) and body (as UTF-8 text, multipart bodies included).
     */
    public List<Map<String, String>> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void clearRequests() {
        synchronized (requests) {
            requests.clear();
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> record = new LinkedHashMap<>();
        record.put("method", method);
        record.put("path", path);
        record.put("query", query == null ? "" : query);
        record.put("body", body);
        synchronized (requests) {
            requests.add(record);
        }

        String key = method + " " + path;
        if (method.equals("POST") && body.trim().startsWith("{")) {
            try {
                Object parsed = new Json(body).value();
                Map<?, ?> command = parsed instanceof Map ? (Map<?, ?>) parsed : Map.of();
                if (command.get("main_cmd") instanceof String && command.get("sub_cmd") instanceof String) {
                    key = "POST /" + command.get("main_cmd") + "/" + command.get("sub_cmd");
                }
            } catch (RuntimeException notJson) {
                // an ordinary JSON-less body: keyed by its path
            }
        }
        String reply = find(key);
        int status = 200;
        if (reply == null) {
            status = 404;
            reply = "{\"errorCode\":404,\"content\":{\"ext\":\"no reply for " + key.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        String type = "application/json; charset=utf-8";
        if (reply.startsWith("file:")) {
            bytes = Files.readAllBytes(Paths.get(reply.substring(5)));
            type = URLConnection.guessContentTypeFromName(reply);
        }
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String find(String key) {
        Map<String, String> map = replies;
        if (map.containsKey(key)) {
            return map.get(key);
        }
        String best = null;
        for (String k : map.keySet()) {
            if (k.endsWith("/") && key.startsWith(k) && (best == null || k.length() > best.length())) {
                best = k;
            }
        }
        return best == null ? null : map.get(best);
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java stubs/server/standin/StandInServer.java <port> <data.json>");
            System.exit(2);
        }
        StandInServer s = new StandInServer(Integer.parseInt(args[0]));
        s.load(new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8));
        System.out.println("stand-in server on http://127.0.0.1:" + s.port() + " (" + s.replies.size() + " replies)");
    }

    /** A small JSON reader: objects become Maps, arrays Lists, numbers Doubles. */
    static final class Json {
        interface Member {
            void accept(String key, int valueStart, Object value);
        }

        private final String s;
        int pos;

        Json(String s) {
            this.s = s;
        }

        /** Reads a top-level object, reporting each member with where its value text begins. */
        void members(Member member) {
            expect('{');
            if (peek() == '}') {
                pos++;
                return;
            }
            do {
                String key = string();
                expect(':');
                skip();
                int start = pos;
                member.accept(key, start, value());
            } while (comma());
            expect('}');
        }

        Object value() {
            char c = peek();
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                members((key, start, value) -> map.put(key, value));
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                pos++;
                if (peek() == ']') {
                    pos++;
                    return list;
                }
                do {
                    list.add(value());
                } while (comma());
                expect(']');
                return list;
            }
            if (c == '"') {
                return string();
            }
            for (String word : new String[] {"true", "false", "null"}) {
                if (s.startsWith(word, pos)) {
                    pos += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = pos;
            while (pos < s.length() && "+-0123456789.eE".indexOf(s.charAt(pos)) >= 0) {
                pos++;
            }
            try {
                return Double.valueOf(s.substring(start, pos));
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("bad JSON at " + start);
            }
        }

        private String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            while (true) {
                if (pos >= s.length()) {
                    throw new IllegalArgumentException("unterminated string");
                }
                char c = s.charAt(pos++);
                if (c == '"') {
                    return sb.toString();
                }
                if (c == '\\') {
                    char e = s.charAt(pos++);
                    switch (e) {
                        case 'n': sb.append('\n'); break;
                        case 't': sb.append('\t'); break;
                        case 'r': sb.append('\r'); break;
                        case 'b': sb.append('\b'); break;
                        case 'f': sb.append('\f'); break;
                        case 'u': sb.append((char) Integer.parseInt(s.substring(pos, pos + 4), 16)); pos += 4; break;
                        default: sb.append(e);
                    }
                } else {
                    sb.append(c);
                }
            }
        }

        private boolean comma() {
            if (peek() == ',') {
                pos++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (peek() != c) {
                throw new IllegalArgumentException("expected '" + c + "' at " + pos);
            }
            pos++;
        }

        private char peek() {
            skip();
            return pos < s.length() ? s.charAt(pos) : '\0';
        }

        private void skip() {
            while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
                pos++;
            }
        }
    }
}
