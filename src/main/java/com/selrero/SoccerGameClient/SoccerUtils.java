/*
 * Static helpers: a network check that warns the player with a toast, a simulated key press sent
 * from a worker thread, and opening a URL in whatever app can view it.
 */
package com.selrero.SoccerGameClient;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

public class SoccerUtils {

	/**
	 * 判断网络是否可用，不可用时提示玩家
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A null info means there is no active network; a non-null one can still be disconnected,
		// so both conditions are checked.
		if (info != null && info.isConnected()) {
			return true;
		}
		Toast.makeText(context, "网络连接不可用，请检查网络设置", Toast.LENGTH_LONG).show();
		return false;
	}

	/**
	 * 模拟按键（按下并抬起），Instrumentation不能在UI线程调用
	 */
	public static void simulateKey(final int keyCode) {
		new Thread() {
			@Override
			public void run() {
				new Instrumentation().sendKeyDownUpSync(keyCode);
			}
		}.start();
	}

	/**
	 * 打开91淘金页面
	 */
	public static void sendTo91TaoJin(String url, Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
