// Stand-in for the Sina Weibo SDK's access token (the SDK is not had here): read from the
// values that the OAuth redirect carries.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

	private String uid;
	private String token;
	private long expiresTime;

	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		accessToken.uid = values.getString("uid", "");
		accessToken.token = values.getString("access_token", "");
		String expiresIn = values.getString("expires_in");
		if (!TextUtils.isEmpty(expiresIn)) {
			accessToken.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		}
		return accessToken;
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
	}
}
