/*
 * Wraps the Acp library's runtime-permission request for one Activity and reduces its
 * granted/denied callbacks to a plain success/failure listener. Callers construct it with an
 * Activity, then call checkPermission with permission names; the result arrives later through the
 * listener.
 */
package com.melladex.points.Utils.permissionManager;

import android.app.Activity;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.List;

public class PermissionUtils {
    private Activity activity;

    public PermissionUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * 检查权限
     *
     * @param listener    权限请求结果的回调
     * @param permissions 需要检查的权限数组
     */
    public void checkPermission(final PermissionListener listener, String... permissions) {
        // Only the permission list is set; every other AcpOptions setting keeps its builder
        // default.
        AcpOptions acpOptions = new AcpOptions.Builder()
                .setPermissions(permissions)
                .build();

        Acp.getInstance(activity).request(acpOptions, new AcpListener() {
            @Override
            public void onGranted() {
                if (listener != null)
                    listener.onSuccess();
            }

            @Override
            public void onDenied(List<String> permissions) {
                // The list of refused permissions is dropped, so onFailed cannot tell which ones
                // were denied.
                if (listener != null)
                    listener.onFailed();
            }
        });
    }

    /**
     * A null listener is accepted; both callbacks check for it and then do nothing.
     */
    public interface PermissionListener {
        void onSuccess();
        void onFailed();
    }

}
