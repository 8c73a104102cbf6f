/*
 * Fills a grid from a caller-owned list of ProvinceEnity records, one cell per record labeled with
 * getTpName; a cell is inflated from item_citygrid only when the grid offers none to reuse, and
 * its TextView is looked up anew on each bind.
 */
package com.lormevo.jiuxiaovisa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.bean.ProvinceEnity;

import java.util.List;

/**
 * Province names for the city picker, one per grid cell.
 */
public class CityGridViewAdapter extends BaseAdapter {
    List<ProvinceEnity> cities;
    Context context;

    public CityGridViewAdapter(List<ProvinceEnity> cities, Context context) {
        this.cities = cities;
        this.context = context;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids move whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused cell keeps its old label until the setText below replaces it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_citygrid, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_citygrid_tv)).setText(cities.get(position).getTpName());
        return convertView;
    }
}
