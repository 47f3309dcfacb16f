// Stand-in for the Esptouch SDK's IEsptouchListener (com.espressif.iot.esptouch), which no registry
// serves: told of each device that answered, on the task's thread.
package com.espressif.iot.esptouch;

public interface IEsptouchListener {
    void onEsptouchResultAdded(IEsptouchResult result);
}
