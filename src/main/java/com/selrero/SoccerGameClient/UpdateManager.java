/*
 * Downloads a new APK to a fixed file on external storage while a dialog shows progress, then
 * starts the installer. showDownloadDialog must run first, because it inflates the views the
 * handler writes to and it starts the worker thread. The worker posts progress, completion or
 * failure messages to a main-looper handler, so all view work happens on the UI thread. Dismissing
 * the dialog sets a volatile flag that the worker checks before each read, which stops the copy
 * and skips the install.
 */
package com.selrero.SoccerGameClient;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selrero.SoccerGameClient.uc.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/*
 * 下载新版本APK并提示安装
 */
public class UpdateManager {

	/**
	 * Message codes sent from the download thread to mHandler; for DOWN_UPDATE, arg1 carries the
	 * bytes read and arg2 the total.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_ERROR = 3;

	// 新版本APK的保存路径（差量更新生成的APK也放在这里）
	private static final String savePath = Environment.getExternalStorageDirectory().getPath() + "/SoccerGameClient/";
	public static String saveFileName = savePath + "SoccerGameClient.apk";

	static {
		// Runs once at class load, so the worker's FileOutputStream can open saveFileName inside
		// an existing folder.
		new File(savePath).mkdirs();
	}

	private Context mContext;
	private String mApkUrl;
	private boolean mForce;
	private Dialog downloadDialog;
	private ProgressBar mProgress;
	private TextView mSizeText;
	private TextView mProgressText;
	// 取消下载
	private volatile boolean interceptFlag = false;

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				// arg2 is the Content-Length, which is -1 when unknown, so progress then falls
				// back to 0. The long multiply keeps large byte counts from overflowing int; for
				// example, 60000 of 100000 bytes gives 60.
				int progress = msg.arg2 > 0 ? (int) (msg.arg1 * 100L / msg.arg2) : 0;
				mProgress.setProgress(progress);
				mSizeText.setText(String.format("%.2fM/%.2fM", msg.arg1 / 1048576f, Math.max(msg.arg2, 0) / 1048576f));
				mProgressText.setText(progress + "%");
				break;
			case DOWN_OVER:
				downloadDialog.dismiss();
				installApk();
				break;
			case DOWN_ERROR:
				downloadDialog.dismiss();
				Toast.makeText(mContext, "新版本下载失败，请检查网络", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	public UpdateManager(Context context, String apkUrl) {
		this(context, apkUrl, false);
	}

	/**
	 * force为true时是强制更新，下载框不能取消
	 */
	public UpdateManager(Context context, String apkUrl, boolean force) {
		mContext = context;
		mApkUrl = apkUrl;
		mForce = force;
	}

	/**
	 * 显示下载进度框并开始下载
	 */
	public void showDownloadDialog() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.version_download, null);
		mProgress = (ProgressBar) v.findViewById(R.id.manager_progress_bar);
		mSizeText = (TextView) v.findViewById(R.id.manager_downlaod_size);
		mProgressText = (TextView) v.findViewById(R.id.manager_download_progress_tv);

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle("版本更新").setView(v);
		if (!mForce) {
			builder.setNegativeButton("取消", null);
		}
		downloadDialog = builder.create();
		downloadDialog.setCancelable(!mForce);
		// 下载框关闭（取消）后停止下载
		downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Reached from the cancel button and also from the dismiss calls on DOWN_OVER or
				// DOWN_ERROR; by then the worker has ended, so the flag only matters while it is
				// still reading.
				interceptFlag = true;
			}
		});
		downloadDialog.show();

		new Thread(mDownApkRunnable).start();
	}

	private Runnable mDownApkRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(mApkUrl).openConnection();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(saveFileName);
				int count = 0;
				int numread;
				byte[] buf = new byte[8192];
				// The flag is tested before each read, so a cancel stops the copy after at most
				// one more 8192-byte block; the partial file is left on disk.
				while (!interceptFlag && (numread = is.read(buf)) != -1) {
					fos.write(buf, 0, numread);
					count += numread;
					mHandler.obtainMessage(DOWN_UPDATE, count, length).sendToTarget();
				}
				fos.close();
				is.close();
				// A cancelled download never reaches the installer.
				if (!interceptFlag) {
					mHandler.sendEmptyMessage(DOWN_OVER);
				}
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWN_ERROR);
			}
		}
	};

	/**
	 * 安装下载好的APK
	 */
	private void installApk() {
		File apkfile = new File(saveFileName);
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
		mContext.startActivity(i);
	}
}
