/*
 * Keeps one static instance of each dialog kind, so a repeated show updates the visible dialog
 * instead of stacking another. Loading and alarm dialogs are built from the first caller's context
 * and discarded on dismiss. Tip and iOS-style dialogs are fragments that are kept after dismiss
 * and reused, with isAdded preventing a second add.
 */
package com.dalnovel.self_balancingscooters_alpha.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;

import com.dalnovel.self_balancingscooters_alpha.R;
import com.dalnovel.self_balancingscooters_alpha.dialog.AlarmDialog;
import com.dalnovel.self_balancingscooters_alpha.dialog.IosStyleDialog;
import com.dalnovel.self_balancingscooters_alpha.dialog.LoadingDialog;
import com.dalnovel.self_balancingscooters_alpha.dialog.OnConfirmedListener;
import com.dalnovel.self_balancingscooters_alpha.dialog.TipDialog;

public class DialogUtil {
	private static AlarmDialog alarmDialog;
	private static LoadingDialog loadDialog;
	private static TipDialog tipDialog;
	private static IosStyleDialog iosStyleDialog;

	/**
	 * Leaves the alarm dialog alone; it is closed by dismissAlarmDialog or by user cancel.
	 */
	public static void dismissAll(){
		dismissLoadingDialog();
		dismissIosDialog();
		dismissTipDialog();
	}

	/************************* 加载等待 ****************************/
	public static void showLoadingDialog(Context context, String message) {
		// While a loading dialog exists, the context argument is ignored and only the message
		// changes.
		if (loadDialog == null) {
			loadDialog = new LoadingDialog(context, R.style.MyAlertDialogStyle, R.layout.dialog_loading);
			loadDialog.setCancelable(false);
			loadDialog.setCanceledOnTouchOutside(false);
			loadDialog.show();
			loadDialog.setMessage(message);
		} else {
			loadDialog.setMessage(message);
		}
	}

	public static void dismissLoadingDialog() {
		if (loadDialog != null) {
			loadDialog.dismiss();
			loadDialog = null;
		}
	}

	/*************************** 警报 ******************************/
	public static void showAlarmDialog(Context context, String message) {
		if (alarmDialog == null) {
			alarmDialog = new AlarmDialog(context, R.style.MyAlertDialogStyle, R.layout.dialog_alarm);
			// Cancelling by back press or outside touch clears the static reference, so the next
			// showAlarmDialog builds a fresh dialog.
			alarmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (alarmDialog != null) {
						alarmDialog.dismiss();
						alarmDialog = null;
					}
				}
			});
			alarmDialog.setCancelable(true);
			alarmDialog.setCanceledOnTouchOutside(true);
			alarmDialog.show();
			alarmDialog.setMessage(message);
		} else {
			alarmDialog.show();
			alarmDialog.setMessage(message);
		}
	}

	public static void dismissAlarmDialog() {
		if (alarmDialog != null) {
			alarmDialog.dismiss();
			alarmDialog = null;
		}
	}

	/***********************具体情形弹窗**********************/
	public static void showTipDialog( Activity context, int tvRes) {
		if (tipDialog == null) {
			tipDialog = new TipDialog();
		}
		// The text resource is set on every call, even while the fragment is already showing.
		tipDialog.setTvRes(tvRes);
		// Showing a fragment that is already added would throw, so repeated calls skip show and
		// keep the one under the "scoot" tag.
		if(!tipDialog.isAdded()){
			tipDialog.show(context.getFragmentManager(), "scoot");
		}
	}

	public static void dismissTipDialog(){
		if(tipDialog != null && tipDialog.isAdded()){
			tipDialog.dismiss();
		}
	}

	/******************一般交互弹窗***********************/
	public static void showIosDialog(AppCompatActivity activity, int msgTv, OnConfirmedListener onConfirmedListener){
		if(iosStyleDialog == null){
			iosStyleDialog = new IosStyleDialog();
		}
		iosStyleDialog.setTitleMsg(msgTv)
				.setOnConfirmedListener(onConfirmedListener);
		// Uses the support fragment manager under the "ios" tag, whereas showTipDialog uses the
		// platform one.
		if(!iosStyleDialog.isAdded()){
			iosStyleDialog.show(activity.getSupportFragmentManager(), "ios");
		}
	}

	public static void dismissIosDialog(){
		if(iosStyleDialog != null && iosStyleDialog.isAdded()){
			iosStyleDialog.dismiss();
		}
	}
}
