/*
 * Binds a list of Wo work orders to ListView rows, reusing each inflated row through a ViewHolder
 * stored as the view's tag. getView picks the icon, header background and labels from the product
 * id and act type, formats epoch-millisecond timestamps with the shared sdf field, then sets VIP
 * stars, badges, step code and the optional checkbox. Checkbox state lives in a static map keyed
 * by row position, so all instances share it; the constructor fills it for the initial rows and
 * notifyDataSetChanged extends it for appended rows. isShowCheckBox and woType are set by callers
 * and are read on the next getView.
 */
package com.talrivex.mos.wo.handle.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.talrivex.framework.util.StringUtil;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.common.view.AlwaysMarqueeTextView;
import com.talrivex.mos.wo.handle.models.Wo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class WoHandleListViewAdapter extends BaseAdapter {
	private Context context = null;
	/**
	 * Read directly by getCount and getView, so callers may append orders to it and then call
	 * notifyDataSetChanged to extend the selection map and redraw.
	 */
	public List<Wo> list;
	// 用来控制CheckBox的选中状况
	private static HashMap<Integer, Boolean> isSelected;
	private boolean isShowCheckBox = false;
	/**
	 * Written by the checkbox click handler: true after a row is unchecked, false after it is
	 * checked.
	 */
	private boolean isSelect = false;
	//当前工单类型
	private int woType;

	public WoHandleListViewAdapter(Context ctx, List<Wo> lists) {
		context = ctx;
		list = lists;
		// Replaces the shared map, so selections made through a previously built adapter are
		// dropped.
		isSelected = new HashMap<Integer, Boolean>();
		// 初始化数据
		for (int i = 0; i < lists.size(); i++) {
			// One false entry per initial row; getView unboxes these values, so every shown
			// position needs an entry.
			getIsSelected().put(i, false);
		}
	}

	/**
	 * 加载更多后新加的行未选中
	 */
	@Override
	public void notifyDataSetChanged() {
		// Starts at the current map size so existing selections keep their values. For example, a
		// map with 10 entries and a list grown to 20 gets false for positions 10 to 19. This
		// relies on keys being contiguous from 0, and no entries are removed if the list shrinks.
		for (int i = isSelected.size(); i < list.size(); i++) {
			isSelected.put(i, false);
		}
		// Runs after the map is extended so the redraw's getView calls find an entry for every new
		// position.
		super.notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the boxed position, not the Wo; callers that need the order read list.get(position).
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds or reuses a row and then resets every view from the order at position. Because rows
	 * are recycled, each view is set on every call, whether shown or hidden, so nothing from the
	 * previous order remains on the reused row.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and caches the child views only for a new row; a recycled row brings its holder
		// back through the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_content_with_menu, null);
			holder = new ViewHolder();

			// 初始化组件
			holder.actType = (ImageView) convertView
					.findViewById(R.id.acttype_image);
			holder.specialIdentity = (TextView) convertView
					.findViewById(R.id.wo_handle_list_item_specialIdentity);
			holder.accNumText = (TextView) convertView
					.findViewById(R.id.wo_handle_list_item_acc_num);
			holder.busiNameText = (TextView) convertView
					.findViewById(R.id.wo_handle_list_item_busi_name);
			holder.distributeway = (TextView) convertView
					.findViewById(R.id.wo_handle_list_item_distributeway);
			holder.resSystemNameTv = (TextView) convertView
					.findViewById(R.id.wo_handle_list_item_resystemsname);
			holder.custAddrText = (TextView) convertView
					.findViewById(R.id.wo_handle_list_item_cust_addr);
			holder.resSystemNameTv = (TextView) convertView
					.findViewById(R.id.wo_handle_list_item_resystemsname);
			holder.custNameText = (AlwaysMarqueeTextView) convertView
					.findViewById(R.id.wo_handle_list_item_cust_name);
			// Marks the name view selected, the state a TextView marquee needs in order to scroll.
			holder.custNameText.setSelected(true);

			holder.warnText = (TextView) convertView
					.findViewById(R.id.wo_handle_list_warn_text);
			holder.warnTime = (TextView) convertView
					.findViewById(R.id.wo_handle_list_warn_time);
			holder.yuyuetimeText = (TextView) convertView
					.findViewById(R.id.wo_handle_list_item_yuyue_time);
			holder.asgnTime = (TextView) convertView
					.findViewById(R.id.wo_handle_list_item_asgn_time);

			holder.faultReasonTitle = (TextView) convertView
					.findViewById(R.id.fault_reason_title);
			holder.linearLayout = (LinearLayout) convertView
					.findViewById(R.id.wo_handle_list_item_yuyue_linear);
			holder.asgnLinear = (LinearLayout) convertView
					.findViewById(R.id.wo_handle_list_item_asgn_linear);
			holder.applLinear = (LinearLayout) convertView
					.findViewById(R.id.wo_handle_list_item_appl_linear);
			holder.vipLinear =  (LinearLayout)convertView
					.findViewById(R.id.wo_handle_list_item_vip_level);
			holder.applTime = (TextView) convertView
					.findViewById(R.id.wo_handle_list_item_appl_time);
			holder.vipLevelNameText = (TextView)convertView
					.findViewById(R.id.tv_vip_level);
							
			holder.faultReasonLinear = (LinearLayout) convertView
					.findViewById(R.id.wo_handle_list_item_fault_reason_name);
			holder.faultReasonName = (TextView) convertView
					.findViewById(R.id.wo_handle_list_item_reason_name);
			holder.resSystemName = (TextView) convertView
					.findViewById(R.id.wo_handle_list_item_reason_from);
			holder.pressFlag = (TextView) convertView
					.findViewById(R.id.wo_handle_list_item_press_flag);
			holder.redoFlag = (TextView) convertView
					.findViewById(R.id.wo_handle_list_item_redo_flag);
			holder.stepCodeLinear = (LinearLayout) convertView
					.findViewById(R.id.wo_handle_list_item_stepcode_layout);
			holder.stepName = (TextView) convertView
					.findViewById(R.id.wo_handle_list_item_step_name);
			holder.stepCode = (TextView) convertView
					.findViewById(R.id.wo_handle_list_item_step_code);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.is_select_checkbox);
			holder.item_top_bg = (RelativeLayout) convertView
					.findViewById(R.id.layout);
			holder.list_view_content = (RelativeLayout) convertView
					.findViewById(R.id.list_view_content);
			
			//体验单标识
			holder.experienceFlag = (ImageView) convertView
					.findViewById(R.id.wo_handle_list_item_experience_flag);

			// Stores the holder so later calls with this row as convertView skip all findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// ACT_TYPE
		//1.云视业务
		if (list.get(position).getProdId()!=null&&!StringUtil.isBlank(list.get(position).getProdId())&&list.get(position).getProdId().equals("YSFW")){
			holder.actType.setImageDrawable(context.getResources().getDrawable(R.drawable.extend_photo));
			holder.item_top_bg.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.wo_handle_list_item_top_bg_green));
			holder.specialIdentity.setVisibility(View.GONE);
			holder.faultReasonTitle.setText("障碍类别：");
		}else{
			if (list.get(position).getActType() != null
					&& !StringUtil.isBlank(list.get(position).getActType()
							.toString())
							&& list.get(position).getActType().equals("A")) {
				// 集团A类工单的展示
				if(list.get(position).getGroupRelId()!=null&&!StringUtil.isBlank(list.get(position).getGroupRelId().toString())){
					holder.actType.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.zhuang_demand_phone));
					holder.item_top_bg
					.setBackgroundDrawable(context.getResources()
							.getDrawable(
									R.drawable.wo_handle_list_item_top_bg_demand));
					holder.specialIdentity.setVisibility(View.GONE);
					holder.faultReasonTitle.setText("障碍类别：");
				}else{
					holder.actType.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.install_photo));
					holder.item_top_bg
					.setBackgroundDrawable(context.getResources()
							.getDrawable(
									R.drawable.wo_handle_list_item_top_bg_red));
					holder.specialIdentity.setVisibility(View.GONE);
					holder.faultReasonTitle.setText("障碍类别：");
				}
			} else if (list.get(position).getActType() != null					
					&& !StringUtil.isBlank(list.get(position).getActType()
							.toString())
							&& list.get(position).getActType().equals("R")) {
				holder.actType.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.remove_photo));
				holder.item_top_bg
				.setBackgroundDrawable(context.getResources()
						.getDrawable(
								R.drawable.wo_handle_list_item_top_bg_pueple));
				holder.specialIdentity.setVisibility(View.GONE);
				holder.faultReasonTitle.setText("障碍类别：");
			} else if (list.get(position).getActType() != null							
							&& !StringUtil.isBlank(list.get(position).getActType()
									.toString())
									&& list.get(position).getActType().equals("M")) {
				// Type "M" is one of the two types that may show specialIdentity; it is hidden
				// again below when the value is null or empty.
				holder.actType.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.repair_photo));
				holder.item_top_bg
						.setBackgroundDrawable(context.getResources()
								.getDrawable(
										R.drawable.wo_handle_list_item_top_bg_blue));
				holder.specialIdentity.setVisibility(View.VISIBLE);
				holder.faultReasonTitle.setText("障碍类别：");
				if(list.get(position).getSpecialIdentity()!=null&&!"".equals(list.get(position).getSpecialIdentity())){
					holder.specialIdentity.setText(list.get(position).getSpecialIdentity());
				}else{
					holder.specialIdentity.setVisibility(View.GONE);
				}
			} else if (list.get(position).getActType() != null					
					&& !StringUtil.isBlank(list.get(position).getActType()
							.toString())
							&& list.get(position).getActType().equals("G")) {
				holder.actType.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.change_photo));
				holder.item_top_bg
				.setBackgroundDrawable(context.getResources()
						.getDrawable(
								R.drawable.wo_handle_list_item_top_bg_mei));
				holder.specialIdentity.setVisibility(View.GONE);
				holder.faultReasonTitle.setText("障碍类别：");
			} else if (list.get(position).getActType() != null
					&& !StringUtil.isBlank(list.get(position).getActType()
							.toString())
							&& list.get(position).getActType().equals("C")) {
				holder.actType.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.ren_photo));
				holder.item_top_bg
				.setBackgroundDrawable(context.getResources()
						.getDrawable(
								R.drawable.wo_handle_list_item_top_bg_purple));
				// Type "C" is the only branch that changes the fault title to a different label
				// than the other types use.
				holder.specialIdentity.setVisibility(View.VISIBLE);
				holder.faultReasonTitle.setText("投诉原因：");
				if(list.get(position).getSpecialIdentity()!=null&&!"".equals(list.get(position).getSpecialIdentity())){
					holder.specialIdentity.setText(list.get(position).getSpecialIdentity());
				}else{
					holder.specialIdentity.setVisibility(View.GONE);
				}
			} 		
		}
		
		// A zero timestamp means no date, which leaves the formatted text empty.
		long warnTimeLong = list.get(position).getAlarmDate();

		String warnTime = "";
		if (warnTimeLong != 0l) {
			Date dt = new Date(warnTimeLong);
			// Formats with the yyyy-MM-dd HH:mm:ss pattern in the default time zone of the JVM.
			warnTime = sdf.format(dt);
		}

		long prewarnTimeLong = list.get(position).getPreAlarmDate();
		String prewarnTime = "";
		if (prewarnTimeLong != 0l) {
			Date dt = new Date(prewarnTimeLong);
			prewarnTime = sdf.format(dt);
		}
		
		//体验单展示
		if("体验单".equals(list.get(position).getExperienceFlag())){
			holder.experienceFlag.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the badge's space in the layout, unlike GONE.
			holder.experienceFlag.setVisibility(View.INVISIBLE);
		}
		
		
		// 1.告警(红色) 2.预警(绿色)
		String alarmSts = list.get(position).getAlarmSts();
		
		// "A" shows the alarm time in red with its label, "P" the pre-alarm time in green, and "N"
		// the pre-alarm time in dark grey without a label. Any other value, null included, hides
		// the label and clears the time.
		if ("A".equals(alarmSts)) {
			holder.warnText.setVisibility(View.VISIBLE);
			holder.warnText.setText("告警");
			holder.warnText.setBackgroundColor(Color.RED);
			holder.warnTime.setText(warnTime);
			holder.warnTime.setTextColor(Color.RED);

		} else if ("P".equals(alarmSts)) {
			holder.warnText.setVisibility(View.VISIBLE);
			holder.warnText.setText("预警");
			holder.warnText.setBackgroundColor(Color.GREEN);
			holder.warnTime.setText(prewarnTime);
			holder.warnTime.setTextColor(Color.GREEN);

		} else if ("N".equals(alarmSts)){
			holder.warnText.setVisibility(View.GONE);
			holder.warnTime.setText(prewarnTime);
			holder.warnTime.setTextColor(Color.parseColor("#3d3d3d"));

		} else {
			holder.warnText.setVisibility(View.GONE);
			holder.warnTime.setText("");
		}
		
		// 集团A类工单的展示
		if (list.get(position).getProdId()!=null&&!StringUtil.isBlank(list.get(position).getProdId())&&list.get(position).getProdId().equals("YSFW")){
			holder.custNameText.setText(list.get(position).getCustName()+" "+list.get(position).getContactInfo());
			holder.accNumText.setText(list.get(position).getAccNbr());
		}else{
			// For group orders accNbr holds a JSON array of numbers. One element shows alone, or
			// empty if it is null; two or more show the first two joined, so ["a","b","c"] becomes
			// "a,b"; an empty array shows the raw accNbr string.
			if (list.get(position).getGroupRelId() != null
					&& !StringUtil.isBlank(list.get(position).getGroupRelId().toString())) {
				String accNbrDemand = list.get(position).getAccNbr();
				JSONArray accNbrDemandArr=JSON.parseArray(accNbrDemand);
				holder.custNameText.setText(list.get(position).getCustName());
				// Debug log of the parsed array size.
				Log.d("a--===", accNbrDemandArr.size()+"");
				if(accNbrDemandArr.size()==1){
					if(accNbrDemandArr.get(0)==null){
						holder.accNumText.setText("");
					}else{
						holder.accNumText.setText(accNbrDemandArr.get(0).toString());
					}
				}else if(accNbrDemandArr.size()>1){
					holder.accNumText.setText(accNbrDemandArr.get(0).toString()+","+accNbrDemandArr.get(1).toString());
				}else{
					holder.accNumText.setText(accNbrDemand);
				}
			}else{
				holder.custNameText.setText(list.get(position).getCustName());
				holder.accNumText.setText(list.get(position).getAccNbr());
			}
		}
		// Measures the trimmed name at the view's text size to decide whether it needs clamping.
		Paint paint = new Paint();
		paint.setTextSize(holder.custNameText.getTextSize());
		int	custNameTextWidth = (int) paint.measureText(holder.custNameText.getText().toString().trim());
		//计算是否超出客户长度。
		@SuppressWarnings("deprecation")
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.custNameText
		.getLayoutParams();
		int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		// Names at least a third of the display width are clamped to that width and focused so the
		// marquee can scroll them; a 1080 px display gives a 360 px limit. Shorter names get
		// wrap_content again, undoing a clamp left by a previous order on the recycled row.
		if(custNameTextWidth>=width/3){
			lp.width = width/3;
			holder.custNameText.setLayoutParams(lp);
			holder.custNameText.requestFocus();
		}else{
			LinearLayout.LayoutParams p = 
					new LinearLayout.LayoutParams(
	                            LinearLayout.LayoutParams.WRAP_CONTENT, 
	                            LinearLayout.LayoutParams.WRAP_CONTENT);
			holder.custNameText.setLayoutParams(p);
		}
		
		//判断派工时间是否显示
		long asgnDataLong = Long.parseLong(list.get(position).getAsgnDate());
		String asgnDataTime = "";
		if(asgnDataLong != 0l){
			Date dt = new Date(asgnDataLong);
			asgnDataTime = sdf.format(dt);
		}
		// An empty string here means the timestamp was zero, so the whole assignment-time row is
		// hidden.
		if (asgnDataTime.equals("")) {
			holder.asgnLinear.setVisibility(View.GONE);
		}else{
			holder.asgnLinear.setVisibility(View.VISIBLE);
			holder.asgnTime.setText(asgnDataTime);
		}
		
		//判断受理时间是否显示。
		long applDataLong = list.get(position).getApplDate();
		String applDataTime = "";
		if(applDataLong != 0l){
			Date dt = new Date(applDataLong);
			applDataTime = sdf.format(dt);
		}
		// Same rule as the assignment time: a zero application date hides its row.
		if (applDataTime.equals("")) {
			holder.applLinear.setVisibility(View.GONE);
		}else{
			holder.applLinear.setVisibility(View.VISIBLE);
			holder.applTime.setText(applDataTime);
		}
		//判断VIP客户等级是否显示。
		String vipLevelName = list.get(position).getVipLevelName();
		String vipLevelId = list.get(position).getVipLevelId();
		// All five stars are shown first, then the branches below hide some, so a recycled row
		// never keeps an earlier order's count.
		convertView.findViewById(R.id.star1).setVisibility(View.VISIBLE);
		convertView.findViewById(R.id.star2).setVisibility(View.VISIBLE);
		convertView.findViewById(R.id.star3).setVisibility(View.VISIBLE);
		convertView.findViewById(R.id.star4).setVisibility(View.VISIBLE);
		convertView.findViewById(R.id.star5).setVisibility(View.VISIBLE);
		
		// YSFW orders hide the VIP row entirely.
		if (list.get(position).getProdId()!=null&&!StringUtil.isBlank(list.get(position).getProdId())&&list.get(position).getProdId().equals("YSFW")){
			holder.vipLinear.setVisibility(View.GONE);
		}else{
			// A blank id or "0" keeps the row visible but with no name and no stars; "000" shows
			// the fixed plain-user text with no stars.
			if(StringUtil.isBlank(vipLevelId) || vipLevelId.equals("0")){
				holder.vipLinear.setVisibility(View.VISIBLE);
				holder.vipLevelNameText.setText("");
				convertView.findViewById(R.id.star1).setVisibility(View.GONE);
				convertView.findViewById(R.id.star2).setVisibility(View.GONE);
				convertView.findViewById(R.id.star3).setVisibility(View.GONE);
				convertView.findViewById(R.id.star4).setVisibility(View.GONE);
				convertView.findViewById(R.id.star5).setVisibility(View.GONE);
			}else if(!StringUtil.isBlank(vipLevelId) && vipLevelId.equals("000")){
				holder.vipLinear.setVisibility(View.VISIBLE);
				holder.vipLevelNameText.setText("普通用户");
				convertView.findViewById(R.id.star1).setVisibility(View.GONE);
				convertView.findViewById(R.id.star2).setVisibility(View.GONE);
				convertView.findViewById(R.id.star3).setVisibility(View.GONE);
				convertView.findViewById(R.id.star4).setVisibility(View.GONE);
				convertView.findViewById(R.id.star5).setVisibility(View.GONE);
			}else{
				holder.vipLinear.setVisibility(View.VISIBLE);
				holder.vipLevelNameText.setText(vipLevelName);
				// Ids 300, 301, 310 and 311 hide two stars, leaving three; the 400 group hides
				// one, leaving four; the 500 group keeps all five. Any other id clears the name
				// and hides every star.
				if(vipLevelId.equals("301") || vipLevelId.equals("300")
						|| vipLevelId.equals("310") || vipLevelId.equals("311")){
					convertView.findViewById(R.id.star1).setVisibility(View.GONE);
					convertView.findViewById(R.id.star2).setVisibility(View.GONE);
				}else if(vipLevelId.equals("401") || vipLevelId.equals("400")
						|| vipLevelId.equals("410") || vipLevelId.equals("411")){
					convertView.findViewById(R.id.star1).setVisibility(View.GONE);
				}else if(vipLevelId.equals("500") || vipLevelId.equals("501")
						|| vipLevelId.equals("510") || vipLevelId.equals("511")){
					holder.vipLinear.setVisibility(View.VISIBLE);
				}else{
					//不显示星
					holder.vipLevelNameText.setText("");
					convertView.findViewById(R.id.star1).setVisibility(View.GONE);
					convertView.findViewById(R.id.star2).setVisibility(View.GONE);
					convertView.findViewById(R.id.star3).setVisibility(View.GONE);
					convertView.findViewById(R.id.star4).setVisibility(View.GONE);
					convertView.findViewById(R.id.star5).setVisibility(View.GONE);
				}
			}
		}
		
		
		//重点客户标识。
		String m_flag = list.get(position).getM_flag();
		// Only the exact value "Y" shows the key-customer badge; null or any other value hides it.
		if(m_flag!=null && m_flag.equals("Y")){
			convertView.findViewById(R.id.tv_m_flag).setVisibility(View.VISIBLE);
		}else{
			convertView.findViewById(R.id.tv_m_flag).setVisibility(View.GONE);
		}
		
		//判断预约时间是或否显示。
		long bookTimeLong = list.get(position).getBookTime();
		String bookDateTime = "";
		if (bookTimeLong != 0l) {
			Date dt = new Date(bookTimeLong);
			bookDateTime = sdf.format(dt);
		}

		// A zero booking time hides the booking row, matching the assignment and application rows.
		if (bookDateTime.equals("")) {
			holder.linearLayout.setVisibility(View.GONE);
		} else {
			holder.linearLayout.setVisibility(View.VISIBLE);
			holder.yuyuetimeText.setText(bookDateTime);
		}
		//子系统标识
		String resSystemNameFlag = list.get(position).getResSystemName();
		// The resource-system badge needs resSystemName "ZT" and a non-blank prodId other than
		// "YSFW"; a null or blank prodId hides it.
		if (resSystemNameFlag!=null&&resSystemNameFlag.equals("ZT")&&list.get(position).getProdId()!=null&&!StringUtil.isBlank(list.get(position).getProdId())&&!list.get(position).getProdId().equals("YSFW")){
			holder.resSystemNameTv.setVisibility(View.VISIBLE);
		}else{
			holder.resSystemNameTv.setVisibility(View.GONE);
		}
		
		holder.custAddrText.setText(list.get(position).getSituated());
		holder.busiNameText.setText(list.get(position).getBusinessName());
		// soCat must be non-null here. Only "2" shows the fault reason row, filled with the reason
		// name and resSystemName.
		if (list.get(position).getSoCat().equals("2")) { // soCat=2 是故障
			holder.faultReasonLinear.setVisibility(View.VISIBLE);
			holder.faultReasonName.setText(list.get(position)
					.getFaultReasonName());
			holder.resSystemName
					.setText(list.get(position).getResSystemName());
		} else {
			holder.faultReasonLinear.setVisibility(View.GONE);
		}
		// 是否催单标记
		String pressFlag = list.get(position).getPressFlag();
		// Only "Y" shows the press badge.
		if (null != pressFlag && pressFlag.equals("Y")) {
			holder.pressFlag.setVisibility(View.VISIBLE);
		} else {
			holder.pressFlag.setVisibility(View.GONE);
		}
		
		// 是否重单标记
		String redoFlag = list.get(position).getRedoFlag();
		// The redo badge appears only for the exact value "是".
		if (null != redoFlag && redoFlag.equals("是")) {
			holder.redoFlag.setVisibility(View.VISIBLE);
		} else {
			holder.redoFlag.setVisibility(View.GONE);
		}
		
		// 工单抢派标识
		if (list.get(position).getDistributeWay() != null
				&& !StringUtil.isBlank(list.get(position).getDistributeWay()
						.toString())
				&& list.get(position).getDistributeWay().equals("1")) {
			holder.distributeway.setVisibility(View.VISIBLE);
			holder.distributeway.setText("抢");
		} else if (list.get(position).getDistributeWay() != null
				&& !StringUtil.isBlank(list.get(position).getDistributeWay()
						.toString())
				&& list.get(position).getDistributeWay().equals("2")) {
			holder.distributeway.setVisibility(View.VISIBLE);
			holder.distributeway.setText("派");
		} else {
			holder.distributeway.setVisibility(View.GONE);
		}
		
		// YSFW orders hide the step row. Others show "设备领取" on a black bottom background for step
		// code "SC2003", and "外线" on a white one for every other code, null included.
		if (list.get(position).getProdId()!=null&&!StringUtil.isBlank(list.get(position).getProdId())&&list.get(position).getProdId().equals("YSFW")){
			holder.stepCodeLinear.setVisibility(View.GONE);
		}else{
			holder.stepCodeLinear.setVisibility(View.VISIBLE);
			if (list.get(position).getStepCode() != null
					&& !StringUtil.isBlank(list.get(position).getStepCode()
							.toString())
					&& list.get(position).getStepCode().equals("SC2003")) {
				holder.stepCode.setText("设备领取");
				holder.list_view_content.
				setBackgroundDrawable(context.getResources().getDrawable(R.drawable.wo_handle_list_item_bottom_bg_black));
			} else {
				holder.stepCode.setText("外线");
				holder.list_view_content.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.wo_handle_list_item_bottom_bg_white));
			}
		}
		
		// When checkboxes are hidden, the selection map keeps its values, so turning them on again
		// restores earlier choices.
		if (isShowCheckBox) {

			// isShowCheckBox用来控制checkBox是否显示
			holder.checkBox.setVisibility(View.VISIBLE);
			// Sets the checkbox background's drawable level to woType, so the background drawable
			// can vary by order type.
			holder.checkBox.getBackground().setLevel(getWoType());
			// Unboxes the map value, so the map must contain position, which the constructor and
			// notifyDataSetChanged ensure for rows in list.
			holder.checkBox.setChecked(getIsSelected().get(position));
			// A new listener is attached on every bind so it toggles the map entry for the row's
			// current position, not the order the recycled view showed before.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (isSelected.get(position)) { // isSelected用来控制checkBox是否被选中
						isSelected.put(position, false);
						isSelect = true;
					} else {
						isSelected.put(position, true);
						isSelect = false;
					}
					// Redraws the rows so setChecked above reflects the toggled map value.
					notifyDataSetChanged();
				}
			});
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches the looked-up child views of one inflated row; getView creates one per new row and
	 * stores it as that row's tag.
	 */
	class ViewHolder {
		ImageView actType;
		TextView specialIdentity;
		TextView accNumText;
		TextView busiNameText;
		TextView distributeway;
		TextView custAddrText;
		AlwaysMarqueeTextView custNameText;
		TextView warnText;
		TextView warnTime;
		TextView yuyuetimeText;
		TextView asgnTime;
		TextView faultReasonTitle;
		LinearLayout linearLayout;
		CheckBox checkBox;
		RelativeLayout item_top_bg;
		RelativeLayout list_view_content;
		TextView faultReasonName;
		LinearLayout faultReasonLinear;
		TextView resSystemName;
		TextView stepName;
		TextView stepCode;
		LinearLayout stepCodeLinear;
		TextView pressFlag;
		TextView redoFlag;
		ImageView experienceFlag;
		TextView resSystemNameTv;
		LinearLayout asgnLinear;
		LinearLayout vipLinear;
		TextView applTime;
		LinearLayout applLinear;
		TextView vipLevelNameText;
	}

	/**
	 * One formatter shared by every timestamp in getView; the pattern gives 24-hour times with
	 * seconds.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Returns the live shared map, not a copy, so callers read checked rows by position and their
	 * writes show on the next redraw.
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * Replaces the shared map for all instances; the new map needs an entry for each shown
	 * position before getView runs.
	 */
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		WoHandleListViewAdapter.isSelected = isSelected;
	}

	/**
	 * Read only in getView, so it takes effect when rows are next bound.
	 */
	public void setIsShowCheckBox(boolean isShowCheckBox) {
		this.isShowCheckBox = isShowCheckBox;
	}

	public boolean getIsShowCheckBox() {
		return this.isShowCheckBox;
	}

	/**
	 * Read in getView as the checkbox background's drawable level.
	 */
	public void setWoType(int woType) {
		this.woType = woType;
	}

	public int getWoType() {
		return woType;
	}
}
