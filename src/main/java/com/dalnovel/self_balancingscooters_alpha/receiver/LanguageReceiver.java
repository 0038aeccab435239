/*
 * On a language-change broadcast, logs the event and reads the stored "unit" preference,
 * defaulting to "km" when AppUtil reports a Chinese locale and to "miles" otherwise.
 */
package com.dalnovel.self_balancingscooters_alpha.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalnovel.self_balancingscooters_alpha.util.AppUtil;
import com.dalnovel.self_balancingscooters_alpha.util.PrefUtil;

public class LanguageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("=========", "====语言切换了====");
		if(AppUtil.isChinese(context)){
			String unit = PrefUtil.getString(context, "unit", "km");
		}else{
			String unit = PrefUtil.getString(context, "unit", "miles");
		}
	}

}
