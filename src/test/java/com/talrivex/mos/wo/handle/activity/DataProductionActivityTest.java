package com.talrivex.mos.wo.handle.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DataProductionActivityTest extends MosTestCase {

	@Test
	public void showsTheStepsOfTheOrdersDataProduction() {
		signIn("zhangsan", "Abc@1234");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataProductionActivity.class);
		intent.putExtra("extSoNbr", "EXT1001");
		DataProductionActivity screen = Robolectric.buildActivity(DataProductionActivity.class, intent).setup().get();
		settle();

		ListView steps = screen.findViewById(R.id.data_listview);
		assertEquals(2, steps.getAdapter().getCount());
		View second = steps.getAdapter().getView(1, null, steps);
		assertEquals("OLT数据配置", text(second, R.id.data_name));
		assertEquals("2024-01-01 ", text(second, R.id.data_createdate));
		assertEquals("09:40:00", text(second, R.id.data_createdate_time));
		assertEquals("正在处理", text(second, R.id.data_runsts));
		assertEquals("失败滞留", text(second, R.id.data_busists));
		assertEquals(Color.parseColor("#ff0000"), ((TextView) second.findViewById(R.id.data_busists)).getCurrentTextColor());
		assertEquals("正向", text(second, R.id.data_dealFlag));
		ListView orders = second.findViewById(R.id.data_order_list);
		assertEquals(2, orders.getAdapter().getCount());
		assertEquals("失败等待处理", text(orders.getAdapter().getView(0, null, orders), R.id.data_order_sts));
		assertEquals("等待派发", text(orders.getAdapter().getView(1, null, orders), R.id.data_order_sts));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
