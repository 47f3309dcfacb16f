// Stand-in for the Umeng share SDK's WXCallbackActivity (com.umeng.weixin.callback), which no registry
// serves: the screen WeChat returns to after a share or sign-in. No WeChat answers here, so it has
// nothing to hand on and closes at once.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
