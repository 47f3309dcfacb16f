/*
 * Shows a help screen for the WeChat link. When the bindWxFlag extra is true it swaps the header
 * color, image and instruction text. One button hands a fixed string to Tools.copy, and the back
 * row leaves the screen.
 */
package com.kk.plan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kk.modmodo.R;
import com.kk.utils.Tools;

public class WeChatErrorActivity extends Activity {

    private ImageView iv_yun;
    private TextView tv_yun;
    private LinearLayout ll_bind;

    private Context context;

    private boolean bindWxFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wechat_error_activity);
        iv_yun = (ImageView) findViewById(R.id.iv_yun);
        tv_yun = (TextView) findViewById(R.id.tv_yun);
        ll_bind = (LinearLayout) findViewById(R.id.ll_bind);
        bindWxFlag = getIntent().getBooleanExtra("bindWxFlag", false);
        // The extra defaults to false, in which case the layout's own image and text stay as they
        // are.
        if (bindWxFlag) {
            ll_bind.setBackgroundColor(getResources().getColor(R.color.toolbar));
            iv_yun.setImageResource(R.drawable.yun_wx);
            tv_yun.setText("公众号底部菜单中，选择“云老师授权“");
        }
        // Hands a fixed string to Tools.copy with this activity as the context.
        findViewById(R.id.click_gzh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.copy("腾讯QQfamily儿童智能台灯", context);
            }
        });
        // The back row only calls onBackPressed.
        findViewById(R.id.ll_back_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
