/*
 * Robolectric tests that drive SoccerClient the way the engine does: they call its methods by
 * reflection and read the engine log that ClientTestBase collects. Every test starts from a fresh
 * launch, so launch() resets the log, the SDK session and the payment singleton first. Checks
 * cover the views placed over the game, dialogs, started intents, music volume and the
 * process-wide background flag.
 */
package com.selrero.SoccerGameClient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;

import cn.uc.gamesdk.UCGameSDK;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxCommon;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SoccerClientTest extends ClientTestBase {

	/**
	 * The content view holds the GL view at index 0 and an overlay FrameLayout at index 1, where
	 * notice pages and text inputs are added.
	 */
	private FrameLayout overlay() {
		ViewGroup content = client.findViewById(android.R.id.content);
		return (FrameLayout) content.getChildAt(1);
	}

	@Test
	public void launchShowsTheGameAndStartsItsServices() throws Exception {
		ViewGroup content = client.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof LuaGLSurfaceView);
		assertEquals(0, overlay().getChildCount());
		// After launch the only engine call is closeSinaWeibo, the push service has logged its
		// start with the API key under the PushManager tag, and the latest dialog exists but is
		// not showing.
		assertEquals(List.of("engine: closeSinaWeibo()"), engineCalls());
		assertTrue(ShadowLog.getLogsForTag("PushManager").get(0).msg.contains(com.baidu.push.Utils.API_KEY));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("android_uc", SoccerClient.getChannelNameString());
		assertEquals("6", SoccerClient.getChannelIDString());
		assertEquals("1_UC", new String(SoccerClient.getVersionName(), StandardCharsets.UTF_8));
		assertTrue((client.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void launchWithoutNetworkWarnsThePlayer() {
		ConnectivityManager manager = (ConnectivityManager) client.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, a second launch shows the same warning toast text that
		// SoccerUtils.isNetworkConnected uses.
		shadowOf(manager).setActiveNetworkInfo(null);
		Robolectric.buildActivity(SoccerClient.class).setup();
		assertEquals("网络连接不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void engineReadsDeviceIdAndChannelAsUtf8() throws Exception {
		String uuid = new String((byte[]) call(client, "getMyUUID"), StandardCharsets.UTF_8);
		// The device id is a lowercase UUID string, and a second call returns the same value.
		assertTrue(uuid, uuid.matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
		assertEquals(uuid, new String((byte[]) call(client, "getMyUUID"), StandardCharsets.UTF_8));
		assertArrayEquals("6".getBytes(StandardCharsets.UTF_8), SoccerClient.getChannelID());
		assertArrayEquals("android_uc".getBytes(StandardCharsets.UTF_8), SoccerClient.getChannelName());
	}

	@Test
	public void noticeViewIsPlacedOverTheGameAndRemoved() throws Exception {
		// The arguments are left, top, width and height in pixels, applied as FrameLayout margins
		// and size.
		client.SetNoticeView("http://localhost/notice.html", 10, 20, 300, 400);
		WebView notice = (WebView) overlay().getChildAt(0);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) notice.getLayoutParams();
		assertEquals(10, params.leftMargin);
		assertEquals(20, params.topMargin);
		assertEquals(300, params.width);
		assertEquals(400, params.height);
		assertEquals("http://localhost/notice.html", shadowOf(notice).getLastLoadedUrl());

		call(client, "HideNoticeView");
		assertEquals(0, overlay().getChildCount());
	}

	@Test
	public void inputIsCreatedFilledReadAndClosed() throws Exception {
		InputMethodManager imm = (InputMethodManager) client.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Of the numbers after the text, only the first one (applied as the left margin) is
		// checked here.
		call(client, "CreateInput", "名字", 5, 6, 200, 50, 12);
		EditText input = (EditText) overlay().getChildAt(0);
		assertEquals(5, ((FrameLayout.LayoutParams) input.getLayoutParams()).leftMargin);

		call(client, "InputTxt", "射门");
		assertEquals("射门", input.getText().toString());
		assertTrue(shadowOf(imm).isSoftInputVisible());
		assertArrayEquals("射门".getBytes(StandardCharsets.UTF_8), (byte[]) call(client, "GetInput"));

		// Enter and the Done action each hide the soft keyboard; InputTxt shows it again between
		// the two checks.
		input.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertFalse(shadowOf(imm).isSoftInputVisible());
		call(client, "InputTxt", "射门");
		input.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertFalse(shadowOf(imm).isSoftInputVisible());

		call(client, "InputTxt", "传球");
		// CloseInput both hides the keyboard and removes the field from the overlay.
		call(client, "CloseInput");
		assertFalse(shadowOf(imm).isSoftInputVisible());
		assertEquals(0, overlay().getChildCount());
	}

	@Test
	public void customerServiceOpensItsPageInWebViewActivity() throws Exception {
		call(client, "CallCustomerService");
		Intent intent = shadowOf(client).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());

		// The started intent is replayed into a real WebViewActivity to check that it loads the
		// customer extra.
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(intent.getStringExtra("customer"), shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
	}

	@Test
	public void backKeyAsksThenEndsTheGame() throws Exception {
		// AlixOnCancelListener.onCancel and the back key both show the same exit question, and the
		// game keeps running until the positive button is pressed.
		new SoccerClient.AlixOnCancelListener(client).onCancel(null);
		assertEquals("是否要退出游戏！", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		client.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否要退出游戏！", shadowOf(dialog).getMessage());
		assertFalse(client.isFinishing());

		// Confirming ends the engine, exits the UC SDK (its initialised field turns false) and
		// finishes the activity.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(engineCalls().contains("engine: endCocos2dx()"));
		assertFalse((Boolean) getField(UCGameSDK.defaultSDK(), "initialised"));
		assertTrue(client.isFinishing());
	}

	@Test
	public void engineExitEndsTheGameAndDestroyExitsTheSdk() throws Exception {
		// An engine-requested exit finishes the activity but leaves the SDK initialised; only
		// destroy exits the SDK.
		call(client, "doGameKillProcessExit");
		assertTrue(engineCalls().contains("engine: endCocos2dx()"));
		assertTrue(client.isFinishing());
		assertTrue((Boolean) getField(UCGameSDK.defaultSDK(), "initialised"));
		controller.destroy();
		assertFalse((Boolean) getField(UCGameSDK.defaultSDK(), "initialised"));
	}

	@Test
	public void closeServiceNoticeFinishesTheAppOnOk() throws Exception {
		// The title is fixed, the message is the passed text, and OK ends the engine and finishes
		// the activity.
		call(client, "showCloseServiceAnno", "服务器维护中");
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("公告", shadowOf(dialog).getTitle());
		assertEquals("服务器维护中", shadowOf(dialog).getMessage());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(engineCalls().contains("engine: endCocos2dx()"));
		assertTrue(client.isFinishing());
	}

	@Test
	public void volumeKeysChangeTheMusicVolume() {
		AudioManager audio = (AudioManager) client.getSystemService(Context.AUDIO_SERVICE);
		// Each volume key moves the music stream one step from 5, and a null event is accepted for
		// volume down.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		client.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		client.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
		client.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void continueMessageResumesTheGame() throws Exception {
		// Messages to the static handler are handled on the main looper, so idle() is needed
		// before the engine call appears.
		SoccerClient.getHandler().sendEmptyMessage(SoccerClient.CONTINUE_APP);
		idle();
		assertTrue(engineCalls().contains("engine: continueSoccerGame()"));
	}

	@Test
	public void taoJinUrlIsOpened() throws Exception {
		// The URL is opened unchanged through an ACTION_VIEW intent.
		call(client, "sendTo91TaoJin", "http://localhost/taojin?uid=1");
		Intent intent = shadowOf(client).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://localhost/taojin?uid=1", intent.getDataString());
	}

	@Test
	public void backgroundFlagIsProcessWide() {
		// Setting SoccerClient's flag is seen through Cocos2dxCommon as well, so the two share one
		// value.
		SoccerClient.setEnterBackground(false);
		assertFalse(SoccerClient.isEnterBackground());
		assertFalse(Cocos2dxCommon.isEnterBackground());
		SoccerClient.setEnterBackground(true);
		assertTrue(Cocos2dxCommon.isEnterBackground());
	}
}
