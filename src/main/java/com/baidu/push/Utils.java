/*
 * Starts the push service with API-key login, passing the application context instead of whichever
 * context the caller hands in.
 */
package com.baidu.push;

import android.content.Context;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;

public class Utils {

	// 百度推送的API Key
	public static final String API_KEY = "YOUR_BAIDU_PUSH_API_KEY";

	/**
	 * 以API Key方式启动百度推送
	 */
	public static void startBaiduPush(Context context) {
		PushManager.startWork(context.getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY, API_KEY);
	}
}
