// Stand-in for the Sina Weibo SDK's sign-in (a sign-in service, not had here): it signs in
// at once, as the OAuth redirect would, with a new token each time.
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.os.Bundle;

import java.util.UUID;

public class WeiboAuth {

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
	}

	public void anthorize(WeiboAuthListener listener) {
		Bundle values = new Bundle();
		values.putString("uid", "1000000001");
		values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
		values.putString("expires_in", String.valueOf(7 * 24 * 3600));
		listener.onComplete(values);
	}
}
