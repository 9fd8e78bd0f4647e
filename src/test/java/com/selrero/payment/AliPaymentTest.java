/*
 * Robolectric tests drive SoccerAliPayment as the engine would, and read each outcome from the
 * dialogs, intents and handler messages the Android shadows record. choosePayMode is shared by
 * most tests: it starts a payment, picks an entry in the pay-mode dialog and presses OK.
 * installWallet registers the wallet package with the shadow package manager, and that decides
 * whether quick pay goes ahead. The stub pay call answers at once with status 6001, so quick pay
 * always ends unpaid here.
 */
package com.selrero.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;

import com.selrero.SoccerGameClient.ClientTestBase;
import com.selrero.SoccerGameClient.WebViewActivity;
import com.selrero.SoccerGameClient.uc.R;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AliPaymentTest extends ClientTestBase {

	/** The engine's setAliPayment, then the player's choice in the dialog and OK. */
	private AlertDialog choosePayMode(int position) throws Exception {
		call(SoccerAliPayment.class, "setAliPayment", 600, 60, 6);
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(client.getString(R.string.choice_pay_mode_title), shadowOf(dialog).getTitle());
		// Item 0 is quick pay through the wallet and item 1 is web pay, as the tests below show.
		shadowOf(dialog).clickOnItem(position);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return dialog;
	}

	private void installWallet() {
		PackageInfo wallet = new PackageInfo();
		wallet.packageName = "com.eg.android.AlipayGphone";
		shadowOf(client.getPackageManager()).installPackage(wallet);
	}

	private String latestMessage() {
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	@Test
	public void quickPayWithWalletShowsProgressThenTheUnpaidResult() throws Exception {
		installWallet();
		choosePayMode(0);
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// The progress dialog is second to last, because the stub's immediate answer puts the
		// result dialog after it.
		ProgressDialog progress = (ProgressDialog) shown.get(shown.size() - 2);
		assertEquals("正在支付", shadowOf(progress).getMessage());
		// The progress dialog must already be dismissed when the result arrives.
		assertFalse(progress.isShowing());
		assertEquals("支付失败", latestMessage());
	}

	@Test
	public void quickPayWithoutWalletShowsNothing() throws Exception {
		// Without the wallet, pressing OK must open no further dialog and start no activity.
		AlertDialog choice = choosePayMode(0);
		assertEquals(choice, ShadowDialog.getLatestDialog());
		assertNull(shadowOf(client).getNextStartedActivity());
	}

	@Test
	public void webPayOpensWebViewActivity() throws Exception {
		choosePayMode(1);
		Intent intent = shadowOf(client).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://news.baidu.com/", intent.getStringExtra("customer"));
	}

	@Test
	public void resultHandlerChecksSignThenStatus() throws Exception {
		installWallet();
		SoccerAliPayment payment = new SoccerAliPayment();
		payment.aliPayMode(client);
		idle();
		// The handler comes from aliPayMode, so the tests can post results to it directly.
		Handler handler = (Handler) getField(payment, "mHandler");

		handler.obtainMessage(1, "resultStatus={9000};memo={};result={partner=\"PARTNER_ID\"}").sendToTarget();
		idle();
		assertEquals("支付成功。", latestMessage());

		// A result that carries a signature makes the stub checker return 1. The sign-failed
		// message wins even over status 9000, which shows the sign is checked before the status.
		handler.obtainMessage(1, "resultStatus={9000};memo={};result={partner=\"PARTNER_ID\"&sign=\"c2lnbg==\"}").sendToTarget();
		idle();
		assertEquals(client.getString(R.string.check_sign_failed), latestMessage());

		// An answer with no resultStatus at all is shown as a failure.
		handler.obtainMessage(1, "unknown answer").sendToTarget();
		idle();
		assertEquals("支付失败", latestMessage());
	}

	@Test
	public void eachOrderNumberIsNewAndKept() throws Exception {
		// The order number comes back as UTF-8 bytes. Each call must make a new number and keep
		// the latest one in m_StrAliOrderNum.
		String first = new String((byte[]) call(SoccerAliPayment.class, "getAliPaymentOrderNum"), StandardCharsets.UTF_8);
		String second = new String((byte[]) call(SoccerAliPayment.class, "getAliPaymentOrderNum"), StandardCharsets.UTF_8);
		assertNotEquals(first, second);
		assertEquals(second, SoccerAliPayment.m_StrAliOrderNum);
	}
}
