/*
 * Shows goods search results as rows with two lines of text. getView inflates item_search_goods
 * only for a new row, caches both text views in a ViewHolder tag, and fills them from the
 * GoodsEnity at the position.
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

public class SearchGoodsAdapter extends BaseAdapter {
    private List<GoodsEnity> goodslist;
    private Context context;

    public SearchGoodsAdapter(Context context,List<GoodsEnity> goodslist) {
        this.context=context;
        // The caller's list is held as given, so changes to it appear after notifyDataSetChanged.
        this.goodslist=goodslist;
    }

    @Override
    public int getCount() {
        return goodslist.size();
    }

    @Override
    public Object getItem(int position) {
        return goodslist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder, so lookup happens only once per row view.
        if (convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.item_search_goods,parent,false);
            holder=new ViewHolder();
            holder.tvName=(TextView)convertView.findViewById(R.id.searchgoodsTvName);
            holder.tvIntroduce=(TextView)convertView.findViewById(R.id.searchgoodsTvIntroduce);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        GoodsEnity enity=goodslist.get(position);
        // The goods title fills tvName, and getGoodsName fills tvIntroduce.
        holder.tvName.setText(enity.getGoodsTitle());
        holder.tvIntroduce.setText(enity.getGoodsName());
        return convertView;
    }
    public class ViewHolder{
        TextView tvName;
        TextView tvIntroduce;
    }
}
