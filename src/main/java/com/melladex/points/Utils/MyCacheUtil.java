/*
 * Gives every caller the same private "points" preferences file; setshared returns a new editor on
 * each call, so changes persist only when that editor is committed or applied.
 */
package com.melladex.points.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地缓存：userid、phone、yuming、loginOut等
 */
public class MyCacheUtil {
    private static final String NAME = "points";

    public static SharedPreferences getshared(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor setshared(Context context) {
        return getshared(context).edit();
    }
}
