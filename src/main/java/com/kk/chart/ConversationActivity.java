/*
 * Full-screen assistant chat screen whose layout supplies the conversation UI. It sets the title
 * and makes both the back arrow and the system back key open NMainActivity.
 */
package com.kk.chart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;

public class ConversationActivity extends FragmentActivity implements View.OnClickListener {

    private Context mContext;

    private ImageView back;//返回按钮

    private TextView title;//表头

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.conversation_activity);


        mContext = this;

        back = (ImageView) findViewById(R.id.iv_left_goback);
        // The title view id comes from the chat library's R class, so the layout has to include
        // that library's title bar.
        title = (TextView) findViewById(io.rong.imkit.R.id.tv_title);
        title.setText("助教");

        back.setOnClickListener(this);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_goback:// 返回
                back();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }


    /**
     * Starts NMainActivity explicitly and finishes instead of popping the stack, so the back arrow
     * and the back key land on the same screen.
     */
    private void back() {
        Intent intent = new Intent(mContext, NMainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }


}
