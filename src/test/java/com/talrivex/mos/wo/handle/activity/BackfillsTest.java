/*
 * Tests the screens that write an order's work back to the server: materials with and without a
 * running total, rate, survey result, properties and machine removal. operation reaches a screen
 * as a user does, through the detail's 更多 button and the item whose texts contain the operation's
 * name. start checks that the launched intent resolves to the expected class before building it.
 * Each test fills fields and saves, then checks the toast, whether the screen finishes and what
 * Records now holds.
 */
package com.talrivex.mos.wo.handle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.view.EditLabelText;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.activity.shanxi.MaterialTotalPriceActivity;
import com.talrivex.mos.wo.handle.activity.shanxi.WoDetailMoreBtnActivity;
import com.talrivex.mos.wo.handle.models.Wo;
import com.talrivex.stub.server.Records;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class BackfillsTest extends MosTestCase {

	/** Opens the order's detail, picks the operation under "more" and starts the screen its code resolves to */
	static <T extends Activity> T operation(String woNbr, String name, Class<T> screen) {
		return operation(WoDetailActivityTest.open(woNbr), name, screen);
	}

	/** The same from an opened detail */
	static <T extends Activity> T operation(WoDetailActivity detail, String name, Class<T> screen) {
		// The more screen is built from the intent the detail started; each grid item's view is
		// built with getView to read its texts, and the first item whose texts contain the name is
		// clicked.
		WoDetailActivityTest.clickButton(detail, "更多");
		WoDetailMoreBtnActivity more = Robolectric.buildActivity(WoDetailMoreBtnActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		GridView grid = more.findViewById(R.id.more_btn_gridview);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View item = grid.getAdapter().getView(i, null, grid);
			if (WoDetailActivityTest.texts(item).contains(name)) {
				grid.performItemClick(item, i, 0);
				return start(shadowOf(more).getNextStartedActivity(), screen);
			}
		}
		throw new AssertionError("no operation " + name);
	}

	/** Starts the screen that the intent resolves to, as Android would, and lets it load */
	static <T extends Activity> T start(Intent intent, Class<T> screen) {
		// Resolving through the package manager, as Android would, proves the intent leads to the
		// expected class, which building the activity from the intent alone would not check.
		assertEquals(screen.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo.name);
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	static void save(Activity activity) {
		((TitleBarView) activity.findViewById(R.id.title1)).getTitleRightTextView().performClick();
		settle();
	}

	static String used(String woNbr, String materialSpecId) {
		// Returns the amount, as text, of the first record matching both the order and the
		// material spec, or null when that material was not saved.
		for (Object item : Records.list("materialBackfills")) {
			JSONObject used = (JSONObject) item;
			if (used.getString("woNbr").equals(woNbr) && used.getString("materialSpecId").equals(materialSpecId)) {
				return used.getString("amount");
			}
		}
		return null;
	}

	@Test
	public void backfillsMaterialsOfAFaultOrderAndRefusesAnEmptyAmount() {
		MaterialBackActivity screen = operation("W1005", "材料回填", MaterialBackActivity.class);
		ViewGroup rows = screen.findViewById(R.id.scan_relay_material_back);
		// A row's texts are the material name, the amount 0 and the unit.
		assertEquals(List.of("皮线光缆", "0", "米"), WoDetailActivityTest.texts(rows.getChildAt(0)));
		((EditText) rows.getChildAt(0).findViewById(R.id.device_num)).setText("20");
		((EditText) rows.getChildAt(1).findViewById(R.id.device_num)).setText("");
		save(screen);
		assertEquals("数量不能为非数值和空！", ShadowToast.getTextOfLatestToast());
		assertNull(used("W1005", "M01"));

		((EditText) rows.getChildAt(1).findViewById(R.id.device_num)).setText("3");
		save(screen);
		assertEquals("材料回填成功", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("20", used("W1005", "M01"));
		assertEquals("3", used("W1005", "M02"));
		assertNull(used("W1005", "M03"));
		// The order's done list gains material_backfill.
		assertTrue(Records.find("woDetails", "woNbr", "W1005").getJSONArray("done").contains("material_backfill"));
	}

	@Test
	public void backfillsMaterialsWithTheirTotalPrice() {
		MaterialTotalPriceActivity screen = operation("W1001", "材料回填", MaterialTotalPriceActivity.class);
		ViewGroup rows = screen.findViewById(R.id.shanxi_scan_relay_material_back);
		EditText total = screen.findViewById(R.id.shanxi_device_price_num);
		assertEquals(3, rows.getChildCount());
		// The total starts at 8.00 and is recomputed as amounts change, before any save: setting
		// the first row to 10 raises it to 23.00.
		assertEquals("8.00", total.getText().toString());
		((EditText) rows.getChildAt(0).findViewById(R.id.shanxi_device_num)).setText("10");
		assertEquals("23.00", total.getText().toString());
		((EditText) rows.getChildAt(2).findViewById(R.id.shanxi_device_num)).setText("1");
		// Deleting the third row after giving it 1 leaves the total at 23.00, so a removed row no
		// longer counts.
		rows.getChildAt(2).findViewById(R.id.shanxi_scan_delete).performClick();
		assertEquals("23.00", total.getText().toString());

		save(screen);
		assertEquals("材料回填成功，合计23.00元", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		assertEquals("10", used("W1001", "M01"));
		// M02 is saved at 2 without being edited, and M03 has no record after its row was deleted.
		assertEquals("2", used("W1001", "M02"));
		assertNull(used("W1001", "M03"));
	}

	@Test
	public void backfillsTheRate() {
		RateBackfillActivity screen = operation(WoDetailActivityTest.fromList("mos_home_wo_list", "王一"), "速率回填", RateBackfillActivity.class);
		EditText rate = screen.findViewById(R.id.rate_value);
		// The rate field starts with the current value, an empty value is refused, and the saved
		// value is stored under the order's soNbr.
		assertEquals("100M", rate.getText().toString());
		rate.setText("");
		save(screen);
		assertEquals("请输入属性值", ShadowToast.getTextOfLatestToast());
		rate.setText("200M");
		save(screen);
		assertEquals("速率回填成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		assertEquals("200M", Records.find("rateBackfills", "soNbr", "S1001").getString("specPrptyValue"));
	}

	@Test
	public void backfillsTheSurveyResultOfASurveyOrder() {
		// the survey order, found by its customer's name
		Intent found = WoQueryActivityTest.tapFirst(WoQueryActivityTest.search(WoQueryActivityTest.openQuery(), "孙八"));
		WoDetailActivity detail = Robolectric.buildActivity(WoDetailActivity.class, found).setup().get();
		settle();
		WoDetailActivityTest.clickButton(detail, "外勘回填");
		// The backfill button starts the survey screen for a result, and start checks where that
		// intent resolves.
		WoSurveyBackfillActivity screen = start(shadowOf(detail).getNextStartedActivityForResult().intent,
				WoSurveyBackfillActivity.class);
		assertTrue(WoDetailActivityTest.texts(screen.findViewById(R.id.lt_wo_survery_wonbr)).contains("W1011"));
		EditLabelText remarks = screen.findViewById(R.id.elt_wo_survey_remarks);
		assertEquals("楼道已布线", remarks.getValue());
		screen.findViewById(R.id.btn_backfill_result).performClick();
		// No result is chosen yet, so the button is refused.
		assertEquals("请选择外勘结果", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.select_item_wo_survey).performClick();
		ListView results = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		// The first result in the dialog list is stored as S01.
		results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
		remarks.setValue("楼道已布线，可装");
		screen.findViewById(R.id.btn_backfill_result).performClick();
		settle();
		assertEquals("外勘结果回填成功", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		JSONObject survey = Records.find("surveys", "woNbr", "W1011");
		assertEquals("S01", survey.getString("surveyResultId"));
		assertEquals("楼道已布线，可装", survey.getString("remarks"));
	}

	@Test
	public void backfillsTheOrdersProperties() {
		PropertyBackfillActivity screen = operation(WoDetailActivityTest.fromList("mos_home_wo_list", "王一"), "属性回填", PropertyBackfillActivity.class);
		ViewGroup rows = screen.findViewById(R.id.property_relay_content);
		assertEquals(List.of("终端类型", "光猫", "1"), WoDetailActivityTest.texts(rows.getChildAt(0)));
		save(screen);
		// Saving with the required broadband account empty is refused.
		assertEquals("宽带账号为必填，请填写!", ShadowToast.getTextOfLatestToast());

		rows.getChildAt(0).findViewById(R.id.prpty_value).performClick();
		AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 1 of the choice dialog sets the first property, whose chosen name is stored for
		// P101, while P102 keeps the typed text as its value.
		shadowOf(choices).clickOnItem(1);
		((EditText) rows.getChildAt(1).findViewById(R.id.prpty_value)).setText("ty0351123");
		save(screen);
		assertEquals("属性回填成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("路由器", Records.find("orderProperties", "soMainProdPrptyId", "P101").getString("specPrptyValueName"));
		assertEquals("ty0351123", Records.find("orderProperties", "soMainProdPrptyId", "P102").getString("specPrptyValue"));
	}

	@Test
	public void removesTheMachineOfARemovalOrderWithTheReason() {
		RemoveMachineActivity screen = operation(WoDetailActivityTest.fromList("mos_wo_remove", "赵一"), "拆机", RemoveMachineActivity.class);
		screen.findViewById(R.id.remove_machine_btnok).performClick();
		// A reason is required before the removal is sent.
		assertEquals("请输入拆机原因", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.remove_machine_edtreason)).setText("用户销户");
		screen.findViewById(R.id.remove_machine_btnok).performClick();
		settle();
		assertEquals("拆机完成", ShadowToast.getTextOfLatestToast());
		// The result intent carries wolist "yes", and the order's status becomes removed with the
		// reason kept.
		assertEquals("yes", shadowOf(screen).getResultIntent().getStringExtra("wolist"));
		JSONObject wo = Records.find("workOrders", "woNbr", "W1006");
		assertEquals("removed", wo.getString("woSts"));
		assertEquals("用户销户", wo.getString("removeReason"));
		// the order has left the removal orders' list
		assertEquals(0, WoHandleListActivityTest.shownList(WoHandleListActivityTest.open("mos_wo_remove")).getCount());
	}
}
