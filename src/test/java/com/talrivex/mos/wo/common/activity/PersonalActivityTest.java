/*
 * Tests the personal screen opened from the settings tab. It shows the signed-in staff's name,
 * login name, organisation and phone, and sends a changed phone number to the server. A number
 * that fails the local check is refused without any request.
 */
package com.talrivex.mos.wo.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.stub.server.MosServer;
import com.talrivex.stub.server.Records;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PersonalActivityTest extends MosTestCase {

	private static PersonalActivity open() {
		// Goes through sign-in and the settings row, so the screen gets the intent that home
		// builds for it.
		return Robolectric.buildActivity(PersonalActivity.class,
				NewHomeActivityTest.openFromSettings(R.id.select_settings_personal)).setup().get();
	}

	@Test
	public void showsTheSignedInUserAndChangesThePhoneNumber() {
		PersonalActivity screen = open();
		assertEquals("张三", ((TextView) screen.findViewById(R.id.tv_personal_name)).getText().toString());
		assertEquals("zhangsan", ((TextView) screen.findViewById(R.id.lt_personal_login_name)).getText().toString());
		assertEquals("小店维护支撑站", ((TextView) screen.findViewById(R.id.lt_personal_org_name)).getText().toString());
		EditText phone = screen.findViewById(R.id.lt_personal_telnbr);
		assertEquals("13800000001", phone.getText().toString());

		phone.setText("15912345678");
		screen.findViewById(R.id.update_number_btn).performClick();
		settle();
		assertEquals("更新号码成功", ShadowToast.getTextOfLatestToast());
		assertEquals("15912345678", Records.staff("STAFF001").getString("mobile"));

		((TitleBarView) screen.findViewById(R.id.title1)).getTitleLeftButton().performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void onlyElevenDigitNumbersOf13_15_18AreSent() {
		PersonalActivity screen = open();
		// An unchanged call count after the loop proves that none of the three numbers was sent.
		int calls = MosServer.calls();
		EditText phone = screen.findViewById(R.id.lt_personal_telnbr);
		// An 11-digit number starting with 17 is refused, and so are numbers of 10 and 12 digits.
		for (String wrong : new String[] { "17000000000", "1380000000", "138000000001" }) {
			phone.setText(wrong);
			screen.findViewById(R.id.update_number_btn).performClick();
			settle();
			assertEquals("请输入合法的手机号码", ShadowToast.getTextOfLatestToast());
		}
		assertEquals(calls, MosServer.calls());
	}
}
