/*
 * Binds each goods entity to a row showing its title, name, duration and price, reusing inflated
 * rows through a ViewHolder kept in the view tag.
 */
package com.lormevo.jiuxiaovisa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.bean.GoodsEnity;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter {
    /**
     * The caller's list is shared by reference, and getCount and getView read it on every call, so
     * edits need notifyDataSetChanged to appear.
     */
    List<GoodsEnity> lists;
    Context context;
    public GoodsListAdapter(List<GoodsEnity> lists, Context context){
        this.lists=lists;
        this.context=context;
    }
    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.goods_listitem,parent,false);
            holder=new ViewHolder();
            holder.tv_name=convertView.findViewById(R.id.goodsitem_tv_name);
            holder.tv_introduce=convertView.findViewById(R.id.goodsitem_tv_introduce);
            holder.tv_time=convertView.findViewById(R.id.goodsitem_timeinfo);
            holder.tv_price=convertView.findViewById(R.id.goodsitem_price);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        GoodsEnity goodsEnity=lists.get(position);
        holder.tv_name.setText(goodsEnity.getGoodsTitle());
        // The goods name goes into the introduce view, while the title fills the name view.
        holder.tv_introduce.setText(goodsEnity.getGoodsName());
        holder.tv_time.setText(goodsEnity.getDuration());
        // The price is shown with a yen sign and a space before the value, exactly as the getter
        // returns it.
        holder.tv_price.setText("￥ "+goodsEnity.getGoodsPrice());
        return convertView;
    }
    class ViewHolder{
        TextView tv_name;
        TextView tv_introduce;
        TextView tv_time;
        TextView tv_price;
    }
}
