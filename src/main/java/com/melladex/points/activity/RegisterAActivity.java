/*
 * Registration form: checks yuming, phone and both password fields and stops at the first rule
 * that fails. It then posts yuming, phone, password and a timestamp as a form to the register
 * endpoint. A success code shows a toast and returns to YumingActivity; other codes show the
 * server's message, and network or HTTP failures show a generic toast.
 */
package com.melladex.points.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melladex.points.R;
import com.melladex.points.beans.Entity;
import com.melladex.points.httpNet.OkHttpClientManager;

import java.util.HashMap;

/**
 * 注册：域名、手机号、密码
 */
public class RegisterAActivity extends BaseActivity {
    private EditText yumingEt, phoneEt, passwordEt, passwordCheckEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        intiView();
    }

    private void intiView() {
        TextView title_tv = findViewById(R.id.title_tv);
        RelativeLayout title_right_rl = findViewById(R.id.title_right_rl);
        title_right_rl.setVisibility(View.GONE);
        title_tv.setText("注册");
        yumingEt = findViewById(R.id.yuming_et);
        phoneEt = findViewById(R.id.phone_et);
        passwordEt = findViewById(R.id.password_et);
        passwordCheckEt = findViewById(R.id.passwordCheck_et);
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToYuming();
            }
        });
        findViewById(R.id.go_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: yuming not empty, phone exactly 11 characters, password
                // at least 6, and both passwords equal. A 10-digit phone is rejected even when the
                // password is valid.
                if (yumingEt.getText().length() == 0) {
                    Toast.makeText(RegisterAActivity.this, "域名不能为空！", Toast.LENGTH_SHORT).show();
                } else if (phoneEt.getText().length() != 11) {
                    Toast.makeText(RegisterAActivity.this, "请输入11位手机号码！", Toast.LENGTH_SHORT).show();
                } else if (passwordEt.getText().length() < 6) {
                    Toast.makeText(RegisterAActivity.this, "请输入6-12位登录密码！", Toast.LENGTH_SHORT).show();
                } else if (!passwordEt.getText().toString().equals(passwordCheckEt.getText().toString())) {
                    Toast.makeText(RegisterAActivity.this, "输入密码不一致！", Toast.LENGTH_SHORT).show();
                } else {
                    register();
                }
            }
        });
    }

    /**
     * Starts YumingActivity and then closes this screen. Both the title back icon and a successful
     * register use it; the system back key keeps its default and only finishes.
     */
    private void backToYuming() {
        startActivity(new Intent(this, YumingActivity.class));
        finish();
    }

    private void register() {
        showLoadingDialog("注册中...");
        // Seconds since the epoch, narrowed to int and sent with the form fields.
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        HashMap<String, Object> maps = new HashMap<>();
        // Values are read from the fields again at send time, so they are the same text the checks
        // just passed.
        maps.put("realmName", yumingEt.getText() + "");
        maps.put("phone", phoneEt.getText() + "");
        maps.put("password", passwordEt.getText() + "");
        maps.put("timestamp", timestamp);
        OkHttpClientManager.getInstance(this).requestAsyn("https://api.example/java/v1.0/member/register", OkHttpClientManager.TYPE_POST_FORM, maps, 66,
                new OkHttpClientManager.ReqCallBack() {
            @Override
            public void onReqSuccess(Object result) {
                // Dismissed on both paths, since the user cannot cancel the loading dialog.
                loadingDialogWhole.dismiss();
                Log.e("result", result + "");
                JSONObject oJSON = JSON.parseObject(result + "");
                // The reply must be a JSON object with a code field; only a code equal to
                // Entity.STATE_OK counts as success.
                if (oJSON.get("code").equals(Entity.STATE_OK)) {
                    Toast.makeText(RegisterAActivity.this, "注册成功！", Toast.LENGTH_SHORT).show();
                    // Nothing is written to MyCacheUtil on success, so the user is not logged in
                    // and goes back to the first step.
                    backToYuming();
                } else {
                    Toast.makeText(RegisterAActivity.this, "" + oJSON.get("message"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loadingDialogWhole.dismiss();
                Log.e("errorMsg", errorMsg + "");
                Toast.makeText(RegisterAActivity.this, "网络不给力！", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
