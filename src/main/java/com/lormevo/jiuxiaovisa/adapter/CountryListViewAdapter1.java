package com.lormevo.jiuxiaovisa.adapter;

import android.content.Context;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.bean.Country;

import java.util.List;

/**
 * Countries of one continent, one row each: picture and name.
 */
public class CountryListViewAdapter1 extends HomeGridViewAdapter {

    public CountryListViewAdapter1(List<Country> countries, Context context) {
        super(context, countries);
        itemLayout = R.layout.item_countrylist1;
    }
}
