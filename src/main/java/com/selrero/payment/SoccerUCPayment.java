/*
 * Wraps the UC game SDK for a Cocos2d-x game through a lazily created singleton that keeps the
 * first Activity context it is given. Initialisation can chain into login, and a successful login
 * hands the session id to native code and then creates and shows the floating button. Payments
 * take two steps: setUCPayment stores amounts in static fields and posts a message to
 * SoccerClient's handler, and setUCSdkPay later reads m_nMoney and m_StrUCOrderNum, so both must
 * be filled first. Purchase outcomes are reported to native code on the GL thread.
 */
package com.selrero.payment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.uc.gamesdk.GameUserLoginResult;
import cn.uc.gamesdk.IGameUserLogin;
import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.selrero.SoccerGameClient.SoccerClient;
import com.selrero.SoccerGameClient.uc.R;

import java.io.UnsupportedEncodingException;

import org.alipay.android.AlixUtil;
import org.cocos2dx.lib.Cocos2dxActivity;

public class SoccerUCPayment {
	
	// UC需要传递的相关游戏参数 CP_ID,GAME_ID,SERVER_ID
	// 详细请参考uc sdk文档
	private static final int CP_ID = 33855;
	private static final int GAME_ID = 537937;
	/**
	 * SERVER_ID goes both into the GameParamInfo at init and into every PaymentInfo, so the two
	 * always carry the same value.
	 */
	private static final int SERVER_ID = 2759;
	/**
	 * Passed to initSDK and echoed in the init log; nothing in this class changes it.
	 */
	private static boolean debugMode = false;//用于设置SDK日志
	// 单例实例
	private static SoccerUCPayment m_SoccerUCPayment = null;
	/**
	 * Set true by a status-0 pay callback that carries an OrderInfo, then read and cleared when
	 * the later -500 status arrives.
	 */
	public static boolean m_isPaymentSuccess = false;
	/**
	 * Filled by getUCPaymentOrderNum and sent as the payment's custom info; it stays empty until
	 * that method runs.
	 */
	private static String m_StrUCOrderNum = "";
	/**
	 * Written by setUCPayment; this class reads only m_nMoney, as the payment amount.
	 */
	public static int m_nMoney = 0;
	public static int m_nGold = 0;
	public static int m_nBonus = 0;
	public static int m_nPaymentIndex = 0;
	public static int m_nPaymentType = 0;
	/**
	 * Cast to Activity for UI-thread work and to Cocos2dxActivity in the pay callback, so it must
	 * be an instance of both.
	 */
	private Context m_Context = null;
	
	private SoccerUCPayment(Context context)
	{
		m_Context = context;
	}

	public static SoccerUCPayment getInstance(Context context)
	{
		// Only the first call's context is stored; contexts passed in later calls are ignored.
		if(m_SoccerUCPayment == null)
		{
			m_SoccerUCPayment = new SoccerUCPayment(context);
		}
		return m_SoccerUCPayment;
	}
	
	/**
	 * 初始化UC SDK
	 */
	public void initUCSDK(boolean isLogin){
		// The dialog is dismissed only inside the init callback, and it is not cancelable, so the
		// user waits until the SDK answers.
		final ProgressDialog dialog = ProgressDialog.show(m_Context, "", "正在初始化",
				true);
		
		dialog.setCancelable(false);
		try {
			GameParamInfo gpi = new GameParamInfo();
			gpi.setCpId(CP_ID);
			gpi.setGameId(GAME_ID);
			gpi.setServerId(SERVER_ID);
			FeatureSwitch mFeatureSwitch = new FeatureSwitch(true, false);
			gpi.setFeatureSwitch(mFeatureSwitch);
			UCGameSDK.defaultSDK().setOrientation(UCOrientation.PORTRAIT);
			UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
			// 此处为异步调用 接口回调表示接口调用成功
			UCGameSDK.defaultSDK().initSDK(m_Context.getApplicationContext(), UCLogLevel.ERROR, debugMode, gpi,
				new UCCallbackListener<String>() {
					@Override
					public void callback(int code, String msg) {
						dialog.dismiss();
						Log.e("UCGameSDK", "UCGameSDK初始化接口返回数据 msg:"+msg+",code:"+code+",debug:"+debugMode+"\n");
						// On 0, login follows only when isLogin is true; on -100, both branches
						// retry init with the same flag; other codes end here with the dialog
						// already closed.
						switch (code)
						{
							case 0:
								if (isLogin)
								{
									LoginUCSDK();
								}
								break;
							case -100:
								if (isLogin)
								{
									initUCSDK(true);
								}
								else
								{
									initUCSDK(false);
								}
								
								break;
							default:
	
								break;
						}
					}
				});			
		} catch (UCCallbackListenerNullException e) {
			//初始化的回调参数callback不能为空
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 登录UC SDK
	 */
	public void LoginUCSDK()
	{
		// 此处为异步调用 接口回调表示接口调用成功
		((Activity) m_Context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Because this stays false, the plain SDK login below runs and the method
					// returns before the game-account hook is built.
					boolean gameAccountEnable = false;
					try {
						String gameAccountTitle = m_Context.getResources().getString(R.string.app_name);
		
						UCCallbackListener<String> loginCallbackListener=new UCCallbackListener<String>() {
							
							@Override
							public void callback(int code, String msg) {
								Log.e("UCGameSDK", "UCGameSdk登录接口返回数据:code=" + code + ",msg=" + msg);
								// On success the SDK session id goes to native doUCLogin, then the
								// float button is created and shown; -10 reinitialises with login.
								if (code == 0){
									String strSid = UCGameSDK.defaultSDK().getSid();
									Log.e("strSid==", strSid);
									doUCLogin(strSid);
									setUCSdkCreateFloatButton();
									setUCSdkShowFloatButton(true);
								}
								if (code == -10){
									initUCSDK(true);
								}
							}
						};
						// 未设置游戏账号参数，或 gameAccountEnable==false 调用该方法
						if (!gameAccountEnable) {
							UCGameSDK.defaultSDK().login((Activity) m_Context, loginCallbackListener);
							return;
						}
		
						// 设置游戏账号参数后，可以调用游戏账号登录界面
						IGameUserLogin gameUserLoginHook = new IGameUserLogin() {
							@Override
							public GameUserLoginResult process(String userName,
									String passWord) {
								// 游戏账号登录处理过程回调
								GameUserLoginResult galr = new GameUserLoginResult();
								String sid = verifyGameUser(userName, passWord);
								// A non-empty sid becomes login result 0 carrying that sid;
								// anything else becomes -201 with an empty sid.
								if (null != sid && "" != sid && sid.length() > 0) {
									// 登陆成功
									galr.setLoginResult(0);
									galr.setSid(sid);
								} else {
									// 登陆失败
									galr.setLoginResult(-201);
									galr.setSid("");
								}
								return galr;
							}
						};
						UCGameSDK.defaultSDK().login((Activity) m_Context, loginCallbackListener, gameUserLoginHook, gameAccountTitle);
					} catch (UCCallbackListenerNullException e) {
						e.printStackTrace();
					}
				}
			}
		);
	}
	
	/**
	 * 游戏账号验证器，验证成功返回sid，验证失败返回空
	 * 
	 * @param username
	 * @param password
	 * @return
	 */
	private String verifyGameUser(String username, String password) {
		String sid = "";
		// Returns the fixed sid string only when username equals password, otherwise an empty
		// string.
		if (username.equals(password)) {
			sid = "YOUR_GAME_SID_PLACEHOLDER";
		} else {
			sid = "";
		}
		return sid;
	}
	
	private static void soccerUCSDKLogin()
	{
		// If SoccerClient has no handler yet, no UC_SDK_LOGIN message is sent.
		Handler handler = SoccerClient.getHandler();
		if ( handler != null )
		{
			Message msg 	= handler.obtainMessage(SoccerClient.UC_SDK_LOGIN, 0, 0);
			handler.sendMessage(msg);
		}
	}
	/**
	 * 登出UC SDK
	 */
	private void setUCSdkLogout()
	{
		try {
			// An exception here is swallowed, so a failed logout produces no log output.
			UCGameSDK.defaultSDK().logout();//调用注销接口
		} catch (UCCallbackListenerNullException e) {
		
		}
	}
	
	public void setUCLogoutAndLogin()
	{
		/**
		 * 设置Logout回调，可以处理三种情况
		 * 1. 登录成功后，切换账号
		 * 2. 登录成功后，不切换账号，直接退出
		 * 3. 直接退出SDK！即不登录，直接退出
		 */
		try {
			// The listener is registered before the logout call at the end, so the logout
			// notification reaches it.
			UCGameSDK.defaultSDK().setLogoutNotifyListener(new UCCallbackListener<String>() {

				@Override
				public void callback(int statuscode, String msg) {
					String s = "游戏接收到用户退出通知。" + msg + statuscode;
					Log.e("UCGameSDK",s);
	
						if (statuscode == -10)
						{
							initUCSDK(true);
						}
						//SDK未登录，需登录游戏再次触发切换账号
						if(statuscode == -11)
						{
							LoginUCSDK();
						}
						
						//切换账号成功，后继处理，如调用登录
						if(statuscode == 0)
						{
							// The old float button is destroyed before logging in again, because a
							// successful login creates a new one.
							setUCSdkDestoryFloatButton();
							LoginUCSDK();
						}
						
						//切换账号，登录失败
						if(statuscode == -2)
						{
							// Re-entering this method registers the listener again and repeats the
							// logout.
							setUCLogoutAndLogin();
						}
				}
			});
		} catch (UCCallbackListenerNullException e) {
		}
		
		//调用登出接口
		setUCSdkLogout();
	}
	
	/**
	 * 登入账号
	 */
	public static void soccerUCSDKSelectAccount()
	{
		// Posts UC_SDK_SELECT_ACCOUNT to SoccerClient's handler; nothing is sent if the handler is
		// null.
		Handler handler = SoccerClient.getHandler();
		if ( handler != null )
		{
			Message msg 	= handler.obtainMessage(SoccerClient.UC_SDK_SELECT_ACCOUNT, 0, 0);
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * 退出UC SDK
	 */
	public void setUCSdkExit() {
		// The destroy step goes through runOnUiThread, so when this is called from another thread
		// it is queued and may run after exitSDK.
		setUCSdkDestoryFloatButton();//销毁浮标
		
		UCGameSDK.defaultSDK().exitSDK();
	}
	
	private static byte[] getUCPaymentOrderNum()
	{
		// The order number from AlixUtil is kept for setUCSdkPay and returned as UTF-8 bytes; the
		// result is null if encoding fails.
		m_StrUCOrderNum = "";
		m_StrUCOrderNum = AlixUtil.getOutTradeNo();
		
		byte[] bytesUTF8 = null;  
		try {
			bytesUTF8 = m_StrUCOrderNum.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return bytesUTF8;
	}
	
	private static void setUCPayment(int money, int gold, int bonus, int paymentType, int paymentIndex)
	{
		// These defaults are overwritten at once by the arguments; if the handler is null the
		// fields are still set but no UC_SDK_PAYMENT message is posted.
		m_nMoney = 0;
		m_nGold = 0;
		m_nBonus = 0;
		m_nPaymentIndex = 1;
		m_nPaymentType = 1;
		
		m_nMoney = money;
		m_nGold = gold;
		m_nBonus = bonus;
		m_nPaymentIndex = paymentIndex;
		m_nPaymentType = paymentType;
		
		Handler handler = SoccerClient.getHandler();
		if ( handler != null )
		{
			Message msg 	= handler.obtainMessage(SoccerClient.UC_SDK_PAYMENT, 0, 0);
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * 付款UC SDK
	 */
	public void setUCSdkPay() {
		
		PaymentInfo pInfo =  new PaymentInfo();
		// Holds the order number from getUCPaymentOrderNum, or an empty string if that method has
		// not run.
		pInfo.setCustomInfo(m_StrUCOrderNum);//随机自定义一个订单号
		pInfo.setServerId(SERVER_ID);
		pInfo.setRoleId(SoccerClient.getPlayerID());
		pInfo.setRoleName(SoccerClient.getPlayerName());
		pInfo.setGrade(SoccerClient.getPlayerGrade());
		// Concatenation adds no slash between the server value and index.php, so the server URL
		// must already end with one.
		pInfo.setNotifyUrl("http://" + SoccerClient.getMainServerUrl() + "index.php?r=uc/payCallBack");//支付回调地址，必须填写,这个参数是在cp申请游戏的时候填写的回调地址
		// Uses m_nMoney as setUCPayment stored it; it is 0 if setUCPayment has not run.
		pInfo.setAmount(m_nMoney);//游戏设置的商品金额, 开发者需要填写自己商品的正确价格

		// 调用支付接口
		try {
			UCGameSDK.defaultSDK().pay(m_Context.getApplicationContext(), pInfo,
					payResultListener);
		} catch (UCCallbackListenerNullException e) {
			// 抛出异常，表示paymentCallbackListener未设置
		}

	}
	
	// 支付回调接口
	private UCCallbackListener<OrderInfo> payResultListener = new UCCallbackListener<OrderInfo>() {
		@Override
		public void callback(int statuscode, OrderInfo orderInfo) {

			Log.e("statuscode", statuscode+"");
			// A status-0 callback with an OrderInfo only logs and sets the flag, and nothing is
			// reported until -500 arrives; without an OrderInfo, an error is reported on the GL
			// thread.
			if (statuscode == 0){
				Log.e("UCGameSDKStatusCode.SUCCESS", "UCGameSDKStatusCode.SUCCESS");
				if(null != orderInfo) {
					String orderId = orderInfo.getOrderId();
					float orderAmount = orderInfo.getOrderAmount();
					int payWay = orderInfo.getPayWay();
					String payWayName = orderInfo.getPayWayName();
					System.out.print(""+orderId+","+orderAmount+","+payWay+","+payWayName);
					Log.e("--------", ""+orderId+","+orderAmount+","+payWay+","+payWayName);
					m_isPaymentSuccess = true;
				}
				else{
					Log.e("UCGameSDKStatusCode.FAILE", "UCGameSDKStatusCode.FAILE");
					((Cocos2dxActivity)m_Context).runOnGLThread(new Runnable() {
						@Override
						public void run() {
							sendServerFromUCError();
						}
					});
				}
			}
			if (statuscode == -500){
				Log.e("UCGameSDKStatusCode.CANCEL", "UCGameSDKStatusCode.CANCEL");
				// If a success was flagged earlier, success is reported and the flag cleared;
				// otherwise this closing status counts as a user cancel.
				if (m_isPaymentSuccess){
					((Cocos2dxActivity)m_Context).runOnGLThread(new Runnable() {
						@Override
						public void run() {
							sendServerFromUCSuccess();
						}
					});
					m_isPaymentSuccess = false;
				}
				else{
					((Cocos2dxActivity)m_Context).runOnGLThread(new Runnable() {
						@Override
						public void run() {
							sendServerFromUCCancel();
						}
					});
				}
			}
		}
	};
	
	
	/**
	 * 创建浮标
	 */
	public void setUCSdkCreateFloatButton()
	{
		((Activity) m_Context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// The creation callback only logs its status and data.
					UCGameSDK.defaultSDK().createFloatButton((Activity)m_Context,
							new UCCallbackListener<String>() {

								@Override
								public void callback(int statuscode, String data) {
									Log.d("SelectServerActivity`floatButton Callback",
											 "statusCode == " + statuscode + "  data == " + data);
								}
							});
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				} catch (UCFloatButtonCreateException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 显示浮框
	 */
	public void setUCSdkShowFloatButton(final boolean isShow)
	{
		((Activity) m_Context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Shows or hides the button at position 100, 50, depending on isShow.
					UCGameSDK.defaultSDK().showFloatButton((Activity) m_Context, 100,50, isShow);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 删除浮框
	 */
	public void setUCSdkDestoryFloatButton()
	{
		((Activity) m_Context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UCGameSDK.defaultSDK().destoryFloatButton((Activity)m_Context);
			}
		});
	}
	
	/**
	 * Native bridge: the session id goes to doUCLogin, and the other three report payment success,
	 * cancel or error.
	 */
	private native void doUCLogin(String sid);	//用户登入
	public native void sendServerFromUCSuccess(); //发币成功，通知服务器(UC支付成功)
	public native void sendServerFromUCCancel(); //用户取消UC支付
	public native void sendServerFromUCError(); //UC支付回调回来的数据错误
}
