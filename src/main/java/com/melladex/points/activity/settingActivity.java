/*
 * Settings screen with a back icon and an entry that opens the change-password screen.
 */
package com.melladex.points.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melladex.points.R;

/**
 * 设置
 */
public class settingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ((TextView) findViewById(R.id.title_tv)).setText("设置");
        findViewById(R.id.title_right_rl).setVisibility(View.GONE);
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.change_password_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 修改密码界面返回时会重新打开设置
                startActivity(new Intent(settingActivity.this, ChangePasswordActivity.class));
                // Finishing here takes settings off the back stack, so only the change-password
                // screen sits above the screen that opened settings.
                finish();
            }
        });
    }
}
