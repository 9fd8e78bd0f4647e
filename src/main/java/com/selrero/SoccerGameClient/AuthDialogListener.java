/*
 * Receives the result of the Weibo OAuth dialog that SoccerClient opens for the WEIBO_CONTROLLER
 * message. On success it stores the parsed access token, uid and token string in SoccerClient's
 * static fields, then asks the users/show endpoint for the profile asynchronously, with
 * UserInfoListener taking the reply. An invalid session only logs the authorization code, and
 * errors and cancels do nothing.
 */
package com.selrero.SoccerGameClient;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.WeiboParameters;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;

public class AuthDialogListener implements WeiboAuthListener {

	//获取信息的URI  
	private static final String WEIBO_USER_INFO = "https://api.weibo.com/2/users/show.json";

	public static final String TAG = "sinasdk";

	@Override
	public void onComplete(Bundle values) {
		//使用Bundle初始化accessToken；
		SoccerClient.accessToken = Oauth2AccessToken.parseAccessToken(values);
		//取出Bundle中的UID
		String strUid = SoccerClient.accessToken.getUid();
		
		String token=SoccerClient.accessToken.getToken();
		
		
		SoccerClient.m_strWeiBoUserId=strUid;
		
		SoccerClient.m_strWeiBoToken=token;
	     
		// The profile request runs only with a valid session; the app key is sent as the source
		// parameter and the same token and uid stored above are passed along.
		if (SoccerClient.accessToken.isSessionValid()) {
			WeiboParameters params = new WeiboParameters();
			params.add("source", Constants.APP_KEY);
			params.add("access_token", token);
			params.add("uid",strUid);
			AsyncWeiboRunner.request(WEIBO_USER_INFO, params, "GET", new UserInfoListener());
		} else {
			String code = values.getString("code");
			String message = "";
			// The message starts with a line break and stays empty when the bundle has no code, so
			// only an empty line is logged.
			if (!TextUtils.isEmpty(code)) {
				message = message + "\nObtained the code: " + code;
			}
			Log.e("error", message);
		}
	}

	@Override
	public void onWeiboException(WeiboException e) {

	}

	@Override
	public void onCancel() {

	}
}
