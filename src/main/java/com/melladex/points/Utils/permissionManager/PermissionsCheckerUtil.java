/*
 * Reports whether any of the given runtime permissions is currently denied, using
 * ContextCompat.checkSelfPermission. The check is synchronous and never asks the user.
 */
package com.melladex.points.Utils.permissionManager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionsCheckerUtil {


    private static Context mContext;

    public PermissionsCheckerUtil(Context context){
        mContext = context;
    }

    //判断权限是否已经授权
    public static boolean lacksPermissions(Context mContext, String... permissions) {

        // Returns true at the first denied permission. With no permissions passed, the loop is
        // skipped and the result is false.
        for (String permission : permissions) {
            if (lacksPermission(mContext, permission)) {
                return true;
            }
        }
        return false;
    }

    //判断权限是否已经授权
    private static boolean lacksPermission(Context mContext, String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED;
    }
}
