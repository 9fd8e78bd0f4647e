/*
 * Handles the users/show reply: it stores screen_name in SoccerClient's static field and posts
 * WEIBO_NAME, or it posts WEIBO_ERROR when the reply lacks that name or the request fails.
 */
package com.selrero.SoccerGameClient;

import android.os.Handler;
import android.util.Log;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 获取微博用户信息的回调，把昵称交给游戏
 */
public class UserInfoListener implements RequestListener {

	@Override
	public void onComplete(String response) {
		try {
			SoccerClient.m_strName = new JSONObject(response).getString("screen_name");
			sendToClient(SoccerClient.WEIBO_NAME);
		} catch (JSONException e) {
			Log.e(AuthDialogListener.TAG, "users/show: " + response);
			sendToClient(SoccerClient.WEIBO_ERROR);
		}
	}

	@Override
	public void onWeiboException(WeiboException e) {
		Log.e(AuthDialogListener.TAG, "users/show: " + e.getMessage());
		sendToClient(SoccerClient.WEIBO_ERROR);
	}

	private static void sendToClient(int what) {
		// getHandler may return null; the result is then dropped without notice.
		Handler handler = SoccerClient.getHandler();
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(what));
		}
	}
}
