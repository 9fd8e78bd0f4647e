/*
 * Tests run SoccerUCPayment against the stub UCGameSDK singleton. The singleton posts its answers
 * to the main looper, so each call is followed by idle() before anything is checked. Results are
 * the engine calls recorded after launch, the stub's private fields, and the log line the stub's
 * pay writes from PaymentInfo.toString. The stub makes a new sid at each sign-in and answers every
 * payment with -500 and no order.
 */
package com.selrero.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.info.OrderInfo;

import com.selrero.SoccerGameClient.ClientTestBase;
import com.selrero.SoccerGameClient.SoccerClient;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UCPaymentTest extends ClientTestBase {

	/**
	 * defaultSDK returns one shared instance, so this is the same SDK object that SoccerUCPayment
	 * uses.
	 */
	private static final UCGameSDK sdk = UCGameSDK.defaultSDK();

	private List<String> engineCallsAfterLaunch() throws Exception {
		List<String> calls = engineCalls();
		// Drops the first recorded call. This needs at least one entry, because subList(1, 0)
		// throws.
		return calls.subList(1, calls.size());
	}

	@Test
	public void signInSendsTheSidAndShowsTheFloatButton() throws Exception {
		call(SoccerUCPayment.class, "soccerUCSDKLogin");
		idle();
		assertEquals(List.of("engine: doUCLogin(" + sdk.getSid() + ")"), engineCallsAfterLaunch());
		// The stub only shows the button once it has been created, and creating it needs a
		// signed-in sid.
		assertTrue((Boolean) getField(sdk, "floatButtonShown"));
		assertFalse(SoccerClient.isEnterBackground());
	}

	@Test
	public void signInBeforeInitInitialisesFirst() throws Exception {
		// After exitSDK the stub's login answers -10. A single doUCLogin therefore shows that init
		// ran first and then the sign-in.
		sdk.exitSDK();
		call(SoccerUCPayment.class, "soccerUCSDKLogin");
		idle();
		assertEquals(List.of("engine: doUCLogin(" + sdk.getSid() + ")"), engineCallsAfterLaunch());
	}

	@Test
	public void accountSwitchSignsInAgain() throws Exception {
		call(SoccerUCPayment.class, "soccerUCSDKLogin");
		idle();
		String firstSid = sdk.getSid();
		SoccerUCPayment.soccerUCSDKSelectAccount();
		idle();
		// A different sid proves that a second sign-in took place.
		assertNotEquals(firstSid, sdk.getSid());
		assertEquals(List.of("engine: doUCLogin(" + firstSid + ")", "engine: doUCLogin(" + sdk.getSid() + ")"),
				engineCallsAfterLaunch());
		assertTrue((Boolean) getField(sdk, "floatButtonShown"));
	}

	@Test
	public void accountSwitchWhenNobodyIsSignedInSignsIn() throws Exception {
		SoccerUCPayment.soccerUCSDKSelectAccount();
		idle();
		assertEquals(List.of("engine: doUCLogin(" + sdk.getSid() + ")"), engineCallsAfterLaunch());
	}

	@Test
	public void unpaidAnswerIsReportedAsCancelled() throws Exception {
		// The order number is read first, because the pay log must carry it as customInfo.
		String orderNum = new String((byte[]) call(SoccerUCPayment.class, "getUCPaymentOrderNum"), StandardCharsets.UTF_8);
		call(SoccerUCPayment.class, "setUCPayment", 600, 60, 6, 1, 2);
		idle();
		// The stub's -500 with no order is reported to the engine as a cancel.
		assertEquals(List.of("engine: sendServerFromUCCancel()"), engineCallsAfterLaunch());
		// findFirst().get() throws if the stub logged no pay line.
		String pay = ShadowLog.getLogsForTag("UCGameSDK").stream().filter(log -> log.msg.startsWith("pay ")).findFirst().get().msg;
		assertTrue(pay, pay.contains("customInfo=" + orderNum + " "));
		// The first argument, 600, arrives as the float amount 600.0.
		assertTrue(pay, pay.contains("amount=600.0 "));
		assertTrue(pay, pay.endsWith("notifyUrl=http://" + SoccerClient.getMainServerUrl() + "index.php?r=uc/payCallBack"));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void paidAnswerIsReportedOnceThePayScreenCloses() throws Exception {
		UCCallbackListener<OrderInfo> listener = (UCCallbackListener<OrderInfo>) getField(SoccerUCPayment.getInstance(client), "payResultListener");
		// A paid order (code 0) reports nothing yet. Only the pay screen closing (-500) reports
		// success and resets m_isPaymentSuccess.
		listener.callback(0, new OrderInfo("UC0001", 6f, 1, "支付宝"));
		assertEquals(List.of(), engineCallsAfterLaunch());
		listener.callback(-500, null);
		assertEquals(List.of("engine: sendServerFromUCSuccess()"), engineCallsAfterLaunch());
		assertFalse(SoccerUCPayment.m_isPaymentSuccess);

		// Code 0 with no order is reported as an error, the second call after launch.
		listener.callback(0, null);
		assertEquals("engine: sendServerFromUCError()", engineCallsAfterLaunch().get(1));
	}
}
