/*
 * Declares nothing of its own, so all callback handling comes from the inherited
 * WXCallbackActivity.
 */
package com.kk.modmodo.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{

}
