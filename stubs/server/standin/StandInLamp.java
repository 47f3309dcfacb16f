// Stand-in for the smart desk lamp (the device) during Wi-Fi setup: it receives the Wi-Fi details
// that the Esptouch stand-in (stubs/sdk/com/espressif/iot/esptouch/EsptouchTask.java) sends, records
// them, and answers with its own BSSID and IP. It also answers the app's search for lamps
// (SeekWifiDevicesActivity) with its device id and IP.
//
// Datagrams (UTF-8 text, one line each, lines end with \n):
//   request, app -> lamp, on the lamp's port:
//     ESPTOUCH / ssid=<ssid> / bssid=<access point BSSID> / password=<password> / hidden=<true|false>
//     / reply=<UDP port the app listens on>
//   answer, lamp -> the request's sender address, at the reply port:
//     ESPTOUCH-ACK / bssid=<lamp BSSID> / ip=<lamp IP>
//   search, app -> lamp, on the lamp's search port: KKLamp?
//   its answer, lamp -> the search's sender address and port: <device id> <lamp IP>
//
// Run on its own: java stubs/server/standin/StandInLamp.java [port [bssid [ip [searchPort [deviceId]]]]]
// (defaults 7001, 18:fe:34:00:00:01, 127.0.0.1, 1025, KK-0007; the app's kk.esptouch.port and
// kk.lampsearch.port must name the same ports), or in a test: new StandInLamp(0, 0, bssid, ip, deviceId),
// getPort(), getSearchPort(), received(), searchesAnswered(), close().
package standin;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class StandInLamp implements Closeable {
    private final DatagramSocket socket;
    private final DatagramSocket search;
    private final String bssid;
    private final String ip;
    private final String deviceId;
    private final List<Map<String, String>> received = new ArrayList<>();
    private final AtomicInteger searchesAnswered = new AtomicInteger();

    /** Starts listening on port and searchPort (0: any free port) at once. */
    public StandInLamp(int port, int searchPort, String bssid, String ip, String deviceId) throws SocketException {
        this.socket = new DatagramSocket(port);
        this.search = new DatagramSocket(searchPort);
        this.bssid = bssid;
        this.ip = ip;
        this.deviceId = deviceId;
        start(this::serve, "stand-in lamp");
        start(this::answerSearches, "stand-in lamp search");
    }

    private static void start(Runnable loop, String name) {
        Thread thread = new Thread(loop, name);
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public int getSearchPort() {
        return search.getLocalPort();
    }

    /** How many searches ("KKLamp?") the lamp has answered. */
    public int searchesAnswered() {
        return searchesAnswered.get();
    }

    /** The fields of every request received (ssid, bssid, password, hidden, reply), in order. */
    public List<Map<String, String>> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    @Override
    public void close() {
        socket.close();
        search.close();
    }

    private void answerSearches() {
        byte[] buffer = new byte[64];
        byte[] answer = (deviceId + " " + ip).getBytes(StandardCharsets.UTF_8);
        while (!search.isClosed()) {
            try {
                DatagramPacket in = new DatagramPacket(buffer, buffer.length);
                search.receive(in);
                if (new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8).equals("KKLamp?")) {
                    search.send(new DatagramPacket(answer, answer.length, in.getAddress(), in.getPort()));
                    searchesAnswered.incrementAndGet();
                }
            } catch (IOException e) {
                // closed, or the answer could not be sent: the next search is waited for
            }
        }
    }

    private void serve() {
        byte[] buffer = new byte[1024];
        byte[] answer = ("ESPTOUCH-ACK\nbssid=" + bssid + "\nip=" + ip + "\n").getBytes(StandardCharsets.UTF_8);
        while (!socket.isClosed()) {
            try {
                DatagramPacket in = new DatagramPacket(buffer, buffer.length);
                socket.receive(in);
                String[] lines = new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8).split("\n");
                if (!lines[0].equals("ESPTOUCH")) {
                    continue;
                }
                Map<String, String> fields = new HashMap<>();
                for (String line : lines) {
                    int eq = line.indexOf('=');
                    if (eq > 0) {
                        fields.put(line.substring(0, eq), line.substring(eq + 1));
                    }
                }
                synchronized (received) {
                    received.add(fields);
                }
                int replyPort = Integer.parseInt(fields.get("reply"));
                socket.send(new DatagramPacket(answer, answer.length, in.getAddress(), replyPort));
            } catch (IOException | RuntimeException e) {
                // closed, or a datagram that is not a request: the next one is waited for
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 7001;
        String bssid = args.length > 1 ? args[1] : "18:fe:34:00:00:01";
        String ip = args.length > 2 ? args[2] : "127.0.0.1";
        int searchPort = args.length > 3 ? Integer.parseInt(args[3]) : 1025;
        String deviceId = args.length > 4 ? args[4] : "KK-0007";
        StandInLamp lamp = new StandInLamp(port, searchPort, bssid, ip, deviceId);
        System.out.println("stand-in lamp " + deviceId + " " + bssid + " (" + ip + ") on UDP port " + lamp.getPort()
                + ", search port " + lamp.getSearchPort());
        Thread.currentThread().join();
    }
}
