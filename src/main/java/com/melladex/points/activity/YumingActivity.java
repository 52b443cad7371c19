package com.melladex.points.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.melladex.points.Jpush.ExampleUtil;
import com.melladex.points.R;
import com.melladex.points.Utils.MyCacheUtil;
import com.melladex.points.Utils.views.StatusBarUtil;
import com.melladex.points.beans.Entity;
import com.melladex.points.dialogs.OnMyDialogClickListener;
import com.melladex.points.dialogs.OneButtonDialogWhite;
import com.melladex.points.httpNet.OkHttpClientManager;
import com.melnykov.fab.FloatingActionButton;
import com.melnykov.fab.ObservableScrollView;
import com.melnykov.fab.ScrollDirectionListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class YumingActivity extends BaseActivity{
    @Bind(R.id.yuming_img1)
    ImageView yumingImg;
    @Bind(R.id.yuming_et)
    EditText yumingEt;
    @Bind(R.id.login_tv)
    TextView loginTv;
    @Bind(R.id.fat)
    FloatingActionButton fat;
    @Bind(R.id.scrollview)
    ObservableScrollView scrollview;
    @Bind(R.id.phone_et)
    EditText phoneEt;
    @Bind(R.id.regist_tv)
    TextView registTv;
    @Bind(R.id.account_reget_pass)
    TextView accountRegetPass;
    private ImageView back_img,right_img;
    private RelativeLayout title_right_rl;
    private TextView title_tv;
    private SharedPreferences.Editor editor;
    private String yuming, loginOut="";
    private OneButtonDialogWhite onebutton;
    private Set<String> tags;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuming);
        ButterKnife.bind(this);
        editor = MyCacheUtil.setshared(YumingActivity.this);//缓存
        yuming = MyCacheUtil.getshared(YumingActivity.this).getString("yuming","");
        String deviceId = ExampleUtil.getImei(getApplicationContext(), "");
        loginOut = MyCacheUtil.getshared(YumingActivity.this).getString("loginOut","");
        Log.e("Yuming:deviceId1", "" + deviceId);
        if (loginOut.equals("1")){
            onebutton = new OneButtonDialogWhite(YumingActivity.this, "您的账号在另一台设备登录，请重新登录！", "确定", new OnMyDialogClickListener() {
                @Override
                public void onClick(View v) {
                    editor.clear();
                    editor.commit();
                    onebutton.dismiss();
                }
            });
            onebutton.setCancelable(false);
            onebutton.setCanceledOnTouchOutside(false);
            onebutton.show();
        }
        tags = new HashSet<>();
        intiView();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.titlie_green), 0);
    }

    /**
     * 初始化组件
     */
    private void intiView() {
        title_tv   = findViewById(R.id.title_tv);
        back_img   = findViewById(R.id.back_img);//返回按钮
        title_right_rl = findViewById(R.id.title_right_rl);//头右侧布局
        right_img = findViewById(R.id.right_img);//头右侧按钮
        right_img.setImageResource(R.mipmap.call_icons);
        title_tv.setText("登录");
        yumingEt.setText(yuming);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YumingActivity.this.finish();
            }
        });
        title_right_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call(YumingActivity.this.getResources().getString(R.string.call));
            }
        });

        fat.hide(false);
        fat.attachToScrollView(scrollview, new ScrollDirectionListener() {
            @Override
            public void onScrollDown() {
                fat.hide();
            }

            @Override
            public void onScrollUp() {
                fat.show();
            }
        }, new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
                if (t > yumingImg.getHeight()) {
                    fat.show();
                } else {
                    fat.hide();
                }
            }
        });
        fat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollview.fullScroll(View.FOCUS_UP);
            }
        });
    }

    @OnClick({R.id.login_tv, R.id.fat, R.id.regist_tv, R.id.account_reget_pass})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.account_reget_pass:
                Intent it1 = new Intent(YumingActivity.this,RetrievePasswordActivity.class);
                startActivity(it1);
                YumingActivity.this.finish();
                break;
            case R.id.login_tv:
                if (yumingEt.length() > 0 && !(""+yumingEt.getText()).equals("")) {
                    if (phoneEt.length() == 11) {
                        LoginGo();
                    } else {
                        Toast.makeText(YumingActivity.this, "请输入11位手机号码！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(YumingActivity.this, "域名不能为空！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.regist_tv:
                Intent it = new Intent(YumingActivity.this,RegisterAActivity.class);
                startActivity(it);
                YumingActivity.this.finish();
                break;
        }
    }
    private void LoginGo(){
        showLoadingDialog("检测账号中...");
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("phone", phoneEt.getText());
        maps.put("realmName", yumingEt.getText());
        maps.put("timestamp",timestamp);
        OkHttpClientManager.getInstance(YumingActivity.this).requestAsyn("https://api.example/java/v1.0/BXProvide/login", OkHttpClientManager.TYPE_POST_FORM, maps, 66, new OkHttpClientManager.ReqCallBack() {

            @Override
            public void onReqSuccess(Object result) {
                loadingDialogWhole.dismiss();
                Log.e("result",""+result);
                Map<String,Object> map = JSON.parseObject(""+result,new TypeReference<Map<String, Object>>(){});
                JSONObject oJSON = JSON.parseObject(""+map.get("detail"));
                Log.e("IntegralLogin",""+map);
                Log.e("oJSON",""+oJSON);
                if (map.get("code").equals(Entity.STATE_OK)){
                    Intent it = new Intent(YumingActivity.this,LoginActivity.class);
                    it.putExtra("phone",""+phoneEt.getText());
                    it.putExtra("yuming",""+yumingEt.getText());
                    startActivity(it);
                }else if (map.get("code").equals("VL0005")){
                    Intent it = new Intent(YumingActivity.this,LoginActivity.class);
                    it.putExtra("phone",""+phoneEt.getText());
                    it.putExtra("yuming",""+yumingEt.getText());
                    startActivity(it);
                }else {
                    Toast.makeText(YumingActivity.this, ""+map.get("message"),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loadingDialogWhole.dismiss();
                Log.e("errorMsg",""+errorMsg);
                Toast.makeText(YumingActivity.this, "网络不给力！",Toast.LENGTH_SHORT).show();
            }

        });
    }


}
