/*
 * Binds a list of Wo records to report rows, reusing inflated rows through a ViewHolder stored in
 * each view's tag. Each bind formats the millisecond time fields with one shared SimpleDateFormat.
 * It picks the warning label, colour and time from alarmSts, and shows or hides the dispatch and
 * completion rows depending on whether their times are non-zero. In checkbox mode, checked state
 * lives in a static position-to-Boolean map that every adapter instance shares. Clicking a box
 * flips that map and calls notifyDataSetChanged so each row rebinds from it. woType is applied as
 * the drawable level of the icon and of the checkbox background.
 */
package com.talrivex.mos.report;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class WoReportListViewAdapter extends BaseAdapter {

    /**装填数据的集合*/
    public List<Wo> list;
    /**
     * Context used only by LayoutInflater.from to inflate rows.
     */
    private Context with = null;
    private boolean isShowCheckBox = false;
    /**
     * Static, so every adapter instance shares one map, and each constructor replaces it. getView
     * unboxes the map value for each shown position, so every position needs an entry.
     */
    private static HashMap<Integer,Boolean> isSelected;
    
    private boolean isSelect = false;
    /**
     * Applied with Drawable.setLevel to every row's icon and checkbox background, so all rows of
     * one adapter share a level.
     */
    private int woType;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    /**
     * Seeds an unchecked entry for each index 0..size-1. An empty list leaves the map empty, and
     * rows added to the list later have no entry until setIsSelected supplies one.
     */
    public WoReportListViewAdapter(Context with, List<Wo> listItem) {
        this.with = with;
        this.list = listItem;
        isSelected = new HashMap<Integer, Boolean>();
        for(int i=0;i<listItem.size();i++) {  
        	getIsSelected().put(i, false);  
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns the position itself, not the Wo, so callers of getItem receive a boxed Integer
     * index.
     */
    @Override
    public Object getItem(int position) {
    	return position;
    }
    
    @Override
    public long getItemId(int position) {
    	return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and view lookups happen only for new rows. A recycled row reuses the holder
        // from its tag, so every branch below must set each view's state again.
        if (null == convertView) {
            convertView = LayoutInflater.from(with).inflate(R.layout.listview_report_content_with_menu, null);
            holder = new ViewHolder();
            holder.itemImg = (ImageView) convertView.findViewById(R.id.wo_handle_actype_img);
            holder.accNumText = (TextView) convertView.findViewById(R.id.wo_handle_list_item_acc_num);
            holder.busiNameText = (TextView) convertView.findViewById(R.id.wo_handle_list_item_busi_name);
            holder.custAddrText = (TextView) convertView.findViewById(R.id.wo_handle_list_item_cust_addr);
            holder.custNameText = (TextView) convertView.findViewById(R.id.wo_handle_list_item_cust_name);
            holder.warnText = (TextView) convertView.findViewById(R.id.wo_handle_list_warn_text);
            holder.warnTime = (TextView) convertView.findViewById(R.id.wo_handle_list_warn_time);
            holder.yuyuetimeText = (TextView) convertView.findViewById(R.id.wo_handle_list_item_yuyue_time);
            holder.asgnTime = (TextView) convertView.findViewById(R.id.wo_handle_list_item_asgn_time);
            /*显示隐藏的布局*/
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.wo_handle_list_item_yuyue_linear);
            holder.asgnLinear = (LinearLayout) convertView.findViewById(R.id.wo_handle_list_item_asgn_linear);
            holder.applLinear = (LinearLayout) convertView.findViewById(R.id.wo_handle_list_item_appl_linear);
            
            /*完工时间*/
            holder.applTime = (TextView) convertView.findViewById(R.id.wo_handle_list_item_appl_time);
            
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.is_select_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String alarmSts = list.get(position).getAlarmSts();
        long warnTimeLong = list.get(position).getAlarmDate();
        String warnTime = "";
        // A time of 0 stays as an empty string instead of being formatted as the epoch start.
        if(warnTimeLong == 0){
        	
        } else{
        	Date dt=new Date(warnTimeLong);
            warnTime=sdf.format(dt);
        }
        
        long prewarnTimeLong = list.get(position).getPreAlarmDate();
        String prewarnTime = "";
        if(prewarnTimeLong == 0){
        }else{
        	 Date dt=new Date(prewarnTimeLong);
             prewarnTime=sdf.format(dt);
        }
        // "A" shows a red label with alarmDate, "P" an amber label with preAlarmDate, and "N"
        // hides the label but shows preAlarmDate in grey. Any other value hides the label and
        // clears the time. Every branch sets visibility, so a recycled row never keeps the
        // previous row's label.
        if("A".equals(alarmSts)){
        	holder.warnText.setVisibility(View.VISIBLE);
            holder.warnText.setText("告警");
            holder.warnText.setBackgroundColor(Color.RED);
        	holder.warnTime.setText(warnTime);
        	holder.warnTime.setTextColor(Color.RED);
            holder.itemImg.setBackgroundResource(R.drawable.task_warn_nomal);
        }else if("P".equals(alarmSts)){
        	holder.warnText.setVisibility(View.VISIBLE);
        	holder.warnText.setText("预警");
        	holder.warnText.setBackgroundColor(Color.parseColor("#fbb202"));
    	    holder.warnTime.setText(prewarnTime);
    	    holder.warnTime.setTextColor(Color.parseColor("#fbb202"));
            holder.itemImg.setBackgroundResource(R.drawable.task_warn_nomal);
        }else if("N".equals(alarmSts)){
        	holder.warnText.setVisibility(View.GONE);
        	holder.warnTime.setText(prewarnTime);
        	holder.warnTime.setTextColor(Color.parseColor("#3d3d3d"));
            holder.itemImg.setBackgroundResource(R.drawable.task_warn_nomal);
        }else{
        	holder.warnText.setVisibility(View.GONE);
        	holder.warnTime.setText("");
            holder.itemImg.setBackgroundResource(R.drawable.task_warn_nomal);
        }
        
        /**根据工单设置图标*/
        holder.itemImg.getBackground().setLevel(getWoType());
        holder.accNumText.setText(list.get(position).getAccNbr());
        holder.custNameText.setText(list.get(position).getCustName());
        /*派单时间*/
        String asgnDate = list.get(position).getAsgnDate();
        // A null or empty string counts as 0 and hides the row. Any other string must parse as a
        // long, for example "1500" becomes 1500 ms and is then formatted by sdf.
        long asgnDataLong = (asgnDate == null || asgnDate.length() == 0) ? 0 : Long.parseLong(asgnDate);
        String asgnDataTime = "";
        if(asgnDataLong == 0){
        }else{
         Date dt=new Date(asgnDataLong);
         asgnDataTime =sdf.format(dt);
        }
        if(asgnDataTime.equals("")){
        	holder.asgnLinear.setVisibility(View.GONE);
        }else{
        	holder.asgnLinear.setVisibility(View.VISIBLE);
        	holder.asgnTime.setText(asgnDataTime);
        }
        
        /*完工时间，应该显示完工时间*/
        long applDataLong = list.get(position).getComplDate();
        String applDataTime = "";
        if(applDataLong == 0){
        	
        }else{
        	Date dt=new Date(applDataLong);
        	applDataTime =sdf.format(dt);
        }
        if(applDataTime.equals("")){
        	holder.applLinear.setVisibility(View.GONE);
        }else{
            holder.applLinear.setVisibility(View.VISIBLE);
            holder.applTime.setText(applDataTime);	
        }
        
        String woNbr = list.get(position).getWoNbr();
        	// The work-order number is shown in this row on every bind, and the row is made
        	// visible each time.
        	holder.linearLayout.setVisibility(View.VISIBLE);
        	holder.yuyuetimeText.setText(woNbr);
        holder.custAddrText.setText(list.get(position).getSituated());
        holder.busiNameText.setText(list.get(position).getBusinessName());
        if(isShowCheckBox){
        	holder.checkBox.setVisibility(View.VISIBLE);
        	/**根据工单设置图标*/
        	holder.checkBox.getBackground().setLevel(getWoType());
        	// Reads this position's entry. Unboxing needs the constructor or setIsSelected to have
        	// stored a value for the position.
        	holder.checkBox.setChecked(getIsSelected().get(position));
            // A new listener is set on every bind so that a recycled checkbox toggles the position
            // it currently shows. The click flips the map entry, and notifyDataSetChanged rebinds
            // the rows so setChecked mirrors the map.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(isSelected.get(position)) {
						isSelected.put(position, false);
						isSelect = true;
					} else {
						isSelected.put(position, true);
						isSelect = false;
	               }
					//////刷新UI界面
					notifyDataSetChanged();
					
				}
			});
        }else{
        	holder.checkBox.setVisibility(View.GONE);
        	// Removes the listener left by a previous bind, so a hidden, recycled checkbox holds
        	// no handler for an old position.
        	holder.checkBox.setOnClickListener(null);
        }
        return convertView;
    }
    
    /**
     * Caches the row's child views so a recycled row skips findViewById.
     */
    class ViewHolder {
        ImageView itemImg;
        TextView accNumText;
        TextView busiNameText;
        TextView custAddrText;
        TextView custNameText;
        TextView warnText;
        TextView warnTime;
        TextView yuyuetimeText;
        TextView applTime;
        TextView asgnTime;
        LinearLayout linearLayout;
        LinearLayout asgnLinear;
        LinearLayout applLinear;
        CheckBox checkBox;
    }
    
    /**
     * Static access lets code outside the adapter read checked positions. The map is keyed by list
     * index, not by work order.
     */
    public static  HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }
    
    /**
     * The replacement map is shared by all instances and must hold an entry for each position
     * getView will show in checkbox mode.
     */
    public static  void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        WoReportListViewAdapter.isSelected = isSelected;
    }
    
    /**
     * Only stores the flag. Rows change when they are next bound, for example after
     * notifyDataSetChanged.
     */
    public void setIsShowCheckBox(boolean isShow){
    	isShowCheckBox = isShow;
    }
    
    public boolean getIsShowCheckBox(){
    	return isShowCheckBox;
    }

	/**
	 * Only stores the level. Rows already bound keep their old level until getView runs again.
	 */
	public void setWoType(int woType) {
		this.woType = woType;
	}

	public int getWoType() {
		return woType;
	}
	
}
