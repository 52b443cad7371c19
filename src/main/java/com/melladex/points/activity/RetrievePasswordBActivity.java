/*
 * Runs the second step of password recovery, setting a new password for the phone number verified
 * on the previous screen. onCreate reads that number from the "phone" extra, and onViewClicked
 * checks the two password fields before setPasswrod posts phone, password and confirmation as a
 * form. A reply whose code equals Entity.STATE_OK sends the user to YumingActivity; any other
 * reply shows the server's message and leaves the screen open.
 */
package com.melladex.points.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melladex.points.R;
import com.melladex.points.Utils.MyCacheUtil;
import com.melladex.points.Utils.views.StatusBarUtil;
import com.melladex.points.beans.Entity;
import com.melladex.points.httpNet.OkHttpClientManager;

import java.util.HashMap;

public class RetrievePasswordBActivity extends BaseActivity {
    private TextView title_tv;
    private ImageView back_img;
    private RelativeLayout title_right_rl;
    private ImageView right_img;

    @Bind(R.id.password_et)
    EditText passwordEt;
    @Bind(R.id.passwordCheck_et)
    EditText passwordCheckEt;
    @Bind(R.id.go_tv)
    TextView goTv;

    private SharedPreferences.Editor editor;
    /**
     * Taken from the launching intent; null if the extra is missing, and then put into the request
     * as it is.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_password2);
        // Binding must follow setContentView so the bound ids are present.
        ButterKnife.bind(this);


        editor= MyCacheUtil.setshared(this);
        phone = getIntent().getStringExtra("phone");
        intiView();
    }
    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this,getResources().getColor(R.color.titlie_green),0);
    }
    private void intiView(){
        title_tv = findViewById(R.id.title_tv);
        back_img = findViewById(R.id.back_img);
        title_right_rl = findViewById(R.id.title_right_rl);
        right_img = findViewById(R.id.right_img);
        right_img.setImageResource(R.mipmap.call_icons);

        title_right_rl.setVisibility(View.GONE);

        title_tv.setText("设置登录密码");
        // Back goes to YumingActivity, since the code-check screen finished itself before starting
        // this one.
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(RetrievePasswordBActivity.this, YumingActivity.class);
                startActivity(it);
                finish();
            }
        });
        title_right_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call(getResources().getString(R.string.call));
            }
        });
    }
    private void setPasswrod() {
        int      timestamp=(int)(System.currentTimeMillis()/1000);
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("phone", phone);
        maps.put("password", passwordEt.getText() + "");
        maps.put("confirmPassowrd", passwordCheckEt.getText() + "");
       // Sent as a form POST; the password fields become Strings by appending an empty string.
       OkHttpClientManager.getInstance(this).requestAsyn("https://app.example/java/v1.0/member/fogetPassword",
                OkHttpClientManager.TYPE_POST_FORM, maps, 66, new OkHttpClientManager.ReqCallBack() {
            @Override
            public void onReqSuccess(Object result) {
                Log.e("result", result+"");

                JSONObject    oJSONs =  JSON.parseObject(result+"");
                // On success YumingActivity is started and this screen finishes, then the
                // confirmation toast is shown.
                if(oJSONs.get("code").equals(Entity.STATE_OK)){
                    Intent it = new Intent(RetrievePasswordBActivity.this, YumingActivity.class);
                    startActivity(it);
                    finish();
                    Toast.makeText(RetrievePasswordBActivity.this,"修改密码成功！",Toast.LENGTH_SHORT).show();

                }else{
                    Toast.makeText(RetrievePasswordBActivity.this,""+oJSONs.get("message"),Toast.LENGTH_SHORT).show();
                }

            }


            @Override
            public void onReqFailed(String errorMsg) {
                // A network failure leaves both fields filled, so the user can submit again.
                Log.e("errorMsg", errorMsg+"");

                Toast.makeText(RetrievePasswordBActivity.this,"网络不给力！",Toast.LENGTH_SHORT).show();
            }
        });
   }


    @OnClick(R.id.go_tv)
    public void onViewClicked() {
        // Passwords shorter than six characters are rejected first; only then are the two entries
        // compared as text, so "abc123" against "abc124" fails the match.
        if(passwordEt.getText().length()<6){
            Toast.makeText(this,"请输入6-12位登录密码！",Toast.LENGTH_SHORT).show();
        }else if(!passwordEt.getText().toString().equals(passwordCheckEt.getText().toString())){
            Log.e("passwordEt", "password mismatch");
            Toast.makeText(this,"输入密码不一致！",Toast.LENGTH_SHORT).show();
        }else{
           setPasswrod();
        }
    }
}
