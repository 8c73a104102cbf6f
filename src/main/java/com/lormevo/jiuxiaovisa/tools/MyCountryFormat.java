/*
 * Turns a flat country list into rows for a letter-grouped, two-column list, keyed by the first
 * letter PinYinUtils returns for each name.
 */
package com.lormevo.jiuxiaovisa.tools;

import com.lormevo.jiuxiaovisa.bean.Country;
import com.lormevo.jiuxiaovisa.bean.CountryForG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyCountryFormat {

    /**
     * Groups countries by the first letter of their head word, in rows of at most two with the
     * same title. Null or empty input returns an empty list.
     */
    public static List<CountryForG> Countryformat(List<Country> list){
        if(list ==null||list.size()==0){
            return new ArrayList<>();
        }
        List<CountryForG> resultlist = new ArrayList<>();
        List<Country> tmplist = new ArrayList<>();
        for(int i=0;i<list.size();i++){
            Country country = list.get(i);
            // Mutates the caller's Country objects: each gets a one-letter head word, which drives
            // both the sort and the grouping.
            country.setHeadWord(PinYinUtils.getHeadWord(country.getName()).substring(0, 1));
            tmplist.add(country);
        }
        // Collections.sort is stable, so countries with the same letter keep their input order.
        Collections.sort(tmplist, new Comparator<Country>() {
            @Override
            public int compare(Country o1, Country o2) {
                return o1.getHeadWord().compareTo(o2.getHeadWord());
            }
        });
        // A row is closed when it gets its second country or when the letter changes. For example,
        // A1, A2, A3, B1 yields [A1, A2], [A3], [B1].
        CountryForG countryForG=null;
        for(int i=0;i<tmplist.size();i++){
            String title = tmplist.get(i).getHeadWord();
            if(countryForG==null){
                countryForG = new CountryForG();
                countryForG.setTitle(title);
            }else {
                if(!countryForG.getTitle().equals(title)){
                    resultlist.add(countryForG);
                    countryForG = new CountryForG();
                    countryForG.setTitle(title);
                }
            }
            if(countryForG.getCountry1()==null){
                countryForG.setCountry1(tmplist.get(i));
                // A half-filled row is added here only when its country is the last one; otherwise
                // the next letter change adds it.
                if(i==list.size()-1){
                    resultlist.add(countryForG);
                }
                continue;
            }
            if(countryForG.getCountry2()==null){
                countryForG.setCountry2(tmplist.get(i));
                resultlist.add(countryForG);
                countryForG=null;
            }
        }
        return resultlist;
    }
}
