/*
 * Shows a caller-owned list of Country records as grid cells of item_countryname, each labeled
 * with getName; getItem hands back the Country at a position, and cells are reused when the grid
 * offers one, with the TextView found again on every bind.
 */
package com.lormevo.jiuxiaovisa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.bean.Country;

import java.util.List;

/**
 * Country names found by a search, one per grid cell.
 */
public class CountryNameAdapter extends BaseAdapter {
    /**
     * Kept by reference: to show new search results, change this list and call
     * notifyDataSetChanged, since the adapter reads it live on every call.
     */
    List<Country> countries;
    Context context;

    public CountryNameAdapter(List<Country> countries, Context context) {
        this.countries = countries;
        this.context = context;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_countryname, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_countryname_tv)).setText(countries.get(position).getName());
        return convertView;
    }
}
