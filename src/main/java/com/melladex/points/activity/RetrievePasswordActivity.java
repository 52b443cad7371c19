/*
 * Runs the first step of password recovery: the user enters a phone number, asks for an SMS code
 * and submits it for checking. onViewClicked validates the input, then either starts a 60-second
 * TimeCount and calls YzmGo to send a code, or calls YzmCheck to verify one. Both requests go
 * through OkHttpClientManager and parse the JSON reply, where a code equal to Entity.STATE_OK
 * means success. The countdown keeps the code button disabled while it runs, and a verified code
 * passes the phone number on to RetrievePasswordBActivity.
 */
package com.melladex.points.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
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

public class RetrievePasswordActivity extends BaseActivity {
    private TextView title_tv;
    private ImageView back_img;
    private RelativeLayout title_right_rl;
    private ImageView right_img;

    /**
     * Filled by ButterKnife.bind in onCreate, so these are null before that call.
     */
    @Bind(R.id.phone_et)
    EditText phoneEt;
    @Bind(R.id.yzm_et)
    EditText yzmEt;
    @Bind(R.id.yzm_tv)
    TextView yzmTv;
    @Bind(R.id.go_tv)
    TextView goTv;

    /**
     * Countdown for the code button; a new one is created for each accepted code request and
     * cancelled in onDestroy.
     */
    private TimeCount time;
    private SharedPreferences.Editor editor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_password);
        // Must follow setContentView so the bound ids exist in the layout.
        ButterKnife.bind(this);


        editor= MyCacheUtil.setshared(this);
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

        title_tv.setText("找回登录密码");
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back starts YumingActivity and finishes this screen, so it is not left on the
                // back stack.
                Intent it = new Intent(RetrievePasswordActivity.this, YumingActivity.class);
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


    private void YzmGo() {
        // Seconds since the epoch, narrowed to int and sent with the phone number and msgType.
        int      timestamp=(int)(System.currentTimeMillis()/1000);
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("phone", phoneEt.getText() + "");
        maps.put("msgType", "1");
        maps.put("timestamp",timestamp);
        OkHttpClientManager.getInstance(this).requestAsyn("https://app.example/java/v1.0/sendPhoneValidCode",
                0, maps, 66, new OkHttpClientManager.ReqCallBack() {
            @Override
            public void onReqSuccess(Object result) {
                Log.e("result", result+"");

                JSONObject    oJSONs =  JSON.parseObject(result+"");
                Log.e("result", result+"");
                // Only a code equal to Entity.STATE_OK counts as sent; any other reply shows the
                // server's message.
                if(oJSONs.get("code").equals(Entity.STATE_OK)){
                    Toast.makeText(RetrievePasswordActivity.this,"验证码发送成功！",Toast.LENGTH_SHORT).show();

                }else{
                    Toast.makeText(RetrievePasswordActivity.this,""+oJSONs.get("message"),Toast.LENGTH_SHORT).show();
                    // cancel stops the ticks but does not call onFinish, so onFinish is called by
                    // hand to re-enable the button and show the retry text at once.
                    time.cancel();
                    time.onFinish();
                }

            }


            @Override
            public void onReqFailed(String errorMsg) {
                // On a network failure the countdown keeps running, so the button stays disabled
                // until it ends.
                Log.e("errorMsg", errorMsg+"");

                Toast.makeText(RetrievePasswordActivity.this,"网络不给力！",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void YzmCheck() {
        // The loading dialog is dismissed in both callbacks, so either outcome removes it.
        showLoadingDialog("检测验证码..");
        int      timestamp=(int)(System.currentTimeMillis()/1000);
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("phone", phoneEt.getText() + "");
        maps.put("validCode", yzmEt.getText() + "");
        maps.put("timestamp",timestamp);
        OkHttpClientManager.getInstance(this).requestAsyn("https://app.example/java/v1.0/matchValidCode",
                0, maps, 66, new OkHttpClientManager.ReqCallBack() {
            @Override
            public void onReqSuccess(Object result) {
                Log.e("result", result+"");
                loadingDialogWhole.dismiss();
                JSONObject    oJSONs =  JSON.parseObject(result+"");
                if(oJSONs.get("code").equals(Entity.STATE_OK)){
                    // On a match the number goes along as the "phone" extra and this activity
                    // finishes, leaving it off the back stack.
                    Intent it = new Intent(RetrievePasswordActivity.this, RetrievePasswordBActivity.class);
                    it.putExtra("phone",phoneEt.getText()+"");
                    startActivity(it);
                    finish();
                }else{
                    Toast.makeText(RetrievePasswordActivity.this,""+oJSONs.get("message"),Toast.LENGTH_SHORT).show();
                }

            }


            @Override
            public void onReqFailed(String errorMsg) {
                Log.e("errorMsg", errorMsg+"");
                loadingDialogWhole.dismiss();

                Toast.makeText(RetrievePasswordActivity.this,"网络不给力！",Toast.LENGTH_SHORT).show();
            }
        });
    }
    @OnClick({R.id.yzm_tv, R.id.go_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.yzm_tv:
                // Requires exactly 11 characters; the content itself is not checked here.
                if(phoneEt.getText().length()!=11){
                    Toast.makeText(this,"请输入11位手机号码！",Toast.LENGTH_SHORT).show();
                    break;
                }
                // 60,000 ms total in 1,000 ms steps; onTick disables the button, so no second
                // timer can start until onFinish re-enables it.
                time = new TimeCount(60000, 1000);
                time.start();
                YzmGo();
                break;
            case R.id.go_tv:
                // Submitting needs both an 11-character phone and a non-empty code before the
                // server check runs.
                if(phoneEt.getText().length()!=11){
                    Toast.makeText(this,"请输入11位手机号码！",Toast.LENGTH_SHORT).show();
                    break;
                }
                if(yzmEt.getText().length()==0){
                    Toast.makeText(this,"请输入验证码！",Toast.LENGTH_SHORT).show();
                    break;
                }
                YzmCheck();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null if no code was ever requested; cancelling keeps ticks from touching
        // views after destruction.
        if (time != null) {
            time.cancel();
        }
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            yzmTv.setText("重新验证");
            yzmTv.setClickable(true);
            yzmTv.setEnabled(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            yzmTv.setClickable(false);
            yzmTv.setEnabled(false);
            // Whole seconds left, rounded down: 42,300 ms remaining shows "42s".
            yzmTv.setText((millisUntilFinished / 1000) + "s");
        }
    }

}
