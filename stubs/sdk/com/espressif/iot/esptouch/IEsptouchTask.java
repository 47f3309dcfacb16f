// Stand-in for the Esptouch SDK's IEsptouchTask (com.espressif.iot.esptouch), which no registry serves.
package com.espressif.iot.esptouch;

import java.util.List;

public interface IEsptouchTask {
    void setEsptouchListener(IEsptouchListener listener);

    /** Blocks until expectTaskResultCount devices answered, the time is up, or interrupt(). */
    List<IEsptouchResult> executeForResults(int expectTaskResultCount);

    void interrupt();
}
