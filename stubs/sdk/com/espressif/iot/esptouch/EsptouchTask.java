// Stand-in for the Esptouch SDK's EsptouchTask (com.espressif.iot.esptouch), which no registry serves.
// It hands the Wi-Fi details to the lamps in plain UDP datagrams and collects their answers; the
// stand-in lamp stubs/server/standin/StandInLamp.java answers it on this machine.
//
// Datagrams (UTF-8 text, one line each, lines end with \n):
//   request, task -> device, sent to <target>:<port> once a second until done:
//     ESPTOUCH / ssid=<ssid> / bssid=<access point BSSID> / password=<password> / hidden=<true|false>
//     / reply=<UDP port the task listens on>
//   answer, device -> the request's sender address, at the reply port:
//     ESPTOUCH-ACK / bssid=<device BSSID> / ip=<device IP>
// Settings (JVM system properties): kk.esptouch.target (default 127.0.0.1: the lamps that answer are
// stand-ins on this machine; 255.255.255.255 reaches those on the network), kk.esptouch.port
// (default 7001), kk.esptouch.replyPort (default 18266; 0 takes any free port), kk.esptouch.timeout
// (milliseconds, default 60000).
// executeForResults(n) returns once n devices (told apart by BSSID) answered, the time is up or
// interrupt() was called; with no answer the list holds one result that is not a success (and is
// cancelled after interrupt()).
package com.espressif.iot.esptouch;

import android.content.Context;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EsptouchTask implements IEsptouchTask {
    private static final long SEND_INTERVAL = 1000;

    private final String ssid;
    private final String bssid;
    private final String password;
    private final boolean ssidHidden;
    private IEsptouchListener listener;
    private volatile boolean interrupted;
    private volatile DatagramSocket socket;

    public EsptouchTask(String apSsid, String apBssid, String apPassword, boolean isSsidHidden, Context context) {
        this.ssid = apSsid;
        this.bssid = apBssid;
        this.password = apPassword;
        this.ssidHidden = isSsidHidden;
    }

    @Override
    public void setEsptouchListener(IEsptouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void interrupt() {
        interrupted = true;
        DatagramSocket s = socket;
        if (s != null) {
            s.close();
        }
    }

    @Override
    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) {
        List<IEsptouchResult> results = new ArrayList<>();
        String target = System.getProperty("kk.esptouch.target", "127.0.0.1");
        int port = Integer.getInteger("kk.esptouch.port", 7001);
        int replyPort = Integer.getInteger("kk.esptouch.replyPort", 18266);
        long end = System.currentTimeMillis() + Long.getLong("kk.esptouch.timeout", 60000);
        try (DatagramSocket s = new DatagramSocket(replyPort)) {
            socket = s;
            s.setBroadcast(true);
            byte[] request = ("ESPTOUCH\nssid=" + ssid + "\nbssid=" + bssid + "\npassword=" + password
                    + "\nhidden=" + ssidHidden + "\nreply=" + s.getLocalPort() + "\n").getBytes(StandardCharsets.UTF_8);
            DatagramPacket out = new DatagramPacket(request, request.length, InetAddress.getByName(target), port);
            byte[] buffer = new byte[512];
            long nextSend = 0;
            while (!interrupted && results.size() < expectTaskResultCount) {
                long now = System.currentTimeMillis();
                if (now >= end) {
                    break;
                }
                if (now >= nextSend) {
                    s.send(out);
                    nextSend = now + SEND_INTERVAL;
                }
                s.setSoTimeout((int) Math.max(1, Math.min(nextSend, end) - now));
                DatagramPacket in = new DatagramPacket(buffer, buffer.length);
                try {
                    s.receive(in);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                Result result = parseAnswer(new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8));
                if (result != null && !answered(results, result.bssid)) {
                    results.add(result);
                    if (listener != null) {
                        listener.onEsptouchResultAdded(result);
                    }
                }
            }
        } catch (IOException e) {
            // The socket was closed by interrupt(), or the network refused it: the task ends here.
        }
        socket = null;
        if (results.isEmpty()) {
            results.add(new Result(false, interrupted, null, null));
        }
        return results;
    }

    private static boolean answered(List<IEsptouchResult> results, String bssid) {
        for (IEsptouchResult result : results) {
            if (result.getBssid().equals(bssid)) {
                return true;
            }
        }
        return false;
    }

    /** The answer's device, or null if the datagram is not an answer. */
    private static Result parseAnswer(String text) {
        String[] lines = text.split("\n");
        if (!lines[0].equals("ESPTOUCH-ACK")) {
            return null;
        }
        Map<String, String> fields = new HashMap<>();
        for (String line : lines) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                fields.put(line.substring(0, eq), line.substring(eq + 1));
            }
        }
        if (fields.get("bssid") == null || fields.get("ip") == null) {
            return null;
        }
        try {
            return new Result(true, false, fields.get("bssid"), InetAddress.getByName(fields.get("ip")));
        } catch (IOException e) {
            return null;
        }
    }

    private static class Result implements IEsptouchResult {
        private final boolean suc;
        private final boolean cancelled;
        private final String bssid;
        private final InetAddress address;

        Result(boolean suc, boolean cancelled, String bssid, InetAddress address) {
            this.suc = suc;
            this.cancelled = cancelled;
            this.bssid = bssid;
            this.address = address;
        }

        @Override
        public boolean isSuc() {
            return suc;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public String getBssid() {
            return bssid;
        }

        @Override
        public InetAddress getInetAddress() {
            return address;
        }
    }
}
