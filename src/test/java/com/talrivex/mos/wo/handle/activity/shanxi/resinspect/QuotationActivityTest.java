/*
 * Checks the quotation screen for extension order EXT001. The quote helper signs in and builds the
 * intent with the quoted total, the chosen service contents as a JSON string, and the products as
 * ItemExtendBean objects. The first test walks the discount flow: it picks a service and a
 * discount, verifies the holder's ID in a dialog, and applies the discount. It then saves and
 * checks the total and the per-service entries stored on the order. The second test checks that a
 * fractional unit price is shown and multiplied correctly.
 */
package com.talrivex.mos.wo.handle.activity.shanxi.resinspect;

import static com.talrivex.mos.wo.handle.activity.shanxi.resinspect.ResourceInspectionTest.click;
import static com.talrivex.mos.wo.handle.activity.shanxi.resinspect.ResourceInspectionTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.activity.WoDetailActivity;
import com.talrivex.mos.wo.handle.models.ItemExtendBean;
import com.talrivex.mos.wo.handle.models.Wo;
import com.talrivex.stub.server.Records;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class QuotationActivityTest extends MosTestCase {

	@Test
	public void quotesTheServicesTakesAnAuthenticatedDiscountAndSaves() {
		QuotationActivity quotation = quote("80",
				"[{\"serviceContentCode\":\"SC01\",\"totalPrice\":\"50\"},{\"serviceContentCode\":\"SC02\",\"totalPrice\":\"30\"}]",
				"[{serviceContentCode:'SC01',name:'室内布线',unitPrice:'25',unitId:'米',chargingCoefficient:'1',amount:'2'},"
				+ "{serviceContentCode:'SC02',name:'路由器安装',unitPrice:'30',unitId:'台',chargingCoefficient:'1',amount:'1'}]");
		ListView items = quotation.findViewById(R.id.quotaionListView);
		// Row cells in order are name, unit price with unit, charging coefficient, amount and
		// total, so 25 × 1 × 2 gives 50.0.
		assertEquals(java.util.List.of("室内布线", "25元/米", "1", "2", "50.0"), texts(items.getAdapter().getView(0, null, items)));
		ListView discounts = quotation.findViewById(R.id.lst_discount);
		// Until a discount is chosen, the discount column shows the prompt text.
		assertEquals(java.util.List.of("室内布线", "请选择"), texts(discounts.getAdapter().getView(0, null, discounts)));

		// a discount needs the holder's ID: a wrong one is refused, the holder's passes
		click(discounts, "室内布线");
		// Picking the service fills the discount list. Picking a discount there opens the ID check
		// dialog, which is fetched as the latest dialog.
		click((ListView) quotation.findViewById(R.id.lst_discount_item), "老年人优惠");
		Dialog check = ShadowDialog.getLatestDialog();
		((EditText) check.findViewById(R.id.tv_idcard)).setText("140105194501019999");
		check.findViewById(R.id.btn_check).performClick();
		settle();
		assertEquals("身份验证未通过", ShadowToast.getTextOfLatestToast());
		((EditText) check.findViewById(R.id.tv_idcard)).setText("140105194501011234");
		check.findViewById(R.id.btn_check).performClick();
		settle();
		assertEquals("验证通过", ShadowToast.getTextOfLatestToast());
		// Once the check has passed, the discount button applies the discount, and the service's
		// discount cell then reads -20.
		quotation.findViewById(R.id.btn_discount).performClick();
		settle();
		assertEquals(View.VISIBLE, quotation.findViewById(R.id.layout_discount).getVisibility());
		assertEquals(java.util.List.of("室内布线", "-20"), texts(discounts.getAdapter().getView(0, null, discounts)));
		// The total falls from 80 to 60.0: the first service's 50 less the 20 discount is 30, plus
		// the second service's 30.
		assertEquals("60.0", ((TextView) quotation.findViewById(R.id.quotationprice)).getText().toString());

		quotation.findViewById(R.id.quotation_ok_btn).performClick();
		settle();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		JSONObject order = Records.find("extendOrders", "extSoNbr", "EXT001");
		assertEquals("60.0", order.getString("totalPrice"));
		JSONArray saved = order.getJSONArray("serviceContents");
		// The discounted service is saved with its discount type and its 30.0 price. The second
		// service is saved with count 0.
		assertEquals("old_age", saved.getJSONObject(0).getString("entry_type"));
		assertEquals("30.0", saved.getJSONObject(0).getString("totalPrice"));
		assertEquals("0", saved.getJSONObject(1).getString("count"));
		assertTrue(quotation.isFinishing());
		// After saving, the screen finishes and starts the work order detail screen.
		assertEquals(WoDetailActivity.class.getName(), shadowOf(quotation).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void quotesAServicePricedInFractionsOfAYuan() {
		QuotationActivity quotation = quote("25", "[{\"serviceContentCode\":\"SC01\",\"totalPrice\":\"25\"}]",
				"[{serviceContentCode:'SC01',name:'室内布线',unitPrice:'12.5',unitId:'米',chargingCoefficient:'1',amount:'2'}]");
		ListView items = quotation.findViewById(R.id.quotaionListView);
		// 12.5 × 1 × 2 gives 25.0, so the unit price keeps its fraction in both the price cell and
		// the total.
		assertEquals(java.util.List.of("室内布线", "12.5元/米", "1", "2", "25.0"), texts(items.getAdapter().getView(0, null, items)));
	}

	/** Signed in, the quotation of EXT001 opens with the total, the services and the products given */
	private QuotationActivity quote(String allPrice, String serviceContents, String products) {
		signIn("zhangsan", "Abc@1234");
		Wo wo = new Wo();
		wo.setExtSoNbr("EXT001");
		wo.setSoNbr("WO20240001");
		wo.setAreaId("35101");
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), QuotationActivity.class);
		intent.putExtra("woInfo", wo);
		intent.putExtra("allPrice", allPrice);
		intent.putExtra("serviceContents", serviceContents);
		// Wrapping the list in an ArrayList makes putExtra pick its Serializable overload, which a
		// plain List type would not match.
		intent.putExtra("productListStr", new ArrayList<>(JSON.parseArray(products, ItemExtendBean.class)));
		QuotationActivity quotation = Robolectric.buildActivity(QuotationActivity.class, intent).setup().get();
		settle();
		return quotation;
	}
}
