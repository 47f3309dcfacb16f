// Stand-in for the Esptouch SDK's IEsptouchResult (com.espressif.iot.esptouch), which no registry
// serves: one device that answered (its BSSID and IP), or, alone in a task's list, the failure or
// cancellation of a task that no device answered.
package com.espressif.iot.esptouch;

import java.net.InetAddress;

public interface IEsptouchResult {
    boolean isSuc();

    boolean isCancelled();

    String getBssid();

    InetAddress getInetAddress();
}
