/*
 * Tests the change-password screen opened from the settings row. Every client-side check must
 * refuse with a toast and make no server call. A valid change must update the stored staff record
 * and the cached password, then return to sign-in. submit fills all three fields, clicks OK and
 * settles, so each case's toast is the latest one.
 */
package com.talrivex.mos.wo.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.util.Md5Builder;
import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.common.activity.MainLoginActivity;
import com.talrivex.mos.wo.common.activity.NewHomeActivityTest;
import com.talrivex.stub.server.MosServer;
import com.talrivex.stub.server.Records;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ModifyPasswordActivityTest extends MosTestCase {

	/** Opens it from the settings tab's row, signed in as zhangsan */
	private ModifyPasswordActivity open() {
		Intent intent = NewHomeActivityTest.openFromSettings(R.id.select_settings_modify_password);
		// The intent from the settings row carries the signed-in user name.
		assertEquals("zhangsan", intent.getStringExtra("username"));
		return Robolectric.buildActivity(ModifyPasswordActivity.class, intent).setup().get();
	}

	private static void submit(ModifyPasswordActivity screen, String old, String password, String confirm) {
		((EditText) screen.findViewById(R.id.password_old)).setText(old);
		((EditText) screen.findViewById(R.id.password_new)).setText(password);
		((EditText) screen.findViewById(R.id.password_confirm)).setText(confirm);
		screen.findViewById(R.id.btn_ok).performClick();
		settle();
	}

	@Test
	public void eachRuleRefusesWithoutARequest() {
		ModifyPasswordActivity screen = open();
		// This is the server's call count before the cases, and it must be unchanged after them,
		// which shows every refusal is decided locally.
		int calls = MosServer.calls();
		// Each case holds the old, new and confirm values and the expected toast. The fifth new
		// password differs from the old one only in letter case yet is refused as the same. The
		// last two fail the strength rule: one has no uppercase letter and the other has only
		// seven characters.
		String[][] cases = {
				{ "", "Xyz#5678a", "Xyz#5678a", "请输入旧密码" },
				{ "Abc@9999", "Xyz#5678a", "Xyz#5678a", "旧密码输入错误" },
				{ "Abc@1234", "", "", "新密码不能为空" },
				{ "Abc@1234", "Xyz#5678a", "", "确认密码不能为空" },
				{ "Abc@1234", "abc@1234", "abc@1234", "新旧密码不能相同" },
				{ "Abc@1234", "Xyz#5678a", "Xyz#5678b", "新密码与确认密码不一致" },
				{ "Abc@1234", "xyz#5678a", "xyz#5678a", "密码位数大于等于8，必须包含大小写字母、数字、特殊字符四种" },
				{ "Abc@1234", "Xy#5678", "Xy#5678", "密码位数大于等于8，必须包含大小写字母、数字、特殊字符四种" }, };
		for (String[] c : cases) {
			submit(screen, c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		assertEquals(calls, MosServer.calls());
	}

	@Test
	public void changedPasswordIsStoredAndSignInStartsAgain() {
		ModifyPasswordActivity screen = open();
		submit(screen, "Abc@1234", "Xyz#5678a", "Xyz#5678a");

		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// The server keeps the MD5 of the new password, while the device cache keeps it exactly as
		// typed.
		assertEquals(Md5Builder.getMd5("Xyz#5678a"), Records.staff("STAFF001").getString("password"));
		assertEquals("Xyz#5678a", CacheProcess.getCacheValueInSharedPreferences(screen, "password"));
		assertEquals(MainLoginActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
