/*
 * Badge text view that, once constructed, puts the target view inside a new FrameLayout and adds
 * itself on top of it. The FrameLayout takes the target's old index and layout params. The badge
 * stays hidden until show() sets its corner gravity.
 */
package com.melladex.points.Utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：把目标控件包进一个FrameLayout，角标显示在它上面
 */
public class BadgeView extends TextView {
    public static final int POSITION_TOP_RIGHT = 2;

    private int badgePosition = POSITION_TOP_RIGHT;

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(0xFFFFFFFF);
        setVisibility(View.GONE);
        // The target must already have a ViewGroup parent and layout params, or this cast or the
        // width lookup below fails.
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(context);
        parent.addView(container, index, params);
        container.addView(target, new FrameLayout.LayoutParams(params.width, params.height));
        container.addView(this);
    }

    /**
     * 2：右上角；其他：左上角
     */
    public void setBadgePosition(int position) {
        badgePosition = position;
    }

    public void show() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only position 2 selects the right corner; any other value, such as 0 or 5, gives
        // top-left.
        params.gravity = Gravity.TOP | (badgePosition == POSITION_TOP_RIGHT ? Gravity.RIGHT : Gravity.LEFT);
        setLayoutParams(params);
        setVisibility(View.VISIBLE);
    }
}
