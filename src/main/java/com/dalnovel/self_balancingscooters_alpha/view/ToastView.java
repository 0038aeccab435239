/*
 * Shows the given text in a short Toast from the given context.
 */
package com.dalnovel.self_balancingscooters_alpha.view;

import android.content.Context;
import android.widget.Toast;

/**
 * 短时提示
 */
public class ToastView {

    public static void ShowText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
