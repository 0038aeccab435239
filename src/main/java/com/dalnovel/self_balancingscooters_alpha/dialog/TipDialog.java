/*
 * Builds a framework AlertDialog with an OK button that only closes it; setTvRes must be called
 * before the dialog is shown, since 0 names no string resource.
 */
package com.dalnovel.self_balancingscooters_alpha.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * 提示框：显示 tvRes 文字和一个确定按钮
 */
public class TipDialog extends DialogFragment {

    private int tvRes;

    public void setTvRes(int tvRes) {
        this.tvRes = tvRes;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(tvRes)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
