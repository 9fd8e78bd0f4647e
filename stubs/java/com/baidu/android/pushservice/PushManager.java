// Stand-in for the Baidu push SDK (its push server can't be had here): starting push only
// logs what it was given.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
		Log.i("PushManager", "startWork " + context.getPackageName() + " loginType=" + loginType + " apiKey=" + apiKey);
	}
}
