// Stand-in for the Baidu auto-update SDK's UICheckUpdateCallback (com.baidu.autoupdatesdk), which no
// registry serves.
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {
    void onNoUpdateFound();

    void onCheckComplete();
}
