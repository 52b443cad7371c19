/*
 * Single-method callback that is handed the View that was clicked.
 */
package com.melladex.points.dialogs;

import android.view.View;

/**
 * Dialog 的确定或取消事件
 */
public interface OnMyDialogClickListener {
    void onClick(View view);
}
