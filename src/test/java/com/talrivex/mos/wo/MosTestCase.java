package com.talrivex.mos.wo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.talrivex.mos.wo.common.activity.MainLoginActivity;

import com.talrivex.stub.server.MosServer;
import com.talrivex.stub.server.Records;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
	 * that their handling made too.
	 */
	public static void settle() {
		do {
			waitFor(() -> !callsUnderWay());
			shadowOf(Looper.getMainLooper()).idle();
		} while (callsUnderWay());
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
}
