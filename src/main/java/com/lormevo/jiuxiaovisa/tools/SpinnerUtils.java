/*
 * Builds a Spinner adapter over a list of strings. The selected item is shown with the
 * myspinnertextview layout and each drop-down row with item_spinnertext.
 */
package com.lormevo.jiuxiaovisa.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lormevo.jiuxiaovisa.R;

import java.util.List;

public class SpinnerUtils {
    public static ArrayAdapter getSpinnerAdapter(final Context mContext,final List<String> strList){
        ArrayAdapter adapter=new ArrayAdapter<String>(mContext,R.layout.myspinnertextview,strList){

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                // Inflates a fresh row for every position instead of reusing convertView. The row
                // text comes straight from strList rather than from the adapter's getItem.
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_spinnertext, null);

                TextView tv = (TextView) view.findViewById(R.id.spinner_item_text);
                tv.setText(strList.get(position));

                return view;
            }
        };
        return adapter;
    }
}
