/*
 * Collects a return-visit checklist: four yes/no question pairs and a four-level satisfaction
 * rating, each kept to a single choice by click listeners. onCreateView reads prodId first,
 * because initView uses it to pick the first question's wording; registerListener then wires the
 * boxes. Each listener keeps one answer string up to date: "Y" or "N", one of "V", "S", "C" or
 * "P", or empty when its box is unchecked. getResultCheck reads only those strings, so it reflects
 * clicks, not box states restored in any other way. It returns a JSON string naming either the
 * first missing answer or all the answers.
 */
package com.talrivex.mos.wo.handle.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.util.StringUtil;
import com.talrivex.mos.wo.R;

public class CompletedCheckMidlandFragment extends Fragment {
	private CheckBox yes1, yes2, yes3, yes4;
	private CheckBox no1, no2, no3, no4;
	private CheckBox very_satisfaction, satisfaction, common, poor;
	/**
	 * Answer codes written only by the click listeners. Each is null until its group is first
	 * clicked and empty once its box is unchecked, and getResultCheck tests both cases with
	 * StringUtil.isBlank.
	 */
	private String isFinished, isReserseInTime, isExplanation, isVisiInTime,
			isSatisfaction;// 判断用户确认是否完成装移机/修障工作
	private TextView firstQuestTx;
	/**
	 * Product code from the arguments. The value "YSFW" switches the first question and its
	 * missing-answer prompt to the extension-work wording; any other value or null uses the
	 * installation/repair wording.
	 */
	private String prodId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without arguments prodId stays null and the default wording is shown.
		Bundle b = getArguments();
		if (b != null)
			prodId = b.getString("prodId");
		View view = inflater.inflate(R.layout.completed_check_midland_fragment,
				container, false);
		initView(view);
		registerListener();
		return view;
	}

	public void initView(View view) {
		firstQuestTx = (TextView) view.findViewById(R.id.return_visit_question1);
		if (prodId != null && "YSFW".equals(prodId)) {
			firstQuestTx.setText("用户确认是否完成了本次延伸工作？");
		} else {
			firstQuestTx.setText("用户确认是否完成了本次装机（修障）工作？");
		}
		yes1 = (CheckBox) view.findViewById(R.id.yes1);
		yes2 = (CheckBox) view.findViewById(R.id.yes2);
		yes3 = (CheckBox) view.findViewById(R.id.yes3);
		yes4 = (CheckBox) view.findViewById(R.id.yes4);
		no1 = (CheckBox) view.findViewById(R.id.no1);
		no2 = (CheckBox) view.findViewById(R.id.no2);
		no3 = (CheckBox) view.findViewById(R.id.no3);
		no4 = (CheckBox) view.findViewById(R.id.no4);
		very_satisfaction = (CheckBox) view
				.findViewById(R.id.very_satisfaction);
		satisfaction = (CheckBox) view.findViewById(R.id.satisfaction);
		common = (CheckBox) view.findViewById(R.id.common);
		poor = (CheckBox) view.findViewById(R.id.poor);
	}

	/**
	 * Must run after initView, since every listener dereferences the check box fields that
	 * initView assigns.
	 */
	protected void registerListener() {
		// Each yes box first clears its paired no box, so a pair never has both boxes checked. It
		// then records "Y", or empty if the click just unchecked it. The no listeners mirror this
		// with "N".
		yes1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (no1.isChecked()) {
					no1.setChecked(false);
				}
				if (!yes1.isChecked()) {
					isFinished = "";
				} else {
					isFinished = "Y";
				}
			}
		});
		yes2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (no2.isChecked()) {
					no2.setChecked(false);
				}
				if (!yes2.isChecked()) {
					isReserseInTime = "";
				} else {
					isReserseInTime = "Y";
				}
			}
		});
		// The third pair feeds isVisiInTime and the fourth feeds isExplanation, matching the order
		// in which getResultCheck checks them.
		yes3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (no3.isChecked()) {
					no3.setChecked(false);
				}
				if (!yes3.isChecked()) {
					isVisiInTime = "";
				} else {
					isVisiInTime = "Y";
				}
			}
		});
		yes4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (no4.isChecked()) {
					no4.setChecked(false);
				}
				if (!yes4.isChecked()) {
					isExplanation = "";
				} else {
					isExplanation = "Y";
				}
			}
		});
		// 判断no
		no1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (yes1.isChecked()) {
					yes1.setChecked(false);
				}
				if (!no1.isChecked()) {
					isFinished = "";
				} else {
					isFinished = "N";
				}
			}
		});
		no2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (yes2.isChecked()) {
					yes2.setChecked(false);
				}
				if (!no2.isChecked()) {
					isReserseInTime = "";
				} else {
					isReserseInTime = "N";
				}
			}
		});
		no3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (yes3.isChecked()) {
					yes3.setChecked(false);
				}
				if (!no3.isChecked()) {
					isVisiInTime = "";
				} else {
					isVisiInTime = "N";
				}
			}
		});
		no4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (yes4.isChecked()) {
					yes4.setChecked(false);
				}
				if (!no4.isChecked()) {
					isExplanation = "";
				} else {
					isExplanation = "N";
				}
			}
		});
		// isSatisfaction
		very_satisfaction.setOnClickListener(new View.OnClickListener() {
			// The four rating boxes act as a radio group. Each clears the other three, then
			// records its own code, or empty when the click unchecked it.
			@Override
			public void onClick(View v) {
				if (satisfaction.isChecked()) {
					satisfaction.setChecked(false);
				}
				if (common.isChecked()) {
					common.setChecked(false);
				}
				if (poor.isChecked()) {
					poor.setChecked(false);
				}
				if (!very_satisfaction.isChecked()) {
					isSatisfaction = "";
				} else {
					isSatisfaction = "V";
				}
			}
		});
		satisfaction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (very_satisfaction.isChecked()) {
					very_satisfaction.setChecked(false);
				}
				if (common.isChecked()) {
					common.setChecked(false);
				}
				if (poor.isChecked()) {
					poor.setChecked(false);
				}
				if (!satisfaction.isChecked()) {
					isSatisfaction = "";
				} else {
					isSatisfaction = "S";
				}
			}
		});
		common.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (very_satisfaction.isChecked()) {
					very_satisfaction.setChecked(false);
				}
				if (satisfaction.isChecked()) {
					satisfaction.setChecked(false);
				}
				if (poor.isChecked()) {
					poor.setChecked(false);
				}
				if (!common.isChecked()) {
					isSatisfaction = "";
				} else {
					isSatisfaction = "C";
				}
			}
		});
		poor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (very_satisfaction.isChecked()) {
					very_satisfaction.setChecked(false);
				}
				if (satisfaction.isChecked()) {
					satisfaction.setChecked(false);
				}
				if (common.isChecked()) {
					common.setChecked(false);
				}
				if (!poor.isChecked()) {
					isSatisfaction = "";
				} else {
					isSatisfaction = "P";
				}
			}
		});
	}

	/**
	 * Checks the answers in a fixed order and stops at the first gap, returning resCode "N" with
	 * that question's prompt as resMsg. Only when every check passes does it return resCode "Y"
	 * with contentJson holding all five codes.
	 */
	public String getResultCheck() {
		JSONObject resultThreeLastObject = new JSONObject();
		String resultVisitcheck;
		if (StringUtil.isBlank(isFinished)) {
			resultThreeLastObject.put("resCode", "N");
			if (prodId != null && "YSFW".equals(prodId)) {
				resultThreeLastObject.put("resMsg", "请选择是否完成了本次延伸工作？");
			} else {
				resultThreeLastObject.put("resMsg", "请选择是否完成了本次装机（修障）工作");
			}
			resultVisitcheck = resultThreeLastObject.toString();
		} else if (StringUtil.isBlank(isReserseInTime)) {
			resultThreeLastObject.put("resCode", "N");
			resultThreeLastObject.put("resMsg", "请选择是否在规定时间内与客户进行预约");
			resultVisitcheck = resultThreeLastObject.toString();
		} else if (StringUtil.isBlank(isVisiInTime)) {
			resultThreeLastObject.put("resCode", "N");
			resultThreeLastObject.put("resMsg", "请选择是否按照与客户约定的时间进行上门服务的");
			resultVisitcheck = resultThreeLastObject.toString();
		} else if (isVisiInTime == "N" && StringUtil.isBlank(isExplanation)) {
			resultThreeLastObject.put("resCode", "N");
			resultThreeLastObject.put("resMsg", "请选择是否与客户进行了解释");
			resultVisitcheck = resultThreeLastObject.toString();
		} else if (StringUtil.isBlank(isSatisfaction)) {
			resultThreeLastObject.put("resCode", "N");
			resultThreeLastObject.put("resMsg", "请客户对本次工作服务情况作出评价");
			resultVisitcheck = resultThreeLastObject.toString();
		} else {
			JSONObject objetoOK = new JSONObject();
			objetoOK.put("isFinished", isFinished);
			objetoOK.put("isReserseInTime", isReserseInTime);
			// The output key is spelled isVisitInTime, unlike the field name.
			objetoOK.put("isVisitInTime", isVisiInTime);
			objetoOK.put("isExplanation", isExplanation);
			objetoOK.put("isSatisfaction", isSatisfaction);
			resultThreeLastObject.put("resCode", "Y");
			resultThreeLastObject.put("contentJson", objetoOK);
			resultVisitcheck = resultThreeLastObject.toString();
		}
		return resultVisitcheck;
	}

}
