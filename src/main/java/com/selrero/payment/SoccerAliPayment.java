/*
 * Runs an Alipay payment in three steps. setAliPayment records the order amounts and asks
 * SoccerClient's handler to show a choice. showAliPaymentDialog lets the player pick quick or web
 * payment and posts that choice back to the same handler. aliPayMode checks the wallet and partner
 * configuration, signs the order info and starts MobileSecurePayer with mHandler as the callback.
 * The result comes back as message code 1 and is parsed, sign-checked and shown in a dialog.
 */
package com.selrero.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.selrero.SoccerGameClient.SoccerClient;
import com.selrero.SoccerGameClient.uc.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.alipay.android.AlixUtil;
import org.alipay.android.BaseHelper;
import org.alipay.android.MobileSecurePayHelper;
import org.alipay.android.MobileSecurePayer;
import org.alipay.android.ResultChecker;

/*
 * 支付宝支付
 */
public class SoccerAliPayment {

	//支付界面选项
	private final static String [] NORMAL_PAY_MODE={"支付宝快捷支付","支付宝网页支付"};
	
	/**
	 * Amounts of the current order, overwritten by setAliPayment; being static, they are shared by
	 * every instance.
	 */
	static public int m_nMoney=0;
	static public int m_nGold=0;
	static public int m_nBonus=0;	
	/**
	 * Replaced by a fresh value from AlixUtil.getOutTradeNo each time getAliPaymentOrderNum runs.
	 */
	static public String m_StrAliOrderNum="";//支付宝订单号

	private final static String TAG="AliPay";
	
	//支付方式
	private static int m_nChoicePayMode=0;

	/**
	 * Shown while a payment is in progress; closeProgress dismisses it and sets it back to null.
	 */
	private ProgressDialog mProgress = null;
	/**
	 * Set by aliPayMode and cast to Activity when result dialogs are shown, so it must be an
	 * Activity context.
	 */
	private Context m_context=null;
	
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds this object; it receives the result of MobileSecurePayer.pay, which aliPayMode calls
     * with code 1.
     */
    private Handler mHandler = new Handler() {

    	 public void handleMessage(Message msg) {

			 // The outer catch swallows anything thrown while handling a message, including a null
			 // or non-String obj.
			 try{
    	 	
	            String ret = (String) msg.obj;
	            Log.e("AliPay", ret);
	            switch (msg.what)
	            {
		            case 1:
		            {
		
		                closeProgress();  
		
		                BaseHelper.log(TAG, ret);
		                try {
		                     
		                    String tradeStatus = "resultStatus={";
		         
		                    // For ret "resultStatus={9000};memo={...}", iStatusStart lands just
		                    // after "resultStatus={", iStatusEnd lands at "};memo=", and the
		                    // substring is "9000".
		                    int iStatusStart = ret.indexOf("resultStatus=");
		                    iStatusStart += tradeStatus.length();

		                    // If "};memo=" is missing, iStatusEnd is -1, substring throws, and the
		                    // inner catch shows the failure dialog.
		                    int iStatusEnd = ret.indexOf("};memo=");
		                    
		                    tradeStatus = ret.substring(iStatusStart, iStatusEnd);
		                    // 先验签通知		 
							ResultChecker resultChecker = new ResultChecker(ret);
							// The payment status is only examined after the signature check
							// passes.
							int retVal = resultChecker.checkSign();
							// 验签失败
		                    if (retVal == 1) {	                    	
		                        BaseHelper.showDialog(
		                                (Activity) m_context,
		                                "提示",
		                                m_context.getResources().getString(R.string.check_sign_failed),
		                                android.R.drawable.ic_dialog_alert);
		                        
		                    }else
		                    {
		                        // Only the status "9000" counts as success; any other value shows
		                        // the failure dialog.
		                        if (tradeStatus.equals("9000"))
		                        {
		                            BaseHelper.showDialog(
		                                    (Activity) m_context, 
		                                    "提示", 
		                                    "支付成功。",
		                                    R.drawable.alipay_install_infoicon
		                                    );
		                        }
		                        else
		                        {
		                            BaseHelper.showDialog(
		                                    (Activity) m_context, 
		                                    "提示", 
		                                    "支付失败",
		                                     R.drawable.alipay_install_infoicon
		                                    );
		                        }
		                    }
		
		                } catch (Exception e) {
		                    e.printStackTrace();
	                        BaseHelper.showDialog(
	                                (Activity) m_context, 
	                                "提示", 
	                                "支付失败",
	                                 R.drawable.alipay_install_infoicon
	                                );
		                }
		
		                break;        
            		}
            		
            	}
            	// Runs for every message, including codes other than 1, which are otherwise
            	// ignored.
            	super.handleMessage(msg);
			 }
			 catch(Exception e){
				 e.printStackTrace();
			 }
            }
    	 };

	/**
	 * 获取当前的支付宝支付的订单号
	 */
    private static byte[] getAliPaymentOrderNum(){
    	m_StrAliOrderNum="";
    	m_StrAliOrderNum=AlixUtil.getOutTradeNo();
    	byte []bytesUTF8=null;
    	try {
			// Returns null if the encoding is rejected, because the exception is only printed.
			bytesUTF8=m_StrAliOrderNum.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}    	
        return bytesUTF8; 
    }
    
    /**
     * 更新数据并进行支付
     * @param money
     * @param gold
     * @param bonus
     */
    private static void setAliPayment(int money,int gold,int bonus){    	
    	//更新当前下单金额
    	m_nMoney=money;
    	m_nGold=gold;
    	m_nBonus=bonus;
    	//设置支付方式为支付宝快捷支付
    	m_nChoicePayMode=SoccerClient.ALI_PAYMENT_CLIENT;
 	
		// Even when no handler exists, the amounts and pay mode have already been updated, but no
		// choice message is sent.
		Handler handler=SoccerClient.getHandler();
		if(handler!=null)
		{
			// what is ALI_PAYMENT and arg1 says which step to run: the choice dialog here, quick
			// or web payment in the dialog's button listener.
			Message msg = handler.obtainMessage(SoccerClient.ALI_PAYMENT, SoccerClient.ALI_PAYMENT_CHOICE,0);
			handler.sendMessage(msg);
		}
    }
	
    /**
     * 显示支付宝支付方式
     * @param context
     */
    public static void showAliPaymentDialog(Context context){
    	
        // Row 0 starts checked. The confirm button sends whatever m_nChoicePayMode holds, and
        // setAliPayment presets that to ALI_PAYMENT_CLIENT, so confirming without touching the
        // list sends the quick-pay code.
        Dialog dialogPayMode= new AlertDialog.Builder(context).setTitle(R.string.choice_pay_mode_title).setPositiveButton(R.string.enter,
        		new DialogInterface.OnClickListener(){
					//确定按钮, 根据支付方式, 调用支付接口
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A mode that matches neither case, such as the initial 0 when
						// setAliPayment has not run, sends nothing.
						switch(m_nChoicePayMode){							
						 case SoccerClient.ALI_PAYMENT_CLIENT://支付宝快捷支付
							 Handler handler=SoccerClient.getHandler();
							 if(handler!= null)
							{
								Message msg = handler.obtainMessage(SoccerClient.ALI_PAYMENT, SoccerClient.ALI_PAYMENT_CLIENT,0);
								handler.sendMessage(msg);
							}
							break;
						 case SoccerClient.ALI_PAYMENT_WEB://支付宝网页支付
							 handler=SoccerClient.getHandler();
							 if(handler!= null)
							{
								Message msg = handler.obtainMessage(SoccerClient.ALI_PAYMENT, SoccerClient.ALI_PAYMENT_WEB,0);
								handler.sendMessage(msg);
							}
							break;
						}
					}
				}
        		)        		
	       		.setSingleChoiceItems(NORMAL_PAY_MODE, 0, 
	       				new DialogInterface.OnClickListener() {//支付方式选择			
			   		       
			   			// 用户选择支付方式的响应
			   			@Override
			   			public void onClick(DialogInterface dialog, int position) {
			   	    		// Adding 2 maps list rows 0 and 1 onto the SoccerClient mode
			   	    		// constants; a sum that matches neither constant leaves the mode
			   	    		// unchanged.
			   	    		switch(position+2){

			   	    		 case SoccerClient.ALI_PAYMENT_CLIENT://支付宝快捷支付
			   	    			m_nChoicePayMode=SoccerClient.ALI_PAYMENT_CLIENT;						
			   					break;						
			   	    		 case SoccerClient.ALI_PAYMENT_WEB://支付宝网页支付
			   	    			m_nChoicePayMode=SoccerClient.ALI_PAYMENT_WEB;									
			   					break;
			   					}

			   	    	}}

	         ).create();//点击确认按钮，代表选择完成
    	 //若玩家点击了退出键（手机上的），则什么也不选取
    	 dialogPayMode.show();		
    }    

    public void aliPayMode( Context context)
    {
    	m_context=context;
    	//判断支付宝钱包是否可用
    	MobileSecurePayHelper mspHelper=new MobileSecurePayHelper(context);
    	
    	//达到检测状态
    	boolean isMobile_spExist = mspHelper.detectMobile_sp();    	   
        
        // Returns silently, with no dialog, when the wallet check fails.
        if(!isMobile_spExist){            
        	//支付宝不可用或未安装，不进行支付
            return;
        } 
        
        // 检查合作者ID和卖家账户是否已配置
        if (!AlixUtil.checkInfo()) 
        {
            BaseHelper.showDialog(
                    (Activity) context,
                    "提示",
                    "缺少partner或者seller，请在src/com/alipay/android/appDemo4/PartnerConfig.java中增加。",
                    R.drawable.alipay_install_infoicon
                    );
            return;
        }
        Log.e("AliPay", "3");
        
        try 
        {
    	    // start pay for this order
            String orderInfo = getOrderInfo();               
            // The order text is signed with the configured sign type, then URL-encoded so that
            // characters with special meaning in the parameter string pass through unchanged.
            String sign = AlixUtil.sign(AlixUtil.getSignType(), orderInfo);
            Log.v("sign:", sign);
            sign=URLEncoder.encode(sign, "UTF-8"); 
            				
			// 完整的符合支付宝参数规范的订单信息
			final String payInfo = orderInfo
					+ "&sign=\"" + sign + "\"&"
					+ AlixUtil.getSignType();
            Log.v("orderInfo:", payInfo);
            
            // Code 1 matches the only case that mHandler handles; the progress dialog is shown
            // only when pay reports that the request was started.
            boolean bRet = new MobileSecurePayer().pay(payInfo, mHandler, 1, (Activity) context);
            if (bRet) {
                // Closing any earlier dialog first means only one progress dialog is referenced at
                // a time.
                closeProgress();//释放对话框的资源
                mProgress = BaseHelper.showProgress(context, null, "正在支付", false, true);//显示支付进度框
            }
        } 
        catch (Exception ex) 
        {
            // Any exception from signing, encoding or starting the payment ends in this toast, and
            // no progress dialog is shown.
            Toast.makeText(context, R.string.remote_call_failed, Toast.LENGTH_SHORT).show();
        }
        
    }

    
    /**
     * 创建订单信息，只包含合作者ID
     */
    private String getOrderInfo() {
                return "partner=\"PARTNER_ID\"";
    }
    



    /**
     * 关闭ProgressDialog
     */
    private void closeProgress() {
        // dismiss can throw if the dialog's window is already gone; the exception is swallowed,
        // and the field is cleared only on success.
        try {
            if (mProgress != null) {
                mProgress.dismiss();
                mProgress = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
