/*
 * Drives the sign-in screen under Robolectric through four paths: password sign-in, which caches
 * the server's answer and moves to the home screen; refusals and a blank name; the forced change
 * of an initial password; and face sign-in. Each test works through the real activity, using
 * signIn from MosTestCase or faceSignIn here. It then checks the shared-preference cache, toasts,
 * started intents and the records held by Records and MosServer. Face sign-in hands its picture
 * path to the detect screen through a system property, and faceSignIn clears that property
 * afterwards.
 */
package com.talrivex.mos.wo.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.baidu.idl.face.platform.ui.FaceDetectActivity;

import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.util.Md5Builder;
import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.common.ModifyPasswordActivity;
import com.talrivex.mos.wo.common.baiduface.Config;
import com.talrivex.mos.wo.common.baiduface.Md5;
import com.talrivex.stub.server.MosServer;
import com.talrivex.stub.server.Records;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

public class MainLoginActivityTest extends MosTestCase {

	@Test
	public void acceptedSignInCachesTheAnswerAndOpensTheTheme() {
		MainLoginActivity login = signIn("zhangsan", "Abc@1234");

		assertEquals("STAFF001", CacheProcess.getCacheValueInSharedPreferences(login, "staffId"));
		assertTrue(CacheProcess.getCacheValueInSharedPreferences(login, "functions").contains("mos_home_wo_query"));
		assertEquals("Abc@1234", CacheProcess.getCacheValueInSharedPreferences(login, "password"));
		// getNextStartedActivity takes the intent off the shadow's queue, so each started intent
		// can be checked only once, and a second call would not return this one.
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals("com.talrivex.mos.wo.common.activity.NewHomeActivity", next.getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void refusedOrEmptySignInStaysWithAMessage() {
		MainLoginActivity login = signIn("zhangsan", "wrong");
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());

		// The call count taken before the blank-name attempt proves the check is local, because an
		// equal count afterwards means no request went out; a name made only of spaces counts as
		// missing.
		int calls = MosServer.calls();
		login = signIn("  ", "Abc@1234");
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		assertEquals(calls, MosServer.calls());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void initialPasswordIsChangedBeforeSigningIn() {
		// For this user 123456 is the initial password, so the login screen does not go home. It
		// starts the change screen for a result and passes the user name and the source "login".
		MainLoginActivity login = signIn("lisi", "123456");
		Intent modify = shadowOf(login).getNextStartedActivityForResult().intent;
		assertEquals(ModifyPasswordActivity.class.getName(), modify.getComponent().getClassName());
		assertEquals("lisi", modify.getStringExtra("username"));
		assertEquals("login", modify.getStringExtra("source"));

		ActivityController<ModifyPasswordActivity> controller = Robolectric.buildActivity(ModifyPasswordActivity.class,
				modify).setup();
		ModifyPasswordActivity screen = controller.get();
		((EditText) screen.findViewById(R.id.password_old)).setText("123456");
		((EditText) screen.findViewById(R.id.password_new)).setText("Xyz#5678a");
		((EditText) screen.findViewById(R.id.password_confirm)).setText("Xyz#5678a");
		screen.findViewById(R.id.btn_ok).performClick();
		settle();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// The server record holds the MD5 of the new password, not its text.
		assertEquals(Md5Builder.getMd5("Xyz#5678a"), Records.find("staff", "loginName", "lisi").getString("password"));
		// Returning RESULT_OK to the login screen makes it ask for a new sign-in; the user name
		// field keeps its value, so only the password is set before the second attempt.
		shadowOf(login).receiveResult(modify, Activity.RESULT_OK, new Intent());
		assertEquals("请用新密码登录", ShadowToast.getTextOfLatestToast());

		((EditText) login.findViewById(R.id.login_edit_password)).setText("Xyz#5678a");
		login.findViewById(R.id.login_btn_login).performClick();
		settle();
		assertEquals(NewHomeActivityName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	private static String NewHomeActivityName() {
		return "com.talrivex.mos.wo.common.activity.NewHomeActivity";
	}

	/** A face picture: a file of the given bytes, as the camera stand-in reads it */
	public static String picture(String bytes) throws Exception {
		// Writes the UTF-8 bytes of the text, so the same text gives the same bytes as a face
		// image encoded from it; the file is removed when the JVM exits.
		File file = File.createTempFile("face", ".jpg");
		file.deleteOnExit();
		Files.write(file.toPath(), bytes.getBytes(StandardCharsets.UTF_8));
		return file.getPath();
	}

	/** Face sign-in with the picture (null: none given); returns the sign-in screen after the result */
	private static MainLoginActivity faceSignIn(String picture) {
		// Each call builds a fresh login screen, so any field check reflects this attempt only.
		MainLoginActivity login = Robolectric.setupActivity(MainLoginActivity.class);
		login.findViewById(R.id.login_btn_face).performClick();
		Intent detect = shadowOf(login).getNextStartedActivityForResult().intent;
		if (picture != null) {
			System.setProperty(FaceDetectActivity.IMAGE_PROPERTY, picture);
		}
		try {
			FaceDetectExActivity screen = Robolectric.buildActivity(FaceDetectExActivity.class, detect).setup().get();
			settle();
			shadowOf(login).receiveResult(detect, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		} finally {
			// Cleared in finally, so a failing build cannot leave the picture set for later tests.
			System.clearProperty(FaceDetectActivity.IMAGE_PROPERTY);
		}
		return login;
	}

	@Test
	public void faceSignInFillsTheUserNameOfTheMatchedFaceOnly() throws Exception {
		// no face in the group yet
		faceSignIn(picture("face of zhangsan"));
		// The faces list has no entry yet, so even this picture finds no user.
		assertEquals("匹配失败，未匹配到用户", ShadowToast.getTextOfLatestToast());

		JSONObject face = new JSONObject();
		// user_id is the MD5 of the name in UTF-8, user_info is the name that fills the field, and
		// image is the Base64 of the same bytes that picture() writes for this text.
		face.put("group_id", Config.groupID);
		face.put("user_id", Md5.MD5("zhangsan", "utf-8"));
		face.put("user_info", "zhangsan");
		face.put("image", Base64.getEncoder().encodeToString("face of zhangsan".getBytes(StandardCharsets.UTF_8)));
		Records.list("faces").add(face);

		MainLoginActivity login = faceSignIn(picture("face of zhangsan"));
		assertEquals("zhangsan", ((EditText) login.findViewById(R.id.login_edit_username)).getText().toString());

		login = faceSignIn(picture("face of someone else"));
		assertEquals("匹配失败，未匹配到用户", ShadowToast.getTextOfLatestToast());
		// Different bytes find no match, and the user name field stays empty.
		assertEquals("", ((EditText) login.findViewById(R.id.login_edit_username)).getText().toString());

		faceSignIn(null);
		// Without a picture the attempt ends in the capture-timeout toast.
		assertEquals("采集超时", ShadowToast.getTextOfLatestToast());
	}
}
