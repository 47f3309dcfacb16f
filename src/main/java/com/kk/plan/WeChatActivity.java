/*
 * Links the signed-in user's WeChat account to the server and unlinks it. onCreate reads the user
 * id and the bindWxFlag extra, sets up the views, then asks the server whether a link already
 * exists and switches the screen to the bound or unbound panel. Tapping the main button takes one
 * of two paths. One runs Umeng authorization, fetches the WeChat profile and posts it to the
 * server. The other, after a confirm dialog, revokes authorization and sends a delete request. The
 * wxFlag field, set only by showBound and showUnbound, decides which path the button takes.
 */
package com.kk.plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kk.engine.MyAsyncHttpClient;
import com.kk.modmodo.R;
import com.kk.utils.Constants;
import com.kk.utils.Logger;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;
import com.kk.view.AlertDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WeChatActivity extends FragmentActivity implements View.OnClickListener {

    private LinearLayout ll_back_plan;
    private LinearLayout ll_bind;
    private Context mContext;
    /**
     * User id read in onCreate and sent, converted to text, as the uid parameter in all three
     * server requests here.
     */
    private int uid;

    private LinearLayout ll_bind_ok;

    private TextView bind_wx, bind_notice,  tv_wx_name;
    private TextView bind_content, bind_ok_content;

    /**
     * Umeng entry point used for the authorize, fetch-profile and revoke calls; each of them
     * passes this activity.
     */
    private UMShareAPI mShareAPI;

    /**
     * Keys looked up in the profile map that getPlatformInfo returns; each value is sent to the
     * server under a different parameter name, for example name becomes nickname and iconurl
     * becomes headimgurl.
     */
    private static final String NICKNAME = "name";

    private static final String HEADIMGURL = "iconurl";

    private static final String LANGUAGE = "language";
    private static final String COUNTRY = "country";
    private static final String PROVINCE = "province";

    private static final String CITY = "city";
    private static final String GENDER = "gender";

    /**
     * unionid is sent as unionId and openid as devopenId.
     */
    private static final String UNIONID = "unionid";
    private static final String DEVOPENID = "openid";

    private LinearLayout ll_yun;

    /**
     * Comes from the launching intent (false when absent) and is forwarded to WeChatErrorActivity;
     * when true the header color and both explanation texts are replaced.
     */
    private boolean bindWxFlag;

    /**
     * True while the screen shows the bound state. It is false by default, so the button starts on
     * the authorize path until the server check or a profile fetch says otherwise.
     */
    private boolean wxFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wechat_activity);
        mContext = this;
        uid =  Tools.getTagInt(mContext, "Uid");

        mShareAPI = UMShareAPI.get(this);

        bindWxFlag = getIntent().getBooleanExtra("bindWxFlag", false);

        initView();
        // Must run after initView because its callback calls showBound or showUnbound, which use
        // the views found there.
        testbindUserWx();
    }

    private void initView() {
        bind_wx = (TextView) findViewById(R.id.bind_wx);
        bind_notice = (TextView) findViewById(R.id.bind_notice);
        tv_wx_name = (TextView) findViewById(R.id.tv_wx_name);
        bind_content = (TextView) findViewById(R.id.bind_content);
        bind_ok_content = (TextView) findViewById(R.id.bind_ok_content);
        ll_back_plan = (LinearLayout) findViewById(R.id.ll_back_plan);
        ll_bind = (LinearLayout)  findViewById(R.id.ll_bind);
        ll_bind_ok = (LinearLayout) findViewById(R.id.ll_bind_ok);

        ll_yun = (LinearLayout) findViewById(R.id.ll_yun);

        bind_wx.setOnClickListener(this);
        ll_back_plan.setOnClickListener(this);
        bind_notice.setOnClickListener(this);
        // Starts in the unbound layout; testbindUserWx may switch it once the server answers.
        ll_bind.setVisibility(View.VISIBLE);
        ll_bind_ok.setVisibility(View.GONE);
        if (bindWxFlag) {
            ll_yun.setBackgroundColor(getResources().getColor(R.color.toolbar));
            bind_content.setText("绑定微信后，微信能与“云老师”通知相关联\n关联后，能在微信收到相关的提醒\n“云老师”绝不会在任何途径泄露您的微信个人信息");
            bind_ok_content.setText("现在你的微信号已和“云老师—作业批改”相关联");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back_plan:
                onBackPressed();
                break;
            case R.id.bind_wx:
                // The same button has two meanings, and wxFlag picks between authorize-and-bind
                // and confirm-and-unbind.
                if (!wxFlag) {
                    doOauthVerifyWeChate();
                } else {
                    unbindWx();
                }
                break;
            case R.id.bind_notice:
                errorWeChat();
                break;
            default:
                break;
        }
    }

    /**
     * Opened from the notice link and once after the first successful profile fetch; passes
     * bindWxFlag so the help screen matches this screen's look.
     */
    private void errorWeChat() {
        Intent intent = new Intent(mContext, WeChatErrorActivity.class);
        intent.putExtra("bindWxFlag", bindWxFlag);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * @Description 解绑微信号
     */
    private void unbindWx() {
        String dialogTitle = "解绑微信号";
        String dialogContent = "解绑微信号后不能在微信收到相关通知，\n确定解绑该微信号吗？";
        // The two button labels and the final false go to the custom AlertDialog; only alertSubmit
        // leads to revocation, alertCause just closes the dialog and buttonOne does nothing.
        final AlertDialog alertDialog = new AlertDialog(mContext, dialogTitle, dialogContent, "取消", "解绑", false);
        alertDialog.show();
        alertDialog.setOnAlertClickListener(new AlertDialog.OnAlertClickListener() {
            @Override
            public void buttonOne() {
            }

            @Override
            public void alertSubmit() {
                alertDialog.dismiss();
                deleteOauthWeChat();
            }

            @Override
            public void alertCause() {
                alertDialog.dismiss();
            }
        });
    }


    /**
     * @Description 微信授权
     */
    private void doOauthVerifyWeChate() {
        // On success the chain continues to getWeChatUserInfo; an error or cancel is only logged,
        // so wxFlag stays false and the screen stays unbound.
        mShareAPI.doOauthVerify(WeChatActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Logger.info("授权开始");
            }
            @Override
            public void onComplete(SHARE_MEDIA platform, int action,
                                   Map<String, String> data) {
                Logger.info("200" + "   授权完成" + "   " + action);
                if (data != null) {
                    Logger.info("  授权完成" + "   " + data.toString());
                }
                // The profile fetch runs whether or not the authorization data map is null.
                getWeChatUserInfo();
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action,
                                Throwable t) {
                Logger.info("授权失败" + "   " + t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Logger.info("授权取消");
            }
        });
    }

    /**
     * @Description 解除微信号
     */
    private void deleteOauthWeChat () {
        // Revokes the WeChat authorization first and tells the server only from onComplete, so an
        // error or cancel here leaves both the screen and the server record bound.
        mShareAPI.deleteOauth(WeChatActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Logger.info("解除绑定授权开始");
            }
            @Override
            public void onComplete(SHARE_MEDIA platform, int action,
                                   Map<String, String> data) {
                Logger.info("200" + "   解除绑定授权完成" + "   " + action);
                ToolToast.showShort("解绑成功");
                // The screen switches to unbound and the toast appears before the server delete
                // request is sent, and neither waits for its reply.
                showUnbound();
                if (data != null) {
                    Logger.info("解除绑定授权完成" + "   " + data.toString());
                }
                unbindUserWx();
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action,
                                Throwable t) {
                Logger.info("解除绑定授权失败" + "   " + t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Logger.info("解除绑定授权取消");
            }
        });
    }

    /**
     * @Description 获取微信的用户信息
     */
    private void getWeChatUserInfo() {
        mShareAPI.getPlatformInfo(WeChatActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener(){
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Logger.info("获取微信授权信息开始"  + "   ");
            }
            @Override
            public void onComplete(SHARE_MEDIA platform, int action,
                                   Map<String, String> data) {
                // With a null map nothing happens: no bind request is sent, no name is shown, and
                // the screen stays unbound.
                if (data != null) {
                    Logger.info("获取微信授权信息成功" + "   " + data.toString());
                    String nickname = data.get(NICKNAME);
                    String devopenid = data.get(DEVOPENID);
                    String headimgurl = data.get(HEADIMGURL);

                    String sex = data.get(GENDER);

                    // Gender arrives as text; only an exact "男" becomes "1", and any other value,
                    // including a missing one, becomes "0".
                    if ("男".equals(sex)) {
                        sex = "1";
                    } else {
                        sex = "0";
                    }
                    String language = data.get(LANGUAGE);
                    String city = data.get(CITY);
                    String province = data.get(PROVINCE);
                    String country = data.get(COUNTRY);
                    String unionid = data.get(UNIONID);
                    // The server reply is only logged, so the bound layout below is shown whether
                    // or not the bind request succeeds.
                    bindUserWx(devopenid, nickname, sex, language, city, province, country, headimgurl, unionid);
                    tv_wx_name.setText(nickname);
                    // wx_error works as a one-time switch: while getTagInt returns 1 (the value
                    // passed as its third argument) the help screen opens, then 0 is stored so
                    // later fetches skip it.
                    if (Tools.getTagInt(mContext, "wx_error", 1) == 1) {
                        errorWeChat();
                        Tools.setTagInt(mContext, "wx_error", 0);
                    }
                    showBound();
                }
            }
            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Logger.info("获取微信授权信息失败" + "   " + t.getMessage());
            }
            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Logger.info("获取微信授权信息取消"  + "   ");
            }
        });
    }

    /**
     * Puts the UI in the bound state and turns the button into "unbind".
     */
    private void showBound() {
        // wxFlag changes together with the layout so that the next click on bind_wx takes the
        // unbind path.
        wxFlag = true;
        bind_wx.setText("解除绑定");
        ll_bind.setVisibility(View.GONE);
        ll_bind_ok.setVisibility(View.VISIBLE);
    }

    private void showUnbound() {
        wxFlag = false;
        bind_wx.setText("绑定微信");
        ll_bind.setVisibility(View.VISIBLE);
        ll_bind_ok.setVisibility(View.GONE);
    }

    /** 
    * @Description 绑定微信号
    */
    private void bindUserWx(String devopenId, String nickname, String sex, String language,
                            String city, String province, String country, String headimgurl, String unionId) {
        // The same URL is used for bind, unbind and status check; the three requests differ only
        // in HTTP method (POST here, DELETE and GET below) and parameters.
        String url = Constants.URL_USER_BUNDLE_WECHAT;
        RequestParams params = new RequestParams();
        params.put("uid", "" + uid);
        params.put("devopenId", devopenId);
        params.put("nickname", nickname);
        params.put("sex", sex);
        params.put("language", language);
        params.put("city", city);
        params.put("province", province);
        params.put("country", country);
        params.put("headimgurl", headimgurl);
        params.put("unionId", unionId);
        Logger.info("params: " + params.toString());
        MyAsyncHttpClient.getClient().post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset and only logged.
                String content = new String(responseBody);
                Logger.info("绑定微信：  " + content);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // no body when the request never reached the server
                String content = responseBody == null ? "" : new String(responseBody);
                Logger.info("绑定微信：  " + content);
            }
        });

    }


    /**
    * @Description 解除绑定微信
     */
    private void unbindUserWx() {
        String url = Constants.URL_USER_BUNDLE_WECHAT;
        RequestParams params = new RequestParams();
        params.put("uid", "" + uid);
        // Only uid is sent as the parameters of the delete request.
        MyAsyncHttpClient.getClient().delete(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String content = new String(responseBody);
                Logger.info("解绑微信：  " + content);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // no body when the request never reached the server
                String content = responseBody == null ? "" : new String(responseBody);
                Logger.info("解绑微信：  " + content);
            }
        });

    }


    /**
     * @Description 获取该用户是否已经绑定了微信
     */
    private void testbindUserWx() {
        String url = Constants.URL_USER_BUNDLE_WECHAT;
        RequestParams params = new RequestParams();
        params.put("uid", "" + uid);
        MyAsyncHttpClient.getClient().get(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String content = new String(responseBody);
                Logger.info("查看是否用户已经绑定微信：  " + content);
                try {
                    JSONObject jobj = new JSONObject(content);
                    JSONObject cobj = jobj.optJSONObject("content");
                    // optInt yields 0 when errorCode is missing, so such a reply counts as
                    // success; a non-zero code leaves the layout as initView set it.
                    if (jobj.optInt("errorCode") == 0) {
                        // A missing content object, or a false or absent result, shows the unbound
                        // layout; for example {errorCode:0, content:{result:true, nickname:"A"}}
                        // shows the bound layout with name A.
                        if (cobj != null && cobj.optBoolean("result")) {
                            showBound();
                            tv_wx_name.setText(cobj.optString("nickname"));
                        } else {
                            showUnbound();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network failures are ignored, which leaves the default unbound layout and wxFlag
            // false.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {

            }
        });
    }

}
