/*
 * Base for the app's screens. Each instance registers with AppManager for its whole life and
 * recolors the status bar whenever a layout is set by resource id. It also offers a reusable
 * loading dialog and a permission-checked phone call.
 */
package com.melladex.points.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.melladex.points.R;
import com.melladex.points.Utils.AppManager;
import com.melladex.points.Utils.views.StatusBarUtil;
import com.melladex.points.Utils.permissionManager.PermissionUtils;

/**
 * 所有界面的基类：登记到AppManager，设置状态栏，加载框和拨打电话
 */
public class BaseActivity extends Activity {
    protected ProgressDialog loadingDialogWhole;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the removal in onDestroy, so a screen leaves AppManager's stack once it is
        // destroyed.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Running after the layout is set means every subclass that calls setContentView(int) gets
        // the status bar color without a call of its own.
        setStatusBar();
    }

    /**
     * 状态栏颜色，默认标题栏绿色；子类可覆盖
     */
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.titlie_green), 0);
    }

    public void showLoadingDialog(String text) {
        // The dialog is built once per screen and then reused. The user cannot cancel it, so each
        // caller must dismiss it on every result path, as the request callbacks do.
        if (loadingDialogWhole == null) {
            loadingDialogWhole = new ProgressDialog(this);
            loadingDialogWhole.setCancelable(false);
        }
        loadingDialogWhole.setMessage(text);
        loadingDialogWhole.show();
    }

    /**
     * 拨打电话，先申请CALL_PHONE权限
     */
    public void call(final String phone) {
        new PermissionUtils(this).checkPermission(new PermissionUtils.PermissionListener() {
            @Override
            public void onSuccess() {
                // Runs only after CALL_PHONE is granted; ACTION_CALL dials the number directly
                // rather than opening the dialer.
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
            }

            @Override
            public void onFailed() {
                Toast.makeText(BaseActivity.this, "拨打电话权限被拒绝", Toast.LENGTH_SHORT).show();
            }
        }, Manifest.permission.CALL_PHONE);
    }
}
