/*
 * Parses server field descriptions of the form type|name|value into entities for dynamically built
 * form fields. It then validates the user's input in the views later attached to those entities.
 * Entities come out in the map's key iteration order, and both check methods expect each entity's
 * view to be set first.
 */
package com.lormevo.jiuxiaovisa.tools;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lormevo.jiuxiaovisa.bean.BackdropsEnity;
import com.lormevo.jiuxiaovisa.bean.OtherSpecialInfoEnity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MyDataFormat {

    /**
     * Each value needs at least three |-separated pieces, and the third is split on *. For
     * example, "1|Height|175*cm" gives type 1, name Height, value1 175 and value2 cm; without a *,
     * value2 is empty.
     */
    public static List<BackdropsEnity> formatBackdrops(Map<String,String> map){
        List<BackdropsEnity> resultList = new ArrayList<>();
        List<String> maplist = new ArrayList<>(map.keySet());
        for(String key:maplist){
            BackdropsEnity enity = new BackdropsEnity();
            String value = map.get(key);
            String[] str1 = value.split("\\|");
            String[] str2 = str1[2].split("\\*");
            enity.setKey(key);
            enity.setType(str1[0]);
            enity.setName(str1[1]);
            enity.setValue1(str2[0]);
            if(str2.length==1){
                enity.setValue2("");
            }else{
                enity.setValue2(str2[1]);
            }
            resultList.add(enity);
        }
        return resultList;
    }
    /**
     * Returns false for a null list, or at the first entity whose value1 is "3", or is "1" with an
     * empty EditText. An empty list passes. Every view is cast to EditText, even when its value1
     * needs no check.
     */
    public static boolean checkBackdropsData(List<BackdropsEnity> list){
        if(list==null){
            return false;
        }
        for(BackdropsEnity enity:list){
            String data = ((EditText) enity.getView()).getText().toString();
            if("3".equals(enity.getValue1())){
                return false;
            }
            if("1".equals(enity.getValue1()) && TextUtils.isEmpty(data)){
                return false;
            }
        }
        return true;
    }

    /**
     * Type "2" values look like "2|name*opt1:opt2", giving the name plus a spinner option list
     * split on colons; other types take the name from the second piece. value2 is the third piece
     * only when there are exactly three pieces, otherwise it is empty.
     */
    public static List<OtherSpecialInfoEnity> formatSpecialData(Map<String,String> map){
        List<OtherSpecialInfoEnity> list = new ArrayList<>();
        List<String> maplist = new ArrayList<>(map.keySet());
        for(String key:maplist){
            OtherSpecialInfoEnity enity = new OtherSpecialInfoEnity();
            String value = map.get(key);
            String[] str1 = value.split("\\|");
            if("2".equals(str1[0])){
                String[] str2 = str1[1].split("\\*");
                String[] str3 = str2[1].split(":");
                enity.setValue1(new ArrayList<String>(Arrays.asList(str3)));
                enity.setName(str2[0]);
            }else{
                enity.setName(str1[1]);
            }
            enity.setKey(key);
            enity.setType(str1[0]);
            if(str1.length==3){
                enity.setValue2(str1[2]);
            }else{
                enity.setValue2("");
            }
            list.add(enity);
        }
        return list;
    }
    /**
     * Fails at the first unanswered field: a type 2 spinner still showing the 请选择 placeholder, or
     * empty text for any other type. A null list fails and an empty list passes.
     */
    public static boolean checkSpecialData(List<OtherSpecialInfoEnity> list){
        if(list==null){
            return false;
        }
        for(OtherSpecialInfoEnity enity:list){
            if("2".equals(enity.getType())){
                Spinner spinner = (Spinner) enity.getView();
                if("请选择".equals(spinner.getSelectedItem().toString())){
                    return false;
                }
            }
            if("1".equals(enity.getType())){
                EditText editText = (EditText) enity.getView();
                String text = editText.getText().toString();
                if(TextUtils.isEmpty(text)){
                    return false;
                }
            }
            // A Spinner is not a TextView, so type 2 is skipped here
            if(!"2".equals(enity.getType())){
                TextView textView = (TextView) enity.getView();
                if(TextUtils.isEmpty(textView.getText().toString())){
                    return false;
                }
            }
        }
        return true;
    }
}
