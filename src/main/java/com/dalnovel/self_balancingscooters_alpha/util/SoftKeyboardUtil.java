/*
 * Hides the soft keyboard for a view by first forcing the input method to show for it, then hiding
 * it using the view's window token.
 */
package com.dalnovel.self_balancingscooters_alpha.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 强行隐藏软键盘
 */
public class SoftKeyboardUtil {

	public static void hideSoftKeyboard(Context context, View input){
		InputMethodManager imm = (InputMethodManager)context.getSystemService(context.INPUT_METHOD_SERVICE);
		//显示或者隐藏输入法
		imm.showSoftInput(input, InputMethodManager.SHOW_FORCED);
		imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
	}

}
