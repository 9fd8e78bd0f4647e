/*
 * Robolectric tests of the update path against a local HTTP server, covering a full download that
 * ends in an install intent, a forced download without a cancel button, a cancelled slow download
 * and a failed one. Other tests build the new APK from a bsdiff patch against the installed APK,
 * and check the signing-certificate MD5 read from the installed APK. Each test deletes the shared
 * save file first, so earlier runs leave no trace.
 */
package com.selrero.SoccerGameClient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrero.SoccerGameClient.tools.ManagerSign;
import com.selrero.SoccerGameClient.uc.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends ClientTestBase {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * 100000 random bytes from a fixed seed, so every run serves the same content.
	 */
	private final byte[] apk = new byte[100_000];
	/**
	 * Holds back the slow response after its first 8192 bytes until the test or stopServer
	 * releases it.
	 */
	private final CountDownLatch slowRest = new CountDownLatch(1);
	private HttpServer server;
	private String base;

	@Before
	public void serveApk() throws Exception {
		new Random(7).nextBytes(apk);
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/game.apk", exchange -> {
			exchange.sendResponseHeaders(200, apk.length);
			exchange.getResponseBody().write(apk);
			exchange.close();
		});
		server.createContext("/slow.apk", exchange -> {
			exchange.sendResponseHeaders(200, apk.length);
			// The first block matches the worker's buffer size, so the client can show progress
			// while the rest is held back.
			exchange.getResponseBody().write(apk, 0, 8192);
			exchange.getResponseBody().flush();
			try {
				slowRest.await();
				exchange.getResponseBody().write(apk, 8192, apk.length - 8192);
			} catch (Exception e) {
			}
			exchange.close();
		});
		server.start();
		base = "http://localhost:" + server.getAddress().getPort();
		new File(UpdateManager.saveFileName).delete();
	}

	@After
	public void stopServer() {
		// Releasing the latch lets a still-blocked slow handler finish, so the server can stop.
		slowRest.countDown();
		server.stop(0);
	}

	private AlertDialog download(String path, boolean force) throws Exception {
		// downingNewVersion is reached by reflection, as the engine would call it, and idle lets
		// the dialog appear.
		call(client, "downingNewVersion", base + path, force);
		idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void newVersionIsDownloadedThenOfferedForInstall() throws Exception {
		AlertDialog dialog = download("/game.apk", false);
		assertTrue(shadowOf(dialog).isCancelable());
		// Waits for the install intent, which the handler starts only after DOWN_OVER, that is,
		// after the whole file is written.
		idleUntil(() -> shadowOf(client).peekNextStartedActivity() != null);

		assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.manager_progress_bar)).getProgress());
		assertEquals("100%", ((TextView) dialog.findViewById(R.id.manager_download_progress_tv)).getText().toString());
		assertFalse(dialog.isShowing());
		assertArrayEquals(apk, Files.readAllBytes(new File(UpdateManager.saveFileName).toPath()));
		Intent install = shadowOf(client).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(UpdateManager.saveFileName, install.getData().getPath());
	}

	@Test
	public void forcedUpdateCannotBeCancelled() throws Exception {
		AlertDialog dialog = download("/game.apk", true);
		assertFalse(shadowOf(dialog).isCancelable());
		// A forced dialog has no negative button, and the download still ends in an install.
		assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
		idleUntil(() -> shadowOf(client).peekNextStartedActivity() != null);
	}

	@Test
	public void cancellingStopsTheDownload() throws Exception {
		AlertDialog dialog = download("/slow.apk", false);
		TextView size = dialog.findViewById(R.id.manager_downlaod_size);
		// Waiting for the size text proves the first block arrived, so the cancel lands in the
		// middle of the download.
		idleUntil(() -> size.getText().length() > 0);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		// Releasing the rest after the cancel shows that the worker stops reading instead of
		// finishing: the file stays shorter than the APK and no install starts.
		slowRest.countDown();
		Thread.sleep(300);
		idle();
		assertNull(shadowOf(client).getNextStartedActivity());
		assertTrue(new File(UpdateManager.saveFileName).length() < apk.length);
	}

	@Test
	public void failedDownloadIsTold() throws Exception {
		// The server has no /missing.apk context, so it answers 404, the stream open throws, and
		// DOWN_ERROR shows the toast.
		download("/missing.apk", false);
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("新版本下载失败，请检查网络", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(client).getNextStartedActivity());
	}

	private File installedApk(byte[] content) throws Exception {
		File file = temp.newFile();
		Files.write(file.toPath(), content);
		// Points the package's sourceDir at the file, so code that reads the installed APK finds
		// it.
		shadowOf(client.getPackageManager()).getInternalMutablePackageInfo(client.getPackageName()).applicationInfo.sourceDir = file.getPath();
		return file;
	}

	@Test
	public void patchBuildsTheNewApkFromTheInstalledOne() throws Exception {
		File old = installedApk(apk);
		byte[] newer = apk.clone();
		// Flipping one bit at offset 500 gives a patch for a small, known difference.
		newer[500] ^= 1;
		File newFile = temp.newFile();
		Files.write(newFile.toPath(), newer);
		String patch = temp.getRoot() + "/game.patch";
		assertEquals(0, new ProcessBuilder("bsdiff", old.getPath(), newFile.getPath(), patch).start().waitFor());

		List<Message> results = new ArrayList<>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				results.add(Message.obtain(msg));
			}
		};
		// An empty patch path posts nothing; only the real patch yields one message, with what 7,
		// arg1 0 and the save path as obj.
		new ManagerSign().makeNewApk("", handler, 7, client);
		new ManagerSign().makeNewApk(patch, handler, 7, client);
		idleUntil(() -> !results.isEmpty());
		// The extra wait and idle catch any second message before the count is checked.
		Thread.sleep(100);
		idle();
		assertEquals(1, results.size());
		assertEquals(7, results.get(0).what);
		assertEquals(0, results.get(0).arg1);
		assertEquals(UpdateManager.saveFileName, results.get(0).obj);
		assertArrayEquals(newer, Files.readAllBytes(new File(UpdateManager.saveFileName).toPath()));

		String other = temp.getRoot() + "/other.apk";
		// The patch tool is also called directly, and it returns 0 with the same bytes.
		assertEquals(0, new viin.patch.update.PatchUpdate().genNewApk(old.getPath(), other, patch));
		assertArrayEquals(newer, Files.readAllBytes(new File(other).toPath()));
	}

	@Test
	public void signatureIsTheMd5OfTheSigningCertificate() throws Exception {
		File jar = temp.newFile("game.apk");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			out.putNextEntry(new ZipEntry("classes.dex"));
			out.write(apk);
		}
		installedApk(Files.readAllBytes(jar.toPath()));
		// An unsigned jar has no certificates, so the signature is an empty string.
		assertEquals("", ManagerSign.getResultSign(client));

		String keystore = temp.getRoot() + "/game.p12";
		String tools = System.getProperty("java.home") + "/bin/";
		// keytool and jarsigner from the running JDK sign the jar; the expected MD5 is computed
		// from the same certificate in the keystore.
		run(tools + "keytool", "-genkeypair", "-keystore", keystore, "-storepass", "secret", "-alias", "game",
				"-dname", "CN=Soccer", "-keyalg", "RSA", "-validity", "365");
		run(tools + "jarsigner", "-keystore", keystore, "-storepass", "secret", jar.getPath(), "game");
		KeyStore keys = KeyStore.getInstance("PKCS12");
		keys.load(new FileInputStream(keystore), "secret".toCharArray());
		StringBuilder md5 = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(keys.getCertificate("game").getEncoded())) {
			md5.append(String.format("%02x", b));
		}
		installedApk(Files.readAllBytes(jar.toPath()));
		assertEquals(md5.toString(), ManagerSign.getResultSign(client));

		// A sourceDir that does not exist also gives an empty string rather than an exception.
		shadowOf(client.getPackageManager()).getInternalMutablePackageInfo(client.getPackageName()).applicationInfo.sourceDir = temp.getRoot() + "/missing.apk";
		assertEquals("", ManagerSign.getResultSign(client));
	}

	private static void run(String... command) throws Exception {
		// inheritIO shows the tool's output, and a nonzero exit fails the test.
		assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
	}
}
