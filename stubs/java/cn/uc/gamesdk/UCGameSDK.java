// Stand-in for UC's game SDK (a sign-in and billing service, not had here). It keeps the
// SDK's session: init, sign-in with a new session id, sign-out, the float button. Its answers
// are posted to the main looper, as the SDK's come. Payment answers unpaid: the pay screen is
// closed (-500) and no order is made.
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

public class UCGameSDK {

	private static final String TAG = "UCGameSDK";
	private static final UCGameSDK sdk = new UCGameSDK();

	private boolean initialised;
	private String sid;
	private boolean floatButtonCreated;
	private boolean floatButtonShown;
	private UCCallbackListener<String> logoutListener;

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	public void setOrientation(UCOrientation orientation) {
	}

	public void setLoginUISwitch(UCLoginFaceType faceType) {
	}

	public void initSDK(Context context, UCLogLevel logLevel, boolean debugMode, GameParamInfo gameParamInfo,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		checkListener(listener);
		initialised = true;
		answer(listener, 0, "初始化成功");
	}

	public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		checkListener(listener);
		if (!initialised) {
			answer(listener, -10, "SDK未初始化");
			return;
		}
		sid = UUID.randomUUID().toString();
		answer(listener, 0, "登录成功");
	}

	/** There is no login screen here to ask for a game account: it signs in as login(activity, listener) does. */
	public void login(Activity activity, UCCallbackListener<String> listener, IGameUserLogin gameUserLogin,
			String gameAccountTitle) throws UCCallbackListenerNullException {
		login(activity, listener);
	}

	public String getSid() {
		return sid;
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		checkListener(listener);
		logoutListener = listener;
	}

	public void logout() throws UCCallbackListenerNullException {
		checkListener(logoutListener);
		if (!initialised) {
			answer(logoutListener, -10, "SDK未初始化");
		} else if (sid == null) {
			answer(logoutListener, -11, "用户未登录");
		} else {
			sid = null;
			answer(logoutListener, 0, "退出成功");
		}
	}

	public void pay(Context context, PaymentInfo paymentInfo, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		checkListener(listener);
		Log.i(TAG, "pay " + paymentInfo);
		answer(listener, -500, null);
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		checkListener(listener);
		if (sid == null) {
			throw new UCFloatButtonCreateException("用户未登录");
		}
		floatButtonCreated = true;
	}

	public void showFloatButton(Activity activity, double x, double y, boolean visible)
			throws UCCallbackListenerNullException {
		floatButtonShown = floatButtonCreated && visible;
	}

	public void destoryFloatButton(Activity activity) {
		floatButtonCreated = false;
		floatButtonShown = false;
	}

	public void exitSDK() {
		destoryFloatButton(null);
		sid = null;
		initialised = false;
	}

	private static void checkListener(Object listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
	}

	private static <T> void answer(final UCCallbackListener<T> listener, final int code, final T data) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.callback(code, data);
			}
		});
	}
}
