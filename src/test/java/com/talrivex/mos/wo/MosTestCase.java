package com.talrivex.mos.wo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.MediaStore;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.talrivex.framework.activity.CaptureActivity;
import com.talrivex.mos.wo.common.activity.MainLoginActivity;

import com.talrivex.stub.server.MosServer;
import com.talrivex.stub.server.Records;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * The shared harness: the stand-in server runs once for the whole run, and its records are
 * loaded afresh before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MosTestCase {

	@Before
	public void startServer() throws Exception {
		MosServer.start();
		Records.reload();
	}

	/** Signs in through the sign-in screen, as a person would; returns the screen. */
	public static MainLoginActivity signIn(String user, String password) {
		MainLoginActivity login = Robolectric.setupActivity(MainLoginActivity.class);
		((EditText) login.findViewById(R.id.login_edit_username)).setText(user);
		((EditText) login.findViewById(R.id.login_edit_password)).setText(password);
		login.findViewById(R.id.login_btn_login).performClick();
		settle();
		return login;
	}

	/**
	 * Runs the main looper until the calls under way have come back and been handled, and the calls
	 * that their handling made too (also a chained call that came back before the looper was asked).
	 */
	public static void settle() {
		do {
			waitFor(() -> !callsUnderWay());
			shadowOf(Looper.getMainLooper()).idle();
		} while (callsUnderWay() || !shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static boolean callsUnderWay() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.isAlive() && (thread.getName().startsWith("Communication") || thread.getName().equals("APIService"))) {
				return true;
			}
		}
		return false;
	}

	/** A white picture with the text in the barcode format (none for null text) */
	public static Bitmap picture(String text, BarcodeFormat format) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(400, 240, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		if (text != null) {
			BitMatrix bars = new MultiFormatWriter().encode(text, format, 360, format == BarcodeFormat.QR_CODE ? 200 : 120);
			for (int x = 0; x < bars.getWidth(); x++) {
				for (int y = 0; y < bars.getHeight(); y++) {
					if (bars.get(x, y)) {
						bitmap.setPixel(x + 20, y + 20, Color.BLACK);
					}
				}
			}
		}
		return bitmap;
	}

	/** The scanner the screen started has the camera app take the picture; its answer goes back */
	public static void scan(Activity screen, Class<? extends CaptureActivity> scanner, Bitmap seen) throws Exception {
		Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(scanner.getName(), started.getComponent().getClassName());
		CaptureActivity capture = Robolectric.buildActivity(scanner, started).setup().get();
		Intent camera = shadowOf(capture).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File file = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			seen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, new Intent());
		assertTrue(capture.isFinishing());
		shadowOf(screen).receiveResult(started, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
	}

	/** The phone's last call, as its call log holds it: the number, the name and how many seconds it lasted */
	public static void lastCall(String number, String name, int seconds) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_CALL_LOG);
		final long start = System.currentTimeMillis() - seconds * 1000L;
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(CallLog.Calls.CONTENT_URI, new BaseCursor() {
			@Override
			public boolean moveToPosition(int position) {
				return true;
			}

			@Override
			public String getString(int column) {
				return new String[] { number, name, "2", String.valueOf(start), String.valueOf(seconds) }[column];
			}

			@Override
			public long getLong(int column) {
				return Long.parseLong(getString(column));
			}

			@Override
			public void close() {
			}
		});
	}
}
