/*
 * Shows a waiting dialog in a caller-chosen theme and layout; that layout must contain messageTv,
 * whose text setMessage replaces, and closing the dialog is left to the caller.
 */
package com.dalnovel.self_balancingscooters_alpha.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.dalnovel.self_balancingscooters_alpha.R;

/**
 * 加载等待框：进度圈和一行文字
 */
public class LoadingDialog extends Dialog {

    private TextView messageTv;

    public LoadingDialog(Context context, int theme, int layout) {
        super(context, theme);
        setContentView(layout);
        messageTv = (TextView) findViewById(R.id.messageTv);
    }

    public void setMessage(String message) {
        messageTv.setText(message);
    }
}
