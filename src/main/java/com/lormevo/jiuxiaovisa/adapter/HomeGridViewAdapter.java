/*
 * Binds a caller-owned Country list to grid cells: getView inflates the layout in itemLayout only
 * when no cell is offered for reuse, keeps its ImageView and TextView in a ViewHolder tag, then
 * sets the name and asks Glide to load the picture. Subclasses reuse all of this and swap only the
 * layout.
 */
package com.lormevo.jiuxiaovisa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.base.MyConstant;
import com.lormevo.jiuxiaovisa.bean.Country;

import java.util.List;

/**
 * Hot countries on the home tab: picture and name per cell.
 */
public class HomeGridViewAdapter extends BaseAdapter {
    Context context;
    List<Country> countries;
    /**
     * Must be set before the first getView, as CountryListViewAdapter1's constructor does; any
     * layout put here must contain item_country_iv and item_country_tv.
     */
    int itemLayout = R.layout.item_homegrid;

    public HomeGridViewAdapter(Context context, List<Country> countries) {
        this.context = context;
        this.countries = countries;
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemLayout, parent, false);
            holder = new ViewHolder();
            holder.iv_country = convertView.findViewById(R.id.item_country_iv);
            holder.tv_country = convertView.findViewById(R.id.item_country_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Country country = countries.get(position);
        holder.tv_country.setText(country.getName());
        // The URL is COMM_PIC_URL followed directly by the image path, with nothing added between;
        // calling into on a reused ImageView drops the load started for its earlier country.
        Glide.with(context).load(MyConstant.COMM_PIC_URL + country.getImgpath()).into(holder.iv_country);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_country;
        TextView tv_country;
    }
}
