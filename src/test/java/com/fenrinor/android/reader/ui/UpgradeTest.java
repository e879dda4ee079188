/*
 * Covers the upgrade path. Online switches are written with TestSupport.config before a screen is
 * built, the screen reads them at start and may show a dialog, and the dialog's positive button
 * hands the download to UpgradeService. The service is driven by hand from the Intent the activity
 * started. A local HttpServer on a system-chosen port serves the APK, so no outside network is
 * used. Dialogs are found through ShadowAlertDialog and their buttons clicked directly.
 */
package com.fenrinor.android.reader.ui;

import static com.fenrinor.android.reader.ui.TestSupport.app;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.fenrinor.android.reader.model.Subject;
import com.ralterix.android.libtie.util.UpgradeService;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Online upgrade switches, the APK download and the forced-upgrade messages. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

	@Before
	public void setUp() {
		TestSupport.prepareBook();
	}

	/**
	 * Opens the reader in chapter-list mode for subject 1 without going through the list, and
	 * gives no index extra.
	 */
	private ReadContentActivity reader() throws InterruptedException {
		Intent intent = new Intent(app(), ReadContentActivity.class).putExtra("flag", ReadContentActivity.READ_FLAG_FROM_MENU)
				.putExtra("menu", new Subject(1, "上篇 读书"));
		ReadContentActivity reader = Robolectric.buildActivity(ReadContentActivity.class, intent).setup().get();
		TestSupport.settle();
		return reader;
	}

	private void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// AlertDialog buttons deliver their listener through a posted message, so the looper must
		// be idled before the outcome can be checked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void updateNowDownloadsTheApkAndStartsTheInstaller() throws Exception {
		byte[] apk = new byte[300 * 1024];
		for (int i = 0; i < apk.length; i++) {
			// Multiplying by 31 gives a repeating non-zero pattern, so the byte-for-byte
			// comparison below catches a truncated or zero-filled file.
			apk[i] = (byte) (i * 31);
		}
		// Port 0 lets the system pick a free port. The port is read back through getAddress, so
		// the URL matches it.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/reader-2.apk", exchange -> {
			exchange.sendResponseHeaders(200, apk.length);
			try (OutputStream body = exchange.getResponseBody()) {
				body.write(apk);
			}
		});
		server.start();
		try {
			String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/reader-2.apk";
			// With these switches the home screen offers the update at start, and update_msg
			// becomes the dialog's message.
			TestSupport.config("check_upgrade", "1", "server_version_code", "2", "update_msg", "新版本", "app_upgrade_addr", address);
			MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("更新提示", shadowOf(dialog).getTitle());
			assertEquals("新版本", shadowOf(dialog).getMessage());
			click(dialog, DialogInterface.BUTTON_POSITIVE);

			// The positive button only starts the service with the address as an extra. The
			// download happens once the test runs the service.
			Intent start = shadowOf(home).getNextStartedService();
			assertEquals(address, start.getStringExtra(UpgradeService.EXTRA_ADDRESS));
			// Robolectric does not run started services by itself, so the service is created and
			// given a start command here. settle then waits for its background work.
			Robolectric.buildService(UpgradeService.class, start).create().startCommand(0, 1);
			TestSupport.settle();

			// On success an ACTION_VIEW Intent with the APK MIME type points at the saved file.
			// The file's name is the last path segment of the URL.
			Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			File saved = new File(install.getData().getPath());
			assertEquals("reader-2.apk", saved.getName());
			assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
			// No .tmp file is left beside the saved APK.
			assertFalse(new File(saved.getPath() + ".tmp").exists());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void failedOrUnsizedDownloadSaysSoAndInstallsNothing() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/missing.apk", exchange -> {
			// The first case is a 404 with no body, because of the -1 length. In the second,
			// length 0 makes the JDK server use chunked encoding, so the client gets no
			// Content-Length.
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		server.createContext("/chunked.apk", exchange -> {
			exchange.sendResponseHeaders(200, 0);
			try (OutputStream body = exchange.getResponseBody()) {
				body.write(new byte[1024]);
			}
		});
		server.start();
		try {
			// Both cases must end the same way: the failure toast and no installer started.
			for (String name : new String[]{"missing.apk", "chunked.apk"}) {
				Intent start = new Intent(app(), UpgradeService.class)
						.putExtra(UpgradeService.EXTRA_ADDRESS, "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name);
				Robolectric.buildService(UpgradeService.class, start).create().startCommand(0, 1);
				TestSupport.settle();
				assertEquals("下载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
				assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
			}
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void noUpdateSaysLatestAndDecliningAForcedUpgradeClosesTheScreen() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With no switches stored, a check started here reports the app as up to date.
		home.checkUpgrade(true);
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());

		// force_upgrade on with latest_version 2 forces the upgrade. Declining it shows
		// force_upgrade_msg and finishes the screen, both on home and in the reader.
		TestSupport.config("check_upgrade", "1", "server_version_code", "2", "force_upgrade", "on", "latest_version", "2",
				"force_upgrade_msg", "必须升级");
		home = Robolectric.buildActivity(MainActivity.class).setup().get();
		click((AlertDialog) home.updateDialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("必须升级", ShadowToast.getTextOfLatestToast());
		assertTrue(home.isFinishing());

		ReadContentActivity reader = reader();
		click((AlertDialog) reader.updateDialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("必须升级", ShadowToast.getTextOfLatestToast());
		assertTrue(reader.isFinishing());
	}

	@Test
	public void readerStartShowsTheForcedUpgradeMessageGloballyOrForItsChannel() throws Exception {
		// Even without check_upgrade, the reader enforces a forced upgrade at start. It uses its
		// own message when force_upgrade_msg is not set.
		TestSupport.config("force_upgrade", "on", "latest_version", "2");
		ReadContentActivity reader = reader();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前版本较旧，已暂停服务，您可通过联网升级后继续使用。", shadowOf(dialog).getMessage());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(reader.isFinishing());

		// With the global switch off, the channel switch applies when the app's channel is in the
		// comma-separated list. Since "other" alone does not trigger it below, the matching entry
		// here is "official".
		TestSupport.config("force_upgrade", "off", "force_upgrade_channel_switch", "1",
				"force_upgrade_channel", "other,official", "latest_version_channel", "2", "force_upgrade_msg", "渠道升级");
		// Clearing the recorded dialog keeps one from above from satisfying the next lookup, which
		// the assertNull further down depends on.
		ShadowAlertDialog.reset();
		reader = reader();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("渠道升级", shadowOf(dialog).getMessage());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(reader.isFinishing());

		// Switches accumulate in the same preferences file, so only the channel list changes here
		// and the other values set above still apply.
		TestSupport.config("force_upgrade_channel", "other");
		ShadowAlertDialog.reset();
		reader = reader();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(reader.isFinishing());
	}
}
