/*
 * Second login step: takes phone and yuming from the starting intent, checks the entered password
 * locally, then posts phone, yuming, password and a timestamp as a form to the login endpoint. On
 * an OK code it stores the returned user id with phone and yuming in MyCacheUtil, where the
 * message tab later reads them. It then opens the main screen and closes itself; other codes show
 * the server's message.
 */
package com.melladex.points.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melladex.points.R;
import com.melladex.points.Utils.MyCacheUtil;
import com.melladex.points.beans.Entity;
import com.melladex.points.httpNet.OkHttpClientManager;

import java.util.HashMap;

/**
 * 登录第二步：输入密码
 */
public class LoginActivity extends BaseActivity {
    private EditText passwordEt;
    /**
     * Set once in onCreate from the intent extras; a missing extra stays null and is sent as the
     * text "null", since form values go through String.valueOf.
     */
    private String phone, yuming;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        phone = getIntent().getStringExtra("phone");
        yuming = getIntent().getStringExtra("yuming");
        intiView();
    }

    private void intiView() {
        TextView title_tv = findViewById(R.id.title_tv);
        ImageView back_img = findViewById(R.id.back_img);
        RelativeLayout title_right_rl = findViewById(R.id.title_right_rl);
        title_right_rl.setVisibility(View.GONE);
        title_tv.setText("登录");
        ((TextView) findViewById(R.id.phone_tv)).setText(phone);
        passwordEt = findViewById(R.id.password_et);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.login_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appending "" turns the Editable into a String.
                String password = passwordEt.getText() + "";
                // Only empty passwords and those shorter than 6 are rejected here; for example, a
                // 5-character password shows the length message and sends nothing.
                if (password.equals("")) {
                    Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else if (password.length() < 6) {
                    Toast.makeText(LoginActivity.this, "密码长度应为6-15位", Toast.LENGTH_SHORT).show();
                } else {
                    login(password);
                }
            }
        });
    }

    private void login(String password) {
        showLoadingDialog("登录中...");
        // Seconds since the epoch, narrowed to int.
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("phone", phone);
        maps.put("realmName", yuming);
        maps.put("password", password);
        maps.put("timestamp", timestamp);
        // Callbacks arrive on the main thread, because OkHttpClientManager posts them there, so
        // views and toasts can be used directly.
        OkHttpClientManager.getInstance(this).requestAsyn("https://api.example/java/v1.0/member/login", OkHttpClientManager.TYPE_POST_FORM, maps, 66,
                new OkHttpClientManager.ReqCallBack() {
            @Override
            public void onReqSuccess(Object result) {
                // Dismissed first on both paths, since the user cannot cancel the dialog.
                loadingDialogWhole.dismiss();
                Log.e("result", result + "");
                JSONObject oJSON = JSON.parseObject(result + "");
                // The reply must be a JSON object with a code field; only a code equal to
                // Entity.STATE_OK counts as success.
                if (oJSON.get("code").equals(Entity.STATE_OK)) {
                    // commit writes synchronously, so the main screen's tabs can read userid and
                    // phone as soon as they start.
                    MyCacheUtil.setshared(LoginActivity.this)
                            .putString("userid", oJSON.getJSONObject("detail").getString("userId"))
                            .putString("phone", phone)
                            .putString("yuming", yuming)
                            .commit();
                    // Finishing this screen means back from the main screen does not return to the
                    // password step.
                    startActivity(new Intent(LoginActivity.this, ViewPagerMainActivity.class));
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, "" + oJSON.get("message"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loadingDialogWhole.dismiss();
                Log.e("errorMsg", errorMsg + "");
                Toast.makeText(LoginActivity.this, "网络不给力！", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
