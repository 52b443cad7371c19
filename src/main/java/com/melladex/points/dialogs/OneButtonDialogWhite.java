/*
 * Dialog with no title that shows a message and one button, and passes the button's click to the
 * caller's listener.
 */
package com.melladex.points.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melladex.points.R;

/**
 * 白色单按钮提示框
 */
public class OneButtonDialogWhite extends Dialog {

    public OneButtonDialogWhite(Context context, String message, String buttonText,
                                final OnMyDialogClickListener listener) {
        super(context);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_one_button);
        ((TextView) findViewById(R.id.dialog_message_tv)).setText(message);
        TextView button = findViewById(R.id.dialog_button_tv);
        button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog does not dismiss itself; the listener must do that, and it must not
                // be null.
                listener.onClick(v);
            }
        });
    }
}
