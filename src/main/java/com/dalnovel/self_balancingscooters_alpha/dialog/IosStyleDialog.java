/*
 * Shows a dialog fragment whose message comes from a string resource. The chained setters
 * configure it before it is shown; onCreateView then binds the two buttons, and only confirm
 * reaches the OnConfirmedListener, after the dialog has been dismissed.
 */
package com.dalnovel.self_balancingscooters_alpha.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnovel.self_balancingscooters_alpha.R;

/**
 * 一般交互框：内容、取消、确定（布局 dialog_normal）
 */
public class IosStyleDialog extends DialogFragment {

    /**
     * String resource id read in onCreateView; left at 0, setText finds no such resource and
     * throws.
     */
    private int titleMsg;
    private OnConfirmedListener onConfirmedListener;

    public IosStyleDialog setTitleMsg(int titleMsg) {
        this.titleMsg = titleMsg;
        return this;
    }

    public IosStyleDialog setOnConfirmedListener(OnConfirmedListener onConfirmedListener) {
        this.onConfirmedListener = onConfirmedListener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_normal, container, false);
        ((TextView) view.findViewById(R.id.contentTv)).setText(titleMsg);
        view.findViewById(R.id.cancelTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.confirmTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional and runs only after dismiss has been called.
                dismiss();
                if (onConfirmedListener != null) {
                    onConfirmedListener.onConfirmed();
                }
            }
        });
        return view;
    }
}
