/*
 * Returns the device identifier from the telephony service, or the caller's fallback when the
 * permission is missing, the call is refused, or no id is reported.
 */
package com.melladex.points.Jpush;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.melladex.points.Utils.permissionManager.PermissionsCheckerUtil;

public class ExampleUtil {

    /**
     * 设备号；没有READ_PHONE_STATE权限或系统不给时返回fallback
     */
    public static String getImei(Context context, String fallback) {
        // Checking first handles the common denied case without relying on the exception; the
        // catch below still covers a grant revoked between the check and the call.
        if (PermissionsCheckerUtil.lacksPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
            return fallback;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = telephonyManager.getDeviceId();
            return deviceId == null ? fallback : deviceId;
        } catch (SecurityException e) {
            return fallback;
        }
    }
}
