/*
 * Runs the Cocos2d-x Lua game activity and connects it to Android services: Weibo login, update
 * download, Alipay and UC payment, announcement dialogs and exit. Work that must run on the main
 * thread is posted as a Message code to a static main-looper Handler built in onCreate, whose
 * switch dispatches it. The static block loads the cocos2dlua library, which backs the native
 * methods declared here. Shared state sits in static fields: the instance, the Weibo token and
 * uid, and the channel, version and download strings. For that reason onCreate must run before any
 * helper that uses m_Handler or m_SoccerClient. Notice WebViews and text inputs are added to and
 * removed from a FrameLayout laid over the game view, always from the UI thread.
 */
package com.selrero.SoccerGameClient;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.push.Utils;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.selrero.SoccerGameClient.uc.R;
import com.selrero.payment.SoccerAliPayment;
import com.selrero.payment.SoccerUCPayment;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

import org.alipay.android.BaseHelper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxCommon;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class SoccerClient extends Cocos2dxActivity {

	private static final String TAG = "SoccerClient";

	/**
	 * AuthDialogListener.onComplete writes the token and uid, and the WEIBO_NAME case passes them,
	 * with m_strName, to native setWeiboUserInfo.
	 */
	public static String m_strWeiBoToken = "";
	public static String m_strWeiBoUserId = "";
	public static String m_strName = "";
	public static Oauth2AccessToken accessToken;

	/**
	 * Message.what codes handled by m_Handler's switch; DOWN_VERSION_URL and ALI_PAYMENT also read
	 * msg.arg1.
	 */
	private static final int WEIBO_CONTROLLER = 1;
	public static final int WEIBO_NAME = 2;
	public static final int WEIBO_ERROR = 3;
	public static final int DOWN_VERSION_URL = 4;
	public static final int FINISH_APP = 5;
	public static final int ALI_PAYMENT = 6;
	public static final int UC_SDK_LOGIN = 7;
	public static final int UC_SDK_SELECT_ACCOUNT = 8;
	public static final int SHOW_CLOSE_ANNO = 51;

	/**
	 * These reuse numbers from the what codes above without clashing, because they are only
	 * compared with msg.arg1 inside the ALI_PAYMENT case.
	 */
	public final static int ALI_PAYMENT_CHOICE = 1;
	public final static int ALI_PAYMENT_CLIENT = 2;
	public final static int ALI_PAYMENT_WEB = 3;
	public static final int UC_SDK_PAYMENT = 9;
	public static final int CONTINUE_APP = 13;

	private static boolean isEnterBackground = true;

	/**
	 * Reads the flag from Cocos2dxCommon, not the local field; setEnterBackground writes both.
	 */
	public static boolean isEnterBackground() {
		return Cocos2dxCommon.isEnterBackground();
	}

	public static void setEnterBackground(boolean isEnterBackground) {
		SoccerClient.isEnterBackground = isEnterBackground;
		Cocos2dxCommon.setEnterBackground(isEnterBackground);
	}

	private static String m_ChannelID = "";

	/**
	 * Returns the channel id as UTF-8 bytes; the result is null only if the UTF-8 charset is
	 * missing, which standard Java runtimes rule out.
	 */
	public static byte[] getChannelID() {
		byte[] bytes = null;
		try {
			bytes = m_ChannelID.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return bytes;
	}

	public static String getChannelIDString() {
		return m_ChannelID;
	}

	public static void setChannelID(String strChannelID) {
		SoccerClient.m_ChannelID = strChannelID;
	}

	private static String m_ChannelName = "";

	/**
	 * Encodes the channel name to UTF-8 in the same way as getChannelID.
	 */
	public static byte[] getChannelName() {
		byte[] bytes = null;
		try {
			bytes = m_ChannelName.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return bytes;
	}

	public static String getChannelNameString() {
		return m_ChannelName;
	}

	public static void setChannelName(String strChannelName) {
		SoccerClient.m_ChannelName = strChannelName;
	}

	private static String m_VersionName = "";

	/**
	 * Encodes the version string set in onCreate to UTF-8 in the same way.
	 */
	public static byte[] getVersionName() {
		byte[] bytes = null;
		try {
			bytes = m_VersionName.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return bytes;
	}

	public static void setVersionName(String strVersionName) {
		SoccerClient.m_VersionName = strVersionName;
	}

	/**
	 * downingNewVersion stores this, and the DOWN_VERSION_URL case reads it later on the main
	 * thread.
	 */
	private static String m_DownVersionUrl = "";

	private FrameLayout m_FrameLayout = null;
	private WebView m_NoticeWeb = null;
	private EditText m_EditText = null;
	/**
	 * The handler and instance are assigned in onCreate and stay null before it; each new activity
	 * creation overwrites them.
	 */
	private static Handler m_Handler = null;
	private static SoccerClient m_SoccerClient = null;
	private static SoccerUCPayment m_SoccerUCPayment;

	private final static String CONSUMER_KEY = "YOUR_WEIBO_APP_KEY";
	private final static String REDIRECT_URL = "http://www.sina.com";

	private WeiboAuth m_Weibo;
	AudioManager m_AudioManager;

	static {
		// Loads the native library before any native method in this class is called.
		System.loadLibrary("cocos2dlua");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_SoccerClient = this;
		m_AudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		m_FrameLayout = new FrameLayout(this);
	   	// Overlay container that the notice WebView and the input EditText are attached to, drawn
	   	// over the game surface.
	   	addContentView(m_FrameLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
	
		m_Weibo = new WeiboAuth(this, CONSUMER_KEY, REDIRECT_URL, Constants.SCOPE);
		Utils.startBaiduPush(this);
		closeSinaWeibo();
		SoccerUtils.isNetworkConnected(this);
		// The UC SDK is initialized here once per creation; onDestroy and the back-key quit path
		// both call setUCSdkExit.
		m_SoccerUCPayment = SoccerUCPayment.getInstance(this);
		m_SoccerUCPayment.initUCSDK(false);
        // The channel values are fixed; the version name is versionCode plus a suffix, so
        // versionCode 12 gives "12_UC". If the package lookup fails, the previous value, empty on
        // first launch, is kept.
        setChannelName("android_uc");
        setChannelID("6");
        try {
			PackageInfo info=this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			setVersionName(info.versionCode+"_UC");
			Log.e("info.versionCode=", info.versionCode+"_UC");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Bound to the main looper, so every case below runs on the UI thread whichever thread
		// sent the message.
		m_Handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case WEIBO_CONTROLLER:
					m_Weibo.anthorize(new AuthDialogListener());
					break;

				case WEIBO_NAME:
					// The handler already runs on the UI thread, so runOnUiThread runs this
					// Runnable at once.
					m_SoccerClient.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setWeiboUserInfo(m_strName, m_strWeiBoToken,m_strWeiBoUserId);
						}
					});
					break;

				case WEIBO_ERROR:
					setWeiboUserInfoError();
					break;

				case DOWN_VERSION_URL:
					UpdateManager upDateApk;
					// downingNewVersion sets arg1 to 1 for a plain update and 2 when
					// bFIsUpdateVersion is true, which picks the three-argument UpdateManager
					// constructor; any other arg1 does nothing.
					if (msg.arg1 == 1) {
						upDateApk = new UpdateManager(SoccerClient.this,
								m_DownVersionUrl);
						upDateApk.showDownloadDialog();
					} else if (msg.arg1 == 2) {
						upDateApk = new UpdateManager(SoccerClient.this,
								m_DownVersionUrl, true);
						upDateApk.showDownloadDialog();
					}
					break;

				case FINISH_APP:
					// The native engine is ended before the activity finishes.
					endCocos2dx();
					SoccerClient.this.finish();
					break;
				case ALI_PAYMENT:
					switch (msg.arg1) {
					case ALI_PAYMENT_CHOICE:
						SoccerAliPayment.showAliPaymentDialog(SoccerClient.this);
						break;

					case ALI_PAYMENT_CLIENT:
						new SoccerAliPayment().aliPayMode(SoccerClient.this);
						break;

					// Opens WebViewActivity with a URL in the "customer" extra and expects a
					// result under request code 0.
					case ALI_PAYMENT_WEB:
						Intent intent = new Intent();
						intent.setClass(SoccerClient.this, WebViewActivity.class);
						String strUrl = "http://news.baidu.com/";
						intent.putExtra("customer", strUrl);// 将参数传递到新的Activity
						startActivityForResult(intent, 0);// 启动
						break;

					default:
						break;
					}

					break;
				case UC_SDK_LOGIN:
					// Each UC SDK case first clears the enter-background flag in both this class
					// and Cocos2dxCommon, then calls the SDK.
					setEnterBackground(false);
					m_SoccerUCPayment.LoginUCSDK();
				    break;
				case UC_SDK_SELECT_ACCOUNT:
					setEnterBackground(false);
					m_SoccerUCPayment.setUCLogoutAndLogin();
				    break;
				case UC_SDK_PAYMENT:
					setEnterBackground(false);
					m_SoccerUCPayment.setUCSdkPay();
					break;
				case CONTINUE_APP:
					continueSoccerGame();
					break;
				case SHOW_CLOSE_ANNO:
					// msg.obj holds the text posted by showCloseServiceAnno. Confirming the dialog
					// posts FINISH_APP back to this handler instead of finishing directly.
					String strAnnContent=(String)msg.obj;
	    			BaseHelper.showDialog(m_SoccerClient, "公告", strAnnContent, R.drawable.alipay_install_infoicon, new DialogInterface.OnClickListener() {
	    			      public void onClick(DialogInterface dialog, int which) {
								if(m_Handler!=null)
								{
					                Message msg = m_Handler.obtainMessage(FINISH_APP);
					                m_Handler.sendMessage(msg);
								}
	    			      }
	    			  });
					break;
				default:
					break;
				}
			}
		};
	}

	@Override  
    protected void onDestroy()  
    {  
         super.onDestroy();  
         // Exits the UC SDK after the framework's own teardown.
         m_SoccerUCPayment.setUCSdkExit();
    }  
	
	/**
	 * If onCreate has not yet built the handler, the announcement is dropped.
	 */
	private void showCloseServiceAnno(String strContent) {
		if(m_Handler!=null)
		{
	        Message msg = m_Handler.obtainMessage(SHOW_CLOSE_ANNO,strContent);
	        m_Handler.sendMessage(msg);
		}
	}

	/**
	 * Ends the engine and finishes the activity but, unlike the back-key quit, does not kill the
	 * process.
	 */
	private void doGameKillProcessExit() {
		Log.d(TAG, "doGameKillProcessExit");
		endCocos2dx();
		finish();
	}

	/**
	 * Supplies LuaGLSurfaceView as the game surface that Cocos2dxActivity renders into.
	 */
	public Cocos2dxGLSurfaceView onCreateGLSurfaceView() {
		return new LuaGLSurfaceView(this);
	}

	public static Object getSoccerClientInstance() {
		return m_SoccerClient;
	}

	public static Handler getHandler() {
	   return m_Handler;
	 }

	/**
	 * The native hooks below are implemented in the cocos2dlua library loaded by the static block.
	 */
	@SuppressWarnings("unused")
	private native void closeSinaWeibo();

	@SuppressWarnings("unused")
	private native void setWeiboUserInfo(String strName, String strToken,String strUserId);

	@SuppressWarnings("unused")
	private native void setWeiboUserInfoError();

	/**
	 * Builds a per-device UUID from the ANDROID_ID hash in the high 64 bits and, in the low 64
	 * bits, the device id hash shifted into the upper 32 with the SIM serial hash OR-ed in. For
	 * example, hashes 1 and 2 give low bits 0x0000000100000002. Prefixing "" turns a null
	 * identifier into the text "null", so it still hashes.
	 */
	private byte[] getMyUUID() {
		TelephonyManager tm = (TelephonyManager) getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String tmDevice = "" + tm.getDeviceId();
		String tmSerial = "" + tm.getSimSerialNumber();
		String androidId = ""
				+ android.provider.Settings.Secure.getString(
						getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String deviceId = deviceUuid.toString();
		Log.e("debug", "uuid=" + deviceId);
		byte[] bytes = null;
		try {
			bytes = deviceId.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return bytes;
	}

	/**
	 * Native getters for player and server data held by the game engine.
	 */
	public static native String getPlayerID();

	public static native String getPlayerName();

	public static native String getPlayerGrade();

	public static native String getMainServerUrl();

	private native void continueSoccerGame();

	public static native void pauseCocos2dx();

	public static native void resumeCocos2dx();

	private native void endCocos2dx();

	/**
	 * Creates a WebView sized width by height and placed with x and y as left and top margins in
	 * the overlay. JavaScript and zoom are on and the background is transparent, so the game shows
	 * through.
	 */
	public void SetNoticeView(final String strUrl, final int x, final int y,final int width, final int height) {
		m_SoccerClient.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				m_NoticeWeb = new WebView(m_SoccerClient);
				FrameLayout.LayoutParams NoticePosition = new FrameLayout.LayoutParams(width,height);
				NoticePosition.leftMargin = x;
				NoticePosition.topMargin = y;
				NoticePosition.gravity = Gravity.LEFT;
				m_NoticeWeb.setLayoutParams(NoticePosition);
				m_NoticeWeb.loadUrl(strUrl);
				m_NoticeWeb.requestFocus();
				m_NoticeWeb.getSettings().setJavaScriptEnabled(true);
				m_NoticeWeb.getSettings().setSupportZoom(true);
				m_NoticeWeb.setBackgroundColor(Color.TRANSPARENT);

				m_NoticeWeb.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						// Non-tel links load in this same view; tel: links are swallowed, because
						// the method returns true for every URL.
						if (url.indexOf("tel:") < 0) {
							view.loadUrl(url);
						}
						return true;
					}
				});
				m_FrameLayout.addView(m_NoticeWeb);
			}
		});
	}

	/**
	 * Does nothing when no notice view exists. Otherwise it detaches and destroys the view and
	 * then sends a simulated back key through SoccerUtils.
	 */
	private void HideNoticeView() {
		m_SoccerClient.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (m_NoticeWeb != null) {
					m_NoticeWeb.setVisibility(View.GONE);
					m_NoticeWeb.clearCache(true);
					m_NoticeWeb.clearHistory();
					m_FrameLayout.removeView(m_NoticeWeb);
					m_NoticeWeb.destroy();
					m_NoticeWeb = null;
					SoccerUtils.simulateKey(KeyEvent.KEYCODE_BACK);
				}
			}
		});
	}

	/**
	 * Creates a transparent, white-text EditText placed by the same margin scheme as
	 * SetNoticeView. The view is built later on the UI thread, so m_EditText is still null right
	 * after this returns.
	 */
	private void CreateInput(String PlaceHolder, final int x, final int y,
			final int width, final int height, final int fontSize) {

		m_SoccerClient.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				m_EditText = new EditText(m_SoccerClient);

				FrameLayout.LayoutParams InputPosition = new FrameLayout.LayoutParams(width, height);
				InputPosition.leftMargin = x;
				InputPosition.topMargin = y;
				InputPosition.gravity = Gravity.LEFT;
				m_EditText.setLayoutParams(InputPosition);
				m_EditText.setBackgroundColor(Color.TRANSPARENT);
				m_EditText.setTextSize(fontSize);
				m_EditText.setTextColor(Color.WHITE);
				m_EditText.setHeight(height);
				m_EditText.setWidth(width);
				m_EditText.setGravity(Gravity.TOP);
				m_EditText
						.setOnEditorActionListener(new TextView.OnEditorActionListener() {
							@Override
							public boolean onEditorAction(TextView v,
									int actionId, KeyEvent event) {
								boolean handled = false;
								// IME action buttons pass a null event, so they are treated as
								// Enter and close the keyboard; hardware keys close it only on
								// Enter.
								int keyCode = event != null ? event.getKeyCode() : KeyEvent.KEYCODE_ENTER;
								if (keyCode == KeyEvent.KEYCODE_ENTER) {
									closeKeyboard();
									handled = true;
								}
								return handled;
							}
						});
				m_FrameLayout.addView(m_EditText);
			}
		});
	}

	/**
	 * The keyboard is hidden before the field is detached, because closeKeyboard needs
	 * m_EditText's window token.
	 */
	private void CloseInput() {
		m_SoccerClient.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				closeKeyboard();
				if (m_EditText != null) {
					m_EditText.clearFocus();
					if (m_FrameLayout != null)
						m_FrameLayout.removeView(m_EditText);
					m_EditText.destroyDrawingCache();
					m_EditText = null;
				}
			}
		});
	}

	/**
	 * Sets the text, puts the caret at its end (length 5 for "hello") and focuses the field.
	 * openKeyboard is still called when no field exists, but then does nothing.
	 */
	private void InputTxt(final String info) {
		m_SoccerClient.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (m_EditText != null) {
					m_EditText.setText(info);
					m_EditText.setSelection(info.length());
					m_EditText.setFocusable(true);
					m_EditText.setFocusableInTouchMode(true);
					m_EditText.requestFocus();
				}
				openKeyboard();
			}
		});
	}

	/**
	 * Runs on the caller's thread and reads m_EditText directly, so it needs CreateInput's posted
	 * Runnable to have run and CloseInput not to have run yet.
	 */
	private byte[] GetInput() {
		byte[] bytes = null;
		try {
			bytes = m_EditText.getText().toString().getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return bytes;
	}

	/**
	 * Both keyboard helpers do nothing unless an input field currently exists.
	 */
	private void openKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && m_EditText != null) {
			imm.showSoftInput(m_EditText, 0);
		}
	}

	private void closeKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && m_EditText != null) {
			imm.hideSoftInputFromWindow(m_EditText.getWindowToken(), 0);
		}
	}

	/**
	 * Posts the authorization request so that m_Weibo.anthorize runs on the main thread; this
	 * needs onCreate to have created m_Handler.
	 */
	private void SetWeiboController() {
		Message msg = m_Handler.obtainMessage(WEIBO_CONTROLLER);
		m_Handler.sendMessage(msg);
	}

	/**
	 * Opens the support page in WebViewActivity through the "customer" extra, without waiting for
	 * a result.
	 */
	private void CallCustomerService() {
		Intent intent = new Intent();
		intent.setClass(this, WebViewActivity.class);// 从CurrentActivity跳转至TargeActivity
		String strUrl = "http://support.example/gm/index.php?r=backend/message/getmessagepage";
		intent.putExtra("customer", strUrl);// 将参数传递到新的Activity
		startActivity(intent);
	}

	/**
	 * Back shows a quit confirmation and still returns false. Confirming ends the engine, exits
	 * the UC SDK, finishes and kills the process, while cancelling only closes the dialog. Each
	 * volume-key press moves the music stream one step from the level read here, e.g. 5 to 6,
	 * shows the system volume UI and consumes the event.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int currentVolume = m_AudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Dialog dialog = new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("是否要退出游戏！")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									SoccerClient.this.endCocos2dx();
									m_SoccerUCPayment.setUCSdkExit();
									SoccerClient.this.finish();
									android.os.Process.killProcess(android.os.Process.myPid());
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
								}
							}).create();
			dialog.show();
		}

		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			Log.e("currentVolume  +++ ", "" + (currentVolume + 1));
			m_AudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					currentVolume + 1, AudioManager.FLAG_SHOW_UI);
			return true;
		}

		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			Log.e("currentVolume  --- ", "" + (currentVolume - 1));
			m_AudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					currentVolume - 1, AudioManager.FLAG_SHOW_UI);
			return true;
		}
		return false;
	}

	/**
	 * Stores the URL statically before posting, because the handler case reads it from
	 * m_DownVersionUrl rather than from the message.
	 */
	private void downingNewVersion(String url, boolean bFIsUpdateVersion) {
		m_DownVersionUrl = url;

		int iState = 0;
		if (!bFIsUpdateVersion)
			iState = 1;
		else
			iState = 2;
		Message msg = m_Handler.obtainMessage(DOWN_VERSION_URL, iState, 0);
		m_Handler.sendMessage(msg);
	}
	
	/**
	 * Passes the URL to SoccerUtils with this activity as the context.
	 */
	private void sendTo91TaoJin(String url) {
		SoccerUtils.sendTo91TaoJin(url, this);
	}

	/**
	 * Turns a dialog cancel into a back-key press on the given activity. SoccerClient.onKeyDown
	 * never reads the event, so the null event is accepted there and opens the quit confirmation.
	 */
	public static class AlixOnCancelListener implements
			DialogInterface.OnCancelListener {
		Activity mcontext;

		public AlixOnCancelListener(Activity context) {
			mcontext = context;
		}

		public void onCancel(DialogInterface dialog) {
			mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
	}
	

}
