/*
 * Shows countries grouped under section titles, two per row. Each CountryForG entry holds a first
 * country, which is always drawn, and an optional second one. A section heading appears only on
 * the first row of each group, found by comparing a row's title with the title of the row before
 * it, so the list must already be sorted by title. Tapping a country's image or name sends its
 * name to MyItemOnclickListener. getPositionForSection and getPositionForSelection map a first
 * letter or a search string to the first matching row.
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.bean.Country;
import com.lormevo.jiuxiaovisa.bean.CountryForG;

import java.util.List;

public class CountryListViewAdapter extends BaseAdapter {
    private List<CountryForG> countries;
    private Context context;
    /**
     * Set through setListener rather than the constructor. The click handlers call it without a
     * null check, so it must be set before any row can be tapped.
     */
    private MyItemOnclickListener listener;

    public CountryListViewAdapter(List<CountryForG> countries, Context context) {
        this.countries = countries;
        this.context = context;
    }

    public void setListener(MyItemOnclickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int i) {
        return countries.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        if(view==null){
            view = LayoutInflater.from(context).inflate(R.layout.country_listitem,viewGroup,false);
            viewHolder = new ViewHolder();

            viewHolder.tv_title = view.findViewById(R.id.country_listitem_title);
            viewHolder.iv_country1 = view.findViewById(R.id.country_listitem_iv1);
            viewHolder.iv_country2 = view.findViewById(R.id.country_listitem_iv2);
            viewHolder.tv_country1 = view.findViewById(R.id.country_listitem_tv1);
            viewHolder.tv_country2 = view.findViewById(R.id.country_listitem_tv2);

            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }

        CountryForG countryForG = countries.get(position);
        Country country1 = countryForG.getCountry1();
        Country country2 = countryForG.getCountry2();

        // The heading text comes from the first country's getHeadWord, while whether the heading
        // shows is decided by CountryForG.getTitle below.
        viewHolder.tv_title.setText(country1.getHeadWord());
        viewHolder.tv_country1.setText(country1.getName());
        //圆角半径
        RequestOptions requestOptions = new RequestOptions().transform(new RoundedCorners(15));
        // One RequestOptions rounds the corners of both images in the row with a radius of 15
        // pixels.
        Glide.with(context)
                .load("https://images.example/kaptcha/img?pictureId="+country1.getImgpath())
                .apply(requestOptions)
                .into(viewHolder.iv_country1);

        // A row may have no second country. Both branches set visibility because a recycled row
        // may have hidden or shown the second slot for another entry.
        if(country2!=null){
            viewHolder.tv_country2.setVisibility(View.VISIBLE);
            viewHolder.iv_country2.setVisibility(View.VISIBLE);
            viewHolder.tv_country2.setText(country2.getName());

            Glide.with(context)
                    .load("https://images.example/kaptcha/img?pictureId="+country2.getImgpath())
                    .apply(requestOptions)
                    .into(viewHolder.iv_country2);

        }else{
            viewHolder.tv_country2.setVisibility(View.GONE);
            viewHolder.iv_country2.setVisibility(View.GONE);

        }


        // For example, titles A, A and B put headings on rows 0 and 2 and none on row 1.
        if(position==0){
            viewHolder.tv_title.setVisibility(View.VISIBLE);
        }else{
            String beforeSection = countries.get(position - 1).getTitle();
            String currentSection = countries.get(position).getTitle();
            if (currentSection.equals(beforeSection)){
                viewHolder.tv_title.setVisibility(View.GONE);
            }else{
                viewHolder.tv_title.setVisibility(View.VISIBLE);
            }
        }

        // Each handler looks the country up again by position when clicked instead of keeping the
        // bound object. Every handler here passes state 1.
        viewHolder.iv_country1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.myItemOnClick(countries.get(position).getCountry1().getName(),1);
            }
        });
        viewHolder.tv_country1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.myItemOnClick(countries.get(position).getCountry1().getName(),1);
            }
        });
        // The second-slot handlers are attached even when country2 is null, but those views are
        // GONE then and cannot be tapped.
        viewHolder.iv_country2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.myItemOnClick(countries.get(position).getCountry2().getName(),1);
            }
        });
        viewHolder.tv_country2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.myItemOnClick(countries.get(position).getCountry2().getName(),1);
            }
        });



        return view;
    }


    private class ViewHolder{
        TextView tv_title;
        ImageView iv_country1;
        TextView tv_country1;
        ImageView iv_country2;
        TextView tv_country2;
    }

    //按分组首字母查找第一个匹配的位置
    public int getPositionForSection(int section) {
        // Compares the section, as a character code, with the upper-cased first letter of each
        // title and returns the first matching row, or -1. For section 'B' (66), a title starting
        // with "b" or "B" matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = countries.get(i).getTitle();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (section == firstChar) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the first row in which either country's name contains s, compared case-sensitively,
     * or -1 when no row does.
     */
    public int getPositionForSelection(String s){
        for (int i = 0; i < getCount(); i++) {

            Country country1 = countries.get(i).getCountry1();
            Country country2 = countries.get(i).getCountry2();

            boolean b1 = country1.getName().contains(s);
            boolean b2 = false;
            if(country2!=null){
                b2= country2.getName().contains(s);
            }

            if(b1||b2){
                return i;
            }
        }
        return -1;
    }

    private int getSectionForPosition(int position) {
        return countries.get(position).getTitle().charAt(0);
    }

    /**
     * Callback for a tapped country. The name is the country's name, and this adapter always
     * passes 1 as state.
     */
    public interface MyItemOnclickListener{
        void myItemOnClick(String name,int state);
    }
}
