/*
 * Shows the destination countries grouped for a letter index, built from a country JSON array
 * cached in shared preferences rather than fetched here. initData turns the cache into the
 * adapter's data, and initView then wires the search box, the letter bar and item clicks to that
 * adapter. The search box and the letter bar both scroll the list by asking the adapter for a
 * position and ignoring -1. Tapping an entry looks the country up by name in the raw list and
 * opens GoodsListAty with it.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.adapter.CountryListViewAdapter;
import com.lormevo.jiuxiaovisa.bean.Country;
import com.lormevo.jiuxiaovisa.bean.CountryForG;
import com.lormevo.jiuxiaovisa.mainview.myview.CountryLetterView;
import com.lormevo.jiuxiaovisa.mainview.myview.HelpPopupWindow;
import com.lormevo.jiuxiaovisa.tools.MyCountryFormat;
import com.lormevo.jiuxiaovisa.tools.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class CountryFragment extends Fragment implements SearchView.OnQueryTextListener{
    View mView;
    SearchView searchView;
    ListView listView;
    CountryListViewAdapter listadpater;
    CountryLetterView letterView;
    View rl_actionbar;
    List<Country> list2;
    List<CountryForG> list1;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and returned again when the fragment's view is recreated, so
        // the layout is inflated only once per fragment instance.
        if (mView == null){
            mView = inflater.inflate(R.layout.fragment_country,container,false);
        }
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must come first: initView hands listadpater to the list and sets its listener,
        // and listadpater is null until initData creates it.
        initData();
        initView();
    }
    public void initView(){
        searchView = (SearchView)mView.findViewById(R.id.country_searchview);
        searchView.setIconifiedByDefault(false);
        searchView.setFocusable(false);
        searchView.requestFocusFromTouch();
        // The query text view is reached through the support library's own id so that its size and
        // hint can be changed.
        TextView textView= (TextView) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        textView.setTextSize(12);
        textView.setHint("国家/地区");
        searchView.setOnQueryTextListener(this);
        listView = (ListView)mView.findViewById(R.id.country_listview);
        letterView = (CountryLetterView) mView.findViewById(R.id.list_letter);
        letterView.setOnTouchingLetterChangedListener(new CountryLetterView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                // Only the first character of the touched letter is used; -1 means the adapter has
                // no section for it, and the list is left where it is.
                int position = listadpater.getPositionForSection(letter.charAt(0));
                if(position != -1){
                    listView.setSelection(position);
                }
            }
        });
        listView.setAdapter(listadpater);
        listadpater.setListener(new CountryListViewAdapter.MyItemOnclickListener() {
            @Override
            public void myItemOnClick(String name, int position) {
                Intent intent = new Intent();
                intent.setClass(getContext(), GoodsListAty.class);
                Country country = null;
                // The loop does not stop at a match, so with duplicate names the last one wins; if
                // no name matches, a null country is put in the extra.
                for (Country country1 : list2) {
                    if (name.equals(country1.getName())){
                        country = country1;
                    }
                }
                intent.putExtra("country",country);
                startActivity(intent);
            }
        });

        rl_actionbar = mView.findViewById(R.id.country_actionbar);
        ImageView iv_actionbarleft = (ImageView) rl_actionbar.findViewById(R.id.actionbar_left);
        iv_actionbarleft.setVisibility(View.GONE);
        TextView tv_actionbartitle = (TextView) rl_actionbar.findViewById(R.id.actionbar_title);
        tv_actionbartitle.setText("签证目的地");
        final ImageView iv_actionbarright = (ImageView) rl_actionbar.findViewById(R.id.actionbar_right);
        iv_actionbarright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelpPopupWindow popupWindow = new HelpPopupWindow(getContext());
                popupWindow.showAtBottom(iv_actionbarright);
            }
        });
    }

    public void initData(){
        list2 = new ArrayList<>();
        // With no cached string, list2 stays empty and the adapter is built over an empty
        // formatted list.
        String countrystr = SPUtils.getStringdata("countryData",null);
        if(countrystr!= null) {
            Gson gson = new Gson();
            List<Country> list = gson.fromJson(countrystr, new TypeToken<List<Country>>() {
            }.getType());
            list2.addAll(list);
        }
        // The adapter gets the formatted list1, while item clicks search the raw list2.
        list1 = MyCountryFormat.Countryformat(list2);
        listadpater = new CountryListViewAdapter(list1,getContext());
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each keystroke jumps the list to the adapter's match for the text; returning false
        // leaves the SearchView's default handling in place.
        int position = listadpater.getPositionForSelection(newText);
        if (position != -1){
            listView.setSelection(position);
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        searchView.clearFocus();
    }
}
