/*
 * Screen where a logged-in user changes the login password. onCreate binds the views, then
 * initview reads the stored user id and gets a preferences editor. On submit, onViewClicked checks
 * the three fields in order and stops with a toast at the first problem. ChangePassword then posts
 * the passwords asynchronously, with userId and a timestamp as headers. On success a dialog that
 * cannot be dismissed clears the stored preferences, opens YumingActivity and finishes all
 * activities. The back image returns to settingActivity.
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

import com.alibaba.fastjson.JSONObject;
import com.melladex.points.R;
import com.melladex.points.Utils.AppManager;
import com.melladex.points.Utils.MyCacheUtil;
import com.melladex.points.Utils.views.StatusBarUtil;
import com.melladex.points.beans.Entity;
import com.melladex.points.dialogs.OnMyDialogClickListener;
import com.melladex.points.dialogs.OneButtonDialogWhite;
import com.melladex.points.httpNet.OkHttpClientManager;

import java.util.HashMap;

public class ChangePasswordActivity extends BaseActivity{

    @Bind(R.id.back_img)
    ImageView backImg;
    @Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.title_right_rl)
    RelativeLayout titleRightRl;
    @Bind(R.id.password_et)
    EditText passwordEt;
    @Bind(R.id.password_new_et)
    EditText passwordNewEt;
    @Bind(R.id.password_Check_et)
    EditText passwordCheckEt;
    @Bind(R.id.go_tv)
    TextView goTv;
    private String oldPassword;
    private String newPassword;
    private String againNewPassword;
    /**
     * Obtained at startup but used only after a successful change, to wipe the stored preferences.
     */
    private SharedPreferences.Editor editor;
    /**
     * Empty string when no "userid" is stored; it is sent as is.
     */
    private String userId;
    /**
     * Kept as a field so the dialog's own button handler can dismiss it.
     */
    private OneButtonDialogWhite onebutton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Must run after setContentView because the binder looks views up in the inflated layout,
        // and initview uses the bound fields.
        ButterKnife.bind(this);
        initview();
    }

    private void initview() {
        editor = MyCacheUtil.setshared(ChangePasswordActivity.this);
        userId = MyCacheUtil.getshared(ChangePasswordActivity.this).getString("userid", "");
        // INVISIBLE hides the right-hand title area while it still takes up its space.
        titleRightRl.setVisibility(View.INVISIBLE);
        titleTv.setText("修改登录密码");
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(ChangePasswordActivity.this, getResources().getColor(R.color.titlie_green), 0);
    }

    @OnClick({R.id.back_img, R.id.go_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                // Back explicitly opens settingActivity and then finishes this screen instead of
                // simply popping it.
                Intent it = new Intent(ChangePasswordActivity.this, settingActivity.class);
                startActivity(it);
                finish();
                break;
            case R.id.go_tv:
                // Appending "" turns the Editable into a String that is never null, so the empty
                // check is the test that matters.
                oldPassword = passwordEt.getText() + "";
                if (oldPassword == null || oldPassword.equals("")) {
                    Toast.makeText(ChangePasswordActivity.this, "请输入旧密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only a minimum length is enforced: "12345" (5 characters) stops here, "123456"
                // passes.
                if (oldPassword.length() < 6) {
                    Toast.makeText(ChangePasswordActivity.this, "密码长度应为6-15位", Toast.LENGTH_SHORT).show();
                    return;
                }
                newPassword = passwordNewEt.getText() + "";
                if (newPassword == null || newPassword.equals("")) {
                    Toast.makeText(ChangePasswordActivity.this, "请输入新密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (newPassword.length() < 6) {
                    Toast.makeText(ChangePasswordActivity.this, "密码长度应为6-15位", Toast.LENGTH_SHORT).show();
                    return;
                }
                againNewPassword = passwordCheckEt.getText() + "";
                if (againNewPassword == null || againNewPassword.equals("")) {
                    Toast.makeText(ChangePasswordActivity.this, "请再次输入新密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Runs after the confirm field is known to be non-empty, so an empty confirmation
                // gets its own message instead of "mismatch".
                if (!againNewPassword.equals(newPassword)) {
                    Toast.makeText(ChangePasswordActivity.this, "新密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Checked last, after the new password is confirmed, so this message appears only
                // once both new entries agree.
                if (oldPassword.equals(newPassword)) {
                    Toast.makeText(ChangePasswordActivity.this, "新密码不能和旧密码一样", Toast.LENGTH_SHORT).show();
                    return;
                }

                ChangePassword();
                break;
        }
    }

    private void ChangePassword() {
        // Both callbacks dismiss this loading dialog.
        showLoadingDialog("修改中...");
        // Milliseconds divided by 1000 give whole seconds, e.g. 5999 ms becomes 5.
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        HashMap<String, Object> maps = new HashMap();
        // userId and timestamp go in the header map; the three passwords go in the body map.
        HashMap<String, Object> Headmaps = new HashMap();
        Headmaps.put("userId", userId);
        Headmaps.put("timestamp", timestamp);
        maps.put("oldPassword", oldPassword);
        maps.put("password", newPassword);
        maps.put("confirmPassowrd", againNewPassword);
        OkHttpClientManager.getInstance(ChangePasswordActivity.this).requestPostAddheaderByAsyn("https://api.points.example/java/v1.0/member/updatePassword", maps, Headmaps, new OkHttpClientManager.ReqCallBack() {
            @Override
            public void onReqSuccess(Object result) {
                loadingDialogWhole.dismiss();
                Log.e("result", result + "");
                // The result is turned into a string and parsed as JSON; its "code" is compared
                // with Entity.STATE_OK to decide success.
                JSONObject js = JSONObject.parseObject(result + "");
                if (js.get("code").equals(Entity.STATE_OK)) {
                    onebutton = new OneButtonDialogWhite(ChangePasswordActivity.this, "密码修改成功！", "确定", new OnMyDialogClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clears every entry in the preferences this editor writes, including
                            // the stored userid; commit writes synchronously.
                            editor.clear();
                            editor.commit();
                            onebutton.dismiss();
                            Intent it = new Intent(ChangePasswordActivity.this,YumingActivity.class);
                            startActivity(it);
                            // YumingActivity is started before AppManager finishes the activities
                            // it tracks.
                            AppManager.getAppManager().finishAllActivity();
                        }
                    });
                    // Cannot be cancelled, so the only way out is the button that clears
                    // preferences and leaves the screen.
                    onebutton.setCancelable(false);
                    onebutton.setCanceledOnTouchOutside(false);
                    onebutton.show();
                } else {
                    // Any non-OK code shows the server's "message" field as a toast, and the user
                    // stays on this screen.
                    Toast.makeText(ChangePasswordActivity.this, js.get("message") + "", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Every failure shows the same generic toast; errorMsg is only logged.
                loadingDialogWhole.dismiss();
                Log.e("errorMsg", errorMsg + "");
                Toast.makeText(ChangePasswordActivity.this, "网络不给力！", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
