/*
 * Shows a message in a dialog whose theme and layout the caller picks; a layout without confirmTv
 * makes the constructor throw, and one without messageTv makes setMessage throw.
 */
package com.dalnovel.self_balancingscooters_alpha.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalnovel.self_balancingscooters_alpha.R;

/**
 * 警报框：警报文字和确定按钮，确定与点外面一样取消对话框
 */
public class AlarmDialog extends Dialog {

    private TextView messageTv;

    public AlarmDialog(Context context, int theme, int layout) {
        super(context, theme);
        setContentView(layout);
        messageTv = (TextView) findViewById(R.id.messageTv);
        findViewById(R.id.confirmTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    public void setMessage(String message) {
        messageTv.setText(message);
    }
}
