// Stand-in for the smart desk lamp (the device) during Wi-Fi setup: it receives the Wi-Fi details
// that the Esptouch stand-in (stubs/sdk/com/espressif/iot/esptouch/EsptouchTask.java) sends, records
// them, and answers with its own BSSID and IP.
//
// Datagrams (UTF-8 text, one line each, lines end with \n):
//   request, app -> lamp, on the lamp's port:
//     ESPTOUCH / ssid=<ssid> / bssid=<access point BSSID> / password=<password> / hidden=<true|false>
//     / reply=<UDP port the app listens on>
//   answer, lamp -> the request's sender address, at the reply port:
//     ESPTOUCH-ACK / bssid=<lamp BSSID> / ip=<lamp IP>
//
// Run on its own: java stubs/server/standin/StandInLamp.java [port [bssid [ip]]]
// (defaults 7001, 18:fe:34:00:00:01, 127.0.0.1; the app's kk.esptouch.port must name the same port),
// or in a test: new StandInLamp(0, bssid, ip), getPort(), received(), close().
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

public class StandInLamp implements Closeable {
    private final DatagramSocket socket;
    private final String bssid;
    private final String ip;
    private final List<Map<String, String>> received = new ArrayList<>();

    /** Starts listening on port (0: any free port) at once. */
    public StandInLamp(int port, String bssid, String ip) throws SocketException {
        this.socket = new DatagramSocket(port);
        this.bssid = bssid;
        this.ip = ip;
        Thread thread = new Thread(this::serve, "stand-in lamp");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return socket.getLocalPort();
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
        StandInLamp lamp = new StandInLamp(port, bssid, ip);
        System.out.println("stand-in lamp " + bssid + " (" + ip + ") on UDP port " + lamp.getPort());
        Thread.currentThread().join();
    }
}
