/*
 * Checks that the signature pad counts a cleared pad as unsigned and saves a signed one as a
 * picture. stroke sends one down, move and up sequence to the pad. Saving an unsigned pad gives a
 * toast and keeps the screen open. Saving a signed pad finishes with RESULT_OK and PNG-decodable
 * bytes in signatureBytes, whose picture has the pad's own width and height.
 */
package com.talrivex.mos.wo.handle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;

import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The signature pad, opened as the completion check opens it */
public class SignatureActivityTest extends MosTestCase {

	/**
	 * One stroke goes from (10,10) through (60,40) to (90,30) at times 0, 10 and 20 ms.
	 */
	private static void stroke(View pad) {
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 90, 30, 0));
	}

	@Test
	public void savesOnlyWhatWasSignedAsAPicture() {
		SignatureActivity screen = Robolectric.buildActivity(SignatureActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SignatureActivity.class)).setup().visible().get();
		View pad = screen.findViewById(R.id.signature_content);
		// The save action is the title bar's right-hand text view.
		View save = ((TitleBarView) screen.findViewById(R.id.title1)).getTitleRightTextView();
		// a cleared pad counts as unsigned
		stroke(pad);
		screen.findViewById(R.id.clear_button).performClick();
		save.performClick();
		assertEquals("您尚未签名，请您签名后再点击保存！", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());

		stroke(pad);
		save.performClick();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		byte[] bytes = shadowOf(screen).getResultIntent().getByteArrayExtra("signatureBytes");
		Bitmap picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		// The picture has the pad's full size, so the whole pad area is saved.
		assertEquals(pad.getWidth(), picture.getWidth());
		assertEquals(pad.getHeight(), picture.getHeight());
	}
}
