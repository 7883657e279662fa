/*
 * Shows the "more" menu for one work order as a grid and decides what a tap does. getData reads
 * the order, the menu list and the checkout rules from the intent extras. The steps run in a fixed
 * order: getData must fill menuList and checkoutJson before updateUI passes them to the adapter,
 * and initView must find gridView before updateUI and registerListener use it. A tap can show a
 * toast, call the customer through WoDetailActivity, or start a screen whose intent action is a
 * menu code. Only the first checkout rule is read, and the tap does nothing when there are no
 * rules.
 */
package com.talrivex.mos.wo.handle.activity.shanxi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.activity.WoDetailActivity;
import com.talrivex.mos.wo.handle.adapter.MoreBtenPopGridviewAdapter;
import com.talrivex.mos.wo.handle.models.Wo;
import com.talrivex.mos.wo.handle.models.WoDetailCheckoutMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义详情更多页
 */
public class WoDetailMoreBtnActivity extends BaseActivity {
	/**
	 * The grid's positions match menuList's indices, because the same list is handed to the
	 * adapter and read by the click handler.
	 */
	private GridView gridView;
	private MoreBtenPopGridviewAdapter adapter;
	private JSONArray checkoutJson;
	private List menuList;
	private Wo wo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wo_detail_more_popwindow);
		getData();
		initView();
		updateUI();
		registerListener();
	}
	
	protected void initView() {
		gridView = (GridView) findViewById(R.id.more_btn_gridview);
	}
	
	/**
     * 初始化更多按钮的数据
     */
    private void getData() {
    	Intent intent = getIntent();
    	Bundle bundle = intent.getExtras();
    	// Expects the extras "woInfo" (a serialized Wo), "menuList" and "checkoutJson" (both JSON
    	// array strings).
    	wo = (Wo) bundle.getSerializable("woInfo");
		String menuListStr = bundle.getString("menuList");
		JSONArray jsonArray = JSON.parseArray(menuListStr);
		String checkOutStr = bundle.getString("checkoutJson");
		checkoutJson = JSON.parseArray(checkOutStr);
		menuList = new ArrayList();
		// Each menu entry is copied into its own list in order, so grid position i always refers
		// to element i of the parsed array.
		for (int i = 0; i < jsonArray.size(); i++) {
			JSONObject json = jsonArray.getJSONObject(i);
			menuList.add(json);
		}
    	
    }
    
    protected void registerListener() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
					// Each menu entry is expected to carry "code" and "name". Only the code takes
					// part in the decisions below.
					JSONObject json = (JSONObject) menuList.get(position);
					String currentMunCode = json.getString("code");
					String currrntMenuName = json.getString("name");
					// If there is no checkout configuration, the tap has no effect at all.
					if (checkoutJson != null && checkoutJson.size() > 0) {
						// 仅校验第一条配置
						int i = 0;
						if (i < checkoutJson.size()) {
							JSONObject checkObj = checkoutJson
									.getJSONObject(i);
							String checkCode = checkObj.getString("menuCode");
							String menuName = checkObj.getString("menuName");

							// 回单校验
							JSONArray checkoutJsonArray = checkObj
									.getJSONArray("backOrderCheck");
							// The clicked menu is the configured one. With messageType "Y", every
							// backOrderCheck entry must have isFinish "Y". Each unfinished entry shows
							// its own toast, so several can appear in a row, and none of them opens a
							// screen.
							if (currentMunCode.equals(checkCode)) {
								if (checkoutJsonArray != null) {
									String messageType = checkObj.getString("messageType");
									// In this branch only messageType "Y" or "N" leads anywhere.
									// Any other value makes the tap do nothing.
									if (messageType.equals("Y") || "N".equals(messageType)) {
										boolean flag = true;
										// The loop condition includes the messageType test. For
										// "N" the body never runs and flag stays true, so the
										// backOrderCheck entries are ignored.
										for (int j = 0; "Y".equals(messageType) && j < checkoutJsonArray
												.size(); j++) {
											WoDetailCheckoutMenu woDetailCheckoutMenu = WoDetailCheckoutMenu
													.parse(checkoutJsonArray
															.getJSONObject(j));
											if (!"Y".equals(woDetailCheckoutMenu
													.getIsFinish())) {
												Toast.makeText(
														WoDetailMoreBtnActivity
																.this,
														"请先进行"
																+ woDetailCheckoutMenu
																		.getMenuName()
																+ "!",
														Toast.LENGTH_SHORT).show();
												flag = false;
											}
										}

										// 回单校验已完成
										if (flag == true) {
											String resDesp = "已完成:";
											// For "N" the tap only informs the user. It shows
											// msgInfo when that is non-empty, and otherwise the
											// fixed prefix followed by menuName.
											if ("N".equals(messageType)) {
												if (!TextUtils
														.isEmpty(checkObj
																.getString("msgInfo"))) {
													resDesp = checkObj.getString("msgInfo");
													Toast.makeText(WoDetailMoreBtnActivity.this, resDesp, Toast.LENGTH_SHORT).show();
												} else {
													resDesp = "此工单无需做:";
													Toast.makeText(WoDetailMoreBtnActivity.this, resDesp+checkObj.getString("menuName"), Toast.LENGTH_SHORT).show();
												}
											}  else {
												// canRepeat "N" together with isFinish "Y" on the
												// rule itself marks a step that is already done and
												// cannot be repeated, so only a toast is shown.
												if ("N".equals(checkObj.getString("canRepeat")) && "Y".equals(checkObj.getString("isFinish"))) {
													Toast.makeText(WoDetailMoreBtnActivity.this, resDesp + checkObj.getString("menuName"), Toast.LENGTH_SHORT).show();
												} else if ("sx_detail_call".equals(currentMunCode)) {
													WoDetailActivity.callCustomer(WoDetailMoreBtnActivity.this, wo);
												} else {
													// The rule's menuCode is used as the intent action.
													// Here it equals the clicked code, and the order
													// travels along as "woInfo".
													Intent intent = new Intent(checkObj.getString("menuCode")); // 跳转到相应界面
													Bundle bundle = new Bundle();
													bundle.putSerializable("woInfo", wo);
													intent.putExtras(bundle);
													startActivityForResult(intent, 0);
												}
											}
										}
									}
								}
							} else {
								// The clicked menu is not the configured one. The first rule's
								// messageType, canRepeat and isFinish still decide the outcome,
								// but backOrderCheck is not consulted. Unlike the branch above,
								// any messageType other than "N", including a missing one, falls
								// through to the launch logic.
								String messageType = checkObj.getString("messageType");
								String resDesp = "已完成:";
								if ("N".equals(messageType)) {
									if (!TextUtils.isEmpty(checkObj.getString("msgInfo"))) {
										resDesp = checkObj.getString("msgInfo");
										Toast.makeText(
												WoDetailMoreBtnActivity.this,
												resDesp,
												Toast.LENGTH_SHORT).show();
									} else {
										resDesp = "此工单无需做:";
										Toast.makeText(
												WoDetailMoreBtnActivity.this,
												resDesp + checkObj.getString("menuName"),
												Toast.LENGTH_SHORT).show();
									}
								} else {
									if ("N".equals(checkObj
											.getString("canRepeat")) && "Y".equals(checkObj.getString("isFinish"))) {
										Toast.makeText(
												WoDetailMoreBtnActivity.this,
												resDesp + checkObj.getString("menuName"),
												Toast.LENGTH_SHORT).show();
									} else if ("sx_detail_call".equals(currentMunCode)) {
										WoDetailActivity.callCustomer(WoDetailMoreBtnActivity.this, wo);
									} else {
										// This branch launches the clicked menu's own code, not
										// the rule's menuCode.
										Intent intent = new Intent(
												currentMunCode); // 跳转到相应界面
										Bundle bundle = new Bundle();
										bundle.putSerializable("woInfo", wo);
										intent.putExtras(bundle);
										startActivityForResult(intent, 0);
									}
								}
							}
						}
					}
			}
		});
	}

	private void updateUI() {
		// The adapter receives checkoutJson as well as menuList, so how it draws each cell may
		// depend on the rules.
		adapter = new MoreBtenPopGridviewAdapter(this, menuList, checkoutJson);
		gridView.setAdapter(adapter);
	}

}
