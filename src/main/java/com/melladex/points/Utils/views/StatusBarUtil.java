/*
 * Darkens a color toward black by an alpha amount and paints the status bar with the result.
 */
package com.melladex.points.Utils.views;

import android.app.Activity;
import android.graphics.Color;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * 设置状态栏颜色，alpha(0-255)越大颜色越暗
     */
    public static void setColor(Activity activity, int color, int alpha) {
        // Each channel is scaled by a: alpha 51 gives 0.8, so a red of 200 becomes 160; alpha 0
        // keeps the color, and the +0.5 rounds to the nearest value.
        float a = 1 - alpha / 255f;
        int statusColor = Color.rgb((int) (Color.red(color) * a + 0.5), (int) (Color.green(color) * a + 0.5),
                (int) (Color.blue(color) * a + 0.5));
        // The window must draw system bar backgrounds for setStatusBarColor to take effect.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(statusColor);
    }
}
