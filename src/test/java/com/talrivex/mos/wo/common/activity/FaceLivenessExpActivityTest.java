/*
 * Registers a face twice from the settings row and checks that the server records keep a single
 * face for the signed-in user. Each picture is handed over through a system property under the key
 * FaceDetectActivity defines. That property is cleared in finally, so a failure cannot leak a
 * picture into later tests. The face's user_id is the MD5 of the user name, and the staff face
 * record stores the same image.
 */
package com.talrivex.mos.wo.common.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.baidu.idl.face.platform.ui.FaceDetectActivity;
import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.common.baiduface.Md5;
import com.talrivex.stub.server.Records;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FaceLivenessExpActivityTest extends MosTestCase {

	@Test
	public void registersTheSignedInStaffsFaceAndReplacesAnEarlierOne() throws Exception {
		Intent intent = NewHomeActivityTest.openFromSettings(R.id.select_settings_face);
		for (String face : new String[] { "first face", "second face" }) {
			System.setProperty(FaceDetectActivity.IMAGE_PROPERTY, MainLoginActivityTest.picture(face));
			try {
				Robolectric.buildActivity(FaceLivenessExpActivity.class, intent).setup();
				settle();
			} finally {
				System.clearProperty(FaceDetectActivity.IMAGE_PROPERTY);
			}
			assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
		}
		assertEquals(1, Records.list("faces").size());
		assertEquals(Md5.MD5("zhangsan", "utf-8"), Records.list("faces").getJSONObject(0).getString("user_id"));
		assertEquals("zhangsan", Records.list("staffFaces").getJSONObject(0).getString("userName"));
		assertEquals(Records.list("faces").getJSONObject(0).getString("image"),
				Records.list("staffFaces").getJSONObject(0).getString("faceCode"));
	}
}
