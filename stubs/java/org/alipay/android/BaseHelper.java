// Stand-in for Alipay's client helpers (a billing service, not had here): dialogs and logging.
package org.alipay.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

public class BaseHelper {

	public static void showDialog(Activity context, String strTitle, String strText, int icon) {
		showDialog(context, strTitle, strText, icon, null);
	}

	public static void showDialog(Activity context, String strTitle, String strText, int icon,
			DialogInterface.OnClickListener onOk) {
		new AlertDialog.Builder(context).setIcon(icon).setTitle(strTitle).setMessage(strText)
				.setPositiveButton("确定", onOk).show();
	}

	public static ProgressDialog showProgress(Context context, CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable) {
		return ProgressDialog.show(context, title, message, indeterminate, cancelable);
	}

	public static void log(String tag, String info) {
		Log.d(tag, info);
	}
}
