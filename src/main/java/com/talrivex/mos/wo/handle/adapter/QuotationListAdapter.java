/*
 * Shows quotation items as list rows, reusing recycled row views through a ViewHolder kept in each
 * view's tag. For each position, getView writes the name, the unit price joined with the unit id,
 * the amount and the charging coefficient. It then computes and shows amount × unit price ×
 * coefficient. The item list is kept by reference, so the count follows the caller's list.
 */
package com.talrivex.mos.wo.handle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.ItemExtendBean;

import java.util.List;

/**
 * 用来显示报价单项的Adapter
 *
 */
public class QuotationListAdapter extends BaseAdapter {
    private List<ItemExtendBean> productList;
    private LayoutInflater mInflater;
    
    public QuotationListAdapter(Context context,List<ItemExtendBean> productList){
    	this.productList =productList;
    	mInflater = LayoutInflater.from(context);
    }
	@Override
	public int getCount() {
		
		return productList.size();
	}

	@Override
	public Object getItem(int position) {
		return productList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a newly inflated row looks up its views; a recycled row already carries its holder
		// as its tag, set a few lines below.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.extend_quotation_list,null);
			holder = new ViewHolder();
			//获得对应的控件
			holder.commodityName=(TextView)convertView.findViewById(R.id.quotation_name);
			holder.commodityPrise=(TextView)convertView.findViewById(R.id.quotation_prise);
			holder.commodityNum=(TextView)convertView.findViewById(R.id.quotation_num);
			holder.commoditySinglePrice=(TextView)convertView.findViewById(R.id.quotation_single_price);
			holder.chargingCoefficient=(TextView)convertView.findViewById(R.id.chargingCoefficient);
			convertView.setTag(holder);
		}else {
			  holder = (ViewHolder) convertView.getTag();
		}
		//显示数据
		holder.commodityName.setText(productList.get(position).getName());
		// The unit price and the unit id are joined around the per-unit literal; for example,
		// price 20 and unit id m give "20元/m".
		holder.commodityPrise.setText(productList.get(position).getUnitPrice()+ "元/"+productList.get(position).getUnitId());		
		holder.commodityNum.setText(productList.get(position).getAmount() +"");
		holder.chargingCoefficient.setText(productList.get(position).getChargingCoefficient());
		
		//计算数量 ×价格 ×收费倍数(有)
		double commodityNum = Double.parseDouble(productList.get(position).getUnitPrice());//价格
		// Starting from an empty string makes the += below concatenate the text form of the double
		// product.
		String singleprice="";//合计的值,要设置的值
		// amount × price is computed in double arithmetic, so a fractional price is kept.
		// The text keeps the double form: amount 3, price 20, coefficient 1.5 give "90.0";
		// coefficient 1 gives "60.0".
		singleprice  += Integer.parseInt(productList.get(position).getAmount()) * commodityNum*Double.parseDouble(productList.get(position).getChargingCoefficient());//乘以倍数
		holder.commoditySinglePrice.setText(singleprice + "");
		return convertView;
	}		
	//一个Item中的所有控件
	 class ViewHolder {
		 public TextView commodityName;//物品名称
		 public TextView commodityPrise;//物品价格
		 public TextView commodityNum;//物品数量
		 public TextView commoditySinglePrice;//合计的值
		 public TextView chargingCoefficient;//倍数
	 }
}
