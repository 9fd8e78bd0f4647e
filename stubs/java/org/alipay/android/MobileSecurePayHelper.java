// Stand-in for Alipay's client helpers (a billing service, not had here): whether the Alipay
// wallet app is installed, as the package manager says.
package org.alipay.android;

import android.content.Context;
import android.content.pm.PackageManager;

public class MobileSecurePayHelper {

	private static final String WALLET_PACKAGE = "com.eg.android.AlipayGphone";

	private final Context mContext;

	public MobileSecurePayHelper(Context context) {
		mContext = context;
	}

	public boolean detectMobile_sp() {
		try {
			mContext.getPackageManager().getPackageInfo(WALLET_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
