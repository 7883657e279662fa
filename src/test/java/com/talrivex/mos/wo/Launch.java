/*
 * Finds the launcher activity by querying the package manager for a MAIN/LAUNCHER intent limited
 * to the app's package, then loads that class by name and sets it up. When a user property is
 * given, it signs in and follows the screen that sign-in started, whether that was a plain start
 * or a start for result. If that screen's class cannot be loaded, the run stays on the sign-in
 * screen. printTexts then walks the decor view tree depth-first, and the same tree is drawn into a
 * bitmap.
 */
package com.talrivex.mos.wo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.List;

/**
 * The start example: starts the stand-in server and the manifest's launcher activity under
 * Robolectric, signs in when given -Duser=... -Dpassword=..., then prints the visible texts of the
 * screen reached and saves it as target/launch.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends MosTestCase {

	@Test
	public void launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0);
		// The first match is taken, so with several launcher activities the package manager's
		// order decides which one runs, and an empty result fails here with an index error.
		main.setClassName(RuntimeEnvironment.getApplication(), launchers.get(0).activityInfo.name);
		Activity screen = Robolectric.buildActivity(Class.forName(main.getComponent().getClassName())
				.asSubclass(Activity.class), main).setup().get();

		String user = System.getProperty("user");
		if (user != null) {
			((EditText) screen.findViewById(R.id.login_edit_username)).setText(user);
			((EditText) screen.findViewById(R.id.login_edit_password)).setText(System.getProperty("password", ""));
			// Uses the password property, or an empty password when it is unset, so the sign-in
			// screen's own checks decide what happens.
			screen.findViewById(R.id.login_btn_login).performClick();
			settle();
			if (ShadowToast.getTextOfLatestToast() != null) {
				System.out.println("message: " + ShadowToast.getTextOfLatestToast());
			}
			Intent next = shadowOf(screen).getNextStartedActivity();
			// The plain start queue is read first, and the for-result queue only when that one is
			// empty.
			if (next == null) {
				next = shadowOf(screen).getNextStartedActivityForResult() == null ? null
						: shadowOf(screen).getNextStartedActivityForResult().intent;
			}
			if (next != null) {
				String name = next.getComponent().getClassName();
				System.out.println("started: " + name);
				try {
					screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup()
							.get();
					settle();
				} catch (ClassNotFoundException e) {
					System.out.println(name + " is not built yet: the run ends at sign-in");
				}
			}
		}
		System.out.println("screen: " + screen.getClass().getName());
		View decor = screen.getWindow().getDecorView();
		printTexts(decor);
		// Each size is kept at least 1 because createBitmap rejects a zero width or height, which
		// a decor view has when it was never laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: target/launch.png");
	}

	private static void printTexts(View view) {
		// isShown is false when the view or any ancestor is not visible, so a hidden subtree is
		// skipped as a whole.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// A password field's text is never printed, and an empty non-password field prints its
			// hint instead.
			boolean password = (text.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0;
			CharSequence shown = text.getText().length() > 0 || password ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0 && !password) {
				System.out.println("  " + shown);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
