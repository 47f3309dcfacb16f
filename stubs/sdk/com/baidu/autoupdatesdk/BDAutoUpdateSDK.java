// Stand-in for the Baidu auto-update SDK's BDAutoUpdateSDK (com.baidu.autoupdatesdk), which no registry
// serves. There is no update service here: the check answers "no update", then "complete".
package com.baidu.autoupdatesdk;

import android.content.Context;

public class BDAutoUpdateSDK {

    public static void uiUpdateAction(Context context, UICheckUpdateCallback callback) {
        callback.onNoUpdateFound();
        callback.onCheckComplete();
    }
}
