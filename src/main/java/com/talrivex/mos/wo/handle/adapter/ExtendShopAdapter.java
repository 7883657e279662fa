/*
 * Shows the cart as a list of ItemExtendBean rows. Each row shows the item's name, its unit price
 * and unit, its amount, its charging coefficient and a subtotal. The increase and reduce buttons
 * change the item's amount string in place inside the shared list, tell ShopToDetailListener about
 * the change, and then call notifyDataSetChanged so that getView rebinds every row. When an amount
 * drops to zero, the adapter sets it to "0" and calls onRemovePriduct. The adapter does not remove
 * the item from the list itself.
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
 * 作用：扩展校验的购物车布局的适配器
 */
public class ExtendShopAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * A list shared with the caller; rows index it by position, and amounts are changed directly
     * on its items.
     */
    private List<ItemExtendBean> shopProducts;
    private ShopToDetailListener shopToDetailListener;
    public void setShopToDetailListener(ShopToDetailListener callBackListener) {
        this.shopToDetailListener = callBackListener;
    }
    public ExtendShopAdapter(Context context,  List<ItemExtendBean> shopProducts) {
        this.shopProducts = shopProducts;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return shopProducts.size();
    }

    @Override
    public Object getItem(int position) {
        return shopProducts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain list positions, so they change when items are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder ;
        // A fresh row is inflated only when there is no view to recycle; a recycled row gets its
        // ViewHolder back through the tag.
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.extend_trade_widget,null);
            viewHolder = new ViewHolder();
            viewHolder.commodityName = (TextView) convertView.findViewById(R.id.commodityName);
            viewHolder.commodityPrise = (TextView) convertView.findViewById(R.id.commodityPrise);
            viewHolder.shoppingSingleprice = (TextView) convertView.findViewById(R.id.commoditysingleprice);
            viewHolder.increase = (TextView) convertView.findViewById(R.id.increase);
            viewHolder.reduce = (TextView) convertView.findViewById(R.id.reduce);
            viewHolder.shoppingNum = (TextView) convertView.findViewById(R.id.shoppingNum);
            viewHolder.chargingCoefficient= (TextView)convertView.findViewById(R.id.chargingCoefficient);  //收费系数
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        viewHolder.commodityName.setText(shopProducts.get(position).getName());
        viewHolder.commodityPrise.setText(shopProducts.get(position).getUnitPrice()+"元/"+shopProducts.get(position).getUnitId());
        viewHolder.shoppingNum.setText(""+shopProducts.get(position).getAmount());
        viewHolder.chargingCoefficient.setText(shopProducts.get(position).getChargingCoefficient());
        // amount must be an integer string, and unitPrice and chargingCoefficient must parse as
        // doubles. The subtotal is amount × unitPrice × coefficient, so 3 × 20 × 1.5 gives "90.0".
        double unitPrice = Double.parseDouble(shopProducts.get(position).getUnitPrice());
        String singleprice = Integer.parseInt(shopProducts.get(position).getAmount())*unitPrice*Double.parseDouble(shopProducts.get(position).getChargingCoefficient())+"";
        viewHolder.shoppingSingleprice.setText(singleprice);
        final  ViewHolder holder = viewHolder;
        //添加购买数量
        viewHolder.increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The amount must be an integer string; "3" becomes "4", and the listener is then
                // called with the flag "1".
                int num = Integer.parseInt(shopProducts.get(position).getAmount());
                num += 1;
                shopProducts.get(position).setAmount(""+num);
                holder.shoppingNum.setText(""+shopProducts.get(position).getAmount());
                double unitPrice = Double.parseDouble(shopProducts.get(position).getUnitPrice());
                // This text has no coefficient, for example 4 × 20 = "80.0". The
                // notifyDataSetChanged call below rebinds the row, and getView writes the subtotal
                // again with the coefficient.
                String singleprice = Integer.parseInt(shopProducts.get(position).getAmount())*unitPrice+"";
                holder.shoppingSingleprice.setText(singleprice);
                if (shopToDetailListener != null){
                    shopToDetailListener.onUpdateDetailList(shopProducts.get(position),"1");
                }
                ExtendShopAdapter.this.notifyDataSetChanged();
            }
        });
        //减少购买数量
        viewHolder.reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An amount of "1" becomes "0", and only onRemovePriduct is called. An amount of
                // "2" becomes "1", the row text is updated and onUpdateDetailList gets "2". An
                // amount of "0" changes nothing.
                int num = Integer.parseInt(shopProducts.get(position).getAmount());
                if (num > 0){
                    num -= 1;
                    if (num == 0){
                        shopProducts.get(position).setAmount(""+num);
                        if (shopToDetailListener != null){
                            shopToDetailListener.onRemovePriduct(shopProducts.get(position));
                        }
                    }else{
                        shopProducts.get(position).setAmount(""+num);
                        holder.shoppingNum.setText(""+shopProducts.get(position).getAmount());
                        double unitPrice = Double.parseDouble(shopProducts.get(position).getUnitPrice());
                        String singleprice = Integer.parseInt(shopProducts.get(position).getAmount())*unitPrice+"";
                        holder.shoppingSingleprice.setText(singleprice);
                        if (shopToDetailListener != null){
                            shopToDetailListener.onUpdateDetailList(shopProducts.get(position),"2");
                        }
                    }
                }
                // The rebind runs on every branch, including an amount that was already zero, so
                // each row's text comes back from the list data.
                ExtendShopAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolder{
        public TextView commodityName;
        public TextView commodityNum;
        public TextView commodityPrise;
        public TextView shoppingSingleprice;
        public TextView increase ;
        public TextView reduce;
        public TextView shoppingNum;
        public TextView chargingCoefficient;  //收费系数
    }
    /**
     * onUpdateDetailList gets "1" after an increase and "2" after a decrease to a nonzero amount.
     * onRemovePriduct is called instead when a decrease reaches zero.
     */
    public interface ShopToDetailListener {
        public void onUpdateDetailList(ItemExtendBean item,String flag);
        public void onRemovePriduct(ItemExtendBean item);
    }

}
