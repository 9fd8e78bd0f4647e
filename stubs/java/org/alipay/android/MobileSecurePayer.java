// Stand-in for Alipay's pay call (a billing service, not had here). It answers unpaid: the
// handler gets a result whose status is 6001, the payment cancelled, and no order is made.
package org.alipay.android;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

public class MobileSecurePayer {

	public boolean pay(String strOrderInfo, Handler callback, int myWhat, Activity activity) {
		Log.i("MobileSecurePayer", "pay " + strOrderInfo);
		callback.obtainMessage(myWhat, "resultStatus={6001};memo={用户中途取消支付操作};result={}").sendToTarget();
		return true;
	}
}
